/*
 * Converts between the service-side Wsdl and WsdlDetail objects and a flat record whose fields are
 * all plain strings, numbers or bytes. The from methods copy a Wsdl's summary fields into the
 * record, and for a WsdlDetail they also copy the document, the jar bytes, the timestamp and the
 * interface list, the last serialized to JSON with Gson. toDetail rebuilds a WsdlDetail by parsing
 * that JSON back, and to() rebuilds only a plain Wsdl.
 */
package renlanor.ifproxy.ws.persist.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renlanor.ifproxy.ws.entity.Wsdl;
import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.entity.WsdlInterface;

public class WsdlEntity {
    String wsdlUuid;
    String wsdlNm;
    /**
     * Both flags start as "N", so a record never filled by from() reports "N"; from(Wsdl)
     * overwrites them with whatever the source holds, null included.
     */
    String wsdlUseYn = "N";
    String jdkUseYn = "N";
    String wsdlAddr;
    String wsdlUsrId;
    String wsdlUsrPwd;
    String wsdlDoc;
    byte[] wsdlJarFileDat;
    long lastModified;
    /**
     * Holds the interface list as a Gson JSON array string rather than objects; from(WsdlDetail)
     * writes it and toDetail parses it back.
     */
    String wsdlIfDat;
    String wsdlTypCd;
    int respWtgTm;

    public void from(Wsdl wsdl) {
        setWsdlUuid(wsdl.getWsdlUuid());
        setWsdlNm(wsdl.getWsdlNm());
        setWsdlUseYn(wsdl.getWsdlUseYn());
        setWsdlAddr(wsdl.getWsdlAddr());
        setWsdlUsrId(wsdl.getWsdlUsrId());
        setWsdlUsrPwd(wsdl.getWsdlUsrPwd());
        setWsdlTypCd(wsdl.getWsdlTypCd());
        setJdkUseYn(wsdl.getJdkUseYn());
        setRespWtgTm(wsdl.getRespWtgTm());
        // Overloads are chosen at compile time, so a WsdlDetail passed as a Wsdl reaches only this
        // method; the runtime check forwards it to the detail overload so that the document, jar
        // and interfaces are copied as well.
        if(wsdl instanceof WsdlDetail) {
            from((WsdlDetail) wsdl);
        }
    }

    protected void from(WsdlDetail wsdl) {
        final Gson gson = new Gson();
        setWsdlDoc(wsdl.getWsdlDoc());
        setWsdlJarFileDat(wsdl.getWsdlJarFileDat());
        setLastModified(wsdl.getLastModified());
        // Gson writes a null list as the text "null", which toDetail later reads back as an empty
        // list.
        setWsdlIfDat(gson.toJson(wsdl.getWsdlIfDat()));
    }

    public WsdlDetail toDetail() {
        final Gson gson = new Gson();
        // Gson returns null for a null or empty string and for the text "null", and in each of
        // those cases the empty ArrayList stays in place.
        WsdlInterface[] wsdlIfDat = gson.fromJson(getWsdlIfDat(), WsdlInterface[].class);
        List<WsdlInterface> wsdlIfList = new ArrayList<>();
        if (wsdlIfDat != null) {
            // Arrays.asList gives a fixed-size view of the parsed array, so the list handed to
            // WsdlDetail cannot grow whenever JSON was actually parsed.
            wsdlIfList = Arrays.asList(wsdlIfDat);
        }

        WsdlDetail detail = new WsdlDetail(
                getWsdlUuid(), getWsdlNm(), getWsdlDoc(), getWsdlJarFileDat(), getLastModified(), wsdlIfList
        );
        detail.setWsdlAddr(getWsdlAddr());
        detail.setWsdlUsrId(getWsdlUsrId());
        detail.setWsdlUsrPwd(getWsdlUsrPwd());
        detail.setWsdlTypCd(getWsdlTypCd());
        detail.setRespWtgTm(getRespWtgTm());

        return detail;
    }

