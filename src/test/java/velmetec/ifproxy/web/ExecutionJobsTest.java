/*
 * Tests the execution endpoints and the Java API of the proxy against interfaces built by
 * echoInterface, which calls the RFC function STFC_CONNECTION. Each test makes its own interface
 * and destination with random ids, so tests that share the database do not see each other's runs.
 * A run returns its execution id, and the tests then look that id up through history searches,
 * single reads or the persister in the internal context. Runs are started through the REST URLs or
 * through ExecuteService. The clean task is called directly on that persister, and its timer
 * thread is checked by starting and closing a second application context.
 */
package velmetec.ifproxy.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.util.ReflectionTestUtils;

import renlanor.ifproxy.core.entity.Execution;
import renlanor.ifproxy.core.entity.ExecutionDetail;
import renlanor.ifproxy.core.entity.ExecutionEntity;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.normalize.json.JsonNormalizeProvider;
import renlanor.ifproxy.core.persist.ExecutionPersister;
import renlanor.ifproxy.core.persist.InterfaceDefinitionPersister;
import renlanor.ifproxy.core.task.ExecutionCleanTask;
import renlanor.ifproxy.web.ExecuteService;
import velmetec.IFProxyApplication;
import velmetec.IFProxyTestSupport;
import velmetec.config.IFProxyConfiguration;

/**
 * The execution jobs on both URL sets, run on an interface on the SAP stand-in's
 * STFC_CONNECTION: config, template, execute, history with its filters, one execution, the Java
 * API, and the clean task.
 */
class ExecutionJobsTest extends IFProxyTestSupport {

	/**
	 * The qualifier selects the ExecuteService bean by the name "ifProxy-ExecuteService".
	 */
	@Autowired
	@Qualifier("ifProxy-ExecuteService")
	ExecuteService executeService;

	/**
	 * Holds the internal application context in a private field, which the tests read by
	 * reflection to reach the persisters.
	 */
	@Autowired
	IFProxyConfiguration configuration;

	/** An interface taking a java.awt.Point: x is sent as REQUTEXT, ECHOTEXT comes back. */
	String echoInterface(String prefix, int keepDays) throws Exception {
		// The random suffixes keep destination and interface ids unique on every call.
		String sapjcoId = prefix + "-ERP-" + UUID.randomUUID(), ifId = prefix + "-" + UUID.randomUUID();
		call("/ifproxy/sapjco3-destination/destinationCreate.do", "{\"sapjcoId\":\"" + sapjcoId + "\"}");
		// Properties are saved for Test and Development, the two levels the tests run on.
		for (String level : new String[] { "Test", "Development" }) {
			call("/ifproxy/sapjco3-destination/destinationPropertiesSave.do", "{\"sapjcoId\":\"" + sapjcoId + "\",\"sapjcoExecLvlCd\":\"" + level
					+ "\",\"sapjcoAttrDat\":{\"jco.client.ashost\":\"127.0.0.1\"}}");
		}
		call("/ifproxy/configuration/interfaceCreate.do", "{\"ifId\":\"" + ifId + "\",\"useYn\":true,\"sndClass\":\"java.awt.Point\","
				+ "\"rcptClass\":\"java.lang.String\",\"ifClass\":\"renlanor.ifproxy.sapjco3.entity.FunctionDefinition\",\"histrecCstdDcnt\":" + keepDays + "}");
		// Binds the interface to the new destination and to the STFC_CONNECTION function.
		call("/ifproxy/configuration/technicalPut.do", "{\"ifId\":\"" + ifId + "\",\"sapjcoId\":\"" + sapjcoId + "\",\"sapjcoRfcFuncnm\":\"STFC_CONNECTION\"}");
		// Takes the shapes that the migration endpoint proposes and replaces only the two mappings
		// before saving. The send mapping routes x to REQUTEXT, and the receive mapping routes
		// ECHOTEXT to the root of the result.
		ObjectNode migration = (ObjectNode) callJson("/ifproxy/configuration/migrateSearch.do", "{\"ifId\":\"" + ifId + "\"}");
		migration.set("sndRsSetupDat", JSON.readTree("{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"x\",\"toPath\":\"REQUTEXT\",\"children\":[]}]}"));
		migration.set("rcptRsSetupDat", JSON.readTree("{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"ECHOTEXT\",\"toPath\":\"\",\"children\":[]}]}"));
		call("/ifproxy/configuration/migrateSave.do", migration.toString());
		return ifId;
	}

