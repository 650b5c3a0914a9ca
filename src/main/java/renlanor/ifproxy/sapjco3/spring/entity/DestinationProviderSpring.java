/*
 * Exposes the SAP JCo destination provider as a Spring component: once wiring is done it builds a
 * CacheableDestinationProvider from the two injected persisters, then forwards every
 * DestinationProvider call to it unchanged.
 */
package renlanor.ifproxy.sapjco3.spring.entity;

import com.sap.conn.jco.JCoDestination;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.entity.CacheableDestinationProvider;
import renlanor.ifproxy.sapjco3.entity.DestinationProvider;
import renlanor.ifproxy.sapjco3.persist.DestinationPersister;
import renlanor.ifproxy.sapjco3.persist.DestinationPropertiesPersister;

/**
 * {@link DestinationProvider} spring implementation.
 */
@Component
public class DestinationProviderSpring implements DestinationProvider, InitializingBean {

	/**
	 * Set only in afterPropertiesSet; until then it is null, and every delegating method would
	 * throw NullPointerException.
	 */
	private DestinationProvider logic;

	@Autowired
	private DestinationPersister destinationPersister;

	@Autowired
	private DestinationPropertiesPersister destinationPropertiesPersister;

	@Override
	public void afterPropertiesSet() throws Exception {
		final CacheableDestinationProvider logic = new CacheableDestinationProvider();
		// The persisters are handed over as the provider's loaders, so destinations and their
		// properties are read through the same persistence beans that other components autowire.
		logic.setDestinationLoader(destinationPersister);
		logic.setDestinationPropertiesLoader(destinationPropertiesPersister);
		this.logic = logic;
	}

	@Override
	public boolean isEnabled(final String destinationName, final ExecutionLevel level) {
		return logic.isEnabled(destinationName, level);
	}

	@Override
	public void refresh() {
		logic.refresh();
	}

	@Override
	public JCoDestination getDestination(final String destinationName, final ExecutionLevel level) {
		return logic.getDestination(destinationName, level);
	}
}
