/*
 * Registers the Axis web service support beans into an already built Spring context. It adds a
 * WsdlJarLoader when the context has none and reuses or creates an AxisSetting. It then registers
 * a WSDL detail generator configured from the preferences, including the extra validation options,
 * plus a time Gson builder initializer. WsdlService is reported as its only disclosed proxy bean
 * type.
 */
package renlanor.ifproxy.spring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;

import renlanor.ifproxy.axis.AxisSetting;
import renlanor.ifproxy.axis.entity.AxisWsdlDetailGenerator;
import renlanor.ifproxy.axis.entity.normalize.json.gson.AxisTimeGsonBuilderInitializer;
import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.service.WsdlService;

/**
 * Configuration class for Axis.
 */
public class AxisConfiguratorSpring implements TechnicalConfiguratorSpring {
	@Override
	public void configure(final ConfigurableApplicationContext genericApplicationContext) {
		final ConfigurableListableBeanFactory beanFactory = genericApplicationContext.getBeanFactory();

		// Type check: if Axis2ConfiguratorSpring already registered wsdlJarLoader, that bean is
		// reused, because registerSingleton would fail on a second registration under the same
		// name.
		final boolean hasJarLoader = genericApplicationContext.getBeanNamesForType(WsdlJarLoader.class).length > 0;
		final IfProxyPreferences ifProxyPreferences = genericApplicationContext.getBean(IfProxyPreferences.class);
		if (!hasJarLoader) {
			beanFactory.registerSingleton("wsdlJarLoader", new WsdlJarLoader(ifProxyPreferences.getTempFolder()));
		}

		AxisSetting axisSetting = null;
		try {
			// The setting must be resolved before the generator is built, since its Java version
			// is one of the generator's constructor arguments; when none exists, a default
			// AxisSetting is registered under its simple class name.
			axisSetting = beanFactory.getBean(AxisSetting.class);
		} catch (final NoSuchBeanDefinitionException nsbde) {
			axisSetting = new AxisSetting();
			beanFactory.registerSingleton(AxisSetting.class.getSimpleName(), axisSetting);
		}

		beanFactory.registerSingleton("axisWsdlDetailGenerator", new AxisWsdlDetailGenerator(ifProxyPreferences.getTempFolder(), axisSetting.getJavaVersion(), ifProxyPreferences.getJavaLibraryFolder(),
				ifProxyPreferences.getAxisWsdl2JavaOptions(), ifProxyPreferences.getWsdl2JavaValdiateAdditionalOptions()));
		beanFactory.registerSingleton("axisTimeGsonBuilderInitializer", new AxisTimeGsonBuilderInitializer());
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
