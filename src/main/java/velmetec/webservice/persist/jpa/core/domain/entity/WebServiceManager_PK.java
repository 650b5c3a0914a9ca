/*
 * Composite key of a WebServiceManager row, made of tenant id plus log id, built by selectOne for
 * lookups and by the entity's getId.
 */
package velmetec.webservice.persist.jpa.core.domain.entity;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

public class WebServiceManager_PK extends BaseKey {

	private static final long serialVersionUID = 1L;
	
	private String tenId;
	
	private String ifSvrLogUuid;
	
	/**
	 * JPA needs this no-argument constructor to create key instances.
	 */
	public WebServiceManager_PK() { }
	
	public WebServiceManager_PK(String tenId, String ifSvrLogUuid) {
		this.tenId = tenId;
		this.ifSvrLogUuid = ifSvrLogUuid;
	}

	public String getTenId() {
		return tenId;
	}

	public String getIfSvrLogUuid() {
		return ifSvrLogUuid;
	}

}
