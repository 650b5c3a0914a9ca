/*
 * Storage contract for Axis2 SOAP definitions keyed by interface definition id, offering existence
 * check, lookup, insert, update and delete.
 */
package renlanor.ifproxy.axis2.persist;

import renlanor.ifproxy.axis2.entity.Axis2SoapDefinition;

public interface Axis2SoapDefinitionPersister {

    boolean exists(String interfaceDefinitionId);

    Axis2SoapDefinition retrieve(String interfaceDefinitionId);

    void create(Axis2SoapDefinition axis2Definition);

    void update(Axis2SoapDefinition axis2Definition);

    void delete(String interfaceDefinitionId);
}
