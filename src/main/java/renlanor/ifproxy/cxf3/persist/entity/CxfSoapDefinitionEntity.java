/*
 * Serializable row object for a CXF SOAP definition that converts to and from the domain
 * CxfSoapDefinition. Its field names follow the storage keys, so from and to rename ifId to id and
 * wsdlUuid to wsdlId. The two interface ids are copied unchanged.
 */
package renlanor.ifproxy.cxf3.persist.entity;

import java.io.Serializable;

import renlanor.ifproxy.cxf3.entity.CxfSoapDefinition;

public class CxfSoapDefinitionEntity implements Serializable {
  /**
   * A fixed version id keeps serialized instances compatible while the field set is unchanged.
   */
  private static final long serialVersionUID = 3540495949367802816L;

  private String id;
  private String wsdlId;
  private String wsdlInterfaceId;
  private String wsdlInterfaceMethodId;

  public void from(CxfSoapDefinition cxfSoapDefinition) {
    this.setId(cxfSoapDefinition.getIfId());
    this.setWsdlId(cxfSoapDefinition.getWsdlUuid());
    this.setWsdlInterfaceId(cxfSoapDefinition.getWsdlInterfaceId());
    this.setWsdlInterfaceMethodId(cxfSoapDefinition.getWsdlInterfaceMethodId());
  }

  public CxfSoapDefinition to() {
    // Builds a new domain object on each call, so changing the result does not alter this entity's
    // fields.
    CxfSoapDefinition cxfSoapDefinition = new CxfSoapDefinition();
    cxfSoapDefinition.setIfId(this.getId());
    cxfSoapDefinition.setWsdlUuid(this.getWsdlId());
    cxfSoapDefinition.setWsdlInterfaceId(this.getWsdlInterfaceId());
    cxfSoapDefinition.setWsdlInterfaceMethodId(this.getWsdlInterfaceMethodId());

    return cxfSoapDefinition;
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
    // Lists all four fields, and null fields print as the text null.
    return "CxfSoapDefinitionEntity(id=" + this.getId() + ", wsdlId=" + this.getWsdlId() + ", wsdlInterfaceId=" + this.getWsdlInterfaceId() + ", wsdlInterfaceMethodId=" + this.getWsdlInterfaceMethodId() + ")";
  }
}
