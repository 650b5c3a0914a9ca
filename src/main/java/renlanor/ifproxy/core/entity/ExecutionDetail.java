/*
 * Adds the structured data of a run to the execution record: input, sent, received and output
 * values as NormalizedElement trees, plus the error text. Equality and hashing extend Execution's
 * with these five fields. canEqual is narrowed so that only another ExecutionDetail can match.
 * ExecutionEntity turns these trees into strings for storage and back into elements.
 */
package renlanor.ifproxy.core.entity;

import java.io.Serializable;

import renlanor.ifproxy.core.entity.normalize.NormalizedElement;

public class ExecutionDetail extends Execution implements Serializable {

    private NormalizedElement execInpDat;
    private NormalizedElement sndDat;
    private NormalizedElement rcptDat;
    private NormalizedElement execOutpDat;
    private String execErrInfo;

    public NormalizedElement getExecInpDat() {
        return execInpDat;
    }

    public NormalizedElement getSndDat() {
        return sndDat;
    }

    public NormalizedElement getRcptDat() {
        return rcptDat;
    }

    public NormalizedElement getExecOutpDat() {
        return execOutpDat;
    }

    public String getExecErrInfo() {
        return execErrInfo;
    }

    public void setExecInpDat(NormalizedElement input) {
        this.execInpDat = input;
    }

    public void setSndDat(NormalizedElement send) {
        this.sndDat = send;
    }

    public void setRcptDat(NormalizedElement receive) {
        this.rcptDat = receive;
    }

    public void setExecOutpDat(NormalizedElement output) {
        this.execOutpDat = output;
    }

    public void setExecErrInfo(String stacktrace) {
        this.execErrInfo = stacktrace;
    }

    @Override
    public String toString() {
        // Prints only the five detail fields; the inherited id, dates and other base fields are
        // left out.
        return "ExecutionDetail(input=" + this.getExecInpDat() + ", send=" + this.getSndDat() + ", receive=" + this.getRcptDat() + ", output=" + this.getExecOutpDat() + ", stacktrace=" + this.getExecErrInfo() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ExecutionDetail)) return false;
        ExecutionDetail other = (ExecutionDetail) o;
        if (!other.canEqual(this)) return false;
        // super.equals runs the base field checks. Its own canEqual test passes because both sides
        // are ExecutionDetail.
        if (!super.equals(o)) return false;
        Object this$execInpDat = this.getExecInpDat();
        Object other$execInpDat = other.getExecInpDat();
        if (this$execInpDat == null ? other$execInpDat != null : !this$execInpDat.equals(other$execInpDat))
            return false;
        Object this$sndDat = this.getSndDat();
        Object other$sndDat = other.getSndDat();
        if (this$sndDat == null ? other$sndDat != null : !this$sndDat.equals(other$sndDat)) return false;
        Object this$rcptDat = this.getRcptDat();
        Object other$rcptDat = other.getRcptDat();
        if (this$rcptDat == null ? other$rcptDat != null : !this$rcptDat.equals(other$rcptDat)) return false;
        Object this$execOutpDat = this.getExecOutpDat();
        Object other$execOutpDat = other.getExecOutpDat();
        if (this$execOutpDat == null ? other$execOutpDat != null : !this$execOutpDat.equals(other$execOutpDat))
            return false;
        Object this$execErrInfo = this.getExecErrInfo();
        Object other$execErrInfo = other.getExecErrInfo();
        if (this$execErrInfo == null ? other$execErrInfo != null : !this$execErrInfo.equals(other$execErrInfo))
            return false;
        return true;
    }

    /**
     * Overriding the base version means a plain Execution never equals an ExecutionDetail,
     * whichever side the check starts from.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ExecutionDetail;
    }

    @Override
    public int hashCode() {
        // Starting from Execution's hash, each field folds in as result * 59 + hash, with 43
        // standing in for null.
        final int PRIME = 59;
        int result = super.hashCode();
        Object $execInpDat = this.getExecInpDat();
        result = result * PRIME + ($execInpDat == null ? 43 : $execInpDat.hashCode());
        Object $sndDat = this.getSndDat();
        result = result * PRIME + ($sndDat == null ? 43 : $sndDat.hashCode());
        Object $rcptDat = this.getRcptDat();
        result = result * PRIME + ($rcptDat == null ? 43 : $rcptDat.hashCode());
        Object $execOutpDat = this.getExecOutpDat();
        result = result * PRIME + ($execOutpDat == null ? 43 : $execOutpDat.hashCode());
        Object $execErrInfo = this.getExecErrInfo();
        result = result * PRIME + ($execErrInfo == null ? 43 : $execErrInfo.hashCode());
        return result;
    }

}
