/*
 * Implements the RESTful resolver by delegating storage to a RESTful persister, a resource
 * persister and the configuration service, all supplied through setters. Interface definitions
 * arrive as maps. Each map becomes an InterfaceDefinition, saved through the configuration
 * service, and a RestfulDefinition tied to it by ifId and stored by the persister. Retrieval
 * merges the RESTful row into the interface map when one exists. For execution, it builds a
 * RestfulExecutor or RestfulTechnicalConfigurer from a RestfulDefinition plus the resource named
 * by its restId.
 */
package renlanor.ifproxy.restful.service.logic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import renlanor.ifproxy.core.RestfulIfProxyOptions;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.entity.InterfaceType;
import renlanor.ifproxy.core.entity.NodeCreator;
import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.restful.entity.RestfulExecutor;
import renlanor.ifproxy.restful.entity.RestfulOutput;
import renlanor.ifproxy.restful.entity.RestfulTechnicalConfigurer;
import renlanor.ifproxy.restful.entity.config.RestfulExecutorOAuthConfig;
import renlanor.ifproxy.restful.entity.definition.RestfulDefinition;
import renlanor.ifproxy.restful.entity.definition.RestfulResourceDefinition;
import renlanor.ifproxy.restful.entity.request.HttpRequestProxy;
import renlanor.ifproxy.restful.persist.RestfulPersister;
import renlanor.ifproxy.restful.persist.RestfulResourcePersister;
import renlanor.ifproxy.restful.service.RestfulResolver;
import renlanor.ifproxy.web.ConfigurationService;

public class RestfulResolverLogic implements RestfulResolver {

	/**
	 * No constructor sets these fields, so a method whose collaborator was never set fails with a
	 * NullPointerException.
	 */
	private RestfulPersister restfulPersister;
	private RestfulResourcePersister restfulResourcePersister;
	private ConfigurationService configurationService;
	NormalizeProvider normalizeProvider;
	NodeCreator nodeCreator;
	RestfulIfProxyOptions restfulIfProxyOptions;

	public void setRestfulPersister(RestfulPersister restfulPersister ) {
		this.restfulPersister = restfulPersister;
	}

	public void setRestfulResourcePersister(RestfulResourcePersister restfulResourcePersister) {
		this.restfulResourcePersister = restfulResourcePersister;
	}

	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	public void setNormalizeProvider(NormalizeProvider normalizeProvider) {
		this.normalizeProvider = normalizeProvider;
	}

	public void setNodeCreator(NodeCreator nodeCreator) {
		this.nodeCreator = nodeCreator;
	}

	public void setRestfulIfProxyOptions(RestfulIfProxyOptions restfulIfProxyOptions) {
		this.restfulIfProxyOptions = restfulIfProxyOptions;
	}

	@Override
	public String getName() {
		return InterfaceType.RESTFUL.value();
	}

	@Override
	public boolean canHandle(TechnicalDefinition technicalDefinition) {
		// A null definition is not an instance, so it gives false.
		return technicalDefinition instanceof RestfulDefinition;
	}

	@Override
	public boolean exists(String id) {
		return restfulPersister.exists(id);
	}

	@Override
	public Collection<RestfulDefinition> retrieveAll(String ifId) {
		return restfulPersister.retrieveAll(ifId);
	}

	@Override
	public RestfulDefinition retrieve(String interfaceDefinitionId) {
		return restfulPersister.retrieve(interfaceDefinitionId);
}

	@Override
	public void create(TechnicalDefinition definition) {
		// The cast throws ClassCastException for any other TechnicalDefinition; canHandle reports
		// whether it will succeed.
		restfulPersister.create((RestfulDefinition) definition);
	}

	@Override
	public void update(TechnicalDefinition definition) {
		restfulPersister.update((RestfulDefinition) definition);
	}

	@Override
	public void delete(String id) {
		restfulPersister.delete(id);
	}

	
	@Override
	public boolean existsResource(String restId) {
		return restfulResourcePersister.exists(restId);
	}

	@Override
	public Collection<RestfulResourceDefinition> retrieveAllResource(String keyword) {
		return restfulResourcePersister.retrieveAll(keyword);
	}
	
	@Override
	public RestfulResourceDefinition retrieveResource(String restId) {
		return restfulResourcePersister.retrieve(restId);
	}
	
	@Override
	public void createResource(RestfulResourceDefinition definition) {
		restfulResourcePersister.create(definition);
	}

	@Override
	public void updateResource(RestfulResourceDefinition definition) {
		restfulResourcePersister.update(definition);

	}

	@Override
	public void deleteResource(String restId) {
		restfulResourcePersister.delete(restId);
	}

	@Override
	public List<Map<String, Object>> retrieveAllInterfaceDefinition(Map paramMap) {
		Class<? extends TechnicalDefinition> definition = null;
		try {
			// type must hold a fully qualified class name. asSubclass throws ClassCastException if
			// that class is not a TechnicalDefinition, and a missing key makes Class.forName throw
			// NullPointerException.
			definition = Class.forName((String) paramMap.get("type")).asSubclass(TechnicalDefinition.class);
		} catch (ClassNotFoundException e) {
			// An unknown class only prints the stack trace, which leaves definition null for the
			// search below.
			e.printStackTrace();
		}
		Iterable<InterfaceDefinition> list = configurationService.retrieveAllInterfaceDefinition((String) paramMap.get("keyword"), definition);
		List<Map<String, Object>> interfaceList = new ArrayList<>();

		// Each result is flattened to its map form, in the order the search returns.
		for(InterfaceDefinition interfaceDefinition :list) {
			interfaceList.add(interfaceDefinition.toMap());
		}
		
		return interfaceList;
	}

