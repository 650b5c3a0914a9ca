/*
 * Composite key for SAPJCO_RFC rows, named in the function definition entity's @IdClass, pairing
 * the tenant ID with the interface ID; its fields are set only through the two-argument
 * constructor.
 */
package velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

/**
 * sapjco Remote Function Call
 */
public class Sapjco3FunctionDefinition_PK extends BaseKey {

	private static final long serialVersionUID = 1L;

	/* SAPJCO_RFC */
	
	private String tenId;

	private String ifId;

	/* Getter */
	
	public String getTenId() {
		return tenId;
	}

	public String getIfId() {
		return ifId;
	}
	
	/* Constructor */

	public Sapjco3FunctionDefinition_PK() {
		super();
	}

	public Sapjco3FunctionDefinition_PK(String tenId, String ifId) {
		this.tenId = tenId;
		this.ifId = ifId;
	}

} // end of class
