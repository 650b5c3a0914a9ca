package velmetec.spring.jpa.persist;

import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EnumPath;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

/**
 * Base of the JPA persisters: the tenant of the session and helpers for optional query
 * conditions (null when the value is absent, which Querydsl's where skips).
 */
public abstract class RenlanorPersist {

	/**
	 * No sign-in service is part of this program, so every session, and work outside a request,
	 * uses the default tenant that new entities carry.
	 */
	protected String getSessionTenant() {
		return BaseEntity.DEFAULT_TENANT_ID;
	}

	protected BooleanExpression ifExistDateAfter(DateTimePath<Date> path, Date date) {
		return date == null ? null : path.after(date);
	}

	protected BooleanExpression ifExistDateBefore(DateTimePath<Date> path, Date date) {
		return date == null ? null : path.before(date);
	}

	protected <E extends Enum<E>> BooleanExpression ifExistEnumEqual(EnumPath<E> path, E value) {
		return value == null ? null : path.eq(value);
	}

	protected Date plusDays(Date date, int days) {
		return DateUtils.addDays(date, days);
	}

	/** The entity's fields, its BaseEntity columns included, by field name. */
	protected Map<String, Object> convertEntityToMap(Object entity) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Class<?> type = entity.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !map.containsKey(field.getName())) {
					field.setAccessible(true);
					try {
						map.put(field.getName(), field.get(entity));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return map;
	}
}
