/*
 * Contract for turning a Wsdl and its document text into a WsdlDetail, with canGenerate telling
 * whether an implementation handles a given Wsdl.
 */
package renlanor.ifproxy.ws.entity;

import java.io.IOException;

import velmetec.attachment.web.service.StorageAthfService;

public interface WsdlDetailGenerator {

    boolean canGenerate(Wsdl wsdl);

    WsdlDetail generate(Wsdl wsdl, String wsdlDoc, WsdlJarLoader loader);

    WsdlDetail generateWithoutJDK(Wsdl wsdl, String wsdlDoc, WsdlJarLoader loader, StorageAthfService storageAthfService) throws IOException;

}
