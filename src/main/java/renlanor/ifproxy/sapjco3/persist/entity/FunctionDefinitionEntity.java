/*
 * Maps a FunctionDefinition to and from a flat record of interface id, destination name and
 * function name. from() reads getIfId, getSapjcoId and getSapjcoRfcFuncnm into the three fields,
 * and to() builds a FunctionDefinition back from them.
 */
package renlanor.ifproxy.sapjco3.persist.entity;

import lombok.ToString;

import renlanor.ifproxy.sapjco3.entity.FunctionDefinition;

@ToString
public class FunctionDefinitionEntity {

    private String interfaceDefinitionId;
    private String destinationName;
    private String functionName;
    
    /**
     * Overwrites all three fields, including with null when the source value is null.
     */
    public void from(final FunctionDefinition functionDefinition) {
        setInterfaceDefinitionId(functionDefinition.getIfId());
        setDestinationName(functionDefinition.getSapjcoId());
        setFunctionName(functionDefinition.getSapjcoRfcFuncnm());
    }
    
    /**
     * Builds a new FunctionDefinition on each call, so later changes to this entity don't reach an
     * object already returned.
     */
    public FunctionDefinition to() {
        FunctionDefinition functionDefinition = new FunctionDefinition();
        functionDefinition.setIfId(getInterfaceDefinitionId());
        functionDefinition.setSapjcoId(getDestinationName());
        functionDefinition.setSapjcoRfcFuncnm(getFunctionName());
        return functionDefinition;
    }
    
    public String getInterfaceDefinitionId() {
        return interfaceDefinitionId;
    }
    
    public String getDestinationName() {
        return destinationName;
    }

    public String getFunctionName() {
        return functionName;
    }

    
    public void setInterfaceDefinitionId(String interfaceDefinitionId) {
        this.interfaceDefinitionId = interfaceDefinitionId;
    }
    
    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

}
