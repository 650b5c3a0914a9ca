/*
 * Per-type counterpart of TechnicalProvider. It has the same storage and factory methods, plus a
 * name and a canHandle check that callers use to choose which resolver serves a given definition.
 */
package renlanor.ifproxy.core.linkage;

import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;

public interface TechnicalResolver {

	String getName();
	
	boolean canHandle(TechnicalDefinition technicalDefinition);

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