	String history(String url, String ifId, String filters) throws Exception {
		long now = System.currentTimeMillis();
		// Searches a window from one hour before now to now, in epoch milliseconds. The filters
		// are spliced into the JSON body as-is, so they must be empty or start with a comma, as in
		// ",\"execLvlCd\":\"Development\"".
		return call(url, "{\"ifId\":\"" + ifId + "\",\"execStDttm\":\"" + (now - 3600000) + "\",\"execCmpldDttm\":\"" + now + "\"" + filters + "}");
	}

	@Test
	void configAndTemplateOnBothUrlSets() throws Exception {
		// With no request data, both URL sets report Test as the execution level.
		assertEquals("{\"execLvlCd\":\"Test\"}", call("/ifproxy/execution/executionConfig.do", "{}"));
		assertEquals("{\"execLvlCd\":\"Test\"}", call("/renlanor-ifproxy/execution/config", "{}"));
		String ifId = echoInterface("EXT", 7);
		// The template lists the fields of the send class, x and y, each with an empty string.
		assertEquals("{\"x\":\"\",\"y\":\"\"}", call("/ifproxy/execution/executionTemplate.do", "{\"ifId\":\"" + ifId + "\"}"));
		assertEquals("{\"x\":\"\",\"y\":\"\"}", call("/renlanor-ifproxy/execution/template", "{\"ifId\":\"" + ifId + "\"}"));
	}

	@Test
	void executedListedWithEachFilterAndReadOnBothUrlSets() throws Exception {
		String ifId = echoInterface("EXH", 7);
		// Each execute call returns the execution id, which the assertions below look for in the
		// search results. Development sends x=5 and Test sends x=7, so every filter below matches
		// exactly one of the two runs.
		String development = call("/ifproxy/execution/execute.do", "{\"ifId\":\"" + ifId + "\",\"execLvlCd\":\"Development\",\"serializedData\":\"{\\\"x\\\":5,\\\"y\\\":6}\"}");
		String test = call("/renlanor-ifproxy/execution/execute", "{\"ifId\":\"" + ifId + "\",\"execLvlCd\":\"Test\",\"serializedData\":\"{\\\"x\\\":7,\\\"y\\\":6}\"}");

		// Both runs fall inside the one-hour window.
		assertEquals(2, JSON.readTree(history("/ifproxy/execution/execution.do", ifId, "")).size());
		String byLevel = history("/renlanor-ifproxy/execution/executions", ifId, ",\"execLvlCd\":\"Development\"");
		assertTrue(byLevel.contains(development) && !byLevel.contains(test));
		// Only the run started through the "renlanor-ifproxy" URL is expected to match this
		// controller class and method.
		String byCaller = history("/ifproxy/execution/execution.do", ifId, ",\"callClass\":\"ExecutionRestController\",\"callMeth\":\"execute\"");
		assertTrue(byCaller.contains(test) && !byCaller.contains(development));
		// Filters on the mapped send data, where x=5 has become REQUTEXT 5.
		String bySent = history("/ifproxy/execution/execution.do", ifId, ",\"sndDat\":\"{\\\"REQUTEXT\\\":5}\"");
		assertTrue(bySent.contains(development) && !bySent.contains(test));
		// The received-data filter is a fragment of the raw reply, with ECHOTEXT "7" from the Test
		// run.
		String byReceived = history("/renlanor-ifproxy/execution/executions", ifId, ",\"rcptOrigDat\":\"\\\"ECHOTEXT\\\":\\\"7\\\"\"");
		assertTrue(byReceived.contains(test) && !byReceived.contains(development));

		JsonNode one = callJson("/ifproxy/execution/executionSearch.do", "{\"ifExecHistrecUuid\":\"" + development + "\"}");
		// If the run failed, the assertion message shows its stored error info.
		assertTrue(one.get("execSts").asBoolean(), one.path("execErrInfo").asText());
		assertEquals("Development", one.get("execLvlCd").asText());
		assertEquals("{\"x\":5,\"y\":6}", one.get("execInpDat").asText());
		// ECHOTEXT echoes REQUTEXT, and the receive mapping puts it at the root, so the output is
		// the JSON string "5".
		assertEquals("\"5\"", one.get("execOutpDat").asText());
		assertEquals("{\"REQUTEXT\":7}", callJson("/renlanor-ifproxy/execution/id", "{\"ifExecHistrecUuid\":\"" + test + "\"}").get("sndDat").asText());
	}

	@Test
	void callerInTheSameProgramRunsTheInterfaceItNames() throws Exception {
		String ifId = echoInterface("EXJ", 7);
		// This call names a level and returns the echoed x as text, 12 becoming "12".
		assertEquals("12", executeService.execute(ifId, Map.of("x", 12, "y", 0), String.class, ExecutionLevel.Development));
		String executionId = "EXJ-RUN-" + UUID.randomUUID();
		// This overload takes the execution id from the caller and no level; the stored run is
		// then found by that id.
		assertEquals("3", executeService.execute(executionId, ifId, Map.of("x", 3, "y", 0), String.class));
		assertEquals(ifId, callJson("/ifproxy/execution/executionSearch.do", "{\"ifExecHistrecUuid\":\"" + executionId + "\"}").get("ifId").asText());
	}

