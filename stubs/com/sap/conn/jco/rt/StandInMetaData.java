/* Stands in for SAP JCo's runtime, which no registry serves, and for the SAP system behind it. */
package com.sap.conn.jco.rt;

import com.sap.conn.jco.JCoListMetaData;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoRecordMetaData;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Field list of a parameter list, structure or table row; it also gives each field its initial
 * value and converts values written to it.
 */
class StandInMetaData implements JCoListMetaData, JCoRecordMetaData {

	static final int TYPE_STRUCTURE = 17;

	static final int TYPE_TABLE = 99;

	private static final String[] TYPE_NAMES = { "CHAR", "DATE", "BYTE", "NUM", "FLOAT", "INT", "STRING", "XSTRING", "STRUCTURE", "TABLE" };

	private static final int[] TYPES = { JCoMetaData.TYPE_CHAR, JCoMetaData.TYPE_DATE, JCoMetaData.TYPE_BYTE, JCoMetaData.TYPE_NUM, JCoMetaData.TYPE_FLOAT,
		JCoMetaData.TYPE_INT, JCoMetaData.TYPE_STRING, JCoMetaData.TYPE_XSTRING, TYPE_STRUCTURE, TYPE_TABLE };

	private final List<String> names = new ArrayList<String>();

	private final List<Integer> types = new ArrayList<Integer>();

	private final List<Integer> lengths = new ArrayList<Integer>();

	private final List<StandInMetaData> records = new ArrayList<StandInMetaData>();

	void add(String name, String typeName, int length, StandInMetaData record) {
		int type = -1;
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			if (TYPE_NAMES[i].equals(typeName)) {
				type = TYPES[i];
			}
		}
		if (type < 0) {
			throw new IllegalArgumentException(String.format("field %s: unknown type %s", name, typeName));
		}
		names.add(name);
		types.add(type);
		lengths.add(length);
		records.add(record);
	}

	@Override
	public int getFieldCount() {
		return names.size();
	}

	@Override
	public String getName(int index) {
		return names.get(index);
	}

	int getType(int index) {
		return types.get(index);
	}

	@Override
	public boolean isStructure(int index) {
		return types.get(index) == TYPE_STRUCTURE;
	}

	@Override
	public boolean isTable(int index) {
		return types.get(index) == TYPE_TABLE;
	}

	@Override
	public StandInMetaData getRecordMetaData(int index) {
		return records.get(index);
	}

	int indexOf(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			// An unknown field name raises IllegalArgumentException in this stub, where real JCo
			// raises a JCoRuntimeException.
			throw new IllegalArgumentException(String.format("no field %s in %s", name, names));
		}
		return index;
	}

	/**
	 * A structure or table field holds its own record, so every access sees the same instance.
	 */
	Object initialValue(int index) {
		if (records.get(index) != null) {
			return new StandInRecord(records.get(index), isTable(index));
		}
		return convert(index, null);
	}

	/**
	 * A value that cannot be converted raises IllegalArgumentException here, directly or as
	 * NumberFormatException, where real JCo raises its ConversionException.
	 */
	Object convert(int index, Object value) {
		String text = value == null ? "" : value.toString().trim();
		int length = lengths.get(index);
		switch (types.get(index)) {
		case JCoMetaData.TYPE_CHAR:
			// Blanks at the end do not count, as in a CHAR field of the system.
			String chars = value == null ? "" : value.toString().replaceAll("\\s+$", "");
			return length > 0 && chars.length() > length ? chars.substring(0, length) : chars;
		case JCoMetaData.TYPE_NUM:
			if (!text.matches("[0-9]*") || text.length() > length) {
				throw new IllegalArgumentException(String.format("field %s: %s is no NUM value of %d digits", names.get(index), text, length));
			}
			return "0".repeat(length - text.length()) + text;
		case JCoMetaData.TYPE_INT:
			return value instanceof Number ? ((Number) value).intValue() : text.isEmpty() ? 0 : Integer.parseInt(text);
		case JCoMetaData.TYPE_FLOAT:
			return value instanceof Number ? ((Number) value).doubleValue() : text.isEmpty() ? 0.0 : Double.parseDouble(text);
		case JCoMetaData.TYPE_DATE:
			return value instanceof Date ? value : text.isEmpty() ? null : parseDate(names.get(index), text);
		case JCoMetaData.TYPE_STRING:
			return value == null ? "" : value.toString();
		case JCoMetaData.TYPE_BYTE:
		case JCoMetaData.TYPE_XSTRING:
			return value instanceof byte[] ? value : (value == null ? "" : value.toString()).getBytes(StandardCharsets.UTF_8);
		default:
			throw new IllegalArgumentException(String.format("field %s is a structure or table and takes no value", names.get(index)));
		}
	}

	private static Date parseDate(String name, String text) {
		SimpleDateFormat format = new SimpleDateFormat(text.length() == 8 ? "yyyyMMdd" : "yyyy-MM-dd");
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException ex) {
			throw new IllegalArgumentException(String.format("field %s: %s is no date", name, text));
		}
	}
}
