/*
 * Drives the CXF 3 SOAP jobs end to end over both URL sets, /ifproxy/... and
 * /renlanor-ifproxy/..., against a local SOAP endpoint that HelloSoapServer starts once for the
 * whole class. The endpoint address and the WSDL text it serves are kept in static fields and
 * shared by all tests. Each test first creates a WSDL record, then stores that text through
 * configure so that its port type and methods become available. Interfaces are then bound to one
 * operation, given send and receive mappings, and executed. The results are read back from the
 * stored execution history.
 */
package velmetec.ifproxy.cxf3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import renlanor.ifproxy.web.ExecuteService;
import stubs.soap.HelloSoapServer;
import velmetec.IFProxyTestSupport;

/**
 * The CXF 3 jobs on both URL sets against the SOAP stand-in: WSDL definitions, configure (client
 * generated and compiled at run time), interface definition on one operation, execution.
 */
class CxfJobsTest extends IFProxyTestSupport {

	/**
	 * Interface class name given as ifClass to every interface created here, which selects the CXF
	 * definition type.
	 */
	static final String CXF = "renlanor.ifproxy.cxf3.entity.CxfSoapDefinition";
	/**
	 * Expected id of the first port type in a configured WSDL's interface list; technicalPut also
	 * uses it as wsdlInterfaceId to bind an interface.
	 */
	static final String PORT_TYPE = "ifproxy.stubs.hello.HelloPortType";
	/**
	 * Send mapping for describePerson: input fields first, last and age go into firstName,
	 * lastName and age of argument 0. The test expects sndDat to be a one-element array holding
	 * that object.
	 */
	static final String PERSON_SND = "{\"fromPath\":\"\",\"toPath\":\"\",\"children\":["
			+ "{\"fromPath\":\"first\",\"toPath\":\"0.firstName\",\"children\":[]},"
			+ "{\"fromPath\":\"last\",\"toPath\":\"0.lastName\",\"children\":[]},"
			+ "{\"fromPath\":\"age\",\"toPath\":\"0.age\",\"children\":[]}]}";
	/**
	 * Receive mapping that copies only fullName to the root, so execOutpDat becomes the bare JSON
	 * string of the full name.
	 */
	static final String PERSON_RCPT = "{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"fullName\",\"toPath\":\"\",\"children\":[]}]}";

	/**
	 * Set in startStandIn and stopped in stopStandIn; shared by every test in the class.
	 */
	static Endpoint endpoint;
	/**
	 * Base address that createWsdl stores as wsdlAddr; "?wsdl" on it serves the WSDL document.
	 */
	static String address;
	/**
	 * WSDL exactly as served, which configure sends as wsdlDoc;
	 * configureGeneratesCompilesAndStoresTheClient expects it back unchanged.
	 */
	static String wsdlText;

	/**
	 * Bean used for in-process calls that go around the HTTP layer.
	 */
	@Autowired
	@Qualifier("ifProxy-ExecuteService")
	ExecuteService executeService;

