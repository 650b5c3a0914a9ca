/*
 * Declares storage operations for migration definitions, each keyed by the interface definition
 * id: existence check, lookup, create, update and delete.
 */
package renlanor.ifproxy.core.persist;

import renlanor.ifproxy.core.entity.MigrateDefinition;

public interface MigrateDefinitionPersister {

	boolean exists(String interfaceDefinitionId);

	MigrateDefinition retrieve(String interfaceDefinitionId);

	void create(MigrateDefinition migrateDefinition);

	void update(MigrateDefinition migrateDefinition);

	void delete(String interfaceDefinitionId);

}
