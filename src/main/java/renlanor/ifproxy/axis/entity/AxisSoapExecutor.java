/*
 * Runs a SOAP call through a generated Axis stub. configTechinicalExecute turns the normalized
 * input into Java arguments, builds an AxisSoapProxy for the WSDL and stores it on the execution
 * data. executeSoap then takes that proxy back, invokes the method and normalizes the result, so
 * the configure step must run first.
 */
package renlanor.ifproxy.axis.entity;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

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

public class AxisSoapExecutor extends AbstractSoapExecutor {

	@Override
	protected Object[] configTechinicalExecute(NormalizedElement data, SoapExecutionData executionData, Map<String, Object> properties, IfProxyPreferences ifProxyPreferences) throws Exception {
		NormalizedElement targetData = data;
		// When empty fields are not to be sent, they are stripped from the input in place before
		// conversion.
		if (!ifProxyPreferences.isSendEmptyField()) {
			new NormalizerUtil().removeEmptyData(targetData);
		}

		Type[] parameterTypes = executionData.getParameterTypes();
		Object[] parameters = new Object[parameterTypes.length];

		NormalizedArray argumentArray = targetData.asArray();
		// 해당 위치의 인자가 없으면 첫번째 인자를 사용한다.
		for (int i = 0; i < parameters.length; i++) {
			Denormalizer denormalizer = normalizeProvider.createDenormalizer(parameterTypes[i]);
			
			NormalizedElement argument = argumentArray.get(0);
			
			// With three parameter types and a one-element array, all three arguments are
			// denormalized from element 0, each by its own type.
			if (i < argumentArray.size()) argument = argumentArray.get(i);
			parameters[i] = denormalizer.denormalize(argument);
		}

		WsdlDetail wsdl = executionData.getWsdl();
		Class<?> interfaceType = executionData.getInterfaceType();

		AxisSoapProxy proxy = new AxisSoapProxy(interfaceType, this.jarLoader, wsdl);
		String address = wsdl.getWsdlAddr();
		
		// Routing through the internal proxy adds executionId and renlanorService=ifproxy to the
		// URL, which the proxy's logging actions match on.
		if(ifProxyPreferences.isUseInternalProxy()) {
			Map<String, String> param = new HashMap<>();
			param.put("executionId", executionData.getExecutionId());
			param.put("renlanorService", "ifproxy");
			address = HttpProxyUtil.generateProxyUrl(address, param);
		}
		
		proxy.setAddress(value(address, properties));
		proxy.setUsername(value(wsdl.getWsdlUsrId(), properties));
		proxy.setPassword(value(wsdl.getWsdlUsrPwd(), properties));
		// The WSDL wait time is scaled by 1000, so 30 becomes 30000 for the stub's connection
		// timeout.
		proxy.setTimeout(wsdl.getRespWtgTm() * 1000);

		executionData.configExecutionTargetObject(proxy);

		return parameters;
	}

	@Override
	protected NormalizedElement executeSoap(SoapExecutionData executionData, Object[] parameters) throws Exception {
		Method method = executionData.getMethod();
		Type returnType = executionData.getReturnType();
		// The cast relies on configTechinicalExecute having stored an AxisSoapProxy here.
		AxisSoapProxy proxy = (AxisSoapProxy) executionData.getExecutionTargetObject();
		Object result = proxy.invoke(method, parameters);

		Normalizer normalizer = normalizeProvider.createNormalizer(returnType);
		return normalizer.normalize(result);
	}

}
