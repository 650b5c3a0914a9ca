/*
 * Lookup contract for a destination's connection properties at one execution level.
 */
package renlanor.ifproxy.sapjco3.persist;

import java.util.Properties;

import renlanor.ifproxy.core.entity.ExecutionLevel;

public interface DestinationPropertiesLoader {

  public boolean exists(String destinationName,ExecutionLevel level);
  
  public Properties retrieve(String destinationName,ExecutionLevel level);
}
