/*
 * Supplies JCo with connection properties and keeps pinged JCo destinations in memory. On
 * construction it registers itself as JCo's destination data provider. When getDestination asks
 * JCoDestinationManager for a destination keyed "name::level", JCo calls back into
 * getDestinationProperties, which splits the key and reads the properties from the two loaders.
 * The cache map is guarded by one lock shared by getDestination and refresh.
 */
package renlanor.ifproxy.sapjco3.entity;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;
import com.sap.conn.jco.rt.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.persist.DestinationLoader;
import renlanor.ifproxy.sapjco3.persist.DestinationPropertiesLoader;

public class CacheableDestinationProvider implements DestinationProvider, DestinationDataProvider {

    private DestinationLoader destinationLoader;

    private DestinationPropertiesLoader destinationPropertiesLoader;

    /**
     * Guards destinationCache, a plain HashMap that is only touched while this lock is held.
     */
    private final Lock lock = new ReentrantLock();

    /**
     * Keyed by destination name and level joined with "::", and holds only destinations whose ping
     * succeeded.
     */
    private final Map<String, JCoDestination> destinationCache = new HashMap<String, JCoDestination>();

    public CacheableDestinationProvider() {
        try {
            // JCo allows only one registered provider, so an existing one is fetched reflectively and replaced
            if (Environment.isDestinationDataProviderRegistered()) {
                // Environment keeps its runtime in a field named self, which is read with access
                // checks turned off; the runtime's getDestinationDataProvider method is invoked
                // the same way to obtain the provider to unregister.
                Field self = Environment.class.getDeclaredField("self");
                self.setAccessible(true);
                RuntimeEnvironment enviroment = (RuntimeEnvironment)self.get(Environment.class);
                Method getDestinationDataProvider = RuntimeEnvironment.class.getDeclaredMethod("getDestinationDataProvider");
                getDestinationDataProvider.setAccessible(true);
                DestinationDataProvider provider = (DestinationDataProvider)getDestinationDataProvider.invoke(enviroment);
                Environment.unregisterDestinationDataProvider(provider);
            }
            Environment.registerDestinationDataProvider(this);
        } catch (Throwable ex) {
            // Any failure, including reflection errors, is rethrown unchecked, so construction
            // fails rather than leaving the object unregistered.
            throw new RuntimeException(ex);
        }
    }

    /**
     * A destination counts as enabled only when properties exist for the level and
     * jco.client.ashost or jco.client.mshost is non-blank; for example, ashost "  " with mshost
     * unset gives false.
     */
    public boolean isEnabled(String destinationName, ExecutionLevel level) {
        if (!destinationPropertiesLoader.exists(destinationName, level)) {
            return false;
        }
        Properties properties = destinationPropertiesLoader.retrieve(destinationName, level);
        // FIXME hard coded...
        String ashost = properties.getProperty("jco.client.ashost");
        String mshost = properties.getProperty("jco.client.mshost");
        if ((ashost != null && !(ashost.trim().equals(""))) || (mshost != null && !(mshost.trim().equals("")))) {
            return true;
        }
        return false;
    }

    /**
     * Only drops the cached destinations; the next getDestination call fetches and pings them
     * again.
     */
    public void refresh() {
        lock.lock();
        try {
            destinationCache.clear();
        } finally {
            lock.unlock();
        }
    }

    public JCoDestination getDestination(String destinationName, ExecutionLevel level) {
        // A null name returns null without taking the lock or calling JCo.
        if (destinationName == null) {
            return null;
        }
        lock.lock();
        try {
            // For a name "A01", the key is "A01::" followed by the level's string form, which
            // getDestinationProperties later splits apart again.
            String destinationNameAndExecutionLevel = destinationName + "::" + level;

            if(destinationCache.containsKey(destinationNameAndExecutionLevel)) {
                return destinationCache.get(destinationNameAndExecutionLevel);
            } else {
                try {
                    // JCo asks the registered provider, this object, for the properties of this
                    // key. The ping makes an unreachable system fail here, before anything is
                    // cached, and the lock stays held during it, so other callers wait.
                    JCoDestination jcoDestination = JCoDestinationManager.getDestination(destinationNameAndExecutionLevel);
                    jcoDestination.ping();
                    destinationCache.put(destinationNameAndExecutionLevel, jcoDestination);
                    return jcoDestination;
                } catch (JCoException e) {
                    // A failed lookup or ping is rethrown unchecked and leaves the cache
                    // unchanged.
                    throw new RuntimeException(e);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public Properties getDestinationProperties(String destinationNameAndExecutionLevel) {
        // The key must be a name, then "::", then an ExecutionLevel constant name; valueOf throws
        // for anything else.
        String[] names = destinationNameAndExecutionLevel.split("::");
        String destinationName = names[0];
        ExecutionLevel level = ExecutionLevel.valueOf(names[1]);
        // A missing destination and a destination lacking properties for the level raise different
        // messages.
        if (destinationLoader.exists(destinationName)) {
            if (destinationPropertiesLoader.exists(destinationName, level)) {
                return destinationPropertiesLoader.retrieve(destinationName, level);
            } else {
                throw new RuntimeException(String.format("Destination Properties not exists [%s, %s]", destinationName, level));
            }
        }
        throw new RuntimeException(String.format("Destination not exists [%s]", destinationName));
    }

    /**
     * The listener is discarded, matching supportsEvents reporting false.
     */
    public void setDestinationDataEventListener(DestinationDataEventListener destinationDataEventListener) {
    }

    public boolean supportsEvents() {
        return false;
    }

    /**
     * Both loaders start null and must be set before isEnabled is called or any lookup reaches
     * getDestinationProperties.
     */
    public void setDestinationLoader(DestinationLoader destinationLoader) {
        this.destinationLoader = destinationLoader;
    }

    public void setDestinationPropertiesLoader(DestinationPropertiesLoader destinationPropertiesLoader) {
        this.destinationPropertiesLoader = destinationPropertiesLoader;
    }

}
