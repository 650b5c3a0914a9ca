package velmetec;

import javax.inject.Named;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;

import renlanor.security.core.authentication.encryption.PasswordEncryptor;

/**
 * The host application of the interface proxy. It scans only what the host context holds:
 * velmetec.config first, so IFProxyConfiguration registers the stack beans before the controllers
 * that need them are created, then the controllers and the host services. The rest of
 * renlanor.ifproxy and velmetec.ifproxy is scanned by ConfiguratorSpring into its own context.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@ComponentScan(basePackages = { "velmetec.config", "renlanor.ifproxy.web", "velmetec.ifproxy.web", "renlanor.webservice.web",
		"velmetec.webservice.persist.jpa.core", "velmetec.attachment" },
		excludeFilters = @ComponentScan.Filter(type = FilterType.ANNOTATION, classes = Named.class))
public class IFProxyApplication {

	public static void main(String[] args) {
		SpringApplication.run(IFProxyApplication.class, args);
	}

	/**
	 * The sign-in service that owns password encryption is not part of this program; this bean
	 * only stands in for it under the name the interface proxy looks up.
	 */
	@Bean(name = "shaPasswordEncryptor")
	public PasswordEncryptor shaPasswordEncryptor() {
		return new PasswordEncryptor() {
		};
	}
}
