/*
 * Contract for supplying WebServicePreferences; DefaultWebServiceBeanScheme builds them from
 * properties.
 */
package velmetec.spring.beans.scheme.webservice;

import renlanor.webservice.core.WebServicePreferences;

public interface WebServiceBeanScheme {

    WebServicePreferences getWebServicePreferences();

}
