/*
 * Holds the default properties for JCo destinations as a technical setting, exposed through a
 * getter and setter and printed by toString.
 */
package renlanor.ifproxy.sapjco3;

import java.util.Properties;

import renlanor.ifproxy.core.TechnicalSetting;

public class SapJco3Setting implements TechnicalSetting {

    /**
     * Starts as an empty Properties, so the getter returns a usable object until the setter swaps
     * in another reference.
     */
    private Properties defaultDestinationProperties = new Properties();
    
    public SapJco3Setting() {
    }

    public Properties getDefaultDestinationProperties() {
        return defaultDestinationProperties;
    }

    public void setDefaultDestinationProperties(Properties defaultDestinationProperties) {
        this.defaultDestinationProperties = defaultDestinationProperties;
    }

    @Override
    public String toString() {
        return "SapJco3Setting(" +
               "defaultDestinationProperties=" + getDefaultDestinationProperties() + 
               ")";
    }
}
