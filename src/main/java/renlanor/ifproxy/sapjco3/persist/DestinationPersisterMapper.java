/*
 * Reads and writes destination rows through a MyBatis SqlSession, using named mapped statements.
 * Each method builds a small parameter map, with "name" as the key, and converts returned
 * DestinationEntity rows to Destination objects.
 */
package renlanor.ifproxy.sapjco3.persist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.ifproxy.sapjco3.entity.Destination;
import renlanor.ifproxy.sapjco3.persist.entity.DestinationEntity;

@Named
public class DestinationPersisterMapper implements DestinationPersister{

  @Autowired
  private SqlSession sqlSession;
  
  @Override
  public boolean exists(String destinationName) {
    // Runs the same retrieve statement as retrieve and retrieveAll, and treats one or more rows as
    // existing.
    Map<String,Object> param = new HashMap<>();
    param.put("name", destinationName);
    
    List<DestinationEntity> entityList = sqlSession.selectList("ifproxy.retrieveSAPJCODestination", param);
    return entityList.size() > 0 ;
  }

  @Override
  public Destination retrieve(String destinationName) {
    Map<String,Object> param = new HashMap<>();
    param.put("name", destinationName);
    
    // selectOne yields null when no row matches, so callers should confirm with exists first. More
    // than one matching row makes MyBatis throw.
    DestinationEntity entity = sqlSession.selectOne("ifproxy.retrieveSAPJCODestination", param);
    return entity.to();
  }
  @Override
  public Collection<Destination> retrieveAll(String destinationName) {
    Map<String,Object> param = new HashMap<>();
    param.put("name", destinationName);
    
    List<DestinationEntity> entityList = sqlSession.selectList("ifproxy.retrieveSAPJCODestination", param);
    List<Destination> list = new ArrayList<>();
    // A null list is treated like an empty one, so the result is never null.
    if(entityList != null) {
      for(DestinationEntity entity : entityList) {
        list.add(entity.to());
      }
    }
    return list;
  }

  @Override
  public void create(Destination destination) {
    Map<String,Object> param = new HashMap<>();
    // The id maps to "name" and the explanation to "description" for the insert statement.
    param.put("name", destination.getSapjcoId());
    param.put("description", destination.getSapjcoExpln());
    
    sqlSession.update("ifproxy.insertSAPJCODestination", param);
  }

  @Override
  public void update(Destination destination) {
    Map<String,Object> param = new HashMap<>();
    // Here the explanation is passed under the "destination" key, which is the key the update
    // statement receives.
    param.put("name", destination.getSapjcoId());
    param.put("destination", destination.getSapjcoExpln());
    
    sqlSession.update("ifproxy.updateSAPJCODestination", param);
  }

  @Override
  public void delete(String destinationName) {
    Map<String,Object> param = new HashMap<>();
    param.put("name", destinationName);
    
    sqlSession.delete("ifproxy.deleteSAPJCODestination", param);
  }

 
}
