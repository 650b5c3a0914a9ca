/*
 * Classifies reflected types for tree builders. It decides which types are simple values, which
 * are collections or arrays, which are excluded, and what a collection's element type is. Each
 * check first reduces a ParameterizedType to its raw type and then casts to Class, so other Type
 * kinds such as type variables or wildcards fail with a ClassCastException. The three lookup
 * collections can be replaced wholesale through setters, and isBean accepts every type.
 */
package renlanor.ifproxy.core.entity.java;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.axis.message.MessageElement;

public class DefaultJavaTypeDefiner implements JavaTypeDefiner {
    // Types treated as simple values (primitives, wrappers, numbers, atomics, dates)
    // rather than beans with nested fields.

    Collection<String> excludeClassNames = new HashSet<>();
    Collection<Class<?>> javaTypes = new HashSet<>(Arrays.asList(
        String.class,
        char.class,
        Character.class,
        boolean.class,
        Boolean.class,
        byte.class,
        Byte.class,
        short.class,
        Short.class,
        int.class,
        Integer.class,
        long.class,
        Long.class,
        double.class,
        Double.class,
        float.class,
        Float.class,
        BigInteger.class,
        BigDecimal.class,
        AtomicLong.class,
        AtomicInteger.class,
        Date.class,
        java.sql.Date.class,
        Time.class,
        Timestamp.class,
        Calendar.class,
        MessageElement.class));

    /**
     * Extra simple-value types given by Class.getName, so nested classes use the binary form such
     * as "a.b.Outer$Inner". The set is empty by default.
     */
    Collection<String> primitiveClassNames = new HashSet<>();

    /**
     * A type is simple when it is a JVM primitive, an exact member of javaTypes, or listed by
     * name. The set lookup is by exact class, so a subclass such as GregorianCalendar is not
     * simple unless its name is configured. List<String> reduces to List and is not simple.
     */
    @Override
    public boolean isPrimitive(Type type) {
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }

        Class clazz = (Class) type;
        if (clazz.isPrimitive()) {
            return true;
        }

        if (javaTypes.contains(type)) {
            return true;
        }

        if (primitiveClassNames.contains(clazz.getName())) {
            return true;
        }
        return false;
    }

    /**
     * Arrays and every Collection subtype count. A Map is not a Collection and so returns false.
     */
    @Override
    public boolean isCollection(Type type) {
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }

        Class clazz = (Class) type;
        if (clazz.isArray()) {
            return true;
        }

        if (Collection.class.isAssignableFrom(clazz)) {
            return true;
        }

        return false;
    }

    /**
     * Only arrays pass, so a List is a collection for isCollection but returns false here. Callers
     * use this to pick the array-specific layout.
     */
    @Override
    public boolean isClazzArray(Type type) {
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }

        Class clazz = (Class) type;
        if (clazz.isArray()) {
            return true;
        }
        return false;
    }

    /**
     * Class itself is always excluded, whatever excludeClassNames holds. Class<?> reduces to its
     * raw type Class and is excluded too. Other types are matched by getName against the
     * configured names.
     */
    @Override
    public boolean isExeclude(Type type) {
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }

        Class clazz = (Class) type;
        if (type.equals(Class.class)) {
            return true;
        }

        return excludeClassNames.contains(clazz.getName());
    }

    /**
     * Gives the element class for an array or Collection field, else null. The field must declare
     * a concrete class argument (List<String> gives String); a raw or wildcard declaration ends in
     * a ClassCastException.
     */
    public Class<?> collectionTypeByField(Field field) {
        Class<?> type = field.getType();
        if (type.isArray()) {
            return type.getComponentType();
        }
        if (Collection.class.isAssignableFrom(type)) {
            ParameterizedType parameterizedType = (ParameterizedType) field.getGenericType();
            return (Class<?>) parameterizedType.getActualTypeArguments()[0];
        }
        return null;
    }

    /**
     * Same rule applied to the first parameter of a setter-style method, which must have at least
     * one parameter.
     */
    public Class<?> collectionTypeByWriteMethod(Method method) {
        Class<?> parameterType = method.getParameterTypes()[0];
        if (parameterType.isArray()) {
            return parameterType.getComponentType();
        }
        if (Collection.class.isAssignableFrom(parameterType)) {
            ParameterizedType parameterizedType = (ParameterizedType) method.getGenericParameterTypes()[0];
            return (Class<?>) parameterizedType.getActualTypeArguments()[0];
        }
        return null;
    }

    /**
     * Same rule applied to the method's return type.
     */
    public Class<?> collectionTypeByReadMethod(Method method) {
        Class<?> returnType = method.getReturnType();
        if (returnType.isArray()) {
            return returnType.getComponentType();
        }
        if (Collection.class.isAssignableFrom(returnType)) {
            ParameterizedType parameterizedType = (ParameterizedType) method.getGenericReturnType();
            return (Class<?>) parameterizedType.getActualTypeArguments()[0];
        }
        return null;
    }

    /**
     * For a parameterized type, returns the first actual argument as is, possibly itself
     * parameterized, without checking that the type is a collection. For an array class, returns
     * the component type; for anything else, null. Examples: List<String> gives String, Foo[]
     * gives Foo, raw List gives null.
     */
    @Override
    public Type getCollectionType(Type type) {
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];

        }
        if (type instanceof Class) {
            Class clazz = (Class) type;
            if (clazz.isArray()) {
                return clazz.getComponentType();
            }
        }

        return null;
    }

    /**
     * Accepts every type, so createInternal treats any type that is not simple, excluded or a
     * collection as a bean.
     */
    @Override
    public boolean isBean(Type type) {
        return true;
    }

    /**
     * Each setter replaces the whole collection rather than adding to the default.
     */
    public void setExcludeClassNames(Collection<String> excludeClassNames) {
        this.excludeClassNames = excludeClassNames;
    }

    public void setJavaTypes(Collection<Class<?>> javaTypes) {
        this.javaTypes = javaTypes;
    }

    public void setPrimitiveClassNames(Collection<String> primitiveClassNames) {
        this.primitiveClassNames = primitiveClassNames;
    }

}
