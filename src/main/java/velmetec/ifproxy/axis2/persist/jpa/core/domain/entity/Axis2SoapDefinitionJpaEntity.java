/*
 * Maps one row of the AXIS2_SETUP table, keeping a WSDL UUID, an interface id and an interface
 * method id for each tenant and interface id. Its composite key, declared through
 * Axis2SoapDefinition_PK, joins the tenant id inherited from BaseEntity with ifId.
 */
package velmetec.ifproxy.axis2.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@IdClass(Axis2SoapDefinition_PK.class)
@Table(name = "AXIS2_SETUP")
public class Axis2SoapDefinitionJpaEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "IF_ID")
	private String ifId; // 인터페이스ID
	@Column(name = "WSDL_UUID")
	private String wsdlUuid; // WSDL UUID
	@Column(name = "AXIS2_ID")
	private String axis2Id; // 인터페이스 아이디
	@Column(name = "AXIS2_FUNC_NM")
	private String axis2FuncNm; // 인터페이스 메소드 아이디

	/**
	 * Returns a new key object on each call, built from the inherited tenant id and ifId.
	 */
	@Override
	public Axis2SoapDefinition_PK getId() {
		return new Axis2SoapDefinition_PK(getTenId(), ifId);
	}

	public String getIfId() {
		return ifId;
	}

	public String getWsdlUuid() {
		return wsdlUuid;
	}

	public String getAxis2Id() {
		return axis2Id;
	}

	public String getAxis2FuncNm() {
		return axis2FuncNm;
	}

	public Axis2SoapDefinitionJpaEntity() {
	}

	public Axis2SoapDefinitionJpaEntity(String ifId, String wsdlUuid,
			String axis2Id, String axis2FuncNm) {
		this.ifId = ifId;
		this.wsdlUuid = wsdlUuid;
		this.axis2Id = axis2Id;
		this.axis2FuncNm = axis2FuncNm;
	}

	/**
	 * Keeps ifId, so the key is unchanged, and marks the row by setting the inherited sts column
	 * to U.
	 */
	public void updateData(String wsdlUuid, String axis2Id, String axis2FuncNm) {
		this.wsdlUuid = wsdlUuid;
		this.axis2Id = axis2Id;
		this.axis2FuncNm = axis2FuncNm;

		sts = "U";
	}

}
