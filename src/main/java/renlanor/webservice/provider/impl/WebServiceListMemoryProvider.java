/*
 * Passes every list and refresh call straight to an injected WebServiceScanner, so results come
 * from the in-memory classpath scan with no database step.
 */
package renlanor.webservice.provider.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import renlanor.webservice.provider.WebServiceListProvider;
import renlanor.webservice.scanner.WebServiceScanner;

public class WebServiceListMemoryProvider implements WebServiceListProvider{

	@Autowired
	private WebServiceScanner webservicescanner;

	@SuppressWarnings("rawtypes")
	@Override
	public List getWebServices() {
		return webservicescanner.getWebServices();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getWebServiceMethod(String serviceClassName) {
		return webservicescanner.getWebServiceMethod(serviceClassName);
	}

	@Override
	public void refresh() {
		// This rescans only when the scanner caches; without caching, every read scans anyway.
		webservicescanner.refresh();
	}

}
