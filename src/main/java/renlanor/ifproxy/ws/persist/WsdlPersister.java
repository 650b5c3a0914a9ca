/*
 * Storage contract for WSDL registrations. It covers lookup by id, filtered listing, create and
 * update with or without JAR data, and delete. It also covers listing and removing the Axis, Axis2
 * and CXF SOAP definitions tied to a WSDL id.
 */
package renlanor.ifproxy.ws.persist;

import java.util.List;
import java.util.Map;

import renlanor.ifproxy.ws.entity.Wsdl;
import renlanor.ifproxy.ws.entity.WsdlDetail;

public interface WsdlPersister {

    boolean exists(String id);

    WsdlDetail retrieve(String id);

    Iterable<Wsdl> retrieveAll(String type, String keyword);

    void create(Wsdl wsdl);

    void createWithJAR(Wsdl wsdl);

    void update(final Wsdl wsdl);

    void updateWithJAR(final Wsdl wsdl, String wsdlXml);

    void delete(String id);

    void deleteAxisSoapDefinitions(String wsdlId);

    void deleteAxis2SoapDefinitions(String wsdlId);

    void deleteCXFSoapDefinitions(String wsdlId);

    public List<Map<String, Object>> retrieveAxisInterface();

    public List<Map<String, Object>> retrieveAxis2Interface();

    public List<Map<String, Object>> retrieveCxfInterface();
}
