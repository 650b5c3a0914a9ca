package renlanor.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

import velmetec.IFProxyTestSupport;

@Import(GreetingWebServiceHost.class)
class WebServiceManagerJobsTest extends IFProxyTestSupport {

	/**
	 * The fully qualified class name is the callClass key under which calls and methods are stored
	 * and queried.
	 */
	static final String GREETING = GreetingWebService.class.getName();

	/**
	 * Sends "user:password" Base64-encoded as Basic credentials; the bytes come from the platform
	 * default charset.
	 */
	ResultActions hello(String user, String body) throws Exception {
		return mockMvc.perform(post("/services/greeting/hello").contentType(MediaType.APPLICATION_JSON).content(body)
				.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes())));
	}

	/** The calls of hello since the given time, newest first; the dates go as a JSON client sends them. */
	JsonNode history(Object stDttm, Object cmpldDttm) throws Exception {
		// writeValueAsString writes a long as a bare number, a String as a quoted string and null
		// as null. Each history call therefore sends its dates in exactly the form given.
		return callJson("/webservice/findListWebServiceHist.do", "{\"callClass\":\"" + GREETING + "\",\"callMeth\":\"hello\","
				+ "\"stDttm\":" + JSON.writeValueAsString(stDttm) + ",\"cmpldDttm\":" + JSON.writeValueAsString(cmpldDttm) + "}");
	}

	@Test
	void managedServicesAndTheirMethodsAreListedAndRefreshed() throws Exception {
		call("/webservice/refreshWebService.do", "{}");
		JsonNode services = callJson("/admin/webservice/findListWebService.do", "{}");
		// Matches the serialized entry as text, so both the field order and the description from
		// the annotation must stay as written.
		assertTrue(services.toString().contains("{\"callClass\":\"" + GREETING + "\",\"classDescription\":\"Greets callers\"}"));

		JsonNode methods = callJson("/webservice/findListWebServiceMethod.do", "{\"callClass\":\"" + GREETING + "\"}");
		assertEquals(1, methods.size());
		assertEquals("hello", methods.get(0).get("callMeth").asText());
		assertEquals("RESTful", methods.get(0).get("methodServceKind").asText());
		// methodParameters lists the parameter types of hello, which has only the one Map body
		// parameter.
		assertEquals("[java.util.Map]", methods.get(0).get("methodParameters").asText());
	}

	@Test
	void callsAreLoggedAndReadBackByDateRangeAndId() throws Exception {
		// One millisecond is subtracted so that a call logged in the same millisecond as start
		// still falls in the range.
		long start = System.currentTimeMillis() - 1;
		hello("admin:1111", "{\"name\":\"Ann\"}").andExpect(status().isOk());
		// The empty body makes the service throw a 400, which is logged as a failed call.
		hello("admin:1111", "{}").andExpect(status().isBadRequest());

		// The end bound is today's date in UTC in ISO yyyy-MM-dd form, the way a date picker would
		// send it.
		String today = LocalDate.now(ZoneOffset.UTC).toString();
		JsonNode rows = history(start, today);
		assertEquals(2, rows.size());
		// Rows come newest first, so the failed call, made second, is row 0.
		JsonNode failed = rows.get(0), succeeded = rows.get(1);
		assertEquals(false, failed.get("resSts").asBoolean());
		assertTrue(failed.get("resLog").asText().contains("name is required"));
		assertEquals(true, succeeded.get("resSts").asBoolean());
		assertEquals("127.0.0.1", succeeded.get("reqrIp").asText());
		// start as a digit string finds the same two rows. A start one hour later (3,600,000 ms)
		// finds none.
		assertEquals(2, history(String.valueOf(start), null).size());
		assertEquals(0, history(start + 3_600_000, null).size());

		JsonNode detail = callJson("/webservice/findWebServiceHistDetail.do",
				"{\"ifSvrLogUuid\":\"" + succeeded.get("ifSvrLogUuid").asText() + "\"}");
		assertEquals(succeeded, detail);
		// An unknown id returns an empty body rather than an error status.
		assertEquals("", call("/webservice/findWebServiceHistDetail.do", "{\"ifSvrLogUuid\":\"unknown\"}"));
	}

	@Test
	void filterLetsOnlyTheAcceptedUserReachTheManagedService() throws Exception {
		long start = System.currentTimeMillis() - 1;
		// Without an Authorization header the filter answers 403.
		mockMvc.perform(post("/services/greeting/hello").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"Bo\"}"))
				.andExpect(status().isForbidden());
		hello("admin:2222", "{\"name\":\"Bo\"}").andExpect(status().isForbidden());
		String answer = hello("admin:1111", "{\"name\":\"Bo\"}").andExpect(status().isOk()).andReturn().getResponse()
				.getContentAsString();

		assertEquals("{\"greeting\":\"Hello, Bo\"}", answer);
		// Only the accepted call appears in the log; both rejected calls were stopped before
		// reaching the service.
		assertEquals(1, history(start, null).size());
	}

	@Test
	void filterAcceptsTheAccountNamedByTheSettings() throws Exception {
		// The system property replaces the accepted password, so the default 1111 is refused. The
		// finally block restores it for the other tests.
		System.setProperty("renlanor.webservice.authentication.password", "changed");
		try {
			hello("admin:1111", "{\"name\":\"Cy\"}").andExpect(status().isForbidden());
			hello("admin:changed", "{\"name\":\"Cy\"}").andExpect(status().isOk());
		} finally {
			System.clearProperty("renlanor.webservice.authentication.password");
		}
	}
}
