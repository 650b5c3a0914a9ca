package renlanor.webservice;

import java.util.Collections;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * A host's managed web service: each call of hello is logged to IF_SVR_LOG, a missing name as a
 * failure.
 */
@ManagedWebServiceBean(description = "Greets callers")
@RestController
public class GreetingWebService {

	@ManagedWebServiceMethod(description = "Greets one name", servicekind = ServiceKind.RESTful)
	@PostMapping("/services/greeting/hello")
	public Map<String, Object> hello(@RequestBody Map<String, Object> request) {
		if (request.get("name") == null)
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "name is required");
		return Collections.singletonMap("greeting", "Hello, " + request.get("name"));
	}
}
