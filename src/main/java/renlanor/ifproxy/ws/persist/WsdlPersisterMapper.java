/*
 * Implements WSDL storage with MyBatis, turning each call into a parameter map and running a named
 * statement from the ifproxy namespace. Writes copy the Wsdl into a WsdlEntity through from(); the
 * writes that store JAR data read it, along with the document and time, from that entity. The
 * with-JAR create and both updates force "enabled" to "Y" whenever the entity carries non-empty
 * document text. Listing parses the keyword JSON into filter parameters, and the definition
 * deletes walk each matching SOAP definition row.
 */
package renlanor.ifproxy.ws.persist;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.ifproxy.axis.persist.entity.AxisSoapDefinitionEntity;
import renlanor.ifproxy.axis2.persist.entity.Axis2SoapDefinitionEntity;
import renlanor.ifproxy.cxf3.persist.entity.CxfSoapDefinitionEntity;
import renlanor.ifproxy.ws.entity.Wsdl;
import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.persist.entity.WsdlEntity;

@Named
public class WsdlPersisterMapper implements WsdlPersister {

    /**
     * Injected MyBatis session; every method runs its ifproxy.* statements through it.
     */
    @Autowired
    private SqlSession sqlSession;

    Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Shared by all toMap calls; Jackson supports reading from several threads with an
     * ObjectMapper that is already configured.
     */
    ObjectMapper om = new ObjectMapper();

    @Override
    public boolean exists(String id) {
        Map<String, Object> param = new HashMap<String, Object>();
        // With a null id the map has no "id" key, and the same statement as retrieve runs without
        // it. The result is true when at least one row comes back.
        if (id != null)
            param.put("id", id);

        List<WsdlEntity> entitylist = sqlSession.selectList("ifproxy.retrieveWsdl", param);
        return entitylist.size() > 0;
    }

    @Override
    public WsdlDetail retrieve(String id) {
        WsdlEntity entity = null;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", id);

        // selectOne expects at most one row; MyBatis throws when the statement returns several.
        entity = sqlSession.<WsdlEntity>selectOne("ifproxy.retrieveWsdl", param);

        return entity.toDetail();
    }

    @Override
    public List<Map<String, Object>> retrieveAxisInterface() {
        return sqlSession.selectList("ifproxy.retrieveAxisSoapWsdlInterface");
    }

    @Override
    public List<Map<String, Object>> retrieveCxfInterface() {
        return sqlSession.selectList("ifproxy.retrieveCxfSoapWsdlInterface");
    }

    @Override
    public Iterable<Wsdl> retrieveAll(String type, String keyword) {
        // type is put after the parsed keyword keys, so it replaces any "type" entry in the JSON.
        // Keyword {"type":"a","name":"b"} with type "c" sends type "c" and name "b".
        Map<String, String> param = this.toMap(keyword);
        param.put("type", type);

        List<WsdlEntity> entityList = sqlSession.<WsdlEntity>selectList("ifproxy.retrieveAllWsdl", param);
        List<Wsdl> result = new ArrayList<Wsdl>();
        for (WsdlEntity entity : entityList) {
            // Each row is converted with to(), keeping the statement's row order.
            result.add(entity.to());
        }
        return result;
    }

    @Override
    public void create(Wsdl wsdl) {
        WsdlEntity entity = new WsdlEntity();
        entity.from(wsdl);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("address", entity.getWsdlAddr());
        param.put("id", entity.getWsdlUuid());
        param.put("name", entity.getWsdlNm());
        // The password is read from the Wsdl itself, while the other values come from the entity
        // copy.
        param.put("password", wsdl.getWsdlUsrPwd());
        param.put("type", entity.getWsdlTypCd());
        param.put("username", entity.getWsdlUsrId());
        param.put("noJdk", entity.getJdkUseYn());
        param.put("enabled", entity.getWsdlUseYn());
        param.put("timeout", entity.getRespWtgTm());
        // No interface, JAR, document or time values are sent here; createWithJAR is the insert
        // that carries them.
        sqlSession.insert("ifproxy.createWsdl", param);
    }

    @Override
    public void createWithJAR(Wsdl wsdl) {
        WsdlEntity entity = new WsdlEntity();
        entity.from(wsdl);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("address", wsdl.getWsdlAddr());
        param.put("id", wsdl.getWsdlUuid());
        param.put("name", wsdl.getWsdlNm());
        param.put("password", wsdl.getWsdlUsrPwd());
        param.put("type", wsdl.getWsdlTypCd());
        param.put("username", wsdl.getWsdlUsrId());
        // Starts with the Wsdl's own value, which is overwritten below when document text is
        // present.
        param.put("enabled", wsdl.getWsdlUseYn());
        param.put("interfaces", entity.getWsdlIfDat());
        param.put("jarFile", entity.getWsdlJarFileDat());
        param.put("lastmodified", entity.getLastModified());
        param.put("noJdk", entity.getJdkUseYn());

        String wsdlStr = entity.getWsdlDoc();
        param.put("wsdl", wsdlStr);
        // Any non-empty document forces "Y", so a Wsdl whose getter returns "N" is stored as "Y"
        // once the entity holds document text. A null or "" document leaves the earlier value.
        if(wsdlStr != null && !wsdlStr.equals("")) {
            param.put("enabled", "Y");
        }

        param.put("timeout", entity.getRespWtgTm());

        sqlSession.insert("ifproxy.createWsdlWithJar", param);
    }

