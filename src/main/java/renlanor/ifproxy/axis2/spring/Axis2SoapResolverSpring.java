/*
 * Implements the TechnicalResolver contract for Axis2 SOAP definitions as a Spring component,
 * passing every call to an Axis2SoapResolverLogic delegate. Spring injects the persisters, jar
 * loader, normalize provider and node creator, then calls afterPropertiesSet, which builds and
 * wires the delegate. That method must run before any resolver method: until then the logic field
 * is null and each forwarding call would throw NullPointerException. Each of the nine resolver
 * methods passes its argument and result through unchanged.
 */
package renlanor.ifproxy.axis2.spring;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import renlanor.ifproxy.axis2.linkage.Axis2SoapResolverLogic;
import renlanor.ifproxy.axis2.persist.Axis2SoapDefinitionPersister;
import renlanor.ifproxy.core.entity.NodeCreator;
import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.linkage.TechnicalResolver;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.persist.WsdlPersister;

/**
 * Spring environment for the Axis2 SOAP resolver
 *
 */
@Component
public class Axis2SoapResolverSpring implements TechnicalResolver, InitializingBean {

	/** Internal delegated logic */
	protected TechnicalResolver logic;

	/** Axis2 definition persister */
	@Autowired
	protected Axis2SoapDefinitionPersister axis2DefinitionPersister;

	/** WSDL jar loader */
	@Autowired
	private WsdlJarLoader jarLoader;

	/** Normalize provider */
	@Autowired
	protected NormalizeProvider normalizeProvider;

	/** Node creator */
	@Autowired
	protected NodeCreator nodeCreator;

	/** WSDL persister */
	@Autowired
	protected WsdlPersister wsdlPersister;

	/**
	 * {@inheritDoc}
	 */
	public void afterPropertiesSet() throws Exception {
		// The local variable shadows the field, so the delegate is fully configured before it
		// becomes visible through the field.
		Axis2SoapResolverLogic logic = new Axis2SoapResolverLogic();
		// Spring calls afterPropertiesSet only after autowiring, so every injected field read here
		// already holds its bean.
		logic.setAxis2SoapDefinitionPersister(axis2DefinitionPersister);
		logic.setJarLoader(jarLoader);
		logic.setNodeCreator(nodeCreator);
		logic.setNormalizeProvider(normalizeProvider);
		logic.setWsdlPersister(wsdlPersister);

		// Assigning last means the field only ever refers to a delegate whose collaborators are
		// all set.
		this.logic = logic;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		// The name and every other resolver answer come only from the delegate; this wrapper adds
		// no state of its own.
		return logic.getName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canHandle(TechnicalDefinition technicalDefinition) {
		// The delegate alone decides whether this resolver accepts a definition.
		return logic.canHandle(technicalDefinition);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean exists(String interfaceDefinitionId) {
		return logic.exists(interfaceDefinitionId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TechnicalDefinition retrieve(String interfaceDefinitionId) {
		return logic.retrieve(interfaceDefinitionId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void create(TechnicalDefinition technicalDefinition) {
		logic.create(technicalDefinition);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(TechnicalDefinition technicalDefinition) {
		logic.update(technicalDefinition);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void delete(String interfaceDefinitionId) {
		logic.delete(interfaceDefinitionId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TechnicalExecutor createTechnicalExecutor(TechnicalDefinition technicalDefinition) {
		// Building an executor or configurer is also delegated, so Axis2-specific objects are
		// produced only inside the logic class.
		return logic.createTechnicalExecutor(technicalDefinition);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TechnicalConfigurer createTechnicalConfigurer(TechnicalDefinition technicalDefinition) {
		return logic.createTechnicalConfigurer(technicalDefinition);
	}

}
