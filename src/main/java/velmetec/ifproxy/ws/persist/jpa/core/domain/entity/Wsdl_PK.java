/*
 * Composite key pairing a tenant id with a WSDL uuid. It is WsdlJpaEntity's id class and
 * WsdlRepository's id type, so its field names must match the entity's key attributes.
 */
package velmetec.ifproxy.ws.persist.jpa.core.domain.entity;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

public class Wsdl_PK extends BaseKey {

    private static final long serialVersionUID = 1L;

    private String tenId;
    private String wsdlUuid;

    public String getTenId() {
        return tenId;
    }

    public String getWsdlUuid() {
        return wsdlUuid;
    }

    public Wsdl_PK() { }

    public Wsdl_PK(String tenId, String wsdlUuid) {
        this.tenId = tenId;
        this.wsdlUuid = wsdlUuid;
    }
}
