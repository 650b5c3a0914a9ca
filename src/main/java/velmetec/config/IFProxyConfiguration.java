/*
 * Builds the interface-proxy preferences from a pluggable bean scheme and hands them to the
 * ConfiguratorSpring base class. The constructor can swap the default scheme for a class named
 * under the `bean.scheme` key of the `renlanor.ifproxy` properties. During Spring initialization,
 * beforePropertiesSet gives the scheme the bean factory and the properties manager, autowires it,
 * and stores its preferences in the base class. Only then does the base class initialization run.
 * The same scheme also backs the exposed preferences bean.
 */
package velmetec.config;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.spring.ConfiguratorSpring;

import velmetec.spring.beans.scheme.AutowiredBeanStrategy;
import velmetec.spring.beans.scheme.ifproxy.DefaultIFProxyBeanScheme;
import velmetec.spring.beans.scheme.ifproxy.IFProxyBeanScheme;
import velmetec.spring.commons.RenlanorPropertiesManager;

@Configuration
public class IFProxyConfiguration extends ConfiguratorSpring implements InitializingBean {

	@Autowired
	AutowireCapableBeanFactory autowireCapableBeanFactory;

	private IFProxyBeanScheme ifproxyBeanScheme = new DefaultIFProxyBeanScheme();

	protected final String RENLANOR_BEAN_SCHEME = "bean.scheme";

	// 打开配置属性
	private RenlanorPropertiesManager renlanorProperties = new RenlanorPropertiesManager()
			.withPrefix("renlanor.ifproxy");

	public IFProxyConfiguration() {
		// The constructor runs before field injection, so autowireCapableBeanFactory is still null
		// here; only the properties manager, set by its field initializer, is usable. A configured
		// class that is not an IFProxyBeanScheme fails the cast with ClassCastException.
		if (renlanorProperties.exists(RENLANOR_BEAN_SCHEME)) {
			ifproxyBeanScheme = (IFProxyBeanScheme) renlanorProperties.newInstance(RENLANOR_BEAN_SCHEME);
		}
	}

	@Bean
	@Override
	public IfProxyPreferences getIfProxyPreferences() {
		return ifproxyBeanScheme.getIfProxyPreferences();
	}

	/**
	 * The order matters: setIfProxyPreferences is called before super.afterPropertiesSet, so the
	 * base class already holds the preferences when its own initialization runs.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// 在参数构造完之前，需要初始化之前一些必要BEAN。
		beforePropertiesSet();

		// 由 ConfiguratorSpring 处理。
		super.afterPropertiesSet();
	}

	public void beforePropertiesSet() {
		if (ifproxyBeanScheme instanceof AutowiredBeanStrategy) {
			((AutowiredBeanStrategy) ifproxyBeanScheme).setAutowireCapableBeanFactory(autowireCapableBeanFactory);
		}
		if (ifproxyBeanScheme instanceof DefaultIFProxyBeanScheme) {
			((DefaultIFProxyBeanScheme) ifproxyBeanScheme).setRenlanorProperties(renlanorProperties);
		}

		// The scheme was created with new rather than by the container, so its injection points
		// are filled only by this explicit autowireBean call.
		autowireCapableBeanFactory.autowireBean(ifproxyBeanScheme);
		setIfProxyPreferences(getIfProxyPreferences());
	}
}
