/*
 * Converts any Java object into a normalized JSON element. Gson first builds a tree from the
 * object, and the tree's kind then picks the array, object, primitive or null wrapper that holds
 * it.
 */
package renlanor.ifproxy.core.entity.normalize.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.Normalizer;

public class JavaJsonNormalizer implements Normalizer<Object, JsonElement> {
    private Gson gson;

    public JavaJsonNormalizer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public NormalizedElement<JsonElement> normalize(Object obj) {
        // Gson returns JsonNull for a null object, so a null input ends as the null wrapper
        // instead of failing here.
        JsonElement element = gson.toJsonTree(obj);

        if (element.isJsonArray()) {
            return new JsonNormalizedArray(element);
        } else if (element.isJsonObject()) {
            return new JsonNormalizedObject(element);
        } else if (element.isJsonPrimitive()) {
            return new JsonNormalizedPrimitive(element);
        } else if (element.isJsonNull()) {
            return new JsonNormalizedNull();
        } else {
            return new JsonNormalizedNull();
        }
    }
}
