/*
 * Produces WsdlDetail objects for WSDLs whose type code is AXIS2, in one of two ways. generate
 * runs WsdlToJava on the WSDL in a work directory and compiles the sources with the system
 * compiler, using a classpath collected from loaded jars. It then packs the classes and the WSDL
 * text into jar bytes and deletes the work directory. generateWithoutJDK takes a prebuilt jar from
 * attachment storage, checks it against the WSDL, and runs WsdlToJava only to learn the interface
 * names. Both paths load the jar into the WsdlJarLoader before building interfaces, and both read
 * tempDir and wsdl2JavaOptions, which only the four-argument constructor sets.
 */
package renlanor.ifproxy.axis2.entity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import renlanor.ifproxy.ws.entity.Wsdl;
import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.entity.WsdlDetailGenerator;
import renlanor.ifproxy.ws.entity.WsdlJarLoader;
import renlanor.ifproxy.axis.entity.AxisWsdlDetailGenerator;
import renlanor.ifproxy.axis.entity.ClassScope;

import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.web.service.StorageAthfService;

@Service
public class Axis2WsdlDetailGenerator implements WsdlDetailGenerator {

	private static final Logger log = LoggerFactory.getLogger(Axis2WsdlDetailGenerator.class);

	private File tempDir;
	private String javaVersion = "1.6";
	private String javaLibraryFolder;
	private Collection<String> wsdl2JavaOptions;

	/**
	 * Classpath resource prefix for the names in requiredLibs; with the default empty array,
	 * requiredClasspath contributes nothing.
	 */
	private String requiredLibsPath = "../lib/";
	private String[] requiredLibs = new String[0];

	public Axis2WsdlDetailGenerator() {

	}

	public Axis2WsdlDetailGenerator(File tempDir, String javaVersion, String javaLibraryFolder,
									Collection<String> wsdl2JavaOptions) {

		// Each WSDL gets its own subfolder, named by its uuid, under an axis2.work folder inside
		// the given directory.
		this.tempDir = new File(tempDir, "axis2.work");
		this.javaVersion = javaVersion;
		this.javaLibraryFolder = javaLibraryFolder;
		this.wsdl2JavaOptions = wsdl2JavaOptions;
	}

	private final String wsdlTextFileName = "wsdlTextFileForValidation.txt";

	/**
	 * Resolves each required lib as a resource under requiredLibsPath (for example ../lib/ plus
	 * x.jar). Libs whose file exists are joined, each followed by the path separator.
	 */
	private String requiredClasspath() {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		String requiredClasspath = "";
		for (String requiredLib : requiredLibs) {
			File f = new File(classLoader.getResource(requiredLibsPath + requiredLib).getPath());
			if (f.exists()) {
				requiredClasspath += f.getAbsolutePath() + File.pathSeparator;
			}
		}

		return requiredClasspath;
	}

	@Override
	public boolean canGenerate(Wsdl wsdl) {
		return "AXIS2".equals(wsdl.getWsdlTypCd());
	}

	@Override
	public WsdlDetail generate(Wsdl wsdl, String wsdlXml, WsdlJarLoader jarLoader) {
		List<String> interfaces = new ArrayList<String>();

		// generateJar fills interfaces as a side effect with the names returned by WsdlToJava.
		byte[] jarFile = generateJar(wsdl.getWsdlUuid(), wsdlXml, interfaces);

		WsdlDetail result = new WsdlDetail(wsdl.getWsdlUuid(), wsdl.getWsdlNm(), wsdlXml, jarFile,
				System.currentTimeMillis());
		result.setWsdlAddr(wsdl.getWsdlAddr());
		result.setWsdlUsrId(wsdl.getWsdlUsrId());
		result.setWsdlUsrPwd(wsdl.getWsdlUsrPwd());
		result.setWsdlTypCd(wsdl.getWsdlTypCd());
		result.setRespWtgTm(wsdl.getRespWtgTm());

		// Loading must come before buildInterfaces, which resolves the interface names through the
		// same jarLoader.
		jarLoader.load(result);

		result.buildInterfaces(interfaces, jarLoader);

		return result;
	}

