/*
 * Inherited JpaRepository methods store, load and remove Sapjco3FunctionDefinitionJpaEntity rows,
 * and no query methods are added here.
 */
package velmetec.ifproxy.sapjco3.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3FunctionDefinitionJpaEntity;
import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3FunctionDefinition_PK;

/**
 * Identity is the Sapjco3FunctionDefinition_PK class, so lookups pass the full key object.
 */
public interface Sapjco3FunctionDefinitionRepository
		extends JpaRepository<Sapjco3FunctionDefinitionJpaEntity, Sapjco3FunctionDefinition_PK> {

}
