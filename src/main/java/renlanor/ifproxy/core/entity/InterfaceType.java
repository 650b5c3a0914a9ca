package renlanor.ifproxy.core.entity;

/**
 * Type codes of the technical stacks, as stored with WSDLs and technical definitions.
 */
public enum InterfaceType {
	AXIS, AXIS2, CXF3, RESTFUL, SAPJCO3;

	public String value() {
		return name();
	}
}
