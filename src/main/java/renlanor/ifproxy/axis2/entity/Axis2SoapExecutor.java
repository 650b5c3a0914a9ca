/*
 * Runs an Axis2 SOAP call in two phases that share one SoapExecutionData. configTechinicalExecute
 * denormalizes the input into typed arguments and builds an Axis2SoapProxy aimed at the WSDL
 * address, which may be rewritten through the internal HTTP proxy. It stores that proxy as the
 * execution target. executeSoap then reads the proxy back, invokes the method and normalizes the
 * result, so configuration must run first for the same execution data.
 */
package renlanor.ifproxy.axis2.entity;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.axis2.databinding.ADBBean;
import org.apache.commons.lang3.reflect.FieldUtils;

import renlanor.httpproxy.util.HttpProxyUtil;
import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.entity.SoapExecutionData;
import renlanor.ifproxy.core.entity.executor.AbstractSoapExecutor;
import renlanor.ifproxy.core.entity.normalize.Denormalizer;
import renlanor.ifproxy.core.entity.normalize.NormalizedArray;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.Normalizer;
import renlanor.ifproxy.core.entity.normalize.NormalizerUtil;
import renlanor.ifproxy.ws.entity.WsdlDetail;

public class Axis2SoapExecutor extends AbstractSoapExecutor {

  @Override
  protected NormalizedElement executeSoap(SoapExecutionData executionData, Object[] parameters)
      throws Exception {

    Type returnType = executionData.getReturnType();
    Method method = executionData.getMethod();
    // The cast holds only because configTechinicalExecute stored an Axis2SoapProxy as the target
    // object.
    Axis2SoapProxy proxy = (Axis2SoapProxy) executionData.getExecutionTargetObject();

    Object result = null;
    try {
      result = proxy.invoke(method, parameters);
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, including a SOAP fault wrapped by the proxy, is printed and rethrown
      // unchecked, so no normalized result is produced.
      throw new RuntimeException("invoke error", e);
    }

    Normalizer normalizer = normalizeProvider.createNormalizer(returnType);
    return normalizer.normalize(result);
  }

  @Override
  protected Object[] configTechinicalExecute(NormalizedElement data,
      SoapExecutionData executionData, Map<String, Object> properties,
      IfProxyPreferences ifProxyPreferences) throws Exception {
    NormalizedElement targetData = data;

    // Empty values are removed before denormalizing, so they never reach the arguments or set any
    // tracker in sendGivenFields.
    if (!ifProxyPreferences.isSendEmptyField()) {
      new NormalizerUtil().removeEmptyData(targetData);
    }

    Type[] parameterTypes = executionData.getParameterTypes();

    Object[] parameters = new Object[parameterTypes.length];

    NormalizedArray argumentArray = targetData.asArray();

    for (int i = 0; i < parameters.length; i++) {
      Denormalizer denormalizer = normalizeProvider.createDenormalizer(parameterTypes[i]);
      // Defaults to the first argument. For example, with three parameter types and a one-element
      // array, parameters 1 and 2 are also denormalized from element 0, each into its own type.
      NormalizedElement argument = argumentArray.get(0);
      if (i < argumentArray.size()) {
        argument = argumentArray.get(i);
      }

      parameters[i] = denormalizer.denormalize(argument);
      // This must follow denormalize, because it marks trackers on the bean that call has just
      // built.
      sendGivenFields(parameters[i], argument);
    }

    WsdlDetail wsdl = executionData.getWsdl();
    Class<?> interfaceType = executionData.getInterfaceType();

    String address = wsdl.getWsdlAddr();

    // The parameters executionId and renlanorService are handed to HttpProxyUtil together with the
    // original address to form the proxied URL.
    if (ifProxyPreferences.isUseInternalProxy()) {
      Map<String, String> param = new HashMap<String, String>();
      param.put("executionId", executionData.getExecutionId());
      param.put("renlanorService", "ifproxy");
      address = HttpProxyUtil.generateProxyUrl(address, param);
    }


    Axis2SoapProxy proxy = new Axis2SoapProxy(interfaceType, jarLoader, wsdl);

    // The address and credentials go through value with the call properties before they are set;
    // blank results are ignored by the proxy setters.
    proxy.setAddress(value(address, properties));
    proxy.setUsername(value(wsdl.getWsdlUsrId(), properties));
    proxy.setPassword(value(wsdl.getWsdlUsrPwd(), properties));
    // The configured wait time is multiplied by 1000, so a value of 30 becomes 30000.
    proxy.setTimeout(wsdl.getRespWtgTm() * 1000);

    executionData.configExecutionTargetObject(proxy);

    return parameters;
  }

  /**
   * An ADB bean writes an optional element only when its local<X>Tracker is true. The generated
   * setters set it, Gson fills the fields and does not, so each field given in the data is marked
   * to be sent here, in nested beans and arrays too.
   */
  private void sendGivenFields(Object bean, NormalizedElement<?> data) throws IllegalAccessException {
    if (bean == null || data == null) {
      return;
    }
    // Elements are paired only up to the shorter of the data array and the bean array; extra
    // elements on either side are left untouched.
    if (data.isArray() && bean.getClass().isArray()) {
      for (int i = 0; i < data.asArray().size() && i < Array.getLength(bean); i++) {
        sendGivenFields(Array.get(bean, i), data.asArray().get(i));
      }
    } else if (data.isObject() && bean instanceof ADBBean) {
      for (String key : data.asObject().keySet()) {
        Field field = FieldUtils.getField(bean.getClass(), key, true);
        Field tracker = FieldUtils.getField(bean.getClass(), key + "Tracker", true);
        // A tracker is set only for keys whose value is not null, but the field recursion below
        // runs for null values too, where it returns at once.
        if (tracker != null && !data.get(key).isNull()) {
          tracker.setBoolean(bean, true);
        }
        if (field != null) {
          sendGivenFields(field.get(bean), data.get(key));
        }
      }
    }
  }

}
