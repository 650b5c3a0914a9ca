/* Stands in for SAP JCo, which no registry serves: only what the project calls. */
package com.sap.conn.jco.ext;

/**
 * Would receive change events from a provider that supports them; the stand-in sends none.
 */
public interface DestinationDataEventListener {
}
