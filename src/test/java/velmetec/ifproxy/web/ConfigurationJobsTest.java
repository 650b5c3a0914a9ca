/*
 * Exercises the configuration endpoints of the proxy's web layer, with every check going through
 * the old ".do" URLs and the "renlanor-ifproxy" URLs. Requests are JSON bodies posted with call or
 * callJson from IFProxyTestSupport. Interface definitions are created, searched, updated and
 * deleted, and the test then checks what a later request reads back. The nested classes serve as
 * send and receive types: the migration endpoint and JavaPropertyNodeCreator turn them into
 * property trees. Tree, which refers to its own type, is expected to fail with
 * CircularReferenceException. One test changes the shared IfProxyPreferences bean and sets it back
 * in a finally block.
 */
package velmetec.ifproxy.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

import renlanor.ifproxy.core.AxisIfProxyOptions;
import renlanor.ifproxy.core.Cxf3IfProxyOptions;
import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.entity.Node;
import renlanor.ifproxy.core.entity.java.CircularReferenceException;
import renlanor.ifproxy.core.entity.java.DefaultJavaTypeDefiner;
import renlanor.ifproxy.core.entity.java.JavaPropertyNodeCreator;
import renlanor.ifproxy.core.persist.InterfaceDefinitionPersisterMapper;
import renlanor.ifproxy.restful.entity.definition.RestfulDefinition;
import velmetec.IFProxyTestSupport;

class ConfigurationJobsTest extends IFProxyTestSupport {

	/**
	 * Fully qualified class name, passed both as the "ifClass" of new definitions and as the
	 * "type" filter of interface searches.
	 */
	static final String RESTFUL = "renlanor.ifproxy.restful.entity.definition.RestfulDefinition";

	/**
	 * The bean is shared with every other test in the context, so any change to it must be undone.
	 */
	@Autowired
	IfProxyPreferences preferences;

	/** A send class holding binary content, which cannot be resent. */
	public static class Upload {
		/**
		 * The mapper test expects a definition whose send class has this byte array field to
		 * report resending as off.
		 */
		public byte[] content;
	}

	@Test
	void targetInterfacesOnBothUrlSets() throws Exception {
		// The expected array is compared as a whole string, so both endpoints must return the same
		// names in the same order.
		String expected = "[\"RESTFUL\",\"CXF3SOAP\",\"SAPJCO3\",\"AXIS\",\"AXIS2\"]";
		assertEquals(expected, call("/ifproxy/configuration/targetIntfList.do", "{}"));
		assertEquals(expected, call("/renlanor-ifproxy/configuration/interface/target", "{}"));
	}

	@Test
	void executionLevelsOnBothUrlSets() throws Exception {
		String expected = "[\"Test\",\"Development\",\"Staging\",\"Production\"]";
		assertEquals(expected, call("/ifproxy/configuration/executionLevel.do", "{}"));
		assertEquals(expected, call("/renlanor-ifproxy/configuration/execution/level", "{}"));
	}

	@Test
	void loggingConfigOfATargetInterface() throws Exception {
		// No per-interface options are set, so both URL sets report the internal proxy as off.
		assertEquals("{\"useInternalProxy\":false}", call("/ifproxy/configuration/getProxyLoggingConfig.do", "{\"targetInterface\":\"CXF3\"}"));
		assertEquals("{\"useInternalProxy\":false}", call("/renlanor-ifproxy/configuration/ifproxy/logs/config", "{\"targetInterface\":\"AXIS\"}"));
	}

	@Test
	void loggingConfigFollowsTheOptionsOfTheTargetInterface() throws Exception {
		// Internal proxying is turned on in the AXIS and CXF3 options only, so the AXIS2 request
		// below still reads false.
		AxisIfProxyOptions axis = new AxisIfProxyOptions();
		axis.setUseInternalProxy(true);
		Cxf3IfProxyOptions cxf3 = new Cxf3IfProxyOptions();
		cxf3.setUseInternalProxy(true);
		preferences.setAxisIfProxyOptions(axis);
		preferences.setCxf3IfProxyOptions(cxf3);
		// The finally block resets both options to null, so later tests see the default again even
		// if an assertion fails.
		try {
			assertEquals("{\"useInternalProxy\":true}", call("/ifproxy/configuration/getProxyLoggingConfig.do", "{\"targetInterface\":\"AXIS\"}"));
			assertEquals("{\"useInternalProxy\":true}", call("/renlanor-ifproxy/configuration/ifproxy/logs/config", "{\"targetInterface\":\"CXF3\"}"));
			assertEquals("{\"useInternalProxy\":false}", call("/ifproxy/configuration/getProxyLoggingConfig.do", "{\"targetInterface\":\"AXIS2\"}"));
		} finally {
			preferences.setAxisIfProxyOptions(null);
			preferences.setCxf3IfProxyOptions(null);
		}
	}

