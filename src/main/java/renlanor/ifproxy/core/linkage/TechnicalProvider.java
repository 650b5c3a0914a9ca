/*
 * Contract for storing, looking up and deleting technical definitions by interface definition id,
 * listing the available technical types, and building the executor and configurer for a
 * definition.
 */
package renlanor.ifproxy.core.linkage;

import java.util.Collection;

import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;

public interface TechnicalProvider {

	Collection<String> getTechnicalTypes();
	
	boolean exists(String interfaceDefinitionId);

	TechnicalDefinition retrieve(String interfaceDefinitionId);

	void create(TechnicalDefinition technicalDefinition);

	void update(TechnicalDefinition technicalDefinition);

	void delete(String interfaceDefinitionId);

	TechnicalExecutor createTechnicalExecutor(
			TechnicalDefinition technicalDefinition);
	
	TechnicalConfigurer createTechnicalConfigurer(
			TechnicalDefinition technicalDefinition);
}
