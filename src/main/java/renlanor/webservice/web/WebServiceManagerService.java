/*
 * Contract for reading call history: a filtered list of entries, and the detail of one entry.
 */
package renlanor.webservice.web;

import java.util.List;
import java.util.Map;

public interface WebServiceManagerService{
	public Map<String, Object> findWebServiceHistDetail(Map<String, Object> param);
	public List<Map<String, Object>> findListWebServiceHist(Map<String, Object> param);
}
