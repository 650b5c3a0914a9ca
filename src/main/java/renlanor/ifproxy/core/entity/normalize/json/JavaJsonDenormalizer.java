/*
 * Turns a normalized JSON element back into a Java object by handing its Gson tree to Gson along
 * with the target type given at construction; an absent element or absent tree yields null.
 */
package renlanor.ifproxy.core.entity.normalize.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import renlanor.ifproxy.core.entity.normalize.Denormalizer;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;

public class JavaJsonDenormalizer implements Denormalizer<Object, JsonElement> {
    private Gson gson;
    private Type type;

    public JavaJsonDenormalizer(Type type, Gson gson) {
        this.type = type;
        this.gson = gson;
    }
    
    @Override
    public Object denormalize(NormalizedElement<JsonElement> data) {
        if (data == null || data.getSource() == null) return null;
        return gson.fromJson(data.getSource(), type);
    }
}
