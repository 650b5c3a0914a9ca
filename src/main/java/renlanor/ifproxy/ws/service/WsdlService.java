/*
 * Declares the operations for managing stored WSDL records: creating and updating them with or
 * without a jar, deleting them, looking them up by uuid or by type code and interface id, and
 * listing interface definitions for three SOAP stacks.
 */
package renlanor.ifproxy.ws.service;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import renlanor.ifproxy.ws.entity.Wsdl;

public interface WsdlService {
    void createWsdl(Wsdl wsdl);
    void updateWsdl(Wsdl wsdl);
    void createWsdlWithJAR(Wsdl wsdl, String wsdlXml) throws IOException;
    void updateWsdlWithJAR(Wsdl wsdl, String wsdlXml);
    void deleteWsdl(String wsdlUuid, String jarUseYN);
    Wsdl retrieveWsdl(String uuid);
    List<Map<String, Object>> retrieveAxisInterface();
    List<Map<String, Object>> retrieveAxis2Interface();
    List<Map<String, Object>> retrieveCxfInterface();
    void configureWsdl(Wsdl wsdl, String wsdlXml, List<Map<String, Object>> wsdlClassList);
    Iterable<Wsdl> retrieveAllWsdl(String wsdlTypeCd, String interfaceId);
    Iterable<Wsdl> retrieveAll(List<String> wsdlTypeCd, String interfaceId);
}
