/*
 * JPA mapping for a row of the WSDL table, keyed by the tenant id plus wsdlUuid through the
 * Wsdl_PK id class. The all-fields constructor sets the values, and afterwards they change only
 * through updateData, which replaces every non-key value and sets the status code. Getters expose
 * the values and there are no setters. getLastModified turns the audit timestamps into epoch
 * milliseconds.
 */
package velmetec.ifproxy.ws.persist.jpa.core.domain.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Lob;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@IdClass(Wsdl_PK.class)
@Table(name = "WSDL")
public class WsdlJpaEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * This is the only key column declared in this class; getId pairs it with the inherited tenant
     * id to form the composite key.
     */
    @Id
    @Column(name = "WSDL_UUID")
    private String wsdlUuid;

    @Column(name = "WSDL_ADDR")
    private String wsdlAddr;

    @Column(name = "WSDL_USE_YN")
    private String wsdlUseYn;

    /**
     * Large text content, mapped as a LOB rather than as a bounded string column.
     */
    @Lob
    @Column(name = "WSDL_IF_DAT")
    private String wsdlIfDat;

    @Lob
    @Column(name = "WSDL_JAR_FILE_DAT")
    private byte[] wsdlJarFileDat;

    @Column(name = "WSDL_NM")
    private String wsdlNm;

    @Column(name = "WSDL_USR_PWD")
    private String wsdlUsrPwd;

    @Column(name = "WSDL_TYP_CD")
    private String wsdlTypCd;

    @Column(name = "WSDL_USR_ID")
    private String wsdlUsrId;

    @Lob
    @Column(name = "WSDL_DOC")
    private String wsdlDoc;

    @Column(name = "JDK_USE_YN")
    private String jdkUseYn;

    @Column(name = "RESP_WTG_TM")
    private Integer respWtgTm;

    @Override
    public Wsdl_PK getId() {
        // Builds a new key object on each call, so it always reflects the current tenant id and
        // uuid.
        return new Wsdl_PK(getTenId(), wsdlUuid);
    }

    public String getWsdlUuid() {
        return wsdlUuid;
    }

    public String getWsdlAddr() {
        return wsdlAddr;
    }

    public String getWsdlUseYn() {
        return wsdlUseYn;
    }

    public String getWsdlIfDat() {
        return wsdlIfDat;
    }

    /**
     * Returns the stored array itself, so writing into it changes the entity's data.
     */
    public byte[] getWsdlJarFileDat() {
        return wsdlJarFileDat;
    }

    public Long getLastModified() {
        // Prefers the modification time and falls back to the registration time. With modDttm null
        // and regDttm at 1000 ms, the result is 1000. If both are null, date.getTime() throws
        // NullPointerException.
        Date date = (getModDttm() != null) ? getModDttm() : getRegDttm();
        return date.getTime();
    }

    public String getWsdlNm() {
        return wsdlNm;
    }

    public String getWsdlUsrPwd() {
        return wsdlUsrPwd;
    }

    public String getWsdlTypCd() {
        return wsdlTypCd;
    }

    public String getWsdlUsrId() {
        return wsdlUsrId;
    }

    public String getWsdlDoc() {
        return wsdlDoc;
    }

    public String getJdkUseYn() {
        return jdkUseYn;
    }

    public Integer getRespWtgTm() {
        return respWtgTm;
    }

    /**
     * No-argument constructor that JPA uses to instantiate the entity when loading rows.
     */
    public WsdlJpaEntity() {
        super();
    }

    /**
     * Sets only this class's columns; tenant id and audit fields are left to the base class.
     */
    public WsdlJpaEntity(String wsdlUuid, String wsdlAddr, String wsdlUseYn, String wsdlIfDat, byte[] wsdlJarFileDat,
                         String wsdlNm, String wsdlUsrPwd, String wsdlTypCd, String wsdlUsrId, String wsdlDoc,
                         String jdkUseYn, Integer respWtgTm) {
        this.wsdlUuid = wsdlUuid;
        this.wsdlAddr = wsdlAddr;
        this.wsdlUseYn = wsdlUseYn;
        this.wsdlIfDat = wsdlIfDat;
        this.wsdlJarFileDat = wsdlJarFileDat;
        this.wsdlNm = wsdlNm;
        this.wsdlUsrPwd = wsdlUsrPwd;
        this.wsdlTypCd = wsdlTypCd;
        this.wsdlUsrId = wsdlUsrId;
        this.wsdlDoc = wsdlDoc;
        this.jdkUseYn = jdkUseYn;
        this.respWtgTm = respWtgTm;
    }

    public void updateData(String wsdlAddr, String wsdlUseYn, String wsdlIfDat, byte[] wsdlJarFileDat,
                           String wsdlNm, String wsdlUsrPwd, String wsdlTypCd, String wsdlUsrId, String wsdlDoc,
                           String jdkUseYn, Integer respWtgTm) {
        // Every argument overwrites its field, so passing null clears that column; the key field
        // wsdlUuid is left unchanged.
        this.wsdlAddr = wsdlAddr;
        this.wsdlUseYn = wsdlUseYn;
        this.wsdlIfDat = wsdlIfDat;
        this.wsdlJarFileDat = wsdlJarFileDat;
        this.wsdlNm = wsdlNm;
        this.wsdlUsrPwd = wsdlUsrPwd;
        this.wsdlTypCd = wsdlTypCd;
        this.wsdlUsrId = wsdlUsrId;
        this.wsdlDoc = wsdlDoc;
        this.jdkUseYn = jdkUseYn;
        this.respWtgTm = respWtgTm;
        // Sets the inherited sts column to "U" on every update, whatever its previous value.
        this.sts = "U";
    }
}
