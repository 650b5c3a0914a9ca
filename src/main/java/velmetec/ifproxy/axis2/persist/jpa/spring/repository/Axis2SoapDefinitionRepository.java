/*
 * Spring Data JPA repository for SOAP definition entities keyed by a composite key, with one
 * derived finder.
 */
package velmetec.ifproxy.axis2.persist.jpa.spring.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.ifproxy.axis2.persist.jpa.core.domain.entity.Axis2SoapDefinitionJpaEntity;
import velmetec.ifproxy.axis2.persist.jpa.core.domain.entity.Axis2SoapDefinition_PK;

public interface Axis2SoapDefinitionRepository extends JpaRepository<Axis2SoapDefinitionJpaEntity, Axis2SoapDefinition_PK> {
	/**
	 * Spring Data builds this query from the method name: rows whose tenId and wsdlUuid equal both
	 * arguments, or an empty list.
	 */
	public List<Axis2SoapDefinitionJpaEntity> findByTenIdAndWsdlUuid(String tenId, String wsdlUuid);
}
