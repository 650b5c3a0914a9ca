/*
 * Holds five text fields of a REST execution on top of the Execution base class. equals and
 * hashCode defer first to Execution's own equals and hashCode and then compare or mix the five
 * fields, while toString lists only the five fields.
 */
package renlanor.ifproxy.restful.entity.definition;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import renlanor.ifproxy.core.entity.Execution;

/**
 * Lombok generates nothing for the getters, setters, equals, hashCode and toString written out
 * below, since it skips methods that already exist.
 */
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
public class RestfulExecution extends Execution implements Serializable {
    private String execInpDat;
    private String rcptDat;
    private String sndDat;
    private String execOutpDat;
    private String execErrInfo;

    //only  for getter

    public String getExecInpDat() {
        return execInpDat;
    }

    public String getRcptDat() {
        return rcptDat;
    }

    public String getSndDat() {
        return sndDat;
    }

    public String getExecOutpDat() {
        return execOutpDat;
    }

    public String getExecErrInfo() {
        return execErrInfo;
    }

    //only for setter

    public void setExecInpDat(String execInpDat) {
        this.execInpDat = execInpDat;
    }

    public void setRcptDat(String rcptDat) {
        this.rcptDat = rcptDat;
    }

    public void setSndDat(String sndDat) {
        this.sndDat = sndDat;
    }

    public void setExecOutpDat(String execOutpDat) {
        this.execOutpDat = execOutpDat;
    }

    public void setExecErrInfo(String execErrInfo) {
        this.execErrInfo = execErrInfo;
    }

    @Override
    public String toString() {
        // Base-class fields are left out, so executions differing only in Execution state print
        // the same text.
        return "RestfulExecution(execInpDat=" + this.getExecInpDat() + ", rcptDat=" + this.getRcptDat() + ", sndDat=" + this.getSndDat() + ", execOutpDat=" + this.getExecOutpDat() + ", execErrInfo=" + this.getExecErrInfo() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RestfulExecution)) {
            return false;
        }
        RestfulExecution other = (RestfulExecution) o;
        // canEqual runs before super.equals so a subclass that narrows canEqual stays unequal in
        // both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        // Base-class state must match as well, as decided by Execution's equals.
        if (!super.equals(o)) {
            return false;
        }
        Object this$execInpDat = this.getExecInpDat();
        Object other$execInpDat = other.getExecInpDat();
        if (this$execInpDat == null ? other$execInpDat != null : !this$execInpDat.equals(other$execInpDat)) {
            return false;
        }
        Object this$rcptDat = this.getRcptDat();
        Object other$rcptDat = other.getRcptDat();
        if (this$rcptDat == null ? other$rcptDat != null : !this$rcptDat.equals(other$rcptDat)) {
            return false;
        }
        Object this$sndDat = this.getSndDat();
        Object other$sndDat = other.getSndDat();
        if (this$sndDat == null ? other$sndDat != null : !this$sndDat.equals(other$sndDat)) {
            return false;
        }
        Object this$execOutpDat = this.getExecOutpDat();
        Object other$execOutpDat = other.getExecOutpDat();
        if (this$execOutpDat == null ? other$execOutpDat != null : !this$execOutpDat.equals(other$execOutpDat)) {
            return false;
        }
        Object this$execErrInfo = this.getExecErrInfo();
        Object other$execErrInfo = other.getExecErrInfo();
        if (this$execErrInfo == null ? other$execErrInfo != null : !this$execErrInfo.equals(other$execErrInfo)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof RestfulExecution;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        // Starting from the base-class hash makes Execution state part of the result, matching the
        // super.equals call in equals.
        int result = super.hashCode();
        Object $execInpDat = this.getExecInpDat();
        // Each field multiplies the running value by 59 and adds its hash, or 43 when null.
        result = result * PRIME + ($execInpDat == null ? 43 : $execInpDat.hashCode());
        Object $rcptDat = this.getRcptDat();
        result = result * PRIME + ($rcptDat == null ? 43 : $rcptDat.hashCode());
        Object $sndDat = this.getSndDat();
        result = result * PRIME + ($sndDat == null ? 43 : $sndDat.hashCode());
        Object $execOutpDat = this.getExecOutpDat();
        result = result * PRIME + ($execOutpDat == null ? 43 : $execOutpDat.hashCode());
        Object $execErrInfo = this.getExecErrInfo();
        result = result * PRIME + ($execErrInfo == null ? 43 : $execErrInfo.hashCode());
        return result;
    }
}
