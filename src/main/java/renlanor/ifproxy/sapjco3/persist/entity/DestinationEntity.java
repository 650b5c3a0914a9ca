package renlanor.ifproxy.sapjco3.persist.entity;

import lombok.ToString;

import renlanor.ifproxy.sapjco3.entity.Destination;

/**
 * One stored SAP JCo destination row: its name and description.
 */
@ToString
public class DestinationEntity {

    private String destinationName;
    private String description;

    /**
     * Builds a new Destination each time, with the name as sapjcoId and the description as
     * sapjcoExpln.
     */
    public Destination to() {
        return new Destination(getDestinationName(), getDescription());
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getDescription() {
        return description;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
