/*
 * Builds a separate Spring context for the interface proxy, fills it with beans borrowed from the
 * host context, and hands selected services back to the host as lazy proxies. afterPropertiesSet
 * runs the whole sequence once. It registers shared singletons, loads the XML definitions and
 * refreshes, then scans component classes with unselected technology packages excluded. Last, each
 * selected technology's configurator adds its beans and discloses types. The proxies defer the
 * internal getBean until their first method call, and an optional clean-up timer is started at the
 * end and cancelled in destroy.
 */
package renlanor.ifproxy.spring;

import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import javax.inject.Named;

import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionReader;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.RegexPatternTypeFilter;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.PlatformTransactionManager;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.TechnicalSetting;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.persist.ExecutionPersister;
import renlanor.ifproxy.core.persist.InterfaceDefinitionPersister;
import renlanor.ifproxy.core.task.ExecutionCleanTask;
import renlanor.ifproxy.web.ConfigurationService;
import renlanor.ifproxy.web.ExecuteService;
import renlanor.ifproxy.web.ExecutionService;
import renlanor.security.core.authentication.encryption.PasswordEncryptor;

import velmetec.attachment.web.service.StorageAthfService;

/**
 * ConfiguratorSpring
 * interface 구현체(Restful, CXF3 SOAP, SAP JCO3 등...)의 설정 로딩
 * ConfigurationService, ExecuteService 등은 Proxy로 등록
 */
public class ConfiguratorSpring implements ApplicationContextAware, InitializingBean, DisposableBean {

	private static final Logger log = LoggerFactory.getLogger(ConfiguratorSpring.class);

	/**
	 * Host context, set by Spring before afterPropertiesSet; every lookup of borrowed beans and
	 * every disclosed registration goes through it.
	 */
	private ApplicationContext applicationContext;
	/**
	 * Optional injected values; when one is left null, its getter falls back to a lookup by a
	 * fixed bean name in the host context.
	 */
	private JPAQueryFactory queryFactory;
	private SqlSession sqlSession;
	private StorageAthfService storageAthfService;
	private PasswordEncryptor encryptor;
	private PlatformTransactionManager transactionManager;
	private IfProxyPreferences ifProxyPreferences;
	private Object ifProxyAdvisor;
	/**
	 * Created only when the clean task is enabled, so destroy must allow it to be null.
	 */
	private Timer timer;

	/**
	 * Private context shared by all lazy proxies; it is refreshed once in
	 * loadSeparatedApplicationContext and still receives scanned definitions and configurator
	 * singletons afterwards.
	 */
	private GenericApplicationContext internalContext = new GenericApplicationContext();
        
	// 기술스택 구현체 configurator
	private Map<String, String> technicalConfiguratorClassNames = new HashMap<String, String>() {
		private static final long serialVersionUID = -141630747771088516L;
		{
			// Keys must match the strings in the preferences' target interfaces. Values are loaded
			// by reflection in initializeInterface, so a class that cannot be loaded only disables
			// that stack with a log line.
			put("RESTFUL", "renlanor.ifproxy.spring.RestfulConfiguratorSpring");
			put("CXF3SOAP", "renlanor.ifproxy.spring.Cxf3ConfiguratorSpring");
			put("SAPJCO3", "renlanor.ifproxy.spring.SapJco3ConfiguratorSpring");
            put("AXIS", "renlanor.ifproxy.spring.AxisConfiguratorSpring");
            put("AXIS2", "renlanor.ifproxy.spring.Axis2ConfiguratorSpring");
		}
	};
	
	// 소스스캔시 제외 패키지 패턴(대상 인터페이스가 아닌 기술스택의 패키지는 제외함)
	private Map<String, String> technicalExcludePackageNames = new HashMap<String, String>() {
		private static final long serialVersionUID = 4848451914089740810L;
		{
			// Each regex must match a whole class name to exclude that class.
			put("RESTFUL", "renlanor\\.ifproxy\\.restful.*");
			put("CXF3SOAP", "renlanor\\.ifproxy\\.cxf3.*");
			put("SAPJCO3", "renlanor\\.ifproxy\\.sapjco3.*");
            // The dot after axis keeps this pattern off the axis2 package: with AXIS selected and
            // AXIS2 not, renlanor.ifproxy.axis2.X is excluded while renlanor.ifproxy.axis.X is
            // still scanned.
            put("AXIS", "renlanor\\.ifproxy\\.axis\\..*");
            put("AXIS2", "renlanor\\.ifproxy\\.axis2.*");
		}
	};

    @Bean(name="ifProxy-ConfigurationService")
    public ConfigurationService getConfigurationService() {
    	// Each call builds a new proxy with its own target source, and the internal bean is
    	// fetched by type on the first method call.
    	return createProxy(ConfigurationService.class);
    }

