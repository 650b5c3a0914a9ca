/*
 * Maps one row of the RESTFUL table: a REST resource with its address, description text and
 * authentication setup data, keyed by the inherited tenant id plus restId through
 * RestfulResourceDefinition_PK. RestfulResourcePersisterJpa creates rows with the four-argument
 * constructor and edits loaded rows with updateData, which also marks their status.
 */
package velmetec.ifproxy.restful.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@IdClass(RestfulResourceDefinition_PK.class)
@Table(name = "RESTFUL")
public class RestfulResourceDefinitionJpaEntity extends BaseEntity {
    private static final long serialVersionUID = -2513051028205980774L;

    @Id
    @Column(name = "REST_ID")
    private String restId;

    @Column(name = "REST_EXPLN")
    private String restExpln;

    @Column(name = "REST_ADDR")
    private String restAddr;

    @Column(name = "AUTH_SETUP_DAT")
    private String authSetupDat;

    public String getRestId() {
        return restId;
    }

    public String getRestExpln() {
        return restExpln;
    }

    public String getRestAddr() {
        return restAddr;
    }

    public String getAuthSetupDat() {
        return authSetupDat;
    }

    @Override
    public RestfulResourceDefinition_PK getId() {
        return new RestfulResourceDefinition_PK(this.getTenId(), this.restId);
    };

    public RestfulResourceDefinitionJpaEntity() { }
    public RestfulResourceDefinitionJpaEntity(String restId, String restExpln, String restAddr, String authSetupDat) { 
        this.restId = restId;
        this.restExpln = restExpln;
        this.restAddr = restAddr;
        this.authSetupDat = authSetupDat;
    }
    public void updateData(String restId, String restExpln, String restAddr, String authSetupDat) { 
        this.restId = restId;
        this.restExpln = restExpln;
        this.restAddr = restAddr;
        this.authSetupDat = authSetupDat;
        // Only updates set the status to "U"; creating a row through the constructor leaves sts
        // untouched.
        super.sts = "U";
    }
}
