/*
 * Declares the web service result logger, execution manager, scanner and in-memory list provider
 * as beans, with @AspectJ auto-proxying enabled for the context.
 */
package velmetec.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

import renlanor.webservice.aop.WebServiceExecutionManager;
import renlanor.webservice.aop.handler.impl.WebServiceResultLogger;
import renlanor.webservice.provider.WebServiceListProvider;
import renlanor.webservice.provider.impl.WebServiceListMemoryProvider;
import renlanor.webservice.scanner.WebServiceScanner;

@Configuration
@EnableAspectJAutoProxy
public class WebServiceManagerConfiguration {

	@Bean
	public WebServiceResultLogger webServiceResultFileLogger() {
		return new WebServiceResultLogger();
	}

	@Bean
	public WebServiceExecutionManager webserviceExecutionManager() {
		WebServiceExecutionManager webServiceExecutionManager = new WebServiceExecutionManager();
		// Inside a @Configuration class this call goes through Spring's proxy, so the manager gets
		// the same singleton logger bean rather than a second instance.
		webServiceExecutionManager.setResultHandler(webServiceResultFileLogger());

		return webServiceExecutionManager;
	}

	@Bean
	public WebServiceScanner webservicescanner() {
		WebServiceScanner webServiceScanner = new WebServiceScanner();
		// Scanning is limited to the "renlanor" package, and with caching off each scan starts
		// fresh.
		webServiceScanner.setScanPackageScope("renlanor");
		webServiceScanner.setUseCache(false);

		return webServiceScanner;
	}

	@Bean
	public WebServiceListProvider webserviceListProvider() {
		return new WebServiceListMemoryProvider();
	}

}
