/*
 * Drives the RESTful jobs through the full application context against a local REST server that
 * RestStubServer starts once per class. Most tests use the helpers at the end: resource stores a
 * REST resource with an auth setup, restInterface creates an interface that posts to a path on it
 * using ATTR_DAT, and execute runs the interface and returns the stored history record. Tests that
 * change shared settings (socket timeout, the no-payload-log list) put them back in a finally
 * block, because the context is shared. The assertions expect the server to echo the path, the
 * query, the body, the auth kind and computed values from the body.
 */
package velmetec.ifproxy.restful;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.test.util.ReflectionTestUtils;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.RestfulIfProxyOptions;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.restful.entity.RestfulInput;
import renlanor.ifproxy.restful.entity.RestfulOutput;
import renlanor.ifproxy.restful.entity.definition.RestfulExecution;
import renlanor.ifproxy.web.ExecuteService;
import stubs.rest.RestStubServer;
import velmetec.IFProxyTestSupport;
import velmetec.config.IFProxyConfiguration;

/**
 * The RESTful jobs through the real application context, against the REST stand-in.
 */
class RestfulJobsTest extends IFProxyTestSupport {

	/**
	 * Interface class name used as ifClass for every RESTful interface created here.
	 */
	static final String RESTFUL = "renlanor.ifproxy.restful.entity.definition.RestfulDefinition";

	/** attrDat: path id 42, query lang=en, default JSON body {"qty":3}. */
	static final String ATTR_DAT = "{\"headers\":[{\"key\":\"X-Trace\",\"value\":\"t1\"}],\"parameters\":{\"path\":[{\"key\":\"id\",\"value\":\"42\"}],"
			+ "\"query\":[{\"key\":\"lang\",\"value\":\"en\"}],\"body\":{\"type\":\"raw\",\"contentType\":\"application/json\",\"data\":{\"raw\":{\"qty\":3}}}}}";

	/**
	 * Started in startStandIn and stopped after all tests. Its revokeTokens is used to force an
	 * OAuth renewal.
	 */
	static RestStubServer stub;

	/**
	 * Base URL of the local server; resources use it as restAddr, and /v2 is appended in the
	 * update test.
	 */
	static String base;

	@Autowired
	ApplicationContext context;

	/**
	 * Read by reflection to reach its internalContext field, which holds the RestfulIfProxyOptions
	 * bean.
	 */
	@Autowired
	IFProxyConfiguration configuration;

	@BeforeAll
	static void startStandIn() throws Exception {
		// Port 0 lets the server choose a free port, and getPort reports the one chosen.
		stub = RestStubServer.start(0);
		base = "http://127.0.0.1:" + stub.getPort();
	}

	@AfterAll
	static void stopStandIn() {
		stub.stop();
	}

	@Test
	void resourcesCreatedListedReadUpdatedDeleted() throws Exception {
		resource("RJT_RES_A", "{\"basicauth\":{\"keyData\":\"ifproxy\",\"valueData\":\"ifproxy-pw\"}}");
		resource("RJT_RES_B", "{\"noauth\":{}}");
		// Listing by restId "RJT_RES" matches both ids that share this prefix.
		assertEquals(2, callJson("/ifproxy/restful/resource.do", "{\"restId\":\"RJT_RES\"}").size());

		// The update replaces the address and changes the auth kind from basic to bearer.
		call("/ifproxy/restful/resourceUpdate.do", json(map("restId", "RJT_RES_A", "restExpln", "moved", "restAddr", base + "/v2",
				"authSetupDat", "{\"bearertoken\":{\"valueData\":\"static-bearer-token\"}}")));
		JsonNode read = callJson("/ifproxy/restful/resourceSearch.do", "{\"restId\":\"RJT_RES_A\"}");
		assertEquals(base + "/v2", read.get("restAddr").asText());
		assertTrue(read.get("authSetupDat").asText().contains("bearertoken"));

		call("/ifproxy/restful/resourceDelete.do", "{\"restId\":\"RJT_RES_B\"}");
		// After deleting B, only A still matches the prefix.
		assertEquals(1, callJson("/ifproxy/restful/resource.do", "{\"restId\":\"RJT_RES\"}").size());
	}

