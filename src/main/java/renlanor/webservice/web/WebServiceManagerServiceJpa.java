/*
 * Implements the history lookups by delegating to a JPA persistence component; the class-level
 * @Transactional wraps each call in a transaction.
 */
package renlanor.webservice.web;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import velmetec.webservice.persist.jpa.core.WebServiceManagerJpaPersist;

@Transactional
@Service
public class WebServiceManagerServiceJpa implements WebServiceManagerService{
	@Autowired
	private WebServiceManagerJpaPersist webServiceManagerJpaPersist;
	
	@Override
	public Map<String, Object> findWebServiceHistDetail(Map<String, Object> param) {
		// Only the ifSvrLogUuid entry of param is used here; a value there that is not a String
		// fails the cast.
		return webServiceManagerJpaPersist.selectOne((String)param.get("ifSvrLogUuid"));
	}

	@Override
	public List<Map<String, Object>> findListWebServiceHist(Map<String, Object> param) {
		// The whole filter map is passed through unchanged.
		return webServiceManagerJpaPersist.selectList(param);
	}

}
