/*
 * JPA entity for the SAPJCO table, holding one destination ID and its description per row. Its key
 * class pairs the inherited tenant ID with sapjcoId, and getId builds that pair on demand.
 * updateData rewrites both columns and sets the inherited sts field to "U".
 */
package velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

/**
 * sapjco 목적지 관리 테이블
 */
@Entity
@IdClass(Sapjco3Destination_PK.class)
@Table(name = "SAPJCO")
public class Sapjco3DestinationJpaEntity extends BaseEntity {
	
	private static final long serialVersionUID = 1L;

	/* SAPJCO */
	
	@Id
	@Column(name = "SAPJCO_ID")
	private String sapjcoId;

	// Description
	@Column(name = "SAPJCO_EXPLN")
	private String sapjcoExpln;
	
	/* Getter */

	public String getSapjcoId() {
		return sapjcoId;
	}

	public String getSapjcoExpln() {
		return sapjcoExpln;
	}

	/* Constructor */
	
	public Sapjco3DestinationJpaEntity() {
	}

	public Sapjco3DestinationJpaEntity(String sapjcoId, String sapjcoExpln) {
		this.sapjcoId = sapjcoId;
		this.sapjcoExpln = sapjcoExpln;
	}

	/* Updating Data(부분변경) */
	
	public void updateData(String sapjcoId, String sapjcoExpln) {
		this.sapjcoId = sapjcoId;
		this.sapjcoExpln = sapjcoExpln;
		this.sts = "U";
	}

	/* Id(복합기본키) */
	
	@Override
	public Object getId() {
		// Builds a new key on every call from the current tenant and destination ID, so the key
		// reflects any value updateData has since put into sapjcoId.
		return new Sapjco3Destination_PK(getTenId(), sapjcoId);
	}

} // end of class
