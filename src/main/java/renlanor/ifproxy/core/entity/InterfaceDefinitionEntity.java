/*
 * Holds a flat copy of an InterfaceDefinition's seven settings as a serializable entity. from
 * overwrites every field of this object from a given InterfaceDefinition, and to builds a fresh
 * InterfaceDefinition from the current fields, so calling from and then to yields an object with
 * the same values. The getters and setters read and write the fields directly with no checks.
 * toString prints the fields under its own labels rather than the field names.
 */
package renlanor.ifproxy.core.entity;

import java.io.Serializable;

public class InterfaceDefinitionEntity implements Serializable {

  private static final long serialVersionUID = 6861594423217743251L;

  String ifId;
  
  String ifExpln;
  
  /**
   * Stays false until from or setUseYn changes it.
   */
  boolean useYn = false;
  
  String sndClass;
  
  String rcptClass;
  
  /**
   * Starts at -1 and keeps that value until from or setHistrecCstdDcnt replaces it; the class
   * never checks the range.
   */
  int histrecCstdDcnt = -1;
  
  Class<? extends TechnicalDefinition> ifClass;
  
  /**
   * Every field is replaced, including useYn and the counter, so earlier values of this entity are
   * lost; a null argument throws NullPointerException at the first call.
   */
  public void from(InterfaceDefinition interfaceDefinition) {
    
    setIfId(interfaceDefinition.getIfId());
    setIfExpln(interfaceDefinition.getIfExpln());
    setSndClass(interfaceDefinition.getSndClass());
    setRcptClass(interfaceDefinition.getRcptClass());
    setIfClass(interfaceDefinition.getIfClass());
    setUseYn(interfaceDefinition.isUseYn());
    setHistrecCstdDcnt(interfaceDefinition.getHistrecCstdDcnt());
  
  }
  
  /**
   * Each call returns a new InterfaceDefinition, so changing the result does not change this
   * entity.
   */
  public InterfaceDefinition to() {
  
    InterfaceDefinition interfaceDefinition = new InterfaceDefinition();
    
    interfaceDefinition.setIfId(getIfId());
    interfaceDefinition.setIfExpln(getIfExpln());
    interfaceDefinition.setSndClass(getSndClass());
    interfaceDefinition.setRcptClass(getRcptClass());
    interfaceDefinition.setIfClass(getIfClass());
    interfaceDefinition.setUseYn(isUseYn());
    interfaceDefinition.setHistrecCstdDcnt(getHistrecCstdDcnt());
    
    return interfaceDefinition;
  }

  @Override
  public String toString() {
    return "InterfaceDefinitionEntity(id=" + this.getIfId() + ", description="
        + this.getIfExpln() + ", executable=" + this.isUseYn() + ", parameterType="
        + this.getSndClass() + ", returnType=" + this.getRcptClass() + ", maxExecutionKeepDays="
        + this.getHistrecCstdDcnt() + ", technicalDefinitionType=" + this.getIfClass() + ")";
  }

  public String getIfId() {
    return ifId;
  }

  public String getIfExpln() {
    return ifExpln;
  }

  public boolean isUseYn() {
    return useYn;
  }

  public String getSndClass() {
    return sndClass;
  }

  public String getRcptClass() {
    return rcptClass;
  }

  public int getHistrecCstdDcnt() {
    return histrecCstdDcnt;
  }

  public Class<? extends TechnicalDefinition> getIfClass() {
    return ifClass;
  }

  public void setIfId(String id) {
    this.ifId = id;
  }

  public void setIfExpln(String description) {
    this.ifExpln = description;
  }

  public void setUseYn(boolean executable) {
    this.useYn = executable;
  }

  public void setSndClass(String parameterType) {
    this.sndClass = parameterType;
  }

  public void setRcptClass(String returnType) {
    this.rcptClass = returnType;
  }

  public void setHistrecCstdDcnt(int maxExecutionKeepDays) {
    this.histrecCstdDcnt = maxExecutionKeepDays;
  }

  public void setIfClass(Class<? extends TechnicalDefinition> technicalDefinitionType) {
    this.ifClass = technicalDefinitionType;
  }

}
