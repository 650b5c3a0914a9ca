/*
 * Spring Data repository giving standard CRUD and paging over WsdlJpaEntity, with rows looked up
 * by the tenant-and-uuid key Wsdl_PK.
 */
package velmetec.ifproxy.ws.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.ifproxy.ws.persist.jpa.core.domain.entity.WsdlJpaEntity;
import velmetec.ifproxy.ws.persist.jpa.core.domain.entity.Wsdl_PK;

public interface WsdlRepository extends JpaRepository<WsdlJpaEntity, Wsdl_PK> {

}
