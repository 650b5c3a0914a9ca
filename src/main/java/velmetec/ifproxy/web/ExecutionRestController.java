/*
 * Exposes admin-only JSON endpoints for execution history. They read the default execution level,
 * search and fetch past executions, build a serialized template for an interface, and run an
 * interface from serialized data. Each handler reads its inputs from a string map in the request
 * body and converts the few typed fields itself. It then delegates to ExecutionService, and the
 * single-record lookup also turns its result into a SerializedExecutionDetail with the
 * NormalizeProvider.
 */
package velmetec.ifproxy.web;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import renlanor.ifproxy.core.entity.Execution;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.SerializedExecutionDetail;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.spring.ConfiguratorSpring;
import renlanor.ifproxy.web.ExecutionService;

@RestController
@RequestMapping({ "**/renlanor-ifproxy/execution/" })
public class ExecutionRestController {
	@Autowired
	private ExecutionService executionService;
	
	@Autowired
	private NormalizeProvider normalizeProvider;
	
	@Autowired
	private ConfiguratorSpring configurator;

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("config")
	@ResponseBody
	public Map<String, Object> retrieveExecutionConfig(@RequestBody Map<String, String> params) {
		Map<String, Object> result=new HashMap<>();
		// The default is read from the preferences on every call, so the reply follows the current
		// configuration.
		ExecutionLevel currentLevel=configurator.getIfProxyPreferences().getDefaultExecutionLevel();
		result.put("execLvlCd", currentLevel);
		return result;		
	}
	
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("executions")
	@ResponseBody
	public Iterable<Execution> retrieveAll(@RequestBody Map<String, String> params) {
		String ifId=params.get("ifId");
		// Both bounds are epoch milliseconds sent as strings; a missing or non-numeric value
		// throws NumberFormatException, so these two are required while every other filter may be
		// absent.
		Date stDt=new Date(Long.parseLong(params.get("execStDttm")));
		Date endDt=new Date(Long.parseLong(params.get("execCmpldDttm")));
		String execLevel=params.get("execLvlCd");
		String execClass=params.get("callClass");
		String execMethod=params.get("callMeth");
		String execReqData=params.get("sndOrigDat");
		String execRespData=params.get("rcptOrigDat");

		// An absent level stays null; a name matching no ExecutionLevel constant throws
		// IllegalArgumentException.
		ExecutionLevel searchExecutionLevel=null;
		if(execLevel!=null) {
			searchExecutionLevel=ExecutionLevel.valueOf(execLevel);
		}
		return executionService.retrieveAll(ifId, stDt, endDt, searchExecutionLevel, execClass, execMethod, execReqData, execRespData);
	}
	

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("id")
	@ResponseBody
	public SerializedExecutionDetail retrieve(@RequestBody Map<String, String> params) {
		String execUuid=params.get("ifExecHistrecUuid");
		SerializedExecutionDetail detail=new SerializedExecutionDetail();
		detail.from(executionService.retrieve(execUuid),normalizeProvider);
		return detail;
	}
	
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("template")
	@ResponseBody
	public String createTemplate(@RequestBody Map<String, String> params) {
		String ifId=params.get("ifId");
		return executionService.createSerializedTemplate(ifId);
	}
	
	
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("execute")
	@ResponseBody
	public String execute(@RequestBody Map<String, String> params) {
		// Here the level is mandatory: Enum.valueOf throws NullPointerException when execLvlCd is
		// absent.
		return executionService.executeBySerializedData(params.get("ifId"),params.get("serializedData"),ExecutionLevel.valueOf(params.get("execLvlCd")));
	}
}
