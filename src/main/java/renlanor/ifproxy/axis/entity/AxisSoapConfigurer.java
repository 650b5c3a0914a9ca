/*
 * Axis-specific configurer type that adds nothing to AbstractSoapConfigurer.
 */
package renlanor.ifproxy.axis.entity;

import renlanor.ifproxy.core.entity.AbstractSoapConfigurer;

public class AxisSoapConfigurer extends AbstractSoapConfigurer {

}
