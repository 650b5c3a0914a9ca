/*
 * Persists interface definitions keyed by the session tenant and an interface id, reading through
 * the repository or QueryDSL and converting each row with getInterfaceDefinitionFromJpaEntity.
 * That conversion loads the stored interface class by name, and it turns resending on only when no
 * byte[] field can be reached from the send class through public fields. Searches come in two
 * forms: a plain keyword matched against id or explanation, and a JSON keyword parsed by toMap and
 * narrowed to one interface class. Writes store the receive class as "void" when it is blank.
 */
package velmetec.ifproxy.core.persist.jpa.core;

import static velmetec.ifproxy.core.persist.jpa.core.domain.entity.QInterfaceDefinitionJpaEntity.interfaceDefinitionJpaEntity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.querydsl.jpa.impl.JPAQueryFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import javax.persistence.EntityNotFoundException;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.persist.InterfaceDefinitionPersister;

import velmetec.ifproxy.core.persist.jpa.core.domain.entity.InterfaceDefinitionJpaEntity;
import velmetec.ifproxy.core.persist.jpa.core.domain.entity.InterfaceDefinition_PK;
import velmetec.ifproxy.core.persist.jpa.spring.repository.InterfaceDefinitionRepository;
import velmetec.spring.jpa.persist.RenlanorPersist;

@Repository(value = "interfaceDefinitionifproxy-jpaPersist")
@Transactional
public class InterfaceDefinitionPersisterJpa extends RenlanorPersist implements InterfaceDefinitionPersister {
	
	Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
	@Qualifier(value = "jpaQueryFactory")
	JPAQueryFactory queryFactory;
	
	@Autowired
	InterfaceDefinitionRepository interfaceDefinitionRepository;

	/**
	 * toMap uses this on every call; it is never reconfigured, and a configured ObjectMapper can
	 * be shared across threads.
	 */
	ObjectMapper om = new ObjectMapper();

	/**
	 * Checks by the composite key of session tenant and ifId without loading the row.
	 */
	@Override
	public boolean exists(String ifId) {
		InterfaceDefinition_PK id = new InterfaceDefinition_PK(getSessionTenant(), ifId);
		return interfaceDefinitionRepository.existsById(id);
	}

	@Override
	public InterfaceDefinition get(String ifId) {
		// A missing row for this tenant raises EntityNotFoundException instead of returning null.
		InterfaceDefinition_PK id = new InterfaceDefinition_PK(getSessionTenant(), ifId);
		InterfaceDefinitionJpaEntity entity = interfaceDefinitionRepository.findById(id)
				.orElseThrow(()-> new EntityNotFoundException());
		return getInterfaceDefinitionFromJpaEntity(entity);
		
	}

    /**
     * Returns false only when a public byte[] field can be reached from the named class through
     * public fields. A null or empty name, a class that cannot be loaded, or a
     * NullPointerException during the walk yields true. Only the exact type byte[] counts, so
     * Byte[] does not. Example: class A with a public field of type B, where B has a public byte[]
     * field, gives false once B is taken from the queue.
     */
    private boolean hasNoByteArrayField(String className) {
        boolean result = true; // default true
        if (className != null && className.isEmpty() == false) {
            try {
                Queue<Class<? extends Object>> queue = new LinkedBlockingQueue<>();
                Set<Class<?>> queued = new HashSet<>();
                // Class.forName also initializes the class, running its static initializers.
                queue.add(Class.forName(className));
                while(queue.isEmpty() == false) {
                    Class clazz = queue.poll();
                    // getFields sees public fields only, inherited ones included. Non-primitive
                    // field types are queued once each, so nested types are searched
                    // breadth-first and a type holding its own type ends.
                    for(Field field : clazz.getFields()) {
                        Class fieldType = field.getType();
                        if (fieldType == byte[].class) {
                            result = false;
                            break;
                        } else if (fieldType.isPrimitive() == false && queued.add(fieldType)) {
                            queue.add(fieldType);
                        }
                    }
                    // Stops the outer loop too once a byte[] field is found, because the inner
                    // break leaves only the for loop.
                    if (result == false) {
                        break;
                    }
                }
            } catch (ClassNotFoundException cnfe) {
                // no action
            } catch (NullPointerException npe) {
            	//no action
            }
        }
        return result;
    }
    
