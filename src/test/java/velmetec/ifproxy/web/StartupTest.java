/*
 * Checks that the application context injected into this test holds a bean under each of five
 * ifProxy service names.
 */
package velmetec.ifproxy.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import velmetec.IFProxyTestSupport;

class StartupTest extends IFProxyTestSupport {

	@Autowired
	ApplicationContext context;

	@Test
	void allFiveStacksDiscloseTheirServices() {
		for (String name : new String[] { "ifProxy-WsdlService", "ifProxy-RestfulResolver", "ifProxy-DestinationService",
				"ifProxy-ConfigurationService", "ifProxy-ExecuteService" }) {
			// The bean name is the failure message, so a failing run shows which bean is missing.
			assertTrue(context.containsBean(name), name);
		}
	}
}