	@Override
	public Map<String, Object> retrieveInterfaceDefinition(Map<String, Object> paramMap) {
		InterfaceDefinition interfaceDefinition = configurationService.retrieveInterfaceDefinition((String) paramMap.get("id"));
		// The RESTful row is looked up by the stored interface's ifId, not by the id from the
		// request map.
		RestfulDefinition restfulDefinition = restfulPersister.retrieve(interfaceDefinition.getIfId());
		
		// When a RESTful row exists, the interface is attached to it and the combined map is
		// returned; otherwise only the interface's own map is returned.
		if(restfulDefinition != null) {
			restfulDefinition.setInterfaceDefinition(interfaceDefinition);
			return restfulDefinition.toMap();
		}
		
		return interfaceDefinition.toMap();
	}

	@Override
	public void createInterfaceDefinition(Map<String, Object> paramMap) {
		InterfaceDefinition interfaceDefinition = null;
		try {
			// An unknown class fails the create before anything is saved.
			interfaceDefinition = InterfaceDefinition.fromMap(paramMap);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}

		// The RESTful row is built from the same map after this save and takes the interface's
		// ifId.
		configurationService.saveInterfaceDefinition(interfaceDefinition);
		
		interfaceDefinition.getIfId();
		
		RestfulDefinition restfulDefinition = RestfulDefinition.fromMap((Map) paramMap);
		// Each create gets a new random attrId, whatever attrId the map carried.
		restfulDefinition.setAttrId(UUID.randomUUID().toString());
		restfulDefinition.setIfId(interfaceDefinition.getIfId());
		
		// create casts the definition and delegates to the persister, which throws on a duplicate.
		create(restfulDefinition);
		
	}

	@Override
	public void updateInterfaceDefinition(Map<String, Object> paramMap) {
		InterfaceDefinition interfaceDefinition = null;
		try {
			interfaceDefinition = InterfaceDefinition.fromMap(paramMap);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}

		configurationService.saveInterfaceDefinition(interfaceDefinition);

		// Whether to update or create depends on whether a RESTful row already exists for this
		// ifId. As on the create path, ifId is the interface's, and an update keeps the stored
		// attrId.
		RestfulDefinition restfulDefinition = RestfulDefinition.fromMap((Map) paramMap);
		restfulDefinition.setIfId(interfaceDefinition.getIfId());
		if(this.exists(interfaceDefinition.getIfId())) {
			restfulDefinition.setAttrId(restfulPersister.retrieve(interfaceDefinition.getIfId()).getAttrId());
			update(restfulDefinition);
		}else {
			// When no row exists, the new row keeps whatever attrId the map carried, since this
			// path generates none.
			create(restfulDefinition);
		}

			// The cast requires a Boolean: a string such as "true" throws ClassCastException, and
			// a missing key skips the reset.
			Boolean doReset = (Boolean) paramMap.get("reset");
			if (doReset != null && doReset) {
				configurationService.renewalMigrateDefinition(interfaceDefinition.getIfId());
			}
	}

	@Override
	public void deleteInterfaceDefinition(Map<String, String> paramMap) {
		// Only the configuration service is called; this method makes no persister call of its
		// own.
		this.configurationService.deleteInterfaceDefinition(paramMap.get("id"));
	}



	@Override
	public TechnicalDefinition retrieveTechnicalDefinition(Map<String, Object> paramMap) {

		String id  = null;
		// A null map and a missing id both pass a null id on to the configuration service.
		if ( (paramMap != null) && paramMap.get("id") != null ) {
			id = (String) paramMap.get("id");
		}

		return configurationService.retrieveTechnicalDefinition(id);
	}

	@Override
	public TechnicalExecutor createTechnicalExecutor(TechnicalDefinition technicalDefinition) {
		// A new executor is built on each call, and the resource is looked up by the definition's
		// restId each time.
		RestfulExecutor executor = new RestfulExecutor(this.restfulIfProxyOptions);
		RestfulDefinition restfulDefinition = (RestfulDefinition) technicalDefinition;
		executor.setRestfulDefinition(restfulDefinition);
		executor.setResourceDefinition(this.retrieveResource(restfulDefinition.getRestId()));
		executor.setNormalizeProvider(normalizeProvider);
		return executor;
	}

	@Override
	public Properties getProperties(String ifProxyId, ExecutionLevel level) {
		return null;
	}

	@Override
	public void saveProperties(String ifProxyId, ExecutionLevel level, Properties properties) {

	}


	@Override
	public TechnicalConfigurer createTechnicalConfigurer(TechnicalDefinition technicalDefinition) {
		RestfulTechnicalConfigurer configurer = new RestfulTechnicalConfigurer();
		RestfulDefinition restfulDefinition = (RestfulDefinition) technicalDefinition;
		configurer.setRestfulDefinition(restfulDefinition);
		// As for the executor, the resource comes from the resource persister by the definition's
		// restId.
		configurer.setResourceDefinition(this.retrieveResource(restfulDefinition.getRestId()));
		configurer.setNodeCreator(nodeCreator);
		return configurer;
	}

	@Override
	public RestfulOutput oauthToken(Map<String, String> paramMap) {
		// A new HttpRequestProxy is created on each call, and the token request is built from the
		// map passed in.
		HttpRequestProxy httpRequest = new HttpRequestProxy();
		RestfulExecutorOAuthConfig config = new RestfulExecutorOAuthConfig(paramMap);
		return httpRequest.invoke(config.getConfig());
	}


}
