package renlanor.ifproxy.ws.entity;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One public method of a generated WSDL interface, kept by id and name only. The Method itself is
 * looked up again on the loaded interface class, because the class comes from a WSDL jar that is
 * loaded at run time.
 */
public class WsdlInterfaceMethod implements Serializable {

    private static final long serialVersionUID = -6190318520465731522L;

    /**
     * The id WsdlDetail.buildInterfaces gives the method: Method.hashCode (declaring class name and
     * method name) plus the hash of its parameter type name list.
     */
    private String id;
    private String name;

    /**
     * For Gson, which fills the fields from the stored JSON.
     */
    private WsdlInterfaceMethod() {
    }

    public WsdlInterfaceMethod(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Generic parameter types of the method, e.g. List&lt;String&gt; rather than List. For a
     * method without generic types this is the Class[] of its parameter types.
     */
    public Type[] getParameterTypes(Class<?> interfaceType) {
        return getMethod(interfaceType).getGenericParameterTypes();
    }

    /**
     * Generic return type of the method; void.class for a void method.
     */
    public Type getReturnType(Class<?> interfaceType) {
        return getMethod(interfaceType).getGenericReturnType();
    }

    /**
     * Searches the same methods WsdlDetail.buildInterfaces lists (public methods declared on the
     * type itself) for the one whose recomputed id equals this id.
     */
    private Method getMethod(Class<?> interfaceType) {
        for (Method method : interfaceType.getDeclaredMethods())
            if (Modifier.isPublic(method.getModifiers()) && id.equals(idOf(method)))
                return method;
        throw new RuntimeException(String.format("Method [%s] with id [%s] not found in [%s]", name, id, interfaceType.getName()));
    }

    /**
     * The id of a method as WsdlDetail.buildInterfaces stores it. Overloads share Method.hashCode
     * (class and name), so the hash of the parameter type list, e.g. "[java.lang.String, int]", is
     * added to tell them apart.
     */
    static String idOf(Method method) {
        List<String> parameterTypeNames = new ArrayList<String>();
        for (Class<?> parameterType : method.getParameterTypes())
            parameterTypeNames.add(parameterType.getName());
        return String.valueOf(method.hashCode() + parameterTypeNames.toString().hashCode());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if ( o == this ) return true;
        if ( !(o instanceof WsdlInterfaceMethod) ) return false;
        WsdlInterfaceMethod other = (WsdlInterfaceMethod) o;
        if ( !other.canEqual(this) ) return false;
        Object this$id = getId(), other$id = other.getId();
        if ( this$id == null ? other$id != null : !this$id.equals(other$id) ) return false;
        Object this$name = getName(), other$name = other.getName();
        if ( this$name == null ? other$name != null : !this$name.equals(other$name) ) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof WsdlInterfaceMethod;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = getId();
        result = result * PRIME + ( $id == null ? 43 : $id.hashCode() );
        Object $name = getName();
        result = result * PRIME + ( $name == null ? 43 : $name.hashCode() );
        return result;
    }
}
