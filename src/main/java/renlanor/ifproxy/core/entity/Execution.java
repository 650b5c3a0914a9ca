/*
 * Serializable record of one interface run: the definition that ran, start and end times, success,
 * level, calling class and method, and request and response payloads as strings. Setters fill it,
 * and equality and hashing cover all ten fields, so two records match only when every field
 * matches. Subclasses take part in equality through canEqual, which keeps the comparison symmetric
 * between a base record and a subclass record.
 */
package renlanor.ifproxy.core.entity;

import java.io.Serializable;
import java.util.Date;

public class Execution implements Serializable {

    private static final long serialVersionUID = -5660228040890790279L;

    /**
     * Fields are package-private, so classes in this package, such as ExecutionEntity, can reach
     * them without the accessors.
     */
    String ifExecHistrecUuid;
    String ifId; // 인터페이스 정의 ID
    Date execStDttm;
    Date execCmpldDttm;
    /**
     * Being a primitive, it is false, meaning not successful, until setExecSts is called.
     */
    boolean execSts;
    ExecutionLevel execLvlCd;
    String callClass;
    String callMeth;
    /**
     * Request and response payloads are kept as plain strings, next to the structured forms that
     * ExecutionDetail adds.
     */
    String sndOrigDat;
    String rcptOrigDat;

    public String getIfExecHistrecUuid() {
        return ifExecHistrecUuid;
    }

    public String getIfId() {
        return ifId;
    }

    public Date getExecStDttm() {
        return execStDttm;
    }

    public Date getExecCmpldDttm() {
        return execCmpldDttm;
    }

    public boolean isExecSts() {
        return execSts;
    }

    public ExecutionLevel getExecLvlCd() {
        return execLvlCd;
    }

    public String getCallClass() {
        return callClass;
    }

    public String getCallMeth() {
        return callMeth;
    }

    public String getSndOrigDat() {
        return sndOrigDat;
    }

    public String getRcptOrigDat() {
        return rcptOrigDat;
    }

    public void setIfExecHistrecUuid(String id) {
        this.ifExecHistrecUuid = id;
    }

    public void setIfId(String definitionId) {
        this.ifId = definitionId;
    }

    public void setExecStDttm(Date start) {
        this.execStDttm = start;
    }

    public void setExecCmpldDttm(Date end) {
        this.execCmpldDttm = end;
    }

    public void setExecSts(boolean successful) {
        this.execSts = successful;
    }

    public void setExecLvlCd(ExecutionLevel level) {
        this.execLvlCd = level;
    }

    public void setCallClass(String controller) {
        this.callClass = controller;
    }

    public void setCallMeth(String method) {
        this.callMeth = method;
    }

    public void setSndOrigDat(String requestdata) {
        this.sndOrigDat = requestdata;
    }

    public void setRcptOrigDat(String responsedata) {
        this.rcptOrigDat = responsedata;
    }

    /**
     * Labels use the setter parameter names (id, definitionId, controller and so on) rather than
     * the field names, and the payload strings are printed in full.
     */
    @Override
    public String toString() {
        return "Execution(id=" + this.getIfExecHistrecUuid() + ", definitionId=" + this.getIfId() + ", start=" + this.getExecStDttm() + ", end=" + this.getExecCmpldDttm() + ", successful=" + this.isExecSts() + ", level=" + this.getExecLvlCd() + ", controller=" + this.getCallClass() + ", method=" + this.getCallMeth() + ", requestdata=" + this.getSndOrigDat() + ", responsedata=" + this.getRcptOrigDat() + ")";
    }

