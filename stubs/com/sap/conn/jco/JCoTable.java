/* Stands in for SAP JCo, which no registry serves: only what the project calls (the SAP system is in rt). */
package com.sap.conn.jco;

public interface JCoTable extends JCoRecord {

	int getNumRows();

	/**
	 * Adds an empty row and makes it the current row.
	 */
	void appendRow();

	void setRow(int row);
}
