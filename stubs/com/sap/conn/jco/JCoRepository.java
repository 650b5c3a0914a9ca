/* Stands in for SAP JCo, which no registry serves: only what the project calls (the SAP system is in rt). */
package com.sap.conn.jco;

public interface JCoRepository {

	/**
	 * A fresh function with empty parameter lists, or null for a name the repository does not
	 * hold.
	 */
	JCoFunction getFunction(String functionName) throws JCoException;
}
