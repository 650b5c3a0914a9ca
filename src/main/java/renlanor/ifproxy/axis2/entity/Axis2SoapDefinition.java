/*
 * Axis2 SOAP definition that adds only a fixed serialization version to AbstractSoapDefinition.
 */
package renlanor.ifproxy.axis2.entity;

import java.io.Serializable;

import renlanor.ifproxy.core.entity.AbstractSoapDefinition;

public class Axis2SoapDefinition extends AbstractSoapDefinition implements Serializable {

  private static final long serialVersionUID = 2017955817453220963L;
}
