/* Stands in for SAP JCo, which no registry serves: only what the project calls (the SAP system is in rt). */
package com.sap.conn.jco;

/**
 * Each parameter list is null when the function declares no parameter of that kind.
 */
public interface JCoFunction {

	JCoParameterList getImportParameterList();

	JCoParameterList getExportParameterList();

	JCoParameterList getChangingParameterList();

	JCoParameterList getTableParameterList();

	void execute(JCoDestination destination) throws JCoException;
}
