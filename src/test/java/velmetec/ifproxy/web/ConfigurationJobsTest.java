package velmetec.ifproxy.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

import renlanor.ifproxy.core.AxisIfProxyOptions;
import renlanor.ifproxy.core.Cxf3IfProxyOptions;
import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.persist.InterfaceDefinitionPersisterMapper;
import velmetec.IFProxyTestSupport;

class ConfigurationJobsTest extends IFProxyTestSupport {

	static final String RESTFUL = "renlanor.ifproxy.restful.entity.definition.RestfulDefinition";

	@Autowired
	IfProxyPreferences preferences;

	/** A send class holding binary content, which cannot be resent. */
	public static class Upload {
		public byte[] content;
	}

	@Test
	void targetInterfacesOnBothUrlSets() throws Exception {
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
		assertEquals("{\"useInternalProxy\":false}", call("/ifproxy/configuration/getProxyLoggingConfig.do", "{\"targetInterface\":\"CXF3\"}"));
		assertEquals("{\"useInternalProxy\":false}", call("/renlanor-ifproxy/configuration/ifproxy/logs/config", "{\"targetInterface\":\"AXIS\"}"));
	}

	@Test
	void loggingConfigFollowsTheOptionsOfTheTargetInterface() throws Exception {
		AxisIfProxyOptions axis = new AxisIfProxyOptions();
		axis.setUseInternalProxy(true);
		Cxf3IfProxyOptions cxf3 = new Cxf3IfProxyOptions();
		cxf3.setUseInternalProxy(true);
		preferences.setAxisIfProxyOptions(axis);
		preferences.setCxf3IfProxyOptions(cxf3);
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
		call("/ifproxy/configuration/interfaceCreate.do", "{\"ifId\":\"CFG_IF_1\",\"ifExpln\":\"orders\",\"useYn\":true,"
				+ "\"sndClass\":\"java.lang.String\",\"ifClass\":\"" + RESTFUL + "\",\"histrecCstdDcnt\":7}");

		JsonNode read = callJson("/renlanor-ifproxy/configuration/interface", "{\"ifId\":\"CFG_IF_1\"}");
		assertEquals("orders", read.get("ifExpln").asText());
		assertEquals(7, read.get("histrecCstdDcnt").asInt());
		assertEquals("void", read.get("rcptClass").asText());

		JsonNode byKeyword = callJson("/ifproxy/configuration/interface.do", "{\"type\":\"" + RESTFUL + "\",\"keyword\":\"{\\\"ifId\\\":\\\"cfg_if\\\"}\"}");
		assertEquals(1, byKeyword.size());
		JsonNode otherType = callJson("/renlanor-ifproxy/configuration/interfaces",
				"{\"type\":\"renlanor.ifproxy.sapjco3.entity.FunctionDefinition\",\"keyword\":\"\"}");
		assertFalse(otherType.toString().contains("CFG_IF_1"));

		call("/renlanor-ifproxy/configuration/save/interface", "{\"ifId\":\"CFG_IF_1\",\"ifExpln\":\"invoices\",\"useYn\":true,"
				+ "\"ifClass\":\"" + RESTFUL + "\",\"histrecCstdDcnt\":\"30\"}");
		read = callJson("/ifproxy/configuration/interfaceGet.do", "{\"ifId\":\"CFG_IF_1\"}");
		assertEquals("invoices", read.get("ifExpln").asText());
		assertEquals(30, read.get("histrecCstdDcnt").asInt());

		call("/ifproxy/configuration/interfaceDelete.do", "{\"ifId\":\"CFG_IF_1\"}");
		assertTrue(callJson("/ifproxy/configuration/interface.do", "{\"type\":\"" + RESTFUL + "\",\"keyword\":\"\"}").toString().indexOf("CFG_IF_1") < 0);
		assertThrows(Exception.class, () -> call("/ifproxy/configuration/interfaceGet.do", "{\"ifId\":\"CFG_IF_1\"}"));
	}

	@Test
	void interfaceWithoutExplanationFoundByIdAndDisabledByUpdate() throws Exception {
		call("/ifproxy/configuration/interfaceCreate.do", "{\"ifId\":\"CFG_IF_2\",\"useYn\":true,\"sndClass\":\"java.lang.String\",\"ifClass\":\"" + RESTFUL + "\",\"histrecCstdDcnt\":7}");
		assertEquals(1, callJson("/ifproxy/configuration/interface.do", "{\"type\":\"" + RESTFUL + "\",\"keyword\":\"{\\\"ifId\\\":\\\"cfg_if_2\\\"}\"}").size());

		call("/renlanor-ifproxy/configuration/save/interface", "{\"ifId\":\"CFG_IF_2\",\"useYn\":false,\"sndClass\":\"java.lang.String\",\"ifClass\":\"" + RESTFUL + "\",\"histrecCstdDcnt\":7}");
		assertFalse(callJson("/ifproxy/configuration/interfaceGet.do", "{\"ifId\":\"CFG_IF_2\"}").get("useYn").asBoolean());
	}

	/** The MyBatis store, which no job of this program is wired to. */
	@Test
	void mapperStoreReadsResendingFromTheSendClassAndNullForAnUnknownId() {
		InterfaceDefinitionPersisterMapper mapper = new InterfaceDefinitionPersisterMapper();
		ReflectionTestUtils.setField(mapper, "sqlSession", Mockito.mock(SqlSession.class));
		assertNull(mapper.get("CFG_NONE"));
		assertFalse(mapper.getInterfaceDefinitionFromMap(Map.of("ifId", "CFG_UP", "sndClass", Upload.class.getName())).isUseResending());
	}
}
