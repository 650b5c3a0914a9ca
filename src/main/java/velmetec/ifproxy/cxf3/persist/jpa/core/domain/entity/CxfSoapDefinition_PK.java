/*
 * Composite key for CXF_SETUP rows, pairing tenant id and interface id; the field names tenId and
 * ifId must match the entity's id properties as @IdClass requires.
 */
package velmetec.ifproxy.cxf3.persist.jpa.core.domain.entity;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

public class CxfSoapDefinition_PK extends BaseKey {
	
	private static final long serialVersionUID = 1L;

	private String tenId;
	private String ifId;
	
	public String getTenId() {
		return tenId;
	}

	public String getIfId() {
		return ifId;
	}
    
	/**
	 * No-argument constructor that JPA needs to build keys by reflection.
	 */
	public CxfSoapDefinition_PK() {
		super();
	}
	
	public CxfSoapDefinition_PK(String tenId, String ifId) {
		super();
		this.tenId = tenId;
		this.ifId = ifId;
	}
}
