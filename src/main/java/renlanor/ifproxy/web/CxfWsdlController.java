/*
 * Web endpoints for listing, searching, creating, updating, deleting and configuring WSDL records
 * through WsdlService. Each endpoint takes a POST request with a JSON map body and sits behind the
 * same admin-and-IP authorization expression. The cross-type listing, the uuid search and the
 * delete work without a type. The other endpoints tie their requests to the CXF3 interface type.
 */
package renlanor.ifproxy.web;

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
 * Cxf WSDL 컨트롤러
 */
@Controller
@RequestMapping("**/ifproxy/cxf-wsdl/")
public class CxfWsdlController extends AbstractWsdlController {

    /**
     * Interface type value passed to the service and to getWsdlFromMap, which fixes the CXF3 type
     * for records listed, created, updated and configured here.
     */
    private final String INTERFACE_TYPE = InterfaceType.CXF3.value();

    @Autowired
    private WsdlService wsdlService;

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping(value="wsdlAll.do", method=RequestMethod.POST)
    public @ResponseBody Collection<Wsdl> retrieveAllWsdlAll(@RequestBody Map<String, Object> param) {
        // Unlike wsdl.do, this endpoint takes its interface types from the request's
        // targetInterfaces list. The raw Collection cast lets the service result be returned as
        // Collection<Wsdl>.
        return (Collection)wsdlService.retrieveAll((List<String>)param.get("targetInterfaces"), (String)param.get("keyword"));
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping(value="wsdl.do", method=RequestMethod.POST)
    public @ResponseBody Collection<Wsdl> retrieveAllWsdl(@RequestBody Map<String, Object> param) {
        return (Collection)wsdlService.retrieveAllWsdl(INTERFACE_TYPE, (String)param.get("keyword"));
    }

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping(value="wsdlSearch.do", method=RequestMethod.POST)
	public @ResponseBody WsdlEntity searchWsdl(@RequestBody Map<String, Object> param){
		// The id stays null when the body or its wsdlUuid entry is missing, and that null is
		// passed on to retrieveWsdl.
		String id = null;
		if (param != null && param.get("wsdlUuid") != null) {
			id = (String)param.get("wsdlUuid");
		}
        Wsdl wsdl = wsdlService.retrieveWsdl(id);
        WsdlEntity entity = new WsdlEntity();
        entity.from(wsdl);
        return entity;
    }

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping(value="wsdlCreate.do", method=RequestMethod.POST)
    public @ResponseBody void create(@RequestBody Map<String, Object> param){
        wsdlService.createWsdl(getWsdlFromMap(INTERFACE_TYPE, param));
    }

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping(value="wsdlUpdate.do", method=RequestMethod.POST)
    public @ResponseBody void update(@RequestBody Map<String, Object> param){
		// The current time in epoch milliseconds is written into the request map under
		// lastModified before the map becomes a Wsdl, replacing any value the client sent.
		param.put("lastModified", new Date().getTime());
        wsdlService.updateWsdl(getWsdlFromMap(INTERFACE_TYPE, param));
    }

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping(value="wsdlDelete.do", method=RequestMethod.POST)
    public @ResponseBody void delete(@RequestBody Map<String, Object> param){
        wsdlService.deleteWsdl((String)param.get("wsdlUuid"), "N");
    }

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping(value="wsdlConfigure.do", method=RequestMethod.POST)
    public @ResponseBody void configureWsdl(@RequestBody Map<String, Object> param) {
        // The list of CXF interfaces is fetched first. It is then handed to configureWsdl together
        // with the Wsdl built from the body and the body's raw wsdlDoc string.
        List<Map<String, Object>> wsdlClassList = wsdlService.retrieveCxfInterface();
        wsdlService.configureWsdl(getWsdlFromMap(INTERFACE_TYPE, param), (String)param.get("wsdlDoc"), wsdlClassList);
    }
}
