/*
 * Maps one row of the RESTFUL_ATTR table: a REST attribute linked to an interface by ifId and to a
 * resource by restId, keyed by tenant plus attrId through RestfulDefinition_PK. The tenant and
 * audit fields come from BaseEntity. RestfulPersisterJpa builds instances with the six-argument
 * constructor on create and changes them with updateData on update.
 */
package velmetec.ifproxy.restful.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@IdClass(RestfulDefinition_PK.class)
@Table(name = "RESTFUL_ATTR")
public class RestfulDefinitionJpaEntity extends BaseEntity {
    private static final long serialVersionUID = -9112711158580402263L;

    @Id
    @Column(name = "ATTR_ID")
    private String attrId;

    @Column(name = "ATTR_DAT")
    private String attrDat;

    @Column(name = "ATTR_ADDR_DTL")
    private String attrAddrDtl;

    @Column(name = "ATTR_REQ_METH")
    private String attrReqMeth;

    @Column(name = "IF_ID")
    private String ifId;

    @Column(name = "REST_ID")
    private String restId;


    @Override
    public Object getId() {
        // Pairs the inherited tenant id with attrId, the same two values that RestfulDefinition_PK
        // holds.
        return new RestfulDefinition_PK(this.getTenId(), this.attrId);
    };

    /**
     * JPA needs this no-argument constructor to build instances when it loads rows.
     */
    public RestfulDefinitionJpaEntity() { }
    public RestfulDefinitionJpaEntity(String attrId, String attrDat, String attrAddrDtl, String attrReqMeth, String ifId, String restId) { 
        this.attrId = attrId;
        this.attrDat = attrDat;
        this.attrAddrDtl = attrAddrDtl;
        this.attrReqMeth = attrReqMeth;
        this.ifId = ifId;
        this.restId = restId;
    }
    public void updateData(String attrId, String attrDat, String attrAddrDtl, String attrReqMeth, String ifId, String restId) { 
        this.attrId = attrId;
        this.attrDat = attrDat;
        this.attrAddrDtl = attrAddrDtl;
        this.attrReqMeth = attrReqMeth;
        this.ifId = ifId;
        this.restId = restId;
        // Each update sets the inherited status field to "U"; the constructor does not set it.
        super.sts = "U";
    }
    public String getAttrId() { return attrId; }
    public String getAttrReqMeth() {  return attrReqMeth; }
    public String getAttrDat() {  return attrDat; }
    public String getAttrAddrDtl() {  return attrAddrDtl; }
    public String getIfId() {  return ifId; }
    public String getRestId() {  return restId; }
}
