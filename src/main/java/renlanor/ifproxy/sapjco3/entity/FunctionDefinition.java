/*
 * Serializable technical definition naming the JCo destination id and the RFC function name used
 * for one interface, linked to that interface by ifId.
 */
package renlanor.ifproxy.sapjco3.entity;

import java.io.Serializable;

import renlanor.ifproxy.core.entity.TechnicalDefinition;

public class FunctionDefinition implements TechnicalDefinition , Serializable {

	private static final long serialVersionUID = 8494743753832272096L;

	private String ifId;

	private String sapjcoId;

	private String sapjcoRfcFuncnm;

	/**
	 * コンストラクタ
	 */
	public FunctionDefinition() {
	}

	/**
	 * {@inheritDoc}
	 */
    public boolean isEnabled() {
        // Both the destination id and the function name must be non-null, while empty strings
        // still count as enabled; FunctionConfigurer rejects a definition that is not enabled.
        return (sapjcoId != null && sapjcoRfcFuncnm != null) ? true : false;
    }

	/**
	 * {@inheritDoc}
	 */
	public String getIfId() {
		return ifId;
	}

	public void setIfId(String interfaceDefinitionId) {
		this.ifId = interfaceDefinitionId;
	}

	public String getSapjcoId() {
		return sapjcoId;
	}

	public void setSapjcoId(String destinationName) {
		this.sapjcoId = destinationName;
	}

	public String getSapjcoRfcFuncnm() {
		return sapjcoRfcFuncnm;
	}

	public void setSapjcoRfcFuncnm(String functionName) {
		this.sapjcoRfcFuncnm = functionName;
	}

}
