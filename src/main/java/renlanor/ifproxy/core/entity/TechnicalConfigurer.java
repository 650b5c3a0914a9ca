package renlanor.ifproxy.core.entity;

/**
 * <p><b>인터페이스</b> 단계별 상세 기술정의 설정 클래스의 무결성을 확인 및 보장하기 위한 기준이 되는 구조를 <br>
 * 제공하기 위한 <b>(TechnicalConfigurer)</b> 인터페이스입니다.</p>
 * 
 * <pre>
 * renlanor.ifproxy.core.entity
 *    ㄴ  ★ TechnicalConfigurer.java
 * </pre>
 * 
 * @see TechnicalDefinition
 */
public interface TechnicalConfigurer {
  
  /**
   * Gives the Node structures for a step's parameters and its return value.
   */
  public Node getParameterNode();
  
  public Node getReturnNode();

}
