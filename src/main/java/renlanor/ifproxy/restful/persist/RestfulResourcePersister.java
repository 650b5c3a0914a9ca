/*
 * Storage contract for REST resource definitions addressed by restId, covering search, an
 * existence check, single lookup, create, update and delete.
 */
package renlanor.ifproxy.restful.persist;

import java.util.Collection;

import renlanor.ifproxy.restful.entity.definition.RestfulResourceDefinition;

public interface RestfulResourcePersister {
	public Collection<RestfulResourceDefinition> retrieveAll(String keyword);
	public void create(RestfulResourceDefinition definition);
	public void update(RestfulResourceDefinition definition);
	public void delete(String restId);
	
	public boolean exists(String restId);
	public RestfulResourceDefinition retrieve(String restId);
}
