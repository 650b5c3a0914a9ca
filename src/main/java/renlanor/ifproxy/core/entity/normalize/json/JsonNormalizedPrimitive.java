/*
 * Wraps a single Gson JsonPrimitive and converts between it and plain String, Boolean or Number
 * values. Property paths are ignored: get returns this wrapper itself, and set replaces the
 * wrapped primitive with the given one.
 */
package renlanor.ifproxy.core.entity.normalize.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.NormalizedPrimitive;

public class JsonNormalizedPrimitive extends JsonNormalizedElement implements NormalizedPrimitive<JsonElement> {
	
	private static final long serialVersionUID = 4515873817307106980L;

	public JsonNormalizedPrimitive(JsonElement source) {
		super(source);
	}
	
	@Override
	public Object getValue() {
		JsonPrimitive primitive = getSource().getAsJsonPrimitive();
		if (primitive.isString()) {
			return primitive.getAsString();
		} else if (primitive.isBoolean()) {
			return primitive.getAsBoolean();
		} else if (primitive.isNumber()) {
			return primitive.getAsNumber();
		}
		
		return null;
	}

	@Override
	public void setValue(Object value) {
		// Values that are not String, Boolean or Number, null included, leave the current source
		// unchanged.
		if (String.class.isInstance(value)) {
			setSource(new JsonPrimitive((String)value));
		} else if (Boolean.class.isInstance(value)) {
			setSource(new JsonPrimitive((Boolean)value));
		} else if (Number.class.isInstance(value)) {
			setSource(new JsonPrimitive((Number)value));
		}
	}

	@Override
	public NormalizedElement<JsonElement> get(String property) {
		return this;
	}

	@Override
	public void set(String property, NormalizedElement<JsonElement> e) {
		// getAsJsonPrimitive throws if the given element is not a primitive, for example an object
		// or an array.
		setSource(e.getSource().getAsJsonPrimitive());	
	}
}
