/* Stands in for SAP JCo, which no registry serves: only what the project calls (the SAP system is in rt). */
package com.sap.conn.jco;

public interface JCoDestination {

	/**
	 * Fails like a refused logon when the destination names no application or message server.
	 */
	void ping() throws JCoException;

	JCoRepository getRepository() throws JCoException;
}
