/*
 * Serializable bean tying a request address, method and JSON data text to a resource id and an
 * interface id. getIfId prefers the linked InterfaceDefinition's id over the stored field, and
 * equals, hashCode, toString and toMap all read the id through that getter. toMap and fromMap
 * convert to and from maps, with fromMap giving a missing attrId a random UUID. isEnabled reports
 * whether the identifying fields are set.
 */
package renlanor.ifproxy.restful.entity.definition;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.entity.TechnicalDefinition;

/**
 * A restful definition
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RestfulDefinition implements TechnicalDefinition, Serializable {

    private static final long serialVersionUID = 2921669258214143554L;

    private String attrId;
    private String attrAddrDtl;
    private String attrReqMeth;
    private String attrDat;
    private String ifId;
    private String restId;
    /**
     * When set, its id overrides ifId in getIfId and its toMap is the starting map for this
     * class's toMap.
     */
    private InterfaceDefinition interfaceDefinition;

    /**
     * The id of the interface definition if one is set, otherwise the own ifId
     */
    @Override
    public String getIfId() {
        if (interfaceDefinition != null) {
            return interfaceDefinition.getIfId();
        }
        return ifId;
    }

    @Override
    public boolean isEnabled() {
        // Reads the ifId field directly, not getIfId, so a linked interface definition alone does
        // not enable it; address and method are not checked.
        return attrId != null && attrDat != null && ifId != null && restId != null;
    }

    /**
     * To map object
     */
    public Map toMap() {
        Map<String, Object> map = new HashMap<>();
        if (interfaceDefinition != null) {
            // Entries of the interface definition's map are kept, and any of the six keys written
            // below overwrite same-named ones.
            map = interfaceDefinition.toMap();
        }
        map.put("attrId", getAttrId());
        map.put("attrReqMeth", getAttrReqMeth());
        map.put("attrAddrDtl", getAttrAddrDtl());
        map.put("attrDat", getAttrDat());
        // The resolved interface id is written under "interfaceDefinitionId", the key fromMap
        // reads first.
        map.put("interfaceDefinitionId", getIfId());
        map.put("restId", getRestId());

        return map;
    }

    /**
     * Builds a definition from a map; ifId comes from "interfaceDefinitionId" or else "id"
     */
    public static RestfulDefinition fromMap(Map<String, String> map) {
        RestfulDefinition definition = new RestfulDefinition();
        // A missing attrId becomes a new UUID, so two calls on the same map give definitions that
        // are not equal.
        definition.setAttrId(getAttrId(map.get("attrId")));
        definition.setAttrReqMeth(map.get("attrReqMeth"));
        definition.setAttrAddrDtl(map.get("attrAddrDtl"));
        definition.setAttrDat(map.get("attrDat"));
        // containsKey is tested, so a key present with a null value gives a null ifId instead of
        // falling back to "id"; e.g. {"interfaceDefinitionId": null, "id": "7"} yields null.
        definition.setIfId(map.containsKey("interfaceDefinitionId") ? map.get("interfaceDefinitionId") : map.get("id"));
        definition.setRestId(map.get("restId"));
        return definition;
    }

    /**
     * Returns the given id, or a random UUID if it is null
     */
    public static String getAttrId(String id) {
        if (id == null) {
            // A fresh random UUID on every call.
            return UUID.randomUUID().toString();
        }
        return id;
    }

    public String getAttrId() {
        return attrId;
    }

    public String getAttrAddrDtl() {
        return attrAddrDtl;
    }

    public String getAttrReqMeth() {
        return attrReqMeth;
    }

    public String getAttrDat() {
        return attrDat;
    }

    public String getRestId() {
        return restId;
    }

    public InterfaceDefinition getInterfaceDefinition() {
        return interfaceDefinition;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public void setAttrAddrDtl(String attrAddrDtl) {
        this.attrAddrDtl = attrAddrDtl;
    }

    public void setAttrReqMeth(String attrReqMeth) {
        this.attrReqMeth = attrReqMeth;
    }

    public void setAttrDat(String attrDat) {
        this.attrDat = attrDat;
    }

    public void setIfId(String ifId) {
        this.ifId = ifId;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public void setInterfaceDefinition(InterfaceDefinition interfaceDefinition) {
        this.interfaceDefinition = interfaceDefinition;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RestfulDefinition)) {
            return false;
        }
        RestfulDefinition other = (RestfulDefinition) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$attrId = this.getAttrId();
        Object other$attrId = other.getAttrId();
        if (this$attrId == null ? other$attrId != null : !this$attrId.equals(other$attrId)) {
            return false;
        }
        Object this$attrAddrDtl = this.getAttrAddrDtl();
        Object other$attrAddrDtl = other.getAttrAddrDtl();
        if (this$attrAddrDtl == null ? other$attrAddrDtl != null : !this$attrAddrDtl.equals(other$attrAddrDtl)) {
            return false;
        }
        Object this$attrReqMeth = this.getAttrReqMeth();
        Object other$attrReqMeth = other.getAttrReqMeth();
        if (this$attrReqMeth == null ? other$attrReqMeth != null : !this$attrReqMeth.equals(other$attrReqMeth)) {
            return false;
        }
        Object this$attrDat = this.getAttrDat();
        Object other$attrDat = other.getAttrDat();
        if (this$attrDat == null ? other$attrDat != null : !this$attrDat.equals(other$attrDat)) {
            return false;
        }
        // Compared through getIfId, so definitions with different ifId fields are equal when their
        // linked interface definitions report the same id and are equal.
        Object this$ifId = this.getIfId();
        Object other$ifId = other.getIfId();
        if (this$ifId == null ? other$ifId != null : !this$ifId.equals(other$ifId)) {
            return false;
        }
        Object this$restId = this.getRestId();
        Object other$restId = other.getRestId();
        if (this$restId == null ? other$restId != null : !this$restId.equals(other$restId)) {
            return false;
        }
        Object this$interfaceDefinition = this.getInterfaceDefinition();
        Object other$interfaceDefinition = other.getInterfaceDefinition();
        if (this$interfaceDefinition == null ? other$interfaceDefinition != null : !this$interfaceDefinition.equals(other$interfaceDefinition)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof RestfulDefinition;
    }

    @Override
    public int hashCode() {
        // Uses the same fields and order as equals, multiplying by 59 and counting a null field as
        // 43, so equal objects give equal hashes.
        int PRIME = 59;
        int result = 1;
        Object $attrId = this.getAttrId();
        result = result * PRIME + ($attrId == null ? 43 : $attrId.hashCode());
        Object $attrAddrDtl = this.getAttrAddrDtl();
        result = result * PRIME + ($attrAddrDtl == null ? 43 : $attrAddrDtl.hashCode());
        Object $attrReqMeth = this.getAttrReqMeth();
        result = result * PRIME + ($attrReqMeth == null ? 43 : $attrReqMeth.hashCode());
        Object $attrDat = this.getAttrDat();
        result = result * PRIME + ($attrDat == null ? 43 : $attrDat.hashCode());
        Object $ifId = this.getIfId();
        result = result * PRIME + ($ifId == null ? 43 : $ifId.hashCode());
        Object $restId = this.getRestId();
        result = result * PRIME + ($restId == null ? 43 : $restId.hashCode());
        Object $interfaceDefinition = this.getInterfaceDefinition();
        result = result * PRIME + ($interfaceDefinition == null ? 43 : $interfaceDefinition.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RestfulDefinition(attrId=" + this.getAttrId() + ", attrAddrDtl=" + this.getAttrAddrDtl() + ", attrReqMeth=" + this.getAttrReqMeth() + ", attrDat=" + this.getAttrDat() + ", ifId=" + this.getIfId() + ", restId=" + this.getRestId() + ", interfaceDefinition=" + this.getInterfaceDefinition() + ")";
    }
}