    @Bean(name="ifProxy-ExecuteService")
    public ExecuteService getExecuteService() {
    	return createProxy(ExecuteService.class);
    }

    @Bean(name="ifProxy-ExecutionService")
    public ExecutionService getExecutionService() {
    	return createProxy(ExecutionService.class);
    }

    @Bean(name="ifProxy-NormalizeProvider")
    public NormalizeProvider getNormalizeProvider() {
    	return createProxy(NormalizeProvider.class);
    }

	private <T> T createProxy(Class<T> type) {
		// isStatic is false, so Spring AOP asks this source for a target on every call; the source
		// caches the bean after the first lookup.
		LazyConfigureLazyInitTargetSource lazySource = new LazyConfigureLazyInitTargetSource(type, internalContext);
		return ProxyFactory.getProxy(type, lazySource);
	}
    
	@Override
	public void afterPropertiesSet() throws Exception {
		// Order matters. Singletons must be in the internal factory before the refresh so XML
		// definitions can be wired to them. Scanning follows the refresh, and the configurators
		// run last because they look up beans in the finished context.
		registerBeanToSeparatedApplicationContext();
		registerJpaRepositoryOnInternalContext();
		loadSeparatedApplicationContext();
        doScanInterfaceLibrariesClass();
        initInterfaceLibraries();
		initExecutionCleanTask();
	}
	
	/**
	 * 기술스택별 구현체에서 사용하는 bean 동적 등록
	 */
	private void registerBeanToSeparatedApplicationContext() {
		ConfigurableListableBeanFactory beanFactory = internalContext.getBeanFactory();
		
		// registerSingleton skips null values, so a host without, say, a sqlSession bean simply
		// leaves that name undefined here.
		registerSingleton(beanFactory, "sqlSession", getSqlSession());
		registerSingleton(beanFactory, "fileService", getFileService());
		registerSingleton(beanFactory, "encryptor", getEncryptor());
		registerSingleton(beanFactory, "transactionManager", getTransactionManager());
		registerSingleton(beanFactory, "ifProxyAdvisor", getIfProxyAdvisor());
		// The preferences must be set before afterPropertiesSet, since the loop below and every
		// later step call into them.
		registerSingleton(beanFactory, "ifProxyPreferences", ifProxyPreferences);
		registerSingleton(beanFactory, "jpaQueryFactory", getJPAQueryFactory());
		
		// 각 TechnicalSetting은 클래스 이름으로 따로 bean 등록
		for ( TechnicalSetting technicalSetting : ifProxyPreferences.getTechnicalSettings()) {
			// Registered under the simple class name. If two settings share one, the second
			// registration fails and is only logged, so the first stays.
			registerSingleton(beanFactory, technicalSetting.getClass().getSimpleName(), technicalSetting);
		}
	}
	 
	/**
	 * 실행환경의 JpaRepository bean 및 JPA 관련 bean을 IF-Proxy 전용 컨텍스트에 등록
	 */
	private void registerJpaRepositoryOnInternalContext() {
        // The host must be a ConfigurableApplicationContext for this cast; repository beans keep
        // their host bean names in the internal context.
        ConfigurableApplicationContext configurableApplicationContext = (ConfigurableApplicationContext) applicationContext;
		@SuppressWarnings("unchecked")
		Map<String, JpaRepository> jpaRepositoryBeans = configurableApplicationContext.getBeansOfType(JpaRepository.class);
		
		ConfigurableListableBeanFactory beanFactory = internalContext.getBeanFactory(); 
		// These getBean calls run before registerSingleton's try, so a host lacking entityManager,
		// entityManagerFactory or jpaQueryFactory makes afterPropertiesSet fail.
		registerSingleton(beanFactory, "entityManager", configurableApplicationContext.getBean("entityManager"));
		registerSingleton(beanFactory, "entityManagerFactory", configurableApplicationContext.getBean("entityManagerFactory"));
		// If the previous step already registered a jpaQueryFactory, this second registration
		// throws inside registerSingleton and is only logged, so the earlier instance stays.
		registerSingleton(beanFactory, "jpaQueryFactory", configurableApplicationContext.getBean("jpaQueryFactory"));
		
		for(Iterator<String> iterator = jpaRepositoryBeans.keySet().iterator();iterator.hasNext();){
			String key = iterator.next();
			registerSingleton(beanFactory, key, jpaRepositoryBeans.get(key));
		}
	}
	
