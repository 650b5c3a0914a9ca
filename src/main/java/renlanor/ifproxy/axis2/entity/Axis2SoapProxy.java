/*
 * Wraps an Axis2 Stub class loaded from a WSDL's generated jar. It invokes reflected interface
 * methods on the stub and writes the endpoint, credentials and timeout into the options of the
 * stub's service client. The stub is created once in the constructor, and each setter after that
 * changes the same options object.
 */
package renlanor.ifproxy.axis2.entity;

import java.lang.reflect.Method;

import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Stub;

import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;

public class Axis2SoapProxy {

  private Stub stub;

  public Axis2SoapProxy(Class<?> interfaceType, WsdlJarLoader wsdlJarLoader, WsdlDetail wsdl) {

    stub = createStub(interfaceType, wsdlJarLoader, wsdl);
   
  }

  public Stub createStub(Class<?> interfaceType, WsdlJarLoader wsdlJarLoader, WsdlDetail wsdl) {

    try {
      String name = interfaceType.getName();
      // For example, com.x.EchoPortType becomes com.x.Echo and then com.x.EchoStub; a name already
      // ending in Stub is tried as it is.
      if (name.endsWith("PortType")) {
        name = name.substring(0, name.lastIndexOf("PortType"));
      }

      String stubClassName = name.endsWith("Stub") ? name : name + "Stub";
      Class<?> stubClass;
      try {
        stubClass = wsdlJarLoader.loadClass(wsdl.getWsdlUuid(), stubClassName);
      } catch (Exception e) {
        // Second attempt: name plus Stub, which differs from the first attempt only when the name
        // already ended in Stub (for example FooStub is then tried as FooStubStub). The third
        // attempt uses the loader's locator file name.
        try {
          stubClassName = name + "Stub";
          stubClass = wsdlJarLoader.loadClass(wsdl.getWsdlUuid(), stubClassName);
        } catch (Exception e2) {
          stubClassName = wsdlJarLoader.getLocatorFileName(wsdl);

          stubClass = wsdlJarLoader.loadClass(wsdl.getWsdlUuid(), stubClassName);
        }
      }

      // The stub class needs a public no-argument constructor; any loading or instantiation
      // failure surfaces as a RuntimeException.
      return (Stub) stubClass.newInstance();

    } catch (Throwable ex) {
      throw new RuntimeException(ex);
    }
  }

  public Object invoke(Method method, Object... args) {
    try {
      // The method must belong to a type the stub implements, otherwise reflection throws, and
      // that error is rethrown unchecked.
      return method.invoke(stub, args);
    } catch (Throwable ex) {
      throw new RuntimeException(ex);
    }
  }

  public void setUsername(String username) {
    // A null or blank value leaves the stub's existing option unchanged; setPassword and
    // setAddress follow the same rule.
    if (username != null && !"".equals(username.trim())) {
      stub._getServiceClient().getOptions().setUserName(username);
    }
  }

  public void setPassword(String password) {
    if (password != null && !"".equals(password.trim())) {
      stub._getServiceClient().getOptions().setPassword(password);
    }
  }

  public void setAddress(String url) {
    if (url != null && !"".equals(url.trim())) {
      stub._getServiceClient().getOptions().setTo(new EndpointReference(url));
    }
  }

  public void setTimeout(int timeout) {
    // The value is stored as given under the CONNECTION_TIMEOUT key; the executor passes
    // milliseconds.
    stub._getServiceClient().getOptions().setProperty("CONNECTION_TIMEOUT", timeout);
  }

}
