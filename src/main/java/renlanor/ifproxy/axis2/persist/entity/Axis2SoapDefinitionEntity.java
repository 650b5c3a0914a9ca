/*
 * Row holder for an Axis2 SOAP definition that converts between the stored form and the domain
 * Axis2SoapDefinition. It has four string fields: the definition id, the WSDL id and the WSDL
 * interface and method ids. from copies a domain object's values into this entity, and to builds a
 * new domain object from them. The field wsdlId pairs with the domain's wsdlUuid in both
 * directions. toString prints all four fields, for example "Axis2SoapDefinitionEntity(id=a,
 * wsdlId=b, wsdlInterfaceId=c, wsdlInterfaceMethodId=d)".
 */
package renlanor.ifproxy.axis2.persist.entity;

import renlanor.ifproxy.axis2.entity.Axis2SoapDefinition;

public class Axis2SoapDefinitionEntity {

    private String id;
    private String wsdlId;
    private String wsdlInterfaceId;
    private String wsdlInterfaceMethodId;

    /**
     * Overwrites all four fields, including with nulls taken from the source.
     */
    public void from(Axis2SoapDefinition axis2SoapDefinition) {
        setId(axis2SoapDefinition.getIfId());
        setWsdlId(axis2SoapDefinition.getWsdlUuid());
        setWsdlInterfaceId(axis2SoapDefinition.getWsdlInterfaceId());
        setWsdlInterfaceMethodId(axis2SoapDefinition.getWsdlInterfaceMethodId());
    }

    /**
     * Returns a new object each call, so changing the result does not affect this entity.
     */
    public Axis2SoapDefinition to() {
        Axis2SoapDefinition axis2SoapDefinition = new Axis2SoapDefinition();
        axis2SoapDefinition.setIfId(getId());
        axis2SoapDefinition.setWsdlUuid(getWsdlId());
        axis2SoapDefinition.setWsdlInterfaceId(getWsdlInterfaceId());
        axis2SoapDefinition.setWsdlInterfaceMethodId(getWsdlInterfaceMethodId());
        return axis2SoapDefinition;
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
        return "Axis2SoapDefinitionEntity(id=" + getId() + ", wsdlId=" + getWsdlId() + ", wsdlInterfaceId=" + getWsdlInterfaceId() + ", wsdlInterfaceMethodId=" + getWsdlInterfaceMethodId() + ")";
    }
}
