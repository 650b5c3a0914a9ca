/*
 * JPA entity for SAPJCO_RFC, linking an interface ID to a destination ID and to the name of the
 * RFC function called on the SAP system. Its key is the inherited tenant ID plus ifId, and
 * sapjcoId is an ordinary column outside that key. updateData changes the destination and the
 * function name but never ifId, then sets sts to "U".
 */
package velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

/**
 * sapjco 원격 함수 관리 테이블
 */
@Entity
@IdClass(Sapjco3FunctionDefinition_PK.class)
@Table(name = "SAPJCO_RFC")
public class Sapjco3FunctionDefinitionJpaEntity extends BaseEntity {
	
	private static final long serialVersionUID = 1L;
	
	/* SAPJCO_RFC */
	
	@Id
	@Column(name = "IF_ID")
	private String ifId;
	
	@Column(name = "SAPJCO_ID")
	private String sapjcoId;
	
	// SAP system source RFC function name
	@Column(name = "SAPJCO_RFC_FUNCNM")
	private String sapjcoRfcFuncnm;
	
	/* Getter */
	
	public String getIfId() {
		return ifId;
	}

	public String getSapjcoId() {
		return sapjcoId;
	}

	public String getSapjcoRfcFuncnm() {
		return sapjcoRfcFuncnm;
	}
	
	/* Constructor */
	
	public Sapjco3FunctionDefinitionJpaEntity() {
	}

	public Sapjco3FunctionDefinitionJpaEntity(String ifId, String sapjcoId, String sapjcoRfcFuncnm) {
		this.ifId = ifId;
		this.sapjcoId = sapjcoId;
		this.sapjcoRfcFuncnm = sapjcoRfcFuncnm;
	}

	/* Updating Data(부분변경) */
	
	public void updateData(String sapjcoId, String sapjcoRfcFuncnm) {
		this.sapjcoId = sapjcoId;
		this.sapjcoRfcFuncnm = sapjcoRfcFuncnm;
		this.sts = "U";
	}
	
	/* Id(복합기본키) */

	@Override
	public Object getId() {
		// Follows the argument order of the key class constructor, with the tenant first and the
		// interface ID second.
		return new Sapjco3FunctionDefinition_PK(getTenId(), getIfId());
	}

} // end of class
