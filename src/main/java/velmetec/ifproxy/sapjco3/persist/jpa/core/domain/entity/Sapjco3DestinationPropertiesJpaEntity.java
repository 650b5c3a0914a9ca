/*
 * JPA entity for SAPJCO_ATTR, storing a block of properties text per destination and execution
 * level code. The key class combines the inherited tenant ID with sapjcoId and sapjcoExecLvlCd,
 * and getId assembles that key from the current fields. The data column is a @Lob, so it is mapped
 * as a large object rather than a bounded string. updateData replaces the level code and the data,
 * leaves sapjcoId unchanged, and sets sts to "U".
 */
package velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Lob;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

/**
 * sapjco 속성 관리 테이블
 */
@Entity
@IdClass(Sapjco3DestinationProperties_PK.class)
@Table(name = "SAPJCO_ATTR")
public class Sapjco3DestinationPropertiesJpaEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/* SAPJCO */
	
	@Id
	@Column(name = "SAPJCO_ID")
	private String sapjcoId;
	
	@Id
	@Column(name = "SAPJCO_EXEC_LVL_CD")
	private String sapjcoExecLvlCd;
	
	// sapjco properties data
	@Lob
	@Column(name = "SAPJCO_ATTR_DAT")
	private String sapjcoAttrDat;

	/* Getter */
	
	public String getSapjcoId() {
		return sapjcoId;
	}

	public String getSapjcoExecLvlCd() {
		return sapjcoExecLvlCd;
	}

	public String getSapjcoAttrDat() {
		return sapjcoAttrDat;
	}
	
	/* Constructor */

	public Sapjco3DestinationPropertiesJpaEntity() {
		super();
	}

	public Sapjco3DestinationPropertiesJpaEntity(String sapjcoId, String sapjcoExecLvlCd, String sapjcoAttrDat) {
		this.sapjcoId = sapjcoId;
		this.sapjcoExecLvlCd = sapjcoExecLvlCd;
		this.sapjcoAttrDat = sapjcoAttrDat;
	}

	/* Updating Data(부분변경) */
	
	public void updateData(String sapjcoExecLvlCd, String sapjcoAttrDat) {
		this.sapjcoExecLvlCd = sapjcoExecLvlCd;
		this.sapjcoAttrDat = sapjcoAttrDat;
		this.sts = "U";
	}

	/* Id(복합기본키) */
	
	@Override
	public Sapjco3DestinationProperties_PK getId() {
		// Narrows the return type to the key class, so callers get the typed key without a cast.
		return new Sapjco3DestinationProperties_PK(getTenId(), sapjcoId, sapjcoExecLvlCd);
	}

} // end of class
