/*
 * Declares an empty class with no fields, methods or JPA mapping.
 */
package velmetec.ifproxy.restful.persist.jpa.core.domain.entity;

public class RestfulExecutionJpaEntity {
}
