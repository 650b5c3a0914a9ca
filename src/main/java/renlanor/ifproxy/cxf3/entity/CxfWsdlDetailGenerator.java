/*
 * Builds a WsdlDetail from WSDL text by running CXF's WSDLToJava code generator into a per-WSDL
 * temporary directory. It reads back the generated client jar and collects the full class names of
 * the generated interfaces. It then removes the directory, copies connection settings from the
 * Wsdl and loads the jar before resolving the interfaces through the given loader. Only the CXF3
 * type code is accepted.
 */
package renlanor.ifproxy.cxf3.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.cxf.tools.common.ToolContext;
import org.apache.cxf.tools.common.model.JavaInterface;
import org.apache.cxf.tools.wsdlto.WSDLToJava;

import renlanor.ifproxy.ws.entity.Wsdl;
import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.entity.WsdlDetailGenerator;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;

import velmetec.attachment.web.service.StorageAthfService;

/**
 * The {@link CxfWsdlDetailGenerator} class represents a generator of
 * {@link WsdlDetail} entity.
 *
 *
 */
public class CxfWsdlDetailGenerator implements WsdlDetailGenerator {

    /**
     * Creates a new instance.
     *
     * @param wsdl2JavaOptions option arguments for wsdlToJava
     */
    public CxfWsdlDetailGenerator(Collection<String> wsdl2JavaOptions) {
        // The option collection is kept as given and read on each generate call.
        this.wsdl2JavaOptions = wsdl2JavaOptions;
    }

    /**
     * The option arguments for wsdlToJava.
     */
    Collection<String> wsdl2JavaOptions;


    @Override
    public WsdlDetail generate(Wsdl wsdl, String wsdlXml,
                               WsdlJarLoader jarLoader) {
        String id = wsdl.getWsdlUuid();
        // The directory is keyed by the WSDL uuid under the system temp directory and this class
        // name. Two generations for the same uuid share the same directory.
        String tempPath = FileUtils.getTempDirectoryPath() + File.separator
                + getClass().getName() + File.separator + id;
        try {
            String wsdlPath = tempPath + File.separator + id + ".wsdl";
            String jarName = id + ".jar";
            FileUtils.writeStringToFile(new File(wsdlPath), wsdlXml, "UTF-8");

            // WSDLToJava
            String[] arguments = new String[this.wsdl2JavaOptions.size() + 5];
            int i = 2;
            arguments[0] = "-clientjar";
            arguments[1] = jarName;
            for (String option : this.wsdl2JavaOptions) {
                arguments[i] = option;
                i++;
            }
            arguments[arguments.length - 3] = "-d";
            arguments[arguments.length - 2] = tempPath;
            arguments[arguments.length - 1] = wsdlPath;
            WSDLToJava w2j = new WSDLToJava(arguments);
            ToolContext context = new ToolContext();
            w2j.run(context);

            // WSDL Jar.
            byte[] jarFile = FileUtils.readFileToByteArray(new File(tempPath,
                    jarName));

            // 인터페이스 이름 취득
            Map<String, JavaInterface> interfaces = context.getJavaModel()
                    .getInterfaces();
            List<String> interfaceNames = new ArrayList<String>();
            for (String key : interfaces.keySet()) {
                // The keys are ignored, and only each interface's full class name is kept for
                // buildInterfaces.
                interfaceNames.add(interfaces.get(key).getFullClassName());
            }

            // TMP Dir.
            FileUtils.deleteDirectory(new File(tempPath));

            // The current time is recorded on the detail as its creation timestamp.
            WsdlDetail wsdlDetail = new WsdlDetail(wsdl.getWsdlUuid(), wsdl.getWsdlNm(), wsdlXml, jarFile, System.currentTimeMillis());
            //wsdlDetail 스펙에 IfProxy 자체에 필요한 속성값 설정
            wsdlDetail.setWsdlTypCd(wsdl.getWsdlTypCd());
            wsdlDetail.setWsdlAddr(wsdl.getWsdlAddr());
            wsdlDetail.setWsdlUsrId(wsdl.getWsdlUsrId());
            wsdlDetail.setWsdlUsrPwd(wsdl.getWsdlUsrPwd());
            wsdlDetail.setRespWtgTm(wsdl.getRespWtgTm());
            // The jar is loaded before the interface names are resolved through the same loader.
            jarLoader.load(wsdlDetail);
            wsdlDetail.buildInterfaces(interfaceNames, jarLoader);
            return wsdlDetail;
        } catch (Throwable e) {
            // Every Throwable, including Errors raised by code generation, is rethrown unchecked,
            // after the work directory is removed.
            FileUtils.deleteQuietly(new File(tempPath));
            throw new RuntimeException(e);
        }

    }

    @Override
    public boolean canGenerate(Wsdl wsdl) {
        // The constant is compared first, so a null type code simply returns false.
        return "CXF3".equals(wsdl.getWsdlTypCd());
    }
    @Override
    public WsdlDetail generateWithoutJDK(Wsdl wsdl, String wsdlXml, WsdlJarLoader jarLoader, StorageAthfService storageAthfService){
        // This generator always returns null here.
        return null;
    }

}
