package renlanor.ifproxy.axis.entity;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Finds the classes a class loader reads and where each class came from, so that the jars they
 * live in can make up the class path for compiling generated WSDL clients.
 *
 * Java 17 no longer lets a caller read a loader's own list of loaded classes, so the class path
 * entries of the loader and of its parents are read instead (the URLs of a URLClassLoader,
 * java.class.path for the system class loader) and from each entry its first class that loads is
 * taken. The class is loaded without being initialized. JDK classes have no entry and no location.
 */
public class ClassScope {

    private ClassScope() {
    }

    /**
     * One class per class path entry of the loader and its parents, in class path order. Entries
     * without a class that loads (resource-only jars, jars whose classes all miss a dependency)
     * are left out.
     */
    public static Class<?>[] getLoadedClasses(ClassLoader classLoader) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        Set<File> seen = new LinkedHashSet<File>();
        for (ClassLoader loader = classLoader; loader != null; loader = loader.getParent()) {
            for (File entry : getClassPathEntries(loader)) {
                if (!seen.add(entry)) {
                    continue;
                }
                Class<?> cls = loadFirstClass(entry, loader);
                if (cls != null) {
                    classes.add(cls);
                }
            }
        }
        return classes.toArray(new Class<?>[classes.size()]);
    }

    /**
     * The jar file or class folder the class was loaded from, e.g. file:/.../axis-1.4.jar, or
     * null for a class without a code source (JDK classes).
     */
    public static URL getClassLocation(Class<?> cls) {
        CodeSource codeSource = cls.getProtectionDomain().getCodeSource();
        if (codeSource == null) {
            return null;
        }
        return codeSource.getLocation();
    }

    /**
     * Only local files are listed; a URL that is not a file (a jar nested in a jar, http) is
     * skipped. Loaders other than URLClassLoaders and the system class loader (the platform
     * loader, for one) give no entries.
     */
    private static List<File> getClassPathEntries(ClassLoader loader) {
        List<File> entries = new ArrayList<File>();
        if (loader instanceof URLClassLoader) {
            for (URL url : ((URLClassLoader) loader).getURLs()) {
                if ("file".equals(url.getProtocol())) {
                    try {
                        entries.add(new File(url.toURI()));
                    } catch (URISyntaxException e) {
                        // not a usable file path
                    }
                }
            }
        } else if (loader == ClassLoader.getSystemClassLoader()) {
            String classPath = System.getProperty("java.class.path");
            if (classPath != null) {
                for (String path : classPath.split(File.pathSeparator)) {
                    if (path.length() > 0) {
                        entries.add(new File(path).getAbsoluteFile());
                    }
                }
            }
        }
        return entries;
    }

    /**
     * The first class of the jar or folder that the loader can load, or null. module-info,
     * package-info and META-INF entries are not classes to load.
     */
    private static Class<?> loadFirstClass(File entry, ClassLoader loader) {
        if (entry.isFile()) {
            try (JarFile jar = new JarFile(entry)) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                    Class<?> cls = load(e.nextElement().getName(), loader);
                    if (cls != null) {
                        return cls;
                    }
                }
            } catch (IOException e) {
                // not a jar
            }
        } else if (entry.isDirectory()) {
            Path root = entry.toPath();
            try (Stream<Path> paths = Files.walk(root)) {
                for (Iterator<Path> i = paths.iterator(); i.hasNext();) {
                    Path path = i.next();
                    Class<?> cls = load(root.relativize(path).toString().replace(File.separatorChar, '/'), loader);
                    if (cls != null) {
                        return cls;
                    }
                }
            } catch (IOException e) {
                // unreadable folder
            }
        }
        return null;
    }

    /**
     * Loads the class of an entry name such as "org/apache/axis/client/Stub.class", or returns
     * null when the name is no class or the class does not load.
     */
    private static Class<?> load(String entryName, ClassLoader loader) {
        if (!entryName.endsWith(".class") || entryName.startsWith("META-INF/")
                || entryName.endsWith("module-info.class") || entryName.endsWith("package-info.class")) {
            return null;
        }
        String className = entryName.substring(0, entryName.length() - ".class".length()).replace('/', '.');
        try {
            return Class.forName(className, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }
}
