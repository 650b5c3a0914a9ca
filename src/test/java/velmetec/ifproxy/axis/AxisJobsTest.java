/*
 * Exercises the Axis 1 and Axis2 WSDL jobs end to end against a local SOAP server started once for
 * the class. The helpers follow a user's order of calls. registerAndConfigure creates, updates and
 * configures a WSDL record and returns its first interface. defineAndExecute builds the interface,
 * technical and migration definitions on one operation and executes it. delete removes the record.
 * url chooses the "/ifproxy/…do" or "/renlanor-ifproxy/…" form, so each stack runs on both URL
 * sets. The jar tests write client jars under target/test-attachments with attach before calling
 * the jar jobs. A nested class starts its own context without Axis 1, and one test converts Axis
 * time values on four threads at once.
 */
package velmetec.ifproxy.axis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestInstance.Lifecycle;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import renlanor.ifproxy.axis.entity.normalize.json.gson.AxisTimeGsonBuilderInitializer;
import renlanor.ifproxy.axis2.entity.normalize.json.gson.Axis2TimeGsonBuilderInitializer;
import renlanor.ifproxy.core.entity.normalize.json.gson.GsonBuilderInitializer;
import stubs.soap.HelloSoapServer;
import velmetec.IFProxyTestSupport;

/**
 * The Axis 1 and Axis2 jobs against the SOAP stand-in: WSDL records, configuring with the WSDL
 * text, interface definitions on one operation, executions, and the JAR variant, on both URL sets.
 */
class AxisJobsTest extends IFProxyTestSupport {

	/**
	 * Stack codes: they choose the URL segment in url and the ifClass in defineAndExecute.
	 */
	static final String AXIS = "AXIS", AXIS2 = "AXIS2";

	static Endpoint server;
	/**
	 * Set once in startStandIn and read by every test and helper, the nested class included.
	 */
	static String address, wsdlText;

