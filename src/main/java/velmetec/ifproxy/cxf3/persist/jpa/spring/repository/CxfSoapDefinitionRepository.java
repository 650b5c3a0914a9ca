/*
 * Spring Data repository for CXF_SETUP rows keyed by CxfSoapDefinition_PK; the basic find, save
 * and delete operations come from JpaRepository.
 */
package velmetec.ifproxy.cxf3.persist.jpa.spring.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.ifproxy.cxf3.persist.jpa.core.domain.entity.CxfSoapDefinitionJpaEntity;
import velmetec.ifproxy.cxf3.persist.jpa.core.domain.entity.CxfSoapDefinition_PK;

public interface CxfSoapDefinitionRepository extends JpaRepository<CxfSoapDefinitionJpaEntity, CxfSoapDefinition_PK> {
	
	/**
	 * Spring Data derives this query from the method name as tenId = ? and wsdlUuid = ?, and
	 * returns an empty list when nothing matches.
	 */
	public List<CxfSoapDefinitionJpaEntity> findByTenIdAndWsdlUuid(String tenantId, String wsdlUuid);
	
}
