/* Stands in for SAP JCo's runtime, which no registry serves, and for the SAP system behind it. */
package com.sap.conn.jco.rt;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoRepository;

import java.util.Properties;

/**
 * A destination keeps only its name and asks the provider for its properties each time, so edited
 * properties count without a restart.
 */
class StandInDestination implements JCoDestination {

	private final String name;

	StandInDestination(String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}

	Properties getProperties() throws JCoException {
		return RuntimeEnvironment.getInstance().getDestinationProperties(name);
	}

	/**
	 * The application server host, else the message server host, else null.
	 */
	String getHost() throws JCoException {
		Properties properties = getProperties();
		for (String key : new String[] { "jco.client.ashost", "jco.client.mshost" }) {
			String host = properties.getProperty(key);
			if (host != null && !host.trim().isEmpty()) {
				return host.trim();
			}
		}
		return null;
	}

	@Override
	public void ping() throws JCoException {
		if (getHost() == null) {
			throw new JCoException(String.format("logon to %s failed: neither jco.client.ashost nor jco.client.mshost is set", name));
		}
	}

	/**
	 * Metadata comes over the connection, so the destination must answer first.
	 */
	@Override
	public JCoRepository getRepository() throws JCoException {
		ping();
		return StandInRepository.load();
	}
}
