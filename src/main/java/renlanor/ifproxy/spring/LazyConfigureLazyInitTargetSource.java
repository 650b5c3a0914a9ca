/*
 * Supplies the target for a Spring AOP proxy. It looks the bean up by type in the given context on
 * first use and caches it afterwards.
 */
package renlanor.ifproxy.spring;

import org.springframework.aop.TargetSource;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * <pre>
 * PROXY 지원을 위한 Lazy Loading Object 
 * </pre>
 */
public class LazyConfigureLazyInitTargetSource implements TargetSource {
	private Class<?> targetClass;
	private ConfigurableApplicationContext configurableApplicationContext;
	private Object target;
	
	public LazyConfigureLazyInitTargetSource(Class<?> targetClass, ConfigurableApplicationContext configurableApplicationContext) {
		this.targetClass = targetClass;
		this.configurableApplicationContext = configurableApplicationContext;
	}
	
	@Override
	public boolean isStatic() {
		return false;
	}

	@Override
	public Object getTarget() throws Exception {
		// Only the first call does the lookup; later calls return the cached bean without locking.
		if(target == null) {
			// Lock the context while the actual loading is in progress
			synchronized (configurableApplicationContext) {
				// A context that has not been started is refreshed first, so an early call still
				// gets a ready context; an active one is used as is.
				if (!configurableApplicationContext.isActive()) {
					configurableApplicationContext.refresh();
				}
				target = configurableApplicationContext.getBean(getTargetClass());
			}
		}
		return target;
	}

	/**
	 * Nothing to release, since the cached target is kept for the proxy's lifetime.
	 */
	@Override
	public void releaseTarget(Object target) throws Exception {
	}

	@Override
	public Class<?> getTargetClass() {
		return targetClass;
	}
}
