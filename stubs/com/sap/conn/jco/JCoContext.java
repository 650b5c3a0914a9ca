/* Stands in for SAP JCo, which no registry serves: only what the project calls (the SAP system is in rt). */
package com.sap.conn.jco;

/**
 * Marks a stateful session on a destination. The stand-in SAP system keeps no state between
 * calls, so a session changes nothing; begin only checks that there is a destination.
 */
public class JCoContext {

	private JCoContext() {
	}

	public static void begin(JCoDestination destination) throws JCoException {
		if (destination == null) {
			throw new JCoException("no destination for the session");
		}
	}

	public static void end(JCoDestination destination) throws JCoException {
	}
}
