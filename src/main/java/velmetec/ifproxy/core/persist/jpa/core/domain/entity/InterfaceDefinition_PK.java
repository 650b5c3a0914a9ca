/*
 * Composite key for IF_SETUP rows made of tenId and ifId; InterfaceDefinitionJpaEntity.getId
 * creates one per call, and the names must match the entity's id attributes.
 */
package velmetec.ifproxy.core.persist.jpa.core.domain.entity;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

//IF_SETUP
public class InterfaceDefinition_PK extends BaseKey {
	private static final long serialVersionUID = 1L;
	
	private String		tenId	;
	private String		ifId	;
	public String getTenId() {
		return tenId;
	}
	public String getIfId() {
		return ifId;
	}
	public InterfaceDefinition_PK() {
	}
	public InterfaceDefinition_PK(String tenId, String ifId) {
		this.tenId = tenId;
		this.ifId = ifId;
	}


}
