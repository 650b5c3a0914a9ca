/*
 * Stores and queries execution history records, scoping every read, every delete and the update
 * lookup to the tenant from getSessionTenant(). Reads build QueryDSL queries over the generated
 * executionJpaEntity path and convert rows to domain objects through IFProxyConvertUtil with the
 * injected normalizeProvider. Writes take two steps: a public create or update overload turns an
 * ExecutionDetail or a RestfulExecution into an ExecutionEntity, then the protected create or
 * update maps that onto an ExecutionJpaEntity. Each public create and update runs in its own
 * transaction, so a stored record commits apart from the caller's transaction.
 */
package velmetec.ifproxy.core.persist.jpa.core;

import static velmetec.ifproxy.core.persist.jpa.core.domain.entity.QExecutionJpaEntity.executionJpaEntity;

import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.persistence.EntityNotFoundException;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.entity.Execution;
import renlanor.ifproxy.core.entity.ExecutionDetail;
import renlanor.ifproxy.core.entity.ExecutionEntity;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.persist.ExecutionPersister;
import renlanor.ifproxy.restful.entity.definition.RestfulExecution;

import velmetec.ifproxy.core.persist.jpa.core.domain.entity.ExecutionJpaEntity;
import velmetec.ifproxy.core.persist.jpa.core.domain.entity.Execution_PK;
import velmetec.ifproxy.core.persist.jpa.spring.repository.ExecutionRepository;
import velmetec.ifproxy.persist.jpa.core.IFProxyConvertUtil;
import velmetec.spring.jpa.persist.RenlanorPersist;

@Repository(value = "executionifproxy-jpaPersist")
@Transactional
public class ExecutionPersisterJpa extends RenlanorPersist implements ExecutionPersister {

	/**
	 * Builds the typed queries and bulk deletes; the qualifier selects the bean named
	 * jpaQueryFactory.
	 */
	@Autowired
	@Qualifier(value = "jpaQueryFactory")
	JPAQueryFactory queryFactory;
	
	@Autowired
	ExecutionRepository executionRepository;

	@Inject
	protected NormalizeProvider normalizeProvider;

	/**
	 * Supplies the logging limits that generateExecutionInfoEntity reads on each create and update
	 * of an ExecutionDetail.
	 */
	@Inject
	private IfProxyPreferences preferences;

	@Override
	public boolean exists(String ifExecHistrecUuid) {
		// QueryDSL drops null arguments from where, so an empty or null id leaves only the tenant
		// condition, and the check becomes whether the tenant has any record at all.
		List<ExecutionJpaEntity> jpaList = 
				queryFactory
				.selectFrom(executionJpaEntity)
				.where(
						executionJpaEntity.tenId.eq(getSessionTenant()),
						ObjectUtils.isEmpty(ifExecHistrecUuid)?null:executionJpaEntity.ifExecHistrecUuid.eq(ifExecHistrecUuid)
				)
				.fetch();
		
		
		return jpaList.size() != 0 ;
	}

	@Override
	public ExecutionDetail retrieve(String ifExecHistrecUuid) {
		// fetchOne returns null when no row matches and throws when more than one row matches; as
		// in exists, the id condition is dropped when the id is empty.
		ExecutionJpaEntity jpa = queryFactory
				.selectFrom(executionJpaEntity)
				.where(
						executionJpaEntity.tenId.eq(getSessionTenant()),
						ObjectUtils.isEmpty(ifExecHistrecUuid)?null:executionJpaEntity.ifExecHistrecUuid.eq(ifExecHistrecUuid)
				)
				.fetchOne();
		
		// A miss yields null here rather than an exception, unlike the repository lookup in the
		// protected update.
		return jpa != null ? IFProxyConvertUtil.convertExecutionJpaEntityToExecutionDetail(jpa, normalizeProvider) : null;
	}

	/**
	 * Filters are combined with AND; the start bound applies to execStDttm and the end bound to
	 * execCmpldDttm, each through an inherited helper, and blank text filters are left out.
	 */
	@Override
	public Iterable<Execution> retrieveAll(String ifId, Date startDate, Date endDate, ExecutionLevel level,
			String controller, String method, String requestData, String responseData) {
		
		// include the whole end day
		Date endDatePlus1day = new Date(endDate.getTime() + DateUtils.MILLIS_PER_DAY);
		
		// endDate must be non-null, because getTime is called on it before the query. Worked
		// example: an endDate at midnight starting day D becomes midnight starting D+1, so records
		// completed at any time on D still pass the end bound. Non-blank text filters become
		// substring matches (SQL LIKE '%x%') on callClass, callMeth, sndDat and rcptDat.
		List<ExecutionJpaEntity> jpaList =
				queryFactory
				.selectFrom(executionJpaEntity)
				.where(
						executionJpaEntity.tenId.eq(getSessionTenant()),
						ObjectUtils.isEmpty(ifId)?null:executionJpaEntity.ifId.eq(ifId),
						ifExistDateAfter(executionJpaEntity.execStDttm, startDate),
						ifExistDateBefore(executionJpaEntity.execCmpldDttm, endDatePlus1day),
						 ObjectUtils.isEmpty(controller)?null:executionJpaEntity.callClass.contains(controller),
						 ObjectUtils.isEmpty(method)?null:executionJpaEntity.callMeth.contains(method),
						 ObjectUtils.isEmpty(requestData)?null:executionJpaEntity.sndDat.contains(requestData),
						 ObjectUtils.isEmpty(responseData)?null:executionJpaEntity.rcptDat.contains(responseData),
						 ifExistEnumEqual(executionJpaEntity.execLvlCd, level!=null?level:null)
				)
				.orderBy(executionJpaEntity.execStDttm.desc())
				.fetch();
		
		// Rows are converted one by one in query order, so the returned list stays newest start
		// time first.
		List<Execution> list = new ArrayList<Execution>();
		for(ExecutionJpaEntity jpa : jpaList) {
			list.add(IFProxyConvertUtil.convertExecutionJpaEntityToExecution(jpa, normalizeProvider));
		}
		
		return list;
	}

