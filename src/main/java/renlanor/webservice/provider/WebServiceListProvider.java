/*
 * Contract for listing web service classes and their methods, and for refreshing that list.
 */
package renlanor.webservice.provider;

import java.util.List;

public interface WebServiceListProvider{
	public List getWebServices();
	public List getWebServiceMethod(String serviceClassName);
	public void refresh();
}
