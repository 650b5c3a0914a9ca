package renlanor.ifproxy.core.entity;

/**
 * <p><b>인터페이스</b> 단계별 상세 기술정의 설정 클래스의 무결성을 확인 및 보장하기 위한 기준이 되는 구조를 <br>
 * 제공하기 위한 <b>(TechnicalDefinition)</b> 인터페이스입니다.</p>
 * 
 * <pre>
 * renlanor.ifproxy.core.entity
 *    ㄴ  ★ TechnicalDefinition.java
 * </pre>
 * 
 * @see InterfaceDefinition
 */
public interface TechnicalDefinition {
  
  /**
   * isEnabled gives the enabled flag. getIfId ties the definition to its interface id.
   */
  public boolean isEnabled();
  
  public String getIfId();
}
