/*
 * MyBatis-backed store for REST resource definitions, using one retrieve statement for search, the
 * existence check and single lookup, each passing its argument as restId. Writes pass the static
 * toMap form of the definition, and create first checks that the restId is not already stored.
 */
package renlanor.ifproxy.restful.persist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;

import renlanor.ifproxy.restful.entity.definition.RestfulResourceDefinition;

@Named
public class RestfulResourcePersisterMapper implements RestfulResourcePersister {

	@Inject
    private SqlSession sqlSession;
        
	@Override
	public boolean exists(String restId) {
		Map<String, Object> param = new HashMap<>();			
		param.put("restId", restId);
		// Any matching row counts, and the rows themselves are discarded.
		List<RestfulResourceDefinition> entityList = sqlSession.selectList("ifproxy.retrieveRestfulResource", param);
		return (entityList.size() > 0) ? true : false;
	}

	@Override
	public RestfulResourceDefinition retrieve(String restId) {
		Map<String, Object> param = new HashMap<>();			
		param.put("restId", restId);
		// selectOne yields null when no row matches and throws when more than one row matches.
		return sqlSession.selectOne("ifproxy.retrieveRestfulResource", param);
	}
	
	/**
	 * The interface calls this argument a keyword, but it is sent as restId, so what matches
	 * depends on how the mapped statement uses that parameter.
	 */
	@Override
	public Collection<RestfulResourceDefinition> retrieveAll(String restId) {
		Map<String, Object> param = new HashMap<>();			
		param.put("restId", restId);
		List<RestfulResourceDefinition> entityList = sqlSession.selectList("ifproxy.retrieveRestfulResource", param);
		// Copies the rows into a fresh ArrayList, so a null result becomes an empty list.
		List<RestfulResourceDefinition> list = new ArrayList<>();
		if(entityList != null) {
			for(RestfulResourceDefinition resource : entityList) {
				list.add(resource);
			}
		}
		return list;
	}

	@Override
	public void create(RestfulResourceDefinition definition) {
		// A stored restId makes create throw a RuntimeException before the insert runs.
		if(this.exists(definition.getRestId())) {
			throw new RuntimeException("Duplicate 'restId' Key");
		}
		sqlSession.update("ifproxy.insertRestfulResource", RestfulResourceDefinition.toMap(definition));
	}

	@Override
	public void update(RestfulResourceDefinition definition) {
		sqlSession.update("ifproxy.updateRestfulResource", RestfulResourceDefinition.toMap(definition));
	}

	@Override
	public void delete(String restId) {
		Map<String, Object> param = new HashMap<>();			
		param.put("restId", restId);
		sqlSession.delete("ifproxy.deleteRestfulResource", param);	

	}

}
