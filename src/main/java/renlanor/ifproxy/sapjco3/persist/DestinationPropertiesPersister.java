/*
 * Extends the per-level property lookup with bulk read, write and delete by destination name.
 */
package renlanor.ifproxy.sapjco3.persist;

import java.util.Map;
import java.util.Properties;

import renlanor.ifproxy.core.entity.ExecutionLevel;

public interface DestinationPropertiesPersister extends DestinationPropertiesLoader{
  
  /**
   * Returns one Properties entry per execution level stored for the destination.
   */
  public Map<ExecutionLevel,Properties> retrieveAll(String destinationName);
  
  public void create(String destinationName,ExecutionLevel level, Properties properties);
  
  public void update(String destinationName,ExecutionLevel level, Properties properties);
  
  /**
   * Removes the properties for every level of the destination at once.
   */
  public void deleteAll(String destinationName);

}
