/*
 * Implements the WSDL record service on top of a persister. It checks that a uuid exists or is
 * absent before reading, updating or deleting. For configuring and for jar-based create or update,
 * it hands the work to the first WsdlDetailGenerator whose canGenerate accepts the wsdl. The
 * persister, jar loader and generators are set through setters after construction, while the
 * storage service comes through the constructor and is used both by the generators and for
 * removing jars on delete.
 */
package renlanor.ifproxy.ws.service.logic;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import renlanor.ifproxy.ws.entity.Wsdl;
import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.entity.WsdlDetailGenerator;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.ws.persist.WsdlPersister;
import renlanor.ifproxy.ws.service.WsdlService;
import renlanor.security.core.authentication.encryption.PasswordEncryptor;

import velmetec.attachment.web.service.StorageAthfService;

public class WsdlServiceLogic implements WsdlService {

    /**
     * Set only through setWsdlPersister, and every public method here calls it first, so it must
     * be set before the service is used.
     */
    protected WsdlPersister wsdlPersister;

    protected WsdlJarLoader jarLoader;

    /**
     * Starts empty, so until setWsdlDetailGenerators runs no generator accepts anything:
     * configureWsdl stores nothing and the jar methods get null and store nothing. The
     * collection's iteration order decides which accepting generator wins.
     */
    protected Collection<WsdlDetailGenerator> wsdlDetailGenerators = new ArrayList<>();

    public StorageAthfService storageAthfService;

    public PasswordEncryptor encryptor;


    public WsdlServiceLogic(StorageAthfService storageAthfService, PasswordEncryptor encryptor) {
        this.storageAthfService = storageAthfService;
        this.encryptor = encryptor;
    }

    @Override
    public void createWsdl(Wsdl wsdl) {
        if (wsdlPersister.exists(wsdl.getWsdlUuid())) {
            // The duplicate and missing-record failures here and below are plain RuntimeExceptions
            // that carry the uuid in their message.
            throw new RuntimeException(String.format("Wsdl already exists [%s]", wsdl.getWsdlUuid()));
        }

        wsdlPersister.create(wsdl);
    }

    @Override
    public void updateWsdl(Wsdl wsdl) {
        if (!wsdlPersister.exists(wsdl.getWsdlUuid())) {
            throw new RuntimeException(String.format("Wsdl not exists [%s]", wsdl.getWsdlUuid()));
        }

        wsdlPersister.update(wsdl);
    }

