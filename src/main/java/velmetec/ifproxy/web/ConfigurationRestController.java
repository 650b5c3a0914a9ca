package velmetec.ifproxy.web;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.entity.InterfaceType;
import renlanor.ifproxy.core.entity.MigrateDefinition;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.spring.ConfiguratorSpring;
import renlanor.ifproxy.web.ConfigurationService;

/**
 * 연계설정 정보 API 이다.<p>
 */
@RestController
@RequestMapping(value="**/renlanor-ifproxy/configuration/")
public class ConfigurationRestController {

	/** 연계설정 관리를 위한 Service 구현체 */
	@Autowired
	private ConfigurationService configurationService;
	/** XML 기본설정 */
	@Autowired
	private ConfiguratorSpring config;
	
	/**
	 * 연계설정 목록을 반환한다.
	 * @param param {keyword: 검색어, type: 연계설정의 기본설정 Class 페키지명}
	 * @return 만족하는 연계설정 목록.
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("interfaces")
	@PostMapping
	public List<Map<String, Object>> retrieveAllInterfaceDefinition(@RequestBody Map<String, Object> param) throws Exception {		
		// A missing type gives NullPointerException, an unknown class name ClassNotFoundException,
		// and a class outside TechnicalDefinition ClassCastException from asSubclass.
		Class<? extends TechnicalDefinition> definition = Class.forName((String) param.get("type")).asSubclass(TechnicalDefinition.class);
		Iterable<InterfaceDefinition> list = configurationService.retrieveAllInterfaceDefinition((String) param.get("keyword"), definition);
		List<Map<String, Object>> interfaceList = new ArrayList<>();
		// Each definition is flattened with toMap; an empty result gives an empty list.
		for(InterfaceDefinition interfaceDefinition : list) {
			interfaceList.add(interfaceDefinition.toMap());
		}
		
		return interfaceList;
	}
	
	/**
	 * 모니터링 대상 인터페이스 목록을 반환한다.
	 * @param param 필요없음.
	 * @return 인터페이스 목록
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("interface/target")
	@PostMapping
	public List<String> getTargetInterfaces(@RequestBody Map<String, Object> param) throws Exception {		
		// The request body is ignored; the preference list is returned as held.
		return config.getIfProxyPreferences().getTargetInterfaces();
	}	
	
	/**
	 * proxy 세부 설정값을 반환한다.
	 * @param param {targetInterface: 대상 인터페이스}
	 * @return 대상 인터페이스의 internal proxy 구현 설정 여부, json
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("ifproxy/logs/config")
	@PostMapping
	public Map<String, Object> getProxyLoggingConfig(@RequestBody Map<String, Object> param) {	
		String targetInterface = (String) param.get("targetInterface");
		IfProxyPreferences pref = config.getIfProxyPreferences();
		Map<String, Object> proxyLoggingConfig = new HashMap<>();
		
		// The global setting is the default; a per-type options object overrides it only when it
		// is not null. A missing or unmatched targetInterface keeps the global value.
		boolean result = pref.isUseInternalProxy();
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
		
		// The response is always a one-key map, for example {useInternalProxy: true}.
		proxyLoggingConfig.put("useInternalProxy", result);
		
		return proxyLoggingConfig;
	}	
	
	/**
	 * json 으로 입력받은 값으로 연계설정을 저장한다.
	 * @param param {연계설정 & 상세 설정}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("new/interface")
	@PostMapping
	public void createInterfaceDefinition(@RequestBody Map<String, Object> param) throws Exception {
		// Create and update both go through saveInterfaceDefinition.
		InterfaceDefinition interfaceDefinition = InterfaceDefinition.fromMap(param);
		configurationService.saveInterfaceDefinition(interfaceDefinition);
	}
	
	/**
	 * 연계설정 정보를 갱신한다.
	 * @param param {연계설정 & 상세 설정}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("save/interface")
	@PostMapping
	public void updateInterfaceDefinition(@RequestBody Map<String, Object> param) throws Exception {
		InterfaceDefinition interfaceDefinition = InterfaceDefinition.fromMap(param);
		
		configurationService.saveInterfaceDefinition(interfaceDefinition);
		
		// reset must be a JSON boolean; absent or false skips the reset, and a string such as
		// "true" fails with ClassCastException. The reset runs only after the save.
		Boolean doReset = (Boolean) param.get("reset");
		if(doReset != null && doReset) {
			// migrated counters reset 
			configurationService.renewalMigrateDefinition(interfaceDefinition.getIfId());	
		}
	}
	
	/**
	 * 연계설정을 삭제한다.
	 * @param param {연계설정 ID}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("delete/interface")
	@PostMapping
	public void deleteInterfaceDefinition(@RequestBody Map<String, String> param) {
		// A missing ifId is passed to the service as null.
		configurationService.deleteInterfaceDefinition(param.get("ifId"));
	}
	
	/**
	 * 비정상 처리, 정상 처리 건을 조회 한다.
	 * @param param {연계설정 ID}
	 * @return 처리현환 정보.
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("migration/cnt")
	@PostMapping
	public MigrateDefinition retrieveMigrateDefinition(@RequestBody Map<String, String> param) {
		return configurationService.retrieveMigrateDefinition(param.get("ifId"));
	}
	
	/**
	 * 연계설정의 마이그레이션 현황 정보를 갱신한다.
	 * @param param {Migration 상세정보}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("save/migrations")
	@PostMapping
	public void createMigrateDefinition(@RequestBody Map<String, Object> param) {		
		// The whole body is converted by MigrateDefinition.fromMap before saving.
		MigrateDefinition md = MigrateDefinition.fromMap(param);		
		configurationService.saveMigrateDefinition(md);
	}
	
	/**
	 * 마이그레이션 정보를 삭제한다.
	 * @param param {연계설정 ID}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("delete/migrations")
	@PostMapping
	public void deleteMigrateDefinition(@RequestBody Map<String, String> param) {
		configurationService.deleteMigrateDefinition(param.get("ifId"));
	}
	
	/**
	 * 연계설정 정보를 반환한다.
	 * @param param {연계설정 ID}
	 * @return 연계설정 정보.
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("interface")
	@PostMapping
	public InterfaceDefinition retrieveInterfaceDefinition(@RequestBody Map<String, Object> param) {		
		return configurationService.retrieveInterfaceDefinition((String) param.get("ifId"));
	}
	
	/**
	 * 기본설정 객체를 반환한다.
	 * @param param {ifId : 연계설정 ID}
	 * @return 기본설정 객체
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("interface/definition-type")
	@PostMapping
	public TechnicalDefinition retrieveTechnicalDefinition(@RequestBody Map<String, Object> param) {
        // A null body or a missing ifId leaves id null, which is passed on.
        String id = null;
        if(param != null && param.get("ifId") != null) {
        	id = (String) param.get("ifId");
        }
		return configurationService.retrieveTechnicalDefinition(id);
	}
	
	/**
	 * 기본설정 객체 데이터를 추가하거나 갱신한다.
	 * @param param {연계설정 ID, 기본설정 객체 데이터}
	 * @throws InstantiationException 기본설정 객체 생성시 문제 발생할 경우.
	 * @throws IllegalAccessException Field 에 접근할 수 없을 경우.
	 * @throws InvocationTargetException Field 의 Setter 에 데이터를 입력할 수 없을 경우.
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("save/definition-type")
	@PostMapping
	public void updateTechnicalDefinition(@RequestBody Map<String, Object> param) throws InstantiationException, IllegalAccessException, InvocationTargetException {
		String interfaceDefinitionId = (String) param.get("interfaceDefinitionId");
		// An existing technical definition is updated in place; otherwise one is built from the
		// interface's configured class.
		TechnicalDefinition technicalDefinition = configurationService.retrieveTechnicalDefinition(interfaceDefinitionId);
		if(technicalDefinition == null) {
			InterfaceDefinition interfaceDefinition = configurationService.retrieveInterfaceDefinition(interfaceDefinitionId);
			// If the interface definition is also missing this throws NullPointerException;
			// newInstance needs an accessible no-argument constructor.
			technicalDefinition = interfaceDefinition.getIfClass().newInstance();
		}
		// Every body entry that matches a writable property is copied, with type conversion; keys
		// with no matching property are skipped. The definition's own id property is ifId.
		param.putIfAbsent("ifId", interfaceDefinitionId);
		BeanUtils.populate(technicalDefinition, param);
		configurationService.saveTechnicalDefinition(technicalDefinition);
	}
	
	/**
	 * 정책 중요도 enum 값 반환. 
	 * @return 연계설정별 지정 가능한 설정
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping("execution/level")
	@PostMapping
	public ExecutionLevel[] retrieveAllExecutionLevel() {
		// All levels are returned in declaration order.
		return ExecutionLevel.values();
	}
	
}
