/*
 * Holds one WSDL registration as a serializable bean: its identifier, name, address, credentials,
 * type code, a response wait value, an interface list and two flags that default to "N". Equality
 * and hashing use only wsdlUuid. canEqual lets subclasses such as WsdlDetail keep equals
 * symmetric.
 */
package renlanor.ifproxy.ws.entity;

import java.io.Serializable;
import java.util.List;

public class Wsdl implements Serializable {

    private static final long serialVersionUID = -3077690589571780348L;

    @Override
    public boolean equals(Object o) {
        if ( o == this ) return true;
        if ( !(o instanceof Wsdl) ) return false;
        Wsdl other = (Wsdl) o;
        // Asking the other object's canEqual keeps equals symmetric. For a Wsdl a and a WsdlDetail
        // d with the same uuid, a.equals(d) calls d.canEqual(a), which is false, matching
        // d.equals(a).
        if ( !other.canEqual(this) ) return false;
        Object this$wsdlUuid = getWsdlUuid(), other$wsdlUuid = other.getWsdlUuid();
        // Two null uuids count as equal, so two instances with no uuid are equal whatever their
        // other fields hold.
        if ( this$wsdlUuid == null ? other$wsdlUuid != null : !this$wsdlUuid.equals(other$wsdlUuid) ) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof Wsdl;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $wsdlUuid = getWsdlUuid();
        // Only the uuid feeds the hash, which keeps it consistent with equals; a null uuid gives
        // 1*59+43 = 102.
        result = result * PRIME + ( $wsdlUuid == null ? 43 : $wsdlUuid.hashCode() );
        return result;
    }

    private String wsdlUuid;
    private String wsdlNm;
	/**
	 * Starts as "N"; WsdlDetail overrides the getter, so its instances report "Y" whatever this
	 * field holds.
	 */
	private String wsdlUseYn = "N";
    private String wsdlAddr;
    private String wsdlUsrId;
    private String wsdlUsrPwd;
    private String wsdlTypCd;
    /**
     * Stays 0 when never set.
     */
    private int    respWtgTm;
    /**
     * WsdlDetail overrides getWsdlIfDat to return its own list, so for those instances a list set
     * here is not what the getter returns.
     */
    private List<WsdlInterface> wsdlIfDat;
    private String jdkUseYn = "N";

    public String getWsdlUuid() {
        return wsdlUuid;
    }

    public void setWsdlUuid(String id) {
        this.wsdlUuid = id;
    }

    public String getWsdlNm() {
        return wsdlNm;
    }

    public void setWsdlNm(String name) {
        this.wsdlNm = name;
    }

    public String getWsdlUseYn() {
        return wsdlUseYn;
    }

    public void setWsdlUseYn(String enabled) {
        this.wsdlUseYn = enabled;
    }

    public String getWsdlAddr() {
        return wsdlAddr;
    }

    public void setWsdlAddr(String address) {
        this.wsdlAddr = address;
    }

    public String getWsdlUsrId() {
        return wsdlUsrId;
    }

    public void setWsdlUsrId(String username) {
        this.wsdlUsrId = username;
    }

    public String getWsdlUsrPwd() {
        return wsdlUsrPwd;
    }

    public void setWsdlUsrPwd(String password) {
        this.wsdlUsrPwd = password;
    }

    public String getWsdlTypCd() {
        return wsdlTypCd;
    }

    public void setWsdlTypCd(String type) {
        this.wsdlTypCd = type;
    }

    public int getRespWtgTm() { return respWtgTm; }

    public void setRespWtgTm(int timeout) { this.respWtgTm = timeout; }

    public List<WsdlInterface> getWsdlIfDat() {
        return wsdlIfDat;
    }

    public void setWsdlIfDat(List<WsdlInterface> interfaces) {
        this.wsdlIfDat = interfaces;
    }

    public String getJdkUseYn() {
        return jdkUseYn;
    }

    public void setJdkUseYn(String noJdk) {
        this.jdkUseYn = noJdk;
    }
}
