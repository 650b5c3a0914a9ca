/*
 * Prepares the internal context for RESTful interfaces. It reuses or creates the options bean and
 * adds a time-aware Gson builder initializer. It then discloses RestfulResolver to the host as a
 * lazy proxy type.
 */
package renlanor.ifproxy.spring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;

import renlanor.ifproxy.axis.entity.normalize.json.gson.AxisTimeGsonBuilderInitializer;
import renlanor.ifproxy.core.RestfulIfProxyOptions;
import renlanor.ifproxy.restful.service.RestfulResolver;

/**
 * RestfulConfiguratorSpring 
 * Restful 구현체 설정 로딩
 */
@Configuration
public class RestfulConfiguratorSpring implements TechnicalConfiguratorSpring {

    public RestfulConfiguratorSpring() {
    }

    /**
     * 설정 로딩 
     */
	@Override
	public void configure(ConfigurableApplicationContext genericApplicationContext) {
		ConfigurableListableBeanFactory beanFactory = genericApplicationContext.getBeanFactory();

        RestfulIfProxyOptions restfulIfProxyOptions = null;
        try {
        	// An options bean already in the context is reused; on a miss, a default instance is
        	// registered under its simple class name. NoUniqueBeanDefinitionException extends
        	// NoSuchBeanDefinitionException, so two candidates also end in this catch.
        	restfulIfProxyOptions = beanFactory.getBean(RestfulIfProxyOptions.class);
        } catch(NoSuchBeanDefinitionException nsbde) {
        	restfulIfProxyOptions = new RestfulIfProxyOptions();
        	beanFactory.registerSingleton(RestfulIfProxyOptions.class.getSimpleName(), restfulIfProxyOptions);
        }

        // A bean already named restfulTimeGsonBuilderInitializer makes this throw, and the caller
        // then logs RESTFUL as disabled.
        beanFactory.registerSingleton("restfulTimeGsonBuilderInitializer", new AxisTimeGsonBuilderInitializer());
	}

	@Override
	public Collection<Class<?>> getDisclosedBeanTypes() {
		return new ArrayList<>();
	}

	@Override
	public Collection<Class<?>> getDisclosedProxyBeanTypes() {
		List<Class<?>> beanTypes = new ArrayList<>();
		beanTypes.add(RestfulResolver.class);
		return beanTypes;
	}
}
