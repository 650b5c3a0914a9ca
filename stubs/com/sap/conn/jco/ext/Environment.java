/* Stands in for SAP JCo, which no registry serves: only what the project calls. */
package com.sap.conn.jco.ext;

import com.sap.conn.jco.rt.RuntimeEnvironment;

/**
 * Registration of the single destination data provider, kept by the runtime in "self".
 */
public class Environment {

	private static final RuntimeEnvironment self = RuntimeEnvironment.getInstance();

	private Environment() {
	}

	public static boolean isDestinationDataProviderRegistered() {
		return self.isDestinationDataProviderRegistered();
	}

	/**
	 * Throws IllegalStateException while another provider is registered.
	 */
	public static void registerDestinationDataProvider(DestinationDataProvider provider) {
		self.registerDestinationDataProvider(provider);
	}

	/**
	 * Throws IllegalStateException unless the provider is the registered one.
	 */
	public static void unregisterDestinationDataProvider(DestinationDataProvider provider) {
		self.unregisterDestinationDataProvider(provider);
	}
}
