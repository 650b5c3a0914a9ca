/*
 * Spring Data JPA repository for WebServiceManager rows keyed by the composite
 * WebServiceManager_PK. It only inherits the standard CRUD, paging and sorting methods.
 */
package velmetec.webservice.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.webservice.persist.jpa.core.domain.entity.WebServiceManager;
import velmetec.webservice.persist.jpa.core.domain.entity.WebServiceManager_PK;

public interface WebServiceManagerRepository extends JpaRepository<WebServiceManager, WebServiceManager_PK> {
}
