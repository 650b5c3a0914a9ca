/*
 * A Spring MVC controller exposes endpoints under any path containing "webservice". Two endpoints
 * list scanned services through the injected WebServiceListProvider, two read call history through
 * WebServiceManagerService, and one triggers a provider refresh. Request bodies arrive as raw
 * maps, and the results are written straight to the response body.
 */
package renlanor.webservice.web;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import renlanor.webservice.provider.WebServiceListProvider;

@Controller
@RequestMapping(value = {"**/webservice/**/"})
public class WebServiceManagerController {
	@Autowired
	private WebServiceManagerService webServiceManagerService;
	
	@Autowired
	private WebServiceListProvider webserviceListProvider;
	
	@RequestMapping(value = {"findListWebService.do"})
	public @ResponseBody List findListWebService(@RequestBody Map param) {
		return webserviceListProvider.getWebServices();
	}

	@RequestMapping(value = {"findListWebServiceMethod.do"})
	public @ResponseBody List findListWebServiceMethod(@RequestBody Map param) {
		// The body must contain callClass; if the key is missing, toString on null throws a
		// NullPointerException.
		return webserviceListProvider.getWebServiceMethod(param.get("callClass").toString());
	}

	@RequestMapping(value = {"findListWebServiceHist.do"})
	public @ResponseBody List findListWebServiceHist(@RequestBody Map param) {
		return webServiceManagerService.findListWebServiceHist(param);
	}

	@RequestMapping(value = {"findWebServiceHistDetail.do"})
	public @ResponseBody Map findWebServiceHistDetail(@RequestBody Map param) {
		return webServiceManagerService.findWebServiceHistDetail(param);
	}

	@RequestMapping(value = {"refreshWebService.do"})
	public @ResponseBody void refreshWebService() {
		// Whether this rescans or does nothing depends on the provider and on the scanner's
		// caching.
		webserviceListProvider.refresh();
	}

}
