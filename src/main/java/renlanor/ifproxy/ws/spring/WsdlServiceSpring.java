/*
 * Spring service that builds a WsdlServiceLogic from injected collaborators and forwards each
 * WsdlService call to it unchanged. The logic object is created once, in afterPropertiesSet, after
 * Spring has filled the autowired fields. The persister, jar loader and detail generators are
 * passed by setter, while the storage service and password encryptor go in through the
 * constructor. Calls work only after that step, since each method dereferences the logic field.
 */
package renlanor.ifproxy.ws.spring;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import renlanor.ifproxy.ws.entity.Wsdl;
import renlanor.ifproxy.ws.entity.WsdlDetailGenerator;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.persist.WsdlPersister;
import renlanor.ifproxy.ws.service.WsdlService;
import renlanor.ifproxy.ws.service.logic.WsdlServiceLogic;
import renlanor.security.core.authentication.encryption.PasswordEncryptor;

import velmetec.attachment.web.service.StorageAthfService;

@Service
public class WsdlServiceSpring implements WsdlService, InitializingBean {
	/**
	 * Null until afterPropertiesSet assigns the configured logic object; it is typed as the
	 * interface, so the methods below see only WsdlService operations.
	 */
	WsdlService logic;
	@Autowired
	WsdlPersister wsdlPersister;
	@Autowired
	WsdlJarLoader jarLoader;
	@Autowired
	Collection<WsdlDetailGenerator> wsdlDetailGenerators;
	@Autowired
	StorageAthfService storageAthfService;
	@Autowired
	PasswordEncryptor encryptor;
	
	@Override
	public void afterPropertiesSet() throws Exception {
		WsdlServiceLogic logic = new WsdlServiceLogic(storageAthfService, encryptor);
		logic.setWsdlPersister(wsdlPersister);
		logic.setJarLoader(jarLoader);
		logic.setWsdlDetailGenerators(wsdlDetailGenerators);
		// Assigned last, after all setters have run, so the field holds the object only once it is
		// fully configured.
		this.logic = logic;
	}

	@Override
	public void createWsdl(Wsdl wsdl) {
		logic.createWsdl(wsdl);
	}

	@Override
	public void updateWsdl(Wsdl wsdl) {
		logic.updateWsdl(wsdl);
	}

	@Override
	public void configureWsdl(Wsdl wsdl, String wsdlXml, List<Map<String, Object>> wsdlClassList) {
		logic.configureWsdl(wsdl, wsdlXml, wsdlClassList);
	}

	@Override
	public void deleteWsdl(String id, String isNoJDK) {
		// isNoJDK is passed through as a string; this class does not interpret it.
		logic.deleteWsdl(id, isNoJDK);
	}

	@Override
	public Wsdl retrieveWsdl(String id) {
		return logic.retrieveWsdl(id);
	}

	@Override
	public Iterable<Wsdl> retrieveAllWsdl(String type, String keyword) {
		return logic.retrieveAllWsdl(type, keyword);
	}

	@Override
	public void createWsdlWithJAR(Wsdl wsdl, String wsdlXml) throws IOException {
		logic.createWsdlWithJAR(wsdl, wsdlXml);
	}

	@Override
	public void updateWsdlWithJAR(Wsdl wsdl, String wsdlXml) {
		logic.updateWsdlWithJAR(wsdl, wsdlXml);
	}

	@Override
	public List<Map<String, Object>> retrieveAxisInterface() {
		return logic.retrieveAxisInterface();
	}

	@Override
	public List<Map<String, Object>> retrieveAxis2Interface() {
		return logic.retrieveAxis2Interface();
	}

	@Override
	public List<Map<String, Object>> retrieveCxfInterface() {
		return logic.retrieveCxfInterface();
	}

	@Override
	public Iterable<Wsdl> retrieveAll(List<String> typeList, String keyword) {
		return logic.retrieveAll(typeList, keyword);
	}

}
