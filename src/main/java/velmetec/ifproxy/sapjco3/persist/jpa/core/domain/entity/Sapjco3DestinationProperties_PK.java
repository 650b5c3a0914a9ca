/*
 * Composite key for SAPJCO_ATTR rows, named in the entity's @IdClass, made of the tenant ID,
 * destination ID and execution level code. Its fields are set only through the three-argument
 * constructor and read through getters.
 */
package velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

/**
 * sapjco 속성 관리 테이블
 */
public class Sapjco3DestinationProperties_PK extends BaseKey {

	private static final long serialVersionUID = 6482906370034319067L;

	/* SAPJCO-ATTR */
	
	private String tenId;

	private String sapjcoId;

	private String sapjcoExecLvlCd;

	/* Getter */
	
	public String getTenId() {
		return tenId;
	}

	public String getSapjcoId() {
		return sapjcoId;
	}

	public String getSapjcoExecLvlCd() {
		return sapjcoExecLvlCd;
	}

	/* Constructor */

	public Sapjco3DestinationProperties_PK() {
		// Leaves all three fields null. JPA needs this form to instantiate the key before it fills
		// in the fields.
		super();
	}

	public Sapjco3DestinationProperties_PK(String tenId, String sapjcoId, String sapjcoExecLvlCd) {
		this.tenId = tenId;
		this.sapjcoId = sapjcoId;
		this.sapjcoExecLvlCd = sapjcoExecLvlCd;
	}

} // end of class
