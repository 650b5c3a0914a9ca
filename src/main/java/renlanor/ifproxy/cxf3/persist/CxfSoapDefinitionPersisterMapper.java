/*
 * Implements definition storage with MyBatis statements in the ifproxy namespace, passing each
 * call its parameters as a map. Both lookups share one select statement by id, and the writes pass
 * the four definition fields under fixed keys.
 */
package renlanor.ifproxy.cxf3.persist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.ifproxy.cxf3.entity.CxfSoapDefinition;
import renlanor.ifproxy.cxf3.persist.entity.CxfSoapDefinitionEntity;

/**
 * Exposed as an injectable bean; Spring injects the session into the field.
 */
@Named
public class CxfSoapDefinitionPersisterMapper implements CxfSoapDefinitionPersister {
  @Autowired
  private SqlSession sqlSession;

  @Override
  public boolean exists(String interfaceDefinitionId) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("id", interfaceDefinitionId);
    // Reuses the retrieve statement and only counts the rows, so any row for the id makes this
    // true.
    List<CxfSoapDefinitionEntity> entities = sqlSession.selectList("ifproxy.retrieveCxfSoapDefinition", param);
    return entities.size() > 0;
  }

  @Override
  public CxfSoapDefinition retrieve(String interfaceDefinitionId) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("id", interfaceDefinitionId);
    // selectOne yields null when no row matches, and that null is returned as is; more than one
    // matching row makes MyBatis throw.
    CxfSoapDefinitionEntity entity = sqlSession.selectOne("ifproxy.retrieveCxfSoapDefinition", param);
    return entity != null ? entity.to() : null;
  }

  @Override
  public void create(CxfSoapDefinition cxfDefinition) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("id", cxfDefinition.getIfId());
    // The definition's wsdlUuid goes under the key wsdlId, which the mapped statements must use as
    // their placeholder name.
    param.put("wsdlId", cxfDefinition.getWsdlUuid());
    param.put("wsdlInterfaceId", cxfDefinition.getWsdlInterfaceId());
    param.put("wsdlInterfaceMethodId", cxfDefinition.getWsdlInterfaceMethodId());
    sqlSession.insert("ifproxy.createCxfSoapDefinition", param);
  }

  @Override
  public void update(CxfSoapDefinition cxfDefinition) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("id", cxfDefinition.getIfId());
    param.put("wsdlId", cxfDefinition.getWsdlUuid());
    param.put("wsdlInterfaceId", cxfDefinition.getWsdlInterfaceId());
    param.put("wsdlInterfaceMethodId", cxfDefinition.getWsdlInterfaceMethodId());
    sqlSession.update("ifproxy.updateCxfSoapDefinition", param);
  }

  @Override
  public void delete(String interfaceDefinitionId) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("id", interfaceDefinitionId);
    sqlSession.delete("ifproxy.deleteCxfSoapDefinition", param);
  }

}