	@Test
	void interfacesCreatedListedReadUpdatedDeleted() throws Exception {
		resource("RJT_IF_RES", "{\"noauth\":{}}");
		restInterface("RJT_IF_1", "RJT_IF_RES", "/public/orders/{id}");
		// The keyword uses lower case "rjt_if_1" yet must find RJT_IF_1, so the test expects a
		// case-insensitive match.
		assertEquals(1, callJson("/ifproxy/restful/interface.do", json(map("type", RESTFUL, "keyword", "{\"ifId\":\"rjt_if_1\"}"))).size());
		JsonNode read = callJson("/ifproxy/restful/interfaceGet.do", "{\"id\":\"RJT_IF_1\"}");
		assertEquals("/public/orders/{id}", read.get("attrAddrDtl").asText());
		String attrId = read.get("attrId").asText();

		// saved with the create fields alone: the RESTful part stays on the interface, under its attrId
		Map<String, Object> update = interfaceFields("RJT_IF_1", "RJT_IF_RES", "/public/items/{id}");
		// Only the create fields plus a new method are sent; attrId is not, and the stored attrId
		// must still come back unchanged.
		update.put("attrReqMeth", "put");
		call("/ifproxy/restful/interfaceSave.do", json(update));
		JsonNode technical = callJson("/ifproxy/restful/technicalGet.do", "{\"id\":\"RJT_IF_1\"}");
		assertEquals("/public/items/{id}", technical.get("attrAddrDtl").asText());
		assertEquals(attrId, technical.get("attrId").asText());
		assertEquals("RJT_IF_1", technical.get("ifId").asText());

		// only a save with reset stores the migration definition
		assertThrows(Exception.class, () -> call("/ifproxy/configuration/migrateReset.do", "{\"ifId\":\"RJT_IF_1\"}"));
		update.put("reset", true);
		call("/ifproxy/restful/interfaceSave.do", json(update));
		call("/ifproxy/configuration/migrateReset.do", "{\"ifId\":\"RJT_IF_1\"}");

		call("/ifproxy/restful/interfaceDelete.do", "{\"id\":\"RJT_IF_1\"}");
		// Reading a deleted interface's technical part gives an empty body rather than an error.
		assertEquals("", call("/ifproxy/restful/technicalGet.do", "{\"id\":\"RJT_IF_1\"}"));
	}

	@Test
	void interfaceWithoutRestfulPartReadsAsItsGenericFields() throws Exception {
		// Created on the generic configuration URL, so no RESTful part exists; the read returns
		// the generic fields without attrId.
		call("/ifproxy/configuration/interfaceCreate.do", "{\"ifId\":\"RJT_CFG_ONLY\",\"useYn\":true,\"ifClass\":\"" + RESTFUL + "\",\"histrecCstdDcnt\":7}");
		JsonNode read = callJson("/ifproxy/restful/interfaceGet.do", "{\"id\":\"RJT_CFG_ONLY\"}");
		assertEquals("RJT_CFG_ONLY", read.get("ifId").asText());
		assertFalse(read.has("attrId"));
	}

