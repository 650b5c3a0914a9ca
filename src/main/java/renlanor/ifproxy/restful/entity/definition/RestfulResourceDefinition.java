/*
 * Serializable bean for a REST resource holding an id, an explanation text, an address and auth
 * setup data, all as strings. fromMap and toMap convert to and from string maps using the field
 * names as keys. equals, hashCode and toString all cover the same four fields.
 */
package renlanor.ifproxy.restful.entity.definition;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A RestfulResource definition
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RestfulResourceDefinition implements Serializable {

    /**
     * Reads nothing from this object and returns a new resource; a key absent from the map leaves
     * that field null.
     */
    public RestfulResourceDefinition fromMap(Map<String, String> map) {
        RestfulResourceDefinition resource = new RestfulResourceDefinition();
        resource.setRestId(map.get("restId"));
        resource.setRestExpln(map.get("restExpln"));
        resource.setRestAddr(map.get("restAddr"));
        resource.setAuthSetupDat(map.get("authSetupDat"));
        return resource;
    }

    /**
     * Every key is written even when its value is null, since HashMap accepts null values, so
     * fromMap on the result restores the same four fields.
     */
    public static Map toMap(RestfulResourceDefinition resource) {
        Map<String, String> map = new HashMap<>();
        map.put("restId", resource.getRestId());
        map.put("restExpln", resource.getRestExpln());
        map.put("restAddr", resource.getRestAddr());
        map.put("authSetupDat", resource.getAuthSetupDat());
        return map;
    }

    private static final long serialVersionUID = -8491454335192691084L;

    private String restId;
    private String restExpln;
    private String restAddr;
    private String authSetupDat;

    public String getRestId() {
        return restId;
    }

    public String getRestExpln() {
        return restExpln;
    }

    public String getRestAddr() {
        return restAddr;
    }

    public String getAuthSetupDat() {
        return authSetupDat;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public void setRestExpln(String restExpln) {
        this.restExpln = restExpln;
    }

    public void setRestAddr(String restAddr) {
        this.restAddr = restAddr;
    }

    public void setAuthSetupDat(String authSetupDat) {
        this.authSetupDat = authSetupDat;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RestfulResourceDefinition)) {
            return false;
        }
        RestfulResourceDefinition other = (RestfulResourceDefinition) o;
        // Checking the other object's canEqual keeps equality symmetric when a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$restId = this.getRestId();
        Object other$restId = other.getRestId();
        if (this$restId == null ? other$restId != null : !this$restId.equals(other$restId)) {
            return false;
        }
        Object this$restExpln = this.getRestExpln();
        Object other$restExpln = other.getRestExpln();
        if (this$restExpln == null ? other$restExpln != null : !this$restExpln.equals(other$restExpln)) {
            return false;
        }
        Object this$restAddr = this.getRestAddr();
        Object other$restAddr = other.getRestAddr();
        if (this$restAddr == null ? other$restAddr != null : !this$restAddr.equals(other$restAddr)) {
            return false;
        }
        Object this$authSetupDat = this.getAuthSetupDat();
        Object other$authSetupDat = other.getAuthSetupDat();
        if (this$authSetupDat == null ? other$authSetupDat != null : !this$authSetupDat.equals(other$authSetupDat)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof RestfulResourceDefinition;
    }

    @Override
    public int hashCode() {
        // Mixes the four fields in the same order as equals, multiplying by 59 and counting null
        // as 43, so equal resources hash alike.
        int PRIME = 59;
        int result = 1;
        Object $restId = this.getRestId();
        result = result * PRIME + ($restId == null ? 43 : $restId.hashCode());
        Object $restExpln = this.getRestExpln();
        result = result * PRIME + ($restExpln == null ? 43 : $restExpln.hashCode());
        Object $restAddr = this.getRestAddr();
        result = result * PRIME + ($restAddr == null ? 43 : $restAddr.hashCode());
        Object $authSetupDat = this.getAuthSetupDat();
        result = result * PRIME + ($authSetupDat == null ? 43 : $authSetupDat.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Shows all four fields, authSetupDat included, exactly as stored.
        return "RestfulResourceDefinition(restId=" + this.getRestId() + ", restExpln=" + this.getRestExpln() + ", restAddr=" + this.getRestAddr() + ", authSetupDat=" + this.getAuthSetupDat() + ")";
    }
}
