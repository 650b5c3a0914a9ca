/*
 * Serves the web service list in one of two modes, chosen by whether a scanner is passed in.
 * Without a scanner, it reads active classes and methods through MyBatis mapped queries. With a
 * scanner, the first list call replaces this instance's database rows with the scanner's method
 * records, each tagged with instance_name, and every call then answers from the scanner. Both
 * getters are synchronized, so that one-time table update runs only once.
 */
package renlanor.webservice.provider.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.webservice.provider.WebServiceListProvider;
import renlanor.webservice.scanner.WebServiceScanner;

public class WebServiceListDBProvider implements WebServiceListProvider{
	/**
	 * Set after the first table update; refresh does not reset it, so a later rescan is not
	 * written back to the table.
	 */
	private boolean isUpdated = false;
	private String instanceName;

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	@Autowired
	SqlSession sqlSession;
	
	private WebServiceScanner webservicescanner;

	public WebServiceListDBProvider() {
	}
	
	public WebServiceListDBProvider(String instanceName, WebServiceScanner webservicescanner) {
		this.instanceName = instanceName;
		this.webservicescanner = webservicescanner;
		// Rejects only the case with neither a scanner nor a name; a scanner with a null name is
		// accepted.
		if(webservicescanner == null && (instanceName == null || instanceName.isEmpty()))
			throw new RuntimeException("WebServiceProvide server must have instanceName");
	}

	@SuppressWarnings("rawtypes")
	private List getServiceClassList(Map param){
		return sqlSession.selectList("webserviceClusterMgt.findActiveWebServieClasses", param);
	}
	
	@SuppressWarnings("rawtypes")
	private List getServiceMethodList(Map param){
		return sqlSession.selectList("webserviceClusterMgt.findActiveWebServieMethods", param);
	}
	
	@SuppressWarnings("rawtypes")
	private void updateWebServices(){
		// When the scanner caches, these are the scanner's own maps, so the instance_name key
		// added below is also seen by later callers of the scanner.
		List<Map> webservices = (List<Map>)webservicescanner.getWebServiceMethod();
		Map param = new HashMap();
		param.put("instance_name", instanceName);
		// Delete-then-insert replaces all rows for this instance_name with the current scan, one
		// insert per method record.
		sqlSession.delete("webserviceClusterMgt.deleteActiveWebServices", param);
		for(Map webservice:webservices){
			webservice.put("instance_name", instanceName);
			sqlSession.insert("webserviceClusterMgt.insertActiveWebService", webservice);
		}
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public synchronized List getWebServices() {
		if(webservicescanner == null)
			return getServiceClassList(new HashMap());
		else{
			if(!isUpdated){
				updateWebServices();
				isUpdated = true;
			}
			return webservicescanner.getWebServices();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public synchronized List getWebServiceMethod(String serviceClassName) {
		if(webservicescanner == null){
			Map param = new HashMap();
			// Without a scanner, filtering by class happens in the query via class_name rather
			// than in memory.
			param.put("class_name", serviceClassName);
			return getServiceMethodList(param);
		}else{
			if(!isUpdated){
				updateWebServices();
				isUpdated = true;
			}
			return webservicescanner.getWebServiceMethod(serviceClassName);
		}
	}

	@Override
	public void refresh() {
		if(webservicescanner != null)
			webservicescanner.refresh();
	}

}