	/**
	 * Builds the stored form of an ExecutionDetail under the logging preferences. A limit whose
	 * preference is off is passed as -1; for example, with value limiting on at 1000 and child
	 * limiting off, the call becomes from(execution, normalizeProvider, 1000, -1).
	 */
	private ExecutionEntity generateExecutionInfoEntity(ExecutionDetail execution) {
		ExecutionEntity entity = new ExecutionEntity();
		
		// The two-argument from runs first only when child items are not limited; the
		// four-argument from below runs in every case.
		if ( !preferences.isLimitLogChildItem() ) {
			entity.from(execution, normalizeProvider);
		}
		
		int logValueLimit = -1;
		int logChildItemLimit = -1;
		
		if( preferences.isLimitLogItemValue() ) {
			logValueLimit = preferences.getMaxLogItemValueLength();
		}

		if( preferences.isLimitLogChildItem() ) {
			logChildItemLimit = preferences.getMaxLogChildItem();
		}
		
		entity.from(execution, normalizeProvider, logValueLimit, logChildItemLimit);
		
		return entity;
	}

	/**
	 * After from, the five data fields are set straight from the RestfulExecution, so the entity
	 * holds those values whatever from produced for them.
	 */
	private ExecutionEntity restfulExecutionToEntity(RestfulExecution execution) {
		ExecutionEntity entity = new ExecutionEntity();

		entity.from(execution, normalizeProvider);
		entity.setExecInpDat(execution.getExecInpDat());
		entity.setRcptDat(execution.getRcptDat());
		entity.setSndDat(execution.getSndDat());
		entity.setExecOutpDat(execution.getExecOutpDat());
		entity.setExecErrInfo(execution.getExecErrInfo());
		
		return entity;
	}

	/**
	 * REQUIRES_NEW suspends any caller transaction and commits this record on its own, so it stays
	 * stored even if the caller later rolls back; the inner create call runs inside this same new
	 * transaction.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void create(ExecutionDetail execution) {
		create(generateExecutionInfoEntity(execution));
	}
	
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void create(RestfulExecution execution) {
		create(restfulExecutionToEntity(execution));
	}
	
	/**
	 * Runs in a fresh transaction like create; the record must already exist for the session
	 * tenant, or the protected update throws EntityNotFoundException.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void update(ExecutionDetail execution) {
		update(generateExecutionInfoEntity(execution));
	}
	
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void update(RestfulExecution execution) {
		update(restfulExecutionToEntity(execution));
	}
	
	/**
	 * Bulk delete of every record of one interface for the session tenant; a QueryDSL JPA delete
	 * runs as one JPQL statement and bypasses the repository and the persistence context.
	 */
	@Override
	public void delete(String ifId) {
		queryFactory.delete(executionJpaEntity)
		.where(
				executionJpaEntity.tenId.eq(getSessionTenant()),
				executionJpaEntity.ifId.eq(ifId)
				)
		.execute();
	}
	
	/**
	 * before is a strict comparison, so a record whose start time equals date is kept and only
	 * earlier starts are removed.
	 */
	@Override
	public void deleteAllOlderThan(String ifId, Date date) {
		queryFactory.delete(executionJpaEntity)
		.where(
				executionJpaEntity.tenId.eq(getSessionTenant()),
				executionJpaEntity.ifId.eq(ifId),
				executionJpaEntity.execStDttm.before(date)
				)
		.execute();
	}

	/**
	 * Copies the entity's fields into a new JPA entity and stores it through the repository's
	 * save.
	 */
	protected void create(ExecutionEntity entity) {
		ExecutionJpaEntity executionJpaEntity = new ExecutionJpaEntity(
				entity.getIfExecHistrecUuid(),
				entity.getIfId(),
				entity.getExecCmpldDttm(),
				entity.getExecLvlCd(),
				entity.getExecInpDat(),
				entity.getExecOutpDat(),
				entity.getRcptDat(),
				entity.getSndDat(),
				entity.getExecErrInfo(),
				entity.getExecStDttm(),
				entity.isExecSts(),
				entity.getCallMeth(),
				entity.getCallClass()
				); 
		
		executionRepository.save(executionJpaEntity);
	}

	/**
	 * The key pairs the session tenant with the record id, so only the tenant's own record is
	 * found. The loaded entity is managed inside the transaction, so whatever updateData changes
	 * on it is flushed at commit without a save call.
	 */
	protected void update(ExecutionEntity entity) {
		Execution_PK id = new Execution_PK(getSessionTenant(), entity.getIfExecHistrecUuid());
		ExecutionJpaEntity executionJpaEntity = executionRepository.findById(id).orElseThrow(() -> new EntityNotFoundException());
		executionJpaEntity.updateData(
				entity.getIfId(),
				entity.getExecCmpldDttm(),
				entity.getExecLvlCd(),
				entity.getExecInpDat(),
				entity.getExecOutpDat(),
				entity.getRcptDat(),
				entity.getSndDat(),
				entity.getExecErrInfo(),
				entity.getExecStDttm(),
				entity.isExecSts(),
				entity.getCallMeth(),
				entity.getCallClass()
				);
	}
	
	
}
