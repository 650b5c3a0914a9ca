/*
 * Storage contract for RESTful definitions addressed by interface id: an existence check, lookup
 * of every match or of one, create, update and delete.
 */
package renlanor.ifproxy.restful.persist;

import java.util.Collection;

import renlanor.ifproxy.restful.entity.definition.RestfulDefinition;

public interface RestfulPersister {
	public boolean exists(String ifId);
	public Collection<RestfulDefinition> retrieveAll(String ifId);
	public RestfulDefinition retrieve(String ifId);
	public void create(RestfulDefinition definition);
	public void update(RestfulDefinition definition);
	public void delete(String ifId);
	
}
