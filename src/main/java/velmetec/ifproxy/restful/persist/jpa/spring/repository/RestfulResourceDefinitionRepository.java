/*
 * Spring Data JPA repository for RESTful resource definition entities, with tenant-scoped listing,
 * keyword search and deletion derived from method names.
 */
package velmetec.ifproxy.restful.persist.jpa.spring.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.ifproxy.restful.persist.jpa.core.domain.entity.RestfulResourceDefinitionJpaEntity;
import velmetec.ifproxy.restful.persist.jpa.core.domain.entity.RestfulResourceDefinition_PK;

public interface RestfulResourceDefinitionRepository
				 extends JpaRepository<RestfulResourceDefinitionJpaEntity, RestfulResourceDefinition_PK> {
	
	List<RestfulResourceDefinitionJpaEntity> findAllByTenId(String tenId);
	/**
	 * Containing makes restId a substring match, so "ord" finds both "order" and "reorder" within
	 * the tenant.
	 */
	List<RestfulResourceDefinitionJpaEntity> findAllByTenIdAndRestIdContaining(String tenId, String restId);
	void deleteByTenIdAndRestId(String tenId, String restId);
}
