/*
 * Exposes the Axis SOAP resolver as a Spring bean by forwarding every TechnicalResolver call to an
 * AxisSoapResolverLogic instance. Spring first injects the five collaborator fields and then calls
 * afterPropertiesSet, which builds the logic object and hands it those collaborators. The logic
 * field is the only state the forwarding methods read, so none of them can be used before that
 * initialization has run.
 */
package renlanor.ifproxy.axis.spring;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import renlanor.ifproxy.axis.linkage.AxisSoapResolverLogic;
import renlanor.ifproxy.axis.persist.AxisSoapDefinitionPersister;
import renlanor.ifproxy.core.entity.NodeCreator;
import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.linkage.TechnicalResolver;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.persist.WsdlPersister;

@Component
public class AxisSoapResolverSpring implements TechnicalResolver, InitializingBean {

  /**
   * Declared as the interface but always assigned an AxisSoapResolverLogic; it stays null until
   * afterPropertiesSet, so any forwarded call made earlier would throw a NullPointerException.
   */
  protected TechnicalResolver logic;

  @Autowired
  protected AxisSoapDefinitionPersister axisDefinitionPersister;
  @Autowired
  protected WsdlJarLoader jarLoader;
  @Autowired
  protected NormalizeProvider normalizeProvider;
  @Autowired
  protected NodeCreator nodeCreator;
  @Autowired
  protected WsdlPersister wsdlPersister;

  /**
   * Spring calls this only after all autowired fields are set, so each setter below receives an
   * injected bean rather than null.
   */
  public void afterPropertiesSet() throws Exception {

    AxisSoapResolverLogic logic = new AxisSoapResolverLogic();

    logic.setAxisSoapDefinitionPersister(this.axisDefinitionPersister);
    logic.setJarLoader(jarLoader);
    logic.setNodeCreator(nodeCreator);
    logic.setNormalizeProvider(normalizeProvider);
    logic.setWsdlPersister(wsdlPersister);
    // The field is assigned last, so the logic becomes visible only after all five setters have
    // run.
    this.logic = logic;
  }

  /**
   * This and every method below adds no behavior of its own; the return values and exceptions are
   * those of the logic object.
   */
  @Override
  public String getName() {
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
