/*
 * Stores, reads, updates and deletes CXF SOAP interface definitions for the current session tenant
 * through CxfSoapDefinitionRepository. Every method except create builds a CxfSoapDefinition_PK
 * from getSessionTenant() and the interface id, so the same ifId under another tenant is never
 * seen. retrieve turns the loaded CxfSoapDefinitionJpaEntity into the domain CxfSoapDefinition
 * with IFProxyConvertUtil, and create goes the other way through the entity constructor. The class
 * is @Transactional, so update can change a managed entity without calling save and JPA writes the
 * change at commit.
 */
package velmetec.ifproxy.cxf3.persist.jpa.core;

import com.querydsl.jpa.impl.JPAQueryFactory;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.cxf3.entity.CxfSoapDefinition;
import renlanor.ifproxy.cxf3.persist.CxfSoapDefinitionPersister;

import velmetec.ifproxy.cxf3.persist.jpa.core.domain.entity.CxfSoapDefinitionJpaEntity;
import velmetec.ifproxy.cxf3.persist.jpa.core.domain.entity.CxfSoapDefinition_PK;
import velmetec.ifproxy.cxf3.persist.jpa.spring.repository.CxfSoapDefinitionRepository;
import velmetec.ifproxy.persist.jpa.core.IFProxyConvertUtil;
import velmetec.spring.jpa.persist.RenlanorPersist;

@Transactional
@Repository("cxfifproxy-jpaPersist")
public class CxfSoapDefinitionPersisterJpa extends RenlanorPersist implements CxfSoapDefinitionPersister {

	@Autowired @Qualifier("jpaQueryFactory") JPAQueryFactory queryFactory = null;
	
	@Autowired CxfSoapDefinitionRepository cxfSoapDefinitionRepository = null;
	
	/**
	 * Returns true only when a row exists under the session tenant for this ifId.
	 */
	public boolean exists(String ifId) {
		CxfSoapDefinition_PK id = new CxfSoapDefinition_PK(getSessionTenant(), ifId);
		return cxfSoapDefinitionRepository.existsById(id);
	}

	/**
	 * A missing row throws EntityNotFoundException instead of returning null, so callers that want
	 * a soft check should call exists first.
	 */
	public CxfSoapDefinition retrieve(String ifId) {
		CxfSoapDefinition_PK id = new CxfSoapDefinition_PK(getSessionTenant(), ifId);
		
		CxfSoapDefinitionJpaEntity cxfSoapDefinitionJpaEntity = this.cxfSoapDefinitionRepository
				.findById(id).orElseThrow(() -> new EntityNotFoundException());
		
		return ((cxfSoapDefinitionJpaEntity != null)? IFProxyConvertUtil.convertCxfSoapDefinitionJpaEntityToCxfSoapDefinition(cxfSoapDefinitionJpaEntity) : null);
	}
	
	/**
	 * Domain names map to columns here: wsdlInterfaceId goes to cxfId and wsdlInterfaceMethodId
	 * goes to cxfFuncNm. IFProxyConvertUtil reverses the same mapping, so the two must change
	 * together.
	 */
	public void create(CxfSoapDefinition cxfDefinition) {
		CxfSoapDefinitionJpaEntity cxfSoapDefinitionJpaEntity = new CxfSoapDefinitionJpaEntity(cxfDefinition.getIfId(),cxfDefinition.getWsdlUuid(),cxfDefinition.getWsdlInterfaceId(),cxfDefinition.getWsdlInterfaceMethodId());
		
		this.cxfSoapDefinitionRepository.save(cxfSoapDefinitionJpaEntity);
	}

	/**
	 * Throws EntityNotFoundException when the row is absent. Only the three non-key fields change,
	 * and no save is needed because the entity stays managed inside the transaction.
	 */
	public void update(CxfSoapDefinition cxfDefinition) {
		CxfSoapDefinition_PK id = new CxfSoapDefinition_PK(getSessionTenant(), cxfDefinition.getIfId());
		
		CxfSoapDefinitionJpaEntity cxfSoapDefinitionJpaEntity = this.cxfSoapDefinitionRepository
				.findById(id).orElseThrow(() -> new EntityNotFoundException());
		
		cxfSoapDefinitionJpaEntity.updateData(cxfDefinition.getWsdlUuid(),cxfDefinition.getWsdlInterfaceId(),cxfDefinition.getWsdlInterfaceMethodId());
	}

	/**
	 * Deletes by the same tenant and ifId key that exists and retrieve use.
	 */
	public void delete(String ifId) {
		CxfSoapDefinition_PK id = new CxfSoapDefinition_PK(getSessionTenant(), ifId);
		
		this.cxfSoapDefinitionRepository.deleteById(id);
	}
}
