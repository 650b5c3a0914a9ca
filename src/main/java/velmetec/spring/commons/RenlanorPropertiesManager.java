package velmetec.spring.commons;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads the renlanor.* settings. It is built before Spring injects anything, so it reads the
 * settings file (classpath application.properties) itself; a system property of the same key
 * wins over the file. Keys are given relative to the prefix set by withPrefix.
 */
public class RenlanorPropertiesManager {

	public static final String SETTINGS_RESOURCE = "application.properties";

	private static Properties fileProperties;

	private String prefix = "";

	public RenlanorPropertiesManager withPrefix(String prefix) {
		this.prefix = StringUtils.isEmpty(prefix) ? "" : prefix + ".";
		return this;
	}

	private static synchronized Properties getFileProperties() {
		if (fileProperties == null) {
			Properties properties = new Properties();
			try (InputStream in = RenlanorPropertiesManager.class.getClassLoader().getResourceAsStream(SETTINGS_RESOURCE)) {
				if (in != null) {
					properties.load(in);
				}
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + SETTINGS_RESOURCE, e);
			}
			fileProperties = properties;
		}
		return fileProperties;
	}

	private String fullKey(String key) {
		return prefix + key;
	}

	public boolean exists(String key) {
		return getString(key) != null;
	}

	public String getString(String key) {
		String value = System.getProperty(fullKey(key), getFileProperties().getProperty(fullKey(key)));
		return value == null ? null : value.trim();
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}

	/** A comma separated value as a list; an absent or empty value gives an empty list. */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(String key) {
		List<T> list = new ArrayList<>();
		for (String item : StringUtils.split(StringUtils.defaultString(getString(key)), ',')) {
			if (StringUtils.isNotBlank(item)) {
				list.add((T) item.trim());
			}
		}
		return list;
	}

	public <T> HashSet<T> getHashSet(String key) {
		return new HashSet<T>(this.<T>getList(key));
	}

	public <T> HashSet<T> toHashSet(T[] values) {
		return new HashSet<T>(Arrays.asList(values));
	}

	/**
	 * Every property under key + ".", with the key and the dot taken off the names when
	 * keepPrefix is false.
	 */
	public Properties getProperties(String key, boolean keepPrefix) {
		String start = fullKey(key) + ".";
		Properties all = new Properties();
		all.putAll(getFileProperties());
		all.putAll(System.getProperties());
		Properties result = new Properties();
		for (String name : all.stringPropertyNames()) {
			if (name.startsWith(start)) {
				result.setProperty(keepPrefix ? name : name.substring(start.length()), all.getProperty(name).trim());
			}
		}
		return result;
	}

	/** Creates an instance of the class named by the value of the key. */
	public Object newInstance(String key) {
		try {
			return Class.forName(getString(key)).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + getString(key), e);
		}
	}
}
