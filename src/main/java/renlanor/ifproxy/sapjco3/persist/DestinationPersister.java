/*
 * Extends the destination lookup with listing and write operations.
 */
package renlanor.ifproxy.sapjco3.persist;

import java.util.Collection;

import renlanor.ifproxy.sapjco3.entity.Destination;

public interface DestinationPersister extends DestinationLoader{
  /**
   * Returns every destination row that matches the given name, not every destination.
   */
  public Collection<Destination> retrieveAll(String destinationName);
  
  public void create(Destination destination);
  
  public void update(Destination destination);
  
  public void delete(String destinationName);
}
