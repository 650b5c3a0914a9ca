/*
 * Persists one row of interface execution history in IF_EXEC_HISTREC, keyed by the inherited tenId
 * together with ifExecHistrecUuid through Execution_PK. A row is filled in one of two ways. The
 * full constructor or updateData carry the run's timing, level, data and caller. Alternatively,
 * makeObjectWithRequestData or makeObjectWithResponseData start a row holding only the UUID and
 * one original payload, which updateRequestData or updateResponseData later replace. Every update
 * method sets the inherited sts to "U", while the constructors and factories leave sts untouched.
 * Fields have getters only, so all changes go through these methods.
 */
package velmetec.ifproxy.core.persist.jpa.core.domain.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Lob;
import javax.persistence.Table;

import renlanor.ifproxy.core.entity.ExecutionLevel;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@IdClass(Execution_PK.class)
@Table(name = "IF_EXEC_HISTREC")
public class ExecutionJpaEntity  extends BaseEntity {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "IF_EXEC_HISTREC_UUID")
	private String		ifExecHistrecUuid	;	//실행기록UUID
	
	@Column(name = "IF_ID")
	private String		ifId	;	//IF_ID
	
	@Column(name = "EXEC_CMPLD_DTTM")
	private Date		execCmpldDttm	;	//실행_완료일시
	
	@Column(name = "EXEC_LVL_CD")
	private ExecutionLevel		execLvlCd	;	//실행수준_코드 -> ExecLvlCd  
	
	@Lob
	@Column(name="EXEC_INP_DAT")
	private String		execInpDat	;	//실행 입력 데이터(요청 데이터)
	
	@Lob
	@Column(name="EXEC_OUTP_DAT")	
	private String		execOutpDat	;	//실행 출력 데이터(응답 데이터)
	
	@Lob
	@Column(name="RCPT_DAT")
	private String		rcptDat	;	//수신 데이터(응답전문용 데이터) - 반입전문 맵핑 데이터전
	
	@Lob
	@Column(name="SND_DAT")	
	private String		sndDat	;	//송신 데이터(요청전문용 데이터)-반출전문 맵핑데이터 전
	
	@Lob
	@Column(name="EXEC_ERR_INFO")
	private String		execErrInfo	;	//실행 오류 정보
	
	@Column(name = "EXEC_ST_DTTM")
	private Date		execStDttm	;	//실행시작일시
	
	/**
	 * Primitive, so objects built by the no-arg constructor or by either factory method hold false
	 * here.
	 */
	@Column(name = "EXEC_STS")
	private boolean		execSts	;	//실행 상태
	
	@Column(name = "CALL_METH")
	private String		callMeth	;	//호출_메소드
	
	@Column(name = "CALL_CLASS")
	private String		callClass	;	//호출_클래스
	
	@Lob
	@Column(name = "SND_ORIG_DAT")
	private String		sndOrigDat	;	//송신 원본 데이터
	
	@Lob
	@Column(name = "RCPT_ORIG_DAT")
	private String		rcptOrigDat	;	//수신 원본 데이터
	
	/**
	 * Builds a new key on every call from the inherited tenId and this row's UUID; nothing is
	 * cached, so a change to either field shows up in the next result.
	 */
	@Override
	public Execution_PK getId() {
		return new Execution_PK( getTenId(), ifExecHistrecUuid );
	}

	public String getIfExecHistrecUuid() {
		return ifExecHistrecUuid;
	}

	public String getIfId() {
		return ifId;
	}

	public Date getExecCmpldDttm() {
		return execCmpldDttm;
	}

	public ExecutionLevel getExecLvlCd() {
		return execLvlCd;
	}

	public String getExecInpDat() {
		return execInpDat;
	}

	public String getExecOutpDat() {
		return execOutpDat;
	}

	public String getRcptDat() {
		return rcptDat;
	}

	public String getSndDat() {
		return sndDat;
	}

	public String getExecErrInfo() {
		return execErrInfo;
	}
	
	public Date getExecStDttm() {
		return execStDttm;
	}
	
	public boolean isExecSts() {
		return execSts;
	}

	public String getCallMeth() {
		return callMeth;
	}
	
	public String getCallClass() {
		return callClass;
	}
	
	public String getSndOrigDat() {
		return sndOrigDat;
	}

	public String getRcptOrigDat() {
		return rcptOrigDat;
	}

	public ExecutionJpaEntity() {
	}

	/**
	 * Leaves sndOrigDat and rcptOrigDat null and does not touch sts; in this class those two
	 * payloads are set by the factory methods and by updateRequestData and updateResponseData.
	 */
	public ExecutionJpaEntity(String ifExecHistrecUuid, String ifId, Date execCmpldDttm, ExecutionLevel execLvlCd, 
			String execInpDat, String execOutpDat, String rcptDat, String sndDat,
			String execErrInfo, Date execStDttm, boolean execSts, String callMeth, String callClass ) {
		
		this.ifExecHistrecUuid = ifExecHistrecUuid;
		this.ifId = ifId;
		this.execCmpldDttm = execCmpldDttm;
		this.execLvlCd = execLvlCd;
		this.execInpDat = execInpDat;
		this.execOutpDat = execOutpDat;
		this.rcptDat = rcptDat;
		this.sndDat = sndDat;
		this.execErrInfo = execErrInfo;
		this.execStDttm = execStDttm;
		this.execSts = execSts;
		this.callMeth = callMeth;
		this.callClass = callClass;
	}

	/**
	 * Overwrites every column except the UUID key and the two original payloads, so a caller who
	 * passes null for a field clears it rather than keeping the old value.
	 */
	public void updateData(String ifId, Date execCmpldDttm, ExecutionLevel execLvlCd, 
			String execInpDat, String execOutpDat, String rcptDat, String sndDat,
			String execErrInfo, Date execStDttm, boolean execSts, String callMeth, String callClass ) {
		
		this.ifId = ifId;
		this.execCmpldDttm = execCmpldDttm;
		this.execLvlCd = execLvlCd;
		this.execInpDat = execInpDat;
		this.execOutpDat = execOutpDat;
		this.rcptDat = rcptDat;
		this.sndDat = sndDat;
		this.execErrInfo = execErrInfo;
		this.execStDttm = execStDttm;
		this.execSts = execSts;
		this.callMeth = callMeth;
		this.callClass = callClass;
		this.sts = "U";
	}
	
	/**
	 * Starts a row holding only the key UUID and the raw send payload; every other field stays
	 * null and execSts stays false until updateData fills them.
	 */
	public static ExecutionJpaEntity makeObjectWithRequestData( String ifExecHistrecUuid, String sndOrigDat) {
		ExecutionJpaEntity executionJpaEntity = new ExecutionJpaEntity();
		executionJpaEntity.ifExecHistrecUuid = ifExecHistrecUuid;
		executionJpaEntity.sndOrigDat = sndOrigDat;
		return executionJpaEntity;
	}
	
	/**
	 * Response-side counterpart: only the UUID and the raw received payload are set, so a response
	 * can be recorded under a UUID without the request fields.
	 */
	public static ExecutionJpaEntity makeObjectWithResponseData( String ifExecHistrecUuid, String rcptOrigDat) {
		ExecutionJpaEntity executionJpaEntity = new ExecutionJpaEntity();
		executionJpaEntity.ifExecHistrecUuid = ifExecHistrecUuid;
		executionJpaEntity.rcptOrigDat = rcptOrigDat;
		return executionJpaEntity;
	}
	
	/**
	 * Replaces only sndOrigDat and sets sts to "U", leaving the execution details as they were;
	 * updateResponseData below does the same for rcptOrigDat.
	 */
	public void updateRequestData( String sndOrigDat) {
		this.sndOrigDat = sndOrigDat;
		this.sts = "U";
	}

	public void updateResponseData( String rcptOrigDat) {
		this.rcptOrigDat = rcptOrigDat;
		this.sts = "U";
	}
}
