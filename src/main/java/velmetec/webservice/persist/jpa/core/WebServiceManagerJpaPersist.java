/*
 * Reads and writes call-log rows inside a Spring repository bean, and every public method runs in
 * a transaction. selectList returns the session tenant's rows for one called class and method,
 * within an optional time window, newest start first. selectOne looks up one row by tenant and log
 * id. create saves a new row built from a LogInfoDto. Both reads turn entities into maps through
 * the inherited convertEntityToMap.
 */
package velmetec.webservice.persist.jpa.core;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.querydsl.core.BooleanBuilder;
import com.querydsl.jpa.impl.JPAQuery;
import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import velmetec.spring.jpa.persist.RenlanorPersist;
import velmetec.webservice.persist.jpa.core.domain.dto.LogInfoDto;
import velmetec.webservice.persist.jpa.core.domain.entity.QWebServiceManager;
import velmetec.webservice.persist.jpa.core.domain.entity.WebServiceManager;
import velmetec.webservice.persist.jpa.core.domain.entity.WebServiceManager_PK;
import velmetec.webservice.persist.jpa.spring.repository.WebServiceManagerRepository;

@Transactional
@Repository("webservice-jpaPersist")
@DependsOn({ "entityManagerFactory", "jpaQueryFactory" })
public class WebServiceManagerJpaPersist extends RenlanorPersist {
	@Autowired
	@Qualifier(value = "jpaQueryFactory")
	JPAQueryFactory queryFactory;

	@Autowired
	WebServiceManagerRepository webServiceManagerRepository;

	// Reads the dates of a JSON body: epoch milliseconds as a number or text, or ISO-8601 text.
	private static final ObjectMapper DATES = new ObjectMapper();

	// Returns null, not an empty list, when callClass or callMeth is absent, and both must be
	// String values or the casts throw ClassCastException.
	public List<Map<String, Object>> selectList(Map<String, Object> param) {
		String callClass = (String) param.get("callClass");
		String callMeth = (String) param.get("callMeth");

		if (callClass == null || callMeth == null) {
			return null;
		}

		BooleanBuilder builder = new BooleanBuilder();

		// Every query is limited to the current session's tenant, so rows of other tenants are
		// never returned.
		builder.and(QWebServiceManager.webServiceManager.tenId.eq(getSessionTenant()));
		builder.and(QWebServiceManager.webServiceManager.callClass.eq(callClass));
		builder.and(QWebServiceManager.webServiceManager.callMeth.eq(callMeth));

		// convertValue gives null for a missing key, which leaves this bound off. The comparison
		// is strict, so a row that starts exactly at stDttm is excluded.
		Date stDttm = DATES.convertValue(param.get("stDttm"), Date.class);

		if (stDttm != null)
			builder.and(QWebServiceManager.webServiceManager.stDttm.after(stDttm));

		Date cmpldDttm = DATES.convertValue(param.get("cmpldDttm"), Date.class);

		if (cmpldDttm != null) {
			// The bound is the given completion date passed through plusDays with 1, and before is
			// strict here too.
			builder.and(QWebServiceManager.webServiceManager.cmpldDttm.before(plusDays(cmpldDttm, 1)));
		}

		List<WebServiceManager> entityList = queryFactory.selectFrom(QWebServiceManager.webServiceManager)
				.where(builder).orderBy(QWebServiceManager.webServiceManager.stDttm.desc()).fetch();

		List<Map<String, Object>> resultList = new ArrayList<>();
		entityList.forEach(entity -> resultList.add(convertEntityToMap(entity)));

		return resultList;
	}

	// The key pairs the session tenant with the id, so another tenant's id gives null just as a
	// missing one does.
	public Map<String, Object> selectOne(String ifSvrLogUuid) {
		WebServiceManager_PK id = new WebServiceManager_PK(getSessionTenant(), ifSvrLogUuid);
		WebServiceManager result = webServiceManagerRepository.findById(id).orElse(null);

		return (result != null ? convertEntityToMap(result) : null);
	}

	// The nine DTO values go into the entity constructor in the same order, and no tenant value is
	// passed here.
	public void create(LogInfoDto param) {
		WebServiceManager entity = new WebServiceManager(param.getIfSvrLogUuid(), param.getCallClass(),
				param.getCallMeth(), param.getStDttm(), param.getCmpldDttm(), param.getExecTm(), param.getResLog(),
				param.getResSts(), param.getReqrIp());
		webServiceManagerRepository.save(entity);
	}

}
