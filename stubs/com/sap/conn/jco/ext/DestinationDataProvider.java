/* Stands in for SAP JCo, which no registry serves: only what the project calls. */
package com.sap.conn.jco.ext;

import java.util.Properties;

/**
 * Source of the connection properties (jco.client.ashost, jco.client.client, ...) of a destination
 * name.
 */
public interface DestinationDataProvider {

	Properties getDestinationProperties(String destinationName);

	void setDestinationDataEventListener(DestinationDataEventListener listener);

	boolean supportsEvents();
}
