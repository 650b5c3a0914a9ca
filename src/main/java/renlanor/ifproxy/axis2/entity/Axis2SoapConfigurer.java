/*
 * Axis2 SOAP configurer that adds nothing to the inherited AbstractSoapConfigurer.
 */
package renlanor.ifproxy.axis2.entity;

import renlanor.ifproxy.core.entity.AbstractSoapConfigurer;

public class Axis2SoapConfigurer extends AbstractSoapConfigurer {

}
