/*
 * MyBatis-backed store for Axis2 SOAP definitions. Each method builds a fresh parameter map and
 * runs one mapped statement from the "ifproxy" namespace through the injected SqlSession. Both
 * exists and retrieve use the same select statement and differ only in how they read its result.
 * The map keys ("id", "wsdlid", "wsdlinterfaceid", "wsdlinterfacemethodid") are the names the
 * statements look their parameters up by, so renaming one here needs the same change in the
 * mapping. The domain field wsdlUuid is stored under the "wsdlid" key.
 */
package renlanor.ifproxy.axis2.persist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.ifproxy.axis2.entity.Axis2SoapDefinition;
import renlanor.ifproxy.axis2.persist.entity.Axis2SoapDefinitionEntity;

/**
 * Exposed as an injectable bean; the SqlSession below is supplied by Spring.
 */
@Named
public class Axis2SoapDefinitionPersisterMapper implements Axis2SoapDefinitionPersister {

    @Autowired
    private SqlSession sqlSession;

    @Override
    public boolean exists(String interfaceDefinitionId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", interfaceDefinitionId);
        // Whole rows are fetched and only their presence is tested; an empty list means the id is
        // absent.
        List<Axis2SoapDefinitionEntity> entities = sqlSession.selectList("ifproxy.retrieveAxis2SoapDefinition", param);
        return entities.size() > 0;
    }

    @Override
    public Axis2SoapDefinition retrieve(String interfaceDefinitionId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", interfaceDefinitionId);
        // selectOne returns null for no row, which is passed on as null, and throws if the
        // statement yields more than one row.
        Axis2SoapDefinitionEntity entity = sqlSession.selectOne("ifproxy.retrieveAxis2SoapDefinition", param);
        return entity != null ? entity.to() : null;
    }

    @Override
    public void create(Axis2SoapDefinition axis2Definition) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", axis2Definition.getIfId());
        param.put("wsdlid", axis2Definition.getWsdlUuid());
        param.put("wsdlinterfaceid", axis2Definition.getWsdlInterfaceId());
        param.put("wsdlinterfacemethodid", axis2Definition.getWsdlInterfaceMethodId());
        // The insert's result is not read; rejecting duplicate ids is left to the caller, as the
        // resolver does with exists.
        sqlSession.insert("ifproxy.createAxis2SoapDefinition", param);
    }

    @Override
    public void update(Axis2SoapDefinition axis2Definition) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", axis2Definition.getIfId());
        param.put("wsdlid", axis2Definition.getWsdlUuid());
        param.put("wsdlinterfaceid", axis2Definition.getWsdlInterfaceId());
        param.put("wsdlinterfacemethodid", axis2Definition.getWsdlInterfaceMethodId());
        // The affected-row count is not read, so an unknown id changes nothing without an error
        // unless the caller checks existence first.
        sqlSession.update("ifproxy.updateAxis2SoapDefinition", param);
    }

    @Override
    public void delete(String interfaceDefinitionId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", interfaceDefinitionId);
        // Same contract as update: the result is not read, and an id with no row passes without
        // error.
        sqlSession.delete("ifproxy.deleteAxis2SoapDefinition", param);
    }
}
