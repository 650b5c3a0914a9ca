/*
 * Storage contract for CXF SOAP definitions keyed by interface definition id, with an existence
 * check, lookup, create, update and delete.
 */
package renlanor.ifproxy.cxf3.persist;

import renlanor.ifproxy.cxf3.entity.CxfSoapDefinition;

public interface CxfSoapDefinitionPersister {
  boolean exists(String interfaceDefinitionId);

  CxfSoapDefinition retrieve(String interfaceDefinitionId);

  void create(CxfSoapDefinition cxfDefinition);

  void update(CxfSoapDefinition cxfDefinition);

  void delete(String interfaceDefinitionId);
}
