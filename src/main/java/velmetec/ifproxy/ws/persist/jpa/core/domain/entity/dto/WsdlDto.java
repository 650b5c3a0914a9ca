/*
 * Holder for a single WSDL interface id, with a getter, a setter and a toString that prints the
 * value, e.g. WsdlDto(wsdlInterfaceId=abc).
 */
package velmetec.ifproxy.ws.persist.jpa.core.domain.entity.dto;

public class WsdlDto {

    private String wsdlInterfaceId;

    public String getWsdlInterfaceId() {
        return wsdlInterfaceId;
    }

    public void setWsdlInterfaceId(String wsdlInterfaceId) {
        this.wsdlInterfaceId = wsdlInterfaceId;
    }

    @Override
    public String toString() {
        return "WsdlDto(wsdlInterfaceId=" + this.getWsdlInterfaceId() + ")";
    }

    public WsdlDto() { }

    public WsdlDto(String wsdlInterfaceId) {
        this.wsdlInterfaceId = wsdlInterfaceId;
    }
}
