/* Stands in for SAP JCo, which no registry serves: only what the project calls (the SAP system is in rt). */
package com.sap.conn.jco;

/**
 * Common part of parameter lists, structures and tables. A table reads and writes its current
 * row.
 */
public interface JCoRecord {

	JCoFieldIterator getFieldIterator();

	Object getValue(String fieldName);
}
