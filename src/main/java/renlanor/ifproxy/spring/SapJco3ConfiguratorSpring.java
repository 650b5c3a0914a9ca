/*
 * Prepares the internal context for SAP JCo3. It reuses or creates the SapJco3Setting bean and
 * adds a Gson builder initializer for JCo types. It then discloses DestinationService to the host
 * as a lazy proxy type.
 */
package renlanor.ifproxy.spring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;

import renlanor.ifproxy.sapjco3.SapJco3Setting;
import renlanor.ifproxy.sapjco3.entity.normailize.json.gson.SapJcoTypeAdapterGsonBuilderInitializer;
import renlanor.ifproxy.sapjco3.service.DestinationService;

/**
 * SapJco3ConfiguratorSpring
 * SapJco3 구현체 설정 로딩 
 */
@Configuration
public class SapJco3ConfiguratorSpring implements TechnicalConfiguratorSpring {

    public SapJco3ConfiguratorSpring() {
    }

    /**
     * 설정 로딩 
     */
	@Override
	public void configure(ConfigurableApplicationContext genericApplicationContext) {
		ConfigurableListableBeanFactory beanFactory = genericApplicationContext.getBeanFactory();
        
		// SAP JCO 설정정보
        SapJco3Setting sapJco3Setting = null;
        try {
        	// A setting already in the internal context is reused, whether it came from XML,
        	// scanning or earlier registration. Otherwise a default instance is registered under
        	// its simple class name, SapJco3Setting.
        	sapJco3Setting = beanFactory.getBean(SapJco3Setting.class);
        } catch(NoSuchBeanDefinitionException nsbde) {
        	sapJco3Setting = new SapJco3Setting();
        	beanFactory.registerSingleton(SapJco3Setting.class.getSimpleName(), sapJco3Setting);
        }

        // Registered unconditionally. A name clash throws, and the caller logs SAPJCO3 as
        // disabled, so DestinationService is never disclosed.
        beanFactory.registerSingleton("sapJcoTypeAdapterGsonBuilderInitializer", new SapJcoTypeAdapterGsonBuilderInitializer());
	} 

	@Override
	public Collection<Class<?>> getDisclosedBeanTypes() {
		return new ArrayList<>();
	}

	@Override
	public Collection<Class<?>> getDisclosedProxyBeanTypes() {
		// Only this proxy list is non-empty, so the caller fetches nothing from this stack
		// eagerly.
		List<Class<?>> beanTypes = new ArrayList<>();
		beanTypes.add(DestinationService.class);
		return beanTypes;
	}
	 
}
