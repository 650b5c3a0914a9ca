/*
 * Maps one row of the AXIS_SETUP table, holding a WSDL UUID, an AXIS id and an AXIS function name
 * for each tenant and interface id. The key is composite and declared through
 * AxisSoapDefinition_PK: it pairs the tenant id inherited from BaseEntity with ifId.
 */
package velmetec.ifproxy.axis.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@IdClass(AxisSoapDefinition_PK.class)
@Table(name = "AXIS_SETUP")
public class AxisSoapDefinitionJpaEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "IF_ID")
	private String ifId; // 인터페이스ID
	@Column(name = "WSDL_UUID")
	private String wsdlUuid; // WSDL UUID
	@Column(name = "AXIS_ID")
	private String axisId; // AXIS ID
	@Column(name = "AXIS_FUNC_NM")
	private String axisFuncNm; // AXIS 함수명

	/**
	 * Builds a new key object on each call from the inherited tenant id and ifId.
	 */
	@Override
	public AxisSoapDefinition_PK getId() {
		return new AxisSoapDefinition_PK(getTenId(), ifId);
	}

	public String getIfId() {
		return ifId;
	}

	public String getWsdlUuid() {
		return wsdlUuid;
	}

	public String getAxisId() {
		return axisId;
	}

	public String getAxisFuncNm() {
		return axisFuncNm;
	}

	public AxisSoapDefinitionJpaEntity() {
	}

	public AxisSoapDefinitionJpaEntity(String ifId, String wsdlUuid, String axisId, String axisFuncNm) {
		this.ifId = ifId;
		this.wsdlUuid = wsdlUuid;
		this.axisId = axisId;
		this.axisFuncNm = axisFuncNm;
	}

	/**
	 * Leaves ifId untouched, so the key stays the same, and sets the inherited sts column to U
	 * together with the new values.
	 */
	public void updateData(String wsdlUuid, String axisId, String axisFuncNm) {
		this.wsdlUuid = wsdlUuid;
		this.axisId = axisId;
		this.axisFuncNm = axisFuncNm;

		sts = "U";
	}

}
