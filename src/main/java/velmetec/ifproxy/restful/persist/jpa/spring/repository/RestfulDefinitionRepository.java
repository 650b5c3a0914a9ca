/*
 * Spring Data JPA repository for RESTful definition entities keyed by RestfulDefinition_PK; each
 * method is a query Spring Data derives from its name over tenId and ifId.
 */
package velmetec.ifproxy.restful.persist.jpa.spring.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.ifproxy.restful.persist.jpa.core.domain.entity.RestfulDefinitionJpaEntity;
import velmetec.ifproxy.restful.persist.jpa.core.domain.entity.RestfulDefinition_PK;

public interface RestfulDefinitionRepository extends JpaRepository<RestfulDefinitionJpaEntity, RestfulDefinition_PK> {
	
	boolean existsByTenIdAndIfId(String tenId, String ifId);
	List<RestfulDefinitionJpaEntity> findAllByTenIdAndIfId(String tenId, String ifId);
	/**
	 * Returns null when no row matches, and Spring Data throws an exception when more than one row
	 * matches.
	 */
	RestfulDefinitionJpaEntity findByTenIdAndIfId(String tenId, String ifId);
	void deleteByTenIdAndIfId(String tenId, String ifId);
}