	@Test
	void interfaceDefinitionCreatedReadListedUpdatedDeleted() throws Exception {
		// The request gives a send class but no receive class, and the read below expects "void"
		// in its place.
		call("/ifproxy/configuration/interfaceCreate.do", "{\"ifId\":\"CFG_IF_1\",\"ifExpln\":\"orders\",\"useYn\":true,"
				+ "\"sndClass\":\"java.lang.String\",\"ifClass\":\"" + RESTFUL + "\",\"histrecCstdDcnt\":7}");

		JsonNode read = callJson("/renlanor-ifproxy/configuration/interface", "{\"ifId\":\"CFG_IF_1\"}");
		assertEquals("orders", read.get("ifExpln").asText());
		assertEquals(7, read.get("histrecCstdDcnt").asInt());
		assertEquals("void", read.get("rcptClass").asText());

		// The keyword is itself a JSON object sent inside a string, hence the double escaping; the
		// test expects exactly one match for the lower-case id fragment.
		JsonNode byKeyword = callJson("/ifproxy/configuration/interface.do", "{\"type\":\"" + RESTFUL + "\",\"keyword\":\"{\\\"ifId\\\":\\\"cfg_if\\\"}\"}");
		assertEquals(1, byKeyword.size());
		// A search filtered by another definition type must not list the RESTful definition.
		JsonNode otherType = callJson("/renlanor-ifproxy/configuration/interfaces",
				"{\"type\":\"renlanor.ifproxy.sapjco3.entity.FunctionDefinition\",\"keyword\":\"\"}");
		assertFalse(otherType.toString().contains("CFG_IF_1"));

		// The keep period is sent as the string "30" and is expected to read back as the number
		// 30.
		call("/renlanor-ifproxy/configuration/save/interface", "{\"ifId\":\"CFG_IF_1\",\"ifExpln\":\"invoices\",\"useYn\":true,"
				+ "\"ifClass\":\"" + RESTFUL + "\",\"histrecCstdDcnt\":\"30\"}");
		read = callJson("/ifproxy/configuration/interfaceGet.do", "{\"ifId\":\"CFG_IF_1\"}");
		assertEquals("invoices", read.get("ifExpln").asText());
		assertEquals(30, read.get("histrecCstdDcnt").asInt());

		call("/ifproxy/configuration/interfaceDelete.do", "{\"ifId\":\"CFG_IF_1\"}");
		assertTrue(callJson("/ifproxy/configuration/interface.do", "{\"type\":\"" + RESTFUL + "\",\"keyword\":\"\"}").toString().indexOf("CFG_IF_1") < 0);
		// Once the definition is deleted, reading it by id must fail.
		assertThrows(Exception.class, () -> call("/ifproxy/configuration/interfaceGet.do", "{\"ifId\":\"CFG_IF_1\"}"));
	}

	@Test
	void interfaceWithoutExplanationFoundByIdAndDisabledByUpdate() throws Exception {
		// A definition with no explanation must still be found by a keyword on its id.
		call("/ifproxy/configuration/interfaceCreate.do", "{\"ifId\":\"CFG_IF_2\",\"useYn\":true,\"sndClass\":\"java.lang.String\",\"ifClass\":\"" + RESTFUL + "\",\"histrecCstdDcnt\":7}");
		assertEquals(1, callJson("/ifproxy/configuration/interface.do", "{\"type\":\"" + RESTFUL + "\",\"keyword\":\"{\\\"ifId\\\":\\\"cfg_if_2\\\"}\"}").size());

		// Saving with useYn false disables the definition, which the following read confirms.
		call("/renlanor-ifproxy/configuration/save/interface", "{\"ifId\":\"CFG_IF_2\",\"useYn\":false,\"sndClass\":\"java.lang.String\",\"ifClass\":\"" + RESTFUL + "\",\"histrecCstdDcnt\":7}");
		assertFalse(callJson("/ifproxy/configuration/interfaceGet.do", "{\"ifId\":\"CFG_IF_2\"}").get("useYn").asBoolean());
	}

	/** The MyBatis store, which no job of this program is wired to. */
	@Test
	void mapperStoreReadsResendingFromTheSendClassAndNullForAnUnknownId() {
		InterfaceDefinitionPersisterMapper mapper = new InterfaceDefinitionPersisterMapper();
		// The mocked session answers every query with Mockito's default empty values, so a lookup
		// of an unknown id yields null.
		ReflectionTestUtils.setField(mapper, "sqlSession", Mockito.mock(SqlSession.class));
		assertNull(mapper.get("CFG_NONE"));
		assertFalse(mapper.getInterfaceDefinitionFromMap(Map.of("ifId", "CFG_UP", "sndClass", Upload.class.getName())).isUseResending());
	}

