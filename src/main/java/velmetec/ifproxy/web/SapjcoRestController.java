/*
 * Admin-only JSON endpoints that manage SAP JCo destinations through DestinationService. They
 * list, create, update, delete and fetch destinations, and read and save connection properties
 * kept per destination and execution level. Create and update build a Destination from only the
 * sapjcoId and sapjcoExpln fields. Property saving copies a nested map into java.util.Properties.
 */
package velmetec.ifproxy.web;

import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.entity.Destination;
import renlanor.ifproxy.sapjco3.service.DestinationService;

@RestController
@RequestMapping({"**/renlanor-ifproxy/sapjco3-destination/"})
public class SapjcoRestController {

	@Autowired
	DestinationService destinationService;
	
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("destination")
	@ResponseBody
	public Collection<Destination> retrieveAllDestination(@RequestBody Map<String, String> params) {
		// A null body falls back to an empty name, which is passed to the service unchanged.
		String name=(params!=null)?params.get("sapjcoId"):"";
		return  destinationService.retrieveAll(name); 
	}
	
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("new/destination")
	@ResponseBody
	public void create(@RequestBody Map params) {
		Destination destination=setDestination(params);
		destinationService.create(destination);
	}
	
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("save/destination")
	@ResponseBody
	public void update(@RequestBody Map params) {
		Destination destination=setDestination(params);
		destinationService.update(destination);
	}
	
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("delete/destination")
	@ResponseBody
	public void delete(@RequestBody Map<String, String> params) {
		String name=params.get("sapjcoId");
		destinationService.delete(name);
	}
	
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping("destination/name")
	@ResponseBody
	public Destination retrieveDestination(@RequestBody Map<String, String> params) {
		String name=params.get("sapjcoId");
		return destinationService.retrieve(name);
	}
	
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping(value = "destination/properties")
	@ResponseBody
	public Properties retrieveDestinationProperties(@RequestBody Map<String, String> params) {
		String name=params.get("sapjcoId");
		String levelType=params.get("sapjcoExecLvlCd");
		// An unknown level name throws IllegalArgumentException and a missing one
		// NullPointerException, before the service is called.
		ExecutionLevel level=ExecutionLevel.valueOf(levelType);
		return destinationService.getProperties(name,level);
	}
	
	
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@PostMapping(value = "save/destination/properties")
	@ResponseBody
	public void saveDestinationProperties(@RequestBody Map params) {
		String name=(String) params.get("sapjcoId");
		String levelType=(String) params.get("sapjcoExecLvlCd");
		ExecutionLevel level=ExecutionLevel.valueOf(levelType);
		// sapjcoAttrDat is a nested JSON object, which is why the body is a raw Map here.
		Map<String,String> propMap=(Map)params.get("sapjcoAttrDat");
		Properties properties=new Properties();
		// Values must be JSON strings: a number arrives as Integer and fails the implicit String
		// cast. A null value makes setProperty throw NullPointerException, and a missing
		// sapjcoAttrDat throws at keySet.
		for(String key:propMap.keySet()) {
			properties.setProperty(key,propMap.get(key));
		}
		
		destinationService.saveProperties(name,level, properties);
	}
	
	// Only id and description are taken from the request; no other Destination field is set.
	private Destination setDestination(Map params) {
		Destination destination=new Destination();
		destination.setSapjcoId((String)params.get("sapjcoId"));
		destination.setSapjcoExpln((String) params.get("sapjcoExpln"));
		return destination;
	}
	
}
