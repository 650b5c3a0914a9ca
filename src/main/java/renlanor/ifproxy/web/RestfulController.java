package renlanor.ifproxy.web;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.restful.entity.RestfulOutput;
import renlanor.ifproxy.restful.entity.definition.RestfulResourceDefinition;
import renlanor.ifproxy.restful.service.RestfulResolver;

@Controller
@RequestMapping(value = "**/ifproxy/restful/")
public class RestfulController {

	@Inject RestfulResolver restfulService;

    @RequestMapping(value = "resource.do", method = RequestMethod.POST)
    public @ResponseBody Collection<RestfulResourceDefinition> retrieveAllResource(@RequestBody Map<String,String> param){
        // Lists resources filtered by restId, passing an empty string when the map is null.
        return restfulService.retrieveAllResource(param != null ? param.get("restId") : "");
    }

	@RequestMapping(value = "resourceCreate.do", method = RequestMethod.POST)
	public @ResponseBody void create(@RequestBody Map param){
		// fromMap fills a fresh definition from the untyped body before the resolver stores it.
		restfulService.createResource(new RestfulResourceDefinition().fromMap(param));
	}

	@RequestMapping(value = "resourceUpdate.do", method = RequestMethod.POST)
	public @ResponseBody void update(@RequestBody Map param){
		// Builds the definition the same way as create; the resolver decides which stored resource
		// it replaces.
		restfulService.updateResource(new RestfulResourceDefinition().fromMap(param));
	}

	@RequestMapping(value = "resourceDelete.do", method = RequestMethod.POST)
	public @ResponseBody void delete(@RequestBody Map<String,String> param){
		// Only restId is read; other body keys are ignored.
		restfulService.deleteResource(param.get("restId"));
	}

	@RequestMapping(value = "resourceSearch.do", method = RequestMethod.POST)
	public @ResponseBody RestfulResourceDefinition retrieveResource(@RequestBody Map<String,String> param){
		return restfulService.retrieveResource(param.get("restId"));
	}

	@RequestMapping(value = "interface.do", method = RequestMethod.POST)
	public @ResponseBody List<Map<String,Object>> retrieveAllInterfaceDefinition(@RequestBody Map<String,Object> param) throws Exception {
		// The whole body is forwarded, so the accepted filter keys are defined by the resolver.
		return restfulService.retrieveAllInterfaceDefinition(param);
	}

	@RequestMapping(value = "interfaceGet.do", method = RequestMethod.POST)
	public @ResponseBody Map retrieveInterfaceDefinition(@RequestBody Map<String,Object> param) {
		// Returns the resolver's untyped map for the interface definition the body identifies.
		return restfulService.retrieveInterfaceDefinition(param);
	}

	@RequestMapping(value = "interfaceCreate.do", method = RequestMethod.POST)
	public @ResponseBody void createInterfaceDefinition(@RequestBody Map<String,Object> param) throws Exception {
		// The body map is passed through unchanged; checked exceptions from the resolver propagate
		// to Spring.
		restfulService.createInterfaceDefinition(param);
	}

	@RequestMapping(value = "interfaceSave.do", method = RequestMethod.POST)
	public @ResponseBody void updateInterfaceDefinition(@RequestBody Map<String,Object> param) throws Exception {
		// Same pass-through as create, routed to the resolver's update.
		restfulService.updateInterfaceDefinition(param);
	}

	@RequestMapping(value = "interfaceDelete.do", method = RequestMethod.POST)
	public @ResponseBody void deleteInterfaceDefinition(@RequestBody Map<String,String> param){
		// Passes the full string map, not just one key, to the resolver's delete.
		restfulService.deleteInterfaceDefinition(param);
	}

	@RequestMapping(value = "technicalGet.do", method = RequestMethod.POST)
	public @ResponseBody TechnicalDefinition retrieveTechnicalDefinition(@RequestBody Map<String,Object> param) {
		// Looks up the technical definition from the untyped body map.
		return restfulService.retrieveTechnicalDefinition(param);
	}

	@RequestMapping(value = "oauthToken.do", method = {RequestMethod.POST, RequestMethod.GET})
	public @ResponseBody RestfulOutput oauthToken(@RequestBody(required = false) Map<String,String> param, @RequestParam Map<String,String> query){
		// A GET sends no body, so its keys come from the query string.
		return restfulService.oauthToken(param != null ? param : query);
	}

}
