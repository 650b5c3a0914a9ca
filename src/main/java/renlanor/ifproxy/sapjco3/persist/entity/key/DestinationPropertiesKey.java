/*
 * Composite key identifying a properties record by the pair of destination name and execution
 * level. These are the same two fields DestinationPropertiesEntity carries.
 */
package renlanor.ifproxy.sapjco3.persist.entity.key;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.ToString;

import renlanor.ifproxy.core.entity.ExecutionLevel;

@NoArgsConstructor
@AllArgsConstructor
@ToString
public class DestinationPropertiesKey implements Serializable {
    
    /**
     * A fixed serialVersionUID keeps serialized keys readable as long as the two fields stay
     * unchanged.
     */
    private static final long serialVersionUID = -2239689922342789815L;
    
    private String destinationName;
    private ExecutionLevel executionLevel;

    public String getDestinationName() {
        return destinationName;
    }

    public ExecutionLevel getExecutionLevel() {
        return executionLevel;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setExecutionLevel(ExecutionLevel executionLevel) {
        this.executionLevel = executionLevel;
    }

}
