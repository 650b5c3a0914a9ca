package renlanor.ifproxy.cxf3.entity;

import renlanor.ifproxy.core.entity.AbstractSoapConfigurer;

/**
 * The {@link CxfSoapConfigurer} class represents an SOAP configurer with jax-ws
 * specification.<br>
 *
 */
public class CxfSoapConfigurer extends AbstractSoapConfigurer {

}
