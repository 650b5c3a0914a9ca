/* Stands in for SAP JCo, which no registry serves: only what the project calls (the SAP system is in rt). */
package com.sap.conn.jco;

public interface JCoMetaData {

	static final int TYPE_CHAR = 0;
	static final int TYPE_DATE = 1;
	static final int TYPE_BYTE = 4;
	static final int TYPE_NUM = 6;
	static final int TYPE_FLOAT = 7;
	static final int TYPE_INT = 8;
	static final int TYPE_STRING = 29;
	static final int TYPE_XSTRING = 30;

	int getFieldCount();

	String getName(int index);

	boolean isStructure(int index);

	boolean isTable(int index);

	/**
	 * The fields of a structure or of a table row; null for a plain field.
	 */
	JCoRecordMetaData getRecordMetaData(int index);
}
