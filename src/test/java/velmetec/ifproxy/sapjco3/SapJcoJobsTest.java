/*
 * Drives the sapjco3 jobs over both URL sets against an in-process function backend: destinations
 * with per-level connection properties, interfaces bound to a function, mappings and execution.
 * Most tests build a destination whose Test properties set host, client 100 and system S4D, then
 * create an interface on a function through echoInterface or directly. They run it with execute,
 * which returns the stored history record. Expected answers are built from those connection values
 * and from the input text, so changing either breaks the string assertions. One test also checks
 * the JSON element helpers used by the mappings.
 */
package velmetec.ifproxy.sapjco3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.json.JsonNormalizeProvider;
import renlanor.ifproxy.core.util.NormalizedElementUtil;
import renlanor.ifproxy.sapjco3.persist.entity.DestinationPropertiesEntity;
import renlanor.ifproxy.web.ExecuteService;
import velmetec.IFProxyTestSupport;

/**
 * The SAP JCo3 jobs on both URL sets against the JCo replacement and its SAP stand-in (in process,
 * functions from jco-functions.properties): destinations and their connection properties, an
 * interface on a function, its execution.
 */
class SapJcoJobsTest extends IFProxyTestSupport {

	/**
	 * Interface class name used as ifClass, which selects the function definition type.
	 */
	static final String FUNCTION = "renlanor.ifproxy.sapjco3.entity.FunctionDefinition";
	/**
	 * Base of the first URL set, joined with names such as destinationCreate.do.
	 */
	static final String R = "/ifproxy/sapjco3-destination/";
	/**
	 * Base of the second URL set, joined with paths such as new/destination.
	 */
	static final String V = "/renlanor-ifproxy/sapjco3-destination/";

	@Autowired
	@Qualifier("ifProxy-ExecuteService")
	ExecuteService executeService;

