/*
 * Flat storage form of an execution record, in which every structured value is held as a string.
 * The from overloads copy an Execution or an ExecutionDetail in and turn each NormalizedElement
 * into text with the given NormalizeProvider. to and toDetail build the records back out, and
 * toDetail turns the text back into elements with the provider it is given. The overload that
 * takes two limits first passes each element through NormalizedElementUtil.spliceValue, so what is
 * stored may differ from the detail it came from.
 */
package renlanor.ifproxy.core.entity;

import java.io.Serializable;
import java.util.Date;

import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.util.NormalizedElementUtil;

public class ExecutionEntity implements Serializable {

    private static final long serialVersionUID = 1311733172463997745L;

    String ifExecHistrecUuid;
    String ifId;
    Date execStDttm;
    Date execCmpldDttm;
    boolean execSts;
    ExecutionLevel execLvlCd;
    /**
     * The four data fields hold the provider's serialized text, not the elements themselves.
     */
    String execInpDat;
    String sndDat;
    String rcptDat;
    String execOutpDat;
    String execErrInfo;
    String callClass;
    String callMeth;
    String sndOrigDat;
    String rcptOrigDat;

    /**
     * Copies the eight metadata fields only. The data, error and payload fields keep whatever they
     * held before, so reusing an entity does not clear them.
     */
    public void from(Execution execution, NormalizeProvider normalizeProvider) {
        this.setIfId(execution.getIfId());
        this.setIfExecHistrecUuid(execution.getIfExecHistrecUuid());
        this.setExecStDttm(execution.getExecStDttm());
        this.setExecCmpldDttm(execution.getExecCmpldDttm());
        this.setExecLvlCd(execution.getExecLvlCd());
        this.setExecSts(execution.isExecSts());
        this.setCallClass(execution.getCallClass());
        this.setCallMeth(execution.getCallMeth());
    }

    public void from(ExecutionDetail execution, NormalizeProvider normalizeProvider) {
        // The cast selects the Execution overload; without it the call would resolve to this same
        // method and recurse.
        this.from((Execution) execution, normalizeProvider);
        this.setMassiveExecutionData(normalizeProvider, execution.getExecErrInfo(),
                execution.getExecInpDat(), execution.getExecOutpDat(),
                execution.getSndDat(), execution.getRcptDat());
    }

    /**
     * Both limits go unchanged to spliceValue for each of the four elements; the error text is
     * stored without that step.
     */
    public void from(ExecutionDetail execution, NormalizeProvider normalizeProvider, int logValueLimit, int logChildItemLimit) {
        this.from((Execution) execution, normalizeProvider);
        this.setMassiveExecutionData(normalizeProvider, execution.getExecErrInfo(),
                NormalizedElementUtil.spliceValue(execution.getExecInpDat(), logValueLimit, logChildItemLimit),
                NormalizedElementUtil.spliceValue(execution.getExecOutpDat(), logValueLimit, logChildItemLimit),
                NormalizedElementUtil.spliceValue(execution.getSndDat(), logValueLimit, logChildItemLimit),
                NormalizedElementUtil.spliceValue(execution.getRcptDat(), logValueLimit, logChildItemLimit)
        );
    }

    /**
     * All four elements share one type, so callers must pass them in the order input, output,
     * send, receive. A swap still compiles and stores data under the wrong field.
     */
    private void setMassiveExecutionData(NormalizeProvider normalizeProvider, String stackTrace, NormalizedElement inputData, NormalizedElement outputData, NormalizedElement sendData, NormalizedElement recvData) {
        this.setExecErrInfo(stackTrace);
        this.setExecInpDat(normalizeProvider.serialize(inputData));
        this.setSndDat(normalizeProvider.serialize(sendData));
        this.setRcptDat(normalizeProvider.serialize(recvData));
        this.setExecOutpDat(normalizeProvider.serialize(outputData));
    }

