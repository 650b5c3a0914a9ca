/*
 * Handles Axis SOAP interface definitions for the generic resolver layer. Existence, create,
 * update and delete checks go through the persister, and only the matching operation is passed on.
 * Executors and configurers are built fresh on each call and wired with the injected
 * collaborators. The create and factory methods cast the definition to AxisSoapDefinition, so
 * callers should check canHandle first. All five collaborators arrive through setters and must be
 * set before the methods that use them run.
 */
package renlanor.ifproxy.axis.linkage;

import java.util.HashMap;
import java.util.Map;

import renlanor.ifproxy.axis.entity.AxisSoapConfigurer;
import renlanor.ifproxy.axis.entity.AxisSoapDefinition;
import renlanor.ifproxy.axis.entity.AxisSoapExecutor;
import renlanor.ifproxy.axis.persist.AxisSoapDefinitionPersister;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.InterfaceType;
import renlanor.ifproxy.core.entity.NodeCreator;
import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.linkage.TechnicalResolver;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.persist.WsdlPersister;

public class AxisSoapResolverLogic implements TechnicalResolver {

	private AxisSoapDefinitionPersister axisSoapDefinitionPersister;
	private WsdlJarLoader jarLoader;
	private NormalizeProvider normalizeProvider;
	private NodeCreator nodeCreator;
	private WsdlPersister wsdlPersister;

	@Override
	public boolean exists(String interfaceDefinitionId) {
		return axisSoapDefinitionPersister.exists(interfaceDefinitionId);
	}

	@Override
	public TechnicalDefinition retrieve(String interfaceDefinitionId) {
		return axisSoapDefinitionPersister.retrieve(interfaceDefinitionId);
	}

	@Override
	public void create(TechnicalDefinition technicalDefinition) {
		String id = technicalDefinition.getIfId();

		// Create refuses an id that is already stored instead of overwriting it, and reports the
		// id in the message.
		if (axisSoapDefinitionPersister.exists(id)) {
			throw new RuntimeException(String.format("AxisDefinition already exists [%s]", id));
		}

		// A definition of another type fails here with ClassCastException.
		axisSoapDefinitionPersister.create((AxisSoapDefinition) technicalDefinition);
	}

	@Override
	public void update(TechnicalDefinition technicalDefinition) {
		String id = technicalDefinition.getIfId();

		// Update only rewrites a stored definition; an unknown id raises a RuntimeException naming
		// it.
		if (axisSoapDefinitionPersister.exists(id)) {
			axisSoapDefinitionPersister.update((AxisSoapDefinition) technicalDefinition);
		} else {
			throw new RuntimeException(String.format("AxisDefinition not exists [%s]", id));
		}

	}

	@Override
	public void delete(String interfaceDefinitionId) {
		// Delete needs the id to exist and throws with the id otherwise, so a second delete of the
		// same id fails.
		if (axisSoapDefinitionPersister.exists(interfaceDefinitionId)) {
			axisSoapDefinitionPersister.delete(interfaceDefinitionId);
		} else {
			throw new RuntimeException(String.format("AxisDefinition not exists [%s]", interfaceDefinitionId));
		}
	}

	@Override
	public TechnicalExecutor createTechnicalExecutor(TechnicalDefinition technicalDefinition) {
		// The cast throws for non-Axis definitions; canHandle guards against that.
		AxisSoapDefinition axisDefinition = (AxisSoapDefinition) technicalDefinition;

		AxisSoapExecutor executor = new AxisSoapExecutor();
		executor.setDefinition(axisDefinition);
		executor.setJarLoader(jarLoader);
		// Each executor gets its own empty level map, so properties set on one executor never
		// appear on another.
		Map<ExecutionLevel, Map<String, Object>> levelProperties = new HashMap<>();
		executor.setLevelProperties(levelProperties);
		executor.setNormalizeProvider(normalizeProvider);
		executor.setWsdlPersister(wsdlPersister);

		return executor;
	}

	@Override
	public TechnicalConfigurer createTechnicalConfigurer(TechnicalDefinition technicalDefinition) {
		AxisSoapDefinition axisDefinition = (AxisSoapDefinition) technicalDefinition;

		AxisSoapConfigurer configurer = new AxisSoapConfigurer();
		// The configurer gets the node creator but not the normalize provider, whereas the
		// executor gets the normalize provider but not the node creator.
		configurer.setDefinition(axisDefinition);
		configurer.setJarLoader(jarLoader);
		configurer.setNodeCreator(nodeCreator);
		configurer.setWsdlPersister(wsdlPersister);

		return configurer;
	}

	@Override
	public boolean canHandle(TechnicalDefinition technicalDefinition) {
		// Returns true for AxisSoapDefinition and its subclasses only; null yields false.
		return technicalDefinition instanceof AxisSoapDefinition;
	}

	@Override
	public String getName() {
		// The resolver's name is the value of the AXIS interface type.
		return InterfaceType.AXIS.value();
	}

	public void setAxisSoapDefinitionPersister(AxisSoapDefinitionPersister axisSoapDefinitionPersister) {
		this.axisSoapDefinitionPersister = axisSoapDefinitionPersister;
	}

	public void setJarLoader(WsdlJarLoader jarLoader) {
		this.jarLoader = jarLoader;
	}

	public void setNormalizeProvider(NormalizeProvider normalizeProvider) {
		this.normalizeProvider = normalizeProvider;
	}

	public void setNodeCreator(NodeCreator nodeCreator) {
		this.nodeCreator = nodeCreator;
	}

	public void setWsdlPersister(WsdlPersister wsdlPersister) {
		this.wsdlPersister = wsdlPersister;
	}
}
