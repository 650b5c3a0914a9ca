/*
 * Stores a restful definition, a resource definition and a NodeCreator through setters. Both node
 * accessors return null and read none of the stored fields.
 */
package renlanor.ifproxy.restful.entity;

import renlanor.ifproxy.core.entity.Node;
import renlanor.ifproxy.core.entity.NodeCreator;
import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.restful.entity.definition.RestfulDefinition;
import renlanor.ifproxy.restful.entity.definition.RestfulResourceDefinition;

public class RestfulTechnicalConfigurer implements TechnicalConfigurer  {
	
	protected RestfulDefinition restfulDefinition;
	protected RestfulResourceDefinition restfulResource;
	protected NodeCreator nodeCreator;
	
	public void setRestfulDefinition(RestfulDefinition restfulDefinition) {
		this.restfulDefinition = restfulDefinition;
	}
	public void setResourceDefinition(RestfulResourceDefinition restfulResource) {
		this.restfulResource = restfulResource;
	}
	public void setNodeCreator(NodeCreator nodeCreator) {
		this.nodeCreator = nodeCreator;
	}

	@Override
	public Node getParameterNode() {
		return null;
	}
	@Override
	public Node getReturnNode() {
		return null;
	}
}
