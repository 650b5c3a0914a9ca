/*
 * Builds the proxy settings from renlanor.httpproxy.url, registers the two logging actions as
 * beans and mounts the proxy servlet. The servlet receives every request and response action bean
 * the context holds.
 */
package velmetec.config;

import java.net.URI;
import java.util.List;

import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import renlanor.httpproxy.core.HttpProxyServlet;
import renlanor.httpproxy.core.action.HttpProxyRequestAction;
import renlanor.httpproxy.core.action.HttpProxyResponseAction;
import renlanor.httpproxy.core.action.impl.WebServiceRequestLoggingActionJpa;
import renlanor.httpproxy.core.action.impl.WebServiceResponseLoggingActionJpa;
import renlanor.httpproxy.core.data.HttpProxyConfig;

import velmetec.spring.commons.RenlanorPropertiesManager;

/**
 * The internal HTTP proxy: served at the path of renlanor.httpproxy.url, with the actions that
 * record the raw SOAP request and response on the execution.
 */
@Configuration
public class HttpProxyConfiguration {

	@Bean
	public HttpProxyConfig httpProxyConfig() {
		HttpProxyConfig config = new HttpProxyConfig();
		// Read from the settings file or a system property, not from Spring's environment; a
		// missing key leaves the url null, and URI.create in httpProxyServlet then throws.
		config.setUrl(new RenlanorPropertiesManager().withPrefix("renlanor.httpproxy").getString("url"));
		return config;
	}

	@Bean
	public WebServiceRequestLoggingActionJpa webServiceRequestLoggingAction() {
		return new WebServiceRequestLoggingActionJpa();
	}

	@Bean
	public WebServiceResponseLoggingActionJpa webServiceResponseLoggingAction() {
		return new WebServiceResponseLoggingActionJpa();
	}

	/**
	 * Spring fills each list with every bean in the context of that action type.
	 */
	@Bean
	public ServletRegistrationBean<HttpProxyServlet> httpProxyServlet(HttpProxyConfig httpProxyConfig,
			List<HttpProxyRequestAction> requestActions, List<HttpProxyResponseAction> responseActions) {
		return new ServletRegistrationBean<>(new HttpProxyServlet(requestActions, responseActions),
				URI.create(httpProxyConfig.getUrl()).getPath());
	}
}