	@Override
	public WsdlDetail generateWithoutJDK(Wsdl wsdl, String wsdlXml, WsdlJarLoader jarLoader,
										 StorageAthfService storageAthfService) throws IOException {
		List<String> interfaces = new ArrayList<String>();

		List<StoredAthfDescriptor> fileList = null;
		StoredAthfDescriptor fileItem = null;
		byte[] jarBytes = null;
		boolean isValid = false;

		try {
			fileList = storageAthfService.getAthfDescriptorListInPath(wsdl.getWsdlUuid());
			// The first stored attachment under the WSDL's uuid is taken to be the jar.
			fileItem = fileList.get(0);

			// 물리적 경로에 있는 Jar 파일을 갖고옴
			InputStream is = storageAthfService.getAthfInputStream(fileItem.getAthfPath());
			jarBytes = IOUtils.toByteArray(is);
			is.close();

			// Any exception while fetching or validating leaves isValid false, which leads to the
			// rejection below.
			isValid = AxisWsdlDetailGenerator.validateWsdl(new ByteArrayInputStream(jarBytes), wsdlXml);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!isValid) {
			try {
				// The stored attachments for this uuid are removed before rejecting, so a jar that
				// does not match is not kept; a failure to remove is only printed.
				storageAthfService.removeAthf(wsdl.getWsdlUuid(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			throw new RuntimeException("Wsdl is incorrect. (An attached jar file was not generated from the wsdl)");
		}

		WsdlDetail result = new WsdlDetail(wsdl.getWsdlUuid(), wsdl.getWsdlNm(), wsdlXml, jarBytes,
				System.currentTimeMillis());
		result.setWsdlAddr(wsdl.getWsdlAddr());
		result.setWsdlUsrId(wsdl.getWsdlUsrId());
		result.setWsdlUsrPwd(wsdl.getWsdlUsrPwd());
		result.setWsdlTypCd(wsdl.getWsdlTypCd());
		result.setJdkUseYn(wsdl.getJdkUseYn());
		result.setRespWtgTm(wsdl.getRespWtgTm());

		jarLoader.load(result);

		String tempPath = tempDir.getAbsolutePath() + File.separator + wsdl.getWsdlUuid();
		String wsdlPath = tempPath + File.separator + wsdl.getWsdlUuid() + ".wsdl";
		String srcPath = tempPath + File.separator + "src";
		String outputPath = tempPath + File.separator + "classes";

		File srcFolder = new File(srcPath);
		File outputFolder = new File(outputPath);

		try {
			FileUtils.writeStringToFile(new File(wsdlPath), wsdlXml, "UTF-8");
		} catch (IOException e) {
			throw e;
		}

		// Options come first and the six fixed arguments follow; for example, with two options the
		// array has length 8 and -o sits at index 2.
		int opCount = wsdl2JavaOptions.size();
		String[] arguments = new String[opCount + 6];

		int i = 0;
		for (String option : wsdl2JavaOptions) {
			arguments[i] = option;
			i++;
		}

		arguments[opCount] = "-o";
		arguments[opCount + 1] = srcPath;
		arguments[opCount + 2] = "-uri";
		arguments[opCount + 3] = wsdlPath;
		arguments[opCount + 4] = "-u";
		arguments[opCount + 5] = "-s";

		try {
			// The generated sources are neither compiled nor packed here; only the returned
			// interface names are used, and the jar comes from storage.
			interfaces.addAll(new WsdlToJava().run(arguments));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		result.buildInterfaces(interfaces, jarLoader);

		return result;
	}

	// return the list of jar file's classpath
	private StringBuffer getJars(String directoryName) {
		// Returns every .jar file directly inside the directory, each followed by the path
		// separator, or an empty buffer when the directory is missing.
		File directory = new File(directoryName);

		// get all the files from a directory
		if (!directory.exists()) {
			return new StringBuffer();
		}

		StringBuffer result = new StringBuffer();

		String[] allFiles = directory.list();

		if (allFiles != null) {
			for (int i = 0; i < allFiles.length; i++) {
				if (allFiles[i].endsWith(".jar")) {
					File f = new File(directory, allFiles[i]);

					result.append(f.getPath() + File.pathSeparator);
				}
			}
		}

		return result;
	}

	private byte[] generateJar(String id, String wsdlXml, List<String> interfaces) {

		try {
			String tempPath = tempDir.getAbsolutePath() + File.separator + id;
			String wsdlPath = tempPath + File.separator + id + ".wsdl";
			String srcPath = tempPath + File.separator + "src";
			String outputPath = tempPath + File.separator + "classes";
			String wsdlTextFilePath = outputPath + File.separator + "wsdlTextFileForValidation.txt";
			String jarPath = tempPath + File.separator + id + ".jar";

			File srcFolder = new File(srcPath);
			File outputFolder = new File(outputPath);

			log.info("Axis2 Jar Location : " + tempPath);

			FileUtils.writeStringToFile(new File(wsdlPath), wsdlXml, "UTF-8");

			List<String> argList = new ArrayList<>();

			// Here the fixed arguments come before the configured options, the reverse of the
			// order used in generateWithoutJDK.
			argList.add("-o");
			argList.add(srcPath);
			argList.add("-uri");
			argList.add(wsdlPath);
			argList.add("-u");
			argList.add("-s");

			for (String option : wsdl2JavaOptions) {
				argList.add(option);
			}

			String[] arguments = argList.toArray(new String[argList.size()]);

			try {
				interfaces.addAll(new WsdlToJava().run(arguments));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			outputFolder.mkdirs();

			// The WSDL text is written into the classes folder, so the jar built from that folder
			// contains it at its root.
			FileUtils.writeStringToFile(new File(wsdlTextFilePath), wsdlXml, "UTF-8");

			// now compile all java files under srcPath.
			StringBuffer classpath = new StringBuffer();

			Class<?>[] classes = null;

			try {
				// The classpath is built from the jar files behind the classes already loaded by
				// this class's loader, each jar taken once by file path, plus the required libs.
				ClassLoader classLoader = Axis2WsdlDetailGenerator.class.getClassLoader();
				classes = ClassScope.getLoadedClasses(classLoader);

				Map<String, URL> classLocations = new HashMap<String, URL>();

				for (Class<?> cls : classes) {
					URL classLocation = ClassScope.getClassLocation(cls);

					// Locations that do not end in .jar, such as class directories, are skipped.
					if (classLocation != null && !classLocations.containsKey(classLocation.getFile())
	                        && classLocation.toExternalForm().endsWith(".jar")) {

						classLocations.put(classLocation.getFile(), classLocation);
						classpath.append(new File(classLocation.toURI()).getAbsolutePath() + File.pathSeparator);
					}
				}

				classpath.append(requiredClasspath());
			} catch (RuntimeException e) {
				// fall back to the library folder and the JVM's class path
				classpath.append(getJars(javaLibraryFolder));
				classpath.append(System.getProperty("java.class.path"));
			}


			List<String> options = new ArrayList<String>();

			options.add("-d");
			options.add(outputPath);

			options.add("-classpath");
			options.add(classpath.toString());

			// Compilation Requirements
			JavaCompiler javaCompiler = ToolProvider.getSystemJavaCompiler();

			// ToolProvider returns null when the process runs on a runtime that has no compiler.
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

			// Each diagnostic is printed to standard error before compilation is reported as
			// failed.
			if (!success) {
				for (Diagnostic<?> diagnostic : diagnostics.getDiagnostics()) {
					System.err.format("Error on line %d in %s", diagnostic.getLineNumber(), diagnostic);
				}

				throw new RuntimeException("Complie Error");
			}

			JarOutputStream jarout = new JarOutputStream(new FileOutputStream(jarPath), new Manifest());

			// Entry names are made relative to this base, so classes/com/x/A.class is stored as
			// com/x/A.class.
			URI parentFile = new File(outputPath).toURI();

			createJar(parentFile, new File(outputPath), jarout);

			jarout.close();

			byte[] jarBytes = FileUtils.readFileToByteArray(new File(jarPath));


            try {
                // A failure to delete the work directory is only printed, because the jar bytes
                // have already been read into memory.
                FileUtils.deleteDirectory(new File(tempPath));
            } catch (Exception e) {
                e.printStackTrace();
            }

			return jarBytes;

		} catch (Throwable ex) {
			// Every failure, checked or not, reaches the caller as a RuntimeException.
			throw new RuntimeException(ex);
		}

	}

	/**
	 * Walks the tree depth first and collects the absolute paths of .java files; a folder that
	 * cannot be listed, or a path that is not a folder, yields an empty list.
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
			} else if (sub.getName().endsWith(".java")) {
				paths.add(sub.getAbsolutePath());
			}
		}

		return paths;
	}

	/**
	 * Adds each child of tmpDirectory as an entry named relative to parentFile and recurses into
	 * subfolders. The root folder itself gets no entry, because only its children are visited.
	 */
	public static void createJar(URI parentFile, File tmpDirectory, JarOutputStream jarout) {
		try {
			for (File file : tmpDirectory.listFiles()) {
				URI relativePath = parentFile.relativize(file.toURI());

				String name = relativePath.toString();

				if (file.isDirectory()) {
					// A folder's relative name gets a trailing slash, which marks it as a
					// directory entry in the jar; an empty name is skipped.
					if (name != null && !"".equals(name.trim())) {
						if (!name.endsWith("/")) {
							name += "/";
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

					InputStream input = new BufferedInputStream(new FileInputStream(file));

					IOUtils.copy(input, jarout);

					input.close();

					jarout.closeEntry();
				}
			}
		} catch (Throwable ex) {
			throw new RuntimeException(ex);
		}
	}

	public void setRequiredLibsPath(String requiredLibsPath) {
		this.requiredLibsPath = requiredLibsPath;
	}

	public void setRequiredLibs(String[] requiredLibs) {
		this.requiredLibs = requiredLibs;
	}
}
