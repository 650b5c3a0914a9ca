package velmetec.config.core;

import com.querydsl.jpa.impl.JPAQueryFactory;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.SharedEntityManagerCreator;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * JPA beans shared by the modules: the "renlanor" persistence unit over the entities of the
 * velmetec modules, its shared EntityManager, the Querydsl factory and the transaction manager.
 * The repositories of the modules are found here as well.
 */
@EnableJpaRepositories(basePackages = { "velmetec.ifproxy", "velmetec.webservice" }, entityManagerFactoryRef = "entityManagerFactory")
public abstract class RenlanorJpaConfiguration {

	public final static String RENLANOR_PERSISTENCE_UNIT_NAME = "renlanor";

	@Bean(name = "entityManagerFactory")
	public LocalContainerEntityManagerFactoryBean entityManagerFactory(EntityManagerFactoryBuilder builder, DataSource dataSource) {
		return builder.dataSource(dataSource).packages("velmetec.ifproxy", "velmetec.webservice")
				.persistenceUnit(RENLANOR_PERSISTENCE_UNIT_NAME).build();
	}

	@Bean(name = "entityManager")
	public EntityManager entityManager(EntityManagerFactory entityManagerFactory) {
		return SharedEntityManagerCreator.createSharedEntityManager(entityManagerFactory);
	}

	@Bean(name = "jpaQueryFactory")
	public JPAQueryFactory jpaQueryFactory(EntityManager entityManager) {
		return new JPAQueryFactory(entityManager);
	}

	@Bean(name = "transactionManager")
	public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
		return new JpaTransactionManager(entityManagerFactory);
	}
}