	@BeforeAll
	static void startStandIn() throws Exception {
		int port;
		// Binds to port 0 to obtain a free port, then closes the socket and keeps only the number.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = HelloSoapServer.start(port);
		address = "http://127.0.0.1:" + port + HelloSoapServer.PATH;
		// The served WSDL text is reused by all tests; two of them edit a copy of it.
		try (InputStream in = new URL(address + "?wsdl").openStream()) {
			wsdlText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@AfterAll
	static void stopStandIn() {
		server.stop();
	}

	@Test
	void axisWsdlIsKeptConfiguredDefinedAndExecutedOnBothUrlSets() throws Exception {
		JsonNode itf = registerAndConfigure(AXIS, true, "axisjobs-a1", wsdlText);
		// Axis 1 names the interface after the port type, while Axis2 names it after the service.
		assertEquals("ifproxy.stubs.hello.HelloPortType", itf.get("id").asText());
		// The input is a JSON array of arguments, here a single string argument.
		JsonNode done = defineAndExecute(AXIS, true, "axisjobs-a1", itf, "greet", "[\"World\"]");
		// rcptDat holds JSON text, so a string answer keeps its quotes.
		assertEquals("\"Hello, World!\"", done.get("rcptDat").asText());
		// "N" matches the records made through header(id, "N", …), which carry no jar.
		delete(AXIS, true, "axisjobs-a1", "N");

		itf = registerAndConfigure(AXIS, false, "axisjobs-a2", wsdlText);
		done = defineAndExecute(AXIS, false, "axisjobs-a2", itf, "describePerson", "[{\"firstName\":\"ann\",\"lastName\":\"lee\",\"age\":41}]");
		JsonNode card = JSON.readTree(done.get("rcptDat").asText());
		assertEquals("ann lee", card.get("fullName").asText());
		// An age of 41 years gives 41 × 12 = 492 months.
		assertEquals(492, card.get("ageInMonths").asInt());
		delete(AXIS, false, "axisjobs-a2", "N");
	}

	@Test
	void axis2WsdlIsKeptConfiguredDefinedAndExecutedOnBothUrlSets() throws Exception {
		// an Axis 1 client of the same namespace, with classes of the same names, is loaded first
		registerAndConfigure(AXIS, true, "axisjobs-b0", wsdlText);
		// This Axis2 record is configured while the Axis 1 record of the same namespace still
		// exists.
		JsonNode itf = registerAndConfigure(AXIS2, true, "axisjobs-b2", wsdlText);
		assertEquals("ifproxy.stubs.hello.HelloService", itf.get("id").asText());
		assertTrue(itf.get("methods").toString().contains("\"add\""));
		// Axis2 arguments are wrapped in the request element: localAdd holds localA 2 and localB
		// 3, giving localSum 5.
		JsonNode done = defineAndExecute(AXIS2, true, "axisjobs-b2", itf, "add", "[{\"localAdd\":{\"localA\":2,\"localB\":3}}]");
		assertEquals("{\"localAddResponse\":{\"localSum\":5}}", done.get("rcptDat").asText());
		delete(AXIS2, true, "axisjobs-b2", "N");
		delete(AXIS, true, "axisjobs-b0", "N");

		// the optional name is sent although only its field is given
		String optional = wsdlText.replace("<xs:element name=\"name\"", "<xs:element minOccurs=\"0\" name=\"name\"");
		// The copy marks the name element minOccurs="0", so greet is configured with an optional
		// field.
		itf = registerAndConfigure(AXIS2, false, "axisjobs-b3", optional);
		done = defineAndExecute(AXIS2, false, "axisjobs-b3", itf, "greet", "[{\"localGreet\":{\"localName\":\"Ann\"}}]");
		assertEquals("{\"localGreetResponse\":{\"localGreeting\":\"Hello, Ann!\"}}", done.get("rcptDat").asText());
		delete(AXIS2, false, "axisjobs-b3", "N");
	}

	@Test
	void jarVariantTakesOnlyAJarOfTheWsdlTextAndRunsIt() throws Exception {
		// The same edit gives a second, different WSDL text, whose jar is used as the mismatched
		// jar for each record.
		String other = wsdlText.replace("<xs:element name=\"name\"", "<xs:element minOccurs=\"0\" name=\"name\"");
		for (String stack : new String[] { AXIS, AXIS2 }) {
			// Axis 1 creates on the "/ifproxy" set and updates on the other set, and Axis2 does
			// the reverse, so across the loop each job runs on both URL sets.
			boolean renlanor = AXIS.equals(stack);
			String id = "axisjobs-jar-" + stack;
			// Both jars are built by the program itself through jarOf, one from each WSDL text.
			byte[] jar = jarOf(stack, id + "-src", wsdlText), otherJar = jarOf(stack, id + "-other", other);

			// The jar comes from the other text while the header carries wsdlText, so creation
			// must fail. The test also requires that the id's attachment folder is gone
			// afterwards.
			attach(id + "-bad", otherJar);
			assertThrows(Throwable.class, () -> call(url(stack, renlanor, "wsdlCreateWithJAR", "new/wsdl/jar"), header(id + "-bad", "Y", wsdlText)));
			assertFalse(Files.exists(Paths.get("target/test-attachments", id + "-bad")));

			// a jar whose WSDL text cannot be read gives an error, not a record without interfaces
			String broken = "<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\">";
			// The jar holds only the unreadable text, under the entry name that jarWithText uses.
			attach(id + "-broken", jarWithText(broken));
			assertThrows(Throwable.class, () -> call(url(stack, renlanor, "wsdlCreateWithJAR", "new/wsdl/jar"), header(id + "-broken", "Y", broken)));

			attach(id, jar);
			call(url(stack, renlanor, "wsdlCreateWithJAR", "new/wsdl/jar"), header(id, "Y", wsdlText));
			JsonNode read = callJson(url(stack, !renlanor, "wsdlSearch", "wsdl/entity"), "{\"wsdlUuid\":\"" + id + "\"}");
			// jdkUseYn "Y" from the header is kept on the record.
			assertEquals("Y", read.get("jdkUseYn").asText());
			JsonNode itf = JSON.readTree(read.get("wsdlIfDat").asText()).get(0);
			JsonNode done = defineAndExecute(stack, renlanor, id, itf, "greet",
					AXIS.equals(stack) ? "[\"Jar\"]" : "[{\"localGreet\":{\"localName\":\"Jar\"}}]");
			assertTrue(done.get("rcptDat").asText().contains("Hello, Jar!"));

			attach(id, otherJar);
			assertThrows(Throwable.class, () -> call(url(stack, !renlanor, "wsdlUpdateWithJAR", "save/wsdl/jar"), header(id, "Y", wsdlText)));
			assertFalse(Files.exists(Paths.get("target/test-attachments", id)));
			attach(id, otherJar);
			call(url(stack, !renlanor, "wsdlUpdateWithJAR", "save/wsdl/jar"), header(id, "Y", other));
			read = callJson(url(stack, renlanor, "wsdlSearch", "wsdl/entity"), "{\"wsdlUuid\":\"" + id + "\"}");
			assertEquals(other, read.get("wsdlDoc").asText());
			// Jackson writes the stored bytes as Base64. Decoding them must give exactly the
			// length of otherJar.
			assertEquals(otherJar.length, Base64.getDecoder().decode(read.get("wsdlJarFileDat").asText()).length);

			// Deleting with "Y" must also remove the record's attachment folder.
			delete(stack, renlanor, id, "Y");
			assertFalse(Files.exists(Paths.get("target/test-attachments", id)));
		}
	}

	/** Time values converted by many threads at once through one Gson keep their own fields. */
	@Test
	void timeValuesConvertedAtOnceKeepTheirFields() throws Exception {
		// Runs the same check for the Axis 1 and the Axis2 time adapters.
		for (GsonBuilderInitializer initializer : new GsonBuilderInitializer[] { new AxisTimeGsonBuilderInitializer(), new Axis2TimeGsonBuilderInitializer() }) {
			GsonBuilder builder = new GsonBuilder();
			initializer.initialize(builder);
			Gson gson = builder.create();
			// The Time class is picked to match the initializer that registered its adapter.
			Class<?> time = initializer instanceof AxisTimeGsonBuilderInitializer ? org.apache.axis.types.Time.class : org.apache.axis2.databinding.types.Time.class;
			// Four threads each take one text and convert it 2000 times through the shared Gson.
			// Any text that comes back carrying another thread's fields fails assertEquals.
			ExecutorService threads = Executors.newFixedThreadPool(4);
			List<Future<?>> runs = new ArrayList<>();
			for (String text : new String[] { "\"010203\"", "\"141516\"", "\"235958\"", "\"093010\"" }) {
				runs.add(threads.submit(() -> {
					for (int i = 0; i < 2000; i++) {
						// A round trip must return exactly the original quoted text.
						assertEquals(text, gson.toJson(gson.fromJson(text, time)));
					}
					return null;
				}));
			}
			for (Future<?> run : runs) {
				// get() rethrows any assertion failure from a worker, wrapped in an
				// ExecutionException, so the test fails on it.
				run.get();
			}
			// Shut down only after every future has been awaited.
			threads.shutdown();
		}
	}

	/**
	 * Axis2 on, Axis 1 off: the Axis2 classes are still scanned into the internal context. A
	 * context of its own, as the targets are read when it starts.
	 */
	@Nested
	@TestInstance(Lifecycle.PER_CLASS)
	@SpringBootTest(classes = velmetec.IFProxyApplication.class, properties = {
			"spring.datasource.url=jdbc:h2:mem:ifproxy-axis2-alone;DB_CLOSE_DELAY=-1",
			"renlanor.attachment.folder=target/test-attachments" })
	@AutoConfigureMockMvc
	class WithoutAxis1 {

		// MockMvc of the nested class's own context, which is separate from the inherited one.
		@Autowired
		MockMvc alone;

		static {
			// Set when the nested class loads, before its context starts, so that context is built
			// without AXIS among the targets.
			System.setProperty("renlanor.ifproxy.target-interfaces", "RESTFUL,CXF3SOAP,SAPJCO3,AXIS2");
		}

		// PER_CLASS lifecycle allows this non-static @AfterAll to clear the property after the
		// nested tests.
		@AfterAll
		void restoreTargets() {
			System.clearProperty("renlanor.ifproxy.target-interfaces");
		}

		@Test
		void axis2RunsAlone() throws Exception {
			// The helpers use the inherited mockMvc field, so it is pointed at the nested context
			// for the test and restored in finally.
			MockMvc shared = mockMvc;
			mockMvc = alone;
			try {
				// With AXIS left out of the property, the target list must not offer it.
				assertFalse(call("/ifproxy/configuration/targetIntfList.do", "{}").contains("\"AXIS\""));
				JsonNode itf = registerAndConfigure(AXIS2, true, "axisjobs-c1", wsdlText);
				JsonNode done = defineAndExecute(AXIS2, true, "axisjobs-c1", itf, "greet", "[{\"localGreet\":{\"localName\":\"Bo\"}}]");
				assertEquals("{\"localGreetResponse\":{\"localGreeting\":\"Hello, Bo!\"}}", done.get("rcptDat").asText());
				delete(AXIS2, true, "axisjobs-c1", "N");
			} finally {
				mockMvc = shared;
			}
		}
	}

	// --- the calls a user makes

	String url(String stack, boolean renlanor, String renlanorName, String velmetecName) {
		String kind = AXIS.equals(stack) ? "axis-wsdl" : "axis2-wsdl";
		// For example, url(AXIS, true, "wsdlSearch", "wsdl/entity") gives
		// "/ifproxy/axis-wsdl/wsdlSearch.do", and url(AXIS2, false, …) gives
		// "/renlanor-ifproxy/axis2-wsdl/wsdl/entity".
		return renlanor ? "/ifproxy/" + kind + "/" + renlanorName + ".do" : "/renlanor-ifproxy/" + kind + "/" + velmetecName;
	}

	String header(String id, String jdkUseYn, String wsdlDoc) throws Exception {
		// respWtgTm 30 differs from the draft's 5, so registerAndConfigure can tell that the
		// update was applied.
		ObjectNode header = JSON.createObjectNode().put("wsdlUuid", id).put("wsdlNm", "hello " + id).put("wsdlAddr", address)
				.put("wsdlUseYn", "Y").put("jdkUseYn", jdkUseYn).put("respWtgTm", 30);
		// A null wsdlDoc leaves the field out of the body.
		return (wsdlDoc == null ? header : header.put("wsdlDoc", wsdlDoc)).toString();
	}

	/** Creates, updates, lists and configures a WSDL record; returns its first interface. */
	JsonNode registerAndConfigure(String stack, boolean renlanor, String id, String text) throws Exception {
		// The draft has waiting time 5 and no address; the next update supplies both.
		call(url(stack, renlanor, "wsdlCreate", "new/wsdl"), "{\"wsdlUuid\":\"" + id + "\",\"wsdlNm\":\"draft\",\"respWtgTm\":5}");
		call(url(stack, renlanor, "wsdlUpdate", "save/wsdl"), header(id, "N", null));
		// The listing with an empty keyword must show the updated name.
		assertTrue(call(url(stack, renlanor, "wsdl", "wsdl"), "{\"keyword\":\"\"}").contains("\"hello " + id + "\""));
		call(url(stack, renlanor, "wsdlConfigure", "wsdl/config"), JSON.createObjectNode().put("wsdlUuid", id).put("wsdlDoc", text).toString());
		JsonNode read = callJson(url(stack, renlanor, "wsdlSearch", "wsdl/entity"), "{\"wsdlUuid\":\"" + id + "\"}");
		// The 30 from the update must survive configuring.
		assertEquals(30, read.get("respWtgTm").asInt());
		// wsdlIfDat is JSON text and is parsed again; its first interface is returned.
		return JSON.readTree(read.get("wsdlIfDat").asText()).get(0);
	}

	void delete(String stack, boolean renlanor, String id, String jdkUseYn) throws Exception {
		call(url(stack, renlanor, "wsdlDelete", "delete/wsdl"), "{\"wsdlUuid\":\"" + id + "\",\"jdkUseYn\":\"" + jdkUseYn + "\"}");
		// After deletion the listing must no longer contain the quoted id.
		assertFalse(call(url(stack, renlanor, "wsdl", "wsdl"), "{\"keyword\":\"\"}").contains("\"" + id + "\""));
	}

	/**
	 * Defines an interface on the operation (interface, technical and migration definitions),
	 * executes it with the input and returns the recorded execution.
	 */
	JsonNode defineAndExecute(String stack, boolean renlanor, String wsdlId, JsonNode itf, String operation, String input) throws Exception {
		// The interface id is the WSDL id plus the operation, for example "axisjobs-a1-greet".
		// methodId stays null if no method has that name, and the last match wins.
		String ifId = wsdlId + "-" + operation, methodId = null;
		for (JsonNode method : itf.get("methods")) {
			if (method.get("name").asText().equals(operation)) {
				methodId = method.get("id").asText();
			}
		}
		String c = renlanor ? "/ifproxy/configuration/" : "/renlanor-ifproxy/configuration/";
		String ifClass = AXIS.equals(stack) ? "renlanor.ifproxy.axis.entity.AxisSoapDefinition" : "renlanor.ifproxy.axis2.entity.Axis2SoapDefinition";
		call(c + (renlanor ? "interfaceCreate.do" : "new/interface"), "{\"ifId\":\"" + ifId + "\",\"ifExpln\":\"" + operation
				+ "\",\"useYn\":true,\"sndClass\":\"java.lang.Object\",\"rcptClass\":\"java.lang.Object\",\"ifClass\":\"" + ifClass + "\",\"histrecCstdDcnt\":7}");
		call(c + (renlanor ? "technicalPut.do" : "save/definition-type"), JSON.createObjectNode().put("ifId", ifId).put("interfaceDefinitionId", ifId)
				.put("wsdlUuid", wsdlId).put("wsdlInterfaceId", itf.get("id").asText()).put("wsdlInterfaceMethodId", methodId).toString());
		// The migration is read, saved unchanged and then reset before the real mapping is saved,
		// so the save and reset jobs also run on both URL sets.
		ObjectNode migration = (ObjectNode) callJson(c + (renlanor ? "migrateSearch.do" : "migration/cnt"), "{\"ifId\":\"" + ifId + "\"}");
		call(c + (renlanor ? "migrateSave.do" : "save/migrations"), migration.toString());
		call(c + (renlanor ? "migrateReset.do" : "delete/migrations"), "{\"ifId\":\"" + ifId + "\"}");
		// Only the first argument is mapped. If it is an object, its fields are mapped; otherwise
		// relation maps the whole input to argument 0.
		JsonNode first = JSON.readTree(input).get(0);
		migration.set("sndRsSetupDat", relation("", first.isObject() ? first : null));
		migration.set("rcptRsSetupDat", relation("", null));
		call(c + (renlanor ? "migrateSave.do" : "save/migrations"), migration.toString());

		String e = renlanor ? "/ifproxy/execution/" : "/renlanor-ifproxy/execution/";
		// The execute job answers with the new execution id as plain text.
		String executionId = call(e + (renlanor ? "execute.do" : "execute"),
				JSON.createObjectNode().put("ifId", ifId).put("execLvlCd", "Test").put("serializedData", input).toString());
		JsonNode execution = callJson(e + (renlanor ? "executionSearch.do" : "id"), "{\"ifExecHistrecUuid\":\"" + executionId + "\"}");
		assertTrue(execution.get("execSts").asBoolean(), execution.path("execErrInfo").asText());
		return execution;
	}

	/** Maps every field of the value to the same path; a value that is no object goes to argument 0. */
	ObjectNode relation(String path, JsonNode value) {
		// Recursive mapping. For example, relation("", {"localAdd":{"localA":2,"localB":3}}) gives
		// the root, a child localAdd, and under it localAdd.localA and localAdd.localB, each with
		// no children.
		ObjectNode relation = JSON.createObjectNode().put("fromPath", path).put("toPath", path);
		ArrayNode children = relation.putArray("children");
		// Only a root with no object value gets the single "" to "0" child.
		if (value == null && path.isEmpty()) {
			children.addObject().put("fromPath", "").put("toPath", "0").putArray("children");
		}
		// A null value gives no iterator, so the loop does not run.
		for (Iterator<Map.Entry<String, JsonNode>> i = value == null ? null : value.fields(); i != null && i.hasNext();) {
			Map.Entry<String, JsonNode> field = i.next();
			String child = path.isEmpty() ? field.getKey() : path + "." + field.getKey();
			// Leaf values are replaced by an empty object, so the recursion stops there with no
			// children.
			children.add(relation(child, field.getValue().isObject() ? field.getValue() : JSON.createObjectNode()));
		}
		return relation;
	}

	/** The client jar a JDK-equipped program makes for the WSDL text (kept as wsdlJarFileDat). */
	byte[] jarOf(String stack, String id, String text) throws Exception {
		// A temporary record on the "/ifproxy" set is configured so the program builds the client
		// jar. binaryValue decodes the Base64, and the record is deleted again.
		call(url(stack, true, "wsdlCreate", "new/wsdl"), header(id, "N", null));
		call(url(stack, true, "wsdlConfigure", "wsdl/config"), JSON.createObjectNode().put("wsdlUuid", id).put("wsdlDoc", text).toString());
		byte[] jar = callJson(url(stack, true, "wsdlSearch", "wsdl/entity"), "{\"wsdlUuid\":\"" + id + "\"}").get("wsdlJarFileDat").binaryValue();
		delete(stack, true, id, "N");
		return jar;
	}

	/** A jar holding only the WSDL text packed for the check. */
	byte[] jarWithText(String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (JarOutputStream jar = new JarOutputStream(bytes)) {
			// The single entry holds the WSDL text under this fixed name.
			jar.putNextEntry(new JarEntry("wsdlTextFileForValidation.txt"));
			jar.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	/** Puts the jar where StorageAthfService keeps the files of the record. */
	void attach(String id, byte[] jar) throws Exception {
		// createDirectories does not fail on an existing folder, and the write replaces any
		// earlier client.jar.
		Path folder = Files.createDirectories(Paths.get("target/test-attachments", id));
		Files.write(folder.resolve("client.jar"), jar);
	}
}
