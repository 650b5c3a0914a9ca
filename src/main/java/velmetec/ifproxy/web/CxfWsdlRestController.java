package velmetec.ifproxy.web;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import renlanor.ifproxy.core.entity.InterfaceType;
import renlanor.ifproxy.ws.entity.Wsdl;
import renlanor.ifproxy.ws.persist.entity.WsdlEntity;
import renlanor.ifproxy.ws.service.WsdlService;

/**
 * CXF WSDL 설정 및 클래스 생성 API 이다.<p>
 */
@RestController
@RequestMapping(value="**/renlanor-ifproxy/cxf-wsdl/")
public class CxfWsdlRestController extends AbstractWsdlRestController {

	/** 인터페이스 유형 */
	private final String INTERFACE_TYPE = InterfaceType.CXF3.value();
	/** WSDL Service implement */
	@Autowired
	private WsdlService wsdlService;
	
	/**
	 * CXF 타입 WSDL 전체 목록을 반환한다.
	 * @param param {keyword: 검색어 }
	 * @return WSDL 객체 목록.
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("wsdl")
	public @ResponseBody Collection<Wsdl> retrieveAllWsdl(@RequestBody Map<String, Object> param) {		
		// A missing keyword is passed as null; results are limited to the CXF3 type.
		return (Collection) wsdlService.retrieveAllWsdl(INTERFACE_TYPE, (String) param.get("keyword"));
	}

	/**
	 * WSDL 에 대한 상세설정 정보를 반환한다.
	 * @param param {wsdlUuid:WSDL 장비 ID}
	 * @return WSDL 객체.
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("wsdl/entity")
	public @ResponseBody WsdlEntity searchWsdl(@RequestBody Map<String, Object> param) {
        // A null body or missing wsdlUuid leaves id null, which the service still receives.
        String id = null;
        if(param != null && param.get("wsdlUuid") != null) {
        	id = (String) param.get("wsdlUuid");
        }
		Wsdl wsdl = wsdlService.retrieveWsdl(id);
		
		WsdlEntity entity = new WsdlEntity();
		// The result is copied into a WsdlEntity before it is returned.
		entity.from(wsdl);
		
		return entity;
	}
	
	/**
	 * java class 이름, method 명 ["java.method.name", "java.method.name2"] 배열을 LIST 로 반환한다.
	 * @return CXF API 가 구현한 클래스 메소드 목록.
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("wsdl/classes")
	public @ResponseBody List<Map<String, Object>> retrieveCxfInterface() {
		// No body is read; the list comes from the service's CXF lookup.
		return wsdlService.retrieveCxfInterface();
	}
	
	/**
	 * WSDL 설정을 저장하고, 패키지 클래스를 생성한다.<p>
	 * 
	 * @param param WSDL 기본설정 정보. {@link #getWsdlFromMap(String, Map)}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("new/wsdl")
	public @ResponseBody void create(@RequestBody Map<String, Object> param) {
		// The interface type is CXF3 regardless of the request contents.
		wsdlService.createWsdl(getWsdlFromMap(INTERFACE_TYPE, param));
	}
	
	/**
	 * WSDL 설정을 갱신하고, 패키지 클래스를 재생성한다.
	 * 
	 * @param param WSDL 기본설정 정보. {@link #getWsdlFromMap(String, Map)}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("save/wsdl")
	public @ResponseBody void update(@RequestBody Map<String, Object> param) {
		param.put("lastModified", new Date().getTime());
		wsdlService.updateWsdl(getWsdlFromMap(INTERFACE_TYPE, param));
	}
	
	/**
	 * WSDL 과 패키지 클래스를 삭제한다.
	 * 
	 * @param param {wsdlUuid:WSDL ID}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("delete/wsdl")
	public @ResponseBody void delete(@RequestBody Map<String, Object> param) {
		// jdkUseYn is always "N" here, while the AXIS and AXIS2 controllers forward the request
		// value.
		wsdlService.deleteWsdl((String) param.get("wsdlUuid"), "N");
	}

	/**
	 * WSDL 연계설정을 구성한다. 
	 * 
	 * @param param {wsdlUuid:WSDL ID, wsdlDoc:파일명}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("wsdl/config")
	public @ResponseBody void configureWsdl(@RequestBody Map<String, Object> param) {
		// The CXF class list is loaded first and passed with the Wsdl and WSDL text.
		List<Map<String, Object>> wsdlClassList = wsdlService.retrieveCxfInterface();
		wsdlService.configureWsdl(getWsdlFromMap(INTERFACE_TYPE, param), (String) param.get("wsdlDoc"), wsdlClassList);
	}
	
}
