package renlanor.ifproxy.core.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One element of the structure of an interface's data: a leaf value (not routable), an object
 * (routable) or a list of objects (plural). The path locates it from the root, its segments
 * joined by NESTED_PROPERTY_SEPARATOR.
 *
 * @see NodeCreator
 * @see NodeVisitor
 */
public class Node implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String NESTED_PROPERTY_SEPARATOR = ".";

	/** The structure of a method that returns nothing. */
	public static final Node VOID = new Node(false, false, "void", "", "");

	private boolean plural;

	private boolean routable;

	private String displayName;

	private String name;

	private String path;

	private List<Node> children = new ArrayList<>();

	protected Node() {
	}

	public Node(boolean plural, boolean routable, String displayName, String name, String path) {
		this.plural = plural;
		this.routable = routable;
		this.displayName = displayName;
		this.name = name;
		this.path = path;
	}

	/** Makes this node a child of the parent. */
	public void applyParent(Node parent) {
		parent.getChildren().add(this);
	}

	/** True when this node or one below it has the path. */
	public boolean isValidPath(String path) {
		if (this.path != null && this.path.equals(path)) {
			return true;
		}
		for (Node child : children) {
			if (child.isValidPath(path)) {
				return true;
			}
		}
		return false;
	}

	public boolean isPlural() {
		return plural;
	}

	public boolean isRoutable() {
		return routable;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public List<Node> getChildren() {
		return children;
	}
}
