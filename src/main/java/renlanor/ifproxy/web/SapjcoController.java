package renlanor.ifproxy.web;

import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.entity.Destination;
import renlanor.ifproxy.sapjco3.service.DestinationService;

@Controller
@RequestMapping(value = "**/ifproxy/sapjco3-destination/")
public class SapjcoController {

	/**
	 * Receives all reads and writes from these endpoints.
	 */
	@Autowired
	DestinationService destinationService;

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "destination.do", method = RequestMethod.POST)
	public @ResponseBody Collection<Destination> retrieveAllDestination(@RequestBody Map<String,String> param){
		// A null body means an empty name is passed to retrieveAll.
		final String name = param != null ? param.get("sapjcoId") : "";
		return destinationService.retrieveAll(name);
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "destinationCreate.do", method = RequestMethod.POST)
	public @ResponseBody void create(@RequestBody Map param) {
		// The raw body is handed to setDestination, which copies only sapjcoId and sapjcoExpln;
		// any other keys are dropped.
		Destination destination = setDestination(param);
		destinationService.create(destination);
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "destinationUpdate.do", method = RequestMethod.POST)
	public @ResponseBody void update(@RequestBody Map param){
		Destination destination = setDestination(param);
		destinationService.update(destination);
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "destinationDelete.do", method = RequestMethod.POST)
	public @ResponseBody void delete(@RequestBody Map<String,String> param){
		// Deletes the destination whose id is sapjcoId.
		final String name = param.get("sapjcoId");
		destinationService.delete(name);
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "destinationSearch.do", method = RequestMethod.POST)
	public @ResponseBody Destination retrieveDestination(@RequestBody Map<String,String> param){
		// Fetches the destination whose id is sapjcoId.
		final String name = param.get("sapjcoId");
		return destinationService.retrieve(name);
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "destinationProperties.do", method = RequestMethod.POST)
	public @ResponseBody Properties retrieveDestinationProperties(@RequestBody Map<String,String> param){
		final String name = param.get("sapjcoId");
		// The level is required and must exactly match an ExecutionLevel constant name, or valueOf
		// throws.
		final String levelType = param.get("sapjcoExecLvlCd");
		ExecutionLevel level = ExecutionLevel.valueOf(levelType);
		return destinationService.getProperties(name, level);
	}

	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@RequestMapping(value = "destinationPropertiesSave.do", method = RequestMethod.POST)
	public @ResponseBody void saveDestinationProperties(@RequestBody Map param){
		// sapjcoAttrDat must be a JSON object whose values are strings: {"a":"1"} stores a=1,
		// while {"a":1} fails with ClassCastException and a null value fails inside
		// Properties.setProperty.
		final String name = (String)param.get("sapjcoId");
		final String levelType = (String)param.get("sapjcoExecLvlCd");
		ExecutionLevel level = ExecutionLevel.valueOf(levelType);
		Map<String,String> propMap = (Map)param.get("sapjcoAttrDat");

		// A fresh Properties object receives each entry, so the saved set holds exactly the keys
		// sent.
		Properties properties = new Properties();
		for(String key : propMap.keySet()){
			properties.setProperty(key, propMap.get(key));
		}

		// Properties are stored per destination name and execution level.
		destinationService.saveProperties(name, level, properties);
	}

	/**
	 * Copies only the id and description into a new Destination for create and update.
	 */
	private Destination setDestination(Map<String, String> param){
		Destination destination = new Destination();
		destination.setSapjcoId(param.get("sapjcoId"));
		destination.setSapjcoExpln(param.get("sapjcoExpln"));
		return destination;
	}
}
