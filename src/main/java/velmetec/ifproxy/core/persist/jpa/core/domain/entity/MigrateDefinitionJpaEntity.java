/*
 * Holds per-interface data definitions in IF_DAT_RS_SETUP, keyed like IF_SETUP by tenId and ifId,
 * so a setup row and this row are found with the same pair. Six large-text columns come in matched
 * receive and send groups of three: a shape text, a setup text and a mapping-target text. The
 * constructor sets all six at once, and updateData replaces all six together, leaving ifId alone
 * and setting the inherited sts to "U".
 */
package velmetec.ifproxy.core.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Lob;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@IdClass(MigrateDefinition_PK.class)
@Table(name = "IF_DAT_RS_SETUP")
public class MigrateDefinitionJpaEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	
	@Id
	@Column(name = "IF_ID")
	private String		ifId	;	//IF ID
	
	@Lob
	@Column(name = "RCPT_SHP_DAT")
	private String		rcptShpDat	;	//수신 형식 데이터
	
	@Lob
	@Column(name = "RCPT_RS_SETUP_DAT")	
	private String		rcptRsSetupDat	;	//수신 업무 셋업 데이터
	
	@Lob
	@Column(name = "RCPT_MAPG_SUBJ_DAT")	
	private String		rcptMapgSubjDat	;	//수신 맵핑 대상 데이터

	@Lob
	@Column(name = "SND_SHP_DAT")	
	private String		sndShpDat	;	//송신 형식 데이터
	
	@Lob
	@Column(name = "SND_RS_SETUP_DAT")	
	private String		sndRsSetupDat	;	//송신 업무 셋업 데이터

	@Lob
	@Column(name = "SND_MAPG_SUBJ_DAT")	
	private String		sndMapgSubjDat	;	//송신 맵핑 대상 데이터	

	@Override
	public MigrateDefinition_PK getId() {
		return new MigrateDefinition_PK( getTenId(), ifId );
	}

	public String getIfId() {
		return ifId;
	}

	public String getRcptShpDat() {
		return rcptShpDat;
	}

	public String getRcptRsSetupDat() {
		return rcptRsSetupDat;
	}

	public String getRcptMapgSubjDat() {
		return rcptMapgSubjDat;
	}

	public String getSndShpDat() {
		return sndShpDat;
	}

	public String getSndRsSetupDat() {
		return sndRsSetupDat;
	}

	public String getSndMapgSubjDat() {
		return sndMapgSubjDat;
	}

	public MigrateDefinitionJpaEntity() {
	}

	public MigrateDefinitionJpaEntity(String ifId, String rcptShpDat, String rcptRsSetupDat, String rcptMapgSubjDat,
			String sndShpDat, String sndRsSetupDat, String sndMapgSubjDat) {
		this.ifId = ifId;
		this.rcptShpDat = rcptShpDat;
		this.rcptRsSetupDat = rcptRsSetupDat;
		this.rcptMapgSubjDat = rcptMapgSubjDat;
		this.sndShpDat = sndShpDat;
		this.sndRsSetupDat = sndRsSetupDat;
		this.sndMapgSubjDat = sndMapgSubjDat;
	}
	
	/**
	 * Receive fields come first in the argument list, then send fields; since all six are Strings,
	 * swapping the two groups still compiles without any error.
	 */
	public void updateData(String rcptShpDat, String rcptRsSetupDat, String rcptMapgSubjDat,
			String sndShpDat, String sndRsSetupDat, String sndMapgSubjDat) {
		this.rcptShpDat = rcptShpDat;
		this.rcptRsSetupDat = rcptRsSetupDat;
		this.rcptMapgSubjDat = rcptMapgSubjDat;
		this.sndShpDat = sndShpDat;
		this.sndRsSetupDat = sndRsSetupDat;
		this.sndMapgSubjDat = sndMapgSubjDat;
		this.sts = "U";
	}
}
