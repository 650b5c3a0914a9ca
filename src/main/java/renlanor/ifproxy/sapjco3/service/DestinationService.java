/*
 * Operations to create, change, delete and look up destinations, and to read and store their
 * connection properties for each execution level.
 */
package renlanor.ifproxy.sapjco3.service;

import java.util.Collection;
import java.util.Properties;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.entity.Destination;

public interface DestinationService {
    void create(Destination destination);
    void update(Destination destination);
    void delete(String name);
    Destination retrieve(String name);
    Collection<Destination> retrieveAll(String searchDestinationName);
    Properties getProperties(String name, ExecutionLevel executionLevel);
    void saveProperties(String name, ExecutionLevel level, Properties props);
}
