/* Stands in for SAP JCo's runtime, which no registry serves, and for the SAP system behind it. */
package com.sap.conn.jco.rt;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.ext.DestinationDataProvider;

import java.util.Properties;

/**
 * Holds the one registered destination data provider and makes destinations from its properties.
 */
public class RuntimeEnvironment {

	private static final RuntimeEnvironment instance = new RuntimeEnvironment();

	private DestinationDataProvider destinationDataProvider;

	private RuntimeEnvironment() {
	}

	public static RuntimeEnvironment getInstance() {
		return instance;
	}

	public synchronized boolean isDestinationDataProviderRegistered() {
		return destinationDataProvider != null;
	}

	public synchronized void registerDestinationDataProvider(DestinationDataProvider provider) {
		if (destinationDataProvider != null) {
			throw new IllegalStateException("a destination data provider is already registered");
		}
		destinationDataProvider = provider;
	}

	public synchronized void unregisterDestinationDataProvider(DestinationDataProvider provider) {
		if (destinationDataProvider != provider) {
			throw new IllegalStateException("the destination data provider is not the registered one");
		}
		destinationDataProvider = null;
	}

	synchronized DestinationDataProvider getDestinationDataProvider() {
		return destinationDataProvider;
	}

	/**
	 * The properties are read here once to fail early, and again by every ping and call.
	 */
	public JCoDestination getDestination(String destinationName) throws JCoException {
		StandInDestination destination = new StandInDestination(destinationName);
		destination.getProperties();
		return destination;
	}

	Properties getDestinationProperties(String destinationName) throws JCoException {
		DestinationDataProvider provider = getDestinationDataProvider();
		if (provider == null) {
			throw new JCoException("no destination data provider registered");
		}
		Properties properties;
		try {
			properties = provider.getDestinationProperties(destinationName);
		} catch (RuntimeException ex) {
			throw new JCoException(String.format("destination %s: %s", destinationName, ex.getMessage()), ex);
		}
		if (properties == null) {
			throw new JCoException(String.format("destination %s does not exist", destinationName));
		}
		return properties;
	}
}
