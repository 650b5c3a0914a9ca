/*
 * Describes one destination together with a separate Properties set for each of four execution
 * levels. getProperties picks the set that matches a level. StaticJcoLoader indexes these
 * definitions by getDestination().getSapjcoId() and treats a null set as "no properties for that
 * level".
 */
package renlanor.ifproxy.sapjco3.persist.logic;

import java.util.Properties;

import lombok.ToString;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.entity.Destination;

@ToString
public class StaticJcoDestinationDefinition {

    /**
     * Its sapjcoId is the lookup key in StaticJcoLoader, so it must be set before the definition
     * is passed to that constructor.
     */
    private Destination destination;
    private Properties testProperties;
    private Properties developmentProperties;
    private Properties stagingProperties;
    private Properties productionProperties;
    
    /**
     * For example, getProperties(Staging) returns stagingProperties. The result is null when that
     * level's field was never set, and for any level outside the four cases. A null level throws
     * NullPointerException from the switch.
     */
    public Properties getProperties(final ExecutionLevel level) {
        Properties properties = null;
        switch (level) {
        case Development:
            properties = developmentProperties;
            break;
        case Production:
            properties = productionProperties;
            break;
        case Staging:
            properties = stagingProperties;
            break;
        case Test:
            properties = testProperties;
            break;
        default:
            break;
        }
        return properties;
    }
    
    public Destination getDestination() {
        return destination;
    }

    public Properties getTestProperties() {
        return testProperties;
    }

    public Properties getDevelopmentProperties() {
        return developmentProperties;
    }

    public Properties getStagingProperties() {
        return stagingProperties;
    }

    public Properties getProductionProperties() {
        return productionProperties;
    }
    
    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public void setTestProperties(Properties testProperties) {
        this.testProperties = testProperties;
    }

    public void setDevelopmentProperties(Properties developmentProperties) {
        this.developmentProperties = developmentProperties;
    }

    public void setStagingProperties(Properties stagingProperties) {
        this.stagingProperties = stagingProperties;
    }

    public void setProductionProperties(Properties productionProperties) {
        this.productionProperties = productionProperties;
    }

}
