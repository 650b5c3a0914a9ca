/*
 * Registers the Axis2 web service support beans into an already built Spring context. It adds a
 * WsdlJarLoader when the context has none and reuses or creates an Axis2Setting. It then registers
 * a WSDL detail generator configured from the preferences and that setting, plus a time Gson
 * builder initializer. WsdlService is reported as its only disclosed proxy bean type.
 */
package renlanor.ifproxy.spring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;

import renlanor.ifproxy.axis2.Axis2Setting;
import renlanor.ifproxy.axis2.entity.Axis2WsdlDetailGenerator;
import renlanor.ifproxy.axis2.entity.normalize.json.gson.Axis2TimeGsonBuilderInitializer;
import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.service.WsdlService;

/**
 * Configuration class for Axis2.
 */
public class Axis2ConfiguratorSpring implements TechnicalConfiguratorSpring {
	@Override
	public void configure(final ConfigurableApplicationContext genericApplicationContext) {
		final ConfigurableListableBeanFactory beanFactory = genericApplicationContext.getBeanFactory();

		// Checking by type lets this run alongside the Axis configurator in the same context:
		// whichever runs first registers wsdlJarLoader and the second skips it, so
		// registerSingleton is not called twice for that name.
		final boolean hasJarLoader = genericApplicationContext.getBeanNamesForType(WsdlJarLoader.class).length > 0;
		final IfProxyPreferences ifProxyPreferences = genericApplicationContext.getBean(IfProxyPreferences.class);
		if (!hasJarLoader) {
			beanFactory.registerSingleton("wsdlJarLoader", new WsdlJarLoader(ifProxyPreferences.getTempFolder()));
		}

		// An existing Axis2Setting bean wins; otherwise a default one is created and registered
		// under the name Axis2Setting, so later lookups by type find it.
		Axis2Setting axis2Setting = null;
		try {
			axis2Setting = beanFactory.getBean(Axis2Setting.class);
		} catch (final NoSuchBeanDefinitionException nsbde) {
			axis2Setting = new Axis2Setting();
			beanFactory.registerSingleton(Axis2Setting.class.getSimpleName(), axis2Setting);
		}

		beanFactory.registerSingleton("axis2WsdlDetailGenerator", new Axis2WsdlDetailGenerator(ifProxyPreferences.getTempFolder(), axis2Setting.getJavaVersion(), ifProxyPreferences.getJavaLibraryFolder(),
				ifProxyPreferences.getAxis2Wsdl2JavaOptions()));
		beanFactory.registerSingleton("axis2TimeGsonBuilderInitializer", new Axis2TimeGsonBuilderInitializer());
	}

	@Override
	public Collection<Class<?>> getDisclosedBeanTypes() {
		return new ArrayList<>();
	}

	@Override
	public Collection<Class<?>> getDisclosedProxyBeanTypes() {
		final List<Class<?>> beanTypes = new ArrayList<>();

		beanTypes.add(WsdlService.class);

		return beanTypes;
	}
}
