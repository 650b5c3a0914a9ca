/*
 * Holds the tenant id and restId that together identify a RESTFUL row; the persister builds it for
 * exists, retrieve and update, and the entity declares it as its IdClass.
 */
package velmetec.ifproxy.restful.persist.jpa.core.domain.entity;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

public class RestfulResourceDefinition_PK extends BaseKey {

    private static final long serialVersionUID = 1580706903558678177L;

    private String tenId;
    private String restId;

    public RestfulResourceDefinition_PK() { }
    public RestfulResourceDefinition_PK(String tenId, String restId) {
        this.tenId = tenId;
        this.restId = restId;
    }

    public String getTenId() { return tenId; }
    public String getRestId() { return restId; }
}
