/*
 * Persistence contract for function definitions, keyed by interface definition id, with one extra
 * removal by name.
 */
package renlanor.ifproxy.sapjco3.persist;

import renlanor.ifproxy.sapjco3.entity.FunctionDefinition;

public interface JcoFunctionDefinitionPersister {
  
  public boolean exists(String interfaceDefinitionId);
  
  public FunctionDefinition retrieve(String interfaceDefinitionId);
  
  public void create(FunctionDefinition functionDefinition);
  
  public void update(FunctionDefinition functionDefinition);
  
  public void delete(String interfaceDefinitionId);
  
  /**
   * Keyed by name rather than interface definition id.
   */
  public void deleteByName(String name);
  
}
