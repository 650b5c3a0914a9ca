/*
 * Stores Axis SOAP definitions through MyBatis mapped statements in the ifproxy namespace. Each
 * call passes a parameter map whose lowercase keys the statements must use. Lookups map rows into
 * AxisSoapDefinitionEntity and convert them to definitions, and writes copy the definition's four
 * fields into the map.
 */
package renlanor.ifproxy.axis.persist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.ifproxy.axis.entity.AxisSoapDefinition;
import renlanor.ifproxy.axis.persist.entity.AxisSoapDefinitionEntity;

@Named
public class AxisSoapDefinitionPersisterMapper implements AxisSoapDefinitionPersister {
	@Autowired
	private SqlSession sqlSession;

	@Override
	public boolean exists(String interfaceDefinitionId) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", interfaceDefinitionId);
		// exists reuses the retrieve statement and counts rows, so it works even when several rows
		// match; retrieve's selectOne throws in that case.
		List<AxisSoapDefinitionEntity> entities = sqlSession.selectList("ifproxy.retrieveAxisSoapDefinition", param);
		return entities.size() > 0;
	}

	@Override
	public AxisSoapDefinition retrieve(String interfaceDefinitionId) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", interfaceDefinitionId);
		AxisSoapDefinitionEntity entity = sqlSession.selectOne("ifproxy.retrieveAxisSoapDefinition", param);
		// Returns null when no row matches the id.
		return entity != null ? entity.to() : null;
	}

	@Override
	public void create(AxisSoapDefinition axisDefinition) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", axisDefinition.getIfId());
		// The wsdlid key carries the definition's WSDL UUID.
		param.put("wsdlid", axisDefinition.getWsdlUuid());
		param.put("wsdlinterfaceid", axisDefinition.getWsdlInterfaceId());
		param.put("wsdlinterfacemethodid", axisDefinition.getWsdlInterfaceMethodId());
		sqlSession.insert("ifproxy.createAxisSoapDefinition", param);
	}

	@Override
	public void update(AxisSoapDefinition axisDefinition) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", axisDefinition.getIfId());
		param.put("wsdlid", axisDefinition.getWsdlUuid());
		param.put("wsdlinterfaceid", axisDefinition.getWsdlInterfaceId());
		param.put("wsdlinterfacemethodid", axisDefinition.getWsdlInterfaceMethodId());
		// The update statement rewrites the WSDL columns of the row found by id.
		sqlSession.update("ifproxy.updateAxisSoapDefinition", param);
		
	}

	@Override
	public void delete(String interfaceDefinitionId) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", interfaceDefinitionId);
		sqlSession.delete("ifproxy.deleteAxisSoapDefinition", param);
		
	}
}
