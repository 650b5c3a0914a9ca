/* Stands in for SAP JCo, which no registry serves: only what the project calls (the SAP system is in rt). */
package com.sap.conn.jco;

public interface JCoListMetaData extends JCoMetaData {
}
