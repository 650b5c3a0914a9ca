/*
 * Builds a Node tree that describes the readable or writable properties of a Java type, using
 * java.beans introspection and the injected JavaTypeDefiner to sort each type into primitive,
 * collection, excluded or bean. The public create methods make the root node and loop over the
 * top-level property descriptors, passing each one to the matching protected internal method. That
 * method recurses into bean and collection element types and returns null for any property that
 * should be left out. A searched set made once per root call is shared down each recursion branch
 * to detect cycles. setTypeDefiner must be called before either create method is used with a
 * non-null type.
 */
package renlanor.ifproxy.core.entity.java;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import renlanor.ifproxy.core.entity.Node;
import renlanor.ifproxy.core.entity.NodeCreator;

/**
 * BeanのプロパティからNodeオブジェクトを実体化するための実装クラス。
 * @see NodeCreator
 */
public class JavaPropertyNodeCreator implements NodeCreator<Class<?>> {

  /**
   * Classifies every type met below the root; it has no default value, so it must be injected
   * before any create call.
   */
  private JavaTypeDefiner typeDefiner;
  /**
   * Property names skipped at every level; the default "class" drops the property that
   * Introspector reports for getClass(). setExcludeFieldNames replaces the whole collection, so
   * "class" must be listed again if it should still be skipped.
   */
  private Collection<String> excludeFieldNames = Arrays.asList("class");

  /**
   * The root node has an empty path, so child paths begin with the separator. A primitive root
   * becomes a leaf, and a collection of primitives becomes one node with both flags true. A
   * collection of beans, or a plain bean, becomes a node whose children are its readable
   * properties. Any failure, including a CircularReferenceException, is rethrown wrapped in a
   * RuntimeException.
   */
  @Override
  public Node createReadable(Class<?> type, String rootName) {
    try {
      if (type == null) {
        return null;
      }
      if (typeDefiner.isPrimitive(type)) {
        return new Node(false, false, rootName, "", "");
      }
      if (typeDefiner.isCollection(type)) {
        // For a root collection, the element type is read from the class itself, and that
        // element's bean properties become direct children of the root.
        Type innerType = typeDefiner.getCollectionType(type);
        if (typeDefiner.isPrimitive(innerType)) {
          return new Node(true, true, rootName, "", "");
        } else {
          Node ret = new Node(false, true, rootName, "", "");
          PropertyDescriptor[] descriptors = Introspector.getBeanInfo((Class) innerType).getPropertyDescriptors();
          // A new searched set for each call keeps cycle tracking from carrying over from one root
          // call to the next.
          Set<Class<?>> searched = new HashSet<>();
          for (PropertyDescriptor descriptor : descriptors) {
            if (excludeFieldNames.contains(descriptor.getName())) {
              continue;
            }
            Method method = descriptor.getReadMethod();
            // Descriptors without a getter still go on with a null method: primitives and beans
            // are built anyway, while collections are dropped because their element type needs the
            // getter.
            Node childNode = this.createReadableInternal(descriptor.getDisplayName(), descriptor.getPropertyType(), method, ret, searched);
            if (childNode != null) {
              ret.getChildren().add(childNode);
            }
          }
          return ret;
        }
      } else {
        Node ret = new Node(false, true, rootName, "", "");
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(type).getPropertyDescriptors();
        Set<Class<?>> searched = new HashSet<>();
        for (PropertyDescriptor descriptor : descriptors) {
          if (excludeFieldNames.contains(descriptor.getName())) {
            continue;
          }
          Method method = descriptor.getReadMethod();
          Node childNode = this.createReadableInternal(descriptor.getDisplayName(), descriptor.getPropertyType(), method, ret, searched);
          if (childNode != null) {
            ret.getChildren().add(childNode);
          }
        }
        return ret;
      }

    } catch (Throwable thr) {
      throw new RuntimeException(thr);
    }
  }