    @Override
    public void updateWsdlWithJAR(Wsdl wsdl, String wsdlXml){
        // Same jar check as createWsdlWithJAR; the record then takes the checked jar, the WSDL
        // text and its interfaces.
        try {
            WsdlDetail detail = generateWithoutJDK(wsdl, wsdlXml);
            if (detail != null) {
                wsdlPersister.updateWithJAR(detail, wsdlXml);
            }
        } catch (IOException e) {
            // The IOException from generation is wrapped here, whereas createWsdlWithJAR declares
            // it to its caller.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void configureWsdl(Wsdl wsdl, String wsdlXml, List<Map<String, Object>> wsdlClassList) {
        if (!wsdlPersister.exists(wsdl.getWsdlUuid())) {
            throw new RuntimeException(String.format("Wsdl not exists [%s]", wsdl.getWsdlUuid()));
        }

        // The argument is replaced by the stored record, so only its uuid matters, and generators
        // see the persisted fields rather than the caller's.
        wsdl = wsdlPersister.retrieve(wsdl.getWsdlUuid());
        for (WsdlDetailGenerator wsdlDetailGenerator : wsdlDetailGenerators) {
            if (!wsdlDetailGenerator.canGenerate(wsdl)) {
                continue;
            }

            WsdlDetail detail = wsdlDetailGenerator.generate(wsdl, wsdlXml, jarLoader);


            // an interface already in use is only accepted when it is this wsdl's own interface
            for (Map<String, Object> wsdlClass: wsdlClassList
            ) {
                // Throws when a listed interface id equals the first generated interface id, unless
                // the stored wsdl's first interface has that id. Every other case moves on to the
                // next entry.
                if(wsdlClass.get("wsdlInterfaceId").equals(detail.getWsdlIfDat().get(0).getId()))
                    if(wsdl.getWsdlIfDat().size() > 0
                            && detail.getWsdlIfDat().get(0).getId().equalsIgnoreCase(wsdl.getWsdlIfDat().get(0).getId())) {
                        continue;
                    } else {
                    throw new RuntimeException(String.format("Wsdl interface [%s] is duplicated.", wsdlClass.get("wsdlInterfaceId")));
                }
                else {
                    continue;
                }
            }

            // Reached only when no list entry triggered the throw; the new detail is stored, and
            // break keeps any later generator from running.
            wsdlPersister.update(detail);
            break;
        }
    }

    @Override
    public void createWsdlWithJAR(Wsdl wsdl, String wsdlXml) throws IOException {
        WsdlDetail detail = generateWithoutJDK(wsdl, wsdlXml);
        if (detail != null) {
            wsdlPersister.createWithJAR(detail);
        }
    }

    /**
     * Same first-match rule as configureWsdl: the first generator that accepts the wsdl checks
     * the stored jar against it. Without a matching generator the result is null and nothing is
     * stored.
     */
    private WsdlDetail generateWithoutJDK(Wsdl wsdl, String wsdlXml) throws IOException {
        for (WsdlDetailGenerator wsdlDetailGenerator : wsdlDetailGenerators) {
            if (wsdlDetailGenerator.canGenerate(wsdl)) {
                return wsdlDetailGenerator.generateWithoutJDK(wsdl, wsdlXml, jarLoader, storageAthfService);
            }
        }
        return null;
    }

    @Override
    public void deleteWsdl(String wsdlUuid, String jarUseYN) {
        if (!wsdlPersister.exists(wsdlUuid)) {
            throw new RuntimeException(String.format("Wsdl not exists [%s]", wsdlUuid));
        }

        // storage service jar delete
        if(jarUseYN.equals("Y")) {
            try {
                // A failed jar removal is only printed, and deletion of the record carries on
                // regardless.
                storageAthfService.removeAthf(wsdlUuid, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The record is read after the existence check to learn its type code, which selects the
        // definition table to clear before the main row is removed.
        WsdlDetail detail = wsdlPersister.retrieve(wsdlUuid);

        // mapper delete
        if(detail.getWsdlTypCd().equals("AXIS")) wsdlPersister.deleteAxisSoapDefinitions(wsdlUuid);
        else if(detail.getWsdlTypCd().equals("AXIS2")) wsdlPersister.deleteAxis2SoapDefinitions(wsdlUuid);
        else if(detail.getWsdlTypCd().equals("CXF3")) wsdlPersister.deleteCXFSoapDefinitions(wsdlUuid);

        // Any type code other than AXIS, AXIS2 or CXF3 clears no definitions, and only this main
        // delete runs.
        wsdlPersister.delete(wsdlUuid);
    }

    @Override
    public Iterable<Wsdl> retrieveAllWsdl(String wsdlTypeCd, String interfaceId) {
        return wsdlPersister.retrieveAll(wsdlTypeCd, interfaceId);
    }

    @Override
    public Wsdl retrieveWsdl(String wsdlUuid) {
        if (!wsdlPersister.exists(wsdlUuid)) {
            throw new RuntimeException(String.format("Wsdl not exists [%s]", wsdlUuid));
        }

        return wsdlPersister.retrieve(wsdlUuid);
    }

    @Override
    public List<Map<String, Object>> retrieveAxisInterface(){
        return wsdlPersister.retrieveAxisInterface();
    }

    @Override
    public List<Map<String, Object>> retrieveAxis2Interface(){
        return wsdlPersister.retrieveAxis2Interface();
    }

    @Override
    public List<Map<String, Object>> retrieveCxfInterface(){
        return wsdlPersister.retrieveCxfInterface();
    }

    public void setWsdlPersister(WsdlPersister wsdlPersister) {
        this.wsdlPersister = wsdlPersister;
    }

    public void setJarLoader(WsdlJarLoader jarLoader) {
        this.jarLoader = jarLoader;
    }

    public void setWsdlDetailGenerators(Collection<WsdlDetailGenerator> wsdlDetailGenerators) {
        this.wsdlDetailGenerators = wsdlDetailGenerators;
    }

    @Override
    public Iterable<Wsdl> retrieveAll(List<String> wsdlTypeCd, String interfaceId) {
        List<Wsdl> wsdlList = new ArrayList<>();

        for(String wsdlType : wsdlTypeCd){
            // The cast needs the persister to return a Collection for each type code; an empty
            // type list gives an empty result, and a repeated type code adds its rows twice.
            wsdlList.addAll((Collection<? extends Wsdl>) wsdlPersister.retrieveAll(wsdlType, interfaceId));
        }

        return wsdlList;
    }
}
