/*
 * Service contract for the RESTful interface type, extending the generic TechnicalResolver with
 * RESTful operations. It adds listing of RESTful definitions by interface id and CRUD on REST
 * resource definitions keyed by restId. It also adds map-based CRUD on interface definitions,
 * per-proxy properties by execution level, and a call that fetches an OAuth token.
 */
package renlanor.ifproxy.restful.service;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.linkage.TechnicalResolver;
import renlanor.ifproxy.restful.entity.RestfulOutput;
import renlanor.ifproxy.restful.entity.definition.RestfulDefinition;
import renlanor.ifproxy.restful.entity.definition.RestfulResourceDefinition;

public interface RestfulResolver extends TechnicalResolver {
	
	public Collection<RestfulDefinition> retrieveAll(String ifId);
	
	public boolean existsResource(String restId);
	public Collection<RestfulResourceDefinition> retrieveAllResource(String keyword);
	public RestfulResourceDefinition retrieveResource(String restId);
	public void createResource(RestfulResourceDefinition definition);
	public void updateResource(RestfulResourceDefinition definition);
	public void deleteResource(String restId);
	
	/**
	 * These methods take and return plain maps rather than entity objects.
	 */
	public List<Map<String, Object>> retrieveAllInterfaceDefinition(Map<String, Object> paramMap);
	public Map<String, Object> retrieveInterfaceDefinition(Map<String, Object> paramMap);
	public void createInterfaceDefinition(Map<String, Object> paramMap);
	public void updateInterfaceDefinition(Map<String, Object> paramMap);
	public void deleteInterfaceDefinition(Map<String, String> paramMap);
	
	public TechnicalDefinition retrieveTechnicalDefinition(Map<String, Object> paramMap);

	public Properties getProperties(String ifProxyId, ExecutionLevel level);

	public void saveProperties(String ifProxyId, ExecutionLevel level, Properties properties);

	/**
	 * Issues a token request described by the string map and returns its RESTful output.
	 */
	public RestfulOutput oauthToken(Map<String, String> paramMap);

}
