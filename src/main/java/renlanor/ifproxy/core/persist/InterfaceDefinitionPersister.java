/*
 * Declares storage operations for interface definitions: existence check, lookup by id, and
 * listing all or by keyword, optionally narrowed to a TechnicalDefinition subtype. It also covers
 * create, update and delete.
 */
package renlanor.ifproxy.core.persist;

import java.util.Collection;

import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.entity.TechnicalDefinition;

public interface InterfaceDefinitionPersister {

	boolean exists(String id);

	InterfaceDefinition get(String id);

	Collection<InterfaceDefinition> getAll();

	Collection<InterfaceDefinition> retrieveAll(String keyword);

	Collection<InterfaceDefinition> retrieveAll(String keyword, Class<? extends TechnicalDefinition> type);

	void create(InterfaceDefinition interfaceDefinition);

	void update(InterfaceDefinition interfaceDefinition);

	void delete(String id);

}
