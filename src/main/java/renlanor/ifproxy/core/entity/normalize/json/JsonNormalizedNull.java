/*
 * Wraps Gson's shared JsonNull instance as a primitive whose value is always null; setValue
 * ignores its argument, so the wrapped element stays JSON null.
 */
package renlanor.ifproxy.core.entity.normalize.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import renlanor.ifproxy.core.entity.normalize.NormalizedPrimitive;

public class JsonNormalizedNull extends JsonNormalizedElement implements
		NormalizedPrimitive<JsonElement> {

	private static final long serialVersionUID = -5311456175426334913L;

	public JsonNormalizedNull() {
		super(JsonNull.INSTANCE);
	}
	
	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue(Object value) {
		// Nothing to do.
	}

}