	@Test
	void cleanTaskDeletesOldExecutionsPerInterfaceAndSkipsNegativeKeepPeriods() throws Exception {
		// One interface keeps history for -1 days, which the clean task must skip, and the other
		// keeps it for 0 days.
		String keptForever = echoInterface("CLEAN_A", -1), keptNoDay = echoInterface("CLEAN_B", 0);
		String old = "CLEAN-" + UUID.randomUUID(), kept = "CLEAN-" + UUID.randomUUID();
		executeService.execute(old, keptNoDay, Map.of("x", 1, "y", 0), String.class);
		executeService.execute(kept, keptForever, Map.of("x", 1, "y", 0), String.class);

		ApplicationContext internalContext = (ApplicationContext) ReflectionTestUtils.getField(configuration, "internalContext");
		// The task is run once, right away, with the persisters taken from the internal context.
		new ExecutionCleanTask(internalContext.getBean(ExecutionPersister.class), internalContext.getBean(InterfaceDefinitionPersister.class)).run();

		assertNull(internalContext.getBean(ExecutionPersister.class).retrieve(old));
		assertNotNull(internalContext.getBean(ExecutionPersister.class).retrieve(kept));
	}

	@Test
	void cleanTaskTimerEndsWithItsContext() throws Exception {
		// Threads alive before the second context starts, so the new ones can be told apart.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// The second application gets a random port and its own in-memory database name, apart
		// from the one the test context uses.
		ConfigurableApplicationContext other = new SpringApplicationBuilder(IFProxyApplication.class).run("--server.port=0",
				"--spring.datasource.url=jdbc:h2:mem:ifproxy-timer;DB_CLOSE_DELAY=-1", "--renlanor.attachment.folder=target/test-attachments");
		// A java.util.Timer thread is named "Timer-" plus a number by default, which is how the
		// new timer is found.
		List<Thread> timers = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && !before.contains(t))
				.collect(Collectors.toList());
		other.close();
		// Exactly one new timer thread must have started, and after the close it must end within
		// ten seconds.
		assertEquals(1, timers.size());
		timers.get(0).join(10000);
		assertFalse(timers.get(0).isAlive());
	}

	@Test
	void storedExecutionKeepsItsCallerAndEqualsACopy() throws Exception {
		String ifId = echoInterface("EXC", 7);
		String id = call("/renlanor-ifproxy/execution/execute", "{\"ifId\":\"" + ifId + "\",\"execLvlCd\":\"Test\",\"serializedData\":\"{\\\"x\\\":1,\\\"y\\\":2}\"}");
		ApplicationContext internalContext = (ApplicationContext) ReflectionTestUtils.getField(configuration, "internalContext");
		ExecutionDetail stored = internalContext.getBean(ExecutionPersister.class).retrieve(id);
		assertEquals("execute", stored.getCallMeth());
		// The stored caller comes from the REST controller that handled the execute URL.
		assertTrue(stored.getCallClass().endsWith("ExecutionRestController"));

		// Converts the stored run into an entity and back. The caller must survive, and two
		// conversions of the same entity must be equal.
		ExecutionEntity entity = new ExecutionEntity();
		entity.from((Execution) stored, new JsonNormalizeProvider());
		ExecutionDetail loaded = entity.toDetail(new JsonNormalizeProvider());
		assertEquals(stored.getCallClass(), loaded.getCallClass());
		assertEquals("execute", loaded.getCallMeth());
		assertEquals(loaded, entity.toDetail(new JsonNormalizeProvider()));
	}

	@Test
	void emptySerializedDataRunsWithoutAValue() throws Exception {
		String ifId = echoInterface("EXE", 7);
		// An empty serializedData must still run, and it sends REQUTEXT as an empty string.
		String id = call("/ifproxy/execution/execute.do", "{\"ifId\":\"" + ifId + "\",\"execLvlCd\":\"Test\",\"serializedData\":\"\"}");
		JsonNode one = callJson("/ifproxy/execution/executionSearch.do", "{\"ifExecHistrecUuid\":\"" + id + "\"}");
		assertTrue(one.get("execSts").asBoolean(), one.path("execErrInfo").asText());
		assertEquals("{\"REQUTEXT\":\"\"}", one.get("sndDat").asText());
	}
}
