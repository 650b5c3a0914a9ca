/*
 * Spring Data JPA supplies this repository's implementation, with inherited save, find, delete,
 * paging and sorting for Sapjco3DestinationPropertiesJpaEntity rows.
 */
package velmetec.ifproxy.sapjco3.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3DestinationPropertiesJpaEntity;
import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3DestinationProperties_PK;

/**
 * Every id argument is a whole Sapjco3DestinationProperties_PK object, not a single column value.
 */
public interface Sapjco3DestinationPropertiesRepository
		extends JpaRepository<Sapjco3DestinationPropertiesJpaEntity, Sapjco3DestinationProperties_PK> {
}
