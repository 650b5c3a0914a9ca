package velmetec.ifproxy.web;

import java.io.IOException;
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
 * AXIS2 WSDL 설정 및 클래스 생성 API 이다.<p>
 */
@RestController
@RequestMapping(value="**/renlanor-ifproxy/axis2-wsdl/")
public class Axis2WsdlRestController extends AbstractWsdlRestController {

	/** 인터페이스 유형 */
	private final String INTERFACE_TYPE = InterfaceType.AXIS2.value();
	/** WSDL Service implement */
	@Autowired
	private WsdlService wsdlService;
	
	/**
	 * AXIS2 타입 WSDL 전체 목록을 반환한다.
	 * @param param {keyword: 검색어 }
	 * @return WSDL 객체 목록.
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("wsdl")
	public @ResponseBody Collection<Wsdl> retrieveAllWsdl(@RequestBody Map<String, Object> param) {		
		// A missing keyword is passed to the service as null, and the type is fixed to AXIS2.
		return (Collection) wsdlService.retrieveAllWsdl(INTERFACE_TYPE, (String) param.get("keyword"));
	}
	
	/**
	 * java class 이름, method 명 ["java.method.name", "java.method.name2"] 배열을 LIST 로 반환한다.
	 * @return AXIS2 API 가 구현한 클래스 메소드 목록.
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("wsdl/classes")
	public @ResponseBody List<Map<String, Object>> retrieveAxis2Interface() {
		// This endpoint reads no body; the list comes straight from the service.
		return wsdlService.retrieveAxis2Interface();
	}

	/**
	 * WSDL 에 대한 상세설정 정보를 반환한다.
	 * @param param {wsdlUuid:WSDL 장비 ID}
	 * @return WSDL 객체.
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("wsdl/entity")
	public @ResponseBody WsdlEntity searchWsdl(@RequestBody Map<String, Object> param) {
        // A null body or a missing wsdlUuid leaves id null, and null is passed on unchanged.
        String id = null;
        if(param != null && param.get("wsdlUuid") != null) {
        	id = (String) param.get("wsdlUuid");
        }
		// retrieveWsdl is called even when id is null; the result then depends on the service.
		Wsdl wsdl = wsdlService.retrieveWsdl(id);
		WsdlEntity entity = new WsdlEntity();
		// The Wsdl is copied into a WsdlEntity, so the response carries the entity's fields.
		entity.from(wsdl);
		return entity;
	}
	
	/**
	 * WSDL 설정을 저장하고, 패키지 클래스를 생성한다.<p>
	 * 
	 * @param param WSDL 기본설정 정보. {@link #getWsdlFromMap(String, Map)}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("new/wsdl")
	public @ResponseBody void create(@RequestBody Map<String, Object> param) {		
		// The interface type is AXIS2 whatever the request body holds.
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
	 * JAR 파일로 패키지 클래스를 추가한다.
	 * 
	 * @param param {wsdlUuid:WSDL ID, wsdlDoc:JAR 파일명}
	 * @throws IOException JAR 파일을 읽고 쓸수 없을경우.
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("new/wsdl/jar")
	public @ResponseBody void createWithJAR(@RequestBody Map<String, Object> param) throws IOException {
		// wsdlDoc is read separately because getWsdlFromMap does not copy that key into the Wsdl.
		wsdlService.createWsdlWithJAR(getWsdlFromMap(INTERFACE_TYPE, param), (String) param.get("wsdlDoc"));
	}
	
	/**
	 * 기존 설정과 jar 파일을 업데이트한다.
	 * 
	 * @param param {wsdlUuid:WSDL ID, wsdlDoc:JAR 파일명}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("save/wsdl/jar")
	public @ResponseBody void updateWithJAR(@RequestBody Map<String, Object> param) {
		param.put("lastModified", new Date().getTime());
		// As in createWithJAR, the WSDL text travels beside the Wsdl, not inside it.
		wsdlService.updateWsdlWithJAR(getWsdlFromMap(INTERFACE_TYPE, param), (String) param.get("wsdlDoc"));
	}
	
	/**
	 * WSDL 과 패키지 클래스를 삭제한다.
	 * 
	 * @param param {wsdlUuid:WSDL ID}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("delete/wsdl")
	public @ResponseBody void delete(@RequestBody Map<String, Object> param) {
		// jdkUseYn is forwarded as given and may be null; the CXF controller always sends "N"
		// here.
		wsdlService.deleteWsdl((String) param.get("wsdlUuid"), (String) param.get("jdkUseYn"));
	}
	
	/**
	 * WSDL 연계설정을 구성한다. 
	 * 
	 * @param param {wsdlUuid:WSDL ID, wsdlDoc:파일명}
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("wsdl/config")
	public @ResponseBody void configureWsdl(@RequestBody Map<String, Object> param) {
		// The AXIS2 class list is loaded first and handed to configureWsdl together with the Wsdl
		// and WSDL text.
		List<Map<String, Object>> wsdlClassList = wsdlService.retrieveAxis2Interface();
		wsdlService.configureWsdl(getWsdlFromMap(INTERFACE_TYPE, param), (String) param.get("wsdlDoc"), wsdlClassList);
	}

	
}
