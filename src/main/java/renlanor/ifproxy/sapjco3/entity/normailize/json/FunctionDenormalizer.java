/*
 * Writes JSON data into the parameter lists of one JCo function before it is called. denormalize
 * dispatches on the shape of the data: an object's entries are matched by name against the
 * function's parameters. Arrays fill table parameters row by row, objects fill structure
 * parameters, and other values fill simple import and changing fields, each converted by the JCo
 * field type. Names with no matching parameter change nothing, and JSON nulls leave fields as they
 * are.
 */
package renlanor.ifproxy.sapjco3.entity.normailize.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

import renlanor.ifproxy.core.entity.normalize.Denormalizer;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;

public class FunctionDenormalizer implements Denormalizer<JCoFunction, JsonElement> {

	private JCoFunction jcoFunction;

	private Gson gson = new Gson();
	public FunctionDenormalizer(JCoFunction jcoFunction) {
		this.jcoFunction = jcoFunction;
	}

	@Override
	public JCoFunction denormalize(NormalizedElement<JsonElement> data) {

		// An array or primitive at the top level has no parameter name of its own, so it is looked
		// up under the empty name.
		if(data.isArray()) {
			setTableParameter("", data.getSource().getAsJsonArray());
		} else if(data.isObject()) {
			setParameters(data.getSource().getAsJsonObject());
		} else if(data.isPrimitive()) {
			setParameter("", data.getSource().getAsString());
		}

		return jcoFunction;
	}


