/*
 * Builds Node trees that describe the instance fields of a Java type. createReadable and
 * createWritable run identical steps for the root: a simple value, a collection of simple values,
 * an array of beans (fields wrapped in a child named after the element class), another collection
 * (element fields placed directly under the root), or a plain bean. Every field then goes through
 * createInternal, which recurses into beans and collection element types. It uses a visited set,
 * holding only the types on the current path, to detect cycles. Every Throwable is rewrapped in a
 * RuntimeException, once per recursion level it passes through.
 */
package renlanor.ifproxy.core.entity.java;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import renlanor.ifproxy.core.entity.Node;
import renlanor.ifproxy.core.entity.NodeCreator;

public class JavaFieldNodeCreator implements NodeCreator<Type> {

    private JavaTypeDefiner typeDefiner;
    /**
     * Field names skipped everywhere, matched exactly; "class" is the default. Arrays.asList gives
     * a fixed-size list, so the setter is the way to change it.
     */
    private Collection<String> excludeFieldNames = Arrays.asList("class");

    /**
     * Follows the first type argument down until it is no longer parameterized. For example,
     * List<Map<String,Integer>> gives Map<String,Integer>, then String. A wildcard or type
     * variable at the end fails the Class cast.
     */
    private Class<?> getParameterizedType(ParameterizedType type) {
        Type target = null;
        target = type.getActualTypeArguments()[0];
        while (target instanceof ParameterizedType) {
            target = ((ParameterizedType) target).getActualTypeArguments()[0];
        }
        return (Class<?>) target;
    }

    /**
     * Collects non-static fields of every visibility, subclass fields first and then each
     * superclass in turn, until getSuperclass returns null after Object. A parameterized type is
     * replaced by its innermost first argument, so List<Foo> yields Foo's fields rather than
     * List's.
     */
    protected List<Field> collectDeclaredFields(Type type) {
        Class<?> clazz = null;
        if (type instanceof ParameterizedType) {
            clazz = getParameterizedType((ParameterizedType) type);
        } else {
            clazz = (Class<?>) type;
        }

        List<Field> declaredFields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            declaredFields.add(field);
        }

        if (clazz.getSuperclass() != null) {
            declaredFields.addAll(collectDeclaredFields(clazz.getSuperclass()));
        }

