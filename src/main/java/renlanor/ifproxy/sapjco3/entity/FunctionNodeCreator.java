/*
 * Builds a tree of Node objects that describes a JCo function's parameters from its metadata, one
 * tree for the data the function returns and one for the data it accepts. Each top-level parameter
 * becomes a child of a root named after displayName. Structures and tables recurse into their
 * record metadata, so nesting of any depth is mirrored. Every node below the root gets a path made
 * of its parent's path, Node.NESTED_PROPERTY_SEPARATOR and its own name.
 */
package renlanor.ifproxy.sapjco3.entity;

import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoListMetaData;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoRecordMetaData;

import java.util.List;

import renlanor.ifproxy.core.entity.Node;
import renlanor.ifproxy.core.entity.NodeCreator;

public class FunctionNodeCreator  implements NodeCreator<JCoFunction>{

	@Override
	public Node createReadable(JCoFunction function, String displayName) {
		// The readable tree collects export and table parameters; a parameter list the function
		// lacks is skipped.
		Node root = new Node(false, true, displayName, "", "");

		if(function.getExportParameterList() != null) {
			createByListMetaData(root, function.getExportParameterList().getListMetaData());
		}
		if(function.getTableParameterList() != null) {
			createByListMetaData(root, function.getTableParameterList().getListMetaData());
		}
		return root;
	}

	@Override
	public Node createWritable(JCoFunction function, String displayName) {
		// The writable tree collects import, changing and table parameters, so table parameters
		// appear in both trees.
		Node root = new Node(false, true, displayName, "", "");

		if(function.getImportParameterList() != null) {
			createByListMetaData(root, function.getImportParameterList().getListMetaData());
		}
		if(function.getChangingParameterList() != null) {
			createByListMetaData(root, function.getChangingParameterList().getListMetaData());
		}
		if(function.getTableParameterList() != null) {
			createByListMetaData(root, function.getTableParameterList().getListMetaData());
		}
		return root;
	}


	/**
	 * Reads the name from the metadata by index, so index must be the field's position in that
	 * metadata, whether it is a parameter list or a record.
	 */
	private Node createByField(int index, Node parent, JCoMetaData metaData) {
		String name = metaData.getName(index);
		// Example: under the root's empty path a top-level field F gets the separator followed by
		// F; inside a top-level structure S the same field gets separator, S, separator, F.
		String path = String.format("%s%s%s", parent.getPath(), Node.NESTED_PROPERTY_SEPARATOR, name);

		return new Node(false, false, name, name, path);
	}

	private Node createByStructure(String name, Node parent, JCoRecordMetaData metaData) {

		String path = String.format("%s%s%s", parent.getPath(), Node.NESTED_PROPERTY_SEPARATOR, name);
		Node node = new Node(false, true, name, name, path);
		List<Node> children = node.getChildren();

		int count = metaData.getFieldCount();

		for (int i = 0; i < count; i++) {
			String fieldName = metaData.getName(i);
			Node child = null;
			if (metaData.isStructure(i)) {
				child = createByStructure(fieldName, node, metaData.getRecordMetaData(i));
			} else if (metaData.isTable(i)) {
				child = createByTable(fieldName, node, metaData.getRecordMetaData(i));
			} else {
				child = createByField(i, node, metaData);
			}

			if(child != null) {
				children.add(child);
			}
		}
		return node;
	}

	private Node createByTable(String name, Node parent, JCoRecordMetaData metaData) {

		String path = String.format("%s%s%s", parent.getPath(), Node.NESTED_PROPERTY_SEPARATOR, name);

		int count = metaData.getFieldCount();

		// A table node is built like a structure node except that its first constructor argument
		// is true; its children describe the columns of one row.
		Node node = new Node(true, true, name, name, path);
		List<Node> children = node.getChildren();

		for (int i = 0; i < count; i++) {
			String fieldName = metaData.getName(i);

			Node child = null;
			if (metaData.isStructure(i)) {
				child = createByStructure(fieldName, node, metaData.getRecordMetaData(i));
			} else if (metaData.isTable(i)) {
				child = createByTable(fieldName, node, metaData.getRecordMetaData(i));
			} else {
				child = createByField(i, node, metaData);
			}

			if(child != null) {
				children.add(child);
			}
		}
		return node;
	}

	/**
	 * Walks a parameter list rather than a record and adds each parameter under root; for
	 * structures and tables it fetches their record metadata and recurses.
	 */
	private void createByListMetaData(Node root, JCoListMetaData metaData) {
		int count = metaData.getFieldCount();
		List<Node> children = root.getChildren();
		for (int i = 0; i < count; i++) {
			String name = metaData.getName(i);
			Node child = null;
			if (metaData.isStructure(i)) {
				JCoRecordMetaData recordMetaData = metaData.getRecordMetaData(i);
				child = createByStructure(name, root, recordMetaData);
			} else if (metaData.isTable(i)) {
				JCoRecordMetaData recordMetaData = metaData.getRecordMetaData(i);
				child = createByTable(name, root, recordMetaData);
			} else {
				child = createByField(i, root, metaData);
			}

			if(child != null) {
				children.add(child);
			}
		}
	}
}
