/*
 * Carries one migration setting: an interface id, four Node trees and two MigrateRelation trees.
 * fromMap turns a loosely typed map into this object in three steps. It renders each nested map as
 * JSON, stores the strings in a MigrateDefinitionEntity, and lets that entity's to method parse
 * them back into Node and MigrateRelation objects. The JSON text is therefore the bridge between
 * the map and the typed fields. The remaining members are plain accessors.
 */
package renlanor.ifproxy.core.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>이관 설정 도메인 <b>(MigrateDefinition)</b> 클래스입니다.</p>
 * 
 * <pre>
 * renlanor.ifproxy.core.entity
 *    ㄴ  MigrateDefinitionEntity.java
 *    ★  MigrateDefinition.java
 * </pre>
 *             
 * @see MigrateRelation
 * @see MigrateDefinitionEntity
 */
public class MigrateDefinition implements Serializable {
  
  private static final long serialVersionUID = 4429653933633371717L;
  
  String ifId;
  
  Node sndShpDat;
  
  Node rcptMapgSubjDat;
  
  Node sndMapgSubjDat;
  
  Node rcptShpDat;
  
  MigrateRelation sndRsSetupDat;
  
  MigrateRelation rcptRsSetupDat;
  
  /**
   * Each nested value must be a LinkedHashMap and ifId a String, otherwise the cast throws
   * ClassCastException; keys missing from param end as null fields.
   */
  public static MigrateDefinition fromMap(Map<String, Object> param) {
    
    MigrateDefinitionEntity md = new MigrateDefinitionEntity();
    
    md.setIfId((String) param.get("ifId"));
    
    Gson gson = new Gson();
    
    if(param.get("rcptShpDat") != null) {
      
      // Serializing with LinkedHashMap as the declared type keeps the map's insertion order in the
      // JSON text that to later parses.
      md.setRcptShpDat(gson.toJson((LinkedHashMap) param.get("rcptShpDat"), LinkedHashMap.class));
    }
    
    if(param.get("rcptRsSetupDat") != null) {
      
      md.setRcptRsSetupDat(gson.toJson((LinkedHashMap) param.get("rcptRsSetupDat"), LinkedHashMap.class));
    }
    
    // An absent key stores an empty string here, while absent rcptShpDat, rcptRsSetupDat and
    // sndMapgSubjDat leave null. Gson parses both an empty string and null into null, so every
    // absent key gives a null field after to.
    md.setRcptMapgSubjDat(param.get("rcptMapgSubjDat") != null
        ? gson.toJson((LinkedHashMap) param.get("rcptMapgSubjDat"), LinkedHashMap.class)
        : "");
    
    md.setSndShpDat(param.get("sndShpDat") != null
        ? gson.toJson((LinkedHashMap) param.get("sndShpDat"), LinkedHashMap.class)
        : "");
    md.setSndRsSetupDat(param.get("sndRsSetupDat") != null
        ? gson.toJson((LinkedHashMap) param.get("sndRsSetupDat"), LinkedHashMap.class)
        : "");

    
    if(param.get("sndMapgSubjDat") != null) {
      
      md.setSndMapgSubjDat(gson.toJson((LinkedHashMap) param.get("sndMapgSubjDat"),
          LinkedHashMap.class));
    }
    
    // The conversion to typed objects happens here. JSON that does not match the structure of Node
    // or MigrateRelation, such as an array where an object is expected, makes Gson throw at this
    // call.
    return md.to();
  }

  public String getIfId() {
    return ifId;
  }

  public Node getSndShpDat() {
    return sndShpDat;
  }

  public Node getRcptMapgSubjDat() {
    return rcptMapgSubjDat;
  }

  public Node getSndMapgSubjDat() {
    return sndMapgSubjDat;
  }

  public Node getRcptShpDat() {
    return rcptShpDat;
  }

  public MigrateRelation getSndRsSetupDat() {
    return sndRsSetupDat;
  }

  public MigrateRelation getRcptRsSetupDat() {
    return rcptRsSetupDat;
  }

  public void setIfId(String interfaceDefinitionId) {
    this.ifId = interfaceDefinitionId;
  }

  public void setSndShpDat(Node sendFrom) {
    this.sndShpDat = sendFrom;
  }

  public void setRcptMapgSubjDat(Node receiveTo) {
    this.rcptMapgSubjDat = receiveTo;
  }

  public void setSndMapgSubjDat(Node sendTo) {
    this.sndMapgSubjDat = sendTo;
  }

  public void setRcptShpDat(Node receiveFrom) {
    this.rcptShpDat = receiveFrom;
  }

  public void setSndRsSetupDat(MigrateRelation sendRelation) {
    this.sndRsSetupDat = sendRelation;
  }

  public void setRcptRsSetupDat(MigrateRelation receiveRelation) {
    this.rcptRsSetupDat = receiveRelation;
  }

  @Override
  public String toString() {
    return "MigrateDefinition(interfaceDefinitionId=" + this.getIfId() + ", sendFrom="
        + this.getSndShpDat() + ", receiveTo=" + this.getRcptMapgSubjDat() + ", sendTo="
        + this.getSndMapgSubjDat() + ", receiveFrom=" + this.getRcptShpDat() + ", sendRelation="
        + this.getSndRsSetupDat() + ", receiveRelation=" + this.getRcptRsSetupDat() + ")";
  }

}