	/**
	 * IF-Proxy 전용 Application Context 로딩
	 */
	private void loadSeparatedApplicationContext() {
		BeanDefinitionReader beanDefReader = new XmlBeanDefinitionReader(internalContext);
		// The single refresh below combines these classpath XML definitions with the singletons
		// registered above; a GenericApplicationContext cannot be refreshed a second time.
		beanDefReader.loadBeanDefinitions("classpath:renlanor/ifproxy/application-context.xml");
        internalContext.refresh();
	}
    
    /**
     * 컴포넌트 클래스 빈 정의 로딩(@Named 선언 클래스 제외)
     * 타겟 기술스택이 아닌 class는 filtering 
     */
    private void doScanInterfaceLibrariesClass() {
		List<String> targetInterfaces = ifProxyPreferences.getTargetInterfaces();
        // Default filters are on, so annotated component classes are picked up. Their definitions
        // go into the already refreshed context, and their beans are created when first requested.
        ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(internalContext, true);
        
    	// 불필요한 기술스택 영역의 클래스는 filtering
    	Iterator<Map.Entry<String, String>> iterator = technicalExcludePackageNames.entrySet().iterator();
		for(;iterator.hasNext();) {
			Map.Entry<String,String> entry = iterator.next();
			String interfaceName = entry.getKey();
			// Example: with target interfaces RESTFUL and SAPJCO3, the CXF3SOAP, AXIS and AXIS2
			// patterns become exclude filters, and those packages are not scanned.
			if(!targetInterfaces.contains(interfaceName)) {
				Pattern excludePackagePattern = Pattern.compile(entry.getValue());
		        scanner.addExcludeFilter(new RegexPatternTypeFilter(excludePackagePattern));
			}
		} 
		
		// @Named 선언된 클래스는 스캔 대상에서 제외
		scanner.addExcludeFilter(new AnnotationTypeFilter(javax.inject.Named.class));
		// Both base packages share the same filters; classes outside them are not registered by
		// this step.
		scanner.scan("renlanor.ifproxy", "velmetec.ifproxy");
    }
    
    /**
     * WS 타입별 라이브러리 초기화 
     * 설정의 대상 인터페이스 기준으로 각 기술스택의 활성화 처리 
     */
    private void initInterfaceLibraries() {
		// Target names without a configurator entry are skipped here without any log.
		List<String> targetInterfaces = ifProxyPreferences.getTargetInterfaces();
		for(String interfaceName : targetInterfaces) {
			// technicalConfiguratorClassNames: 실제 구현 클래스가 선언된 인터페이스만 관리되고 존재하므로 이 정보로 활성화 여부 판단
			if (technicalConfiguratorClassNames.containsKey(interfaceName)) {
				String configuratorClassName = technicalConfiguratorClassNames.get(interfaceName);
				initializeInterface(interfaceName, configuratorClassName);
			} 
		}		
    }

    /**
     * 각 기술스택별 initializing 
     */
	@SuppressWarnings("unchecked")
	private void initializeInterface(String interfaceName, String interfaceConfiguratorClassName) {
		try {
			// Loads the class and instantiates it with its no-argument constructor. The
			// configurator adds its singletons to the internal context before its disclosed types
			// are published to the host.
			Class<TechnicalConfiguratorSpring> configuratorClass = (Class<TechnicalConfiguratorSpring>) Class.forName(interfaceConfiguratorClassName);
			TechnicalConfiguratorSpring configurator = configuratorClass.newInstance();
			configurator.configure(internalContext);
			registerTechnicalBean(configurator.getDisclosedBeanTypes(), configurator.getDisclosedProxyBeanTypes());
		} catch (Exception e) {
			// Any failure, from loading the class to a duplicate bean name in configure or in
			// registerTechnicalBean, is logged at info level. The stack then stays unavailable,
			// but startup continues.
			log.info("[IF-PROXY] " + interfaceName + " disabled : " + e.getMessage());
		} 
	}

	/**
	 * IF-proxy 주기적 실행 내역 삭제 태스크
	 */
	private void initExecutionCleanTask() {
		boolean isExecCleanTask = ifProxyPreferences.isExecutionCleanTask();
		if(isExecCleanTask) {
			timer = new Timer();
			// The task gets its own lazy proxies for the two persisters, separate from any beans
			// disclosed to the host.
			TimerTask task = new ExecutionCleanTask(createProxy(ExecutionPersister.class), createProxy(InterfaceDefinitionPersister.class));
			// The same value is the initial delay and the period, in milliseconds. A negative
			// delay or a period of zero or less makes Timer throw and fails afterPropertiesSet.
			// new Timer() runs on a non-daemon thread, which destroy stops by cancelling it.
			timer.scheduleAtFixedRate(task, ifProxyPreferences.getExecutionCleanPeriodTime(), ifProxyPreferences.getExecutionCleanPeriodTime());
		}
	}

