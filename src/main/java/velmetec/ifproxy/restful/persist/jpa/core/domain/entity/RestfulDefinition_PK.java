/*
 * Holds the composite key of a RESTFUL_ATTR row, made of the tenant id and attrId;
 * RestfulPersisterJpa passes it to findById and existsById, and the entity declares it as its
 * IdClass.
 */
package velmetec.ifproxy.restful.persist.jpa.core.domain.entity;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

public class RestfulDefinition_PK extends BaseKey {
    private static final long serialVersionUID = -2295374143789660273L;

    private String tenId;
    private String attrId;

    public RestfulDefinition_PK() { }
    public RestfulDefinition_PK(String tenId, String attrId) {
        this.tenId = tenId;
        this.attrId = attrId;
    }

    public String getTenId() { return tenId; }
    public String getAttrId() { return attrId; }
}
