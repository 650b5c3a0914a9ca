package renlanor.ifproxy.web;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.entity.InterfaceType;
import renlanor.ifproxy.core.entity.MigrateDefinition;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.spring.ConfiguratorSpring;

/**
 * Admin endpoints for interface, technical and migration definitions. Every handler requires the
 * admin role and an allowed IP.
 */
@Controller
@RequestMapping("**/ifproxy/configuration/")
public class ConfigurationController {

	@Inject
	private ConfigurationService configurationService;
	@Inject
	private ConfiguratorSpring config;

	/**
	 * 모든 인터페이스 조회
	 *
	 * @param param
	 * @return List&lt;Map<String, Object>&gt; Map으로 변환된 InterfaceDefinition 목록
	 * @throws Exception
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "interfaceAll.do", method = RequestMethod.POST)
	public @ResponseBody
	List<Map<String, Object>> retrieveAllInterface(@RequestBody Map<String, Object> param) throws Exception {
		List<Map<String, Object>> interfaceList = new ArrayList<>();

		// TechnicalDefinition 타입별로 검색 조건 구성
		@SuppressWarnings("unchecked")
		List<String> typeList = (List<String>) param.get("typeList");
		// typeList must be present, or the loop throws NullPointerException. Rows from all types
		// are appended in typeList order, and a type listed twice yields its rows twice.
		for (String type : typeList) {
			// Each entry must be a fully qualified class name. An unknown name throws
			// ClassNotFoundException, and a class that is not a TechnicalDefinition throws
			// ClassCastException from asSubclass.
			Class<? extends TechnicalDefinition> definition = Class.forName(type).asSubclass(TechnicalDefinition.class);
			Iterable<InterfaceDefinition> list = configurationService.retrieveAllInterfaceDefinition((String) param.get("keyword"), definition);
			for (InterfaceDefinition id : list) {
				interfaceList.add(id.toMap());
			}
		}

		return interfaceList;
	}


	/**
	 * 인터페이스 목록 조회
	 *
	 * @param param
	 * @return List&lt;Map<String, Object>&gt; Map으로 변환된 InterfaceDefinition 목록
	 * @throws Exception
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "interface.do", method = RequestMethod.POST)
	public @ResponseBody
	List<Map<String, Object>> retrieveAllInterfaceDefinition(@RequestBody Map<String, Object> param) throws Exception {
		// type must name a TechnicalDefinition subclass. Otherwise Class.forName or asSubclass
		// throws, and the exception propagates out of the handler.
		Class<? extends TechnicalDefinition> definition = Class.forName((String) param.get("type")).asSubclass(TechnicalDefinition.class);
		Iterable<InterfaceDefinition> list = configurationService.retrieveAllInterfaceDefinition((String) param.get("keyword"), definition);
		List<Map<String, Object>> interfaceList = new ArrayList<>();
		for (InterfaceDefinition id : list) {
			interfaceList.add(id.toMap());
		}

		return interfaceList;
	}

	/**
	 * 타겟 인터페이스 목록 가져오기
	 *
	 * @param param
	 * @return List&lt;String&gt; 타겟 인터페이스 목록
	 * @throws Exception
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "targetIntfList.do", method = RequestMethod.POST)
	public @ResponseBody
	List<String> getTargetInterfaces(@RequestBody Map<String, Object> param) throws Exception {
		// The request body is ignored. The list comes straight from the current preferences.
		return config.getIfProxyPreferences().getTargetInterfaces();
	}


	/**
	 * Interface Proxy 설정을 해당 인터페이스와 Interface Proxy의
	 * 설정을 기반으로 로깅 설정을 처리를 위한 로직 처리
	 * 각 타겟 인터페이스별 Interface Proxy 설정이 없을 경우
	 * 전체 Interface Proxy 설정을 따름
	 *
	 * @param param Map 객체
	 *
	 * 		targetInterface - String - 요청한 인터페이스 타입 (AXIS, AXIS2, CXF3, SAPJCO3)
	 *
	 * @return useInternalProxy Map 객체
	 *
	 * 		iFProxy Logging Proxy Config (useInternalProxy true나 혹은 false)
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("getProxyLoggingConfig.do")
	public @ResponseBody
	Map<String, Object> getProxyLoggingConfig(@RequestBody Map<String, Object> param) {

		// 요청 인터페이스 타입 받기
		String targetInterface = (String) param.get("targetInterface");

		IfProxyPreferences pref = config.getIfProxyPreferences();

		Map<String, Object> proxyLoggingConfig = new HashMap<>();

		// Interface Proxy 설정은, null 일 경우, 전체에 맞추되
		// 각 타겟 인터페이스 별 설정이 있을 경우, 해당 설정을 따른다.
		boolean result = pref.isUseInternalProxy();

		// A targetInterface matching none of the four branches keeps the global isUseInternalProxy
		// value.
		if (InterfaceType.AXIS.value().equals(targetInterface)) {
			if (pref.getAxisIfProxyOptions() != null) {
				result = pref.getAxisIfProxyOptions().isUseInternalProxy();
			}
		} else if (InterfaceType.AXIS2.value().equals(targetInterface)) {
			if (pref.getAxis2IfProxyOptions() != null) {
				result = pref.getAxis2IfProxyOptions().isUseInternalProxy();
			}
		} else if (InterfaceType.CXF3.value().equals(targetInterface)) {
			if (pref.getCxf3IfProxyOptions() != null) {
				result = pref.getCxf3IfProxyOptions().isUseInternalProxy();
			}
		} else if (InterfaceType.SAPJCO3.value().equals(targetInterface)) {
			if (pref.getSapJcoIfproxyOptions() != null) {
				result = pref.getSapJcoIfproxyOptions().isUseInternalProxy();
			}
		}

		// The response always holds exactly this one key.
		proxyLoggingConfig.put("useInternalProxy", result);

		return proxyLoggingConfig;
	}


	/**
	 * 인터페이스 생성(techincal Definition 제외)
	 *
	 * @param param
	 * @throws Exception
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "interfaceCreate.do", method = RequestMethod.POST)
	public @ResponseBody
	void createInterfaceDefinition(@RequestBody Map<String, Object> param) throws Exception {
		InterfaceDefinition id = InterfaceDefinition.fromMap(param);
		configurationService.saveInterfaceDefinition(id);
	}

	/**
	 * 인터페이스 갱신(techincal Definition 제외)
	 *
	 * @param param
	 * @throws Exception
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "interfaceSave.do", method = RequestMethod.POST)
	public @ResponseBody
	void updateInterfaceDefinition(@RequestBody Map<String, Object> param) throws Exception {
		InterfaceDefinition id = InterfaceDefinition.fromMap(param);
		// Migration info is renewed only after the definition is saved, and only when reset is
		// Boolean true. A missing or false reset leaves it unchanged, and a non-Boolean value
		// fails the cast.
		configurationService.saveInterfaceDefinition(id);
		// reset 요청 시 마이그레이션 정보 갱신
		Boolean doReset = (Boolean) param.get("reset");
		if (doReset != null && doReset) {
			configurationService.renewalMigrateDefinition(id.getIfId());
		}
	}

	/**
	 * 인터페이스 삭제
	 *
	 * @param param
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "interfaceDelete.do", method = RequestMethod.POST)
	public @ResponseBody
	void deleteInterfaceDefinition(@RequestBody Map<String, String> param) {
		configurationService.deleteInterfaceDefinition(param.get("ifId"));
	}

	/**
	 * 마이그레이션 정보 조회
	 *
	 * @param param
	 * @return MigrateDefinition 정보
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "migrateSearch.do", method = RequestMethod.POST)
	public @ResponseBody
	MigrateDefinition retrieveMigrateDefinition(@RequestBody Map<String, String> param) {
		return configurationService.retrieveMigrateDefinition(param.get("ifId"));
	}

	/**
	 * 마이그레이션 생성 및 수정
	 *
	 * @param param
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "migrateSave.do", method = RequestMethod.POST)
	public @ResponseBody
	void createMigrateDefinition(@RequestBody Map<String, Object> param) {
		MigrateDefinition md = MigrateDefinition.fromMap(param);
		configurationService.saveMigrateDefinition(md);
	}

	/**
	 * 마이그레이션 삭제
	 *
	 * @param param
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "migrateReset.do", method = RequestMethod.POST)
	public @ResponseBody
	void deleteMigrateDefinition(@RequestBody Map<String, String> param) {
		configurationService.deleteMigrateDefinition(param.get("ifId"));
	}

	/**
	 * 인터페이스 조회
	 *
	 * @param param
	 * @return InterfaceDefinition 정보
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "interfaceGet.do", method = RequestMethod.POST)
	public @ResponseBody
	InterfaceDefinition retrieveInterfaceDefinition(@RequestBody Map<String, Object> param) {
		return configurationService.retrieveInterfaceDefinition((String) param.get("ifId"));
	}

	/**
	 * 인터페이스 Technical 정보 조회
	 *
	 * @param param
	 * @return TechnicalDefinition Interface 기술 정보
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "technicalGet.do", method = RequestMethod.POST)
	public @ResponseBody
	TechnicalDefinition retrieveTechnicalDefinition(@RequestBody Map<String, Object> param) {
		String id = null;
		// A missing body or ifId passes null on to the service instead of failing here.
		if(param != null && param.get("ifId") != null) {
			id = (String) param.get("ifId");
		}
		return configurationService.retrieveTechnicalDefinition(id);
	}

	/**
	 * 인터페이스 Technical 정보 갱신
	 * 저장된 정보가 없으면 인터페이스 클래스로 새로 생성한다.
	 *
	 * @param param
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "technicalPut.do", method = RequestMethod.POST)
	public @ResponseBody
	void updateTechnicalDefinition(@RequestBody Map<String, Object> param) throws InstantiationException, IllegalAccessException, InvocationTargetException {
		String interfaceDefinitionId = (String) param.get("ifId");
		TechnicalDefinition technicalDefinition = configurationService.retrieveTechnicalDefinition(interfaceDefinitionId);

		// When nothing is stored yet, a fresh instance of the interface's ifClass is made through
		// its no-argument constructor. This requires an InterfaceDefinition to exist for ifId.
		if (technicalDefinition == null) {
			InterfaceDefinition interfaceDefinition = configurationService.retrieveInterfaceDefinition(interfaceDefinitionId);
			technicalDefinition = interfaceDefinition.getIfClass().newInstance();
		}

		// Copies each map entry whose key matches a writable property, with conversion to the
		// property type. Keys with no matching property are skipped, so the whole request map can
		// be passed.
		BeanUtils.populate(technicalDefinition, param);
		configurationService.saveTechnicalDefinition(technicalDefinition);
	}

	/**
	 * 인터페이스 실행 수준 조회
	 *
	 * @return ExecutionLevel[] 인터페이스 실행 수준 배열
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "executionLevel.do", method = RequestMethod.POST)
	public @ResponseBody
	ExecutionLevel[] retrieveAllExecutionLevel() {
		// Returns every ExecutionLevel constant in declaration order. No request body is needed.
		return ExecutionLevel.values();
	}

}
