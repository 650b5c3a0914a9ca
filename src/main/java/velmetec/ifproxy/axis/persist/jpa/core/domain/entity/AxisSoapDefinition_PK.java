/*
 * Composite key value of tenant id and interface id for AxisSoapDefinitionJpaEntity, also used as
 * the id type of its repository.
 */
package velmetec.ifproxy.axis.persist.jpa.core.domain.entity;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

public class AxisSoapDefinition_PK extends BaseKey {
	private static final long serialVersionUID = 1L;

	/**
	 * These field names must match the entity's key attributes, as JPA requires of an IdClass.
	 */
	private String tenId;
	private String ifId;

	public String getTenId() {
		return tenId;
	}

	public String getIfId() {
		return ifId;
	}

	public AxisSoapDefinition_PK() {
	}

	public AxisSoapDefinition_PK(String tenId, String ifId) {
		this.tenId = tenId;
		this.ifId = ifId;
	}

}
