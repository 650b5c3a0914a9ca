/*
 * Exposes a Gson JsonObject through dotted property paths such as "a.b.c". Each of has, get, set
 * and remove splits the path on dots. When the first segment exists and is an object, it wraps
 * that child in a new JsonNormalizedObject and recurses on the rest of the path. Gson hands back
 * the child by reference, so set and remove made in the recursion change this object's own tree.
 */
package renlanor.ifproxy.core.entity.normalize.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.NormalizedObject;

public class JsonNormalizedObject extends JsonNormalizedElement implements NormalizedObject<JsonElement>, Serializable {

	private static final long serialVersionUID = 9184095660689810757L;

	public JsonNormalizedObject(JsonElement source) {
		super(source);
	}

	@Override
	public boolean has(String property) {
		JsonObject object = getSource().getAsJsonObject();
		// Example: for {"a":{"b":1}}, "a.b" splits into [a, b]; "a" is present and is an object,
		// so the child wrapper checks "b" and the result is true. If "a" is missing, the whole
		// string "a.b" is tested as one literal key. If "a" is present but is not an object, the
		// result stays false.
		String[] path = property.split("\\.");
		boolean has = false;
		
		if (path.length > 1 && object.has(path[0])) {
			JsonElement propertySource = object.get(path[0]);
			if (propertySource.isJsonObject()) {
				has = new JsonNormalizedObject(propertySource).has(joinPath(
						path, 1, path.length));
			}
		} else {
			has = object.has(property);
		}
		
		return has;
	}

	@Override
	public NormalizedElement<JsonElement> remove(String property) {
		JsonObject object = getSource().getAsJsonObject();
		String[] path = property.split("\\.");
		NormalizedElement<JsonElement> removedElement = null;
		if (path.length > 1 && object.has(path[0])) {
			JsonElement propertySource = getSource().getAsJsonObject().get(path[0]);
			if (propertySource.isJsonObject()) {
				removedElement = new JsonNormalizedObject(propertySource)
						.remove(joinPath(path, 1, path.length));
			}
		} else {
			removedElement = convert(object.remove(property));
		}

		return removedElement;

	}

	@Override
	public void set(String property, NormalizedElement<JsonElement> e) {
		if (e == null) {
			return;
		}

		JsonObject object = getSource().getAsJsonObject();
		String[] path = property.split("\\.");
		
		// If the first segment names a value that is not an object, nothing is written. If that
		// segment is absent, the dotted string is added as one literal key.
		if (path.length > 1 && object.has(path[0])) {
			JsonElement propertySource = getSource().getAsJsonObject().get(path[0]);
			if (propertySource.isJsonObject()) {
				new JsonNormalizedObject(propertySource).set(joinPath(path, 1,
						path.length), e);
			}
		} else {
			object.add(property, e.getSource());	
		}

	}

	@Override
	public NormalizedElement<JsonElement> get(String property) {
		JsonObject object = getSource().getAsJsonObject();
		String[] path = property.split("\\.");
		NormalizedElement<JsonElement> result = null;
		
		if (path.length > 1 && object.has(path[0])) {
			JsonElement propertySource = object.get(path[0]);
			if (propertySource.isJsonObject()) {
				result = new JsonNormalizedObject(propertySource).get(joinPath(
						path, 1, path.length));
			}
		} else {
			// An empty property returns this whole object, passed through convert, instead of a
			// child.
			JsonElement targetObject = "".equals(property) ? object : object.get(property);
			result = convert(targetObject);
		}
			
		return result;
	}
	
	@Override
	public Set<String> keySet() {
		Set<Map.Entry<String, JsonElement>> entrySet = getSource().getAsJsonObject().entrySet();
				
		// Copying into a fresh HashSet means changes to the returned set do not touch the JSON,
		// and key order is not kept.
		Set<String> keySet = new HashSet<String>();
		
		for (Map.Entry<String, JsonElement> entry : entrySet) {
			keySet.add(entry.getKey());
		}
		
		return keySet;
			
	}
}