	/**
	 * Prefix plus 8 random UUID characters, so each run uses new destinations and interfaces.
	 */
	static String id(String prefix) {
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	/**
	 * attributes is inserted without quoting, so it must already be JSON object text.
	 */
	void saveProperties(String url, String sapjcoId, String level, String attributes) throws Exception {
		call(url, "{\"sapjcoId\":\"" + sapjcoId + "\",\"sapjcoExecLvlCd\":\"" + level + "\",\"sapjcoAttrDat\":" + attributes + "}");
	}

	String destination(String host) throws Exception {
		String sapjcoId = id("ERP");
		call(R + "destinationCreate.do", "{\"sapjcoId\":\"" + sapjcoId + "\",\"sapjcoExpln\":\"erp\"}");
		// The echo answer quotes system S4D, client 100 and the host saved here.
		saveProperties(R + "destinationPropertiesSave.do", sapjcoId, "Test", "{\"jco.client.ashost\":\"" + host + "\",\"jco.client.client\":\"100\",\"jco.client.sysid\":\"S4D\"}");
		return sapjcoId;
	}

	void saveMigration(String searchUrl, String saveUrl, String ifId, String snd, String rcpt) throws Exception {
		// Same read-modify-write as in the CXF tests: only the two setup fields are replaced
		// before saving.
		ObjectNode migration = (ObjectNode) callJson(searchUrl, "{\"ifId\":\"" + ifId + "\"}");
		migration.set("sndRsSetupDat", JSON.readTree(snd));
		migration.set("rcptRsSetupDat", JSON.readTree(rcpt));
		call(saveUrl, migration.toString());
	}

	JsonNode execute(String ifId, String level, String data) throws Exception {
		// Serializing data as a JSON string escapes its quotes, so it can sit inside
		// serializedData.
		String executionId = call("/ifproxy/execution/execute.do", "{\"ifId\":\"" + ifId + "\",\"execLvlCd\":\"" + level + "\",\"serializedData\":"
				+ JSON.writeValueAsString(data) + "}");
		return callJson("/ifproxy/execution/executionSearch.do", "{\"ifExecHistrecUuid\":\"" + executionId + "\"}");
	}

	/** An interface on STFC_CONNECTION through the renlanor configuration URLs: text in, RESPTEXT back. */
	String echoInterface(String sapjcoId) throws Exception {
		// Send maps text to REQUTEXT; receive keeps only RESPTEXT, so execOutpDat is that text
		// quoted.
		String ifId = id("SAP_ECHO");
		call("/ifproxy/configuration/interfaceCreate.do", "{\"ifId\":\"" + ifId + "\",\"useYn\":true,\"sndClass\":\"java.lang.String\","
				+ "\"rcptClass\":\"java.lang.String\",\"ifClass\":\"" + FUNCTION + "\",\"histrecCstdDcnt\":7}");
		call("/ifproxy/configuration/technicalPut.do", "{\"ifId\":\"" + ifId + "\",\"sapjcoId\":\"" + sapjcoId + "\",\"sapjcoRfcFuncnm\":\"STFC_CONNECTION\"}");
		saveMigration("/ifproxy/configuration/migrateSearch.do", "/ifproxy/configuration/migrateSave.do", ifId,
				"{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"text\",\"toPath\":\"REQUTEXT\",\"children\":[]}]}",
				"{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"RESPTEXT\",\"toPath\":\"\",\"children\":[]}]}");
		return ifId;
	}

	@Test
	void destinationsAndTheirPropertiesOnBothUrlSets() throws Exception {
		// Both ids share the plant prefix, e.g. PLANT-1a2b3c4d-1 and PLANT-1a2b3c4d-2.
		String plant = id("PLANT"), one = plant + "-1", two = plant + "-2";
		call(R + "destinationCreate.do", "{\"sapjcoId\":\"" + one + "\",\"sapjcoExpln\":\"plant one\"}");
		call(V + "new/destination", "{\"sapjcoId\":\"" + two + "\",\"sapjcoExpln\":\"plant two\"}");
		// A second create with an existing id is refused.
		assertThrows(Exception.class, () -> call(V + "new/destination", "{\"sapjcoId\":\"" + one + "\"}"));

		// Searching by the prefix finds both destinations.
		assertEquals(2, callJson(R + "destination.do", "{\"sapjcoId\":\"" + plant + "\"}").size());
		// substring(6) drops "PLANT-" and leaves the 8 random characters plus "-2", which only the
		// second id contains.
		JsonNode byKeyword = callJson(V + "destination", "{\"sapjcoId\":\"" + two.substring(6) + "\"}");
		assertEquals(1, byKeyword.size());
		assertEquals("plant two", byKeyword.get(0).get("sapjcoExpln").asText());

		call(R + "destinationUpdate.do", "{\"sapjcoId\":\"" + one + "\",\"sapjcoExpln\":\"plant one north\"}");
		call(V + "save/destination", "{\"sapjcoId\":\"" + two + "\",\"sapjcoExpln\":\"plant two south\"}");
		assertEquals("plant one north", callJson(V + "destination/name", "{\"sapjcoId\":\"" + one + "\"}").get("sapjcoExpln").asText());
		assertEquals("plant two south", callJson(R + "destinationSearch.do", "{\"sapjcoId\":\"" + two + "\"}").get("sapjcoExpln").asText());

		// a level without stored properties shows the defaults from the settings
		String defaults = "{\"jco.client.ashost\":\"127.0.0.1\",\"jco.client.sysnr\":\"00\",\"jco.client.client\":\"100\",\"jco.client.lang\":\"EN\"}";
		// Staging has no stored properties, so the defaults come back.
		assertEquals(JSON.readTree(defaults), callJson(R + "destinationProperties.do", "{\"sapjcoId\":\"" + one + "\",\"sapjcoExecLvlCd\":\"Staging\"}"));
		// stored per level; a password with "=", "," and "}" reads back unchanged
		String test = "{\"jco.client.ashost\":\"10.1.1.1\",\"jco.client.passwd\":\"a=b, c}d\"}";
		// The password contains "=", "," and "}", which must not split or end the stored value.
		saveProperties(R + "destinationPropertiesSave.do", one, "Test", test);
		saveProperties(V + "save/destination/properties", one, "Production", "{\"jco.client.mshost\":\"ms.local\"}");
		// A second save on the same level replaces the first; the raw reply is exactly the latest
		// JSON.
		saveProperties(V + "save/destination/properties", one, "Production", "{\"jco.client.mshost\":\"ms2.local\"}");
		assertEquals(JSON.readTree(test), callJson(V + "destination/properties", "{\"sapjcoId\":\"" + one + "\",\"sapjcoExecLvlCd\":\"Test\"}"));
		assertEquals("{\"jco.client.mshost\":\"ms2.local\"}", call(R + "destinationProperties.do", "{\"sapjcoId\":\"" + one + "\",\"sapjcoExecLvlCd\":\"Production\"}"));

		// delete takes the properties along: a destination of the same name starts from the defaults
		call(R + "destinationDelete.do", "{\"sapjcoId\":\"" + one + "\"}");
		call(V + "delete/destination", "{\"sapjcoId\":\"" + two + "\"}");
		assertThrows(Exception.class, () -> call(R + "destinationSearch.do", "{\"sapjcoId\":\"" + one + "\"}"));
		assertEquals("[]", call(V + "destination", "{\"sapjcoId\":\"" + two + "\"}"));
		call(R + "destinationCreate.do", "{\"sapjcoId\":\"" + one + "\"}");
		// The recreated id reads the defaults, so no properties are left over from the deleted
		// destination.
		assertEquals(JSON.readTree(defaults), callJson(V + "destination/properties", "{\"sapjcoId\":\"" + one + "\",\"sapjcoExecLvlCd\":\"Test\"}"));
	}

	@Test
	void interfaceOnAFunctionDefinedAndExecutedOnBothUrlSets() throws Exception {
		String sapjcoId = destination("127.0.0.1");

		// STFC_CONNECTION through the renlanor URL set
		String echo = echoInterface(sapjcoId);
		assertEquals("STFC_CONNECTION", callJson("/ifproxy/configuration/technicalGet.do", "{\"ifId\":\"" + echo + "\"}").get("sapjcoRfcFuncnm").asText());
		JsonNode migration = callJson("/ifproxy/configuration/migrateSearch.do", "{\"ifId\":\"" + echo + "\"}");
		// The send shape lists REQUTEXT as path ".REQUTEXT"; the receive shape has ECHOTEXT and
		// RESPTEXT.
		assertEquals(".REQUTEXT", migration.get("sndMapgSubjDat").get("children").get(0).get("path").asText());
		assertEquals(2, migration.get("rcptShpDat").get("children").size());
		JsonNode execution = execute(echo, "Test", "{\"text\":\"hello ifproxy\"}");
		assertTrue(execution.get("execSts").asBoolean(), execution.path("execErrInfo").asText());
		assertEquals("{\"REQUTEXT\":\"hello ifproxy\"}", execution.get("sndDat").asText());
		// The answer quotes the Test properties, the destination and level, then the input length
		// and its reverse: "hello ifproxy" has 13 characters.
		String answer = "system S4D client 100 on 127.0.0.1 for " + sapjcoId + "::Test: 13 chars, reversed yxorpfi olleh";
		assertEquals("{\"ECHOTEXT\":\"hello ifproxy\",\"RESPTEXT\":\"" + answer + "\"}", execution.get("rcptDat").asText());
		assertEquals("\"" + answer + "\"", execution.get("execOutpDat").asText());

		// changed connection properties count at the next call
		saveProperties(V + "save/destination/properties", sapjcoId, "Test", "{\"jco.client.ashost\":\"10.0.0.9\",\"jco.client.client\":\"300\",\"jco.client.sysid\":\"Q4D\"}");
		// Properties saved after the first call take effect on the next call, without restarting
		// anything.
		assertTrue(execute(echo, "Test", "{\"text\":\"x\"}").get("rcptDat").asText().contains("system Q4D client 300 on 10.0.0.9"));

		// Z_SPLIT_TEXT (structure import, table) through the velmetec URL set
		String split = id("SAP_SPLIT");
		call("/renlanor-ifproxy/configuration/new/interface", "{\"ifId\":\"" + split + "\",\"useYn\":true,\"sndClass\":\"java.lang.String\","
				+ "\"rcptClass\":\"java.lang.String\",\"ifClass\":\"" + FUNCTION + "\",\"histrecCstdDcnt\":7}");
		// Binds through the definition-type URL of the second URL set to Z_SPLIT_TEXT.
		call("/renlanor-ifproxy/configuration/save/definition-type", "{\"interfaceDefinitionId\":\"" + split + "\",\"ifId\":\"" + split
				+ "\",\"sapjcoId\":\"" + sapjcoId + "\",\"sapjcoRfcFuncnm\":\"Z_SPLIT_TEXT\"}");
		String imports = callJson("/renlanor-ifproxy/configuration/migration/cnt", "{\"ifId\":\"" + split + "\"}").get("sndMapgSubjDat").toString();
		// The imports include the structure field OPTIONS.MIN_LENGTH and the WORDS table, marked
		// plural.
		assertTrue(imports.contains("\"path\":\".OPTIONS.MIN_LENGTH\"") && imports.contains("\"plural\":true,\"routable\":true,\"displayName\":\"WORDS\""));
		saveMigration("/renlanor-ifproxy/configuration/migration/cnt", "/renlanor-ifproxy/configuration/save/migrations", split,
				"{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"text\",\"toPath\":\"TEXT\",\"children\":[]},"
						+ "{\"fromPath\":\"sep\",\"toPath\":\"SEPARATOR\",\"children\":[]},{\"fromPath\":\"opts\",\"toPath\":\"OPTIONS\",\"children\":["
						+ "{\"fromPath\":\"upper\",\"toPath\":\"UPPERCASE\",\"children\":[]},{\"fromPath\":\"min\",\"toPath\":\"MIN_LENGTH\",\"children\":[]}]}]}",
				"{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"LONGEST\",\"toPath\":\"\",\"children\":[]}]}");
		// Splitting "the quick brown fox jumps" on spaces with minimum length 4 keeps quick, brown
		// and jumps. A non-empty upper flag upper-cases them.
		String executionId = call("/renlanor-ifproxy/execution/execute", "{\"ifId\":\"" + split + "\",\"execLvlCd\":\"Test\",\"serializedData\":"
				+ JSON.writeValueAsString("{\"text\":\"the quick brown fox jumps\",\"sep\":\" \",\"opts\":{\"upper\":\"X\",\"min\":4}}") + "}");
		execution = callJson("/renlanor-ifproxy/execution/id", "{\"ifExecHistrecUuid\":\"" + executionId + "\"}");
		assertTrue(execution.get("execSts").asBoolean(), execution.path("execErrInfo").asText());
		// Three words of 5 give total 15, returned as zero-padded text; LONGEST is QUICK, the
		// first of the equal lengths.
		assertEquals("{\"WORD_COUNT\":3,\"LONGEST\":\"QUICK\",\"TOTAL_LENGTH\":\"000015\",\"WORDS\":[{\"POS\":1,\"WORD\":\"QUICK\",\"LENGTH\":5},"
				+ "{\"POS\":2,\"WORD\":\"BROWN\",\"LENGTH\":5},{\"POS\":3,\"WORD\":\"JUMPS\",\"LENGTH\":5}]}", execution.get("rcptDat").asText());

		// a caller in the same program
		String callerId = id("SAP_CALL");
		// "a,ccc,bb" split on "," with minimum 2 keeps ccc and bb, so WORD_COUNT is 2 and LONGEST
		// is "ccc"; with no upper flag the case is kept.
		assertEquals("ccc", executeService.execute(callerId, split, Map.of("text", "a,ccc,bb", "sep", ",", "opts", Map.of("min", 2)), String.class));
		assertTrue(callJson("/renlanor-ifproxy/execution/id", "{\"ifExecHistrecUuid\":\"" + callerId + "\"}").get("rcptDat").asText().startsWith("{\"WORD_COUNT\":2,"));

		// reset: without a migration the execution is refused; a reset save builds it again from the function
		call("/ifproxy/configuration/migrateReset.do", "{\"ifId\":\"" + echo + "\"}");
		// After the reset removes the migration, the in-process execution must throw.
		assertThrows(Exception.class, () -> executeService.execute(echo, Map.of("text", "x"), String.class));
		// A save with reset true rebuilds the send shape equal to the one read before.
		call("/ifproxy/configuration/interfaceSave.do", "{\"ifId\":\"" + echo + "\",\"useYn\":true,\"sndClass\":\"java.lang.String\","
				+ "\"rcptClass\":\"java.lang.String\",\"ifClass\":\"" + FUNCTION + "\",\"histrecCstdDcnt\":7,\"reset\":true}");
		assertEquals(migration.get("sndMapgSubjDat"), callJson("/ifproxy/configuration/migrateSearch.do", "{\"ifId\":\"" + echo + "\"}").get("sndMapgSubjDat"));
	}

	@Test
	void valuesReachTheFunctionAsSent() throws Exception {
		String sum = id("SAP_SUM");
		call("/ifproxy/configuration/interfaceCreate.do", "{\"ifId\":\"" + sum + "\",\"useYn\":true,\"sndClass\":\"java.lang.String\","
				+ "\"rcptClass\":\"java.lang.String\",\"ifClass\":\"" + FUNCTION + "\",\"histrecCstdDcnt\":7}");
		// The destination is created inline and bound to Z_SUM_AMOUNTS.
		call("/ifproxy/configuration/technicalPut.do", "{\"ifId\":\"" + sum + "\",\"sapjcoId\":\"" + destination("127.0.0.1") + "\",\"sapjcoRfcFuncnm\":\"Z_SUM_AMOUNTS\"}");
		saveMigration("/ifproxy/configuration/migrateSearch.do", "/ifproxy/configuration/migrateSave.do", sum,
				"{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"amounts\",\"toPath\":\"AMOUNTS\",\"children\":["
						+ "{\"fromPath\":\"value\",\"toPath\":\"VALUE\",\"children\":[]},{\"fromPath\":\"booked\",\"toPath\":\"BOOKED\",\"children\":[]}]},"
						+ "{\"fromPath\":\"tags\",\"toPath\":\"TAGS\",\"children\":["
						+ "{\"fromPath\":\"name\",\"toPath\":\"NAME\",\"children\":[]}]}]}",
				"{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"TOTAL\",\"toPath\":\"\",\"children\":[]}]}");

		// a FLOAT keeps its double value, a date in the text form the function's answers use reads
		// back, and an array that names no table of a function without imports is passed over
		String booked = new Gson().toJson(new GregorianCalendar(2026, Calendar.DECEMBER, 1).getTime()).replace("\"", "");
		// TOTAL is 0.1 + 2 = 2.1 over 2 rows, and 2 comes back as 2.0; tags is not in the answer.
		JsonNode execution = execute(sum, "Test", "{\"amounts\":[{\"value\":0.1,\"booked\":\"" + booked + "\"},{\"value\":2}],\"tags\":[{\"name\":\"x\"}]}");
		assertTrue(execution.get("execSts").asBoolean(), execution.path("execErrInfo").asText());
		assertEquals("{\"TOTAL\":2.1,\"ROWS\":2,\"LATEST\":\"" + booked + "\",\"AMOUNTS\":[{\"VALUE\":0.1,\"BOOKED\":\"" + booked + "\"},{\"VALUE\":2.0}]}",
				execution.get("rcptDat").asText());
	}

	@Test
	void propertiesInTheOldTextFormReadTheSameEachTime() {
		DestinationPropertiesEntity entity = new DestinationPropertiesEntity();
		// Properties stored in the old "{key=value, key=value}" text form must still parse.
		entity.setProperties("{jco.client.ashost=10.0.0.1, jco.client.client=100}");
		assertEquals("10.0.0.1", entity.getProps().getProperty("jco.client.ashost"));
		// Repeated reads must give equal results, and the stored text must stay as it was.
		assertEquals(entity.getProps(), entity.getProps());
		assertEquals("{jco.client.ashost=10.0.0.1, jco.client.client=100}", entity.getProperties());
	}

	@Test
	void failedCallsAreRecorded() throws Exception {
		String sapjcoId = destination("127.0.0.1");
		String echo = echoInterface(sapjcoId);

		// No properties are stored for Production, so the call fails with a message naming the
		// destination and level.
		JsonNode execution = execute(echo, "Production", "{\"text\":\"x\"}");
		assertFalse(execution.get("execSts").asBoolean());
		assertTrue(execution.get("execErrInfo").asText().contains("Destination Properties not exists [" + sapjcoId + ", Production]"));

		// A blank host makes the logon fail, and the failure is recorded with destination::level.
		saveProperties(R + "destinationPropertiesSave.do", sapjcoId, "Test", "{\"jco.client.ashost\":\" \"}");
		execution = execute(echo, "Test", "{\"text\":\"x\"}");
		assertFalse(execution.get("execSts").asBoolean());
		assertTrue(execution.get("execErrInfo").asText().contains("logon to " + sapjcoId + "::Test failed"));

		// a function name the repository does not hold
		saveProperties(R + "destinationPropertiesSave.do", sapjcoId, "Test", "{\"jco.client.ashost\":\"127.0.0.1\"}");
		// Changes only the function name; the test expects the sapjcoId already stored to stay.
		call("/ifproxy/configuration/technicalPut.do", "{\"ifId\":\"" + echo + "\",\"sapjcoRfcFuncnm\":\"Z_NOT_THERE\"}");
		execution = execute(echo, "Test", "{\"text\":\"x\"}");
		assertFalse(execution.get("execSts").asBoolean());
		// The lookup fails before any answer arrives, so rcptDat is null and the error names the
		// executor method.
		assertTrue(execution.get("rcptDat").isNull());
		assertTrue(execution.get("execErrInfo").asText().contains("FunctionExecutor.executeFunction"));
	}

	@Test
	void convertScriptsTakeTheSourceValue() throws Exception {
		String echo = echoInterface(destination("127.0.0.1"));
		// The send script prefixes "#" to the input; the receive script prefixes "@" to ECHOTEXT,
		// so "hi" becomes "#hi" and then "@#hi".
		saveMigration("/ifproxy/configuration/migrateSearch.do", "/ifproxy/configuration/migrateSave.do", echo,
				"{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"text\",\"toPath\":\"REQUTEXT\",\"convertScript\":\"'#' + value\",\"children\":[]}]}",
				"{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"ECHOTEXT\",\"toPath\":\"\",\"convertScript\":\"'@' + value\",\"children\":[]}]}");
		JsonNode execution = execute(echo, "Test", "{\"text\":\"hi\"}");
		assertTrue(execution.get("execSts").asBoolean(), execution.path("execErrInfo").asText());
		assertEquals("\"@#hi\"", execution.get("execOutpDat").asText());
	}

	@Test
	void tableMappedWithoutChildrenKeepsItsRows() throws Exception {
		String sapjcoId = destination("127.0.0.1"), split = id("SAP_ROWS");
		call("/ifproxy/configuration/interfaceCreate.do", "{\"ifId\":\"" + split + "\",\"useYn\":true,\"sndClass\":\"java.lang.String\","
				+ "\"rcptClass\":\"java.util.Map\",\"ifClass\":\"" + FUNCTION + "\",\"histrecCstdDcnt\":7}");
		call("/ifproxy/configuration/technicalPut.do", "{\"ifId\":\"" + split + "\",\"sapjcoId\":\"" + sapjcoId + "\",\"sapjcoRfcFuncnm\":\"Z_SPLIT_TEXT\"}");
		// WORDS is mapped without children, so each row is kept but copies no fields: "one two"
		// gives two empty objects.
		saveMigration("/ifproxy/configuration/migrateSearch.do", "/ifproxy/configuration/migrateSave.do", split,
				"{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"text\",\"toPath\":\"TEXT\",\"children\":[]},{\"fromPath\":\"sep\",\"toPath\":\"SEPARATOR\",\"children\":[]}]}",
				"{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[{\"fromPath\":\"WORDS\",\"toPath\":\"words\",\"children\":[]}]}");
		JsonNode execution = execute(split, "Test", "{\"text\":\"one two\",\"sep\":\" \"}");
		assertTrue(execution.get("execSts").asBoolean(), execution.path("execErrInfo").asText());
		assertEquals("{\"words\":[{},{}]}", execution.get("execOutpDat").asText());

		// a numeric path overwrites that row; a path through an absent key removes nothing
		JsonNormalizeProvider provider = new JsonNormalizeProvider();
		NormalizedElement<JsonElement> rows = provider.deserialize("[1,2,3]");
		// A numeric path addresses an array index: setting "1" replaces the second element, so
		// [1,2,3] becomes [1,5,3].
		rows.set("1", provider.deserialize("5"));
		assertEquals("[1,5,3]", rows.getSource().toString());
		NormalizedElement<JsonElement> row = provider.deserialize("{\"POS\":1}");
		// WORD is not in the row, so removing WORD.LENGTH leaves the row unchanged.
		NormalizedElementUtil.removeElementItem(row, "WORD.LENGTH");
		assertEquals("{\"POS\":1}", row.getSource().toString());
	}
}
