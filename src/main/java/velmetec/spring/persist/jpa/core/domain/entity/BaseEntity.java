package velmetec.spring.persist.jpa.core.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Columns every table has: the tenant, which is the first part of every key, the row status, a
 * remark and who registered and modified the row when. A new entity belongs to the default
 * tenant, the one RenlanorPersist reads and writes.
 */
@MappedSuperclass
public abstract class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The tenant of every row while no sign-in service names another. */
	public static final String DEFAULT_TENANT_ID = "DEFAULT";

	@Id
	@Column(name = "TEN_ID")
	protected String tenId = DEFAULT_TENANT_ID;

	/** Row status: "C" when created, "U" once updated. */
	@Column(name = "STS")
	protected String sts;

	@Column(name = "RMK")
	protected String rmk;

	@Column(name = "REGR_ID")
	protected String regrId;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "REG_DTTM")
	protected Date regDttm;

	@Column(name = "MODR_ID")
	protected String modrId;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "MOD_DTTM")
	protected Date modDttm;

	public abstract Object getId();

	@PrePersist
	protected void onCreate() {
		if (sts == null) {
			sts = "C";
		}
		regDttm = new Date();
	}

	@PreUpdate
	protected void onUpdate() {
		modDttm = new Date();
	}

	public String getTenId() {
		return tenId;
	}

	public String getSts() {
		return sts;
	}

	public String getRmk() {
		return rmk;
	}

	public String getRegrId() {
		return regrId;
	}

	public Date getRegDttm() {
		return regDttm;
	}

	public String getModrId() {
		return modrId;
	}

	public Date getModDttm() {
		return modDttm;
	}
}
