package renlanor.ifproxy.core.entity;

/**
 * <p>인터페이스 구성하고 있는 Interface 클래스를 동적으로 생성하는 기능을 정의한 
 * <b>인터페이스(NodeCreator)</b>입니다.</p>
 * 
 * <pre>
 * renlanor.ifproxy.core.entity
 *    ㄴ  ★ NodeCreator.java
 *    ㄴ  Node.java
 *    ㄴ  NodeVisitor.java
 * </pre>
 * 
 * @see NodeVisitor
 * @see Node
 */
public interface NodeCreator<E> {
  
  /**
   * E is the type of object a Node is built from at the given path.
   */
  public Node createWritable(E target, String path);
  
  public Node createReadable(E target, String path);

}