    /**
     * Compares the boolean first, then each nullable field, where null matches only null. Asking
     * the other object's canEqual lets a subclass refuse the match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Execution)) return false;
        Execution other = (Execution) o;
        // If o is an ExecutionDetail, its canEqual rejects this plain Execution. A base record
        // therefore never equals a detail record, even when all shared fields agree, and the
        // result is the same in either direction.
        if (!other.canEqual(this)) return false;
        if (this.isExecSts() != other.isExecSts()) return false;
        Object this$ifExecHistrecUuid = this.getIfExecHistrecUuid();
        Object other$ifExecHistrecUuid = other.getIfExecHistrecUuid();
        if (this$ifExecHistrecUuid == null ? other$ifExecHistrecUuid != null : !this$ifExecHistrecUuid.equals(other$ifExecHistrecUuid)) return false;
        Object this$ifId = this.getIfId();
        Object other$ifId = other.getIfId();
        if (this$ifId == null ? other$ifId != null : !this$ifId.equals(other$ifId)) return false;
        Object this$execStDttm = this.getExecStDttm();
        Object other$execStDttm = other.getExecStDttm();
        if (this$execStDttm == null ? other$execStDttm != null : !this$execStDttm.equals(other$execStDttm)) return false;
        Object this$execCmpldDttm = this.getExecCmpldDttm();
        Object other$execCmpldDttm = other.getExecCmpldDttm();
        if (this$execCmpldDttm == null ? other$execCmpldDttm != null : !this$execCmpldDttm.equals(other$execCmpldDttm)) return false;
        Object this$execLvlCd = this.getExecLvlCd();
        Object other$execLvlCd = other.getExecLvlCd();
        if (this$execLvlCd == null ? other$execLvlCd != null : !this$execLvlCd.equals(other$execLvlCd)) return false;
        Object this$callClass = this.getCallClass();
        Object other$callClass = other.getCallClass();
        if (this$callClass == null ? other$callClass != null : !this$callClass.equals(other$callClass)) return false;
        Object this$callMeth = this.getCallMeth();
        Object other$callMeth = other.getCallMeth();
        if (this$callMeth == null ? other$callMeth != null : !this$callMeth.equals(other$callMeth)) return false;
        Object this$sndOrigDat = this.getSndOrigDat();
        Object other$sndOrigDat = other.getSndOrigDat();
        if (this$sndOrigDat == null ? other$sndOrigDat != null : !this$sndOrigDat.equals(other$sndOrigDat)) return false;
        Object this$rcptOrigDat = this.getRcptOrigDat();
        Object other$rcptOrigDat = other.getRcptOrigDat();
        if (this$rcptOrigDat == null ? other$rcptOrigDat != null : !this$rcptOrigDat.equals(other$rcptOrigDat)) return false;
        return true;
    }

    /**
     * A subclass that adds fields to equals must override this, so that base instances cannot
     * compare equal to it.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Execution;
    }

    /**
     * Mixes the same fields that equals compares, so equal records hash alike. Each step is result
     * * 59 plus the field's hash, with 43 for null. The success flag adds 79 when true and 97 when
     * false, so a successful record starts at 1 * 59 + 79 = 138.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isExecSts() ? 79 : 97);
        Object $ifExecHistrecUuid = this.getIfExecHistrecUuid();
        result = result * PRIME + ($ifExecHistrecUuid == null ? 43 : $ifExecHistrecUuid.hashCode());
        Object $ifId = this.getIfId();
        result = result * PRIME + ($ifId == null ? 43 : $ifId.hashCode());
        Object $execStDttm = this.getExecStDttm();
        result = result * PRIME + ($execStDttm == null ? 43 : $execStDttm.hashCode());
        Object $execCmpldDttm = this.getExecCmpldDttm();
        result = result * PRIME + ($execCmpldDttm == null ? 43 : $execCmpldDttm.hashCode());
        Object $execLvlCd = this.getExecLvlCd();
        result = result * PRIME + ($execLvlCd == null ? 43 : $execLvlCd.hashCode());
        Object $callClass = this.getCallClass();
        result = result * PRIME + ($callClass == null ? 43 : $callClass.hashCode());
        Object $callMeth = this.getCallMeth();
        result = result * PRIME + ($callMeth == null ? 43 : $callMeth.hashCode());
        Object $sndOrigDat = this.getSndOrigDat();
        result = result * PRIME + ($sndOrigDat == null ? 43 : $sndOrigDat.hashCode());
        Object $rcptOrigDat = this.getRcptOrigDat();
        result = result * PRIME + ($rcptOrigDat == null ? 43 : $rcptOrigDat.hashCode());
        return result;
    }

}
