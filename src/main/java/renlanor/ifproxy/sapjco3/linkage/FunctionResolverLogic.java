/*
 * Links SAP JCo function definitions into the generic resolver contract. It checks a definition's
 * type, forwards create, read, update and delete calls to a function-definition persister, and
 * builds executor and configurer objects for a given definition. All collaborators come in through
 * setters and are shared by every executor and configurer it builds, so the setters must run
 * before any other method is used.
 */
package renlanor.ifproxy.sapjco3.linkage;

import renlanor.ifproxy.core.entity.InterfaceType;
import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;
import renlanor.ifproxy.core.linkage.TechnicalResolver;
import renlanor.ifproxy.sapjco3.entity.DestinationProvider;
import renlanor.ifproxy.sapjco3.entity.FunctionConfigurer;
import renlanor.ifproxy.sapjco3.entity.FunctionDefinition;
import renlanor.ifproxy.sapjco3.entity.FunctionExecutor;
import renlanor.ifproxy.sapjco3.entity.FunctionNodeCreator;
import renlanor.ifproxy.sapjco3.entity.normailize.json.FunctionJsonNormalizeProvider;
import renlanor.ifproxy.sapjco3.persist.JcoFunctionDefinitionPersister;

/**
 * Registered under the SAPJCO3 interface type name returned by getName.
 */
public class FunctionResolverLogic implements TechnicalResolver {

  
  private JcoFunctionDefinitionPersister definitionPersister;
  private FunctionJsonNormalizeProvider normalizeProvider;
  private DestinationProvider destinationProvider;
  private FunctionNodeCreator nodeCreator;

  @Override
  public boolean canHandle(TechnicalDefinition technicalDefinition) {
    // Only FunctionDefinition instances are accepted; the casts in create, update and the factory
    // methods depend on callers checking this first.
    return technicalDefinition instanceof FunctionDefinition;
  }

  @Override
  public boolean exists(String interfaceDefinitionId) {
    return definitionPersister.exists(interfaceDefinitionId);
  }

  @Override
  public TechnicalDefinition retrieve(String interfaceDefinitionId) {

    return definitionPersister.retrieve(interfaceDefinitionId);
  }

  @Override
  public void create(TechnicalDefinition technicalDefinition) {
    String id = technicalDefinition.getIfId();
    // Rejects duplicates by id before inserting. With JcoFunctionDefinitionPersisterMapper, a null
    // or empty id reports as absent, so it passes this check.
    if(definitionPersister.exists(id)) {
      throw new RuntimeException(String.format("FunctionDefinition already exists [%s]", id));
    }
    definitionPersister.create((FunctionDefinition)technicalDefinition);
  }

  @Override
  public void update(TechnicalDefinition technicalDefinition) {
    String id = technicalDefinition.getIfId();
    // Update and delete require an existing row and throw a RuntimeException naming the id
    // otherwise, the opposite of create's check.
    if(definitionPersister.exists(id)) {
      definitionPersister.update((FunctionDefinition)technicalDefinition);
    }else {
      throw new RuntimeException(String.format("FunctionDefinition not exists [%s]", id));
    }
  }

  @Override
  public void delete(String interfaceDefinitionId) {
    if(definitionPersister.exists(interfaceDefinitionId)) {
      definitionPersister.delete(interfaceDefinitionId);
    }else {
      throw new RuntimeException(String.format("FunctionDefinition not exists [%s]", interfaceDefinitionId));
    }
  }

  @Override
  public TechnicalExecutor createTechnicalExecutor(TechnicalDefinition technicalDefinition) {
    // Each call builds a new executor, but the normalize and destination providers are the same
    // instances this resolver holds.
    FunctionExecutor executor = new FunctionExecutor();
    executor.setDefinition((FunctionDefinition)technicalDefinition);
    
    // The executor gets the normalize provider but no node creator; the configurer below gets the
    // reverse, and both share the destination provider.
    executor.setNormalizeProvider(this.normalizeProvider);
    executor.setDestinationProvider(this.destinationProvider);
    return executor;
  }

  @Override
  public TechnicalConfigurer createTechnicalConfigurer(TechnicalDefinition technicalDefinition) {
    FunctionConfigurer configurer = new FunctionConfigurer();
    configurer.setDefinition((FunctionDefinition)technicalDefinition);
    configurer.setNodeCreator(this.nodeCreator);
    configurer.setDestinationProvider(this.destinationProvider);
    return configurer;
  }

  @Override
  public String getName() {
    // Both the resolver name and its type key come from the SAPJCO3 enum value.
    return InterfaceType.SAPJCO3.value();
  }

  public void setDefinitionPersister(JcoFunctionDefinitionPersister definitionPersister) {
    this.definitionPersister = definitionPersister;
  }

  
  public void setNormalizeProvider(FunctionJsonNormalizeProvider normalizeProvider) {
    this.normalizeProvider = normalizeProvider;
  }

  public void setDestinationProvider(DestinationProvider destinationProvider) {
    this.destinationProvider = destinationProvider;
  }

  
  public void setNodeCreator(FunctionNodeCreator nodeCreator) {
    this.nodeCreator = nodeCreator;
  }

  
  

}
