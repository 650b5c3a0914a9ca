/*
 * Stores Axis SOAP definitions through a Spring Data repository, with every lookup keyed on the
 * current session tenant plus the interface id. Reads convert the stored entity to the domain type
 * through IFProxyConvertUtil. Updates change the loaded entity in place instead of saving it
 * again. The class-level @Transactional runs each public method in a transaction.
 */
package velmetec.ifproxy.axis.persist.jpa.core;

import com.querydsl.jpa.impl.JPAQueryFactory;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.axis.entity.AxisSoapDefinition;
import renlanor.ifproxy.axis.persist.AxisSoapDefinitionPersister;

import velmetec.config.IFProxyJpaConfiguration;
import velmetec.ifproxy.axis.persist.jpa.core.domain.entity.AxisSoapDefinitionJpaEntity;
import velmetec.ifproxy.axis.persist.jpa.core.domain.entity.AxisSoapDefinition_PK;
import velmetec.ifproxy.axis.persist.jpa.spring.repository.AxisSoapDefinitionRepository;
import velmetec.ifproxy.persist.jpa.core.IFProxyConvertUtil;
import velmetec.spring.jpa.persist.RenlanorPersist;

@Transactional
@Repository(IFProxyJpaConfiguration.JPA_AXIS_PERSIST_NAME)
public class AxisSoapDefinitionPersisterJpa extends RenlanorPersist implements AxisSoapDefinitionPersister {

	@Autowired
	@Qualifier(IFProxyJpaConfiguration.JPA_QUERY_FACTORY_NAME)
	JPAQueryFactory queryFactory;

	@Autowired
	AxisSoapDefinitionRepository axisSoapDefinitionRepository;

	@Override
	public boolean exists(String ifId) {
		// The composite key includes the session tenant, so the same ifId under another tenant is
		// a separate row.
		AxisSoapDefinition_PK id = new AxisSoapDefinition_PK(getSessionTenant(), ifId);
		return axisSoapDefinitionRepository.existsById(id);
	}

	@Override
	public AxisSoapDefinition retrieve(String ifId) {
		AxisSoapDefinition_PK id = new AxisSoapDefinition_PK(getSessionTenant(), ifId);
		// A missing row raises EntityNotFoundException rather than returning null.
		AxisSoapDefinitionJpaEntity entity = axisSoapDefinitionRepository.findById(id)
				.orElseThrow(() -> new EntityNotFoundException());

		return entity != null ? IFProxyConvertUtil.convertAxisSoapDefinitionJpaEntityToAxisSoapDefinition(entity)
				: null;
	}

	@Override
	public void create(AxisSoapDefinition axisDefinition) {
		AxisSoapDefinitionJpaEntity axisSoapDefinitionJpaEntity = new AxisSoapDefinitionJpaEntity(
				axisDefinition.getIfId(), axisDefinition.getWsdlUuid(), axisDefinition.getWsdlInterfaceId(),
				axisDefinition.getWsdlInterfaceMethodId());

		axisSoapDefinitionRepository.save(axisSoapDefinitionJpaEntity);
	}

	@Override
	public void update(AxisSoapDefinition axisDefinition) {
		AxisSoapDefinition_PK id = new AxisSoapDefinition_PK(getSessionTenant(), axisDefinition.getIfId());
		AxisSoapDefinitionJpaEntity axisSoapDefinitionJpaEntity = axisSoapDefinitionRepository.findById(id)
				.orElseThrow(() -> new EntityNotFoundException());

		// No save call is needed here: the entity loaded inside this transaction is managed, and
		// JPA dirty checking flushes the updateData changes on commit.
		axisSoapDefinitionJpaEntity.updateData(axisDefinition.getWsdlUuid(), axisDefinition.getWsdlInterfaceId(),
				axisDefinition.getWsdlInterfaceMethodId());
	}

	@Override
	public void delete(String ifId) {
		AxisSoapDefinition_PK id = new AxisSoapDefinition_PK(getSessionTenant(), ifId);
		// Deletes by the same tenant-scoped key that exists and retrieve use.
		axisSoapDefinitionRepository.deleteById(id);
	}
}
