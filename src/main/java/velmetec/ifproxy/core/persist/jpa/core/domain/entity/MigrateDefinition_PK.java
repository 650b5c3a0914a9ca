/*
 * Composite key for IF_DAT_RS_SETUP rows holding tenId and ifId. Unlike the other two key classes
 * here, it also has setters, so an instance can be filled field by field after the no-arg
 * constructor.
 */
package velmetec.ifproxy.core.persist.jpa.core.domain.entity;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

//IF_DAT_RS_SETUP
public class MigrateDefinition_PK extends BaseKey {
	private static final long serialVersionUID = 1L;
	
	private String		tenId	;
	private String		ifId	;
	
	public String getTenId() {
		return tenId;
	}
	public void setTenId(String tenId) {
		this.tenId = tenId;
	}
	public String getIfId() {
		return ifId;
	}
	public void setIfId(String ifId) {
		this.ifId = ifId;
	}
	public MigrateDefinition_PK() {
	}
	public MigrateDefinition_PK(String tenId, String ifId) {
		this.tenId = tenId;
		this.ifId = ifId;
	}
}
