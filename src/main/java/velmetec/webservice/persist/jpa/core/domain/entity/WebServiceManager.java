/*
 * JPA entity for one row of IF_SVR_LOG, recording one call: what was called, when it started and
 * completed, how long it took, its response log and status, and the requester address. Its key is
 * composite, declared through WebServiceManager_PK as tenId plus ifSvrLogUuid. There are no
 * setters, so values are set only through the constructor or updateData.
 */
package velmetec.webservice.persist.jpa.core.domain.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Lob;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;
import velmetec.webservice.persist.jpa.core.domain.entity.constant.WebServiceConst;

@Entity
@IdClass(WebServiceManager_PK.class)
@Table(name = WebServiceConst.IF_SVR_LOG_TABLE)
public class WebServiceManager extends BaseEntity {

	private static final long serialVersionUID = 1L;
		
	@Id
	@Column(name = WebServiceConst.IF_SVR_LOG_UUID_COLUMN)
	private String ifSvrLogUuid;
	
	@Column(name = WebServiceConst.CALL_CLASS_COLUMN)
	private String callClass;
	
	@Column(name = WebServiceConst.CALL_METH_COLUMN)
	private String callMeth;
	
	@Column(name = WebServiceConst.ST_DTTM_COLUMN)
	private Date stDttm;
	
	@Column(name = WebServiceConst.CMPLD_DTTM_COLUMN)
	private Date cmpldDttm;
	
	@Column(name = WebServiceConst.EXEC_TM_COLUMN)
	private String execTm;
	
	@Lob
	@Column(name = WebServiceConst.RES_LOG_COLUMN)
	private String resLog;
	
	@Column(name = WebServiceConst.RES_STS_COLUMN)
	private Boolean resSts;
	
	@Column(name = WebServiceConst.REQR_IP_COLUMN)
	private String reqrIp;
	
	/**
	 * A new key object is built on each call from the inherited tenant id and the log id.
	 */
	@Override
	public Object getId() {
		return new WebServiceManager_PK(getTenId(), ifSvrLogUuid);
	}
	
	
	public String getIfSvrLogUuid() {
		return ifSvrLogUuid;
	}


	public String getCallClass() {
		return callClass;
	}


	public String getCallMeth() {
		return callMeth;
	}


	public Date getStDttm() {
		return stDttm;
	}


	public Date getCmpldDttm() {
		return cmpldDttm;
	}


	public String getExecTm() {
		return execTm;
	}


	public String getResLog() {
		return resLog;
	}


	public Boolean getResSts() {
		return resSts;
	}


	public String getReqrIp() {
		return reqrIp;
	}

	/**
	 * JPA needs this no-argument constructor to create instances when it loads rows.
	 */
	public WebServiceManager() { }

	public WebServiceManager(String ifSvrLogUuid, String callClass, String callMeth, Date stDttm, Date cmpldDttm, String execTm,
			String resLog, Boolean resSts, String reqrIp) {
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
	
	/**
	 * Replaces every field except the log id, so an update changes the row's content without
	 * moving it to another key.
	 */
	public void updateData(String callClass, String callMeth, Date stDttm, Date cmpldDttm, String execTm,
			String resLog, Boolean resSts, String reqrIp) {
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
