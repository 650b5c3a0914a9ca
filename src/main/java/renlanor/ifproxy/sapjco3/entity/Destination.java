/*
 * Serializable value pairing a JCo destination id with its description, set through the
 * constructor or the setters.
 */
package renlanor.ifproxy.sapjco3.entity;

import java.io.Serializable;

public class Destination implements Serializable {

	private static final long serialVersionUID = -5058962723746668281L;

	private String sapjcoId;

	private String sapjcoExpln;

	/**
	 * コンストラクタ
	 */
	public Destination() {
	}

	/**
	 * コンストラクタ
	 */
	public Destination(String name, String description) {
		// The name argument becomes sapjcoId and the description becomes sapjcoExpln, the same
		// pairing toString prints.
		this.sapjcoId = name;
		this.sapjcoExpln = description;
	}

	public String getSapjcoId() {
		return sapjcoId;
	}

	public String getSapjcoExpln() {
		return sapjcoExpln;
	}

	public void setSapjcoId(String name) {
		this.sapjcoId = name;
	}

	public void setSapjcoExpln(String description) {
		this.sapjcoExpln = description;
	}

	@Override
	public String toString() {
		return "Destination(" + "name=" + getSapjcoId() + ", " + "description=" + getSapjcoExpln() + ")";
	}
}
