/*
 * Enables Spring Data JPA repositories for the web service module, using the same entity manager
 * factory, persistence unit and query factory names as IFProxyJpaConfiguration. JPA_PERSIST_NAME
 * evaluates to "webservice-jpaPersist".
 */
package velmetec.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import velmetec.config.core.RenlanorJpaConfiguration;

@Configuration
@EnableJpaRepositories(entityManagerFactoryRef = WebServiceJpaConfiguration.ENTITY_MANAGER_FACTORY_NAME)
public class WebServiceJpaConfiguration extends RenlanorJpaConfiguration {
	public final static String MODULE_NAME = "webservice-";

	public final static String JPA_PERSIST_NAME = MODULE_NAME + "jpaPersist";
	
	public final static String JPA_PERSISTENCE_UNIT_NAME = "renlanor";
	
	public final static String ENTITY_MANAGER_FACTORY_NAME = "entityManagerFactory";
	public final static String JPA_QUERY_FACTORY_NAME = "jpaQueryFactory";
}
