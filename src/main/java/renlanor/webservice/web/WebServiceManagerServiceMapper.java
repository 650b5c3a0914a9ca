/*
 * Implements the same history lookups with MyBatis mapped statements in the webserviceMgt
 * namespace, passing the request map as the query parameter.
 */
package renlanor.webservice.web;

import java.util.List;
import java.util.Map;

import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;

@Named
public class WebServiceManagerServiceMapper implements WebServiceManagerService{
	@Autowired
	private SqlSession sqlSession;

	@Override
	public Map<String, Object> findWebServiceHistDetail(Map<String, Object> param) {
		// MyBatis selectOne returns null when no row matches and throws when more than one row
		// comes back.
		return sqlSession.selectOne("webserviceMgt.findWebServiceHistDetail", param);
	}

	@Override
	public List<Map<String, Object>> findListWebServiceHist(Map<String, Object> param) {
		return sqlSession.selectList("webserviceMgt.findListWebServiceHist", param);
	}

}
