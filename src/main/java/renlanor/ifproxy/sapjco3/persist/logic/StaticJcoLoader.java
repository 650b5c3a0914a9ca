/*
 * Serves destinations and their per-level properties from a fixed in-memory set of definitions
 * given at construction. The constructor indexes each definition by its destination's sapjcoId.
 * Lookups by name then either return that destination or delegate to the definition's
 * getProperties for the level.
 */
package renlanor.ifproxy.sapjco3.persist.logic;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.entity.Destination;
import renlanor.ifproxy.sapjco3.persist.DestinationLoader;
import renlanor.ifproxy.sapjco3.persist.DestinationPropertiesLoader;

public class StaticJcoLoader implements DestinationLoader, DestinationPropertiesLoader {

    /**
     * Keyed by sapjcoId. A later definition with the same id replaces an earlier one.
     */
    final Map<String, StaticJcoDestinationDefinition> definitions = new HashMap<>();

    public StaticJcoLoader(Collection<StaticJcoDestinationDefinition> definitions) {
        
        for (StaticJcoDestinationDefinition definition : definitions) {
            this.definitions.put(definition.getDestination().getSapjcoId(), definition);
        }
    }
    
    @Override
    public boolean exists(String destinationName) {
        return definitions.containsKey(destinationName);
    }

    @Override
    public Destination retrieve(String destinationName) {
        // An unknown name throws NullPointerException here, whereas the two-argument retrieve
        // returns null, so check exists first.
        return definitions.get(destinationName).getDestination();
    }

    @Override
    public boolean exists(String destinationName, ExecutionLevel level) {
        
        if (!definitions.containsKey(destinationName))
            return false;

        StaticJcoDestinationDefinition def = definitions.get(destinationName);
        
        // True only when the name is known and that level's Properties is non-null.
        return def.getProperties(level) != null;
    }

    @Override
    public Properties retrieve(String destinationName, ExecutionLevel level) {

        if (!definitions.containsKey(destinationName)) 
            return null;
        
        StaticJcoDestinationDefinition def = definitions.get(destinationName);
        
        return def.getProperties(level);
    }


}
