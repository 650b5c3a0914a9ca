package renlanor.ifproxy.core.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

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

	/**
	 * Makes this node a child of the parent: its path becomes the parent's path and its name, and
	 * the paths below it that were built from its old path follow.
	 */
	public void applyParent(Node parent) {
		parent.getChildren().add(this);
		String parentPath = parent.getPath() == null ? "" : parent.getPath();
		movePath(path == null ? "" : path, parentPath.isEmpty() ? name : parentPath + NESTED_PROPERTY_SEPARATOR + name);
	}

	private void movePath(String oldPath, String newPath) {
		if (path != null && (path.equals(oldPath) || path.startsWith(oldPath + NESTED_PROPERTY_SEPARATOR))) {
			path = newPath + path.substring(oldPath.length());
		}
		for (Node child : children) {
			child.movePath(oldPath, newPath);
		}
	}

	/**
	 * True when this node or one below it has the path. A leading separator is not part of a
	 * path: a child of a root is ".name" here and "name" in a mapping.
	 */
	public boolean isValidPath(String path) {
		if (this.path != null && path != null && StringUtils.removeStart(this.path, NESTED_PROPERTY_SEPARATOR)
				.equals(StringUtils.removeStart(path, NESTED_PROPERTY_SEPARATOR))) {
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
