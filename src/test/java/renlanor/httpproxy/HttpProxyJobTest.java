/*
 * Starts the application on a real random port so that its own /httpproxy URL can be reached over
 * HTTP, and starts a local SOAP server on a free port. The test then sets up a CXF3 interface on
 * the server's add operation through the WSDL and configuration jobs and executes it. The bean
 * scheme property must exist before the Spring context starts, so it is set at class load. The
 * proxy URL is set inside the test, and both properties are cleared after all tests. The
 * assertions check the sum 42 from 40 and 2, and the raw request and response XML kept on the
 * execution.
 */
package renlanor.httpproxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;

import stubs.soap.HelloSoapServer;
import velmetec.IFProxyApplication;
import velmetec.IFProxyTestSupport;

/**
 * With useInternalProxy on (set by a bean scheme), a CXF execution goes through the program's
 * own HTTP proxy, answers as without it, and its execution carries the raw SOAP traffic.
 */
@SpringBootTest(classes = IFProxyApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT, properties = {
		"spring.datasource.url=jdbc:h2:mem:ifproxy-proxy-test;DB_CLOSE_DELAY=-1",
		"renlanor.attachment.folder=target/test-attachments" })
class HttpProxyJobTest extends IFProxyTestSupport {

	static {
		// Runs when the class is loaded, before the test context is built, so the property is
		// already set when the context starts.
		System.setProperty("renlanor.ifproxy.bean.scheme", InternalProxyBeanScheme.class.getName());
	}

	static Endpoint endpoint;
	static String address;

	@LocalServerPort
	int port;

	@BeforeAll
	static void startStandIn() throws Exception {
		// Port 0 asks the OS for a free port. The socket is closed at once and only its number is
		// kept for the SOAP server.
		try (ServerSocket socket = new ServerSocket(0)) {
			address = "http://127.0.0.1:" + socket.getLocalPort() + "/hello";
		}
		// The port is parsed back out of the address so the server and the stored WSDL address use
		// the same number.
		endpoint = HelloSoapServer.start(new URL(address).getPort());
	}

	@AfterAll
	static void stop() {
		endpoint.stop();
		// Cleared so later test classes in the same JVM start without this bean scheme and proxy
		// URL.
		System.clearProperty("renlanor.ifproxy.bean.scheme");
		System.clearProperty("renlanor.httpproxy.url");
	}

	@Test
	void soapExecutionThroughTheProxyRecordsTheRawTraffic() throws Exception {
		// The port is injected through @LocalServerPort, which requires WebEnvironment.RANDOM_PORT
		// because MockMvc alone opens no socket.
		System.setProperty("renlanor.httpproxy.url", "http://127.0.0.1:" + port + "/httpproxy");
		// Both URL sets must report the proxy as on. This confirms that the bean scheme took
		// effect before any setup runs.
		assertEquals("{\"useInternalProxy\":true}", call("/ifproxy/configuration/getProxyLoggingConfig.do", "{\"targetInterface\":\"CXF3\"}"));
		assertEquals("{\"useInternalProxy\":true}", call("/renlanor-ifproxy/configuration/ifproxy/logs/config", "{}"));

		// Random UUID suffixes keep the ids unique, because DB_CLOSE_DELAY=-1 keeps the in-memory
		// database alive for the whole JVM.
		String wsdl = "PROXY-" + UUID.randomUUID(), ifId = "PROXY_ADD-" + UUID.randomUUID();
		String wsdlText;
		// The WSDL text is fetched from the server's ?wsdl address so the configure job receives
		// the document the server actually serves.
		try (InputStream in = new URL(address + "?wsdl").openStream()) {
			wsdlText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		call("/ifproxy/cxf-wsdl/wsdlCreate.do", "{\"wsdlUuid\":\"" + wsdl + "\",\"wsdlNm\":\"proxied\",\"wsdlAddr\":\"" + address + "\",\"wsdlUseYn\":\"Y\"}");
		call("/ifproxy/cxf-wsdl/wsdlConfigure.do", JSON.createObjectNode().put("wsdlUuid", wsdl).put("wsdlDoc", wsdlText).toString());
		// wsdlIfDat is a JSON array serialized as a string, so it is parsed a second time and its
		// first port type is taken.
		JsonNode portType = JSON.readTree(callJson("/ifproxy/cxf-wsdl/wsdlSearch.do", "{\"wsdlUuid\":\"" + wsdl + "\"}").get("wsdlIfDat").asText()).get(0);
		String methodId = null;
		// methodId stays null if no method is named add.
		for (JsonNode method : portType.get("methods")) {
			if ("add".equals(method.get("name").asText())) {
				methodId = method.get("id").asText();
			}
		}
		// The receive class is Integer, so the answer is recorded as the number text "42".
		call("/ifproxy/configuration/interfaceCreate.do", "{\"ifId\":\"" + ifId + "\",\"useYn\":true,\"sndClass\":\"java.lang.String\","
				+ "\"rcptClass\":\"java.lang.Integer\",\"ifClass\":\"renlanor.ifproxy.cxf3.entity.CxfSoapDefinition\",\"histrecCstdDcnt\":7}");
		call("/ifproxy/configuration/technicalPut.do", "{\"ifId\":\"" + ifId + "\",\"wsdlUuid\":\"" + wsdl + "\",\"wsdlInterfaceId\":\""
				+ portType.get("id").asText() + "\",\"wsdlInterfaceMethodId\":\"" + methodId + "\"}");
		ObjectNode migration = (ObjectNode) callJson("/ifproxy/configuration/migrateSearch.do", "{\"ifId\":\"" + ifId + "\"}");
		// The send mapping puts input field a into argument 0 and field b into argument 1, under a
		// root with empty paths.
		migration.set("sndRsSetupDat", JSON.readTree("{\"fromPath\":\"\",\"toPath\":\"\",\"children\":["
				+ "{\"fromPath\":\"a\",\"toPath\":\"0\",\"children\":[]},{\"fromPath\":\"b\",\"toPath\":\"1\",\"children\":[]}]}"));
		// The receive mapping is a root with no children.
		migration.set("rcptRsSetupDat", JSON.readTree("{\"fromPath\":\"\",\"toPath\":\"\",\"children\":[]}"));
		call("/ifproxy/configuration/migrateSave.do", migration.toString());

		// serializedData holds the JSON {"a":40,"b":2} escaped twice: once for Java and once as a
		// string inside the JSON body. The job answers with the execution id as plain text.
		String executionId = call("/ifproxy/execution/execute.do", "{\"ifId\":\"" + ifId + "\",\"execLvlCd\":\"Test\",\"serializedData\":\"{\\\"a\\\":40,\\\"b\\\":2}\"}");
		JsonNode execution = callJson("/ifproxy/execution/executionSearch.do", "{\"ifExecHistrecUuid\":\"" + executionId + "\"}");
		// path() returns a missing node instead of null, so the failure message is simply empty
		// when there is no execErrInfo.
		assertTrue(execution.get("execSts").asBoolean(), execution.path("execErrInfo").asText());
		assertEquals("42", execution.get("rcptDat").asText());
		// The raw SOAP request and response, recorded on the execution, must contain the exact XML
		// elements that were sent and received.
		assertTrue(execution.get("sndOrigDat").asText().contains("<a>40</a><b>2</b>"), execution.get("sndOrigDat").asText());
		assertTrue(execution.get("rcptOrigDat").asText().contains("<sum>42</sum>"), execution.get("rcptOrigDat").asText());
	}
}
