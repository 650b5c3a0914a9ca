/*
 * Stores one interface's setup in IF_SETUP, keyed by the inherited tenId and ifId through
 * InterfaceDefinition_PK. It holds a description, the useYn flag, three class-name strings and
 * histrecCstdDcnt as plain columns. The full constructor sets them together, and updateData
 * replaces all of them except ifId, marking the inherited sts as "U".
 */
package velmetec.ifproxy.core.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@IdClass(InterfaceDefinition_PK.class)
@Table(name = "IF_SETUP")
public class InterfaceDefinitionJpaEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name="IF_ID")
	private String		ifId	;	//IF ID
	
	@Column(name="IF_EXPLN")	
	private String		ifExpln	;	//IF 설명
	
	@Column(name="USE_YN")	
	private String		useYn	;	//사용 여부
	
	@Column(name="SND_CLASS")	
	private String		sndClass	;	//송신 class
	
	@Column(name="RCPT_CLASS")	
	private String		rcptClass	;	//수신 class
	
	@Column(name="IF_CLASS")	
	private String		ifClass	;	//IF class
	
	/**
	 * Primitive int, so it reads 0 in an object made by the no-arg constructor; no range is
	 * checked anywhere in this class.
	 */
	@Column(name="HISTREC_CSTD_DCNT")	
	private int		histrecCstdDcnt	;	//이력 관리 날짜수
	
	
	/**
	 * Returns a new key object on each call, combining the inherited tenId with ifId.
	 */
	@Override
	public InterfaceDefinition_PK getId() {
		return new InterfaceDefinition_PK( getTenId(), ifId );
	}

	public String getIfId() {
		return ifId;
	}

	public String getIfExpln() {
		return ifExpln;
	}

	public String getUseYn() {
		return useYn;
	}

	public String getSndClass() {
		return sndClass;
	}

	public String getRcptClass() {
		return rcptClass;
	}

	public String getIfClass() {
		return ifClass;
	}

	public int getHistrecCstdDcnt() {
		return histrecCstdDcnt;
	}

	public InterfaceDefinitionJpaEntity() {
	}

	public InterfaceDefinitionJpaEntity(String ifId, String ifExpln, String useYn, String sndClass, String rcptClass,
			String ifClass, int histrecCstdDcnt) {
		super();
		this.ifId = ifId;
		this.ifExpln = ifExpln;
		this.useYn = useYn;
		this.sndClass = sndClass;
		this.rcptClass = rcptClass;
		this.ifClass = ifClass;
		this.histrecCstdDcnt = histrecCstdDcnt;
	}
	
	/**
	 * ifId is left out because it is part of the key; every other column is overwritten, null
	 * values included.
	 */
	public void updateData(String ifExpln, String useYn, String sndClass, String rcptClass,
			String ifClass, int histrecCstdDcnt) {
		this.ifExpln = ifExpln;
		this.useYn = useYn;
		this.sndClass = sndClass;
		this.rcptClass = rcptClass;
		this.ifClass = ifClass;
		this.histrecCstdDcnt = histrecCstdDcnt;
		this.sts = "U";
	}
}
