/*
 * Carries the nine values of one call log into WebServiceManagerJpaPersist.create, which passes
 * them unchanged and in the same order to the WebServiceManager constructor; it holds no tenant.
 */
package velmetec.webservice.persist.jpa.core.domain.dto;

import java.util.Date;

public class LogInfoDto {
	private String ifSvrLogUuid;
	private String callClass;
	private String callMeth;
	private Date stDttm;
	private Date cmpldDttm;
	/**
	 * Execution time is kept as text, not as a number, like the entity's execTm column.
	 */
	private String execTm;
	private String resLog;
	/**
	 * This is a boxed Boolean, so the status can be null as well as true or false.
	 */
	private Boolean resSts;
	private String reqrIp;
	
	
	public String getIfSvrLogUuid() {
		return ifSvrLogUuid;
	}
	public void setIfSvrLogUuid(String ifSvrLogUuid) {
		this.ifSvrLogUuid = ifSvrLogUuid;
	}
	public String getCallClass() {
		return callClass;
	}
	public void setCallClass(String callClass) {
		this.callClass = callClass;
	}
	public String getCallMeth() {
		return callMeth;
	}
	public void setCallMeth(String callMeth) {
		this.callMeth = callMeth;
	}
	public Date getStDttm() {
		return stDttm;
	}
	public void setStDttm(Date stDttm) {
		this.stDttm = stDttm;
	}
	public Date getCmpldDttm() {
		return cmpldDttm;
	}
	public void setCmpldDttm(Date cmpldDttm) {
		this.cmpldDttm = cmpldDttm;
	}
	public String getExecTm() {
		return execTm;
	}
	public void setExecTm(String execTm) {
		this.execTm = execTm;
	}
	public String getResLog() {
		return resLog;
	}
	public void setResLog(String resLog) {
		this.resLog = resLog;
	}
	public Boolean getResSts() {
		return resSts;
	}
	public void setResSts(Boolean resSts) {
		this.resSts = resSts;
	}
	public String getReqrIp() {
		return reqrIp;
	}
	public void setReqrIp(String reqrIp) {
		this.reqrIp = reqrIp;
	}
	/**
	 * This is the only constructor and it takes every field, so no empty instance can be built.
	 * Its argument order matches the entity constructor, and swapping two Dates or two Strings
	 * would still compile.
	 */
	public LogInfoDto(String ifSvrLogUuid, String callClass, String callMeth, Date stDttm, Date cmpldDttm,
			String execTm, String resLog, Boolean resSts, String reqrIp) {
		super();
		this.ifSvrLogUuid = ifSvrLogUuid;
		this.callClass = callClass;
		this.callMeth = callMeth;
		this.stDttm = stDttm;
		this.cmpldDttm = cmpldDttm;
		this.execTm = execTm;
		this.resLog = resLog;
		this.resSts = resSts;
		this.reqrIp = reqrIp;
	}
}
