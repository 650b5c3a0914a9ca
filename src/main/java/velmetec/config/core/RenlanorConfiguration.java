package velmetec.config.core;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

import velmetec.spring.beans.scheme.AutowiredBeanStrategy;
import velmetec.spring.commons.RenlanorPropertiesManager;

/**
 * Base of a module configuration: the module's settings are read under prefix(), and beans it
 * builds are autowired by the host's bean factory.
 */
public abstract class RenlanorConfiguration extends AutowiredBeanStrategy implements BeanFactoryAware {

	/** Built during construction, so subclass constructors can read it. */
	protected RenlanorPropertiesManager renlanorProperties = new RenlanorPropertiesManager().withPrefix(prefix());

	public abstract String prefix();

	@Override
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		setAutowireCapableBeanFactory((AutowireCapableBeanFactory) beanFactory);
	}
}
