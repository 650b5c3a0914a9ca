/*
 * Composite key for SAPJCO rows, named in the destination entity's @IdClass and holding the tenant
 * ID and destination ID; unlike the other key classes, it also exposes setters.
 */
package velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

/**
 * sapjco 목적지 관리 테이블
 */
public class Sapjco3Destination_PK extends BaseKey {
	
	private static final long serialVersionUID = 1L;

	/* SAPJCO */
	
	private String tenId;

	private String sapjcoId;

	/* Getter / Setter */
	
	public String getTenId() {
		return tenId;
	}

	public void setTenId(String tenId) {
		this.tenId = tenId;
	}

	public String getSapjcoId() {
		return sapjcoId;
	}

	public void setSapjcoId(String sapjcoId) {
		this.sapjcoId = sapjcoId;
	}
	
	/* Constructor */

	public Sapjco3Destination_PK() {
		super();
	}

	/**
	 * Argument order matches the entity's getId, which passes getTenId() first and sapjcoId
	 * second.
	 */
	public Sapjco3Destination_PK(String tenId, String sapjcoId) {
		this.tenId = tenId;
		this.sapjcoId = sapjcoId;
	}

} // end of class