	/**
	 * Optional columns are copied only when non-null, so InterfaceDefinition keeps whatever value
	 * it already holds for them.
	 */
	private InterfaceDefinition getInterfaceDefinitionFromJpaEntity(InterfaceDefinitionJpaEntity entity) {
		InterfaceDefinition definition = new InterfaceDefinition();
		if( entity.getIfExpln() != null ) {
			definition.setIfExpln( entity.getIfExpln());
		}
		// Only the exact string "Y" maps to true; "N", null or any other value maps to false.
		definition.setUseYn("Y".equals(entity.getUseYn()));
		definition.setIfId(entity.getIfId());
		definition.setHistrecCstdDcnt(entity.getHistrecCstdDcnt());

		if( entity.getSndClass() != null ) {
			definition.setSndClass(entity.getSndClass());
		}
		
		if( entity.getRcptClass() != null ) {
			definition.setRcptClass(entity.getRcptClass());
		}
		if( entity.getIfClass() != null ) {
			try {
				// A missing class is printed and leaves ifClass unset. A class that exists but is
				// not a TechnicalDefinition makes asSubclass throw ClassCastException, which is
				// not caught.
				definition.setIfClass(Class.forName(entity.getIfClass()).asSubclass(TechnicalDefinition.class));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
			// Resending depends on the send class name just copied; with no send class it stays
			// true, as hasNoByteArrayField returns for a null name.
			definition.setUseResending(hasNoByteArrayField(definition.getSndClass()));
		
		return definition;
	}
	
	@Override
	public Collection<InterfaceDefinition> retrieveAll(String keyword) {
		
		List<InterfaceDefinition> resultList = new ArrayList<InterfaceDefinition>();
		
		// Example: keyword "ord" matches ifId ORDER_01, or an explanation containing "Ord",
		// ignoring case. An empty keyword returns every definition of the tenant, newest
		// registration first.
		List<InterfaceDefinitionJpaEntity> jpaList =
				queryFactory
				.selectFrom(interfaceDefinitionJpaEntity)
				.where(
						// WHERE TEN_ID = ?
						interfaceDefinitionJpaEntity.tenId.eq(getSessionTenant()), 
						// WHERE IF_ID LIKE '%?%' OR IF_EXPLN LIKE '%?%' 
						ObjectUtils.isEmpty(keyword)?null:interfaceDefinitionJpaEntity.ifId.containsIgnoreCase(keyword).or(interfaceDefinitionJpaEntity.ifExpln.containsIgnoreCase(keyword))
				)
				.orderBy(interfaceDefinitionJpaEntity.regDttm.desc())
				.fetch();
				;
		
		for( InterfaceDefinitionJpaEntity result : jpaList) {
			resultList.add(getInterfaceDefinitionFromJpaEntity(result));
		}
		
		return resultList;
	}

	/**
	 * type must be non-null. It is matched by fully qualified class name, the same form that
	 * create and update store.
	 */
	@Override
	public Collection<InterfaceDefinition> retrieveAll(String keyword, Class<? extends TechnicalDefinition> type) {
		
        // Here the keyword is a JSON object such as {"ifId":"ab","ifExpln":"x"}. A missing key
        // becomes "", which narrows nothing.
        Map<String, String> keywordMap = toMap(keyword);
        // Example: {"ifId":"ab"} gives ifId "ab" and ifExpln "", so rows with ab anywhere in the
        // id, in any case, match, and the explanation is not filtered.
        String ifId = keywordMap.getOrDefault("ifId", "");
        String ifExpln = keywordMap.getOrDefault("ifExpln", "");

        List<InterfaceDefinition> resultList = new ArrayList<InterfaceDefinition>();
		
		// The name filter is dropped only when the raw keyword is empty. For a non-empty keyword
		// with no ifId key, contains of "" matches every non-null id, and and(null) returns the id
		// condition alone.
		List<InterfaceDefinitionJpaEntity> jpaList =
				queryFactory
				.selectFrom(interfaceDefinitionJpaEntity)
				.where(
						// WHERE TEN_ID = ?
						interfaceDefinitionJpaEntity.tenId.eq(getSessionTenant()), 
						// WHERE IF_CLASS = ?
						interfaceDefinitionJpaEntity.ifClass.eq(type.getName()),
						// WHERE IF_ID LIKE '%?%' AND IF_EXPLN LIKE '%?%' (the latter only for a given ifExpln)
						ObjectUtils.isEmpty(keyword)?null:interfaceDefinitionJpaEntity.ifId.containsIgnoreCase(ifId).and(ObjectUtils.isEmpty(ifExpln)?null:interfaceDefinitionJpaEntity.ifExpln.containsIgnoreCase(ifExpln))
				)
				.orderBy(interfaceDefinitionJpaEntity.regDttm.desc())
				.fetch();
				;
		
		for( InterfaceDefinitionJpaEntity result : jpaList) {
			resultList.add(getInterfaceDefinitionFromJpaEntity(result));
		}
		
		return resultList;
		
	}
	
	/**
	 * New definitions are always stored as in use ("Y"), whatever isUseYn holds. getIfClass must
	 * be non-null, because its name is taken.
	 */
	@Override
	public void create(InterfaceDefinition interfaceDefinition) {
		
		// A null or empty receive class is stored as "void".
		String returnType = interfaceDefinition.getRcptClass();
		if (ObjectUtils.isEmpty(returnType)) {
			returnType = "void";
		}
		
		InterfaceDefinitionJpaEntity jpaEntity 
			= new InterfaceDefinitionJpaEntity(
					interfaceDefinition.getIfId()
					,interfaceDefinition.getIfExpln()
					,"Y"
					,interfaceDefinition.getSndClass()
					,returnType
					,interfaceDefinition.getIfClass().getName()
					,interfaceDefinition.getHistrecCstdDcnt()
					);
		
		interfaceDefinitionRepository.save(jpaEntity);
	}

	/**
	 * Loads the row for the session tenant or throws EntityNotFoundException, then changes the
	 * managed entity through updateData, which is written at commit without save. Unlike create,
	 * the in-use flag comes from isUseYn.
	 */
	@Override
	public void update(InterfaceDefinition interfaceDefinition) {
		InterfaceDefinition_PK id = new InterfaceDefinition_PK(getSessionTenant(), interfaceDefinition.getIfId());
		InterfaceDefinitionJpaEntity jpaEntity = interfaceDefinitionRepository.findById(id)
				.orElseThrow(()-> new EntityNotFoundException());
		
		String returnType = interfaceDefinition.getRcptClass();
		if(returnType == null || "".equals(returnType)) returnType = "void";
		
		jpaEntity.updateData(
				interfaceDefinition.getIfExpln(), 
				interfaceDefinition.isUseYn() ? "Y" : "N", 
				interfaceDefinition.getSndClass(), 
				returnType, 
				interfaceDefinition.getIfClass().getName(), 
				interfaceDefinition.getHistrecCstdDcnt()
				);
	}

	@Override
	public void delete(String ifId) {
		// Deletes by the composite key of session tenant and ifId.
		InterfaceDefinition_PK id = new InterfaceDefinition_PK(getSessionTenant(), ifId);
		interfaceDefinitionRepository.deleteById(id);
	}

	/**
	 * Reads through findAll with no condition, so unlike the other reads it does not narrow to the
	 * session tenant.
	 */
	@Override
	public Collection<InterfaceDefinition> getAll() {
		List<InterfaceDefinitionJpaEntity> jpaList = interfaceDefinitionRepository.findAll();
		
		List<InterfaceDefinition> list = new ArrayList<InterfaceDefinition>();
		for(InterfaceDefinitionJpaEntity entity : jpaList) {
			list.add(getInterfaceDefinitionFromJpaEntity(entity));
		}
		
		return list;
	}

	/**
	 * Parses the keyword as a JSON object into a map. Invalid JSON, a non-object value or null
	 * each give an empty map, and the failure is logged at info level unless the keyword is
	 * exactly "{}".
	 */
	protected Map toMap(String keyword) {
		try {
			return om.readValue(keyword, Map.class);
		} catch (Exception e) {
			if(!"{}".equals(keyword)) {
				logger.info("An error occurred while converting keywords : " + keyword);
			}
		}
		return new HashMap<>();
	}
}
