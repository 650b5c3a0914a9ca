/* Stands in for SAP JCo, which no registry serves: only what the project calls (the SAP system is in rt). */
package com.sap.conn.jco;

import com.sap.conn.jco.rt.RuntimeEnvironment;

public class JCoDestinationManager {

	private JCoDestinationManager() {
	}

	/**
	 * Asks the registered destination data provider for the properties of the name on every
	 * call, so changed properties are taken up at once.
	 */
	public static JCoDestination getDestination(String destinationName) throws JCoException {
		return RuntimeEnvironment.getInstance().getDestination(destinationName);
	}
}
