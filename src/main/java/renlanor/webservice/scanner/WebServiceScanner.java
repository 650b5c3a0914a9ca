/*
 * Finds classes under a base package that are annotated with ManagedWebServiceBean. Each public
 * method carrying ManagedWebServiceMethod becomes a map holding the class, both descriptions, the
 * service kind, the return type and a bracketed list of parameter types. getAllWebServices runs
 * the classpath scan and keeps the result in webservices when useCache is true. The public getters
 * build per-class views from that flat method list, and refresh drops the cache and rebuilds it.
 * The cache field and the scan are touched only inside synchronized methods.
 */
package renlanor.webservice.scanner;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

import renlanor.webservice.ManagedWebServiceBean;
import renlanor.webservice.ManagedWebServiceMethod;

public class WebServiceScanner {
	//ManagedWebServiceAnnotation에 정의된 WebService Method 정보 수집시 성능을 위해 메모리에 그 메서드 정보를 캐싱할지 여부 결정
	//isUseCache가 true인 경우 최초 패키지 스캔 후 scan된 패키지안의 클래스정보에서 매번 claspath로 annotation정보를 가져오지 않고
	//메모리에 해당정보를 객체로 가지고 있어서 처리함. 
	private boolean useCache = true; 
	/**
	 * Base package handed to the classpath scan; its sub-packages are scanned too.
	 */
	private String scanPackageScope = "smartsuit";
	/**
	 * Cached flat list of method records; null means not yet scanned, and the field is used only
	 * when useCache is true.
	 */
	private List<Map> webservices;
	
	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public String getScanPackageScope() {
		return scanPackageScope;
	}

	public void setScanPackageScope(String scanPackageScope) {
		this.scanPackageScope = scanPackageScope;
	}

	private List<Map> getWebServices(Set<BeanDefinition> webServiceBeans){
		List<Map> webservices = new ArrayList<Map>();
		for (BeanDefinition bd : webServiceBeans) {
			Class cls = null;
			try {
				// A class that cannot be loaded is printed and skipped, so the rest of the scan
				// continues.
				cls = Class.forName(bd.getBeanClassName());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				continue;
			}
			ManagedWebServiceBean clsanno = (ManagedWebServiceBean)cls.getAnnotation(ManagedWebServiceBean.class);
			// getDeclaredMethods leaves out inherited methods, and reflection gives no guaranteed
			// order, so record order within a class may vary.
			for (Method method : cls.getDeclaredMethods()) {
				int modifiers = method.getModifiers();
				// Annotated methods that are not public are ignored.
				if (Modifier.isPublic(modifiers) && method.getAnnotation(ManagedWebServiceMethod.class) != null) {
					Map webserviceMethod = new HashMap();
					String methodName = method.getName();
					ManagedWebServiceMethod methodanno = method.getAnnotation(ManagedWebServiceMethod.class);
					String methodDescription = methodanno.description();
					String methodServceKind = methodanno.servicekind().toString();
					String methodReturnType = method.getReturnType().getName();
					
					List<String> parameters = new ArrayList<String>();
					// For parameters (String, int) this builds "[java.lang.String,int]"; a method
					// with no parameters gives "[]".
					String parametersStr = "[";
					for (int i=0;i< method.getParameterTypes().length;i++) {
						Class param = method.getParameterTypes()[i];
						if(i!=0)
							parametersStr += ",";
						parametersStr += param.getName();
						parameters.add(param.getName());
					}
					parametersStr += "]";
					// callClass is the fully qualified class name that getWebServiceMethod and
					// getWebServices group and filter on; the whole map is also the insert
					// parameter in the database provider.
					webserviceMethod.put("callClass", bd.getBeanClassName());
					webserviceMethod.put("classDescription", clsanno.description());
					webserviceMethod.put("callMeth", method.getName());
					webserviceMethod.put("methodDescription", methodanno.description());
					webserviceMethod.put("methodServceKind", methodanno.servicekind().toString());
					webserviceMethod.put("methodReturnType", method.getReturnType().getName());
					webserviceMethod.put("methodParameters", parametersStr);

					webservices.add(webserviceMethod);
				}
			}
		}
		return webservices;
	}
	
	private synchronized List<Map> getAllWebServices(){
		// With caching, the scan runs once until refresh; without it, every call rescans the
		// classpath and returns a fresh list.
		if(useCache){
			if(webservices != null)
				return webservices;
			else{
				ClassPathScanningCandidateComponentProvider scanner =
				        new ClassPathScanningCandidateComponentProvider(false);
				scanner.addIncludeFilter(new AnnotationTypeFilter(ManagedWebServiceBean.class));
				webservices = getWebServices(scanner.findCandidateComponents(scanPackageScope));
				return webservices;
			}
		}
		else{
			ClassPathScanningCandidateComponentProvider scanner =
			        new ClassPathScanningCandidateComponentProvider(false);
			scanner.addIncludeFilter(new AnnotationTypeFilter(ManagedWebServiceBean.class));
			return getWebServices(scanner.findCandidateComponents(scanPackageScope));
		}
	}

	public synchronized void refresh(){
		if(useCache){
			// Clearing the field first forces getAllWebServices to rescan; without caching there
			// is nothing to clear.
			webservices = null;
			getAllWebServices();
		}
	}
	
	@SuppressWarnings("rawtypes")
	public List getWebServiceMethod(){
		return getAllWebServices();
	}

	@SuppressWarnings("rawtypes")
	public List getWebServiceMethod(String serviceClassName){
		List methods = new ArrayList();
		List<Map> allmethods = getAllWebServices();
		for(int i=0;i<allmethods.size();i++){
			// Exact match on the fully qualified name, so "a.B" matches only records from class
			// a.B; an unknown name yields an empty list.
			if(allmethods.get(i).get("callClass").equals(serviceClassName))
				methods.add(allmethods.get(i));
		}
		return methods;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getWebServices(){
		List webServices = new ArrayList();
		Map<String,String> uniqueBeans = new HashMap<String,String>();
		List<Map> allmethods = getAllWebServices();
		for(int i=0;i<allmethods.size();i++){
			// Keeps the first record for each class, giving one entry per class in scan order with
			// only callClass and classDescription. A class whose annotated methods are all
			// non-public produces no records, so it is absent here.
			if(uniqueBeans.get(allmethods.get(i).get("callClass")) == null){
				Map<String,Object> webservicebean = new HashMap<String,Object>();
				webservicebean.put("callClass", allmethods.get(i).get("callClass"));
				webservicebean.put("classDescription", allmethods.get(i).get("classDescription"));
				uniqueBeans.put(allmethods.get(i).get("callClass").toString(), "exist");
				webServices.add(webservicebean);
			}
		}
		return webServices;
	}
}