  /**
   * Builds the node for one property, or returns null for an excluded type, a collection without a
   * getter, a collection with an excluded element type, or any other type that is not a bean.
   * Example: under a root with path "", property "address" gets the path SEP+"address", and its
   * child "city" gets SEP+"address"+SEP+"city", where SEP is Node.NESTED_PROPERTY_SEPARATOR.
   */
  protected Node createReadableInternal(String fieldName, Class<?> type, Method method, Node parent, Set<Class<?>> searched) {
    try {
      String path = String.format("%s%s%s", parent.getPath(), Node.NESTED_PROPERTY_SEPARATOR, fieldName);
      // Primitives are tested before exclusion, so a primitive type is kept even if isExeclude
      // would match it.
      if (typeDefiner.isPrimitive(type)) {
        return new Node(false, false, fieldName, fieldName, path);
      }
      if (typeDefiner.isExeclude(type)) {
        return null;
      }

      if (typeDefiner.isCollection(type)) {
        if (method == null) {
          return null;
        }
        // The element type comes from the getter's declared generic return type rather than from
        // the property type.
        Type innerType = typeDefiner.getCollectionType(method.getGenericReturnType());
        if (typeDefiner.isExeclude(innerType)) {
          return null;
        }
        Node ret = new Node(true, true, fieldName, fieldName, path);
        if (!typeDefiner.isPrimitive(innerType)) {
          // The element type joins searched as a bean type does, so a bean holding a collection
          // of itself throws instead of recursing without end.
          if (searched.contains(innerType)) {
            throw new CircularReferenceException();
          }
          // getCollectionType must return a Class for non-primitive elements, because both this
          // cast and getBeanInfo need one.
          searched.add((Class<?>) innerType);
          PropertyDescriptor[] descriptors = Introspector.getBeanInfo((Class) innerType).getPropertyDescriptors();
          for (PropertyDescriptor descriptor : descriptors) {
            if (excludeFieldNames.contains(descriptor.getName())) {
              continue;
            }
            Method subMethod = descriptor.getReadMethod();
            Node childNode = this.createReadableInternal(descriptor.getDisplayName(), descriptor.getPropertyType(), subMethod, ret, searched);
            if (childNode != null) {
              ret.getChildren().add(childNode);
            }
          }
          // Removing the type after its children are built limits the check to the current branch.
          // Two sibling properties of the same type are therefore allowed, while a type nested
          // inside itself throws.
          searched.remove(innerType);
        }

        return ret;
      } else {
        if (typeDefiner.isBean(type)) {
          if (searched.contains(type)) {
            throw new CircularReferenceException();
          }
          searched.add(type);
          Node ret = new Node(false, true, fieldName, fieldName, path);
          PropertyDescriptor[] descriptors = Introspector.getBeanInfo(type).getPropertyDescriptors();
          for (PropertyDescriptor descriptor : descriptors) {
            if (excludeFieldNames.contains(descriptor.getName())) {
              continue;
            }
            Method subMethod = descriptor.getReadMethod();
            // Below the root, bean properties without a getter are skipped before recursion.
            if (subMethod == null) {
              continue;
            }
            Node childNode = this.createReadableInternal(descriptor.getDisplayName(), descriptor.getPropertyType(), subMethod, ret, searched);
            if (childNode != null) {
              ret.getChildren().add(childNode);
            }
          }
          searched.remove(type);
          return ret;
        } else {
          return null;
        }
      }
    } catch (Throwable thr) {
      // Nested calls also wrap, so one CircularReferenceException can arrive several
      // RuntimeException layers deep in the cause chain.
      throw new RuntimeException(thr);
    }
  }

  /**
   * Mirrors createReadable, but only properties with a setter are kept.
   */
  @Override
  public Node createWritable(Class<?> type, String rootName) {
    try {
      if (type == null) {
        return null;
      }
      if (typeDefiner.isPrimitive(type)) {
        return new Node(false, false, rootName, "", "");
      }
      if (typeDefiner.isCollection(type)) {
        Type innerType = typeDefiner.getCollectionType(type);
        if (typeDefiner.isPrimitive(innerType)) {
          return new Node(true, true, rootName, "", "");
        } else {

          Node ret = new Node(false, true, rootName, "", "");
          PropertyDescriptor[] descriptors = Introspector.getBeanInfo((Class) innerType).getPropertyDescriptors();
          Set<Class<?>> searched = new HashSet<>();
          for (PropertyDescriptor descriptor : descriptors) {
            if (excludeFieldNames.contains(descriptor.getName())) {
              continue;
            }
            Method method = descriptor.getWriteMethod();
            if (method == null) {
              continue;
            }
            Node childNode = this.createWritableInternal(descriptor.getDisplayName(), descriptor.getPropertyType(), method, ret, searched);
            if (childNode != null) {
              ret.getChildren().add(childNode);
            }
          }
          return ret;
        }
      } else {
        Node ret = new Node(false, true, rootName, "", "");
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(type).getPropertyDescriptors();
        Set<Class<?>> searched = new HashSet<>();
        for (PropertyDescriptor descriptor : descriptors) {
          if (excludeFieldNames.contains(descriptor.getName())) {
            continue;
          }
          Method method = descriptor.getWriteMethod();
          if (method == null) {
            continue;
          }
          Node childNode = this.createWritableInternal(descriptor.getDisplayName(), descriptor.getPropertyType(), method, ret, searched);
          if (childNode != null) {
            ret.getChildren().add(childNode);
          }
        }
        return ret;
      }
    } catch (Throwable thr) {
      throw new RuntimeException(thr);
    }
  }

