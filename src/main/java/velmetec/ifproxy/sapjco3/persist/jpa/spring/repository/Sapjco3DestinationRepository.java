/*
 * Spring Data JPA supplies the implementation, with inherited CRUD, paging and sorting for
 * Sapjco3DestinationJpaEntity rows.
 */
package velmetec.ifproxy.sapjco3.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3DestinationJpaEntity;
import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3Destination_PK;

/**
 * Lookups such as findById take a Sapjco3Destination_PK key object.
 */
public interface Sapjco3DestinationRepository
		extends JpaRepository<Sapjco3DestinationJpaEntity, Sapjco3Destination_PK> {
}