    @Override
    public void update(final Wsdl wsdl) {
        WsdlEntity entity = new WsdlEntity();
        entity.from(wsdl);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("address", wsdl.getWsdlAddr());
        param.put("id", wsdl.getWsdlUuid());
        param.put("name", wsdl.getWsdlNm());
        param.put("password", wsdl.getWsdlUsrPwd());
        param.put("type", wsdl.getWsdlTypCd());
        param.put("username", wsdl.getWsdlUsrId());
        param.put("enabled", wsdl.getWsdlUseYn());
        param.put("interfaces", entity.getWsdlIfDat());
        param.put("jarFile", entity.getWsdlJarFileDat());
        param.put("lastmodified", entity.getLastModified());
        param.put("timeout", entity.getRespWtgTm());

        String wsdlStr = entity.getWsdlDoc();
        param.put("wsdl", wsdlStr);
        if(wsdlStr != null && !wsdlStr.equals("")) {
            param.put("enabled", "Y");
        }

        // Uses the same statement and key set as updateWithJAR. The two differ only in reading
        // "enabled" from the Wsdl here and from the entity there.
        sqlSession.update("ifproxy.updateWsdl", param);
    }

    @Override
    public void updateWithJAR(final Wsdl wsdl, String wsdlXml) {
        WsdlEntity entity = new WsdlEntity();
        entity.from(wsdl);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("address", wsdl.getWsdlAddr());
        param.put("id", wsdl.getWsdlUuid());
        param.put("name", wsdl.getWsdlNm());
        param.put("password", wsdl.getWsdlUsrPwd());
        param.put("type", wsdl.getWsdlTypCd());
        param.put("username", wsdl.getWsdlUsrId());
        param.put("enabled", entity.getWsdlUseYn());
        param.put("interfaces", entity.getWsdlIfDat());
        param.put("jarFile", entity.getWsdlJarFileDat());
        param.put("lastmodified", entity.getLastModified());
        param.put("timeout", entity.getRespWtgTm());

        String wsdlStr = entity.getWsdlDoc();
        param.put("wsdl", wsdlStr);
        if(wsdlStr != null && !wsdlStr.equals("")) {
            param.put("enabled", "Y");
        }

        sqlSession.update("ifproxy.updateWsdl", param);
    }

    @Override
    public void delete(String id) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", id);

        // Removes only the WSDL row; the SOAP definitions tied to it are removed through the
        // delete*SoapDefinitions methods.
        sqlSession.delete("ifproxy.deleteWsdl", param);
    }

    @Override
    public void deleteAxisSoapDefinitions(String wsdlId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("wsdlid", wsdlId);

        List<AxisSoapDefinitionEntity> axisSoapDefinitions = sqlSession.selectList("ifproxy.retrieveAxisSoapDefinitionByWsdlId", param);
        // Each definition row is passed as the statement parameter, and its migrate entry is
        // deleted before the definition row itself.
        for (AxisSoapDefinitionEntity asd : axisSoapDefinitions) {
            sqlSession.delete("ifproxy.deleteMigrateDefinition", asd);
            sqlSession.delete("ifproxy.deleteAxisSoapDefinition", asd);
        }
    }

    @Override
    public void deleteCXFSoapDefinitions(String wsdlId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("wsdlid", wsdlId);

        List<CxfSoapDefinitionEntity> cxfSoapDefinitions = sqlSession.selectList("ifproxy.retrieveCxfSoapDefinitionByWsdlId", param);
        for (CxfSoapDefinitionEntity csd : cxfSoapDefinitions) {
            // Same two-step order as the Axis variant, using the CXF statements.
            sqlSession.delete("ifproxy.deleteMigrateDefinition", csd);
            sqlSession.delete("ifproxy.deleteCxfSoapDefinition", csd);
        }
    }

    @Override
    public List<Map<String, Object>> retrieveAxis2Interface() {
        return sqlSession.selectList("ifproxy.retrieveAxis2SoapWsdlInterface");
    }

    @Override
    public void deleteAxis2SoapDefinitions(String wsdlId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("wsdlid", wsdlId);

        List<Axis2SoapDefinitionEntity> axis2SoapDefinitions = sqlSession.selectList("ifproxy.retrieveAxis2SoapDefinitionByWsdlId", param);
        for (Axis2SoapDefinitionEntity asd : axis2SoapDefinitions) {
            // Same two-step order for Axis2 definitions.
            sqlSession.delete("ifproxy.deleteMigrateDefinition", asd);
            sqlSession.delete("ifproxy.deleteAxis2SoapDefinition", asd);
        }
    }

    protected Map toMap(String keyword){
        try {
            // Parses the keyword as a JSON object into a map whose values keep their JSON types.
            // Jackson's default Map here is mutable, so retrieveAll can add to it.
            return om.readValue(keyword, Map.class);
        } catch (Exception e) {
            // Any parse failure, including a keyword that is not a JSON object, yields an empty
            // mutable map. The log line is skipped only when the keyword is exactly "{}".
            if(!"{}".equals(keyword)){
                logger.info("An error occurred while converting keywords : " + keyword);
            }
            return new HashMap<String, String>();
        }
    }
}
