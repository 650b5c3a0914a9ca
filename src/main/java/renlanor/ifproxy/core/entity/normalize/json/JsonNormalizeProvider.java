/*
 * Supplies the JSON flavour of the normalization toolkit: one shared Gson instance backs every
 * normalizer and denormalizer it creates, and its legacy flag is passed to each migrator. It also
 * builds skeleton JSON trees from a Node hierarchy and turns JSON text into normalized wrappers
 * and back. template and generate both walk the Node tree recursively: plural nodes become an
 * array holding at most one sample object, other routable nodes become objects keyed by child
 * names, and non-routable nodes become empty-string leaves. setGson only affects normalizers and
 * denormalizers created after the call.
 */
package renlanor.ifproxy.core.entity.normalize.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.List;

import renlanor.ifproxy.core.entity.Node;
import renlanor.ifproxy.core.entity.normalize.Denormalizer;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.NormalizedElementMigrator;
import renlanor.ifproxy.core.entity.normalize.Normalizer;
import renlanor.ifproxy.core.entity.normalize.json.gson.GsonBuilderInitializer;

public class JsonNormalizeProvider implements NormalizeProvider<JsonElement> {
    private Gson gson;
    /**
     * Defaults to true for this provider, unlike the migrator's own field, so migrators created
     * here run in legacy mode unless the three-argument constructor says otherwise.
     */
    private boolean legacyMode = true;

    /**
     * Uses a plain Gson with no custom adapters; legacy mode stays on.
     */
    public JsonNormalizeProvider() {
        gson = new Gson();
    }

    public JsonNormalizeProvider(GsonBuilderInitializer gsonBuilderInitializer) {
        this(gsonBuilderInitializer, true);
    }
    
    /**
     * The initializer configures the builder before create(), so any adapters or settings it
     * registers are baked into the single Gson used from then on.
     */
    public JsonNormalizeProvider(GsonBuilderInitializer gsonBuilderInitializer, boolean legacyMode) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilderInitializer.initialize(gsonBuilder);
        gson = gsonBuilder.create();
        this.legacyMode = legacyMode; 
    }
    
    public void setGson(Gson gson) {
        this.gson = gson;
    }
    
    @Override
    public <T> Normalizer<T, JsonElement> createNormalizer(Object type) {
        // The type argument is unused because Gson derives the structure from the runtime object
        // being normalized.
        return (Normalizer<T, JsonElement>) new JavaJsonNormalizer(gson);
    }

    @Override
    public <T> Denormalizer<T, JsonElement> createDenormalizer(Object type) {
        // The type must be a java.lang.reflect.Type, such as a Class; any other object makes this
        // cast throw ClassCastException.
        return (Denormalizer<T, JsonElement>) new JavaJsonDenormalizer((Type) type, gson);
    }

    @Override
    public NormalizedElementMigrator<JsonElement> createMigrator() {
        JsonNormalizedElementMigrator migrator = new JsonNormalizedElementMigrator();
        // The migrator is new on each call, so changing the flag later does not reach migrators
        // that were already handed out.
        migrator.setLegacyMode(legacyMode);
        return  migrator;
    }
    
    @Override
    public NormalizedElement<JsonElement> template(Node node) {
        // Leaves that cannot be routed further get an empty-string placeholder; note this is the
        // base wrapper, not the primitive subclass that generate uses.
        if (!node.isRoutable()) {
            return new JsonNormalizedElement(new JsonPrimitive(""));
        } 
        
        if (node.isPlural()) {
            // For a plural node with children, the array receives a single object whose keys are
            // the child names, as one sample entry; with no children the array stays empty.
            JsonNormalizedArray array = new JsonNormalizedArray(new JsonArray());            
            List<Node> children = node.getChildren();
            
            if (!children.isEmpty()) {
                JsonNormalizedObject object = new JsonNormalizedObject(new JsonObject());
                for (Node child : children) {
                    object.set(child.getName(), template(child));
                }
                
                array.add(object);
            }
            
            return array;
        } else {
            // Children are filled recursively, so a node with child a that itself has child b
            // yields {"a":{"b":...}}.
            JsonNormalizedObject object = new JsonNormalizedObject(new JsonObject());
            
            List<Node> children = node.getChildren();
            if (!children.isEmpty()) {
                for (Node child : children) {
                    object.set(child.getName(), template(child));
                }
            }
            
            return object;
        }        
    }

    @Override
    public NormalizedElement<JsonElement> generate(Node node) {
        // Same walk as template except for the leaf wrapper type and the handling of an index node
        // below.
        if (!node.isRoutable()) {
            return new JsonNormalizedPrimitive(new JsonPrimitive(""));
        }
        if (node.isPlural()) {
            JsonNormalizedArray array = new JsonNormalizedArray(new JsonArray());            
            List<Node> children = node.getChildren();
            if (!children.isEmpty()) {
                // When the first child is an element node shown as "[0]", its children are used as
                // the fields of the sample object, so the index level does not appear as a key.
                if (children.get(0).getDisplayName().equals("[0]")) {
                    children = children.get(0).getChildren();
                }
                JsonNormalizedObject object = new JsonNormalizedObject(new JsonObject());
                for (Node child : children) {
                    object.set(child.getName(), generate(child));
                }
                array.add(object);
            }
            return array;
        } else {
            JsonNormalizedObject object = new JsonNormalizedObject(new JsonObject());
            List<Node> children = node.getChildren();
            if (!children.isEmpty()) {
                for (Node child : children) {
                    object.set(child.getName(), generate(child));
                }
            }
            return object;
        }        
    }
    
    @Override
    public NormalizedElement<JsonElement> deserialize(String value) {
        // A null text stays null, so absence passes through the provider unchanged.
        if (value == null) return null;
        // Only null is screened out. Any other text goes to Gson as is; an empty or blank text
        // holds no value and reads as JSON null, as Gson's JsonParser reads it.
        JsonElement element = gson.fromJson(value, JsonElement.class);
        if (element == null) element = JsonNull.INSTANCE;
        
        if (element.isJsonArray()) {
            return new JsonNormalizedArray(element);
        } else if (element.isJsonObject()) {
            return new JsonNormalizedObject(element);
        } else if (element.isJsonPrimitive()) {
            return new JsonNormalizedPrimitive(element);
        } else if (element.isJsonNull()) {
            return new JsonNormalizedNull();
        } else {
            return null;
        }
    }

    @Override
    public String serialize(NormalizedElement<JsonElement> value) {
        if (value == null) return null;
        // A JSON null serializes to a Java null rather than the text "null"; anything else uses
        // the Gson tree's own JSON output.
        return value.isNull() ? null : value.getSource().toString();
    }

}