    /**
     * Builds only the summary fields: uuid, type, name, both flags, address, credentials and
     * timeout; the document, jar bytes, timestamp and interfaces are left out.
     */
    public Wsdl to() {
        Wsdl wsdl = new Wsdl();
        wsdl.setWsdlUuid(getWsdlUuid());
        wsdl.setWsdlTypCd(getWsdlTypCd());
        wsdl.setWsdlNm(getWsdlNm());
        wsdl.setWsdlUseYn(getWsdlUseYn());
        wsdl.setWsdlAddr(getWsdlAddr());
        wsdl.setWsdlUsrId(getWsdlUsrId());
        wsdl.setWsdlUsrPwd(getWsdlUsrPwd());
        wsdl.setJdkUseYn(getJdkUseYn());
        wsdl.setRespWtgTm(getRespWtgTm());

        return wsdl;
    }

    public String getWsdlUuid() {
        return wsdlUuid;
    }

    public String getWsdlNm() {
        return wsdlNm;
    }

    public String getWsdlUseYn() {
        return wsdlUseYn;
    }

    public String getJdkUseYn() {
        return jdkUseYn;
    }

    public String getWsdlAddr() {
        return wsdlAddr;
    }

    public String getWsdlUsrId() {
        return wsdlUsrId;
    }

    public String getWsdlUsrPwd() {
        return wsdlUsrPwd;
    }

    public String getWsdlDoc() {
        return wsdlDoc;
    }

    public byte[] getWsdlJarFileDat() {
        return wsdlJarFileDat;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getWsdlIfDat() {
        return wsdlIfDat;
    }

    public String getWsdlTypCd() {
        return wsdlTypCd;
    }

    public int getRespWtgTm() {
        return respWtgTm;
    }

    public void setWsdlUuid(String wsdlUuid) {
        this.wsdlUuid = wsdlUuid;
    }

    public void setWsdlNm(String wsdlNm) {
        this.wsdlNm = wsdlNm;
    }

    public void setWsdlUseYn(String wsdlUseYn) {
        this.wsdlUseYn = wsdlUseYn;
    }

    public void setJdkUseYn(String jdkUseYn) {
        this.jdkUseYn = jdkUseYn;
    }

    public void setWsdlAddr(String wsdlAddr) {
        this.wsdlAddr = wsdlAddr;
    }

    public void setWsdlUsrId(String wsdlUsrId) {
        this.wsdlUsrId = wsdlUsrId;
    }

    public void setWsdlUsrPwd(String wsdlUsrPwd) {
        this.wsdlUsrPwd = wsdlUsrPwd;
    }

    public void setWsdlDoc(String wsdlDoc) {
        this.wsdlDoc = wsdlDoc;
    }

    public void setWsdlJarFileDat(byte[] wsdlJarFileDat) {
        this.wsdlJarFileDat = wsdlJarFileDat;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setWsdlIfDat(String wsdlIfDat) {
        this.wsdlIfDat = wsdlIfDat;
    }

    public void setWsdlTypCd(String wsdlTypCd) {
        this.wsdlTypCd = wsdlTypCd;
    }

    public void setRespWtgTm(int respWtgTm) {
        this.respWtgTm = respWtgTm;
    }

    @Override
    public String toString() {
        // Every field is written out; the jar appears as its full byte list through
        // Arrays.toString, or as "null" when unset.
        return "WsdlEntity(id=" + this.getWsdlUuid() + ", name=" + this.getWsdlNm() + ", enabled=" + this.getWsdlUseYn() + ", noJdk=" + this.getJdkUseYn() + ", address=" + this.getWsdlAddr() + ", username=" + this.getWsdlUsrId() + ", password=" + this.getWsdlUsrPwd() + ", wsdl=" + this.getWsdlDoc() + ", jarFile=" + Arrays.toString(this.getWsdlJarFileDat()) + ", lastModified=" + this.getLastModified() + ", interfaces=" + this.getWsdlIfDat() + ", type=" + this.getWsdlTypCd() + ", timeout=" + this.getRespWtgTm() + ")";
    }
}
