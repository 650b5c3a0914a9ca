/*
 * Turns an ExecutionDetail into a form holding only plain values. from copies the identifiers,
 * timestamps, status and level directly and converts the four payload fields to strings through
 * the supplied NormalizeProvider. Error information and the two original-data fields are copied as
 * given. The class has getters but no setters, so from is the only way to fill it besides Java
 * serialization.
 */
package renlanor.ifproxy.core.entity;

import java.io.Serializable;
import java.util.Date;

import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;

/**
 * <p>직렬화된 인터페이스 실행 이력 <b>(SerializedExecutionDetail)</b> 클래스입니다.</p>
 * 
 * <pre>
 * renlanor.ifproxy.core.entity
 *    ★  SerializedExecutionDetail.java
 * </pre>
 * 
 * @see ExecutionDetail
 */
public class SerializedExecutionDetail implements Serializable {
  
  private static final long serialVersionUID = -1501975698922491045L;
  
  String ifExecHistrecUuid;
  
  String ifId;
  
  Date execStDttm;
  
  Date execCmpldDttm;
  
  boolean execSts;
  
  ExecutionLevel execLvlCd;
  
  String execInpDat;
  
  String sndDat;
  
  String rcptDat;
  
  String execOutpDat;
  
  String execErrInfo;
  
  String sndOrigDat;
  
  String rcptOrigDat;
  
  /**
   * Overwrites every field. normalizeProvider must be non-null because each payload goes through
   * its serialize method, and a failure there leaves the earlier fields already replaced.
   */
  public void from(ExecutionDetail execution, NormalizeProvider normalizeProvider) {
    
    this.ifExecHistrecUuid = execution.getIfExecHistrecUuid();
    this.ifId = execution.getIfId();
    this.execStDttm = execution.getExecStDttm();
    this.execCmpldDttm = execution.getExecCmpldDttm();
    this.execSts = execution.isExecSts();
    this.execLvlCd = execution.getExecLvlCd();
    this.execInpDat =
      normalizeProvider.serialize(execution.getExecInpDat());
    this.sndDat = normalizeProvider.serialize(execution.getSndDat());
    this.rcptDat = normalizeProvider.serialize(execution.getRcptDat());
    this.execOutpDat =
      normalizeProvider.serialize(execution.getExecOutpDat());
    // These three are already strings and are not passed through the normalizer.
    this.execErrInfo = execution.getExecErrInfo();
    this.sndOrigDat = execution.getSndOrigDat();
    this.rcptOrigDat = execution.getRcptOrigDat();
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

  public String getSndOrigDat() {
    return sndOrigDat;
  }

  public String getRcptOrigDat() {
    return rcptOrigDat;
  }
}
