/*
 * Handles admin-only POST endpoints under the axis2-wsdl path that list, look up, create, update,
 * delete and configure WSDL records. Each handler reads a JSON body as a map and passes the data
 * to WsdlService. Create, update and configure first convert the map through getWsdlFromMap, which
 * fixes the Axis2 type code on the Wsdl. Listing by type and configuration are limited to Axis2,
 * while wsdlAll.do searches whatever target interfaces the request names.
 */
package renlanor.ifproxy.web;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import renlanor.ifproxy.core.entity.InterfaceType;
import renlanor.ifproxy.ws.entity.Wsdl;
import renlanor.ifproxy.ws.persist.entity.WsdlEntity;
import renlanor.ifproxy.ws.service.WsdlService;

/**
 * Axis2 WebServices Description Language Controller 입니다.
 */
@Controller
@RequestMapping("**/ifproxy/axis2-wsdl/")
public class Axis2WsdlController extends AbstractWsdlController  {

	/**
	 * The type code for every Wsdl this controller builds or lists, so records created here are
	 * tagged Axis2 whatever the body says.
	 */
	private final String INTERFACE_TYPE = InterfaceType.AXIS2.value();

	@Autowired
	private WsdlService wsdlService;

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlAll.do", method = RequestMethod.POST)
	public @ResponseBody
	Collection<Wsdl> retrieveAllWsdlAll(@RequestBody @SuppressWarnings("unchecked") Map<String, Object> param) {
		// targetInterfaces must be a JSON array of strings or be absent; an absent key or keyword
		// is passed on as null. The raw Collection cast lets the service result be returned as
		// Collection<Wsdl>.
		return (Collection) wsdlService.retrieveAll((List<String>) param.get("targetInterfaces"), (String) param.get("keyword"));
	}

	/**
	 * WSDL Type Code로 검색된 모든 WSDL List를 리턴한다.
	 *
	 * @param param (keyword) 검색 조건
	 * @return Wsdl 목록
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdl.do", method = RequestMethod.POST)
	public @ResponseBody
	Collection<Wsdl> retrieveAllWsdl(@RequestBody Map<String, Object> param) {
		// Unlike wsdlAll.do, the search is limited to this controller's type, with only the
		// keyword taken from the request.
		return (Collection) wsdlService.retrieveAllWsdl(INTERFACE_TYPE, (String)param.get("keyword"));
	}

	/**
	 * WSDL ID로 WSDL 정보를 가져온다.
	 *
	 * @param param (wsdlUuid) 조회할 WSDL UUID
	 * @return Wsdl 정보
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlSearch.do", method = RequestMethod.POST)
	public @ResponseBody
	WsdlEntity searchWsdl(@RequestBody Map<String, Object> param) {
		// The id stays null when the body or the wsdlUuid key is missing, and null is then passed
		// to the service unchanged.
		String id = null;
		if(param != null && param.get("wsdlUuid") != null) {
			id = (String) param.get("wsdlUuid");
		}
		Wsdl wsdl = wsdlService.retrieveWsdl(id);
		// The service's Wsdl is copied into a new WsdlEntity, and that entity is what goes back in
		// the response.
		WsdlEntity entity = new WsdlEntity();
		entity.from(wsdl);
		return entity;
	}

	/**
	 * 신규 WSDL을 생성한다.
	 *
	 * @param param
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlCreate.do", method = RequestMethod.POST)
	public @ResponseBody
	void create(@RequestBody Map<String, Object> param) {
		wsdlService.createWsdl(getWsdlFromMap(INTERFACE_TYPE, param));
	}

	/**
	 * 기존 WSDL 내용을 변경한다.
	 *
	 * @param param
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlUpdate.do", method = RequestMethod.POST)
	public @ResponseBody
	void update(@RequestBody Map<String, Object> param) {
		param.put("lastModified", new Date().getTime());
		wsdlService.updateWsdl(getWsdlFromMap(INTERFACE_TYPE, param));
	}

	/**
	 * 신규 WSDL을 생성한다.(wsdl with jar)
	 *
	 * @param param
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlCreateWithJAR.do", method = RequestMethod.POST)
	public @ResponseBody
	void createWithJAR(@RequestBody Map<String, Object> param) throws IOException {
		// The WSDL document text travels as a separate wsdlDoc string beside the built Wsdl; an
		// IOException from the service propagates out of the handler.
		wsdlService.createWsdlWithJAR(getWsdlFromMap(INTERFACE_TYPE, param), (String)param.get("wsdlDoc"));
	}

	/**
	 * 기존 WSDL 내용을 변경한다.(wsdl with jar)
	 *
	 * @param param
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlUpdateWithJAR.do", method = RequestMethod.POST)
	public @ResponseBody
	void updateWithJAR(@RequestBody Map<String, Object> param) {
		param.put("lastModified", new Date().getTime());
		// The same map supplies both the Wsdl fields and the wsdlDoc text.
		wsdlService.updateWsdlWithJAR(getWsdlFromMap(INTERFACE_TYPE, param), (String)param.get("wsdlDoc"));
	}

	/**
	 * WSDL을 삭제한다.
	 *
	 * @param param
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlDelete.do", method = RequestMethod.POST)
	public @ResponseBody
	void delete(@RequestBody Map<String, Object> param) {
		// The uuid and jdkUseYn are read straight from the body, not through getWsdlFromMap, so no
		// type code is passed to the delete.
		wsdlService.deleteWsdl((String)param.get("wsdlUuid"), (String)param.get("jdkUseYn"));
	}

	/**
	 * WSDL 설정
	 */
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlConfigure.do", method = RequestMethod.POST)
	public @ResponseBody
	void configureWsdl(@RequestBody Map<String, Object> param) {
		// The Axis2 interface list is fetched first because configureWsdl takes it as its third
		// argument together with the built Wsdl and the document.
		List<Map<String, Object>> wsdlClassList = wsdlService.retrieveAxis2Interface();
		wsdlService.configureWsdl(getWsdlFromMap(INTERFACE_TYPE, param), (String)param.get("wsdlDoc"), wsdlClassList);
	}

}
