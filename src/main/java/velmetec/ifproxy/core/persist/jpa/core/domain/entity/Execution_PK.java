/*
 * Composite key for IF_EXEC_HISTREC rows, pairing tenId with ifExecHistrecUuid; its field names
 * must match the id attributes of ExecutionJpaEntity, which builds a fresh instance in getId.
 */
package velmetec.ifproxy.core.persist.jpa.core.domain.entity;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

//IF_EXEC_HISTREC
public class Execution_PK extends BaseKey {
	private static final long serialVersionUID = 1L;
	
	private String		tenId			;
	private String		ifExecHistrecUuid	;

	public String getTenId() {
		return tenId;
	}

	public String getIfExecHistrecUuid() {
		return ifExecHistrecUuid;
	}

	public Execution_PK() {
	}

	public Execution_PK(String tenId, String ifExecHistrecUuid) {
		this.tenId = tenId;
		this.ifExecHistrecUuid = ifExecHistrecUuid;
	}
}
