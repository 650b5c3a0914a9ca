/*
 * Spring bean that exposes the CXF SOAP resolver by delegating every TechnicalResolver call to a
 * CxfSoapResolverLogic. Spring autowires the five collaborators into the fields and then calls
 * afterPropertiesSet. That method builds the logic object and passes the collaborators on through
 * its setters. Until it has run, logic is null and any delegated call throws NullPointerException.
 */
package renlanor.ifproxy.cxf3.spring;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import renlanor.ifproxy.core.entity.NodeCreator;
import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.linkage.TechnicalResolver;
import renlanor.ifproxy.cxf3.linkage.CxfSoapResolverLogic;
import renlanor.ifproxy.cxf3.persist.CxfSoapDefinitionPersister;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.persist.WsdlPersister;

@Component
public class CxfSoapResolverSpring implements TechnicalResolver, InitializingBean {
  /**
   * Typed as the interface, so delegation relies only on TechnicalResolver methods; it is assigned
   * once, in afterPropertiesSet.
   */
  protected TechnicalResolver logic;
  @Autowired
  protected CxfSoapDefinitionPersister cxfDefinitionPersister;
  @Autowired
  protected WsdlJarLoader jarLoader;
  @Autowired
  protected NormalizeProvider normalizeProvider;
  @Autowired
  protected NodeCreator nodeCreator;
  @Autowired
  protected WsdlPersister wsdlPersister;

  @Override
  public void afterPropertiesSet() throws Exception {
    // Built here rather than in a constructor, because the autowired fields are still null while
    // the constructor runs.
    CxfSoapResolverLogic logic = new CxfSoapResolverLogic();
    logic.setCxfDefinitionPersister(cxfDefinitionPersister);
    logic.setJarLoader(jarLoader);
    logic.setNodeCreator(nodeCreator);
    logic.setNormalizeProvider(normalizeProvider);
    logic.setWsdlPersister(wsdlPersister);
    // Assigned last, after every collaborator has been set on the local instance.
    this.logic = logic;
  }

  @Override
  public String getName() {
    // Each method below passes its arguments on unchanged and returns the logic's result; any
    // exception the logic throws reaches the caller as is.
    return logic.getName();
  }

  @Override
  public boolean canHandle(TechnicalDefinition technicalDefinition) {
    return logic.canHandle(technicalDefinition);
  }

  @Override
  public boolean exists(String interfaceDefinitionId) {
    return logic.exists(interfaceDefinitionId);
  }

  @Override
  public TechnicalDefinition retrieve(String interfaceDefinitionId) {
    return logic.retrieve(interfaceDefinitionId);
  }

  @Override
  public void create(TechnicalDefinition technicalDefinition) {
    logic.create(technicalDefinition);
  }

  @Override
  public void update(TechnicalDefinition technicalDefinition) {
    logic.update(technicalDefinition);
  }

  @Override
  public void delete(String interfaceDefinitionId) {
    logic.delete(interfaceDefinitionId);
  }

  @Override
  public TechnicalExecutor createTechnicalExecutor(TechnicalDefinition technicalDefinition) {
    return logic.createTechnicalExecutor(technicalDefinition);
  }

  @Override
  public TechnicalConfigurer createTechnicalConfigurer(TechnicalDefinition technicalDefinition) {
    return logic.createTechnicalConfigurer(technicalDefinition);
  }
}
