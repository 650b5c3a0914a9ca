package velmetec.spring.beans.scheme;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

/**
 * Base of the bean schemes: beans a scheme builds are autowired by the factory it is given.
 */
public class AutowiredBeanStrategy {

	private AutowireCapableBeanFactory autowireCapableBeanFactory;

	public AutowireCapableBeanFactory getAutowireCapableBeanFactory() {
		return autowireCapableBeanFactory;
	}

	public void setAutowireCapableBeanFactory(AutowireCapableBeanFactory autowireCapableBeanFactory) {
		this.autowireCapableBeanFactory = autowireCapableBeanFactory;
	}

	/**
	 * Fills the @Autowired members of the bean and returns it. Without a factory the bean is
	 * returned as it is.
	 */
	public Object autowireBean(Object bean) {
		if (autowireCapableBeanFactory != null) {
			autowireCapableBeanFactory.autowireBean(bean);
		}
		return bean;
	}
}
