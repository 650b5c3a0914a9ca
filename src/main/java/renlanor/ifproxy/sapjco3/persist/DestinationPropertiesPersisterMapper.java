/*
 * Stores SAP JCo destination properties, one row per destination name and execution level, through
 * MyBatis mapped statements. The level is passed as its enum constant name. Properties are written
 * as their toString text and read back as Properties from DestinationPropertiesEntity. retrieveAll
 * regroups rows into a map keyed by level.
 */
package renlanor.ifproxy.sapjco3.persist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.persist.entity.DestinationPropertiesEntity;

@Named
public class DestinationPropertiesPersisterMapper implements DestinationPropertiesPersister{

  @Autowired
  private SqlSession sqlSession;
  
  @Override
  public boolean exists(String destinationName,ExecutionLevel level) {

    Map<String,Object> param = new HashMap<>();
    param.put("name", destinationName);
    // Uses the enum's name(), so a null level throws before any query runs.
    param.put("level", level.name());
    
    List<DestinationPropertiesEntity> entityList = sqlSession.selectList("ifproxy.retrieveSAPJCODestProps", param);
    return entityList.size() > 0 ;
  }

  @Override
  public Properties retrieve(String destinationName,ExecutionLevel level) {
    Map<String,Object> param = new HashMap<>();
    param.put("name", destinationName);
    param.put("level", level.name());
    
    // With no matching row, entity is null, so callers should check exists for that name and level
    // first.
    DestinationPropertiesEntity entity = sqlSession.selectOne("ifproxy.retrieveSAPJCODestProps", param);
    
    return entity.getProps();
  }
  
  @Override
  public Map<ExecutionLevel, Properties> retrieveAll(String destinationName) {
    Map<String,Object> param = new HashMap<>();
    param.put("name", destinationName);
    
    // Only the name is passed, and each row is keyed by its own execution level. If two rows share
    // a level, the one later in the list replaces the earlier.
    List<DestinationPropertiesEntity> all = sqlSession.selectList("ifproxy.retrieveSAPJCODestProps", param);
    
    Map<ExecutionLevel,Properties> result = new HashMap<>();
    for(DestinationPropertiesEntity entity : all){
      result.put(entity.getExecutionLevel(), entity.getProps());
    }
    return result;
  }

  @Override
  public void create(String destinationName,ExecutionLevel level, Properties properties) {
    Map<String,Object> param = new HashMap<>();
    param.put("name", destinationName);
    param.put("level", level.name());
    // Properties inherits Hashtable's toString, so the stored text has the form {a=1, b=2} in hash
    // order, not the .properties file format.
    param.put("props", properties.toString());
    
    sqlSession.insert("ifproxy.createSAPJCODestProps", param);
  }

  @Override
  public void update(String destinationName,ExecutionLevel level, Properties properties) {
    Map<String,Object> param = new HashMap<>();
    param.put("name", destinationName);
    param.put("level", level.name());
    param.put("props", properties.toString());
    
    sqlSession.update("ifproxy.updateSAPJCODestProps", param);
  }

  @Override
  public void deleteAll(String destinationName) {
    Map<String,Object> param = new HashMap<>();
    param.put("name", destinationName);
    
    // Passes no level, so this one statement covers every level for the name.
    sqlSession.delete("ifproxy.deleteSAPJCODestProps", param);
  }
  
}
