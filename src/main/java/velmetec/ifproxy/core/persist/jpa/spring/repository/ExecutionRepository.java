/*
 * Spring Data repository for execution rows, keyed by Execution_PK.
 */
package velmetec.ifproxy.core.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.ifproxy.core.persist.jpa.core.domain.entity.ExecutionJpaEntity;
import velmetec.ifproxy.core.persist.jpa.core.domain.entity.Execution_PK;

/**
 * All operations come from JpaRepository; no query methods are added.
 */
public interface ExecutionRepository extends JpaRepository<ExecutionJpaEntity, Execution_PK> {
}
