/*
 * Spring service that plugs RESTful interfaces into the proxy. It stores RESTful definitions and
 * resource definitions through two persisters. It builds executors and configurers that pair a
 * definition with the resource named by its restId. It also handles map-based requests that save
 * an interface definition through the configuration service together with its RESTful part. The
 * collaborators are injected by Spring, and afterPropertiesSet copies them into a separate logic
 * object once injection is done.
 */
package renlanor.ifproxy.restful.spring.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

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
import renlanor.ifproxy.restful.service.logic.RestfulResolverLogic;
import renlanor.ifproxy.web.ConfigurationService;

/**
 * Because of the class-level Transactional, each public method called through the Spring proxy
 * runs in one transaction, and an unchecked exception rolls back everything it wrote, such as both
 * records in createInterfaceDefinition.
 */
@Service
@Transactional
public class RestfulResolverInjector implements RestfulResolver, InitializingBean {

    /**
     * Not injected; it is filled only by afterPropertiesSet, so it stays null until Spring has
     * finished initializing the bean.
     */
    RestfulResolverLogic logic;

    @Autowired
    RestfulPersister restfulPersister;

    @Autowired
    RestfulResourcePersister restfulResourcePersister;

    @Autowired
    ConfigurationService configurationService;

    @Autowired
    NormalizeProvider normalizeProvider;

    @Autowired
    NodeCreator nodeCreator;

    @Autowired
    RestfulIfProxyOptions restfulIfProxyOptions;

    /**
     * {@inheritDoc}
     */
    public void afterPropertiesSet() throws Exception {

        // Spring calls this after all Autowired fields are set, so every dependency handed over
        // here is already in place.
        RestfulResolverLogic logicTmp = new RestfulResolverLogic();
        logicTmp.setRestfulPersister(restfulPersister);
        logicTmp.setRestfulResourcePersister(restfulResourcePersister);
        logicTmp.setConfigurationService(configurationService);
        logicTmp.setNodeCreator(nodeCreator);
        logicTmp.setNormalizeProvider(normalizeProvider);
        logicTmp.setRestfulIfProxyOptions(restfulIfProxyOptions);

        // Assigned only after every setter has run, so the field never points at a partly
        // configured instance.
        logic = logicTmp;
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return InterfaceType.RESTFUL.value();
    }

    /**
     * {@inheritDoc}
     */
    public boolean canHandle(TechnicalDefinition technicalDefinition) {
        return technicalDefinition instanceof RestfulDefinition;
    }

    /**
     * {@inheritDoc}
     */
    public boolean exists(String id) {
        return restfulPersister.exists(id);
    }

    /**
     * {@inheritDoc}
     */
    public TechnicalDefinition retrieve(String interfaceDefinitionId) {
        return restfulPersister.retrieve(interfaceDefinitionId);
    }

    /**
     * {@inheritDoc}
     */
    public void create(TechnicalDefinition definition) {
        // The cast throws ClassCastException for any other definition type; canHandle is the check
        // for that.
        restfulPersister.create((RestfulDefinition) definition);
    }

    /**
     * {@inheritDoc}
     */
    public void update(TechnicalDefinition definition) {
        restfulPersister.update((RestfulDefinition) definition);
    }

    /**
     * {@inheritDoc}
     */
    public void delete(String id) {
        restfulPersister.delete(id);
    }

    /**
     * {@inheritDoc}
     */
    public TechnicalExecutor createTechnicalExecutor(TechnicalDefinition technicalDefinition) {
        // Each call builds a fresh executor holding the definition, the resource looked up by the
        // definition's restId and the shared normalizer; the cast requires a RestfulDefinition.
        RestfulExecutor executor = new RestfulExecutor(restfulIfProxyOptions);
        RestfulDefinition restfulDefinition = (RestfulDefinition) technicalDefinition;
        executor.setRestfulDefinition(restfulDefinition);
        executor.setResourceDefinition(retrieveResource(restfulDefinition.getRestId()));
        executor.setNormalizeProvider(normalizeProvider);
        return executor;
    }

    /**
     * {@inheritDoc}
     */
    public TechnicalConfigurer createTechnicalConfigurer(TechnicalDefinition technicalDefinition) {
        // Same pairing as createTechnicalExecutor, but the configurer gets the node creator
        // instead of the normalizer.
        RestfulTechnicalConfigurer configurer = new RestfulTechnicalConfigurer();
        RestfulDefinition restfulDefinition = (RestfulDefinition) technicalDefinition;
        configurer.setRestfulDefinition(restfulDefinition);
        configurer.setResourceDefinition(retrieveResource(restfulDefinition.getRestId()));
        configurer.setNodeCreator(nodeCreator);
        return configurer;
    }

    /** {@inheritDoc}
     */
    public Collection<RestfulDefinition> retrieveAll(String ifId) {
        return restfulPersister.retrieveAll(ifId);
    }

    /** {@inheritDoc}
     */
    public boolean existsResource(String restId) {
        return restfulResourcePersister.exists(restId);
    }

    /** {@inheritDoc}
     */
    public Collection<RestfulResourceDefinition> retrieveAllResource(String keyword) {
        return restfulResourcePersister.retrieveAll(keyword);
    }

    /** {@inheritDoc}
     */
    public RestfulResourceDefinition retrieveResource(String restId) {
        return restfulResourcePersister.retrieve(restId);
    }

    /** {@inheritDoc}
     */
    public void createResource(RestfulResourceDefinition resource) {
        restfulResourcePersister.create(resource);
    }

    /** {@inheritDoc}
     */
    public void updateResource(RestfulResourceDefinition resource) {
        restfulResourcePersister.update(resource);
    }

