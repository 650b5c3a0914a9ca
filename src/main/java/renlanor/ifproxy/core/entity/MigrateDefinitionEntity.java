/*
 * Stores a MigrateDefinition in flat form, holding each Node and MigrateRelation as a JSON string
 * so the entity has only String fields. from renders the typed fields of a MigrateDefinition to
 * JSON with Gson, and to parses the strings back into a new MigrateDefinition.
 * MigrateDefinition.fromMap also fills the strings directly and then calls to. The class does not
 * validate the JSON it holds.
 */
package renlanor.ifproxy.core.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class MigrateDefinitionEntity implements Serializable {
  
  private static final long serialVersionUID = -8513957353745072837L;
  
  String ifId;
  
  String sndShpDat;
  
  String rcptMapgSubjDat;
  
  String sndMapgSubjDat;
  
  String rcptShpDat;
  
  String sndRsSetupDat;
  
  String rcptRsSetupDat;

  /**
   * A null Node or relation becomes the text null rather than a null field, and to turns that text
   * back into null, so absent parts survive a round trip.
   */
  public void from(MigrateDefinition migrateDefinition) {
   
    Gson gson = new Gson();
    
    setIfId(migrateDefinition.getIfId());
    setSndShpDat(gson.toJson(migrateDefinition.getSndShpDat()));
    setRcptMapgSubjDat(gson.toJson(migrateDefinition.getRcptMapgSubjDat()));
    setSndMapgSubjDat(gson.toJson(migrateDefinition.getSndMapgSubjDat()));
    setRcptShpDat(gson.toJson(migrateDefinition.getRcptShpDat()));
    setSndRsSetupDat(gson.toJson(migrateDefinition.getSndRsSetupDat()));
    setRcptRsSetupDat(gson.toJson(migrateDefinition.getRcptRsSetupDat()));
  
  }

  /**
   * Each field is parsed independently, so one malformed string makes the whole call throw and no
   * partial object is returned; null or empty strings give null fields.
   */
  public MigrateDefinition to() {
   
    Gson gson = new Gson();
    
    MigrateDefinition migrateDefinition = new MigrateDefinition();
    
    migrateDefinition.setIfId(getIfId());
    migrateDefinition.setSndShpDat(gson.fromJson(getSndShpDat(), Node.class));
    migrateDefinition.setRcptMapgSubjDat(gson.fromJson(getRcptMapgSubjDat(), Node.class));
    migrateDefinition.setSndMapgSubjDat(gson.fromJson(getSndMapgSubjDat(), Node.class));
    migrateDefinition.setRcptShpDat(gson.fromJson(getRcptShpDat(), Node.class));
    // Gson maps JSON keys to MigrateRelation by field name, so nested relations must sit under a
    // children key to be restored.
    migrateDefinition.setSndRsSetupDat(gson.fromJson(getSndRsSetupDat(), MigrateRelation.class));
    migrateDefinition.setRcptRsSetupDat(gson.fromJson(getRcptRsSetupDat(), MigrateRelation.class));
    
    return migrateDefinition;
  }
  
  public String getIfId() {
    return ifId;
  }

  public String getSndShpDat() {
    return sndShpDat;
  }

  public String getRcptMapgSubjDat() {
    return rcptMapgSubjDat;
  }

  public String getSndMapgSubjDat() {
    return sndMapgSubjDat;
  }

  public String getRcptShpDat() {
    return rcptShpDat;
  }

  public String getSndRsSetupDat() {
    return sndRsSetupDat;
  }

  public String getRcptRsSetupDat() {
    return rcptRsSetupDat;
  }

  public void setIfId(String id) {
    this.ifId = id;
  }

  public void setSndShpDat(String sendFrom) {
    this.sndShpDat = sendFrom;
  }

  public void setRcptMapgSubjDat(String receiveTo) {
    this.rcptMapgSubjDat = receiveTo;
  }

  public void setSndMapgSubjDat(String sendTo) {
    this.sndMapgSubjDat = sendTo;
  }

  public void setRcptShpDat(String receiveFrom) {
    this.rcptShpDat = receiveFrom;
  }

  public void setSndRsSetupDat(String sendRelation) {
    this.sndRsSetupDat = sendRelation;
  }

  public void setRcptRsSetupDat(String receiveRelation) {
    this.rcptRsSetupDat = receiveRelation;
  }

  @Override
  public String toString() {
    return "MigrateDefinitionEntity(id=" + this.getIfId() + ", sendFrom=" + this.getSndShpDat()
        + ", receiveTo=" + this.getRcptMapgSubjDat() + ", sendTo=" + this.getSndMapgSubjDat()
        + ", receiveFrom=" + this.getRcptShpDat() + ", sendRelation=" + this.getSndRsSetupDat()
        + ", receiveRelation=" + this.getRcptRsSetupDat() + ")";
  }
  
}
