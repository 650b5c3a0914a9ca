/*
 * Builds a WsdlDetail, carrying a jar of client classes plus the names of the WSDL's port types,
 * for WSDLs whose type code is AXIS. generate writes the WSDL into a uuid-named work folder, runs
 * WsdlToJava to emit sources and collect port type names, compiles the sources with the system JDK
 * compiler, and packs the classes into a jar together with a copy of the WSDL text.
 * generateWithoutJDK instead takes the first stored attachment for the uuid as the jar and checks
 * its embedded WSDL copy against the given text with validateWsdl. On a mismatch it deletes the
 * attachments and throws; on a match it runs WsdlToJava only to get the port type names. On
 * success both paths load the detail through the jar loader before building interfaces, and then
 * delete the work folder.
 */
package renlanor.ifproxy.axis.entity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.axis.utils.CLOptionDescriptor;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import renlanor.ifproxy.core.entity.InterfaceType;
import renlanor.ifproxy.ws.entity.Wsdl;
import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.entity.WsdlDetailGenerator;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;

import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.web.service.StorageAthfService;

@SuppressWarnings("rawtypes")
public class AxisWsdlDetailGenerator implements WsdlDetailGenerator {

    /**
     * Working root. The constructor nests "axis.work" under the given folder, and each WSDL gets
     * its own subfolder named by its uuid.
     */
    private File tempDir;
    private String javaVersion = "1.6";
    /**
     * Its .jar files are used for the compile classpath only if scanning the loaded classes throws
     * a RuntimeException.
     */
    private String javaLibraryFolder;
    /**
     * Leading WSDL2Java arguments; each caller appends -o, the source folder, the WSDL path and -w
     * after them.
     */
    private Collection<String> wsdl2JavaOptions;
    /**
     * Appended to the parser's known descriptors so that options in wsdl2JavaOptions are accepted
     * by CLArgsParser without a parse error.
     */
    private List<CLOptionDescriptor> wsdl2JavaValdiateAdditionalOptions;

    // 검증용으로 jar에 포함되는 wsdl 텍스트 파일명
    private static final String wsdlTextFileName = "wsdlTextFileForValidation.txt";

    public AxisWsdlDetailGenerator(File tempDir, String javaVersion, String javaLibraryFolder,
            Collection<String> wsdl2JavaOptions, List<CLOptionDescriptor> wsdl2JavaValdiateOptions) {
        this.tempDir = new File(tempDir, "axis.work");
        this.javaVersion = javaVersion;
        this.javaLibraryFolder = javaLibraryFolder;
        this.wsdl2JavaOptions = wsdl2JavaOptions;
        this.wsdl2JavaValdiateAdditionalOptions = wsdl2JavaValdiateOptions;
    }

    /**
     * Copies the descriptor list into an array on every call, so each call returns a new
     * WsdlToJava built from the list's current contents.
     */
    public WsdlToJava getGenerator() {
        CLOptionDescriptor[] wsdl2JavaValdiateOptionsArr = new CLOptionDescriptor[wsdl2JavaValdiateAdditionalOptions
                .size()];
        for (int i = 0; i < wsdl2JavaValdiateOptionsArr.length; i++) {
            wsdl2JavaValdiateOptionsArr[i] = wsdl2JavaValdiateAdditionalOptions.get(i);
        }
        return new WsdlToJava(wsdl2JavaValdiateOptionsArr);
    }

    @Override
    public boolean canGenerate(Wsdl wsdl) {
        // A type code that does not equal the AXIS value, including null, gives false.
        return InterfaceType.AXIS.value().equals(wsdl.getWsdlTypCd());
    }

    @Override
    public WsdlDetail generate(Wsdl wsdl, String wsdlXml, WsdlJarLoader jarLoader) {
        List<String> interfaces = new ArrayList<String>();
        // generateJar also fills interfaces with the port type names as a side effect of running
        // WSDL2Java.
        byte[] jarFile = generateJar(wsdl.getWsdlUuid(), wsdlXml, interfaces);
        WsdlDetail result = new WsdlDetail(wsdl.getWsdlUuid(), wsdl.getWsdlNm(), wsdlXml, jarFile, System.currentTimeMillis());
        result.setWsdlAddr(wsdl.getWsdlAddr());
        result.setWsdlUsrId(wsdl.getWsdlUsrId());
        result.setWsdlUsrPwd(wsdl.getWsdlUsrPwd());
        result.setWsdlTypCd(wsdl.getWsdlTypCd());
        result.setRespWtgTm(wsdl.getRespWtgTm()); // 응답대기시간
        // The jar is loaded before buildInterfaces, which receives the same loader; both generate
        // paths keep this order.
        jarLoader.load(result);
        result.buildInterfaces(interfaces, jarLoader);
        return result;
    }

