/*
 * Runs a SOAP call through a CXF JAX-WS proxy in two steps. configTechinicalExecute denormalizes
 * the normalized argument array into Java parameters and builds a client proxy with address,
 * credentials and timeouts. It then stores that proxy on the execution data. executeSoap reads the
 * stored proxy back, invokes the operation reflectively and normalizes the return value. The
 * second step relies on the target object stored by the first.
 */
package renlanor.ifproxy.cxf3.entity;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;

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

/**
 * The {@link CxfSoapExecutor} class represents an executor to execute an SOAP
 * sequence with CXF3.<br>
 *
 */
public class CxfSoapExecutor extends AbstractSoapExecutor {

    @Override
    protected Object[] configTechinicalExecute(
            NormalizedElement data,
            SoapExecutionData executionData,
            Map<String, Object> properties,
            IfProxyPreferences ifProxyPreferences) throws Exception {
        NormalizedElement targetData = data;
        // Empty fields are stripped from the caller's data in place, since targetData is the same
        // reference.
        if( !ifProxyPreferences.isSendEmptyField() ) {
            new NormalizerUtil().removeEmptyData(targetData);
        }
        // Create parameters...
        Type[] parameterTypes = executionData
                .getParameterTypes();
        // Parameter count follows the method's declared types, not the argument count. With three
        // types and two arguments, the third is denormalized from null, and any surplus arguments
        // are ignored.
        Object[] parameters = new Object[parameterTypes.length];
        NormalizedArray argumentArray = targetData.asArray();
        for (int i = 0; i < parameters.length; i++) {
            Denormalizer denormalizer = normalizeProvider
                    .createDenormalizer(parameterTypes[i]);
            NormalizedElement argument = null;
            if (i < argumentArray.size()) {
                argument = argumentArray.get(i);
            }
            parameters[i] = denormalizer.denormalize(argument);
        }

        WsdlDetail wsdl = executionData.getWsdl();
        Class<?> interfaceType = executionData.getInterfaceType();
        JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
        factory.setProperties(properties);
        factory.setServiceClass(interfaceType);
        // The WSDL address is resolved through value together with the request properties. If it
        // resolves to null, no address is set and the factory keeps its default.
        String address = value(wsdl.getWsdlAddr(), properties);
        if (address != null) {
            // With the internal proxy enabled, the real address is wrapped into a proxy URL
            // carrying the execution id and a fixed service tag.
            if (ifProxyPreferences.isUseInternalProxy()) {
                Map<String,String> param = new HashMap<>();
                param.put("executionId", executionData.getExecutionId());
                param.put("renlanorService","ifproxy");
                factory.setAddress(HttpProxyUtil.generateProxyUrl(address,param));
            } else
                factory.setAddress(address);
        }

        factory.setProperties(properties);
        factory.setUsername(value(wsdl.getWsdlUsrId(), properties));
        factory.setPassword(value(wsdl.getWsdlUsrPwd(), properties));
        Object instance = factory.create();
        // Timeouts are set on the HTTP conduit of the created client. The cast assumes the proxy
        // uses the HTTP transport.
        Client client = ClientProxy.getClient(instance);
        if (client != null) {
            HTTPConduit conduit = (HTTPConduit) client.getConduit();
            HTTPClientPolicy clientPolicy = new HTTPClientPolicy();
            clientPolicy.setConnectionTimeout(ifProxyPreferences.getConnectionTimeout());
            clientPolicy.setReceiveTimeout(ifProxyPreferences.getReceiveTimeout());
            conduit.setClient(clientPolicy);
        }
        // The proxy is kept on the execution data so that executeSoap can call it later.
        executionData.configExecutionTargetObject(instance);

        return parameters;
    }

    @Override
    protected NormalizedElement executeSoap(SoapExecutionData executionData,
                                            Object[] parameters) throws Exception {
        Method method = executionData.getMethod();
        Type returnType = executionData.getReturnType();
        Object instance = executionData.getExecutionTargetObject();
        // Method.invoke wraps any exception thrown by the service call in an
        // InvocationTargetException.
        Object result = method.invoke(instance, parameters);
        // The normalizer is chosen by the declared return type rather than by the runtime class of
        // the result.
        Normalizer normalizer = normalizeProvider.createNormalizer(returnType);
        return normalizer.normalize(result);
    }

}
