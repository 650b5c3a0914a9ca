/*
 * Stores and reads Axis2 SOAP definitions through JPA for the tenant of the current session. Each
 * operation builds an Axis2SoapDefinition_PK from getSessionTenant() and the interface id, then
 * hands it to the Spring Data repository. Reads pass the entity through IFProxyConvertUtil and
 * return the domain type. The class-level @Transactional wraps each public method in one
 * transaction, and update relies on this to write its changes.
 */
package velmetec.ifproxy.axis2.persist.jpa.core;

import com.querydsl.jpa.impl.JPAQueryFactory;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.axis2.entity.Axis2SoapDefinition;
import renlanor.ifproxy.axis2.persist.Axis2SoapDefinitionPersister;

import velmetec.ifproxy.axis2.persist.jpa.core.domain.entity.Axis2SoapDefinitionJpaEntity;
import velmetec.ifproxy.axis2.persist.jpa.core.domain.entity.Axis2SoapDefinition_PK;
import velmetec.ifproxy.axis2.persist.jpa.spring.repository.Axis2SoapDefinitionRepository;
import velmetec.ifproxy.persist.jpa.core.IFProxyConvertUtil;
import velmetec.spring.jpa.persist.RenlanorPersist;

@Transactional
@Repository("axis2ifproxy-jpaPersist")
public class Axis2SoapDefinitionPersisterJpa extends RenlanorPersist implements Axis2SoapDefinitionPersister {

	@Autowired
	@Qualifier("jpaQueryFactory")
	JPAQueryFactory queryFactory; // queryDsl 초기화

	@Autowired
	private Axis2SoapDefinitionRepository axis2SoapDefinitionRepository;

	@Override
	public boolean exists(String ifId) {
		// Only rows of the session tenant are checked, so the same ifId stored under another
		// tenant counts as absent.
		Axis2SoapDefinition_PK id = new Axis2SoapDefinition_PK(getSessionTenant(), ifId);
		return axis2SoapDefinitionRepository.existsById(id);
	}

	@Override
	public Axis2SoapDefinition retrieve(String ifId) {
		Axis2SoapDefinition_PK id = new Axis2SoapDefinition_PK(getSessionTenant(), ifId);
		// Throws EntityNotFoundException when no row exists for this tenant and ifId.
		Axis2SoapDefinitionJpaEntity entity = axis2SoapDefinitionRepository.findById(id)
				.orElseThrow(() -> new EntityNotFoundException());
		return (entity != null)
				? IFProxyConvertUtil.convertAxis2SoapDefinitionJpaEntityToAxis2SoapDefinition(entity)
				: null;
	}

	@Override
	public void create(Axis2SoapDefinition axis2Definition) {
		// Maps wsdlInterfaceId to the AXIS2_ID column and wsdlInterfaceMethodId to AXIS2_FUNC_NM;
		// the tenant id is not passed to the constructor.
		Axis2SoapDefinitionJpaEntity axis2SoapDefinitionJpaEntity = new Axis2SoapDefinitionJpaEntity(
				axis2Definition.getIfId(), axis2Definition.getWsdlUuid(),
				axis2Definition.getWsdlInterfaceId(), axis2Definition.getWsdlInterfaceMethodId());
		axis2SoapDefinitionRepository.save(axis2SoapDefinitionJpaEntity);
	}

	@Override
	public void update(Axis2SoapDefinition axis2Definition) {
		Axis2SoapDefinition_PK id = new Axis2SoapDefinition_PK(getSessionTenant(), axis2Definition.getIfId());
		Axis2SoapDefinitionJpaEntity axis2SoapDefinitionJpaEntity = axis2SoapDefinitionRepository.findById(id)
				.orElseThrow(() -> new EntityNotFoundException());
		// No save call follows because the loaded entity is managed, so its changed fields are
		// flushed when the transaction commits.
		axis2SoapDefinitionJpaEntity.updateData(axis2Definition.getWsdlUuid(),
				axis2Definition.getWsdlInterfaceId(), axis2Definition.getWsdlInterfaceMethodId());
	}

	@Override
	public void delete(String ifId) {
		Axis2SoapDefinition_PK id = new Axis2SoapDefinition_PK(getSessionTenant(), ifId);
		axis2SoapDefinitionRepository.deleteById(id);
	}

}