    @SuppressWarnings("unused")
    @Override
    public WsdlDetail generateWithoutJDK(Wsdl wsdl, String wsdlXml, WsdlJarLoader jarLoader,
            StorageAthfService storageAthfService) throws IOException {
        List<String> interfaces = new ArrayList<String>();
        List<StoredAthfDescriptor> fileList = null;
        StoredAthfDescriptor fileItem = null;
        InputStream is = null;
        byte[] jarBytes = null; // jar파일
        boolean isValid = false;

        try {
            // An empty attachment list makes get(0) throw. The catch below then leaves isValid
            // false, so the attachments are removed and a RuntimeException follows.
            fileList = storageAthfService.getAthfDescriptorListInPath(wsdl.getWsdlUuid());
            // 첨부목록 중 첫 번째 파일 사용 (index : 0)
            fileItem = fileList.get(0);

            is = storageAthfService.getAthfInputStream(fileItem.getAthfPath());
            // The whole jar is held in memory so the same bytes can be validated and stored in the
            // result.
            jarBytes = IOUtils.toByteArray(is);

            // 첨부된 Jar파일에서 WSDL파일 확인후 입력받은 wsdl 텍스트와 비교
            isValid = (validateWsdl(new ByteArrayInputStream(jarBytes), wsdlXml));

        } catch (Exception e) {
            // Any failure in this block, such as a missing attachment or a read error, leaves
            // isValid false instead of propagating.
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
        }

        // 유효하지 않은 jar일경우 첨부삭제하고 Exception처리
        if (!isValid) {
            try {
                // 검증에 실패한 jar파일 자동삭제 via storageAthfService
                storageAthfService.removeAthf(wsdl.getWsdlUuid(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Thrown even if removing the attachment failed above.
            throw new RuntimeException("Wsdl is incorrect. (An attached jar file was not generated from the wsdl)");
        }

        WsdlDetail result = new WsdlDetail(wsdl.getWsdlUuid(), wsdl.getWsdlNm(), wsdlXml, jarBytes,
                System.currentTimeMillis());
        result.setWsdlAddr(wsdl.getWsdlAddr());
        result.setWsdlUsrId(wsdl.getWsdlUsrId());
        result.setWsdlUsrPwd(wsdl.getWsdlUsrPwd());
        result.setWsdlTypCd(wsdl.getWsdlTypCd());
        result.setJdkUseYn(wsdl.getJdkUseYn());
        result.setRespWtgTm(wsdl.getRespWtgTm()); // 응답대기시간
        jarLoader.load(result);

        // generateInterface 로직
        String tempPath = tempDir.getAbsolutePath() + File.separator + wsdl.getWsdlUuid();
        // Same layout as generateJar: tempDir/uuid/uuid.wsdl with sources under src. Nothing is
        // compiled on this path, so the classes folder is not created.
        String wsdlPath = tempPath + File.separator + wsdl.getWsdlUuid() + ".wsdl";
        String srcPath = tempPath + File.separator + "src";
        String outputPath = tempPath + File.separator + "classes";

        File srcDir = new File(srcPath);
        File outputDir = new File(outputPath);

        // create wsdl file
        try {
            // A write failure is thrown, as WSDL2Java needs the file.
            FileUtils.writeStringToFile(new File(wsdlPath), wsdlXml, "UTF-8");
        } catch (IOException e) {
            throw e;
        }

        WsdlToJava wsdlToJava = getGenerator();

        int opCount = wsdl2JavaOptions.size();
        // Example: with two configured options the array has six slots: opt1, opt2, -o, srcPath,
        // wsdlPath, -w.
        String[] arguments = new String[opCount + 4];

        int i = 0;
        for (String option : wsdl2JavaOptions) {
            arguments[i] = option;
            i++;
        }
        arguments[opCount] = "-o";
        arguments[opCount + 1] = srcPath;
        arguments[opCount + 2] = wsdlPath;
        arguments[opCount + 3] = "-w";

        // wsdl2JavaValdiateAdditionalOptions에 ClOptionDescriptor를 추가해서 CLArgsParser에서 Error가 발생하지
        // 않도록 보완.
        // Only the port type names are kept; generated sources are removed along with tempPath.
        interfaces.addAll(wsdlToJava.runNoExitWithInterfaces(arguments));
        result.buildInterfaces(interfaces, jarLoader);
        try {
            // A deletion failure is only printed, and the result is still returned.
            FileUtils.deleteDirectory(new File(tempPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    // jar파일에 포함된 wsdl파일과 입력한 wsdlText 비교 (Axis2의 jar도 같은 항목으로 검증)
    public static boolean validateWsdl(InputStream is, String wsdlXml) throws IOException {
        // Reads the stream as a jar and skips entries until the one named by wsdlTextFileName; the
        // stream is consumed and closed.
        JarInputStream jarIn = new JarInputStream(is);
        JarEntry jarEntry;
        while ((jarEntry = jarIn.getNextJarEntry()) != null && !wsdlTextFileName.equals(jarEntry.getName())) {
            // 검증용 wsdl 텍스트 파일 항목까지 건너뜀
        }
        // Reaching the end of the jar without that entry means it did not come from generateJar,
        // so validation fails.
        if (jarEntry == null) {
            jarIn.close();
            return false;
        }
        InputStreamReader isr = new InputStreamReader(jarIn, StandardCharsets.UTF_8);
        BufferedReader reader = new BufferedReader(isr);
        StringBuilder contents = new StringBuilder();
        String line;
        // readLine drops each line break and a \n is added back, so the entry is compared with
        // every break turned into \n.
        while ((line = reader.readLine()) != null) {
            contents.append(line + "\n");
        }

        reader.close();
        // Example: entry text "abc\n" and wsdlXml " abc" both trim to "abc", so they match.
        return (contents.toString().trim().equals(wsdlXml.trim()));
    }

    /**
     * Lists only .jar files directly inside the folder, not in subfolders, each followed by the
     * path separator. Example: a folder holding a.jar and b.txt yields "<folder>/a.jar:" on Unix.
     * A missing folder or unreadable listing gives an empty buffer.
     */
    private StringBuffer getJars(final String directoryName) {
        final File directory = new File(directoryName);

        if (!directory.exists()) {
            return new StringBuffer();
        }

        final StringBuffer result = new StringBuffer();
        final String[] allFiles = directory.list();

        if (allFiles != null) {
            for (int i = 0; i < allFiles.length; i++) {
                if (allFiles[i].endsWith(".jar")) {
                    final File f = new File(directory, allFiles[i]);
                    result.append(f.getPath() + File.pathSeparator);
                }
            }
        }

        return result;
    }

    private byte[] generateJar(final String id, final String wsdlXml, final List<String> interfaces) {
        try {
            final String tempPath = tempDir.getAbsolutePath() + File.separator + id;
            final String wsdlPath = tempPath + File.separator + id + ".wsdl";
            final String srcPath = tempPath + File.separator + "src";
            final String outputPath = tempPath + File.separator + "classes";
            // Writing the WSDL copy into the classes folder lets createJar pack it at the jar
            // root, which is where validateWsdl looks for it.
            final String wsdlTextFilePath = outputPath + File.separator + wsdlTextFileName;

            final String jarPath = tempPath + File.separator + id + ".jar";

            File srcDir = new File(srcPath);
            File outputDir = new File(outputPath);

            // create wsdl file
            FileUtils.writeStringToFile(new File(wsdlPath), wsdlXml, "UTF-8");

            WsdlToJava wsdlToJava = getGenerator();
            int opCount = wsdl2JavaOptions.size();
            String[] arguments = new String[opCount + 4];
            int i = 0;
            for (String option : wsdl2JavaOptions) {
                arguments[i] = option;
                i++;
            }
            arguments[opCount] = "-o";
            arguments[opCount + 1] = srcPath;
            arguments[opCount + 2] = wsdlPath;
            arguments[opCount + 3] = "-w";
            // Writes Java sources under srcPath and adds the port type names to the caller's list.
            interfaces.addAll(wsdlToJava.runNoExitWithInterfaces(arguments));
            // Ensures the folder given to the compiler's -d option exists.
            outputDir.mkdirs();

            // 검증을 위해 wsdl 텍스트 파일을 jar에 포함
            FileUtils.writeStringToFile(new File(wsdlTextFilePath), wsdlXml, "UTF-8");

            StringBuffer classpath = new StringBuffer();
            Class[] classes = null;
            // Builds the classpath from the .jar locations of the classes loaded by this class's
            // loader, one entry per distinct file; locations that are directories are left out.
            try {
                ClassLoader cl = AxisWsdlDetailGenerator.class.getClassLoader();
                classes = ClassScope.getLoadedClasses(cl);
                Map<String, URL> classLocations = new HashMap<String, URL>();
                for (Class cls : classes) {
                    URL classLocation = ClassScope.getClassLocation(cls);
                    if (classLocation != null && !classLocations.containsKey(classLocation.getFile())
                            && classLocation.toExternalForm().endsWith(".jar")) {
                        classLocations.put(classLocation.getFile(), classLocation);
                        classpath.append(new File(classLocation.toURI()).getAbsolutePath() + File.pathSeparator);
                    }
                }
            } catch (RuntimeException e) {
                // Fallback after a RuntimeException: the library folder's jars followed by the
                // JVM's own class path. Any entries added before the exception stay at the front.
                classpath.append(getJars(javaLibraryFolder));
                classpath.append(System.getProperty("java.class.path"));
            }

            List<String> options = new ArrayList<String>();
            options.add("-d");
            options.add(outputPath);
            options.add("-classpath");
            options.add(classpath.toString());

            JavaCompiler javaCompiler = ToolProvider.getSystemJavaCompiler();
            // getSystemJavaCompiler returns null when running on a runtime without the compiler
            // tools.
            if (javaCompiler == null) {
                throw new RuntimeException("JDK required");
            }
            DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
            StandardJavaFileManager fileManager = javaCompiler.getStandardFileManager(diagnostics, null, null);
            Iterable<? extends JavaFileObject> compilationUnits = fileManager
                    .getJavaFileObjectsFromStrings(collectJavaPath(new File(srcPath)));
            JavaCompiler.CompilationTask task = javaCompiler.getTask(null, fileManager, diagnostics, options, null,
                    compilationUnits);
            boolean success = task.call();
            fileManager.close();
            if (!success) {
                // All diagnostics are printed to standard error before the failure is thrown.
                for (Diagnostic<?> diagnostic : diagnostics.getDiagnostics()) {
                    System.err.format("Error on line %d in %s", diagnostic.getLineNumber(), diagnostic);
                }
                throw new RuntimeException("Complie Error");
            }

            // JarOutputStream writes the empty manifest as the first entry, META-INF/MANIFEST.MF.
            final JarOutputStream jarout = new JarOutputStream(new FileOutputStream(jarPath), new Manifest());

            URI parentFile = new File(outputPath).toURI();
            // Entry names are relative to the classes folder, so package folders and the WSDL copy
            // sit at the jar root.
            createJar(parentFile, new File(outputPath), jarout);

            // The stream must be closed before the file is read back, so the jar is complete on
            // disk.
            jarout.close();

            final byte[] jarBytes = FileUtils.readFileToByteArray(new File(jarPath));

            // Reached only on success; when a step fails, the work folder is left on disk.
            FileUtils.deleteDirectory(new File(tempPath));

            return jarBytes;

        } catch (Throwable e) {
            // Every failure, checked or not, reaches the caller wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }

    }

    /**
     * Walks the tree depth-first and collects absolute paths of .java files. A missing path or a
     * non-directory gives an empty list.
     */
    public static List<String> collectJavaPath(File file) {
        List<String> paths = new ArrayList<String>();
        File[] files = file.listFiles();
        if (files == null) {
            return paths;
        }
        for (File sub : files) {
            if (sub.isDirectory()) {
                paths.addAll(collectJavaPath(sub));
            } else {
                if (sub.getName().endsWith(".java")) {
                    paths.add(sub.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /**
     * Recursively copies tmpDirectory's contents into jarout, naming each entry by its path
     * relative to parentFile. Example: base .../classes/ and file .../classes/a/B.class give entry
     * "a/B.class". A directory gets an entry ending in "/" before its children.
     */
    public static void createJar(URI parentFile, File tmpDirectory, JarOutputStream jarout) {
        try {
            for (File file : tmpDirectory.listFiles()) {
                URI relativePath = parentFile.relativize(file.toURI());
                String name = relativePath.toString();

                if (file.isDirectory()) {
                    // An empty relative name is the base folder itself, and no entry is written
                    // for it.
                    if (name == null || "".equals(name.trim())) {
                        // root
                    } else {
                        // File.toURI already ends a directory's URI with "/"; this covers names
                        // that lack it.
                        if (!name.endsWith("/")) {
                            name = name + "/";
                        }
                        JarEntry entry = new JarEntry(name);
                        entry.setTime(file.lastModified());
                        jarout.putNextEntry(entry);
                        jarout.closeEntry();
                    }
                    createJar(parentFile, file, jarout);
                } else {
                    JarEntry entry = new JarEntry(name);
                    entry.setTime(file.lastModified());
                    jarout.putNextEntry(entry);
                    BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
                    IOUtils.copy(input, jarout);
                    input.close();
                    jarout.closeEntry();
                }
            }

        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

}