	public void setParameters(JsonObject jsonObject) {

		Iterator<Map.Entry<String,JsonElement>> iter = jsonObject.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, JsonElement> parameter = iter.next();
			setParameter(parameter.getKey().toString(), parameter.getValue());
		}
	}

	/**
	 * Anything that is neither an array nor an object, including JsonPrimitive and JsonNull, goes
	 * down the simple-field path.
	 */
	public void setParameter(String name, Object value) {
		if(value instanceof JsonArray) {
			setTableParameter(name, (JsonArray)value);
		} else if(value instanceof JsonObject) {
			setStructureParameter(name, (JsonObject)value);
		} else {
			setSimpleParameter(name, value);
		}
	}

	/**
	 * A name found in both the import and the changing list is set in both.
	 */
	public void setSimpleParameter(String name, Object value) {
		if(jcoFunction.getImportParameterList() != null) {
			setSimpleParameterValue(jcoFunction.getImportParameterList().getFieldIterator(), name, value);
		}
		if(jcoFunction.getChangingParameterList() != null) {
			setSimpleParameterValue(jcoFunction.getChangingParameterList().getFieldIterator(), name, value);
		}
	}

	private void setJcoDataFromJsonData(JCoField field, Object value) {
		String valueStr = null;
		// Every case but the default works from value.toString(), so a number and its string form
		// are treated alike; for example, 1.5 sent to an INT field makes Integer.valueOf throw
		// NumberFormatException.
		switch (field.getType()) {
		case JCoMetaData.TYPE_CHAR:
		case JCoMetaData.TYPE_NUM:
			field.setValue(value.toString());
			break;
		case JCoMetaData.TYPE_DATE:
			valueStr = value.toString();
			try {
				// The three patterns are tried first and Gson's Date parsing of the text as a JSON
				// string (the form FunctionNormalizer writes) is the fallback. If that also fails,
				// its exception propagates.
				field.setValue(readDate(valueStr));
			} catch (ParseException e) {
				field.setValue(gson.fromJson(new JsonPrimitive(valueStr), Date.class));
			}
			break;
		case JCoMetaData.TYPE_STRING:
			field.setValue(value.toString());
			break;
		case JCoMetaData.TYPE_FLOAT:
			valueStr = value.toString();
			// Empty text becomes 0.0 instead of a parse error; any other text must parse as a
			// double.
			field.setValue(valueStr.isEmpty() ? 0.0 : Double.valueOf(valueStr).doubleValue());
			break;
		case JCoMetaData.TYPE_INT:
			valueStr = value.toString();
			field.setValue(valueStr.isEmpty() ? 0 : Integer.valueOf(valueStr));
			break;
		case JCoMetaData.TYPE_BYTE:
			// BYTE and XSTRING fields take Base64 text, the form FunctionNormalizer writes for
			// byte arrays.
			field.setValue(Base64.decodeBase64(value.toString()));
			break;
		case JCoMetaData.TYPE_XSTRING:
			field.setValue(Base64.decodeBase64(value.toString()));
			break;
		default:
			// Other field types get the value unchanged, such as a Boolean or Number produced by
			// convertJsonPrimitive2JavaPrimitive.
			field.setValue(value);
			break;
		}
	}

	/**
	 * Unwraps a JsonPrimitive into the Boolean, Number or String it holds, so the type switch
	 * receives a plain Java value.
	 */
	private Object convertJsonPrimitive2JavaPrimitive(JsonPrimitive primitive) {
		Object value = null;
		if(primitive.isBoolean()) {
			value = primitive.getAsBoolean();
		} else if(primitive.isNumber()) {
			value = primitive.getAsNumber();
		} else if(primitive.isString()) {
			value = primitive.getAsString();
		} else {
			value = primitive;
		}
		return value;
	}

	private void setSimpleParameterValue(JCoFieldIterator iter, String name, Object value) {
		// A missing value or a JSON null leaves the field untouched.
		if(value == null || value instanceof JsonNull) {
			return;
		}
		if(value instanceof JsonPrimitive) {
			value = convertJsonPrimitive2JavaPrimitive((JsonPrimitive)value);
		}
		// Every field of the list is visited; structure and table fields with this name are passed
		// over because the other setters fill them.
		while(iter.hasNextField()) {
			JCoField field = iter.nextField();
			if(field.getName().equals(name) & !field.isStructure() & !field.isTable()) {
				setJcoDataFromJsonData(field, value);
			}
		}
	}


	public void setStructureParameter(String name, JsonObject map) {
		// Only the import parameter list is searched for the structure; changing parameters are
		// not.
		JCoFieldIterator iter = jcoFunction.getImportParameterList().getFieldIterator();

		while(iter.hasNextField()) {
			JCoField field = iter.nextField();
			if(field.getName().equals(name) & field.isStructure()) {
				setFields(field.getStructure().getFieldIterator(), map);
			}
		}
	}

	/**
	 * The table parameter list is searched first. The import list, where the function has one, is
	 * searched only when no table there matched the name.
	 */
	public void setTableParameter(String name, JsonArray list) {
		JCoParameterList jcoParameterList = jcoFunction.getTableParameterList();
		boolean isTableParameter = false;
		if(jcoParameterList != null) {
			JCoFieldIterator iter = jcoParameterList.getFieldIterator();
			while(iter.hasNextField()) {
				JCoField field = iter.nextField();
				if(field.getName().equals(name) & field.isTable()) {
					JCoTable table = field.getTable();
					isTableParameter = true;
					setTable(table, list);
				}
			}
		}

		if(!isTableParameter && jcoFunction.getImportParameterList() != null) {
			JCoFieldIterator iter = jcoFunction.getImportParameterList().getFieldIterator();
			while(iter.hasNextField()) {
				JCoField field = iter.nextField();
				if(field.getName().equals(name) & field.isTable()) {
					JCoTable table = field.getTable();
					setTable(table, list);
				}
			}
		}
	}

	/**
	 * Driven by the JCo fields, not the JSON keys: each field takes the row entry with its name,
	 * keys with no field are ignored, and absent or null entries leave the field as it is.
	 */
	private void setFields(JCoFieldIterator fieldIterator, JsonObject row) {

		while(fieldIterator.hasNextField()) {
			JCoField field = fieldIterator.nextField();

			Object value = row.get(field.getName());

			if(value == null || value instanceof JsonNull) continue;

			if(value instanceof JsonPrimitive) {
				value = convertJsonPrimitive2JavaPrimitive((JsonPrimitive)value);
			}

			setJcoDataFromJsonData(field, value);
		}
	}

	private void setTable(JCoTable table, JsonArray list) {
		Iterator<JsonElement> recordIter = list.iterator();
		while(recordIter.hasNext()) {
			// appendRow adds a row and makes it current, so the field iterator taken next refers
			// to that new row; existing rows are kept, and an element that is not a JSON object
			// makes the cast throw ClassCastException.
			table.appendRow();
			JsonObject row = (JsonObject) recordIter.next();
			setFields(table.getFieldIterator(), row);
		}
	}



	/**
	 * The patterns are tried in this order and the instances are shared by all callers;
	 * SimpleDateFormat is not thread-safe, which is why readDate is synchronized.
	 */
	private static List<SimpleDateFormat> dateFormats = new ArrayList<SimpleDateFormat>();
	static {
		dateFormats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
		dateFormats.add(new SimpleDateFormat("yyyy-MM-dd"));
		dateFormats.add(new SimpleDateFormat("yyyyMMdd"));
	}

	public static synchronized Date readDate(String date) throws ParseException {
		ParseException pe  = null;
		for(SimpleDateFormat format: dateFormats) {
			try {
				// The first pattern that parses from the start of the text wins, and any text
				// after a complete match, such as a zone suffix after the seconds, is ignored.
				return format.parse(date);
			} catch (ParseException e) {
				pe = pe == null ? e : pe;
			}
		}
		// When all three patterns fail, the exception from the first one is rethrown.
		throw pe;

	}
}
