package renlanor.ifproxy.core.entity;

/**
 * <p>생성된 Interface의 구조 데이터를 탐색하는 기능을 정의한 <b>인터페이스(NodeVisitor)</b>입니다.</p>
 * 
 * <pre>
 * renlanor.ifproxy.core.entity
 *    ㄴ  NodeCreator.java
 *    ㄴ  Node.java
 *    ★ NodeVisitor.java
 * </pre>
 * 
 * @see NodeCreator
 * @see Node
 */
public interface NodeVisitor {
  
  /**
   * Receives each Node as a Node structure is walked.
   */
  public boolean visit(Node source);

}