	@Test
	void migrationDefinitionSearchedSavedResetOnBothUrlSets() throws Exception {
		resource("RJT_MIG_RES", "{\"noauth\":{}}");
		restInterface("RJT_MIG", "RJT_MIG_RES", "/public/x");
		JsonNode found = callJson("/ifproxy/configuration/migrateSearch.do", "{\"ifId\":\"RJT_MIG\"}");
		// The send shape of a RESTful interface is rooted at a node displayed as "Argument".
		assertEquals("Argument", found.get("sndShpDat").get("displayName").asText());

		// Converts to a map that preserves the order of every field from the search, so saving it
		// back changes only sndRsSetupDat.
		Map<String, Object> saved = JSON.convertValue(found, LinkedHashMap.class);
		// Saved on one URL set and read on the other, with toPath changed from b to c, to show
		// that the two sets share storage.
		saved.put("sndRsSetupDat", map("fromPath", "a", "toPath", "b", "children", List.of()));
		call("/ifproxy/configuration/migrateSave.do", json(saved));
		assertEquals("b", callJson("/renlanor-ifproxy/configuration/migration/cnt", "{\"ifId\":\"RJT_MIG\"}").get("sndRsSetupDat").get("toPath").asText());
		saved.put("sndRsSetupDat", map("fromPath", "a", "toPath", "c", "children", List.of()));
		call("/renlanor-ifproxy/configuration/save/migrations", json(saved));
		assertEquals("c", callJson("/ifproxy/configuration/migrateSearch.do", "{\"ifId\":\"RJT_MIG\"}").get("sndRsSetupDat").get("toPath").asText());

		call("/ifproxy/configuration/migrateReset.do", "{\"ifId\":\"RJT_MIG\"}");
		// Reset clears the saved send mapping to JSON null.
		assertTrue(callJson("/ifproxy/configuration/migrateSearch.do", "{\"ifId\":\"RJT_MIG\"}").get("sndRsSetupDat").isNull());
		call("/renlanor-ifproxy/configuration/save/migrations", json(saved));
		call("/renlanor-ifproxy/configuration/delete/migrations", "{\"ifId\":\"RJT_MIG\"}");
		// After the migrations are deleted, a reset finds nothing and throws.
		assertThrows(Exception.class, () -> call("/ifproxy/configuration/migrateReset.do", "{\"ifId\":\"RJT_MIG\"}"));
	}

