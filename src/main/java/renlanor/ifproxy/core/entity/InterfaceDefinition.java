/*
 * Describes one proxied interface: id, description, a run flag, the class names of its sent and
 * received types, a day count, a resending flag, and the TechnicalDefinition subtype it pairs
 * with. Two definitions count as equal when their ids match, whatever else differs. The stored
 * class names become types through reflection only when resolved. The whole definition converts to
 * and from a string-keyed map.
 */
package renlanor.ifproxy.core.entity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class InterfaceDefinition implements Serializable {

    private static final long serialVersionUID = 1061511458719813958L;
    String ifId;
    String ifExpln;
    /**
     * Defaults: useYn is false, useResending is true, and histrecCstdDcnt is -1 until set.
     */
    boolean useYn = false;
    String sndClass;
    String rcptClass;
    int histrecCstdDcnt = -1;
    boolean useResending = true;

    Class<? extends TechnicalDefinition> ifClass;

    /**
     * Only the two class names are checked; useYn and ifClass play no part.
     */
    public boolean isEnabled() {
        return sndClass != null
                && rcptClass != null;
    }

    /**
     * The literal "void" gives null instead of a type. Any other name is loaded with
     * Class.forName, and any failure, including a null name, is rethrown as a RuntimeException
     * wrapping the cause.
     */
    public Type resolveParameterType() {
        try {
            if ("void".equals(sndClass)) {
                return null;
            } else {
                return Class.forName(sndClass);
            }
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Follows the same rules as resolveParameterType, applied to rcptClass.
     */
    public Type resolveReturnType() {
        try {
            if ("void".equals(rcptClass)) {
                return null;
            } else {
                return Class.forName(rcptClass);
            }
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Keys match the field names that fromMap reads. ifClass is put in as the class name, as
     * fromMap expects it.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> data = new HashMap<>();

        data.put("ifId", this.getIfId());
        data.put("ifExpln", this.getIfExpln());
        data.put("useYn", this.isUseYn());
        data.put("sndClass", this.getSndClass());
        data.put("rcptClass", this.getRcptClass());
        data.put("histrecCstdDcnt", this.getHistrecCstdDcnt());
        data.put("ifClass", this.getIfClass() == null ? null : this.getIfClass().getName());
        data.put("useResending", this.isUseResending());

        return data;
    }

    /**
     * Values are cast directly. useYn must be present as a Boolean, because a null throws
     * NullPointerException when unboxed. histrecCstdDcnt may be any object whose toString parses
     * as an int, such as 30 or "30". ifClass must name a loadable class, and asSubclass throws
     * ClassCastException if that class does not implement TechnicalDefinition.
     */
    public static InterfaceDefinition fromMap(Map<String, Object> param) throws ClassNotFoundException {

        InterfaceDefinition interfaceDefinition = new InterfaceDefinition();

        interfaceDefinition.setIfId((String) param.get("ifId"));
        interfaceDefinition.setIfExpln((String) param.get("ifExpln"));
        interfaceDefinition.setUseYn((Boolean) param.get("useYn"));
        interfaceDefinition.setSndClass((String) param.get("sndClass"));
        interfaceDefinition.setRcptClass((String) param.get("rcptClass"));

        String techDefTypeStr = (String) param.get("ifClass");
        interfaceDefinition.setIfClass(Class.forName(techDefTypeStr).asSubclass(TechnicalDefinition.class));

        interfaceDefinition.setHistrecCstdDcnt(Integer.parseInt(param.get("histrecCstdDcnt").toString()));
        return interfaceDefinition;
    }

    /**
     * Identity rests on ifId alone, so two definitions with the same id but different classes or
     * flags are equal and collide in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof InterfaceDefinition)) return false;
        InterfaceDefinition other = (InterfaceDefinition) o;
        if (!other.canEqual(this)) return false;
        Object this$id = this.getIfId();
        Object other$id = other.getIfId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof InterfaceDefinition;
    }

    /**
     * Uses only ifId, to stay consistent with equals; a null id hashes to 1 * 59 + 43 = 102.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $id = this.getIfId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        return result;
    }

    public String getIfId() {
        return ifId;
    }

    public String getIfExpln() {
        return ifExpln;
    }

    public boolean isUseYn() {
        return useYn;
    }

    public String getSndClass() {
        return sndClass;
    }

    public String getRcptClass() {
        return rcptClass;
    }

    public int getHistrecCstdDcnt() {
        return histrecCstdDcnt;
    }

    public boolean isUseResending() {
        return useResending;
    }

    public Class<? extends TechnicalDefinition> getIfClass() {
        return ifClass;
    }

    public void setIfId(String id) {
        this.ifId = id;
    }

    public void setIfExpln(String description) {
        this.ifExpln = description;
    }

    public void setUseYn(boolean executable) {
        this.useYn = executable;
    }

    public void setSndClass(String parameterType) {
        this.sndClass = parameterType;
    }

    public void setRcptClass(String returnType) {
        this.rcptClass = returnType;
    }

    public void setHistrecCstdDcnt(int maxExecutionKeepDays) {
        this.histrecCstdDcnt = maxExecutionKeepDays;
    }

    public void setUseResending(boolean useResending) {
        this.useResending = useResending;
    }

    public void setIfClass(Class<? extends TechnicalDefinition> technicalDefinitionType) {
        this.ifClass = technicalDefinitionType;
    }

    @Override
    public String toString() {
        return "InterfaceDefinition(id=" + this.getIfId() + ", description=" + this.getIfExpln() + ", executable=" + this.isUseYn() + ", parameterType=" + this.getSndClass() + ", returnType=" + this.getRcptClass() + ", maxExecutionKeepDays=" + this.getHistrecCstdDcnt() + ", useResending=" + this.isUseResending() + ", technicalDefinitionType=" + this.getIfClass() + ")";
    }


}
