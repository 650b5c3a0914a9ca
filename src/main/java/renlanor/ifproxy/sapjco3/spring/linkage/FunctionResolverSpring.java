/*
 * Publishes the SAP JCo function resolver as a Spring component. After injection, it assembles a
 * FunctionResolverLogic from the injected definition persister and destination provider, plus a
 * freshly built JSON normalize provider and node creator. Every TechnicalResolver call is then
 * passed through to that logic object. Results, return values and exceptions all come from the
 * logic object; this class adds no checks of its own.
 */
package renlanor.ifproxy.sapjco3.spring.linkage;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;
import renlanor.ifproxy.core.linkage.TechnicalResolver;
import renlanor.ifproxy.sapjco3.entity.DestinationProvider;
import renlanor.ifproxy.sapjco3.entity.FunctionNodeCreator;
import renlanor.ifproxy.sapjco3.entity.normailize.json.FunctionJsonNormalizeProvider;
import renlanor.ifproxy.sapjco3.linkage.FunctionResolverLogic;
import renlanor.ifproxy.sapjco3.persist.DestinationLoader;
import renlanor.ifproxy.sapjco3.persist.DestinationPropertiesLoader;
import renlanor.ifproxy.sapjco3.persist.JcoFunctionDefinitionPersister;

/**
 * Spring context implementation of {@link TechnicalResolver} for SAP JCo functions.
 */
@Component
public class FunctionResolverSpring implements TechnicalResolver, InitializingBean {

	/**
	 * Protected so subclasses can read or replace the delegate; it stays null until
	 * afterPropertiesSet has run, so no resolver method may be called before that.
	 */
	protected TechnicalResolver logic;

	@Autowired
	protected JcoFunctionDefinitionPersister definitionPersister;

	@Autowired
	protected DestinationLoader destinationLoader;

	@Autowired
	protected DestinationPropertiesLoader destinationPropertiesLoader;

	@Autowired
	protected DestinationProvider destinationProvider;

	@Override
	public void afterPropertiesSet() throws Exception {
		final FunctionResolverLogic logic = new FunctionResolverLogic();
		logic.setDefinitionPersister(definitionPersister);
		// The normalize provider and node creator are created here rather than injected, so each
		// instance of this bean gets its own pair.
		logic.setNormalizeProvider(new FunctionJsonNormalizeProvider());
		logic.setDestinationProvider(destinationProvider);
		logic.setNodeCreator(new FunctionNodeCreator());
		this.logic = logic;
	}

	@Override
	public String getName() {
		return logic.getName();
	}

	@Override
	public boolean canHandle(final TechnicalDefinition technicalDefinition) {
		return logic.canHandle(technicalDefinition);
	}

	@Override
	public boolean exists(final String interfaceDefinitionId) {
		return logic.exists(interfaceDefinitionId);
	}

	@Override
	public TechnicalDefinition retrieve(final String interfaceDefinitionId) {
		return logic.retrieve(interfaceDefinitionId);
	}

	@Override
	public void create(final TechnicalDefinition technicalDefinition) {
		logic.create(technicalDefinition);
	}

	@Override
	public void update(final TechnicalDefinition technicalDefinition) {
		logic.update(technicalDefinition);
	}

	@Override
	public void delete(final String interfaceDefinitionId) {
		logic.delete(interfaceDefinitionId);
	}

	/**
	 * Executors and configurers are produced by the logic object and depend on the collaborators
	 * wired in afterPropertiesSet, so a subclass that swaps logic must supply equivalent
	 * collaborators.
	 */
	@Override
	public TechnicalExecutor createTechnicalExecutor(final TechnicalDefinition technicalDefinition) {
		return logic.createTechnicalExecutor(technicalDefinition);
	}

	@Override
	public TechnicalConfigurer createTechnicalConfigurer(final TechnicalDefinition technicalDefinition) {
		return logic.createTechnicalConfigurer(technicalDefinition);
	}
}