	@Test
	void oauthTokenReturnsTheIssuedToken() throws Exception {
		// The client-credential request goes to the local token URL; the parsed token body must
		// carry access_token.
		JsonNode output = callJson("/ifproxy/restful/oauthToken.do", json(map("accessTokenUrl", base + "/oauth/token",
				"clientId", "ifproxy-client", "clientSecret", "ifproxy-secret", "scope", "read")));
		assertTrue(output.get("success").asBoolean());
		assertTrue(output.get("jsonType").asBoolean());
		String token = output.get("bodyAsMap").get("access_token").asText();
		// Calls the server directly with the issued token; its answer names the oauth2 kind, which
		// shows the token is accepted.
		HttpResponse<String> echo = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base + "/api/check"))
				.header("Authorization", "Bearer " + token).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, echo.statusCode());
		assertTrue(echo.body().contains("\"oauth2\""));
	}

	@Test
	void executeSendsEachAuthKindAndRecordsTheExecution() throws Exception {
		String oauth = json(map("oauth2", map("accessTokenUrl", base + "/oauth/token", "clientId", "ifproxy-client", "clientSecret", "ifproxy-secret")));
		// Each row holds the auth setup JSON, the path (public for noauth, protected otherwise)
		// and the auth kind the server must report.
		String[][] kinds = {
				{ "{\"noauth\":{}}", "/public/orders/{id}", "none" },
				{ "{\"apikey\":{\"keyData\":\"X-API-KEY\",\"valueData\":\"ifproxy-api-key\",\"keyTo\":\"header\"}}", "/api/orders/{id}", "apikey-header" },
				{ "{\"apikey\":{\"keyData\":\"api_key\",\"valueData\":\"ifproxy-api-key\",\"keyTo\":\"query\"}}", "/api/orders/{id}", "apikey-query" },
				{ "{\"basicauth\":{\"keyData\":\"ifproxy\",\"valueData\":\"ifproxy-pw\"}}", "/api/orders/{id}", "basic" },
				{ "{\"bearertoken\":{\"valueData\":\"static-bearer-token\"}}", "/api/orders/{id}", "bearer" },
				{ oauth, "/api/orders/{id}", "oauth2" } };
		// Index i keeps each resource and interface id distinct, e.g. RJT_EXEC_RES_3 and
		// RJT_EXEC_3 for basic auth.
		for (int i = 0; i < kinds.length; i++) {
			resource("RJT_EXEC_RES_" + i, kinds[i][0]);
			restInterface("RJT_EXEC_" + i, "RJT_EXEC_RES_" + i, kinds[i][1]);
			JsonNode record = execute("RJT_EXEC_" + i, "{\"items\":[{\"qty\":2,\"price\":12.5}],\"note\":\"hi\"}");
			assertTrue(record.get("execSts").asBoolean(), kinds[i][2]);
			assertEquals("{\"items\":[{\"qty\":2,\"price\":12.5}],\"note\":\"hi\"}", record.get("execInpDat").asText());
			// The request URL gets path id 42 and query lang=en from ATTR_DAT.
			assertTrue(record.get("sndDat").asText().contains("/orders/42?lang=en"));
			// Output records the response status as "STATUS CODE":"OK".
			assertTrue(record.get("execOutpDat").asText().contains("\"STATUS CODE\":\"OK\""));
			JsonNode received = JSON.readTree(record.get("rcptDat").asText());
			assertEquals(kinds[i][2], received.get("auth").get("kind").asText());
			assertEquals("HI", received.get("computed").get("upper").get("note").asText());
			// The server sums the numbers in the body: qty 2 + price 12.5 = 14.5.
			assertEquals(14.5, received.get("computed").get("sum").asDouble());
		}
	}

	@Test
	void revokedOAuthTokenIsRenewedOnceAndRejectedCredentialsAreRecorded() throws Exception {
		resource("RJT_OAUTH_RES", json(map("oauth2", map("accessTokenUrl", base + "/oauth/token", "clientId", "ifproxy-client",
				"clientSecret", "ifproxy-secret", "clientAuthentication", "body"))));
		restInterface("RJT_OAUTH", "RJT_OAUTH_RES", "/api/orders/{id}");
		String firstSent = execute("RJT_OAUTH", "{\"n\":1}").get("sndDat").asText();
		// Revoking every issued token makes the next call hit a rejected token, which the test
		// expects to be renewed once and retried.
		assertTrue(stub.revokeTokens() > 0);
		JsonNode renewed = execute("RJT_OAUTH", "{\"n\":2}");
		assertTrue(renewed.get("execSts").asBoolean());
		// The body {"n":2} sums to 2; the request sent must carry a token that differs from the
		// first.
		assertEquals(2, JSON.readTree(renewed.get("rcptDat").asText()).get("computed").get("sum").asInt());
		assertNotEquals(token(firstSent), token(renewed.get("sndDat").asText()));

		resource("RJT_WRONG_RES", "{\"basicauth\":{\"keyData\":\"ifproxy\",\"valueData\":\"wrong\"}}");
		restInterface("RJT_WRONG", "RJT_WRONG_RES", "/api/orders/{id}");
		// Wrong basic credentials must be recorded as a failure, with 401 in the error and the
		// server's invalid_credentials answer in the output.
		JsonNode failed = execute("RJT_WRONG", "{\"n\":1}");
		assertFalse(failed.get("execSts").asBoolean());
		assertTrue(failed.get("execErrInfo").asText().contains("401"));
		assertTrue(failed.get("execOutpDat").asText().contains("invalid_credentials"));

		resource("RJT_BADCLIENT_RES", json(map("oauth2", map("accessTokenUrl", base + "/oauth/token", "clientId", "ifproxy-client", "clientSecret", "wrong"))));
		restInterface("RJT_BADCLIENT", "RJT_BADCLIENT_RES", "/api/orders/{id}");
		// A wrong client secret fails at the token step, and the error carries invalid_client.
		failed = execute("RJT_BADCLIENT", "{\"n\":1}");
		assertFalse(failed.get("execSts").asBoolean());
		assertTrue(failed.get("execErrInfo").asText().contains("invalid_client"));
	}

	@Test
	void callerInTheSameProgramExecutesByMapAndByRestfulInput() throws Exception {
		resource("RJT_JAVA_RES", "{\"basicauth\":{\"keyData\":\"ifproxy\",\"valueData\":\"ifproxy-pw\"}}");
		restInterface("RJT_JAVA", "RJT_JAVA_RES", "/api/orders/{id}");
		ExecuteService executeService = context.getBean("ifProxy-ExecuteService", ExecuteService.class);

		// Runs by map in process; the body {"a":4,"b":5} makes the server report sum 9.
		RestfulExecution execution = executeService.executeByMap("RJT_JAVA", map("body", map("request", map("a", 4, "b", 5))),
				ExecutionLevel.Test, RestfulExecution.class);
		assertTrue(execution.isExecSts());
		assertEquals(9, JSON.readTree(execution.getRcptDat()).get("computed").get("sum").asInt());

		// no body: the stored default body; per-call path and query values, encoded on request; the before-hook adds a query value
		RestfulInput input = new RestfulInput().addPathParameter("id", "7 b").addQueryParameter("lang", "ko&kr")
				.addHeader("Parameter-Encoding-UTF8", "true");
		// The handler runs before sending and adds signed=yes to the query values.
		input.setRestfulInputHandler(config -> {
			config.getQueryParameters().put("signed", "yes");
			return config;
		});
		RestfulOutput output = executeService.executeRestful("RJT_JAVA", input, ExecutionLevel.Test);
		assertTrue(output.isSuccess());
		assertTrue(output.isJsonType());
		Map<?, ?> answer = output.getBodyAsMap();
		assertEquals("/api/orders/7 b", answer.get("path"));
		assertEquals(map("lang", "ko&kr", "signed", "yes"), answer.get("query"));
		// No body is given, so the default {"qty":3} from ATTR_DAT is sent.
		assertEquals(map("qty", 3), answer.get("body"));
		assertNull(output.getException());
	}

	@Test
	void interfaceCreatedTwiceIsReadAndRun() throws Exception {
		resource("RJT_TWICE_RES", "{\"noauth\":{}}");
		restInterface("RJT_TWICE", "RJT_TWICE_RES", "/public/orders/{id}");
		// Creating the same interface twice must still leave one readable, runnable definition.
		restInterface("RJT_TWICE", "RJT_TWICE_RES", "/public/orders/{id}");
		assertEquals("/public/orders/{id}", callJson("/ifproxy/restful/interfaceGet.do", "{\"id\":\"RJT_TWICE\"}").get("attrAddrDtl").asText());
		assertTrue(execute("RJT_TWICE", "{\"n\":1}").get("execSts").asBoolean());
	}

	@Test
	void malformedAuthSetupIsRecordedWithItsParseError() throws Exception {
		// Unterminated JSON as the auth setup; execution must fail and record the
		// JsonParseException.
		resource("RJT_BADAUTH_RES", "{noauth");
		restInterface("RJT_BADAUTH", "RJT_BADAUTH_RES", "/public/orders/{id}");
		JsonNode failed = execute("RJT_BADAUTH", "{\"n\":1}");
		assertFalse(failed.get("execSts").asBoolean());
		assertTrue(failed.get("execErrInfo").asText().contains("JsonParseException"));
	}

	@Test
	void configuredSocketTimeoutEndsACallThatGetsNoAnswer() throws Exception {
		// Options live in the internal context, so changing them here affects the running
		// application until the finally block restores the old value.
		ApplicationContext internalContext = (ApplicationContext) ReflectionTestUtils.getField(configuration, "internalContext");
		RestfulIfProxyOptions options = internalContext.getBean(RestfulIfProxyOptions.class);
		Long socketTimeout = options.getSocketTimeout();
		// The socket is never accepted or answered, so the read waits until the 500 ms socket
		// timeout set below.
		try (ServerSocket silent = new ServerSocket(0)) {
			options.setSocketTimeout(500L);
			call("/ifproxy/restful/resourceCreate.do", json(map("restId", "RJT_SILENT_RES", "restAddr", "http://127.0.0.1:" + silent.getLocalPort(),
					"authSetupDat", "{\"noauth\":{}}")));
			restInterface("RJT_SILENT", "RJT_SILENT_RES", "/public/orders/{id}");
			long start = System.currentTimeMillis();
			JsonNode failed = execute("RJT_SILENT", "{\"n\":1}");
			// The 30 s bound only shows that the call ended through the timeout and did not hang.
			assertTrue(System.currentTimeMillis() - start < 30_000);
			assertTrue(failed.get("execErrInfo").asText().contains("Read timed out"));
		} finally {
			options.setSocketTimeout(socketTimeout);
		}
	}

	@Test
	void failedCallOfAnInterfaceWithoutPayloadLogIsRecordedAsFailed() throws Exception {
		resource("RJT_NOLOG_RES", "{\"basicauth\":{\"keyData\":\"ifproxy\",\"valueData\":\"wrong\"}}");
		restInterface("RJT_NOLOG", "RJT_NOLOG_RES", "/api/orders/{id}");
		IfProxyPreferences preferences = context.getBean(IfProxyPreferences.class);
		// Listing the interface here turns off payload logging for it, so rcptDat stays null even
		// though the call fails with 401.
		preferences.setNoParamResultLogDefinitionIds(List.of("RJT_NOLOG"));
		try {
			JsonNode failed = execute("RJT_NOLOG", "{\"n\":1}");
			assertFalse(failed.get("execSts").asBoolean());
			assertTrue(failed.get("execErrInfo").asText().contains("401"));
			assertTrue(failed.get("rcptDat").isNull());
		} finally {
			preferences.setNoParamResultLogDefinitionIds(List.of());
		}
	}

	@Test
	void jsonDataThatIsNotJsonIsRefused() throws Exception {
		resource("RJT_BADJSON_RES", "{\"noauth\":{}}");
		restInterface("RJT_BADJSON", "RJT_BADJSON_RES", "/public/orders/{id}");
		// jsonData that is not valid JSON is refused by the execute URL itself.
		assertThrows(Exception.class, () -> call("/ifproxy/execution/execute.do", json(map("ifId", "RJT_BADJSON", "execLvlCd", "Test", "jsonData", "{body: 1"))));
	}

	// ---------------------------------------------------------------- helpers

	void resource(String restId, String authSetupDat) throws Exception {
		// Every resource points at the local server base and takes the given auth setup JSON text
		// as it is.
		call("/ifproxy/restful/resourceCreate.do", json(map("restId", restId, "restExpln", "stand-in", "restAddr", base, "authSetupDat", authSetupDat)));
	}

	void restInterface(String ifId, String restId, String path) throws Exception {
		call("/ifproxy/restful/interfaceCreate.do", json(interfaceFields(ifId, restId, path)));
	}

	Map<String, Object> interfaceFields(String ifId, String restId, String path) {
		// POST to the given path with ATTR_DAT, whose path id 42, query lang=en and default body
		// {"qty":3} the tests assert on.
		return map("ifId", ifId, "ifExpln", "orders", "useYn", true, "sndClass", "java.lang.String", "ifClass", RESTFUL, "histrecCstdDcnt", 7,
				"attrAddrDtl", path, "attrReqMeth", "post", "attrDat", ATTR_DAT, "restId", restId);
	}

	/** Runs execute.do with the request body and returns the stored execution record. */
	JsonNode execute(String ifId, String request) throws Exception {
		// Wraps the request as the request field of body, which the server echoes back and
		// computes on.
		String jsonData = "{\"body\":{\"request\":" + request + "}}";
		String id = call("/ifproxy/execution/execute.do", json(map("ifId", ifId, "execLvlCd", "Test", "jsonData", jsonData)));
		return callJson("/ifproxy/execution/executionSearch.do", json(map("ifExecHistrecUuid", id)));
	}

	static String token(String sentRequest) {
		// Keeps the hex-and-hyphen token after "Bearer "; if the text holds no match, replaceAll
		// returns it unchanged.
		return sentRequest.replaceAll(".*Bearer ([0-9a-f-]+).*", "$1");
	}

	static String json(Object value) throws Exception {
		// Shared Jackson mapper from the support class; map keeps key order, so the JSON fields
		// follow the argument order.
		return JSON.writeValueAsString(value);
	}

	/**
	 * Reads arguments as key, value pairs: an odd count throws ArrayIndexOutOfBoundsException, a
	 * non-String key throws ClassCastException, and a repeated key keeps its last value.
	 */
	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}
}
