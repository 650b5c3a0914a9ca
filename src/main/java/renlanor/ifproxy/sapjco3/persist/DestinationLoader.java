/*
 * Lookup contract for a destination by its name.
 */
package renlanor.ifproxy.sapjco3.persist;

import renlanor.ifproxy.sapjco3.entity.Destination;

public interface DestinationLoader {
  public boolean exists(String destinationName);
  
  public Destination retrieve(String destinationName);
}
