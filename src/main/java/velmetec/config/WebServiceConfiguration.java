/*
 * Builds the web service preferences from a pluggable bean scheme, which is chosen in the
 * constructor and wired in afterPropertiesSet. If those preferences ask for loading on startup,
 * bean definitions are read from a classpath XML file into a separate context. That context is
 * refreshed, and each of its beans is then copied into the main application context as a
 * singleton. The properties manager used here is inherited from RenlanorConfiguration.
 */
package velmetec.config;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionReader;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.GenericApplicationContext;

import renlanor.webservice.core.WebServicePreferences;

import velmetec.config.core.RenlanorConfiguration;
import velmetec.spring.beans.scheme.AutowiredBeanStrategy;
import velmetec.spring.beans.scheme.webservice.DefaultWebServiceBeanScheme;

@Configuration
public class WebServiceConfiguration extends RenlanorConfiguration implements InitializingBean {

	@Autowired
	ConfigurableApplicationContext applicationContext;

	private DefaultWebServiceBeanScheme webServiceBeanScheme = new DefaultWebServiceBeanScheme();

	@Override
	public String prefix() {
		return "renlanor.webservice";
	}

	public WebServiceConfiguration() {
		// This runs before injection, so only the inherited properties manager is available. The
		// configured class must be DefaultWebServiceBeanScheme or a subclass, or the cast throws
		// ClassCastException.
		if (renlanorProperties.exists("bean.scheme")) {
			webServiceBeanScheme = (DefaultWebServiceBeanScheme) renlanorProperties
					.newInstance("bean.scheme");
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		if (webServiceBeanScheme instanceof AutowiredBeanStrategy) {
			webServiceBeanScheme.setAutowireCapableBeanFactory(getAutowireCapableBeanFactory());
		}
		if (webServiceBeanScheme instanceof DefaultWebServiceBeanScheme) {
			webServiceBeanScheme.setRenlanorProperties(renlanorProperties);
		}

		// The scheme is wired before loadSeparatedApplicationContext reads preferences from it, so
		// the scheme's injected fields are already in place.
		autowireBean(webServiceBeanScheme);

		// 加载独立的上下文，并将其中的BEAN注册到核心上下文。
		this.loadSeparatedApplicationContext();
	}

	private void loadSeparatedApplicationContext() {
		WebServicePreferences webServicePreferences = getWebServicePreferences();
		// When loading on startup is off, no separate context is created and nothing is
		// registered.
		if (!webServicePreferences.isLoadOnStartup()) {
			return;
		}

		GenericApplicationContext internalContext = new GenericApplicationContext();

		BeanDefinitionReader beanDefReader = new XmlBeanDefinitionReader(internalContext);

		// 从类路径加载 XML 中的 BEAN 定义。
		beanDefReader.loadBeanDefinitions("classpath:renlanor/webservice-context.xml");

		// Refresh instantiates the internal context's non-lazy singletons. No parent is set, so
		// its beans cannot resolve beans from the main context.
		internalContext.refresh();

		// 得到核心 ApplicationContext 的 beanFactory 。
		ConfigurableListableBeanFactory beanFactory = applicationContext.getBeanFactory();

		// 获取本次刷新的所有BEAN NAME.
		String[] beanNames = internalContext.getBeanDefinitionNames();

		if (beanNames == null) {
			return;
		}

		// 核心 ApplicationContext 的 beanFactory 注册更新的BEAN。
		int len = beanNames.length;
		for (int i = 0; i < len; i++) {
			// registerSingleton throws IllegalStateException if the main factory already holds a
			// singleton under that name. A prototype definition is fetched once here and then
			// stays fixed as a singleton.
			beanFactory.registerSingleton(beanNames[i], internalContext.getBean(beanNames[i]));
		}
	}

	@Bean
	public WebServicePreferences getWebServicePreferences() {
		return webServiceBeanScheme.getWebServicePreferences();
	}
}
