package renlanor.webservice;

import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;

import renlanor.webservice.filter.AuthenticationFilter;

/**
 * The host's part: the managed web service bean, and the AuthenticationFilter in front of its URL.
 */
@TestConfiguration
public class GreetingWebServiceHost {

	@Bean
	public GreetingWebService greetingWebService() {
		return new GreetingWebService();
	}

	@Bean
	public FilterRegistrationBean<AuthenticationFilter> greetingAuthentication() {
		FilterRegistrationBean<AuthenticationFilter> registration = new FilterRegistrationBean<>(new AuthenticationFilter());
		registration.addUrlPatterns("/services/greeting/*");
		return registration;
	}
}
