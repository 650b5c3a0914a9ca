/*
 * Base wrapper around a Gson JsonElement: it answers kind queries from the wrapped tree and
 * provides the shared helpers that the array and object subclasses use. convert maps raw Gson
 * elements to the matching wrapper subclass, joinPath rebuilds dotted paths from split segments,
 * and empty makes a blank element of the same kind. As a leaf, it only answers the empty path and
 * refuses writes.
 */
package renlanor.ifproxy.core.entity.normalize.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

import renlanor.ifproxy.core.entity.normalize.NormalizedArray;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.NormalizedObject;
import renlanor.ifproxy.core.entity.normalize.NormalizedPrimitive;

public class JsonNormalizedElement implements NormalizedElement<JsonElement>, Serializable {
    private static final long serialVersionUID = 5260693596539560646L;

    private JsonElement source;
    String originalSource = "";

    public JsonNormalizedElement(JsonElement source) {
        this.source = source;
    }

    @Override
    public boolean isArray() {
        return getSource().isJsonArray();
    }

    @Override
    public boolean isPrimitive() {
        return getSource().isJsonPrimitive();
    }

    @Override
    public boolean isObject() {
        return getSource().isJsonObject();
    }

    @Override
    public boolean isNull() {
        return getSource().isJsonNull();
    }

    /**
     * These casts only succeed when this instance is really the matching subclass; calling the
     * wrong one throws ClassCastException rather than converting.
     */
    @Override
    public NormalizedObject<JsonElement> asObject() {
        return (NormalizedObject<JsonElement>) this;
    }

    @Override
    public NormalizedArray<JsonElement> asArray() {
        return (NormalizedArray<JsonElement>) this;
    }

    @Override
    public NormalizedPrimitive<JsonElement> asPrimitive() {
        return (NormalizedPrimitive<JsonElement>) this;
    }

    /**
     * Object.clone gives a shallow copy, so the copy refers to the same JsonElement tree.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each call builds a new wrapper around the given element, so wrappers never cache their
     * children.
     */
    protected NormalizedElement<JsonElement> convert(JsonElement element) {
        if (element == null) return null;
        if (element.isJsonArray()) {
            return new JsonNormalizedArray(element);
        } else if (element.isJsonObject()) {
            return new JsonNormalizedObject(element);
        } else if (element.isJsonPrimitive()) {
            return new JsonNormalizedPrimitive(element);
        } else if (element.isJsonNull()) {
            // JSON null elements come back as Java null, so callers cannot tell a stored null
            // apart from a missing element.
            return null;
        } else {
            return null;
        }
    }

    /**
     * Joins segments from startIndex up to endIndex, exclusive, with dots: for ["a","b","c"], 1
     * and 3 give "b.c". Null segments add nothing, though their dot separators remain, and an
     * empty or reversed range gives "".
     */
    protected String joinPath(String[] array, int startIndex, int endIndex) {
        if (array == null) {
            return null;
        }
        // endIndex - startIndex>0:Len = endIndex-startIndex
        // endIndex - startIndex<=0:Len=0
        final int bufSize = endIndex - startIndex;
        if (bufSize <= 0) {
            return "";
        }
        // The buffer size is only a capacity guess based on the first segment's length; the buffer
        // still grows if later segments are longer.
        final int stringSize = bufSize * ((array[startIndex] == null ? 16 : array[startIndex].length()) + 1);
        final StringBuffer buf = new StringBuffer(stringSize);

        for (int i = startIndex; i < endIndex; i++) {
            if (i > startIndex) {
                buf.append(".");
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }
    
    @Override
    public NormalizedElement<JsonElement> get(String property) {
        // An empty path addresses this leaf itself; any named property throws, since a leaf has no
        // children.
        if (property.length() > 0) {
            throw new RuntimeException("primitive type has no property");
        }
        return this;
    }

    @Override
    public void set(String property, NormalizedElement<JsonElement> e) {
        throw new RuntimeException("primitive type can't set");
    }
    
    @Override
    public NormalizedElement<JsonElement> empty() {
        // Arrays and objects get fresh containers, but a primitive gets a new wrapper around the
        // same JsonPrimitive, so it still carries the source value; JSON null gives Java null.
        if (source.isJsonArray()) {
            return new JsonNormalizedArray(new JsonArray());    
        } else if (source.isJsonObject()) {
            return new JsonNormalizedObject(new JsonObject());
        } else if (source.isJsonPrimitive()) {
            return new JsonNormalizedPrimitive(source.getAsJsonPrimitive());        
        } else if (source.isJsonNull()) {
            return null;
        } else {
            return null;
        }
    }
    
    @Override
    public String toString() {
        return "JsonNormalizedElement(source=" + this.getSource() + ")";
    }
    
    @Override
    public JsonElement getSource() {
        return this.source;
    }
    
    @Override
    public void setSource(JsonElement source) {
        this.source = source;
    }
}
