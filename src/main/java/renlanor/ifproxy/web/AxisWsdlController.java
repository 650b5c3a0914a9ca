/*
 * Offers the same admin-only WSDL endpoints as the Axis2 controller, but under the axis-wsdl path
 * with the Axis type code. Request maps become Wsdl objects through getWsdlFromMap and go to
 * WsdlService. Configuration here loads the Axis interface list rather than the Axis2 one.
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
 * Axis WebServices Description Language Controller 입니다.
 */
@Controller
@RequestMapping("**/ifproxy/axis-wsdl/")
public class AxisWsdlController extends AbstractWsdlController {

	/**
	 * The Axis type code, applied to every Wsdl built here and to type-limited listing.
	 */
	private final String INTERFACE_TYPE = InterfaceType.AXIS.value();

	@Autowired
	private WsdlService wsdlService;

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlAll.do", method = RequestMethod.POST)
	public @ResponseBody
	Collection<Wsdl> retrieveAllWsdlAll(@RequestBody @SuppressWarnings("unchecked") Map<String, Object> param) {
		// This searches across the target interfaces listed in the body, not just Axis; a missing
		// list or keyword reaches the service as null.
		return (Collection) wsdlService.retrieveAll((List<String>) param.get("targetInterfaces"), (String) param.get("keyword"));
	}


	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdl.do", method = RequestMethod.POST)
	public @ResponseBody
	Collection<Wsdl> retrieveAllWsdl(@RequestBody Map<String, Object> param) {
		// Only Axis records are searched, filtered by the optional keyword.
		return (Collection) wsdlService.retrieveAllWsdl(INTERFACE_TYPE, (String)param.get("keyword"));
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlSearch.do", method = RequestMethod.POST)
	public @ResponseBody
	WsdlEntity searchWsdl(@RequestBody Map<String, Object> param) {
		// A null body or missing wsdlUuid leaves the id null, and it is forwarded unchanged.
		String id = null;
		if(param != null && param.get("wsdlUuid") != null) {
			id = (String) param.get("wsdlUuid");
		}
		Wsdl wsdl = wsdlService.retrieveWsdl(id);
		WsdlEntity entity = new WsdlEntity();
		// The returned Wsdl's data is copied into a fresh WsdlEntity for the response.
		entity.from(wsdl);
		return entity;
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlCreate.do", method = RequestMethod.POST)
	public @ResponseBody
	void create(@RequestBody Map<String, Object> param) {
		// The new record is always typed Axis because getWsdlFromMap receives INTERFACE_TYPE.
		wsdlService.createWsdl(getWsdlFromMap(INTERFACE_TYPE, param));
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlUpdate.do", method = RequestMethod.POST)
	public @ResponseBody
	void update(@RequestBody Map<String, Object> param) {
		param.put("lastModified", new Date().getTime());
		wsdlService.updateWsdl(getWsdlFromMap(INTERFACE_TYPE, param));
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlCreateWithJAR.do", method = RequestMethod.POST)
	public @ResponseBody
	void createWithJAR(@RequestBody Map<String, Object> param) throws IOException {
		// wsdlDoc is sent to the service as a separate string; the service's IOException is
		// declared and not caught here.
		wsdlService.createWsdlWithJAR(getWsdlFromMap(INTERFACE_TYPE, param), (String)param.get("wsdlDoc"));
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlUpdateWithJAR.do", method = RequestMethod.POST)
	public @ResponseBody
	void updateWithJAR(@RequestBody Map<String, Object> param) {
		param.put("lastModified", new Date().getTime());
		wsdlService.updateWsdlWithJAR(getWsdlFromMap(INTERFACE_TYPE, param), (String)param.get("wsdlDoc"));
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlDelete.do", method = RequestMethod.POST)
	public @ResponseBody
	void delete(@RequestBody Map<String, Object> param) {
		// Deletion uses only wsdlUuid and jdkUseYn from the body, with no type code.
		wsdlService.deleteWsdl((String)param.get("wsdlUuid"), (String)param.get("jdkUseYn"));
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "wsdlConfigure.do", method = RequestMethod.POST)
	public @ResponseBody
	void configureWsdl(@RequestBody Map<String, Object> param) {
		// The Axis interface list must be loaded before the call, since configureWsdl receives it
		// together with the Wsdl and the wsdlDoc text.
		List<Map<String, Object>> wsdlClassList = wsdlService.retrieveAxisInterface();
		wsdlService.configureWsdl(getWsdlFromMap(INTERFACE_TYPE, param), (String)param.get("wsdlDoc"), wsdlClassList);
	}

}
