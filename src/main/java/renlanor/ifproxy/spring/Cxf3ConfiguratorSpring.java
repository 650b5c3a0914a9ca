/*
 * Prepares the internal context for CXF3. It adds a WSDL jar loader if none is present, plus a
 * WSDL detail generator built from the preferences' wsdl2java options. It then discloses
 * WsdlService to the host as a lazy proxy type.
 */
package renlanor.ifproxy.spring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.cxf3.entity.CxfWsdlDetailGenerator;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.service.WsdlService;

/**
 * Cxf3ConfiguratorSpring
 * CXF3 구현체 설정 로딩 
 */
@Configuration
public class Cxf3ConfiguratorSpring implements TechnicalConfiguratorSpring {

    public Cxf3ConfiguratorSpring() {
    }

    /**
     * 설정 로딩 
     */
	@Override
	public void configure(ConfigurableApplicationContext genericApplicationContext) {
		ConfigurableListableBeanFactory beanFactory = genericApplicationContext.getBeanFactory();
        
		// The loader is checked by type, so one already present is kept and no second one is
		// added.
		boolean hasJarLoader = genericApplicationContext.getBeanNamesForType(WsdlJarLoader.class).length > 0;
		// Fails if the context holds no bean, or more than one bean, of the preferences type.
		IfProxyPreferences ifProxyPreferences = genericApplicationContext.getBean(IfProxyPreferences.class);
		
		if(!hasJarLoader) {
            beanFactory.registerSingleton("wsdlJarLoader", new WsdlJarLoader(ifProxyPreferences.getTempFolder()));
		}
        // Registered unconditionally: an existing bean of this name makes registerSingleton throw,
        // and the caller logs CXF3 as disabled.
        beanFactory.registerSingleton("cxfWsdlDetailGenerator", new CxfWsdlDetailGenerator(ifProxyPreferences.getCxfWsdl2JavaOptions()));
	}

	@Override
	public Collection<Class<?>> getDisclosedBeanTypes() {
		return new ArrayList<>();
	}

	@Override
	public Collection<Class<?>> getDisclosedProxyBeanTypes() {
		List<Class<?>> beanTypes = new ArrayList<>();
		beanTypes.add(WsdlService.class);
		return beanTypes;
	}
}
