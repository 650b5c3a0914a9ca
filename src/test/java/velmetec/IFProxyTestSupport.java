package velmetec;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The real application context on an in-memory database; jobs are called over MockMvc with JSON
 * bodies, the way a client calls them.
 */
@SpringBootTest(classes = IFProxyApplication.class, properties = {
		"spring.datasource.url=jdbc:h2:mem:ifproxy-test;DB_CLOSE_DELAY=-1",
		"renlanor.attachment.folder=target/test-attachments" })
@AutoConfigureMockMvc
public abstract class IFProxyTestSupport {

	protected static final ObjectMapper JSON = new ObjectMapper();

	@Autowired
	protected MockMvc mockMvc;

	/** Posts the body (a JSON text) and returns the answer's text; the call must succeed. */
	protected String call(String url, String body) throws Exception {
		return mockMvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	protected JsonNode callJson(String url, String body) throws Exception {
		return JSON.readTree(call(url, body));
	}
}
