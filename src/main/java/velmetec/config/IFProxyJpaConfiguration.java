/*
 * Enables Spring Data JPA repositories bound to the entity manager factory bean named by
 * ENTITY_MANAGER_FACTORY_NAME. It also holds the bean-name constants that the interface-proxy
 * persisters use in their @Repository and @Qualifier annotations.
 */
package velmetec.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import velmetec.config.core.RenlanorJpaConfiguration;

@Configuration
@EnableJpaRepositories(entityManagerFactoryRef = IFProxyJpaConfiguration.ENTITY_MANAGER_FACTORY_NAME)
public class IFProxyJpaConfiguration extends RenlanorJpaConfiguration {
	public final static String MODULE_NAME = "ifproxy-";

	/**
	 * Evaluates to "ifproxy-jpaPersist", the shared suffix of every persister name below.
	 */
	public final static String JPA_PERSIST_NAME = MODULE_NAME + "jpaPersist";

	/**
	 * Each persister name is a type tag placed before the shared suffix. For example,
	 * JPA_AXIS_PERSIST_NAME = "axis" + "ifproxy-jpaPersist" = "axisifproxy-jpaPersist", the name
	 * AxisSoapDefinitionPersisterJpa registers under.
	 */
	public final static String JPA_INTERFACEDEFINITION_PERSIST_NAME = "interfaceDefinition" + JPA_PERSIST_NAME;

	public final static String JPA_WSDL_PERSIST_NAME = "wsdl" + JPA_PERSIST_NAME;

	public final static String JPA_EXECUTION_PERSIST_NAME = "execution" + JPA_PERSIST_NAME;

	public final static String JPA_MIGRATE_PERSIST_NAME = "migrate" + JPA_PERSIST_NAME;

	public final static String JPA_AXIS_PERSIST_NAME = "axis" + JPA_PERSIST_NAME;

	public final static String JPA_AXIS2_PERSIST_NAME = "axis2" + JPA_PERSIST_NAME;

	public final static String JPA_CXF_PERSIST_NAME = "cxf" + JPA_PERSIST_NAME;
	
	public final static String JPA_SAPJCO_PERSIST_NAME = "sapjco" + JPA_PERSIST_NAME;
	public final static String JPA_SAPJCO_ATTR_PERSIST_NAME = "sapjcoAttr" + JPA_PERSIST_NAME;
	
	public final static String JPA_SAPJCO_RFC_PERSIST_NAME = "sapjcoRfc" + JPA_PERSIST_NAME;
	
	public final static String JPA_RESTFUL_PERSIST_NAME = "restful" + JPA_PERSIST_NAME;
	public final static String JPA_RESTFUL_ATTR_PERSIST_NAME = "restfulAttr" + JPA_PERSIST_NAME;
	
	public final static String JPA_PERSISTENCE_UNIT_NAME = "renlanor";
	
	public final static String ENTITY_MANAGER_FACTORY_NAME = "entityManagerFactory";
	public final static String JPA_QUERY_FACTORY_NAME = "jpaQueryFactory";
	public final static String ENTITY_MANAGER_NAME = "entityManager";
}
