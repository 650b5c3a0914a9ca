/*
 * MyBatis-backed store for RESTful definitions that runs statements in the ifproxy namespace
 * through an injected SqlSession. Lookups, the existence check and delete all key on the
 * interfaceDefinitionId parameter, while create and update pass the definition's own map form.
 */
package renlanor.ifproxy.restful.persist;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;

import renlanor.ifproxy.restful.entity.definition.RestfulDefinition;

@Named
public class RestfulPersisterMapper implements RestfulPersister{

	@Inject
    private SqlSession sqlSession;
        
	@Override
	public boolean exists(String ifId) {
		Collection<RestfulDefinition> entityList = this.retrieveAll(ifId);
		// True when the lookup returns at least one row; MyBatis returns an empty list, not null,
		// when nothing matches.
		return (entityList.size() > 0) ? true : false;
	}

	@Override
	public Collection<RestfulDefinition> retrieveAll(String ifId) {
		Map<String, Object> param = new HashMap<>();
		param.put("interfaceDefinitionId", ifId);
		return sqlSession.selectList("ifproxy.retrieveRestful", param);
	}

	@Override
	public RestfulDefinition retrieve(String ifId) {
		Map<String, Object> param = new HashMap<>();			
		param.put("interfaceDefinitionId", ifId);
		// selectOne yields null when no row matches and throws when the statement returns more
		// than one row.
		return sqlSession.selectOne("ifproxy.retrieveRestful", param);
	}

	@Override
	public void create(RestfulDefinition definition) {
		// The insert is refused with a RuntimeException when exists, given the attrId, finds any
		// row.
		if(this.exists(definition.getAttrId())) {
			throw new RuntimeException("Duplicate 'attrId' Key");
		}
		sqlSession.update("ifproxy.insertRestful", definition.toMap());
	}

	@Override
	public void update(RestfulDefinition definition) {
		sqlSession.update("ifproxy.updateRestful", definition.toMap());
	}

	@Override
	public void delete(String ifId) {
		Map<String, Object> param = new HashMap<>();			
		param.put("interfaceDefinitionId", ifId);
		sqlSession.delete("ifproxy.deleteRestful", param);	

	}

}
