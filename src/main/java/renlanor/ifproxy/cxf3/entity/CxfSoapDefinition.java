package renlanor.ifproxy.cxf3.entity;

import java.io.Serializable;

import renlanor.ifproxy.core.entity.AbstractSoapDefinition;

/**
 * The {@link CxfSoapDefinition} class represents an SOAP definition with jax-ws
 * specification.
 *
 *
 */
public class CxfSoapDefinition extends AbstractSoapDefinition implements
        Serializable {

    /**
     * The unique id for java serialization.
     */
    private static final long serialVersionUID = 8562210986515600514L;

}
