/*
 * Reads a JCo function's results after it has run into one JSON object keyed by parameter name.
 * Export, changing and table parameters are read in that order, so if two lists share a name, the
 * later one replaces the earlier in the object. Tables become arrays of row objects and structures
 * become objects; only values of the types addProperty2JsonObject handles produce a property.
 */
package renlanor.ifproxy.sapjco3.entity.normailize.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoTable;

import java.util.Date;

import org.apache.commons.codec.binary.Base64;

import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.Normalizer;
import renlanor.ifproxy.core.entity.normalize.json.JsonNormalizedObject;

public class FunctionNormalizer implements Normalizer<JCoFunction, JsonElement>{

	private Gson gson = new Gson();

	public FunctionNormalizer() {
	}

	@Override
	public NormalizedElement<JsonElement> normalize(JCoFunction jcoFunction) {

		JsonObject jsonObject = new JsonObject();

		if(jcoFunction.getExportParameterList() != null) {
			getFields(jcoFunction.getExportParameterList().getFieldIterator(), jsonObject);
		}
		if(jcoFunction.getChangingParameterList() != null) {
			getFields(jcoFunction.getChangingParameterList().getFieldIterator(), jsonObject);
		}
		if(jcoFunction.getTableParameterList() != null) {
			getFields(jcoFunction.getTableParameterList().getFieldIterator(), jsonObject);
		}


		return new JsonNormalizedObject(jsonObject);
	}

	/**
	 * Values of any other type, including null and nested JCo tables or structures inside a row,
	 * add no property, so those fields are absent from the JSON rather than null.
	 */
	private void addProperty2JsonObject(JsonObject jsonObject, JCoField field, Object value) {
		if(value instanceof String) {
			jsonObject.addProperty(field.getName(), (String)value);
		} else if(value instanceof Number) {
			jsonObject.addProperty(field.getName(), (Number)value);
		} else if(value instanceof Character) {
			jsonObject.addProperty(field.getName(), (Character)value);
		} else if(value instanceof Boolean) {
			jsonObject.addProperty(field.getName(), (Boolean)value);
		} else if(value instanceof Date) {
			// Gson writes the Date as a quoted JSON string in its default date format; dropping
			// the first and last characters keeps only the text, which FunctionDenormalizer can
			// read back through Gson.
			String jsonDate = gson.toJson(value);
			jsonObject.addProperty(field.getName(), jsonDate.substring(1, jsonDate.length() - 1));
		} else if(value instanceof byte[]) {
			// The bytes are read from the field rather than from value; for table rows the field
			// comes from the iterator over the current row.
			byte[] data = field.getByteArray();
			jsonObject.add(field.getName(), new JsonPrimitive(Base64.encodeBase64String(data)));
		}
	}
	private void getFields(JCoFieldIterator iter, JsonObject jsonObject) {
		while(iter.hasNextField()) {
			JCoField field = iter.nextField();
			if(field.isTable()) {
				jsonObject.add(field.getName(), getTableParameter(field));
			} else if(field.isStructure()) {
				jsonObject.add(field.getName(), getStructureParameter(field));
			} else {
				Object value = field.getValue();
				addProperty2JsonObject(jsonObject, field, value);
			}

		}
	}

	private JsonArray getTableParameter(JCoField tableField) {
		JsonArray jsonArray = new JsonArray();

		JCoTable table = tableField.getTable();

		for(int i = 0; i < table.getNumRows(); i++) {
			// setRow moves the table's cursor, and both the field iterator and getValue below read
			// from the current row, so this step must come first.
			table.setRow(i);
			JCoFieldIterator iter = table.getFieldIterator();

			JsonObject row = new JsonObject();

			while(iter.hasNextField()) {
				JCoField field = iter.nextField();
				Object value = table.getValue(field.getName());
				addProperty2JsonObject(row, field, value);
			}
			jsonArray.add(row);
		}
		return jsonArray;
	}

	private JsonObject getStructureParameter(JCoField structureField) {
		JCoFieldIterator iter = structureField.getStructure().getFieldIterator();


		JsonObject jsonObject = new JsonObject();


		while(iter.hasNextField()) {
			JCoField field = iter.nextField();
			Object value = structureField.getStructure().getValue(field.getName());
			addProperty2JsonObject(jsonObject, field, value);
		}

		return jsonObject;
	}
}
