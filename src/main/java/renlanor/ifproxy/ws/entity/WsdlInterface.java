package renlanor.ifproxy.ws.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One generated interface of a WSDL (the port type, or the client interface of a stub) with the
 * public methods it declares. Its fields are what the interface list JSON of a stored WSDL holds.
 */
public class WsdlInterface implements Serializable {

    private static final long serialVersionUID = 4705290186132977356L;

    /**
     * The name the generator reported, which WsdlDetail.getWsdlInterfaceById matches.
     */
    private String id;
    /**
     * Simple class name, e.g. "HelloPortType".
     */
    private String name;
    /**
     * Fully qualified class name that WsdlJarLoader.loadClass is given.
     */
    private String interfaceName;
    private List<WsdlInterfaceMethod> methods;

    /**
     * For Gson, which fills the fields from the stored JSON.
     */
    private WsdlInterface() {
    }

    public WsdlInterface(String id, String name, String interfaceName, List<WsdlInterfaceMethod> methods) {
        this.id = id;
        this.name = name;
        this.interfaceName = interfaceName;
        this.methods = methods;
    }

    /**
     * id must not be null. The first matching method wins, and null is returned when none
     * matches.
     */
    public WsdlInterfaceMethod getWsdlInterfaceMethodById(String id) {
        for (WsdlInterfaceMethod method : methods)
            if (id.equals(method.getId())) return method;
        return null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public List<WsdlInterfaceMethod> getMethods() {
        return methods;
    }

    @Override
    public boolean equals(Object o) {
        if ( o == this ) return true;
        if ( !(o instanceof WsdlInterface) ) return false;
        WsdlInterface other = (WsdlInterface) o;
        if ( !other.canEqual(this) ) return false;
        Object this$id = getId(), other$id = other.getId();
        if ( this$id == null ? other$id != null : !this$id.equals(other$id) ) return false;
        Object this$name = getName(), other$name = other.getName();
        if ( this$name == null ? other$name != null : !this$name.equals(other$name) ) return false;
        Object this$interfaceName = getInterfaceName(), other$interfaceName = other.getInterfaceName();
        if ( this$interfaceName == null ? other$interfaceName != null : !this$interfaceName.equals(other$interfaceName) ) return false;
        // List.equals compares element by element, so the method order takes part in equality.
        Object this$methods = getMethods(), other$methods = other.getMethods();
        if ( this$methods == null ? other$methods != null : !this$methods.equals(other$methods) ) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof WsdlInterface;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = getId();
        result = result * PRIME + ( $id == null ? 43 : $id.hashCode() );
        Object $name = getName();
        result = result * PRIME + ( $name == null ? 43 : $name.hashCode() );
        Object $interfaceName = getInterfaceName();
        result = result * PRIME + ( $interfaceName == null ? 43 : $interfaceName.hashCode() );
        Object $methods = getMethods();
        result = result * PRIME + ( $methods == null ? 43 : $methods.hashCode() );
        return result;
    }
}
