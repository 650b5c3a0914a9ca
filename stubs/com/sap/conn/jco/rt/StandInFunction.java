/* Stands in for SAP JCo's runtime, which no registry serves, and for the SAP system behind it. */
package com.sap.conn.jco.rt;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;

class StandInFunction implements JCoFunction {

	private final String name;

	private final String handler;

	private final StandInRecord importParameterList;

	private final StandInRecord exportParameterList;

	private final StandInRecord changingParameterList;

	private final StandInRecord tableParameterList;

	StandInFunction(String name, String handler, StandInRecord importParameterList, StandInRecord exportParameterList,
		StandInRecord changingParameterList, StandInRecord tableParameterList) {
		this.name = name;
		this.handler = handler;
		this.importParameterList = importParameterList;
		this.exportParameterList = exportParameterList;
		this.changingParameterList = changingParameterList;
		this.tableParameterList = tableParameterList;
	}

	String getName() {
		return name;
	}

	String getHandler() {
		return handler;
	}

	@Override
	public StandInRecord getImportParameterList() {
		return importParameterList;
	}

	@Override
	public StandInRecord getExportParameterList() {
		return exportParameterList;
	}

	@Override
	public StandInRecord getChangingParameterList() {
		return changingParameterList;
	}

	@Override
	public StandInRecord getTableParameterList() {
		return tableParameterList;
	}

	/**
	 * Logs on with the destination's current properties, then lets the SAP system compute the
	 * exports, changing values and tables from the imports.
	 */
	@Override
	public void execute(JCoDestination destination) throws JCoException {
		destination.ping();
		SapSystem.run(this, (StandInDestination) destination);
	}
}
