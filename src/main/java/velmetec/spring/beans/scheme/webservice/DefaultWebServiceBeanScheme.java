/*
 * Builds WebServicePreferences from a RenlanorPropertiesManager, which must be set through
 * setRenlanorProperties first. Each call creates a new object, sets load-on-startup and then runs
 * it through autowireBean.
 */
package velmetec.spring.beans.scheme.webservice;

import renlanor.webservice.core.WebServicePreferences;

import velmetec.spring.beans.scheme.AutowiredBeanStrategy;
import velmetec.spring.commons.RenlanorPropertiesManager;

public class DefaultWebServiceBeanScheme extends AutowiredBeanStrategy implements WebServiceBeanScheme {

    protected RenlanorPropertiesManager renlanorProperties;

    @Override
    public WebServicePreferences getWebServicePreferences() {
        WebServicePreferences preference = new WebServicePreferences();

        preference.setLoadOnStartup(renlanorProperties.getBoolean("load-on-startup"));

        // autowire preference bean
        preference = (WebServicePreferences)this.autowireBean(preference);

        // Returns the object that autowireBean gave back, cast to WebServicePreferences.
        return preference;
    }

    public void setRenlanorProperties(RenlanorPropertiesManager renlanorProperties) {
        this.renlanorProperties = renlanorProperties;
    }
}