	@Test
	void interfaceDefinitionMapReadsBackAsTheSameDefinition() throws Exception {
		// Builds a definition from a plain map, turns it back into a map and reads that again; the
		// class name in "ifClass" must resolve to the RestfulDefinition class.
		InterfaceDefinition definition = InterfaceDefinition.fromMap(Map.of("ifId", "CFG_MAP", "useYn", true, "ifClass", RESTFUL, "histrecCstdDcnt", 7));
		assertEquals(RestfulDefinition.class, InterfaceDefinition.fromMap(definition.toMap()).getIfClass());
	}

	/** A tree node: its children are nodes of its own type. */
	public static class Tree {
		/**
		 * The list holds nodes of the same type, which is what the property tree builders reject
		 * as circular.
		 */
		List<Tree> children;
		public List<Tree> getChildren() { return children; }
		public void setChildren(List<Tree> children) { this.children = children; }
	}

	/**
	 * The field has a type parameter and no accessors; the migration test expects it to show up
	 * under the name "value".
	 */
	public static class Named<T> {
		T value;
	}

	/**
	 * Fixes the type parameter of Named to String.
	 */
	public static class NamedText extends Named<String> {
	}

	/**
	 * Element type of Order.items, whose one property "sku" appears one level below the list.
	 */
	public static class Item {
		String sku;
		public String getSku() { return sku; }
		public void setSku(String sku) { this.sku = sku; }
	}

	public static class Order {
		List<Item> items;
		public List<Item> getItems() { return items; }
		public void setItems(List<Item> items) { this.items = items; }
		/**
		 * A getter with no setter: "total" appears in the readable tree and is missing from the
		 * writable one.
		 */
		public int getTotal() { return 0; }
	}

	/**
	 * Creates a RESTful resource named after the interface with a "_RES" suffix, then an interface
	 * that uses the given type as both send and receive class. It returns the JSON request body
	 * that addresses the interface, so "CFG_TREE" gives resource "CFG_TREE_RES" and the body
	 * {"ifId":"CFG_TREE"}.
	 */
	String restInterface(String ifId, Class<?> type) throws Exception {
		call("/ifproxy/restful/resourceCreate.do", "{\"restId\":\"" + ifId + "_RES\",\"restAddr\":\"http://127.0.0.1:18080\",\"authSetupDat\":\"{\\\"noauth\\\":{}}\"}");
		call("/ifproxy/restful/interfaceCreate.do", "{\"ifId\":\"" + ifId + "\",\"useYn\":true,\"sndClass\":\"" + type.getName() + "\",\"rcptClass\":\"" + type.getName()
				+ "\",\"ifClass\":\"" + RESTFUL + "\",\"histrecCstdDcnt\":7,\"restId\":\"" + ifId + "_RES\",\"attrAddrDtl\":\"/public/x\",\"attrReqMeth\":\"post\",\"attrDat\":\"{}\"}");
		return "{\"ifId\":\"" + ifId + "\"}";
	}

	static List<String> names(Node node) {
		// Lists the names of the direct children, in the order the node holds them.
		return node.getChildren().stream().map(Node::getName).collect(Collectors.toList());
	}

	static void assertCircular(Executable creation) {
		// The innermost cause is checked, so the test passes even when the circular reference
		// error reaches the caller wrapped in other exceptions.
		assertTrue(ExceptionUtils.getRootCause(assertThrows(Exception.class, creation)) instanceof CircularReferenceException);
	}

	@Test
	void migrationShapesOfFieldsFromAGenericBaseAndOfASelfHoldingTree() throws Exception {
		// For NamedText, both the send shape and the receive mapping subject must have "value" as
		// their first child, taken from the generic base.
		JsonNode shapes = callJson("/ifproxy/configuration/migrateSearch.do", restInterface("CFG_NAMED", NamedText.class));
		assertEquals("value", shapes.get("sndShpDat").get("children").get(0).get("name").asText());
		assertEquals("value", shapes.get("rcptMapgSubjDat").get("children").get(0).get("name").asText());

		String tree = restInterface("CFG_TREE", Tree.class);
		// Building the shapes of the self-referencing tree type must fail with a circular
		// reference.
		assertCircular(() -> call("/ifproxy/configuration/migrateSearch.do", tree));
	}

	@Test
	void beanPropertyShapesOfElementTypes() throws Exception {
		JavaPropertyNodeCreator creator = new JavaPropertyNodeCreator();
		// The creator is given a type definer before it builds any tree.
		creator.setTypeDefiner(new DefaultJavaTypeDefiner());
		Node readable = creator.createReadable(Order.class, "Argument");
		assertEquals(List.of("items", "total"), names(readable));
		assertEquals(List.of("sku"), names(readable.getChildren().get(0)));
		// For an array type the writable tree lists the properties of its element type, Order,
		// where only "items" has a setter.
		Node writable = creator.createWritable(Order[].class, "Return");
		assertEquals(List.of("items"), names(writable));
		assertEquals(List.of("sku"), names(writable.getChildren().get(0)));

		assertCircular(() -> creator.createReadable(Tree.class, "Argument"));
		assertCircular(() -> creator.createWritable(Tree.class, "Return"));
	}
}
