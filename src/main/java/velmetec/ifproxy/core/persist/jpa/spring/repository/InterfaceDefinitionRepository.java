/*
 * Spring Data repository for interface definition rows, keyed by InterfaceDefinition_PK.
 */
package velmetec.ifproxy.core.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.ifproxy.core.persist.jpa.core.domain.entity.InterfaceDefinitionJpaEntity;
import velmetec.ifproxy.core.persist.jpa.core.domain.entity.InterfaceDefinition_PK;

/**
 * All operations come from JpaRepository; no query methods are added.
 */
public interface InterfaceDefinitionRepository extends JpaRepository<InterfaceDefinitionJpaEntity, InterfaceDefinition_PK> {
}
