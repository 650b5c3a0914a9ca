/*
 * Wraps an Axis stub built from a WSDL's generated client classes. The constructor finds the
 * service locator class through WsdlJarLoader and asks it for the port. The setters copy address,
 * credentials and timeout onto the stub as call properties, and invoke then calls a method on it
 * reflectively.
 */
package renlanor.ifproxy.axis.entity;

import java.lang.reflect.Method;

import org.apache.axis.client.Stub;

import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;

public class AxisSoapProxy {

	private Stub stub;

	public AxisSoapProxy(Class<?> interfaceType, WsdlJarLoader wsdlJarLoader, WsdlDetail wsdl) {
		this.stub = createStub(interfaceType, wsdlJarLoader, wsdl);
	}

	public Stub createStub(Class<?> interfaceType, WsdlJarLoader wsdlJarLoader, WsdlDetail wsdl) {
		try {

			String name = interfaceType.getName();
			// For example, com.x.FooPortType becomes com.x.Foo, so the first locator tried is
			// com.x.FooServiceLocator.
			if (name.endsWith("PortType")) {
				name = name.substring(0, name.lastIndexOf("PortType"));
			}
			String locatorClassName = name + "ServiceLocator";

			Class<?> locatorClass;
			try {
				locatorClass = wsdlJarLoader.loadClass(wsdl.getWsdlUuid(), locatorClassName);
			} catch (Exception e) {
				try {
					// The second guess is NameLocator; if that also fails, the loader supplies the
					// locator class name itself.
					locatorClassName = name + "Locator";
					locatorClass = wsdlJarLoader.loadClass(wsdl.getWsdlUuid(), locatorClassName);
				} catch (Exception ex) {
					locatorClassName = wsdlJarLoader.getLocatorFileName(wsdl);
					locatorClass = wsdlJarLoader.loadClass(wsdl.getWsdlUuid(), locatorClassName);
				}
			}
			Object locator = locatorClass.newInstance();
			Method[] locatorMethods = locatorClass.getDeclaredMethods();
			for (Method method : locatorMethods) {
				// The port getter is the first declared no-argument method whose return type is
				// exactly the interface type.
				if (method.getParameterTypes().length == 0 && method.getReturnType() == interfaceType) {
					return (Stub) method.invoke(locator);
				}
			}
		} catch (Throwable ex) {
			throw new RuntimeException(ex);
		}
		return null;
	}

	public Object invoke(Method method, Object... args) {
		try {
			return method.invoke(stub, args);
		} catch (Throwable ex) {
			throw new RuntimeException(ex);
		}
	}

	public void setUsername(String username) {
		// Null or blank values are skipped, leaving whatever the stub already holds.
		if (username != null && !"".equals(username.trim())) {
			this.stub._setProperty("javax.xml.rpc.security.auth.username", username);
		}
	}

	public void setPassword(String password) {
		if (password != null && !"".equals(password.trim())) {
			this.stub._setProperty("javax.xml.rpc.security.auth.password", password);
		}
	}

	public void setAddress(String url) {
		if (url != null && !"".equals(url.trim())) {
			this.stub._setProperty("javax.xml.rpc.service.endpoint.address", url);
		}
	}

	public void setTimeout(int timeout) {
		this.stub._setProperty("axis.connection.timeout", timeout);
	}

}
