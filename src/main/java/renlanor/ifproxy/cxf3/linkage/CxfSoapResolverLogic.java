/*
 * Implements the resolver for CXF SOAP definitions by pairing persister-backed storage with
 * factories for executors and configurers. Create, update and delete first ask the persister
 * whether the id exists, and throw a RuntimeException when the answer contradicts the operation.
 * As a result the persister only receives inserts for new ids, and updates or deletes for known
 * ones. The factory methods cast the definition to CxfSoapDefinition and give each new object the
 * collaborators injected through the setters, so all setters must run before use.
 */
package renlanor.ifproxy.cxf3.linkage;

import java.util.HashMap;
import java.util.Map;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.InterfaceType;
import renlanor.ifproxy.core.entity.NodeCreator;
import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.linkage.TechnicalResolver;
import renlanor.ifproxy.cxf3.entity.CxfSoapConfigurer;
import renlanor.ifproxy.cxf3.entity.CxfSoapDefinition;
import renlanor.ifproxy.cxf3.entity.CxfSoapExecutor;
import renlanor.ifproxy.cxf3.persist.CxfSoapDefinitionPersister;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.persist.WsdlPersister;

public class CxfSoapResolverLogic implements TechnicalResolver {
  /**
   * Backs every exists, retrieve and write call; it stays null until its setter runs.
   */
  private CxfSoapDefinitionPersister cxfDefinitionPersister;
  private WsdlJarLoader jarLoader;
  private NormalizeProvider normalizeProvider;
  private NodeCreator nodeCreator;
  private WsdlPersister wsdlPersister;

  @Override
  public boolean exists(String interfaceDefinitionId) {
    return cxfDefinitionPersister.exists(interfaceDefinitionId);
  }

  @Override
  public TechnicalDefinition retrieve(String interfaceDefinitionId) {
    return cxfDefinitionPersister.retrieve(interfaceDefinitionId);
  }

  @Override
  public void create(TechnicalDefinition technicalDefinition) {
    // Rejects a duplicate id before the insert: creating an id that retrieve already finds throws
    // instead of calling the persister.
    if (cxfDefinitionPersister.exists(technicalDefinition.getIfId())) {
      throw new RuntimeException(String.format("CxfDefinition already exists [%s]", technicalDefinition.getIfId()));
    }
    // The cast throws ClassCastException for any other TechnicalDefinition subtype; canHandle
    // tells callers in advance whether it will succeed.
    cxfDefinitionPersister.create((CxfSoapDefinition) technicalDefinition);
  }

  @Override
  public void update(TechnicalDefinition technicalDefinition) {
    // Only ids that already exist reach the persister's update; an unknown id throws.
    if (cxfDefinitionPersister.exists(technicalDefinition.getIfId())) {
      cxfDefinitionPersister.update((CxfSoapDefinition) technicalDefinition);
    }
    else {
      throw new RuntimeException(String.format("CxfDefinition not exists [%s]", technicalDefinition.getIfId()));
    }
  }

  @Override
  public void delete(String interfaceDefinitionId) {
    if (cxfDefinitionPersister.exists(interfaceDefinitionId)) {
      cxfDefinitionPersister.delete(interfaceDefinitionId);
    }
    else {
      throw new RuntimeException(String.format("CxfDefinition not exists [%s]", interfaceDefinitionId));
    }
  }

  @Override
  public TechnicalExecutor createTechnicalExecutor(TechnicalDefinition technicalDefinition) {
    CxfSoapDefinition cxfDefinition = (CxfSoapDefinition) technicalDefinition;
    CxfSoapExecutor executor = new CxfSoapExecutor();
    executor.setDefinition(cxfDefinition);
    executor.setJarLoader(jarLoader);

    // Each executor gets its own new empty map, so level properties set on one executor are never
    // seen by another.
    Map<ExecutionLevel, Map<String, Object>> levelProperties = new HashMap<ExecutionLevel, Map<String, Object>>();
    executor.setLevelProperties(levelProperties);
    executor.setNormalizeProvider(normalizeProvider);
    executor.setWsdlPersister(wsdlPersister);
    return executor;
  }

  @Override
  public TechnicalConfigurer createTechnicalConfigurer(TechnicalDefinition technicalDefinition) {
    CxfSoapDefinition cxfDefinition = (CxfSoapDefinition) technicalDefinition;
    // Unlike the executor, the configurer receives the node creator and no normalize provider.
    CxfSoapConfigurer configurer = new CxfSoapConfigurer();
    configurer.setDefinition(cxfDefinition);
    configurer.setJarLoader(jarLoader);
    configurer.setNodeCreator(nodeCreator);
    configurer.setWsdlPersister(wsdlPersister);
    return configurer;
  }

  @Override
  public boolean canHandle(TechnicalDefinition technicalDefinition) {
    // instanceof is false for null, so a null definition is reported as not handled rather than
    // throwing.
    return technicalDefinition instanceof CxfSoapDefinition;
  }

  @Override
  public String getName() {
    return InterfaceType.CXF3.value();
  }

  public void setCxfDefinitionPersister(CxfSoapDefinitionPersister cxfDefinitionPersister) {
    this.cxfDefinitionPersister = cxfDefinitionPersister;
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