	/**
	 * The clean task's timer ends with the context.
	 */
	@Override
	public void destroy() {
		if (timer != null) {
			timer.cancel();
		}
	}
	
    /**
     * 빈 등록 
     */
    private void registerTechnicalBean(Collection<Class<?>> disclosedBeanTypes, Collection<Class<?>> disclosedProxyBeanTypes) {
    	// Disclosed types go into the host's bean factory, not into the internal context.
    	ConfigurableApplicationContext configurableApplicationContext = (ConfigurableApplicationContext)applicationContext;
    	ConfigurableListableBeanFactory beanFactory = configurableApplicationContext.getBeanFactory();
    	
    	for(Class<?> type : disclosedBeanTypes) {
			// A type the host already provides is skipped, so host beans take precedence. Example:
			// WsdlService with no host bean becomes the singleton ifProxy-WsdlService.
			if(applicationContext.getBeanNamesForType(type).length == 0) {
		   		String beanName = "ifProxy-" + type.getSimpleName();
	    		// Plain disclosed types are resolved from the internal context right away, so
	    		// their beans are created during startup.
	    		beanFactory.registerSingleton(beanName, internalContext.getBean(type));
			}
    	}

    	for(Class<?> type : disclosedProxyBeanTypes) {
			if(applicationContext.getBeanNamesForType(type).length == 0) {
		   		String beanName = "ifProxy-" + type.getSimpleName();
	    		// Proxy types are wrapped instead, which defers creating the internal bean until
	    		// the first method call on the proxy.
	    		beanFactory.registerSingleton(beanName, createProxy(type));
			}
    	}
    } 
	
	public JPAQueryFactory getJPAQueryFactory() {
		// The injected field wins; otherwise the host bean named jpaQueryFactory is looked up.
		return this.<JPAQueryFactory>getBeanByName("jpaQueryFactory", queryFactory);
	}
	
	public SqlSession getSqlSession() {
		return this.<SqlSession>getBeanByName("sqlSession", sqlSession);
	}
	
	public StorageAthfService getFileService() {
		// Looked up in the host as storageAthfService, but registered internally as fileService.
		return this.<StorageAthfService>getBeanByName("storageAthfService", storageAthfService);
	}
	
	public PasswordEncryptor getEncryptor() {
		// The fallback looks up shaPasswordEncryptor in the host, while the internal name is
		// encryptor.
		return this.<PasswordEncryptor>getBeanByName("shaPasswordEncryptor", encryptor);
	}

	public PlatformTransactionManager getTransactionManager() {
		return this.<PlatformTransactionManager>getBeanByName("transactionManager", transactionManager);
	}
	
	public Object getIfProxyAdvisor() {
		return this.<Object>getBeanByName("ifProxyAdvisor", ifProxyAdvisor);
	}
	
	public <T> T getBeanByName(String beanName, T bean) {
		// Only a null argument triggers a lookup; a failed lookup is logged at info and null is
		// returned. The cast is unchecked, so a bean of another type fails only where the result
		// is used.
		if(bean == null) {
			try {
				bean = (T)applicationContext.getBean(beanName);
			} catch(Exception e) {
				log.info("[not found bean] " + e.getMessage());
			}
		}
		return bean;
	}
	
	public void registerSingleton(ConfigurableListableBeanFactory beanFactory, String beanName, Object bean){
		// Null beans are skipped without a log entry. A duplicate name or any other factory
		// exception is logged and swallowed, so callers cannot tell whether the bean was
		// registered.
		if(bean != null) {
			try {
				beanFactory.registerSingleton(beanName, bean);
			} catch(Exception e) {
				// 등록 실패는 로그만 남김
				log.info("[error registering singleton] " + e.getMessage());
			}
		}
	} 

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public void setQueryFactory(JPAQueryFactory queryFactory) {
		this.queryFactory = queryFactory;
	}

	public void setSqlSession(SqlSession sqlSession) {
		this.sqlSession = sqlSession;
	}

	public void setFileService(StorageAthfService storageAthfService) {
		this.storageAthfService = storageAthfService;
	}

	public void setEncryptor(PasswordEncryptor encryptor) {
		this.encryptor = encryptor;
	}

	public void setTransactionManager(PlatformTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}

	public IfProxyPreferences getIfProxyPreferences() {
		return ifProxyPreferences;
	}

	public void setIfProxyPreferences(IfProxyPreferences ifProxyPreferences) {
		this.ifProxyPreferences = ifProxyPreferences;
	}

	public void setIfProxyAdvisor(Object ifProxyAdvisor) {
		this.ifProxyAdvisor = ifProxyAdvisor;
	}

}