    /** {@inheritDoc}
     */
    public void deleteResource(String restId) {
        restfulResourcePersister.delete(restId);
    }

    /**
     * {@inheritDoc}
     */
    public Properties getProperties(String ifProxyId, ExecutionLevel level) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void saveProperties(String ifProxyId, ExecutionLevel level, Properties properties) {
    }

    /**
     * {@inheritDoc}
     */
    public List<Map<String, Object>> retrieveAllInterfaceDefinition(Map<String, Object> paramMap) {

        // The "type" entry must be a fully qualified class name. If that class cannot be found,
        // the stack trace is printed and the filter stays null. asSubclass throws
        // ClassCastException for a class that is not a TechnicalDefinition.
        Class<? extends TechnicalDefinition> definition = null;
        try {
            definition = Class.forName((String)paramMap.get("type")).asSubclass(TechnicalDefinition.class);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Each result is turned into a map, keeping the order in which the configuration service
        // returns them.
        Iterable<InterfaceDefinition> list = configurationService.retrieveAllInterfaceDefinition((String)paramMap.get("keyword"),definition);

        List<Map<String, Object>> interfaceList = new ArrayList<>();
        for(InterfaceDefinition interfaceDefinition : list) {

            interfaceList.add(interfaceDefinition.toMap());

        }
        return interfaceList;
    }

    /**
     * {@inheritDoc}
     */
    public Map<String, Object> retrieveInterfaceDefinition(Map<String, Object> paramMap) {

        // The "id" entry names the interface definition; its ifId is then used to look up the
        // RESTful part.
        InterfaceDefinition interfaceDefinition = configurationService.retrieveInterfaceDefinition((String)paramMap.get("id"));

        RestfulDefinition restfulDefinition = restfulPersister.retrieve(interfaceDefinition.getIfId());
        // When a RESTful part exists, it is linked to the interface definition and its map is
        // returned; otherwise only the interface definition's map is returned.
        if(restfulDefinition != null) {
            restfulDefinition.setInterfaceDefinition(interfaceDefinition);
            return restfulDefinition.toMap();
        }
        return interfaceDefinition.toMap();
    }

    /**
     * {@inheritDoc}
     */
    public void createInterfaceDefinition(Map<String, Object> paramMap) {
        InterfaceDefinition interfaceDefinition = null;
        try {
            // The checked ClassNotFoundException is wrapped as unchecked, so the transaction rolls
            // back and callers need not declare it.
            interfaceDefinition = InterfaceDefinition.fromMap(paramMap);
        } catch(ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        // The interface definition is saved first so that its ifId can be given to the RESTful
        // part below.
        configurationService.saveInterfaceDefinition(interfaceDefinition);

        String ifId = interfaceDefinition.getIfId();

        // The same request map is read a second time, this time for the RESTful fields.
        RestfulDefinition restfulDefinition = RestfulDefinition.fromMap((Map) paramMap);
        // Every create gets a new random attrId, while ifId ties the record to the interface just
        // saved.
        restfulDefinition.setAttrId(UUID.randomUUID().toString());
        restfulDefinition.setIfId(interfaceDefinition.getIfId());
        this.create(restfulDefinition);
    }

    /**
     * {@inheritDoc}
     */
    public void updateInterfaceDefinition(Map<String, Object> paramMap) {
        InterfaceDefinition interfaceDefinition = null;
        try {
            interfaceDefinition = InterfaceDefinition.fromMap(paramMap);
        } catch(ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        configurationService.saveInterfaceDefinition(interfaceDefinition);

        // The RESTful part is updated when one is already stored under this ifId, and created
        // otherwise. As on the create path, ifId is the interface's, and an update keeps the
        // stored attrId.
        RestfulDefinition restfulDefinition = RestfulDefinition.fromMap((Map) paramMap);
        restfulDefinition.setIfId(interfaceDefinition.getIfId());
        if(this.exists(interfaceDefinition.getIfId())){
            restfulDefinition.setAttrId(restfulPersister.retrieve(interfaceDefinition.getIfId()).getAttrId());
            this.update(restfulDefinition);
        } else {
            this.create(restfulDefinition);
        }
        // If present, the "reset" entry must be a Boolean. A missing or false value skips the
        // migration renewal, and a value of another type throws ClassCastException.
        Boolean doReset = (Boolean)paramMap.get("reset");
        if(doReset != null && doReset.booleanValue() == true) {
            configurationService.renewalMigrateDefinition(interfaceDefinition.getIfId());
        }
    }

    /**
     * {@inheritDoc}
     */
    public void deleteInterfaceDefinition(Map<String, String> paramMap) {
        configurationService.deleteInterfaceDefinition(paramMap.get("id"));
    }

    /**
     * {@inheritDoc}
     */
    public TechnicalDefinition retrieveTechnicalDefinition(Map<String, Object> paramMap) {
        String id = null;
        // A null map or a missing "id" passes a null id on to the configuration service.
        if(paramMap != null && paramMap.get("id") != null) {
            id = (String)paramMap.get("id");
        }
        return configurationService.retrieveTechnicalDefinition(id);
    }

    /**
     * {@inheritDoc}
     */
    public RestfulOutput oauthToken(Map<String, String> paramMap) {

        HttpRequestProxy httpRequest = new HttpRequestProxy();
        // The OAuth settings are built from the request map and sent at once; the request's output
        // is returned unchanged and nothing is stored.
        RestfulExecutorOAuthConfig config = new RestfulExecutorOAuthConfig(paramMap);
        return  httpRequest.invoke(config.getConfig());
    }
}
