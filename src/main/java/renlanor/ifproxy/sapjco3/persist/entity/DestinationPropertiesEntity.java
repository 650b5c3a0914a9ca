/*
 * Holds one destination's connection properties for one execution level in two forms: a JSON
 * string, which is the stored field, and a transient java.util.Properties copy. onPostLoad parses
 * the string into the copy, and onPrePersistAndUpdate writes the copy back to the string. The two
 * forms only agree after one of these hooks or set() has run. getProps ignores the copy and parses
 * the string on every call.
 */
package renlanor.ifproxy.sapjco3.persist.entity;

import com.google.gson.Gson;

import java.util.Properties;

import renlanor.ifproxy.core.entity.ExecutionLevel;

public class DestinationPropertiesEntity {
    
    private String destinationName;
    private ExecutionLevel executionLevel;
    private String properties;
    
    /**
     * Transient, so only the string form is serialized. It starts as an empty Properties until
     * onPostLoad or set replaces it.
     */
    transient Properties propertiesData = new Properties();
    
    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getDestinationName() {
        return destinationName;
    }
    
    public void setExecutionLevel(ExecutionLevel executionLevel) {
        this.executionLevel = executionLevel;
    }

    public ExecutionLevel getExecutionLevel() {
        return executionLevel;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getProperties() {
        return properties;
    }
    
    void onPostLoad() {
        Gson gson = new Gson();
        // The target type comes from the current value's runtime class. If properties is null,
        // Gson returns null, and propertiesData becomes null.
        propertiesData = gson.fromJson(properties, propertiesData.getClass());
    }
    
    void onPrePersistAndUpdate() {
        Gson gson = new Gson();
        properties = gson.toJson(propertiesData);
    }

    public Properties get() {
        return propertiesData;
    }
    
    public Properties getProps() {
        Gson gson = new Gson();
        
        // The text "{}" is answered without Gson, with a new empty Properties.
        if (properties.equals("{}"))
            return new Properties();
        
        // JSON, as set() and the JPA persister write it, is read as it is
        if (properties.startsWith("{\""))
            return gson.fromJson(properties, propertiesData.getClass());
        
        // quote the values of a "{key=value, ...}" string so it can be read as JSON; the stored
        // text stays as it is
        String json = properties.replaceAll("=", "=\"");
        // For example, "{a=1, b=2}" becomes "{a=\"1, b=\"2}", then "{a=\"1\", b=\"2}". The next
        // line makes it "{a=\"1\", b=\"2\"}", which Gson reads with unquoted keys.
        json = json.replaceAll(",", "\",");
        json = json.replaceAll("}", "\"}");
        return gson.fromJson(json, propertiesData.getClass());
    }

    /**
     * Keeps the given instance itself, so get() returns it. The JSON string is rewritten at once
     * instead of waiting for onPrePersistAndUpdate.
     */
    public void set(Properties properties) {
        propertiesData = properties;

        Gson gson = new Gson();
        
        this.properties = gson.toJson(propertiesData);
    }
    
}
