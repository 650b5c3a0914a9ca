/*
 * Contract for checking, clearing and fetching JCo destinations by name and execution level.
 */
package renlanor.ifproxy.sapjco3.entity;

import com.sap.conn.jco.JCoDestination;

import renlanor.ifproxy.core.entity.ExecutionLevel;

public interface DestinationProvider {

    public boolean isEnabled(String destinationName, ExecutionLevel level);

	public void refresh();

	public JCoDestination getDestination(String destinationName, ExecutionLevel level);
}
