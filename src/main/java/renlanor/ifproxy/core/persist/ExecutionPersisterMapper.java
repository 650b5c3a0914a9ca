/*
 * Stores execution records through named MyBatis statements run on the injected SqlSession. Each
 * method packs its arguments into a parameter map. ExecutionDetail objects go through
 * ExecutionEntity, which applies normalizing and the log size limits read from IfProxyPreferences,
 * while RestfulExecution objects are copied field by field. Both map builders produce the same
 * keys, so either kind of execution feeds the same createExecution and updateExecution statements.
 * Rows read back become ExecutionEntity objects and are converted with the NormalizeProvider.
 */
package renlanor.ifproxy.core.persist;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.entity.Execution;
import renlanor.ifproxy.core.entity.ExecutionDetail;
import renlanor.ifproxy.core.entity.ExecutionEntity;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.restful.entity.definition.RestfulExecution;

@Transactional
@Named
public class ExecutionPersisterMapper implements ExecutionPersister {
	@Autowired
	protected SqlSession sqlSession;

	@Autowired
	protected NormalizeProvider normalizeProvider;

	@Autowired
	private IfProxyPreferences preferences;

	@Override
	public boolean exists(String id) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", id);

		// selectList is used instead of selectOne so that an id matching several rows yields true
		// rather than an exception from MyBatis.
		List<ExecutionEntity> entities = sqlSession.selectList("ifproxy.retrieveExecution", param);
		return entities.size() != 0;
	}

	@Override
	public ExecutionDetail retrieve(String id) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", id);
		// selectOne gives null when no row matches, and that null is passed on as the result.
		ExecutionEntity entity = sqlSession.selectOne("ifproxy.retrieveExecution", param);
		return entity != null ? entity.toDetail(normalizeProvider) : null;
	}

	@Override
	public Iterable<Execution> retrieveAll(String interfaceDefinitionId, Date start, Date end, ExecutionLevel level, String controller, String method, String requestData, String responseData) {
		Map<String, Object> param = new HashMap<>();
		// The end date must not be null. One day (DateUtils.MILLIS_PER_DAY) is added, so an
		// end of midnight on day D becomes midnight on D+1.
		Date endPlus1 = new Date(end.getTime() + DateUtils.MILLIS_PER_DAY);
		param.put("definitionId", interfaceDefinitionId);
		param.put("start", start);
		param.put("end", endPlus1);

		// Only level is left out when null; the other filters are put even when null, so the
		// statement receives them as null values.
		if (level != null) param.put("level", level.name());
		param.put("controller", controller);
		param.put("method", method);
		param.put("requestData", requestData);
		param.put("responseData", responseData);

		List<ExecutionEntity> entityList = sqlSession
				.selectList("ifproxy.retrieveExecutionWithoutContents", param);
		List<Execution> list = new ArrayList<>();
		// Each row becomes a summary Execution via to(normalizeProvider); no rows give an empty
		// list.
		for (ExecutionEntity entity : entityList) {
			list.add(entity.to(normalizeProvider));
		}

		return list;
	}

	/**
	 * When child items are not limited, the entity is first filled by the two-argument from, then
	 * always by the limited from. A limit that is turned off is passed as -1, so
	 * isLimitLogItemValue true with a maximum of 1000 gives 1000, and false gives -1.
	 */
	private Map<String, Object> generateExecutionInfoMap(ExecutionDetail execution) {

		ExecutionEntity entity = new ExecutionEntity();
		if (!preferences.isLimitLogChildItem()) entity.from(execution, normalizeProvider);

		int logValueLimit = preferences.isLimitLogItemValue() ? preferences.getMaxLogItemValueLength() : -1;
		int logChildItemLimit = preferences.isLimitLogChildItem() ? preferences.getMaxLogChildItem() : -1;
		entity.from(execution, normalizeProvider, logValueLimit, logChildItemLimit);

		Map<String, Object> param = new HashMap<>();
		param.put("id", entity.getIfExecHistrecUuid());
		param.put("definitionId", entity.getIfId());
		param.put("input", entity.getExecInpDat());
		param.put("success", entity.isExecSts());
		param.put("output", entity.getExecOutpDat());
		param.put("receive", entity.getRcptDat());
		param.put("send", entity.getSndDat());
		param.put("stackTrace", entity.getExecErrInfo());
		// The execution level must be set, since name() is called on it.
		param.put("level", entity.getExecLvlCd().name());
		param.put("startDate", entity.getExecStDttm());
		param.put("endDate", entity.getExecCmpldDttm());
		param.put("controller", entity.getCallClass());
		param.put("method", entity.getCallMeth());

		return param;

	}

	/**
	 * REQUIRES_NEW suspends any caller transaction and commits this insert on its own, so the
	 * record stays even if the caller later rolls back.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void create(ExecutionDetail execution) {
		sqlSession.insert("ifproxy.createExecution", generateExecutionInfoMap(execution));
	}

	// 실행요청 갱신하는 함수
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void update(ExecutionDetail execution) {
		// Also runs in a new transaction, so the updated row is committed apart from the caller's
		// work.
		sqlSession.update("ifproxy.updateExecution", generateExecutionInfoMap(execution));
	}

	/**
	 * Copies fields straight from the RestfulExecution with no normalizing or size limits, using
	 * the same keys as generateExecutionInfoMap.
	 */
	private Map<String, Object> generateRestfulExecutionInfoMap(RestfulExecution execution) {

		Map<String, Object> param = new HashMap<>();
		param.put("id", execution.getIfExecHistrecUuid());
		param.put("definitionId", execution.getIfId());
		param.put("input", execution.getExecInpDat());
		param.put("success", execution.isExecSts());
		param.put("output", execution.getExecOutpDat());
		param.put("receive", execution.getRcptDat());
		param.put("send", execution.getSndDat());
		param.put("stackTrace", execution.getExecErrInfo());
		param.put("level", execution.getExecLvlCd().name());
		param.put("startDate", execution.getExecStDttm());
		param.put("endDate", execution.getExecCmpldDttm());
		param.put("controller", execution.getCallClass());
		param.put("method", execution.getCallMeth());

		return param;
	}

	/**
	 * Unlike the ExecutionDetail overload, this runs in the class-level transaction, so it commits
	 * or rolls back together with the caller.
	 */
	@Override
	public void create(RestfulExecution execution) {
		sqlSession.insert("ifproxy.createExecution", generateRestfulExecutionInfoMap(execution));
	}

	@Override
	public void update(RestfulExecution execution) {
		sqlSession.update("ifproxy.updateExecution", generateRestfulExecutionInfoMap(execution));
	}

	@Override
	public void delete(String id) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", id);

		sqlSession.delete("ifproxy.deleteExecution", param);
	}

	@Override
	public void deleteAllOlderThan(String interfaceDefinitionId, Date date) {
		Map<String, Object> param = new HashMap<>();
		param.put("definitionId", interfaceDefinitionId);


	}
}
