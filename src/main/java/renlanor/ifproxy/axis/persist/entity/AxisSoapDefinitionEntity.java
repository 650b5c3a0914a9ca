/*
 * Holds one stored Axis SOAP definition row and converts it to and from the domain definition. It
 * maps ifId to id and wsdlUuid to wsdlId, and copies the interface and method ids as they are.
 */
package renlanor.ifproxy.axis.persist.entity;

import renlanor.ifproxy.axis.entity.AxisSoapDefinition;

public class AxisSoapDefinitionEntity {
	private String id;
	private String wsdlId;
	private String wsdlInterfaceId;
	private String wsdlInterfaceMethodId;

	/**
	 * Overwrites all four fields, including with nulls taken from the definition.
	 */
	public void from(AxisSoapDefinition axisSoapDefinition) {
		setId(axisSoapDefinition.getIfId());
		setWsdlId(axisSoapDefinition.getWsdlUuid());
		setWsdlInterfaceId(axisSoapDefinition.getWsdlInterfaceId());
		setWsdlInterfaceMethodId(axisSoapDefinition.getWsdlInterfaceMethodId());
	}

	public AxisSoapDefinition to() {
		// Builds a new definition on every call, so later changes to it do not reach this entity.
		AxisSoapDefinition axisSoapDefinition = new AxisSoapDefinition();

		axisSoapDefinition.setIfId(getId());
		axisSoapDefinition.setWsdlUuid(getWsdlId());
		axisSoapDefinition.setWsdlInterfaceId(getWsdlInterfaceId());
		axisSoapDefinition.setWsdlInterfaceMethodId(getWsdlInterfaceMethodId());

		return axisSoapDefinition;
	}

	public String getId() {
		return id;
	}

	public String getWsdlId() {
		return wsdlId;
	}

	public String getWsdlInterfaceId() {
		return wsdlInterfaceId;
	}

	public String getWsdlInterfaceMethodId() {
		return wsdlInterfaceMethodId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setWsdlId(String wsdlId) {
		this.wsdlId = wsdlId;
	}

	public void setWsdlInterfaceId(String wsdlInterfaceId) {
		this.wsdlInterfaceId = wsdlInterfaceId;
	}

	public void setWsdlInterfaceMethodId(String wsdlInterfaceMethodId) {
		this.wsdlInterfaceMethodId = wsdlInterfaceMethodId;
	}

	@Override
	public String toString() {
		// Lists all four fields, and null fields print as "null".
		return "AxisSoapDefinitionEntity(id=" + this.getId() + ", wsdlId=" + this.getWsdlId() + ", wsdlInterfaceId="
				+ this.getWsdlInterfaceId() + ", wsdlInterfaceMethodId=" + this.getWsdlInterfaceMethodId() + ")";
	}
}
