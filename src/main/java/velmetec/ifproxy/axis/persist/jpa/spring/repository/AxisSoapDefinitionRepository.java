/*
 * Spring Data JPA repository for AXIS_SETUP rows keyed by tenant and interface id.
 * findByTenIdAndWsdlUuid is derived from its name and returns all rows matching both values, or an
 * empty list.
 */
package velmetec.ifproxy.axis.persist.jpa.spring.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.ifproxy.axis.persist.jpa.core.domain.entity.AxisSoapDefinitionJpaEntity;
import velmetec.ifproxy.axis.persist.jpa.core.domain.entity.AxisSoapDefinition_PK;

public interface AxisSoapDefinitionRepository
		extends JpaRepository<AxisSoapDefinitionJpaEntity, AxisSoapDefinition_PK> {

	/**
	 * WSDL UUID로 모든 인터페이스정의 조회
	 */
	List<AxisSoapDefinitionJpaEntity> findByTenIdAndWsdlUuid(String tenId, String wsdlUuid);

}
