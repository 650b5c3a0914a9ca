/*
 * Holds the ids that pick one method of one interface inside a stored WSDL, together with the
 * interface definition id, and reports whether enough of them are set for the SOAP configurer to
 * use.
 */
package renlanor.ifproxy.core.entity;

public abstract class AbstractSoapDefinition implements TechnicalDefinition {

    /**
     * 인터페이스 정의 ID
     */
    private String ifId;

    /**
     * WSDL UUID
     */
    private String wsdlUuid;

    /**
     * WSDL 내 인터페이스 ID
     */
    private String wsdlInterfaceId;

    /**
     * WSDL 내 인터페이스 메서드 ID
     */
    private String wsdlInterfaceMethodId;

    /**
     * Only the three WSDL ids count; ifId may stay null and the definition is still enabled.
     */
    @Override
    public boolean isEnabled() {
        return wsdlUuid != null && wsdlInterfaceId != null && wsdlInterfaceMethodId != null;
    }

    @Override
    public String getIfId() {
        return ifId;
    }

    public void setIfId(String interfaceDefinitionId) {
        this.ifId = interfaceDefinitionId;
    }

    public String getWsdlUuid() {
        return wsdlUuid;
    }

    public void setWsdlUuid(String wsdlId) {
        this.wsdlUuid = wsdlId;
    }

    public String getWsdlInterfaceId() {
        return wsdlInterfaceId;
    }

    public void setWsdlInterfaceId(String wsdlInterfaceId) {
        this.wsdlInterfaceId = wsdlInterfaceId;
    }

    public String getWsdlInterfaceMethodId() {
        return wsdlInterfaceMethodId;
    }

    public void setWsdlInterfaceMethodId(String wsdlInterfaceMethodId) {
        this.wsdlInterfaceMethodId = wsdlInterfaceMethodId;
    }
}
