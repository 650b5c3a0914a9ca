/*
 * Spring Data repository for migrate definition rows, keyed by MigrateDefinition_PK.
 */
package velmetec.ifproxy.core.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.ifproxy.core.persist.jpa.core.domain.entity.MigrateDefinitionJpaEntity;
import velmetec.ifproxy.core.persist.jpa.core.domain.entity.MigrateDefinition_PK;

/**
 * All operations come from JpaRepository; no query methods are added.
 */
public interface MigrateDefinitionRepository extends JpaRepository<MigrateDefinitionJpaEntity, MigrateDefinition_PK> {
}
