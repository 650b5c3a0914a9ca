/*
 * Runs one SOAP call as a fixed sequence: execute builds the property map for the level, resolves
 * the target interface method by reflection, asks the subclass to turn the normalized input into
 * call arguments, and then asks the subclass to make the call and return a normalized result. The
 * definition, jar loader, persister, normalize provider and level properties arrive through
 * setters and must all be set before execute runs. extractRemoteTargetInfo loads the WSDL's jar
 * before asking it for classes. value replaces ${key} placeholders using the same property map
 * that subclasses receive.
 */
package renlanor.ifproxy.core.entity.executor;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.UnmarshalException;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.entity.AbstractSoapDefinition;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.SoapExecutionData;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.entity.WsdlInterface;
import renlanor.ifproxy.ws.entity.WsdlInterfaceMethod;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.persist.WsdlPersister;

public abstract class AbstractSoapExecutor implements TechnicalExecutor {

    protected Map<ExecutionLevel, Map<String, Object>> levelProperties;
    protected AbstractSoapDefinition definition;
    protected WsdlJarLoader jarLoader;
    protected NormalizeProvider normalizeProvider;
    protected WsdlPersister wsdlPersister;

    /**
     * Returns the map stored for the level, or a new empty map when none is stored. Either way the
     * JAXB handler entry is put into it, so a stored map keeps that entry across calls.
     * levelProperties itself must be non-null, or the lookup throws a NullPointerException.
     */
    protected Map<String, Object> getLevelProperties(ExecutionLevel level) {

        Map<String, Object> properties = levelProperties.get(level);
        if (properties == null) {
            properties = new HashMap<String, Object>();
        }
        // A fresh handler instance is stored on every call and replaces any earlier value under
        // this key.
        properties.put("jaxb-validation-event-handler", new IgnoreUnexpectedElementsHandler());
        return properties;
    }

    @Override
    public NormalizedElement execute(String executionId, NormalizedElement data, NormalizedElement normalizedData, ExecutionLevel level, IfProxyPreferences ifProxyPreferences) throws Exception {

        Map<String, Object> properties = getLevelProperties(level);

        // Target resolution comes first because configTechinicalExecute builds its arguments from
        // the parameter types and method held in executionData.
        SoapExecutionData executionData = extractRemoteTargetInfo(executionId);

        Object[] parameters = configTechinicalExecute(data, executionData, properties, ifProxyPreferences);

        return executeSoap(executionData, parameters);
    }

    /**
     * A disabled definition fails here, before any WSDL is retrieved or any jar is loaded.
     */
    protected SoapExecutionData extractRemoteTargetInfo(String executionId) throws NoSuchMethodException, SecurityException {
        if (!definition.isEnabled()) {
            throw new RuntimeException("not enabled definition");
        }

        WsdlDetail wsdl = wsdlPersister.retrieve(this.definition.getWsdlUuid());
        // The jar must be loaded before loadClass below can find the interface by the WSDL's uuid.
        jarLoader.load(wsdl);

        WsdlInterface wsdlInterface = wsdl.getWsdlInterfaceById(this.definition.getWsdlInterfaceId());
        WsdlInterfaceMethod wsdlInterfaceMethod = wsdlInterface.getWsdlInterfaceMethodById(this.definition.getWsdlInterfaceMethodId());

        Class<?> interfaceType = jarLoader.loadClass(wsdl.getWsdlUuid(), wsdlInterface.getInterfaceName());
        Type[] parameterTypes = wsdlInterfaceMethod.getParameterTypes(interfaceType);
        Type returnType = wsdlInterfaceMethod.getReturnType(interfaceType);

        Method method = null;
        // When the runtime array is already a Class[], it is passed as is. Otherwise each Type is
        // reduced to a Class, with a parameterized type taken as its raw type (List<String>
        // becomes List.class), so that getDeclaredMethod can match on erased signatures.
        if (parameterTypes instanceof Class[]) {
            method = interfaceType.getDeclaredMethod(wsdlInterfaceMethod.getName(), (Class[])parameterTypes);
        } else {
            List<Class<?>> parameterClasses = new ArrayList<>();
            for (Type parameterType : parameterTypes) {
                if (parameterType instanceof ParameterizedType) {
                    parameterClasses.add((Class<?>) ((ParameterizedType) parameterType).getRawType());
                } else {
                    parameterClasses.add((Class<?>) parameterType);
                }
            }
            method = interfaceType.getDeclaredMethod(wsdlInterfaceMethod.getName(), parameterClasses.toArray(new Class[parameterClasses.size()]));
        }

        // Bundles everything the subclass needs to build arguments and invoke the method.
        return new SoapExecutionData(executionId, wsdl, wsdlInterface, wsdlInterfaceMethod, interfaceType, parameterTypes, returnType, method);
    }

    /**
     * Replaces every ${key} with the property value's toString. For example, "${env}-service" with
     * env="dev" becomes "dev-service". Keys whose value is null are skipped and their placeholders
     * stay in place. A null value returns null, and null properties return the input unchanged.
     * Each key is replaced in one pass, in the map's iteration order.
     */
    protected String value(String value, Map<String, Object> properties) {
        if (value == null) {
            return null;
        }
        if (properties == null) {
            return value;
        }

        Object propertyValue;
        for (Object key : properties.keySet()) {
            propertyValue = properties.get(key);
            if (propertyValue == null) {
                continue;
            }

            value = value.replace("${" + key + "}", propertyValue.toString());
        }
        return value;
    }

    /**
     * Subclass hook that turns the normalized data into the argument array for the resolved
     * method. It receives the level properties, including the validation handler entry.
     */
    protected abstract Object[] configTechinicalExecute(NormalizedElement data, SoapExecutionData executionData, Map<String, Object> properties, IfProxyPreferences ifProxyPreferences) throws Exception;

    /**
     * Subclass hook that performs the remote call with the prepared arguments and normalizes the
     * response.
     */
    protected abstract NormalizedElement executeSoap(SoapExecutionData executionData, Object[] parameters) throws Exception;

    /**
     * Returning true tells JAXB to continue past the event, and false stops the current operation.
     * Here only events whose linked exception is an UnmarshalException are let through; all other
     * events stop processing.
     */
    public static class IgnoreUnexpectedElementsHandler implements ValidationEventHandler {

        @Override
        public boolean handleEvent(ValidationEvent ve) {
            if (ve.getLinkedException() instanceof UnmarshalException) {
                return true;
            }
            return false;
        }

    }

    /**
     * Setters wire the collaborators; nothing checks them, so a missing one surfaces as a
     * NullPointerException during execute.
     */
    public void setLevelProperties(Map<ExecutionLevel, Map<String, Object>> levelProperties) {
        this.levelProperties = levelProperties;
    }

    public void setDefinition(AbstractSoapDefinition definition) {
        this.definition = definition;
    }

    public void setJarLoader(WsdlJarLoader jarLoader) {
        this.jarLoader = jarLoader;
    }

    public void setNormalizeProvider(NormalizeProvider normalizeProvider) {
        this.normalizeProvider = normalizeProvider;
    }

    public void setWsdlPersister(WsdlPersister wsdlPersister) {
        this.wsdlPersister = wsdlPersister;
    }

}
