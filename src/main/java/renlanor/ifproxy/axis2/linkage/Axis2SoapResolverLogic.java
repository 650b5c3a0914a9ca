/*
 * Resolver for Axis2 SOAP interface definitions. Create, update and delete each check existence
 * through the persister first and throw a RuntimeException naming the id when the record is in the
 * wrong state. Retrieval and existence checks go straight to the persister. The factory methods
 * cast the definition to Axis2SoapDefinition and build an executor or configurer wired with the
 * collaborators given through the setters. Every collaborator must be set before use, since no
 * field has a default.
 */
package renlanor.ifproxy.axis2.linkage;

import java.util.HashMap;
import java.util.Map;

import renlanor.ifproxy.axis2.entity.Axis2SoapConfigurer;
import renlanor.ifproxy.axis2.entity.Axis2SoapDefinition;
import renlanor.ifproxy.axis2.entity.Axis2SoapExecutor;
import renlanor.ifproxy.axis2.persist.Axis2SoapDefinitionPersister;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.InterfaceType;
import renlanor.ifproxy.core.entity.NodeCreator;
import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.linkage.TechnicalResolver;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.persist.WsdlPersister;

public class Axis2SoapResolverLogic implements TechnicalResolver {

    /**
     * Set only through its setter; calling any persistence method before then throws
     * NullPointerException.
     */
    private Axis2SoapDefinitionPersister axis2SoapDefinitionPersister;
    private WsdlJarLoader jarLoader;
    private NormalizeProvider normalizeProvider;
    private NodeCreator nodeCreator;
    private WsdlPersister wsdlPersister;

    @Override
    public boolean exists(String interfaceDefinitionId) {
        return axis2SoapDefinitionPersister.exists(interfaceDefinitionId);
    }

    @Override
    public TechnicalDefinition retrieve(String interfaceDefinitionId) {
        return axis2SoapDefinitionPersister.retrieve(interfaceDefinitionId);
    }

    @Override
    public void create(TechnicalDefinition technicalDefinition) {
        String id = technicalDefinition.getIfId();

        // A duplicate id fails here, before any insert is attempted.
        if(axis2SoapDefinitionPersister.exists(id)) {
            throw new RuntimeException(String.format("Axis2Definition already exists [%s]", id));
        }

        // A definition of another type throws ClassCastException; canHandle tells callers in
        // advance whether this cast succeeds.
        axis2SoapDefinitionPersister.create((Axis2SoapDefinition) technicalDefinition);
    }

    @Override
    public void update(TechnicalDefinition technicalDefinition) {
        String id = technicalDefinition.getIfId();

        // An update is only sent for an id already stored; otherwise the code falls through to the
        // exception below.
        if(axis2SoapDefinitionPersister.exists(id)) {
            axis2SoapDefinitionPersister.update((Axis2SoapDefinition) technicalDefinition);
            return;
        }

        throw new RuntimeException(String.format("Axis2Definition not exists [%s]", id));
    }

    @Override
    public void delete(String interfaceDefinitionId) {
        // Deleting an unknown id throws rather than doing nothing silently.
        if(axis2SoapDefinitionPersister.exists(interfaceDefinitionId))
            axis2SoapDefinitionPersister.delete(interfaceDefinitionId);
        else
            throw new RuntimeException(String.format("Axis2Definition not exists [%s]", interfaceDefinitionId));
    }

    @Override
    public TechnicalExecutor createTechnicalExecutor(TechnicalDefinition technicalDefinition) {
        // Same cast rule as in create: only Axis2SoapDefinition instances are accepted.
        Axis2SoapDefinition axis2Definition = (Axis2SoapDefinition) technicalDefinition;

        Axis2SoapExecutor executor = new Axis2SoapExecutor();
        executor.setDefinition(axis2Definition);
        executor.setJarLoader(jarLoader);
        // A new empty map for each executor, so executors built from this resolver never share
        // level properties.
        Map<ExecutionLevel, Map<String, Object>> levelProperties = new HashMap<ExecutionLevel, Map<String, Object>>();
        executor.setLevelProperties(levelProperties);
        executor.setNormalizeProvider(normalizeProvider);
        // The executor receives the jar loader, normalize provider and WSDL persister but not the
        // node creator, which only the configurer gets.
        executor.setWsdlPersister(wsdlPersister);
        return executor;
    }

    @Override
    public TechnicalConfigurer createTechnicalConfigurer(TechnicalDefinition technicalDefinition) {
        Axis2SoapDefinition axis2Definition = (Axis2SoapDefinition) technicalDefinition;

        Axis2SoapConfigurer configurer = new Axis2SoapConfigurer();
        configurer.setDefinition(axis2Definition);
        configurer.setJarLoader(jarLoader);
        configurer.setNodeCreator(nodeCreator);
        configurer.setWsdlPersister(wsdlPersister);

        return configurer;
    }

    @Override
    public boolean canHandle(TechnicalDefinition technicalDefinition) {
        // Also false for null, so callers can test before the casts in the other methods.
        return technicalDefinition instanceof Axis2SoapDefinition;
    }

    @Override
    public String getName() {
        // The resolver's name is the AXIS2 interface type value.
        return InterfaceType.AXIS2.value();
    }

    public void setAxis2SoapDefinitionPersister(Axis2SoapDefinitionPersister axis2SoapDefinitionPersister) {
        this.axis2SoapDefinitionPersister = axis2SoapDefinitionPersister;
    }

    public void setJarLoader(WsdlJarLoader jarLoader) {
        this.jarLoader = jarLoader;
    }

    public void setNormalizeProvider(NormalizeProvider normalizeProvider) {
        this.normalizeProvider = normalizeProvider;
    }

    public void setNodeCreator(NodeCreator nodeCreator) {
        this.nodeCreator = nodeCreator;
    }

    public void setWsdlPersister(WsdlPersister wsdlPersister) {
        this.wsdlPersister = wsdlPersister;
    }
}
