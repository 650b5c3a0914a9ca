/*
 * Maps one row of the CXF_SETUP table: interface id, WSDL UUID, CXF id and CXF function name, with
 * tenant, status and audit fields inherited from BaseEntity. @IdClass ties it to
 * CxfSoapDefinition_PK, so the key is the inherited tenant id plus ifId. updateData is the only
 * mutator after construction, and it leaves both key parts alone.
 */
package velmetec.ifproxy.cxf3.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@IdClass(CxfSoapDefinition_PK.class)
@Table(name="CXF_SETUP")
public class CxfSoapDefinitionJpaEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name="IF_ID") 	private String ifId;
	@Column(name="WSDL_UUID")	private String wsdlUuid;
	@Column(name="CXF_ID")	private String cxfId;
	@Column(name="CXF_FUNC_NM")	private String cxfFuncNm;
	
	/**
	 * Builds a new key object on every call from the inherited tenant id and ifId, so identity is
	 * never cached on the entity.
	 */
	@Override @SuppressWarnings({ "unchecked", "rawtypes" })
	public CxfSoapDefinition_PK getId() {
		return new CxfSoapDefinition_PK(getTenId(), ifId);
	}
	
	public String getIfId() {
		return ifId;
	}

	public String getWsdlUuid() {
		return wsdlUuid;
	}
	
	public String getCxfId() {
		return cxfId;
	}
	
	public String getCxfFuncNm() {
		return cxfFuncNm;
	}
	
	/**
	 * No-argument constructor that JPA uses when it loads rows.
	 */
	public CxfSoapDefinitionJpaEntity() {
		super();
	}

	/**
	 * Takes no tenant value, so the tenant half of the key is not set here.
	 */
	public CxfSoapDefinitionJpaEntity(String ifId, String wsdlUuid, String cxfId, String cxfFuncNm) {
		super();
		this.ifId = ifId;
		this.wsdlUuid = wsdlUuid;
		this.cxfId = cxfId;
		this.cxfFuncNm = cxfFuncNm;
	}
	
	/**
	 * Overwrites the three non-key columns and marks the inherited status as "U"; the key is
	 * unchanged, so the row keeps its identity.
	 */
	public void updateData(String wsdlUuid, String cxfId, String cxfFuncNm) {
		this.wsdlUuid = wsdlUuid;
		this.cxfId = cxfId;
		this.cxfFuncNm = cxfFuncNm;
		this.sts = "U";
	}
}
