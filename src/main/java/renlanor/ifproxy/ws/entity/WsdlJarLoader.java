/*
 * Keeps one JarClassLoader per WSDL uuid, each backed by a JAR written under tempFolder/ws.jars as
 * <uuid>.jar. load must run for a WsdlDetail before classes are looked up by its uuid; it writes
 * or refreshes the file and registers a loader. load and both loadClass variants are synchronized
 * on the instance, while getLocatorFileName reads the JAR file directly.
 */
package renlanor.ifproxy.ws.entity;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.xeustechnologies.jcl.JarClassLoader;

public class WsdlJarLoader {
	private final Map<String, JarClassLoader>     loaders   = new ConcurrentHashMap<String, JarClassLoader>();
	private final File                            jarFolder;

	public WsdlJarLoader(File tempFolder) {
		this.jarFolder = new File(tempFolder, "ws.jars");
	}

	public synchronized void load(WsdlDetail wsdl) {
		try {
			File jarFile = new File(jarFolder, wsdl.getWsdlUuid() + ".jar");
			boolean load = true;

			if (jarFile.exists()) {
				// The file is rewritten only when the stored time is newer than the file's time. A
				// file time of 1000 with lastModified 2000 rewrites it, while equal times keep it.
				load = wsdl.getLastModified() > jarFile.lastModified();
				if (load) {
					// If the old file cannot be deleted, load becomes false and any existing
					// loader stays in place.
					load = FileUtils.deleteQuietly(jarFile);
					if (load)
						FileUtils.writeByteArrayToFile(jarFile, wsdl.getWsdlJarFileDat());
				}
				else
					// 이미 로딩된 JAR 파일이면 다시 로딩하지 않는다
					load = loaders.containsKey(wsdl.getWsdlUuid()) == false;
			}
			else
				// 새로운 JAR 파일을 만들어야 할 경우
				FileUtils.writeByteArrayToFile(jarFile, wsdl.getWsdlJarFileDat());

			if (load) {
				JarClassLoader classLoader = new JarClassLoader();

				if (loaders.containsKey(wsdl.getWsdlUuid()))
					loaders.remove(wsdl.getWsdlUuid());

				classLoader = new JarClassLoader();
				classLoader.add(jarFile.getAbsolutePath());

				loaders.put(wsdl.getWsdlUuid(), classLoader);
			}
		}
		catch (Throwable throwable) {
			// Any failure, including file I/O errors, is rethrown unchecked with the original as
			// its cause.
			throw new RuntimeException(throwable);
		}
	}

	public String getLocatorFileName(WsdlDetail wsdl) throws IOException {
	    File file = new File(jarFolder, wsdl.getWsdlUuid() + ".jar");
        String jarPath = file.toString();
        try (JarFile jarFile = new JarFile(jarPath)) {
            Enumeration<JarEntry> e = jarFile.entries();
            while (e.hasMoreElements()) {
                JarEntry entry = e.nextElement();
                String name = entry.getName();
                // The first entry ending in Locator.class wins, in the JAR's entry order;
                // com/x/FooLocator.class becomes com.x.FooLocator.
                if (name.endsWith("Locator.class")) {
                    name = name.replace("/", ".");
                    return name.substring(0, name.lastIndexOf(".class"));
                }

            }
        }
        // Returns null when no entry matches.
        return null;
	}

	public synchronized Class<?> loadClass(String className) {
		// void has no class file, so it is answered directly.
		if ("void".equals(className))
			return void.class;

		ClassNotFoundException cnfe = null;
		// Tries every registered loader in the map's iteration order, which is not defined, and
		// returns the first hit.
		for (Iterator<JarClassLoader> iter = loaders.values().iterator(); iter.hasNext();) {
			JarClassLoader classLoader = iter.next();
			try {
				return classLoader.loadClass(className, false);
			}
			catch (ClassNotFoundException e) {
				cnfe = e;
			}
		}

		// Reached when no loader has the class. The cause is the last ClassNotFoundException, or
		// null when no loader is registered.
		throw new RuntimeException(cnfe);
	}

    public synchronized Class<?> loadClass(String id, String className) {
		if ("void".equals(className))
			return void.class;

		ClassNotFoundException cnfe = null;
		// Looks only in the loader registered for this uuid.
		JarClassLoader classLoader = loaders.get(id);
		try {
			return classLoader.loadClass(className, false);
		}
		catch (ClassNotFoundException e) {
			cnfe = e;
		}

		throw new RuntimeException(cnfe);
	}
}