    /**
     * Builds a plain Execution from the metadata only; unlike toDetail, it does not copy the two
     * payload strings.
     */
    public Execution to(NormalizeProvider normalizeProvider) {
        Execution execution = new Execution();
        execution.setIfId(this.getIfId());
        execution.setIfExecHistrecUuid(this.getIfExecHistrecUuid());
        execution.setExecCmpldDttm(this.getExecCmpldDttm());
        execution.setExecStDttm(this.getExecStDttm());
        execution.setExecLvlCd(this.getExecLvlCd());
        execution.setExecSts(this.isExecSts());
        execution.setCallClass(this.getCallClass());
        execution.setCallMeth(this.getCallMeth());
        return execution;
    }

    /**
     * Each stored data string goes through deserialize, so the provider has to read the format
     * that serialize wrote. The error text and both payload strings are copied as they are.
     */
    public ExecutionDetail toDetail(NormalizeProvider normalizeProvider) {
        ExecutionDetail execution = new ExecutionDetail();
        execution.setIfId(this.getIfId());
        execution.setIfExecHistrecUuid(this.getIfExecHistrecUuid());
        execution.setExecCmpldDttm(this.getExecCmpldDttm());

        execution.setExecStDttm(this.getExecStDttm());
        execution.setExecLvlCd(this.getExecLvlCd());
        execution.setExecSts(this.isExecSts());
        execution.setCallClass(this.getCallClass());
        execution.setCallMeth(this.getCallMeth());
        execution.setExecInpDat(normalizeProvider.deserialize(this.getExecInpDat()));

        execution.setSndDat(normalizeProvider.deserialize(this.getSndDat()));
        execution.setRcptDat(normalizeProvider.deserialize(this.getRcptDat()));

        execution.setExecOutpDat(normalizeProvider.deserialize(this.getExecOutpDat()));
        execution.setExecErrInfo(this.getExecErrInfo());

        execution.setSndOrigDat(this.getSndOrigDat());
        execution.setRcptOrigDat(this.getRcptOrigDat());
        return execution;
    }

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

    public String getExecInpDat() {
        return execInpDat;
    }

    public String getSndDat() {
        return sndDat;
    }

    public String getRcptDat() {
        return rcptDat;
    }

    public String getExecOutpDat() {
        return execOutpDat;
    }

    public String getExecErrInfo() {
        return execErrInfo;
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

    public void setExecStDttm(Date startDate) {
        this.execStDttm = startDate;
    }

    public void setExecCmpldDttm(Date endDate) {
        this.execCmpldDttm = endDate;
    }

    public void setExecSts(boolean success) {
        this.execSts = success;
    }

    public void setExecLvlCd(ExecutionLevel executionLevel) {
        this.execLvlCd = executionLevel;
    }

    public void setExecInpDat(String input) {
        this.execInpDat = input;
    }

    public void setSndDat(String send) {
        this.sndDat = send;
    }

    public void setRcptDat(String receive) {
        this.rcptDat = receive;
    }

    public void setExecOutpDat(String output) {
        this.execOutpDat = output;
    }

    public void setExecErrInfo(String stacktrace) {
        this.execErrInfo = stacktrace;
    }

    public void setCallClass(String controller) {
        this.callClass = controller;
    }

    public void setCallMeth(String method) {
        this.callMeth = method;
    }

    public void setSndOrigDat(String requestData) {
        this.sndOrigDat = requestData;
    }

    public void setRcptOrigDat(String responseData) {
        this.rcptOrigDat = responseData;
    }

    /**
     * Prints every stored string in full, including the serialized data and the error text.
     */
    @Override
    public String toString() {
        return "ExecutionEntity(id=" + this.getIfExecHistrecUuid() + ", definitionId=" + this.getIfId() + ", startDate=" + this.getExecStDttm() + ", endDate=" + this.getExecCmpldDttm() + ", success=" + this.isExecSts() + ", executionLevel=" + this.getExecLvlCd() + ", input=" + this.getExecInpDat() + ", send=" + this.getSndDat() + ", receive=" + this.getRcptDat() + ", output=" + this.getExecOutpDat() + ", stacktrace=" + this.getExecErrInfo() + ", controller=" + this.getCallClass() + ", method=" + this.getCallMeth() + ", requestData=" + this.getSndOrigDat() + ", responseData=" + this.getRcptOrigDat() + ")";
    }

}
