/*
 * Builds the parameter and return nodes of an RFC function from the metadata its destination's
 * repository supplies. Both methods follow the same path: check the definition, take the first
 * execution level whose destination is enabled, fetch the function from that destination's
 * repository and turn it into a node. That node is writable for imports and readable for exports.
 * The definition, destination provider and node creator must be set before either method is
 * called.
 */
package renlanor.ifproxy.sapjco3.entity;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRepository;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.Node;
import renlanor.ifproxy.core.entity.TechnicalConfigurer;

public class FunctionConfigurer implements TechnicalConfigurer {

	private FunctionNodeCreator nodeCreator;

	private FunctionDefinition definition;

	private DestinationProvider destinationProvider;

	/**
	 * {@inheritDoc}
	 */
	public Node getParameterNode() {
		try {
			if (!definition.isEnabled()) {
				throw new RuntimeException("not enabled definition");
			}
			JCoDestination jcoDestination = null;
			// Levels are tried in the enum's declared order and the first enabled one wins; later
			// levels are not checked.
			for (ExecutionLevel level : ExecutionLevel.values()) {
				if (destinationProvider.isEnabled(definition.getSapjcoId(), level)) {
					jcoDestination = destinationProvider.getDestination(definition.getSapjcoId(), level);
					break;
				}
			}
			// When no level is enabled, the call fails with the destination id in the message.
			if (jcoDestination == null) {
				throw new RuntimeException(String.format("invalid JcoDestination config [%s]", definition.getSapjcoId()));
			}
			JCoRepository jcoRepository = jcoDestination.getRepository();
			JCoFunction function = jcoRepository.getFunction(definition.getSapjcoRfcFuncnm());
			return nodeCreator.createWritable(function, "Import");
		} catch (Throwable ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Node getReturnNode() {
		try {
			if (!definition.isEnabled()) {
				throw new RuntimeException("not enabled definition");
			}
			JCoDestination jcoDestination = null;
			for (ExecutionLevel level : ExecutionLevel.values()) {
				if (destinationProvider.isEnabled(definition.getSapjcoId(), level)) {
					jcoDestination = destinationProvider.getDestination(definition.getSapjcoId(), level);
					break;
				}
			}
			if (jcoDestination == null) {
				throw new RuntimeException(String.format("invalid JcoDestination config [%s]", definition.getSapjcoId()));
			}
			JCoRepository jcoRepository = jcoDestination.getRepository();
			JCoFunction function = jcoRepository.getFunction(definition.getSapjcoRfcFuncnm());
			// Same lookup as getParameterNode, but the node is built as readable from the export
			// side.
			return nodeCreator.createReadable(function, "Export");
		} catch (Throwable ex) {
			throw new RuntimeException(ex);
		}
	}

	public void setNodeCreator(FunctionNodeCreator nodeCreator) {
		this.nodeCreator = nodeCreator;
	}

	public void setDefinition(FunctionDefinition definition) {
		this.definition = definition;
	}

	public void setDestinationProvider(DestinationProvider destinationProvider) {
		this.destinationProvider = destinationProvider;
	}
}