	@BeforeAll
	static void startStandIn() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed so HelloSoapServer
		// can bind the same number.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		endpoint = HelloSoapServer.start(port);
		address = "http://127.0.0.1:" + port + "/hello";
		// Read only after the endpoint is started, because the WSDL is fetched from it over HTTP.
		try (InputStream in = new URL(address + "?wsdl").openStream()) {
			wsdlText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@AfterAll
	static void stopStandIn() {
		// Frees the port taken in startStandIn once every test has run.
		endpoint.stop();
	}

	/** A unique id: generated jars and work folders are named after it, outside the test database. */
	static String id(String prefix) {
		// Appends the first 8 characters of a random UUID, e.g. "CXFD-" plus 8 hex digits, so
		// repeated runs never clash on stored ids.
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	/**
	 * Posts a WSDL record with response wait time 30 and use flag Y, then returns the caller's
	 * uuid. A duplicate uuid makes call throw, as the first test checks.
	 */
	String createWsdl(String url, String uuid, String name) throws Exception {
		call(url, "{\"wsdlUuid\":\"" + uuid + "\",\"wsdlNm\":\"" + name + "\",\"wsdlAddr\":\"" + address + "\",\"wsdlUseYn\":\"Y\",\"respWtgTm\":30}");
		return uuid;
	}

	void configure(String url, String uuid) throws Exception {
		// Built with Jackson so the quotes and line breaks in wsdlText are escaped; plain string
		// concatenation would produce invalid JSON.
		ObjectNode body = JSON.createObjectNode().put("wsdlUuid", uuid).put("wsdlDoc", wsdlText);
		call(url, body.toString());
	}

	/** The stored interface list (a JSON text inside the stored WSDL entity). */
	JsonNode interfaces(String uuid) throws Exception {
		// wsdlIfDat holds JSON as a text value, so it is read as a string and parsed a second
		// time.
		return JSON.readTree(callJson("/renlanor-ifproxy/cxf-wsdl/wsdl/entity", "{\"wsdlUuid\":\"" + uuid + "\"}").get("wsdlIfDat").asText());
	}

	/**
	 * Searches only the first port type's methods; a missing name fails the test with an
	 * AssertionError carrying that name.
	 */
	String methodId(String uuid, String name) throws Exception {
		for (JsonNode method : interfaces(uuid).get(0).get("methods"))
			if (name.equals(method.get("name").asText()))
				return method.get("id").asText();
		throw new AssertionError(name);
	}

	/**
	 * Reads the current migration record and replaces only the two setup fields, so every other
	 * field returned by the search is saved back unchanged.
	 */
	void saveMigration(String searchUrl, String saveUrl, String ifId, String snd, String rcpt) throws Exception {
		ObjectNode migration = (ObjectNode) callJson(searchUrl, "{\"ifId\":\"" + ifId + "\"}");
		migration.set("sndRsSetupDat", JSON.readTree(snd));
		migration.set("rcptRsSetupDat", JSON.readTree(rcpt));
		call(saveUrl, migration.toString());
	}

	@Test
	void wsdlDefinitionsCreatedListedReadUpdatedDeleted() throws Exception {
		// One record is created on each URL set; reusing the first uuid must be refused.
		String one = createWsdl("/ifproxy/cxf-wsdl/wsdlCreate.do", id("CXFD"), "orders one");
		String two = createWsdl("/renlanor-ifproxy/cxf-wsdl/new/wsdl", id("CXFD"), "orders two");
		assertThrows(Exception.class, () -> createWsdl("/ifproxy/cxf-wsdl/wsdlCreate.do", one, "again"));

		// keyword is JSON text nested inside JSON, hence the double escaping. The partial name
		// "orders t" matches only "orders two".
		JsonNode byName = callJson("/ifproxy/cxf-wsdl/wsdl.do", "{\"keyword\":\"{\\\"wsdlNm\\\":\\\"orders t\\\"}\"}");
		assertEquals(1, byName.size());
		assertEquals(two, byName.get(0).get("wsdlUuid").asText());
		assertEquals("CXF3", byName.get(0).get("wsdlTypCd").asText());
		assertEquals(1, callJson("/renlanor-ifproxy/cxf-wsdl/wsdl", "{\"keyword\":\"{\\\"wsdlUuid\\\":\\\"" + one + "\\\"}\"}").size());
		// wsdlAll filters by type code: both records are listed under CXF3 and neither under AXIS.
		String byType = call("/ifproxy/cxf-wsdl/wsdlAll.do", "{\"targetInterfaces\":[\"CXF3\"],\"keyword\":\"\"}");
		assertTrue(byType.contains(one) && byType.contains(two));
		assertFalse(call("/ifproxy/cxf-wsdl/wsdlAll.do", "{\"targetInterfaces\":[\"AXIS\"],\"keyword\":\"\"}").contains(one));

		// Both update URLs are exercised; the second one omits wsdlAddr.
		call("/ifproxy/cxf-wsdl/wsdlUpdate.do", "{\"wsdlUuid\":\"" + one + "\",\"wsdlNm\":\"invoices\",\"wsdlAddr\":\"" + address + "\",\"respWtgTm\":12}");
		call("/renlanor-ifproxy/cxf-wsdl/save/wsdl", "{\"wsdlUuid\":\"" + two + "\",\"wsdlNm\":\"credits\",\"respWtgTm\":5}");
		JsonNode read = callJson("/ifproxy/cxf-wsdl/wsdlSearch.do", "{\"wsdlUuid\":\"" + one + "\"}");
		assertEquals("invoices", read.get("wsdlNm").asText());
		assertEquals(12, read.get("respWtgTm").asInt());
		assertEquals("credits", callJson("/renlanor-ifproxy/cxf-wsdl/wsdl/entity", "{\"wsdlUuid\":\"" + two + "\"}").get("wsdlNm").asText());

		call("/ifproxy/cxf-wsdl/wsdlDelete.do", "{\"wsdlUuid\":\"" + one + "\"}");
		call("/renlanor-ifproxy/cxf-wsdl/delete/wsdl", "{\"wsdlUuid\":\"" + two + "\"}");
		// After delete, the search on the deleted uuid must throw.
		assertThrows(Exception.class, () -> call("/ifproxy/cxf-wsdl/wsdlSearch.do", "{\"wsdlUuid\":\"" + one + "\"}"));
		assertFalse(call("/ifproxy/cxf-wsdl/wsdlAll.do", "{\"targetInterfaces\":[\"CXF3\"],\"keyword\":\"\"}").contains(two));
	}

	@Test
	void configureGeneratesCompilesAndStoresTheClient() throws Exception {
		String one = createWsdl("/ifproxy/cxf-wsdl/wsdlCreate.do", id("CXFC"), "hello");
		String two = createWsdl("/renlanor-ifproxy/cxf-wsdl/new/wsdl", id("CXFC"), "hello too");
		// Only the first WSDL is configured here; the second stays empty until later steps.
		configure("/ifproxy/cxf-wsdl/wsdlConfigure.do", one);

		JsonNode stored = callJson("/ifproxy/cxf-wsdl/wsdlSearch.do", "{\"wsdlUuid\":\"" + one + "\"}");
		// Configure must store the submitted WSDL text and a non-empty compiled jar.
		assertEquals(wsdlText, stored.get("wsdlDoc").asText());
		assertTrue(stored.get("wsdlJarFileDat").binaryValue().length > 0);
		assertEquals(30, stored.get("respWtgTm").asInt(), "configure keeps the response wait time");
		JsonNode portType = interfaces(one).get(0);
		assertEquals(PORT_TYPE, portType.get("id").asText());
		assertEquals("HelloPortType", portType.get("name").asText());
		// The served port type exposes three operations, among them add and describePerson.
		assertEquals(3, portType.get("methods").size());
		assertTrue(portType.get("methods").toString().contains("\"describePerson\""));

		// wsdl/classes lists the interfaces in use; one in use cannot be configured into a fresh WSDL
		call("/renlanor-ifproxy/configuration/new/interface", "{\"ifId\":\"" + one + "\",\"useYn\":true,\"sndClass\":\"java.lang.String\","
				+ "\"rcptClass\":\"java.lang.Integer\",\"ifClass\":\"" + CXF + "\",\"histrecCstdDcnt\":7}");
		// Binds interface `one`, whose ifId reuses the WSDL uuid, to the add operation, so
		// PORT_TYPE counts as in use.
		call("/ifproxy/configuration/technicalPut.do", "{\"ifId\":\"" + one + "\",\"wsdlUuid\":\"" + one + "\",\"wsdlInterfaceId\":\"" + PORT_TYPE
				+ "\",\"wsdlInterfaceMethodId\":\"" + methodId(one, "add") + "\"}");
		assertTrue(call("/renlanor-ifproxy/cxf-wsdl/wsdl/classes", "{}").contains("{\"wsdlInterfaceId\":\"" + PORT_TYPE + "\"}"));
		// Configuring the second WSDL with the same port type is refused while an interface uses
		// that port type.
		assertThrows(Exception.class, () -> configure("/renlanor-ifproxy/cxf-wsdl/wsdl/config", two));
		// nor into a WSDL that has interfaces of its own
		call("/ifproxy/cxf-wsdl/wsdlConfigure.do", JSON.createObjectNode().put("wsdlUuid", two).put("wsdlDoc", wsdlText.replace("HelloPortType", "OtherPortType")).toString());
		// Once the second WSDL holds OtherPortType, configuring it again with the original text is
		// refused.
		assertThrows(Exception.class, () -> configure("/ifproxy/cxf-wsdl/wsdlConfigure.do", two));
		// Configuring the same WSDL again with unchanged text is accepted.
		configure("/ifproxy/cxf-wsdl/wsdlConfigure.do", one);

		call("/ifproxy/cxf-wsdl/wsdlDelete.do", "{\"wsdlUuid\":\"" + one + "\"}");
		// Deleting the first WSDL removes PORT_TYPE from the in-use list, which frees it for the
		// second WSDL in the next step.
		assertFalse(call("/renlanor-ifproxy/cxf-wsdl/wsdl/classes", "{}").contains(PORT_TYPE));
		configure("/renlanor-ifproxy/cxf-wsdl/wsdl/config", two);
		assertEquals(PORT_TYPE, interfaces(two).get(0).get("id").asText());
		// Removes the interface and the WSDL created here.
		call("/ifproxy/configuration/interfaceDelete.do", "{\"ifId\":\"" + one + "\"}");
		call("/renlanor-ifproxy/cxf-wsdl/delete/wsdl", "{\"wsdlUuid\":\"" + two + "\"}");
	}

	@Test
	void interfaceOnOneOperationDefinedAndExecutedOnBothUrlSets() throws Exception {
		String wsdl = createWsdl("/ifproxy/cxf-wsdl/wsdlCreate.do", id("CXFX"), "hello");
		configure("/ifproxy/cxf-wsdl/wsdlConfigure.do", wsdl);
		// Interface ids are random, so the names add and person only label the operation each
		// interface binds.
		String add = id("CXF_ADD"), person = id("CXF_PERSON");

		// add(int, int) through the renlanor URL set
		call("/ifproxy/configuration/interfaceCreate.do", "{\"ifId\":\"" + add + "\",\"useYn\":true,\"sndClass\":\"java.lang.String\","
				+ "\"rcptClass\":\"java.lang.Integer\",\"ifClass\":\"" + CXF + "\",\"histrecCstdDcnt\":7}");
		call("/ifproxy/configuration/technicalPut.do", "{\"ifId\":\"" + add + "\",\"wsdlUuid\":\"" + wsdl + "\",\"wsdlInterfaceId\":\"" + PORT_TYPE
				+ "\",\"wsdlInterfaceMethodId\":\"" + methodId(wsdl, "add") + "\"}");
		// technicalGet must return the method id stored by technicalPut.
		assertEquals(methodId(wsdl, "add"), callJson("/ifproxy/configuration/technicalGet.do", "{\"ifId\":\"" + add + "\"}").get("wsdlInterfaceMethodId").asText());
		// One child per add argument. Kept in `arguments` so that, after a reset, the rebuilt
		// shape can be compared with it.
		JsonNode arguments = callJson("/ifproxy/configuration/migrateSearch.do", "{\"ifId\":\"" + add + "\"}").get("sndMapgSubjDat");
		assertEquals(2, arguments.get("children").size());
		// Maps input fields a and b onto argument positions 0 and 1; the receive mapping has no
		// children.
		saveMigration("/ifproxy/configuration/migrateSearch.do", "/ifproxy/configuration/migrateSave.do", add,
				"{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"a\",\"toPath\":\"0\",\"children\":[]},{\"fromPath\":\"b\",\"toPath\":\"1\",\"children\":[]}]}",
				"{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[]}");
		// serializedData is a JSON string inside the request JSON. The response body is the
		// execution history id.
		String executionId = call("/ifproxy/execution/execute.do", "{\"ifId\":\"" + add + "\",\"execLvlCd\":\"Test\",\"serializedData\":\"{\\\"a\\\":40,\\\"b\\\":2}\"}");
		JsonNode execution = callJson("/ifproxy/execution/executionSearch.do", "{\"ifExecHistrecUuid\":\"" + executionId + "\"}");
		// The assertion message carries execErrInfo so that a failed execution shows its cause.
		assertTrue(execution.get("execSts").asBoolean(), execution.path("execErrInfo").asText());
		// Input {"a":40,"b":2} is sent as the argument array [40,2], and add returns 40 + 2 = 42.
		assertEquals("[40,2]", execution.get("sndDat").asText());
		assertEquals("42", execution.get("rcptDat").asText());

		// describePerson(Person) through the velmetec URL set
		call("/renlanor-ifproxy/configuration/new/interface", "{\"ifId\":\"" + person + "\",\"useYn\":true,\"sndClass\":\"java.lang.String\","
				+ "\"rcptClass\":\"java.lang.String\",\"ifClass\":\"" + CXF + "\",\"histrecCstdDcnt\":7}");
		// Binds through the definition-type URL of the second URL set, which names the interface
		// in both interfaceDefinitionId and ifId.
		call("/renlanor-ifproxy/configuration/save/definition-type", "{\"interfaceDefinitionId\":\"" + person + "\",\"ifId\":\"" + person + "\",\"wsdlUuid\":\""
				+ wsdl + "\",\"wsdlInterfaceId\":\"" + PORT_TYPE + "\",\"wsdlInterfaceMethodId\":\"" + methodId(wsdl, "describePerson") + "\"}");
		// The receive shape describes the operation's return fields, which include ageInMonths.
		String returned = callJson("/renlanor-ifproxy/configuration/migration/cnt", "{\"ifId\":\"" + person + "\"}").get("rcptShpDat").toString();
		assertTrue(returned.contains("\"ageInMonths\""));
		saveMigration("/renlanor-ifproxy/configuration/migration/cnt", "/renlanor-ifproxy/configuration/save/migrations", person, PERSON_SND, PERSON_RCPT);
		executionId = call("/renlanor-ifproxy/execution/execute", "{\"ifId\":\"" + person + "\",\"execLvlCd\":\"Test\","
				+ "\"serializedData\":\"{\\\"first\\\":\\\"ada\\\",\\\"last\\\":\\\"lovelace\\\",\\\"age\\\":36}\"}");
		execution = callJson("/renlanor-ifproxy/execution/id", "{\"ifExecHistrecUuid\":\"" + executionId + "\"}");
		assertTrue(execution.get("execSts").asBoolean(), execution.path("execErrInfo").asText());
		assertEquals("[{\"firstName\":\"ada\",\"lastName\":\"lovelace\",\"age\":36}]", execution.get("sndDat").asText());
		// The operation derives its answer from the sent person: age 36 gives ageInMonths 36 × 12
		// = 432 and adult true, and initials are the upper-cased first letters.
		assertEquals("{\"fullName\":\"ada lovelace\",\"initials\":\"A.L.\",\"ageInMonths\":432,\"adult\":true}", execution.get("rcptDat").asText());
		// Only fullName survives PERSON_RCPT, so the output is that value as a quoted JSON string.
		assertEquals("\"ada lovelace\"", execution.get("execOutpDat").asText());

		// a caller in the same program
		Map<String, Object> input = new HashMap<>();
		// Age 17 is below the adult threshold the operation applies to 36, so the expected answer
		// has adult false and ageInMonths 17 × 12 = 204.
		input.put("first", "grace");
		input.put("last", "hopper");
		input.put("age", 17);
		// Passed as the execution id, so the history record can be looked up under this value
		// afterwards.
		String callerId = id("CXF_CALL");
		// The in-process call applies the same mappings and returns the mapped full name as a
		// String.
		assertEquals("grace hopper", executeService.execute(callerId, person, input, String.class));
		execution = callJson("/renlanor-ifproxy/execution/id", "{\"ifExecHistrecUuid\":\"" + callerId + "\"}");
		assertTrue(execution.get("rcptDat").asText().contains("\"initials\":\"G.H.\",\"ageInMonths\":204,\"adult\":false"));

		// reset: deleted migration is rebuilt from the operation; execution without one is refused and recorded
		call("/ifproxy/configuration/migrateReset.do", "{\"ifId\":\"" + add + "\"}");
		// With the migration deleted by reset, the in-process execution must throw.
		assertThrows(Exception.class, () -> executeService.execute(add, Map.of("a", 1), Integer.class));
		// Saving with reset true rebuilds the migration from the bound operation; the send shape
		// equals the one read before the reset.
		call("/ifproxy/configuration/interfaceSave.do", "{\"ifId\":\"" + add + "\",\"useYn\":true,\"sndClass\":\"java.lang.String\","
				+ "\"rcptClass\":\"java.lang.Integer\",\"ifClass\":\"" + CXF + "\",\"histrecCstdDcnt\":7,\"reset\":true}");
		assertEquals(arguments, callJson("/ifproxy/configuration/migrateSearch.do", "{\"ifId\":\"" + add + "\"}").get("sndMapgSubjDat"));

		// reset with a saved migration keeps the relations that still fit the operation
		call("/renlanor-ifproxy/configuration/save/interface", "{\"ifId\":\"" + person + "\",\"useYn\":true,\"sndClass\":\"java.lang.String\","
				+ "\"rcptClass\":\"java.lang.String\",\"ifClass\":\"" + CXF + "\",\"histrecCstdDcnt\":7,\"reset\":true}");
		// A reset on an interface with saved mappings keeps the receive relation that still fits,
		// which is fullName.
		assertEquals(1, callJson("/renlanor-ifproxy/configuration/migration/cnt", "{\"ifId\":\"" + person + "\"}").get("rcptRsSetupDat").get("children").size());

		call("/ifproxy/cxf-wsdl/wsdlDelete.do", "{\"wsdlUuid\":\"" + wsdl + "\"}");
		// Deleting the WSDL also removes what the migration search needs, so the search for the
		// person interface fails.
		assertThrows(Exception.class, () -> call("/renlanor-ifproxy/configuration/migration/cnt", "{\"ifId\":\"" + person + "\"}"));
	}
}
