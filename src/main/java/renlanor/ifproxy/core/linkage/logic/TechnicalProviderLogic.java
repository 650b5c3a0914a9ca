/*
 * Implements TechnicalProvider by delegating each call to the TechnicalResolver list given to
 * setResolvers. Lookups by id go to the first resolver whose exists returns true, and operations
 * on a definition go to the first resolver whose canHandle accepts it. List order therefore
 * decides which resolver wins when several match. Create, update, delete and the factory methods
 * throw RuntimeException when no resolver matches. By contrast, exists returns false and retrieve
 * returns null.
 */
package renlanor.ifproxy.core.linkage.logic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;
import renlanor.ifproxy.core.linkage.TechnicalProvider;
import renlanor.ifproxy.core.linkage.TechnicalResolver;

public class TechnicalProviderLogic implements TechnicalProvider {

	/**
	 * Resolvers in priority order. This field is null until setResolvers is called, so calling any
	 * other method first throws NullPointerException.
	 */
	private List<TechnicalResolver> resolvers;
	
	@Override
	public boolean exists(String interfaceDefinitionId) {
		
		for (TechnicalResolver resolver : resolvers) {
			if (resolver.exists(interfaceDefinitionId)) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public TechnicalDefinition retrieve(String interfaceDefinitionId) {

		// exists is checked before retrieve, so this method asks a resolver to retrieve only an id
		// that resolver reports as present. When no resolver matches, the result is null rather
		// than an exception.
		for (TechnicalResolver resolver : resolvers) {
			if (resolver.exists(interfaceDefinitionId)) {
				return resolver.retrieve(interfaceDefinitionId);
			}
		}

		return null;
	}
	
	@Override
	public void create(TechnicalDefinition technicalDefinition) {
		for (TechnicalResolver resolver : resolvers) {
			if (resolver.canHandle(technicalDefinition)) {
				resolver.create(technicalDefinition);
				return;
			}
		}
		throw new RuntimeException(String.format(
				"Not Found TechnicalProvider to handle [%s] type",
				technicalDefinition.getClass().getName()));
	}

	@Override
	public void update(TechnicalDefinition technicalDefinition) {
		for (TechnicalResolver resolver : resolvers) {
			if (resolver.canHandle(technicalDefinition)) {
				resolver.update(technicalDefinition);
				return;
			}
		}
		throw new RuntimeException(String.format(
				"Not Found TechnicalProvider to handle [%s] type",
				technicalDefinition.getClass().getName()));
	}

	@Override
	public void delete(String interfaceDefinitionId) {
		// Unlike create and update, matching here is by id through exists, so the error message
		// reports the id instead of a class name.
		for (TechnicalResolver resolver : resolvers) {
			if (resolver.exists(interfaceDefinitionId)) {
				resolver.delete(interfaceDefinitionId);
				return;
			}
		}
		throw new RuntimeException(String.format(
				"Not exists TechnicalProvider to handle [%s] type",
				interfaceDefinitionId));
	}

	@Override
	public TechnicalExecutor createTechnicalExecutor(
			TechnicalDefinition technicalDefinition) {
		for (TechnicalResolver resolver : resolvers) {
			if (resolver.canHandle(technicalDefinition)) {
				return resolver.createTechnicalExecutor(technicalDefinition);
			}
		}
		throw new RuntimeException(String.format(
				"Not Found TechnicalProvider to handle [%s] type",
				technicalDefinition.getClass().getName()));
	}
	
	@Override
	public TechnicalConfigurer createTechnicalConfigurer(
			TechnicalDefinition technicalDefinition) {
		for (TechnicalResolver resolver : resolvers) {
			if (resolver.canHandle(technicalDefinition)) {
				return resolver.createTechnicalConfigurer(technicalDefinition);
			}
		}
		throw new RuntimeException(String.format(
				"Not Found TechnicalProvider to handle [%s] type",
				technicalDefinition.getClass().getName()));
	}
	
	@Override
	public Collection<String> getTechnicalTypes() {
		// One entry per resolver, in list order. Duplicate names are kept because the result is a
		// List.
		List<String> technicalTypes = new ArrayList<String>();
		
		for (TechnicalResolver resolver : resolvers) {
			technicalTypes.add(resolver.getName());
		}
		
		return technicalTypes;
	}
	
	public void setResolvers(List<TechnicalResolver> resolvers) {
		this.resolvers = resolvers;
	}
	

}
