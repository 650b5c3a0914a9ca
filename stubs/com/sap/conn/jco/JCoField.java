/* Stands in for SAP JCo, which no registry serves: only what the project calls (the SAP system is in rt). */
package com.sap.conn.jco;

/**
 * A view on one field of a record; for a table it reads and writes the current row.
 */
public interface JCoField {

	String getName();

	/**
	 * One of the JCoMetaData.TYPE_* constants.
	 */
	int getType();

	boolean isStructure();

	boolean isTable();

	JCoStructure getStructure();

	JCoTable getTable();

	Object getValue();

	byte[] getByteArray();

	/**
	 * Converts the value to the field's type (text cut to the field length, numbers parsed,
	 * dates read from text).
	 */
	void setValue(Object value);
}
