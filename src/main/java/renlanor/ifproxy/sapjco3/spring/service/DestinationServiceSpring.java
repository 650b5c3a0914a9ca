/*
 * Offers destination management as a Spring service. Once its five collaborators are injected,
 * afterPropertiesSet builds a DestinationServiceLogic holding the destination and properties
 * persisters, the JCo function definition persister, the DestinationProvider and the
 * SapJco3Setting. Every DestinationService method then forwards its arguments and result to that
 * object unchanged.
 */
package renlanor.ifproxy.sapjco3.spring.service;

import java.util.Collection;
import java.util.Properties;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.SapJco3Setting;
import renlanor.ifproxy.sapjco3.entity.Destination;
import renlanor.ifproxy.sapjco3.entity.DestinationProvider;
import renlanor.ifproxy.sapjco3.persist.DestinationPersister;
import renlanor.ifproxy.sapjco3.persist.DestinationPropertiesPersister;
import renlanor.ifproxy.sapjco3.persist.JcoFunctionDefinitionPersister;
import renlanor.ifproxy.sapjco3.service.DestinationService;
import renlanor.ifproxy.sapjco3.service.logic.DestinationServiceLogic;

/**
 * {@link DestinationService} spring implementation.
 */
@Service
public class DestinationServiceSpring implements DestinationService, InitializingBean {

	/**
	 * Null until afterPropertiesSet; Spring calls that method after field injection, so all five
	 * autowired fields are set when the logic object is built.
	 */
	private DestinationService logic;

	@Autowired
	private DestinationPersister destinationPersister;

	@Autowired
	private DestinationPropertiesPersister destinationPropertiesPersister;

	@Autowired
	private JcoFunctionDefinitionPersister jcoFunctionDefinitionPersister;

	@Autowired
	private SapJco3Setting sapJco3Setting;

	@Autowired
	private DestinationProvider destinationProvider;

	@Override
	public void afterPropertiesSet() throws Exception {
		final DestinationServiceLogic logic = new DestinationServiceLogic();
		logic.setDestinationPersister(destinationPersister);
		logic.setDestinationPropertiesPersister(destinationPropertiesPersister);
		logic.setJcoFunctionDefinitionPersister(jcoFunctionDefinitionPersister);
		// Passing in the autowired DestinationProvider bean, rather than constructing a new
		// provider, lets the logic share one provider instance with the other components that
		// autowire it.
		logic.setDestinationProvider(destinationProvider);
		logic.setSapJco3Setting(sapJco3Setting);
		this.logic = logic;
	}

	@Override
	public void create(final Destination destination) {
		logic.create(destination);
	}

	@Override
	public void update(final Destination destination) {
		logic.update(destination);
	}

	@Override
	public void delete(final String name) {
		logic.delete(name);
	}

	@Override
	public Destination retrieve(final String name) {
		return logic.retrieve(name);
	}

	@Override
	public Collection<Destination> retrieveAll(final String keyword) {
		return logic.retrieveAll(keyword);
	}

	/**
	 * Properties are addressed by both destination name and ExecutionLevel, and both values are
	 * passed through untouched to the logic object.
	 */
	@Override
	public Properties getProperties(final String name, final ExecutionLevel level) {
		return logic.getProperties(name, level);
	}

	@Override
	public void saveProperties(final String name, final ExecutionLevel level, final Properties properties) {
		logic.saveProperties(name, level, properties);
	}
}
