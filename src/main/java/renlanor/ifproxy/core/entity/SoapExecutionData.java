package renlanor.ifproxy.core.entity;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.entity.WsdlInterface;
import renlanor.ifproxy.ws.entity.WsdlInterfaceMethod;

/**
 * <p>WebService 실행 모듈의 대상 인터페이스 실행 객체의 정보를 담고 있는 <b>(SoapExecutionData)</b> 클래스입니다.</p>
 * 
 * <pre>
 * renlanor.ifproxy.core.entity
 *    ★  SoapExecutionData.java
 * </pre>
 */
public class SoapExecutionData {
  
  /** Instance 구분 ID */
  private final String executionId;
  /** 대상 WSDL */
  private final WsdlDetail wsdl;
  /** 대상 Interface */
  private final WsdlInterface wsdlInterface;
  /** 대상 Method */
  private final WsdlInterfaceMethod wsdlInterfaceMethod;
  /** 대상 Interface 객체의 Type */
  private final Class<?> interfaceType;
  /** 대상 Method의 Parameter Types */
  private final Type[] parameterTypes;
  /** 대상 Method의 Return Type */
  private final Type returnType;
  /** 대상 Method의 Reflection 객체 */
  private final Method method;
  /** 동적 생성된 Interface 객체 */
  private Object executionTargetObject;
  
  /**
   * No argument is checked. The parameterTypes array is stored and returned as the same instance,
   * so a caller's changes to it show through.
   */
  public SoapExecutionData(String executionId, WsdlDetail wsdl,
    WsdlInterface wsdlInterface, WsdlInterfaceMethod wsdlInterfaceMethod,
    Class<?> interfaceType, Type[] parameterTypes, Type returnType,
    Method method) {
    
    super();
    this.executionId = executionId;
    this.wsdl = wsdl;
    this.wsdlInterface = wsdlInterface;
    this.wsdlInterfaceMethod = wsdlInterfaceMethod;
    this.interfaceType = interfaceType;
    this.parameterTypes = parameterTypes;
    this.returnType = returnType;
    this.method = method;
  }
  
  /**
   * The target object is set apart from construction and stays null until this is called. Later
   * calls replace it.
   */
  public void configExecutionTargetObject(Object executionTargetObject) {
    
    this.executionTargetObject = executionTargetObject;
  }
  
  public String getExecutionId() {
    return executionId;
  }
  
  public WsdlDetail getWsdl() {
    return wsdl;
  }
  
  public WsdlInterface getWsdlInterface() {
    return wsdlInterface;
  }
  
  public WsdlInterfaceMethod getWsdlInterfaceMethod() {
    return wsdlInterfaceMethod;
  }
  
  public Class<?> getInterfaceType() {
    return interfaceType;
  }
  
  public Type[] getParameterTypes() {
    return parameterTypes;
  }
  
  public Type getReturnType() {
    return returnType;
  }

  public Method getMethod() {
    return method;
  }

  public Object getExecutionTargetObject() {
    return executionTargetObject;
  }
}
