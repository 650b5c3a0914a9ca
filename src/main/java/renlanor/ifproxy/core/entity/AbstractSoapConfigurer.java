/*
 * Builds Node trees for the arguments and the return value of one method of a WSDL interface,
 * chosen by the ids in the current definition. Each getter checks that the definition is enabled,
 * retrieves the stored WSDL by uuid, loads its jar, resolves the interface class by name and finds
 * the method by id, then hands the reflected types to the NodeCreator. The definition, node
 * creator, jar loader and persister are shared fields that the setters fill before any call. Both
 * getters repeat the whole lookup on every call.
 */
package renlanor.ifproxy.core.entity;

import java.lang.reflect.Type;

import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.entity.WsdlInterface;
import renlanor.ifproxy.ws.entity.WsdlInterfaceMethod;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.persist.WsdlPersister;

public abstract class AbstractSoapConfigurer implements TechnicalConfigurer {

    /**
     * Both getters use all four fields without null checks, so each must be set through its setter
     * first.
     */
    protected AbstractSoapDefinition definition;
    protected NodeCreator nodeCreator;
    protected WsdlJarLoader jarLoader;
    protected WsdlPersister wsdlPersister;

    @Override
    public Node getParameterNode() {
        // A definition with any of its three WSDL ids unset is rejected here, before any lookup.
        if (!definition.isEnabled()) {
            throw new RuntimeException("not enabled definition");
        }

        WsdlDetail wsdl = wsdlPersister.retrieve(definition.getWsdlUuid());
        // The jar is loaded before the interface class is looked up by name under the WSDL's uuid.
        jarLoader.load(wsdl);

        WsdlInterface wsdlInterface = wsdl.getWsdlInterfaceById(definition.getWsdlInterfaceId());
        Class<?> interfaceType = jarLoader.loadClass(wsdl.getWsdlUuid(), wsdlInterface.getInterfaceName());

        WsdlInterfaceMethod wsdlInterfaceMethod = wsdlInterface.getWsdlInterfaceMethodById(definition.getWsdlInterfaceMethodId());
        Type[] parameterTypes = wsdlInterfaceMethod.getParameterTypes(interfaceType);

        if (parameterTypes.length < 0) {
            return null;
        }

        Node root = new Node(true, true, "Arguments", "", "");
        for (int i = 0; i < parameterTypes.length; i++) {
            // Each argument node is created with its bracketed index and then renamed to the bare
            // index. A two-parameter method therefore gets children "0" and "1", built with "[0]"
            // and "[1]" and attached under the one "Arguments" root.
            Node node = nodeCreator.createWritable(parameterTypes[i], "[" + i + "]");
            node.setName(String.valueOf(i));
            node.applyParent(root);
        }

        return root;
    }

    @Override
    public Node getReturnNode() {
        if (!definition.isEnabled()) {
            throw new RuntimeException("not enabled definition");
        }

        WsdlDetail wsdl = wsdlPersister.retrieve(definition.getWsdlUuid());
        jarLoader.load(wsdl);

        WsdlInterface wsdlInterface = wsdl.getWsdlInterfaceById(definition.getWsdlInterfaceId());
        Class<?> interfaceType = jarLoader.loadClass(wsdl.getWsdlUuid(), wsdlInterface.getInterfaceName());

        WsdlInterfaceMethod wsdlInterfaceMethod = wsdlInterface.getWsdlInterfaceMethodById(definition.getWsdlInterfaceMethodId());
        Type returnType = wsdlInterfaceMethod.getReturnType(interfaceType);

        // Comparing by identity works because the Class objects for void and Void are unique. A
        // generic return Type never equals either of them and goes on to createReadable.
        if (void.class == returnType || Void.class == returnType) {
            return Node.VOID;
        }

        return nodeCreator.createReadable(returnType, "Return");
    }

    public void setDefinition(AbstractSoapDefinition definition) {
        this.definition = definition;
    }

    public void setNodeCreator(NodeCreator nodeCreator) {
        this.nodeCreator = nodeCreator;
    }

    public void setJarLoader(WsdlJarLoader jarLoader) {
        this.jarLoader = jarLoader;
    }

    public void setWsdlPersister(WsdlPersister wsdlPersister) {
        this.wsdlPersister = wsdlPersister;
    }
}
