/*
 * Type-classification queries that decide how each reflected type is treated, plus lookup of a
 * collection's element type.
 */
package renlanor.ifproxy.core.entity.java;

import java.lang.reflect.Type;

/**
 * Javaのタイプ判定のためのインタフェース。
 */
public interface JavaTypeDefiner {

  boolean isPrimitive(Type type);

  boolean isCollection(Type type);

  boolean isClazzArray(Type type);

  Type getCollectionType(Type collection);

  boolean isExeclude(Type type);

  boolean isBean(Type type);

}
