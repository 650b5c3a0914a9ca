/*
 * Stores migration definitions through named MyBatis statements on the injected SqlSession, keyed
 * by interface definition id. Create and update serialize each part of the definition to JSON text
 * with Gson and send all parts in one parameter map. Retrieval converts the returned
 * MigrateDefinitionEntity with to().
 */
package renlanor.ifproxy.core.persist;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.ifproxy.core.entity.MigrateDefinition;
import renlanor.ifproxy.core.entity.MigrateDefinitionEntity;

@Named
public class MigrateDefinitionPersisterMapper implements MigrateDefinitionPersister {
	@Autowired
	private SqlSession sqlSession;

	@Override
	public boolean exists(String interfaceDefinitionId) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", interfaceDefinitionId);

		// selectList avoids the exception selectOne throws when several rows match, so any number
		// of rows above zero counts as existing.
		List<MigrateDefinitionEntity> result = sqlSession.selectList("ifproxy.retrieveMigration", param);

		return result.size() > 0;
	}

	@Override
	public MigrateDefinition retrieve(String interfaceDefinitionId) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", interfaceDefinitionId);

		MigrateDefinitionEntity entity = sqlSession.selectOne("ifproxy.retrieveMigration", param);
		// No matching row gives null.
		return entity != null ? entity.to() : null;
	}

	@Override
	public void create(MigrateDefinition migrateDefinition) {
		Gson gson = new Gson();
		Map<String, Object> param = new HashMap<>();
		param.put("id", migrateDefinition.getIfId());
		// Gson turns a null part into the text null, so these keys, which are always put, can hold
		// "null". receiveTo and sendFrom below are instead left out of the map when null.
		param.put("receiveFrom", gson.toJson(migrateDefinition.getRcptShpDat()));
		param.put("receiveRelation", gson.toJson(migrateDefinition.getRcptRsSetupDat()));

		if (migrateDefinition.getRcptMapgSubjDat() != null) {
			param.put("receiveTo", gson.toJson(migrateDefinition.getRcptMapgSubjDat()));
		}

		if (migrateDefinition.getSndShpDat() != null) {
			param.put("sendFrom", gson.toJson(migrateDefinition.getSndShpDat()));
		}

		param.put("sendRelation", gson.toJson(migrateDefinition.getSndRsSetupDat()));
		param.put("sendTo", gson.toJson(migrateDefinition.getSndMapgSubjDat()));

		sqlSession.insert("ifproxy.createMigrateDefinition", param);
	}

	@Override
	public void update(MigrateDefinition migrateDefinition) {
		Gson gson = new Gson();
		Map<String, Object> param = new HashMap<>();
		param.put("id", migrateDefinition.getIfId());
		param.put("receiveFrom", gson.toJson(migrateDefinition.getRcptShpDat()));
		param.put("receiveRelation", gson.toJson(migrateDefinition.getRcptRsSetupDat()));

		if (migrateDefinition.getRcptMapgSubjDat() != null) {
			param.put("receiveTo", gson.toJson(migrateDefinition.getRcptMapgSubjDat()));
		}

		if (migrateDefinition.getSndShpDat() != null) {
			param.put("sendFrom", gson.toJson(migrateDefinition.getSndShpDat()));
		}

		param.put("sendRelation", gson.toJson(migrateDefinition.getSndRsSetupDat()));
		param.put("sendTo", gson.toJson(migrateDefinition.getSndMapgSubjDat()));

		sqlSession.update("ifproxy.updateMigrateDefinition", param);
	}

	@Override
	public void delete(String interfaceDefinitionId) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", interfaceDefinitionId);

		// Removes the migration definition of the given interface definition id.
		sqlSession.delete("ifproxy.deleteMigrateDefinition", param);
	}
}
