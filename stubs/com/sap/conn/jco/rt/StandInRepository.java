/* Stands in for SAP JCo's runtime, which no registry serves, and for the SAP system behind it. */
package com.sap.conn.jco.rt;

import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoRepository;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Function metadata of the SAP system, read from a definition file on every load: the file named
 * by the system property jco.functions.file, else the class path resource jco-functions.properties.
 * Keys: FUNCTION.handler (the computation in SapSystem), FUNCTION.import, .export, .changing and
 * .tables, each a comma separated list of NAME:TYPE[:LENGTH]; a structure or table field is
 * NAME:STRUCTURE:RECORD or NAME:TABLE:RECORD, with its fields under record.RECORD.
 */
class StandInRepository implements JCoRepository {

	static final String FILE_PROPERTY = "jco.functions.file";

	static final String RESOURCE = "jco-functions.properties";

	private final Properties definitions;

	private StandInRepository(Properties definitions) {
		this.definitions = definitions;
	}

	static StandInRepository load() throws JCoException {
		String file = System.getProperty(FILE_PROPERTY);
		Properties definitions = new Properties();
		try (InputStream in = file != null ? new FileInputStream(file) : StandInRepository.class.getClassLoader().getResourceAsStream(RESOURCE)) {
			if (in == null) {
				throw new JCoException(String.format("no function definitions: class path resource %s not found and %s not set", RESOURCE, FILE_PROPERTY));
			}
			definitions.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException ex) {
			throw new JCoException("cannot read function definitions: " + ex.getMessage(), ex);
		}
		return new StandInRepository(definitions);
	}

	/**
	 * Null when the repository holds no function of that name.
	 */
	@Override
	public StandInFunction getFunction(String functionName) throws JCoException {
		String handler = definitions.getProperty(functionName + ".handler");
		if (handler == null) {
			return null;
		}
		return new StandInFunction(functionName, handler.trim(), parameterList(functionName + ".import"), parameterList(functionName + ".export"),
			parameterList(functionName + ".changing"), parameterList(functionName + ".tables"));
	}

	/**
	 * Null when the function declares no parameter of that kind.
	 */
	private StandInRecord parameterList(String key) throws JCoException {
		String fields = definitions.getProperty(key);
		return fields == null || fields.trim().isEmpty() ? null : new StandInRecord(metaData(fields), false);
	}

	private StandInMetaData metaData(String fields) throws JCoException {
		StandInMetaData metaData = new StandInMetaData();
		for (String field : fields.split(",")) {
			String[] parts = field.trim().split(":");
			if (parts[1].equals("STRUCTURE") || parts[1].equals("TABLE")) {
				String record = definitions.getProperty("record." + parts[2]);
				if (record == null) {
					throw new JCoException(String.format("record %s of field %s is not defined", parts[2], parts[0]));
				}
				metaData.add(parts[0], parts[1], 0, metaData(record));
			} else {
				metaData.add(parts[0], parts[1], parts.length > 2 ? Integer.parseInt(parts[2]) : 0, null);
			}
		}
		return metaData;
	}
}
