/*
 * Serializable Axis SOAP definition type that adds no fields or behaviour to
 * AbstractSoapDefinition.
 */
package renlanor.ifproxy.axis.entity;

import java.io.Serializable;

import renlanor.ifproxy.core.entity.AbstractSoapDefinition;

public class AxisSoapDefinition extends AbstractSoapDefinition implements Serializable {

	private static final long serialVersionUID = -2899709718388983924L;

}
