/*
 * Stores function definitions through MyBatis mapped statements, passing the interface definition
 * id as "id", the SAP JCo id as "name" and the RFC function name as "funcname". Entity rows are
 * converted to FunctionDefinition objects on read.
 */
package renlanor.ifproxy.sapjco3.persist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.ifproxy.sapjco3.entity.FunctionDefinition;
import renlanor.ifproxy.sapjco3.persist.entity.FunctionDefinitionEntity;

@Named 
public class JcoFunctionDefinitionPersisterMapper implements JcoFunctionDefinitionPersister {

  @Autowired
  private SqlSession sqlSession;
  
  @Override
  public boolean exists(String interfaceDefinitionId) {
    // A null or empty id returns false without running a query.
    if(interfaceDefinitionId == null || interfaceDefinitionId.equals("")) { return false; }
  
    Map<String,Object> param = new HashMap<>();
    param.put("id", interfaceDefinitionId);
    List<FunctionDefinitionEntity> entityList = sqlSession.selectList("ifproxy.retrieveSAPJCOFuncDef", param);
    
    return entityList.size() > 0 ;
  }

  @Override
  public FunctionDefinition retrieve(String interfaceDefinitionId) {
    Map<String,Object> param = new HashMap<>();
    param.put("id", interfaceDefinitionId);
    FunctionDefinitionEntity entity = sqlSession.selectOne("ifproxy.retrieveSAPJCOFuncDef", param);
    
    // A missing row returns null here, rather than failing on the conversion.
    return entity != null ? entity.to() : null;
  }

  @Override
  public void create(FunctionDefinition functionDefinition) {
    Map<String,Object> param = new HashMap<>();
    // Create and update send the same three keys, so one definition maps the same way for both
    // statements.
    param.put("id", functionDefinition.getIfId());
    param.put("name", functionDefinition.getSapjcoId());
    param.put("funcname", functionDefinition.getSapjcoRfcFuncnm());
    
    sqlSession.insert("ifproxy.createSAPJCOFuncDef", param);
  }

  @Override
  public void update(FunctionDefinition functionDefinition) {
    Map<String,Object> param = new HashMap<>();
    param.put("name", functionDefinition.getSapjcoId());
    param.put("id", functionDefinition.getIfId());
    param.put("funcname", functionDefinition.getSapjcoRfcFuncnm());
    
    sqlSession.update("ifproxy.updateSAPJCOFuncDef", param);
  }

  @Override
  public void delete(String interfaceDefinitionId) {
    Map<String,Object> param = new HashMap<>();
    // Removes the row by interface definition id only.
    param.put("id", interfaceDefinitionId);
    
    sqlSession.update("ifproxy.deleteSAPJCOFuncDef", param);
  }

  @Override
  public void deleteByName(String name) {

  }

  

}
