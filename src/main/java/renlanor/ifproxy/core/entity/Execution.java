package renlanor.ifproxy.core.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Summary of one interface run. The normalized payloads and the error text live in
 * ExecutionDetail.
 */
public class Execution implements Serializable {

    private static final long serialVersionUID = -5660228040890790279L;

    String ifExecHistrecUuid;
    String ifId; // 인터페이스 정의 ID
    Date execStDttm;
    Date execCmpldDttm;
    /**
     * Success flag; the setter names its argument successful.
     */
    boolean execSts;
    ExecutionLevel execLvlCd;
    String callClass;
    String callMeth;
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

    @Override
    public String toString() {
        // Request and response data are printed in full, so this string grows with payload size.
        return "Execution(id=" + this.getIfExecHistrecUuid() + ", definitionId=" + this.getIfId() + ", start=" + this.getExecStDttm() + ", end=" + this.getExecCmpldDttm() + ", successful=" + this.isExecSts() + ", level=" + this.getExecLvlCd() + ", controller=" + this.getCallClass() + ", method=" + this.getCallMeth() + ", requestdata=" + this.getSndOrigDat() + ", responsedata=" + this.getRcptOrigDat() + ")";
    }

}
