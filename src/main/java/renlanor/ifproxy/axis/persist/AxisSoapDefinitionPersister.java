/*
 * A storage contract for Axis SOAP definitions keyed by interface definition id: existence check,
 * lookup, insert, update and removal.
 */
package renlanor.ifproxy.axis.persist;

import renlanor.ifproxy.axis.entity.AxisSoapDefinition;

public interface AxisSoapDefinitionPersister {
	boolean exists(String interfaceDefinitionId);
	AxisSoapDefinition retrieve(String interfaceDefinitionId);
	void create(AxisSoapDefinition axisDefinition);
	void update(AxisSoapDefinition axisDefinition);
	void delete(String interfaceDefinitionId);
}