        return declaredFields;
    }

    @Override
    public Node createReadable(Type rootType, String displayName) {
        // if rootType is primitive type, field is response body itself
        // simple string response also!!
        try {
            if (rootType == null) {
                return null;
            }
            // A simple body maps to a single node with an empty path, so the value is the body
            // itself.
            if (typeDefiner.isPrimitive(rootType)) {
                return new Node(false, false,
                    displayName, "", ""); // path is empty
            }

            // For a raw collection, getCollectionType returns null, and the following primitive
            // check then fails with a NullPointerException that the catch wraps.
            if (typeDefiner.isCollection(rootType)) {

                // collection of primitive values
                Type type = typeDefiner.getCollectionType(rootType);
                if (typeDefiner.isPrimitive(type)) {
                    return new Node(true, true, displayName, "", ""); // path is empty
                }

                // array body: element fields are wrapped in a child node named after the element type
                if (typeDefiner.isClazzArray(rootType)) {
                    Node root = new Node(false, true, displayName, "", ""); // path is empty

                    Set<Type> visited = new HashSet<>();

                    // isClazzArray passed, so the element type is the array's component Class.
                    Class<?> clazz = (Class<?>) type;
                    String simpleName = clazz.getSimpleName();

                    // The element node's name and path are both the class's simple name. For
                    // Foo[], its fields get paths built as "Foo" plus the separator plus the field
                    // name.
                    Node firstChild = new Node(true, true, simpleName, simpleName, simpleName);

                    for (Field field : collectDeclaredFields(type)) {
                        if (excludeFieldNames.contains(field.getName())) {
                            continue;
                        }
                        Node child = createInternal(field.getName(), field.getType(), field, firstChild, visited);
                        if (child != null) {
                            firstChild.getChildren().add(child);
                        }
                    }
                    root.getChildren().add(firstChild);
                    return root;
                }

                // Non-array collections put the element fields directly under the root. Because
                // the root path is empty, those fields' paths start with the separator.
                Node root = new Node(true, true, displayName, "", ""); // path is empty
                Set<Type> visited = new HashSet<>();
                for (Field field : collectDeclaredFields(type)) {
                    if (excludeFieldNames.contains(field.getName())) {
                        continue;
                    }

                    Node child = createInternal(field.getName(), field.getType(), field, root, visited);
                    if (child != null) {
                        root.getChildren().add(child);
                    }
                }
                return root;
            }

            // A plain bean root: the walk starts with an empty visited set, so the root type
            // itself is not recorded.
            Node root = new Node(false, true, displayName, "", ""); // path is empty
            Set<Type> visited = new HashSet<>();
            for (Field field : collectDeclaredFields(rootType)) {
                if (excludeFieldNames.contains(field.getName())) {
                    continue;
                }
                Node child = createInternal(field.getName(), field.getType(), field, root, visited);
                if (child != null) {
                    root.getChildren().add(child);
                }
            }
            return root;

        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Runs exactly the steps of createReadable, so both return the same tree for the same type.
     */
    @Override
    public Node createWritable(Type rootType, String displayName) {
        try {
            if (rootType == null) {
                return null;
            }
            if (typeDefiner.isPrimitive(rootType)) {
                return new Node(false, false,
                    displayName, "", ""); // path is empty
            }

            if (typeDefiner.isCollection(rootType)) {

                // collection of primitive values
                Type type = typeDefiner.getCollectionType(rootType);
                if (typeDefiner.isPrimitive(type)) {
                    return new Node(true, true, displayName, "", ""); // path is empty
                }

                // array body: element fields are wrapped in a child node named after the element type
                if (typeDefiner.isClazzArray(rootType)) {
                    Node root = new Node(false, true, displayName, "", ""); // path is empty

                    Set<Type> visited = new HashSet<>();

                    Class<?> clazz = (Class<?>) type;
                    String simpleName = clazz.getSimpleName();

                    Node firstChild = new Node(true, true, simpleName, simpleName, simpleName);

                    for (Field field : collectDeclaredFields(type)) {
                        if (excludeFieldNames.contains(field.getName())) {
                            continue;
                        }
                        Node child = createInternal(field.getName(), field.getType(), field, firstChild, visited);
                        if (child != null) {
                            firstChild.getChildren().add(child);
                        }
                    }
                    root.getChildren().add(firstChild);
                    return root;
                }

                Node root = new Node(true, true, displayName, "", ""); // path is empty
                Set<Type> visited = new HashSet<>();
                for (Field field : collectDeclaredFields(type)) {
                    if (excludeFieldNames.contains(field.getName())) {
                        continue;
                    }

                    Node child = createInternal(field.getName(), field.getType(), field, root, visited);
                    if (child != null) {
                        root.getChildren().add(child);
                    }
                }
                return root;
            }

            Node root = new Node(false, true, displayName, "", ""); // path is empty
            Set<Type> visited = new HashSet<>();
            for (Field field : collectDeclaredFields(rootType)) {
                if (excludeFieldNames.contains(field.getName())) {
                    continue;
                }
                Node child = createInternal(field.getName(), field.getType(), field, root, visited);
                if (child != null) {
                    root.getChildren().add(child);
                }
            }
            return root;
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The checks run in order: simple value, then exclusion, then collection, then bean. A simple
     * type is therefore never excluded, and collections must be caught before the bean branch
     * because isBean accepts everything. A null return drops the field from its parent.
     */
    protected Node createInternal(String name, Type type, Field field, Node parent, Set<Type> visited) {
        try {
            // Example: with parent path "order" and name "id", the path is "order" plus
            // NESTED_PROPERTY_SEPARATOR plus "id".
            String path = String.format("%s%s%s", parent.getPath(), Node.NESTED_PROPERTY_SEPARATOR, name);

            if (typeDefiner.isPrimitive(type)) {
                return new Node(false, false, name, name, path);
            }
            if (typeDefiner.isExeclude(type)) {
                return null;
            }
            if (typeDefiner.isCollection(type)) {
                if (field != null) {
                    // The element type is read from the field's generic type because callers
                    // pass the erased field.getType(). Without a field the collection is
                    // dropped.
                    Type genericType = field.getGenericType();
                    Type innerType = typeDefiner.getCollectionType(genericType);
                    // An excluded element type drops the whole collection field, not just its
                    // children.
                    if (typeDefiner.isExeclude(innerType)) {
                        return null;
                    }
                    // A collection of simple values ends here as a childless node.
                    Node pluralNode = new Node(true, true, name, name, path);

                    if (!typeDefiner.isPrimitive(innerType)) {
                        // The element type joins visited as a bean type does, so a bean holding a
                        // collection of itself throws instead of recursing without end.
                        if (visited.contains(innerType)) {
                            throw new CircularReferenceException();
                        }
                        visited.add(innerType);
                        for (Field childField : collectDeclaredFields((Class<?>) innerType)) {
                            if (excludeFieldNames.contains(childField.getName())) {
                                continue;
                            }
                            Node child = createInternal(childField.getName(), childField.getType(), childField, pluralNode, visited);
                            if (child != null) {
                                pluralNode.getChildren().add(child);
                            }
                        }
                        // Removal after the children keeps visited limited to the current path, so
                        // two sibling fields of the same element type are both expanded.
                        visited.remove(innerType);
                    }
                    return pluralNode;
                }
                return null;
            }

            // With the default definer this never returns null; a custom JavaTypeDefiner can use
            // it to drop non-bean types.
            if (!typeDefiner.isBean(type)) {
                return null;
            }

            // Example: Person has a field "parent" of type Person. The root Person is not in
            // visited, the parent field adds Person, and that Person's own parent field finds it
            // there and throws.
            if (visited.contains(type)) {
                throw new CircularReferenceException();
            }

            visited.add(type);

            Node beanNode = new Node(false, true, name, name, path);
            for (Field childField : collectDeclaredFields(type)) {

                if (excludeFieldNames.contains(childField.getName())) {
                    continue;
                }

                Node child = createInternal(childField.getName(), childField.getType(), childField, beanNode, visited);
                if (child != null) {
                    beanNode.getChildren().add(child);
                }
            }
            // Same path-only rule as for collections: a bean with two Address fields expands both.
            visited.remove(type);
            return beanNode;
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The definer has no default and must be set before any create call, or the first check throws
     * a NullPointerException, which reaches the caller wrapped.
     */
    public void setTypeDefiner(JavaTypeDefiner typeDefiner) {
        this.typeDefiner = typeDefiner;
    }

    public void setExcludeFieldNames(Collection<String> excludeFieldNames) {
        this.excludeFieldNames = excludeFieldNames;
    }
}
