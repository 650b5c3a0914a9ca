package renlanor.ifproxy.web;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import renlanor.ifproxy.core.entity.Execution;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.SerializedExecutionDetail;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.util.FileConvertUtil;
import renlanor.ifproxy.spring.ConfiguratorSpring;

import velmetec.attachment.web.service.StorageAthfService;

/**
 * 실행 내역 메뉴(조회, 등록)에 대한 Controller
 *
 */
@Controller
@RequestMapping(value = "**/ifproxy/execution/")
public class ExecutionController {

	/**
	 * Receives every call except the execution-level lookup.
	 */
	@Autowired
	private ExecutionService executionService;

	/**
	 * Used only by retrieve, to turn the stored execution detail into its serialized response
	 * form.
	 */
	@Autowired
	private NormalizeProvider normalizeProvider;

	/**
	 * Source of the default execution level returned by retrieveExecutionConfig.
	 */
	@Autowired
	private ConfiguratorSpring configurator;

	/**
	 * May stay null when no FileConvertUtil bean exists, so execute checks it before use.
	 */
	@Autowired(required = false)
	private FileConvertUtil fileConvertUtil;

	/**
	 * Passed to FileConvertUtil so that it can reach stored attachments while rewriting
	 * serializedData.
	 */
	@Autowired
	StorageAthfService storageAthfService;

	/**
	 * 실행 로그 레벨 조회 메소드
	 *
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "executionConfig.do", method = RequestMethod.POST)
	public @ResponseBody Map<String,Object> retrieveExecutionConfig(@RequestBody Map<String,String> param){

		// The request body is not read; the response holds the single key "execLvlCd" with the
		// preferences' default level.
		Map<String,Object> result = new HashMap<>();

		ExecutionLevel currentLevel = configurator.getIfProxyPreferences().getDefaultExecutionLevel();

		result.put("execLvlCd", currentLevel);

		return result;
	}

	/**
	 * 실행 로그 목록 조회 메소드
	 *
	 * 메뉴 실행 로그의 조회를 요청하는 매개변수를 받아, 실행 로그의 조회를 위해 <code>ExecutionService</code>에 요청한다.
	 *
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "execution.do", method = RequestMethod.POST)
	public @ResponseBody Iterable<Execution> retrieveAll(@RequestBody Map<String,String> param){
		final String interfaceDefinitionId = param.get("ifId");
		// Both bounds are epoch milliseconds, so "0" gives the Unix epoch; a missing or
		// non-numeric value makes Long.parseLong throw NumberFormatException.
		final Date start = new Date(Long.parseLong(param.get("execStDttm")));
		final Date end = new Date(Long.parseLong(param.get("execCmpldDttm")));

		// These filters may be null and are forwarded unchanged.
		final String levelType = param.get("execLvlCd");
		final String controller = param.get("callClass");
		final String method = param.get("callMeth");
		final String requestData = param.get("sndDat");
		final String responseData = param.get("rcptDat");

		ExecutionLevel level = null;

		// With no execLvlCd the level filter stays null; otherwise the text must exactly match an
		// ExecutionLevel constant name, or valueOf throws IllegalArgumentException.
		if(levelType != null){
			level = ExecutionLevel.valueOf(levelType);
		}

		return executionService.retrieveAll(interfaceDefinitionId, start, end, level, controller, method, requestData, responseData);
	}

	/**
	 * 실행 로그 상세 조회 메소드
	 *
	 * 메뉴 실행 로그 상세의 조회를 요청하는 매개변수를 받아, 실행 로그 상세의 조회를 위해 <code>ExecutionService</code>에 요청한다.
	 *
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "executionSearch.do", method = RequestMethod.POST)
	public @ResponseBody SerializedExecutionDetail retrieve(@RequestBody Map<String,String> param){
		final String executionId = param.get("ifExecHistrecUuid");
		SerializedExecutionDetail detail = new SerializedExecutionDetail();
		// ExecutionServiceImpl throws a RuntimeException for an unknown id, so no empty detail is
		// returned.
		detail.from(executionService.retrieve(executionId),normalizeProvider);
		return detail;
	}

	/**
	 * 실행 로그 등록 템플릿 생성 메소드
	 *
	 * 템플릿 생성을 요청하는 매개변수를 받아, 직렬화 템플릿 생성을 위해 <code>ExecutionService</code>에 요청한다.
	 *
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "executionTemplate.do", method = RequestMethod.POST)
	public @ResponseBody String createTemplate(@RequestBody Map<String,String> param){
		final String interfaceDefinitionId = param.get("ifId");
		// The result is plain text and is empty when the definition has no parameter type.
		return executionService.createSerializedTemplate(interfaceDefinitionId);
	}

	/**
	 * 실행 로그 등록 메소드
	 *
	 * 메뉴 실행 로그에 등록을 요청하는 매개변수를 받아, 실행 로그 등록을 위해 <code>ExecutionService</code>에 요청한다.
	 *
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "execute.do", method = RequestMethod.POST)
	public @ResponseBody String execute(@RequestBody Map<String,String> param){



		// The request map is changed in place, so the later read of "serializedData" sees the
		// converted value when the converter bean exists.
		if (fileConvertUtil != null) {
			param.put("serializedData",fileConvertUtil.groupCodeToBytesOnJsonDataByFileService(param.getOrDefault("serializedData", null), param.getOrDefault("execAthfUuidField", null), storageAthfService));
		}else{
			param.put("serializedData", param.getOrDefault("serializedData", null));
		}

		String id = null;
		String jsonData = param.get("jsonData");


		// A present jsonData wins, and serializedData is then ignored; execLvlCd is required on
		// both paths, because valueOf(null) throws NullPointerException.
		if (jsonData != null){
			id = executionService.executeByJsonText(param.get("ifId"),jsonData, ExecutionLevel.valueOf(param.get("execLvlCd")) );
		}else{
			id = executionService.executeBySerializedData(param.get("ifId"),param.get("serializedData"), ExecutionLevel.valueOf(param.get("execLvlCd")) );
		}

		// The value is the ifExecHistrecUuid of the new execution record.
		return id;
	}
}