  /**
   * Uses the same classification order and null cases as createReadableInternal, but children come
   * from setters, and collection element types come from the setter parameter.
   */
  protected Node createWritableInternal(String fieldName, Class<?> type, Method method, Node parent, Set<Class<?>> searched) {
    try {
      String path = String.format("%s%s%s", parent.getPath(), Node.NESTED_PROPERTY_SEPARATOR, fieldName);

      if (typeDefiner.isPrimitive(type)) {
        return new Node(false, false, fieldName, fieldName, path);
      }
      if (typeDefiner.isExeclude(type)) {
        return null;
      }

      if (typeDefiner.isCollection(type)) {
        if (method == null) {
          return null;
        }
        // The element type comes from the setter's first generic parameter, so a setter taking a
        // list of some bean decides which bean is walked.
        Type innerType = typeDefiner.getCollectionType(method.getGenericParameterTypes()[0]);
        if (typeDefiner.isExeclude(innerType)) {
          return null;
        }

        Node ret = new Node(true, true, fieldName, fieldName, path);
        // A collection of primitives becomes a node with no children, and returning early skips
        // the searched bookkeeping.
        if (typeDefiner.isPrimitive(innerType)) {
          return ret;

        } else {
          if (searched.contains(innerType)) {
            throw new CircularReferenceException();
          }
          searched.add((Class<?>) innerType);
          PropertyDescriptor[] descriptors = Introspector.getBeanInfo((Class) innerType).getPropertyDescriptors();
          for (PropertyDescriptor descriptor : descriptors) {
            if (excludeFieldNames.contains(descriptor.getName())) {
              continue;
            }
            Method subMethod = descriptor.getWriteMethod();
            if (subMethod == null) {
              continue;
            }
            Node childNode = this.createWritableInternal(descriptor.getDisplayName(), descriptor.getPropertyType(), subMethod, ret, searched);
            if (childNode != null) {
              ret.getChildren().add(childNode);
            }
          }
          searched.remove(innerType);
          return ret;
        }

      } else {
        if (typeDefiner.isBean(type)) {

          if (searched.contains(type)) {
            throw new CircularReferenceException();
          }
          searched.add(type);
          Node ret = new Node(false, true, fieldName, fieldName, path);
          PropertyDescriptor[] descriptors = Introspector.getBeanInfo(type).getPropertyDescriptors();
          for (PropertyDescriptor descriptor : descriptors) {
            if (excludeFieldNames.contains(descriptor.getName())) {
              continue;
            }
            Method subMethod = descriptor.getWriteMethod();
            if (subMethod == null) {
              continue;
            }
            Node childNode = this.createWritableInternal(descriptor.getDisplayName(), descriptor.getPropertyType(), subMethod, ret, searched);
            if (childNode != null) {
              ret.getChildren().add(childNode);
            }
          }
          // Removing the type here lets the same type appear again in a sibling branch without
          // being reported as circular.
          searched.remove(type);
          return ret;
        } else {
          return null;
        }
      }
    } catch (Throwable thr) {
      throw new RuntimeException(thr);
    }
  }

  public void setTypeDefiner(JavaTypeDefiner typeDefiner) {
    this.typeDefiner = typeDefiner;
  }

  public void setExcludeFieldNames(Collection<String> excludeFieldNames) {
    this.excludeFieldNames = excludeFieldNames;
  }

}
