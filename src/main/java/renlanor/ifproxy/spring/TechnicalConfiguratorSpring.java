package renlanor.ifproxy.spring;

import java.util.Collection;

import org.springframework.context.ConfigurableApplicationContext;

/**
 * TechnicalConfiguratorSpring
 * 기술스택 구현체 설정 로딩 
 */
public interface TechnicalConfiguratorSpring {

    /**
     * 설정 로딩 
     */
	void configure(ConfigurableApplicationContext genericApplicationContext);

	/**
	 * @return 프록시용 특정 instance bean 목록 
	 */
	Collection<Class<?>> getDisclosedProxyBeanTypes();
	
	/**
	 * @return 특정 instance bean 목록 
	 */
	Collection<Class<?>> getDisclosedBeanTypes();
 }
