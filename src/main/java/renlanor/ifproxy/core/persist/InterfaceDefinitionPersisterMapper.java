/*
 * Stores interface definitions through named MyBatis statements on the injected SqlSession. Reads
 * come back as column maps, which getInterfaceDefinitionFromMap turns into InterfaceDefinition
 * objects. In doing so it resolves the technical definition class by name and sets the resending
 * flag from a reflective scan of the send class for byte[] fields. Writes go through
 * InterfaceDefinitionEntity and are flattened into a parameter map. The typed retrieveAll parses
 * its keyword as JSON with Jackson to build its filter map.
 */
package renlanor.ifproxy.core.persist;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.entity.InterfaceDefinitionEntity;
import renlanor.ifproxy.core.entity.TechnicalDefinition;

@Named
public class InterfaceDefinitionPersisterMapper implements InterfaceDefinitionPersister {

	private Map<String, Object> sendClassResendingFlag = new HashMap<>();

	@Inject
	SqlSession sqlSession;

	Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Jackson mapper used only by toMap to parse keyword JSON.
	 */
	ObjectMapper om = new ObjectMapper();

	@Override
	public boolean exists(String id) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", id);

		Integer num = sqlSession.selectOne("ifproxy.existsInterfaceDefinition", param);
		// The existence statement is read as a count, and any count above zero means the id
		// exists.
		return num > 0;
	}

	@Override
	public InterfaceDefinition get(String id) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", id);

		Map<String, Object> row = sqlSession.selectOne("ifproxy.retrieveInterfaceDefinition", param);

		return row == null ? null : getInterfaceDefinitionFromMap(row);
	}

	// 클래스(및 그 필드의 타입)에 byte[] 필드가 없으면 true, 있으면 false를 돌려주는 함수
	private boolean hasNoByteArrayField(String className) {
		// Starts as true, so a null or empty class name, or a name that cannot be loaded, counts
		// as having no byte[] field.
		boolean result = true;

		if (className != null && className.isEmpty() == false)
		{
			try {
				// Breadth-first walk over the types of public fields, including inherited ones, as
				// returned by getFields. Primitive types are not queued because they have no
				// fields, and each type is queued once, so a type holding its own type ends.
				Queue<Class<? extends Object>> queue = new LinkedBlockingQueue<Class<? extends Object>>();
				Set<Class<?>> queued = new HashSet<>();
				queue.add(Class.forName(className));

				while (!queue.isEmpty()) {
					Class<? extends Object> clazz = queue.poll();

					for (Field field : clazz.getFields()) {
						Class<?> fieldType = field.getType();

						// Example: if class A has a public field of type B, and B has a public
						// byte[] field, A is polled first and B is queued. Then B is polled and
						// its byte[] field sets false; the break ends the field loop, and the
						// check below ends the outer loop.
						if (fieldType == byte[].class) {
							result = false;
							break;
						}

						if (fieldType.isPrimitive() == false && queued.add(fieldType)) {
							queue.add(fieldType);
						}
					}

					if (result == false) {
						break;
					}
				}
			}
			catch (ClassNotFoundException ignored) {}
			catch (NullPointerException ignored) {}
		}

		return result;
	}

	/**
	 * Optional columns are copied only when non-null, while ifId is always set. A useYn of "Y"
	 * gives true and any other text gives false. histrecCstdDcnt is read as a BigDecimal and cut
	 * to an int.
	 */
	public InterfaceDefinition getInterfaceDefinitionFromMap(Map param) {
		InterfaceDefinition id = new InterfaceDefinition();

		if (param.get("ifExpln") != null) {
			id.setIfExpln((String) param.get("ifExpln"));
		}

		if (param.get("useYn") != null) {
			String executable = (String) param.get("useYn");
			id.setUseYn(executable.equals("Y"));
		}

		id.setIfId((String) param.get("ifId"));

		if (param.get("histrecCstdDcnt") != null) {
			BigDecimal keepdays = (BigDecimal) param.get("histrecCstdDcnt");
			id.setHistrecCstdDcnt(keepdays.intValue());
		}

		if (param.get("sndClass") != null) {
			id.setSndClass((String) param.get("sndClass"));
		}

		if (param.get("rcptClass") != null) {
			id.setRcptClass((String) param.get("rcptClass"));
		}

		if (param.get("ifClass") != null) {
			try {
				// asSubclass rejects a class that is not a TechnicalDefinition. A class name that
				// cannot be found is printed, and ifClass is left unset.
				Class<? extends TechnicalDefinition> definition =
						Class.forName((String) param.get("ifClass")).asSubclass(TechnicalDefinition.class);
				id.setIfClass(definition);
			}
			catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		// 재전송 사용여부 설정
		boolean useResending = hasNoByteArrayField(id.getSndClass());
		// True when the send class has no public byte[] field at any depth, or when it is missing
		// or cannot be loaded.
		id.setUseResending(useResending);

		return id;
	}

	@Override
	public Collection<InterfaceDefinition> retrieveAll(String keyword) {
		Map<String, Object> param = new HashMap<>();
		// The keyword goes to the statement as raw text, unlike the typed overload, which parses
		// it.
		param.put("keyword", keyword);

		List<Map<String, Object>> result = sqlSession.selectList("ifproxy.retrieveAllInterface", param);

		List<InterfaceDefinition> list = new ArrayList<>();

		for (Map<String, Object> info : result) {
			list.add(getInterfaceDefinitionFromMap(info));
		}

		return list;
	}

	@Override
	public Collection<InterfaceDefinition> retrieveAll(String keyword, Class<? extends TechnicalDefinition> type) {
		// The keyword is read as a JSON object whose entries become filters, and then type adds
		// the class name. For example, {"k":"v"} with type T gives k=v and type set to the name of
		// T.
		Map<String, String> param = toMap(keyword);
		param.put("type", type.getName());

		List<Map<String, Object>> result = sqlSession.selectList("ifproxy.retrieveAllInterfaceDefinition", param);

		List<InterfaceDefinition> list = new ArrayList<>();

		for (Map<String, Object> info : result) {
			list.add(getInterfaceDefinitionFromMap(info));
		}

		return list;
	}

	@Override
	public void create(InterfaceDefinition interfaceDefinition) {
		InterfaceDefinitionEntity entity = new InterfaceDefinitionEntity();
		entity.from(interfaceDefinition);

		Map<String, Object> param = new HashMap<>();
		param.put("id", entity.getIfId());
		param.put("description", entity.getIfExpln());

		String returnType = entity.getRcptClass();
		// A missing or empty receive class is stored as the text void.
		if (returnType == null || returnType.equals("")) {
			returnType = "void";
		}

		param.put("maxExecutionKeepDays", entity.getHistrecCstdDcnt());
		param.put("parameterType", entity.getSndClass());
		param.put("returnType", returnType);
		// ifClass must be set, since getName is called on it.
		param.put("technicalDefinitionType", entity.getIfClass().getName());

		sqlSession.insert("ifproxy.createInterfaceDefinition", param);
	}

	@Override
	public void update(InterfaceDefinition interfaceDefinition) {
		InterfaceDefinitionEntity entity = new InterfaceDefinitionEntity();
		entity.from(interfaceDefinition);

		Map<String, Object> param = new HashMap<>();
		param.put("id", entity.getIfId());
		param.put("description", entity.getIfExpln());

		String returnType = entity.getRcptClass();
		// Same mapping as create, including the void default, but sent to the update statement.
		if (returnType == null || returnType.equals("")) {
			returnType = "void";
		}

		param.put("maxExecutionKeepDays", entity.getHistrecCstdDcnt());
		param.put("parameterType", entity.getSndClass());
		param.put("returnType", returnType);
		param.put("technicalDefinitionType", entity.getIfClass().getName());

		sqlSession.update("ifproxy.updateInterfaceDefinition", param);
	}

	@Override
	public void delete(String id) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", id);

		sqlSession.delete("ifproxy.deleteInterfaceDefinition", param);
	}

	@Override
	public Collection<InterfaceDefinition> getAll() {
		Map<String, Object> param = new HashMap<>();

		// An empty map runs the same statement as the typed retrieveAll, with no filters.
		List<Map<String, Object>> result = sqlSession.selectList("ifproxy.retrieveAllInterfaceDefinition", param);

		List<InterfaceDefinition> list = new ArrayList<>();

		for (Map<String, Object> item : result) {
			list.add(getInterfaceDefinitionFromMap(item));
		}

		return list;
	}

	/**
	 * Any parse failure returns a new empty HashMap, which stays writable for the type entry. The
	 * log line is skipped for the text {}.
	 */
	protected Map toMap(String keyword) {
		try {
			return om.readValue(keyword, Map.class);
		}
		catch (Exception ex) {
			if (!"{}".equals(keyword)) logger.info("An error occurred while converting keywords : " + keyword);
			return new HashMap<>();
		}
	}

}
