/*
 * Extends a WSDL registration with the stored document text, the generated JAR bytes, a
 * modification time and a list of interfaces built from classes in that JAR. buildInterfaces asks
 * WsdlJarLoader for each named class, so the loader must already hold a class loader for this
 * uuid, normally through load(this). Equality adds the document, the time and the interface list
 * to the parent's uuid check.
 */
package renlanor.ifproxy.ws.entity;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class WsdlDetail extends Wsdl implements Serializable {

    private static final long serialVersionUID = -2458836189314868109L;

    private String wsdlDoc;
    /**
     * Transient, so it is left out of Java serialization and a deserialized copy holds null here.
     */
    private transient byte[] wsdlJarFileDat;
    private long lastModified;

    /**
     * WsdlDetail는 저장된 WSDL문서를 의미하기 때문에 언제든지 사용될 수 있다.
     * 따라서 사용여부를 N으로 변환할 수 없도록 한다.
     */
    @Override
    public String getWsdlUseYn() {
        return "Y";
    }

    /**
     * Field initializers run before the constructor body. The five-argument constructor keeps this
     * empty list, while the six-argument one replaces it with the caller's list.
     */
    private List<WsdlInterface> interfaces = new ArrayList<WsdlInterface>();

    public WsdlDetail(String id, String name, String wsdl, byte[] jarFile, long lastModified, List<WsdlInterface> interfaces) {
        setWsdlUuid(id);
        setWsdlNm(name);
        this.wsdlDoc = wsdl;
        this.wsdlJarFileDat = jarFile;
        this.lastModified = lastModified;
        this.interfaces = interfaces;
    }

    public WsdlDetail(String id, String name, String wsdl, byte[] jarFile, long lastModified) {
        setWsdlUuid(id);
        setWsdlNm(name);
        this.wsdlDoc = wsdl;
        this.wsdlJarFileDat = jarFile;
        this.lastModified = lastModified;
    }

    public WsdlInterface getWsdlInterfaceById(String id) {
        // Linear search by interface id. id must be non-null because equals is called on it, and a
        // miss returns null.
        for (WsdlInterface i : interfaces)
            if (id.equals(i.getId())) return i;
        return null;
    }

    public void buildInterfaces(Collection<String> interfaceNames, WsdlJarLoader loader) {
        List<WsdlInterface> interfaces = new ArrayList<WsdlInterface>();
        for (String interfaceName : interfaceNames) {
            // Throws RuntimeException when this WSDL's JAR lacks the class, leaving the previous
            // interface list in place.
            Class<?> type = loader.loadClass(getWsdlUuid(), interfaceName);

            List<WsdlInterfaceMethod> methods = new ArrayList<WsdlInterfaceMethod>();
            // getDeclaredMethods yields only methods declared on this class, not inherited ones,
            // in no particular order; non-public ones are skipped.
            for (Method method : type.getDeclaredMethods())
                if (Modifier.isPublic(method.getModifiers())) {
                    methods.add(new WsdlInterfaceMethod(WsdlInterfaceMethod.idOf(method), method.getName()));
                }
            interfaces.add(new WsdlInterface(interfaceName, type.getSimpleName(), type.getName(), methods));
        }

        // The list is swapped in only after every name has loaded, so it changes all or nothing.
        // The unmodifiable wrapper makes add or remove calls through getWsdlIfDat throw
        // UnsupportedOperationException.
        this.interfaces = Collections.unmodifiableList(interfaces);
    }

    @Override
    public boolean equals(Object o) {
        if ( o == this ) return true;
        if ( !(o instanceof WsdlDetail) ) return false;
        WsdlDetail other = (WsdlDetail) o;
        if ( !other.canEqual(this) ) return false;
        // super.equals checks the uuid and calls canEqual again, which the check above has already
        // satisfied.
        if ( !super.equals(o) ) return false;
        Object this$wsdlDoc = getWsdlDoc(), other$wsdlDoc = other.getWsdlDoc();
        if ( this$wsdlDoc == null ? other$wsdlDoc != null : !this$wsdlDoc.equals(other$wsdlDoc) ) return false;
        if ( getLastModified() != other.getLastModified() ) return false;
        Object this$interfaces = getWsdlIfDat(), other$interfaces = other.getWsdlIfDat();
        if ( this$interfaces == null ? other$interfaces != null : !this$interfaces.equals(other$interfaces) ) return false;
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof WsdlDetail;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = super.hashCode();
        Object $wsdlDoc = getWsdlDoc();
        result = result * PRIME + ( $wsdlDoc == null ? 43 : $wsdlDoc.hashCode() );
        long $lastModified = getLastModified();
        // Folds the long into an int by XOR of its two halves. For lastModified 0x100000002 this
        // is 1 ^ 0x100000002, whose low 32 bits are 3.
        result = result * PRIME + (int) ( $lastModified >>> 32 ^ $lastModified );
        Object $interfaces = getWsdlIfDat();
        result = result * PRIME + ( $interfaces == null ? 43 : $interfaces.hashCode() );
        return result;
    }

    public String getWsdlDoc() {
        return wsdlDoc;
    }

    public byte[] getWsdlJarFileDat() {
        return wsdlJarFileDat;
    }

    public long getLastModified() {
        return lastModified;
    }

    @Override
    public List<WsdlInterface> getWsdlIfDat() {
        // Returns this class's own list rather than the parent's field, so equals and hashCode,
        // which go through this getter, see the built interfaces.
        return interfaces;
    }
}
