/*
 * Copies values from one normalized JSON tree into another according to a tree of MigrateRelation
 * entries, running an optional conversion script on leaf values. migrate resolves the source and
 * target elements for a relation from their paths and dispatches on the source kind: arrays go
 * item by item, objects apply each child relation and write its result back under the child's
 * target path, and primitives get their value copied or converted. Writes land in the target tree
 * in place through the shared Gson trees. Legacy mode controls whether empty arrays and missing
 * sources are allowed to overwrite or remove existing target content.
 */
package renlanor.ifproxy.core.entity.normalize.json;

import com.google.gson.JsonElement;

import java.util.List;

import javax.script.ScriptException;

import org.apache.commons.lang.StringUtils;

import renlanor.ifproxy.core.entity.MigrateRelation;
import renlanor.ifproxy.core.entity.normalize.NormalizedArray;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.NormalizedElementMigrator;
import renlanor.ifproxy.core.entity.normalize.NormalizedObject;
import renlanor.ifproxy.core.entity.normalize.NormalizedPrimitive;
import renlanor.ifproxy.core.entity.normalize.script.Evaluator;
import renlanor.ifproxy.core.util.NormalizedElementUtil;

public class JsonNormalizedElementMigrator implements NormalizedElementMigrator<JsonElement> {
    /**
     * Defaults to false here; the provider sets it explicitly on every migrator it creates.
     */
    private boolean legacyMode;

    @Override
    public NormalizedElement<JsonElement> migrate(NormalizedElement<JsonElement> from, NormalizedElement<JsonElement> to,
            MigrateRelation relation, Evaluator evaluator) throws ScriptException {
        // Starting from empty parent paths makes the root relation's paths absolute; the result of
        // the inner call is dropped and the caller's target is returned, so changes reach the
        // caller only through writes made into it.
        migrate("", "", from, to, relation, evaluator);
        return to;
    }

    private NormalizedArray<JsonElement> arrayProc(String parentFromPath, String parentToPath, NormalizedElement<JsonElement> from,
            NormalizedElement<JsonElement> to, MigrateRelation relation, Evaluator evaluator, NormalizedElement<JsonElement> fromElement, 
            NormalizedElement<JsonElement> toElement, List<MigrateRelation> nestedRelations) throws ScriptException {

        NormalizedArray<JsonElement> fromArray = fromElement.asArray();
        // An existing target array is filled in place; otherwise a fresh empty array is used,
        // which the caller then has to place itself.
        NormalizedArray<JsonElement> toArray = (NormalizedArray<JsonElement>) (toElement != null && toElement.isArray()
                ? toElement
                : fromArray.empty());

        int size = fromArray.size();
        int toArraySize = toArray.size();

        if (nestedRelations.size() > 0) {
            for (int i = 0; i < size; i++) {
                NormalizedElement<JsonElement> nestedFromElement = fromArray.get(i);
                // A JSON null item comes back from get as Java null, and this stops the whole
                // array, returning null instead of a partial result.
                if (nestedFromElement == null) return null;

                // Each item is migrated with this same relation, using the relation's own paths as
                // parents, into a fresh empty of the item's kind, so the item's child relations
                // apply per element.
                NormalizedElement<JsonElement> nestedToElement = migrate(relation.getFromPath(), relation.getToPath(),
                        nestedFromElement, nestedFromElement.empty(), relation, evaluator);
                // Existing slots are overwritten and extra items appended; a target of 2 and a
                // source of 4 gives writes at 0 and 1 and appends for 2 and 3.
                if (i < toArraySize) {
                    toArray.set(i, nestedToElement);
                } else {
                    toArray.add(nestedToElement);
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                NormalizedElement<JsonElement> nestedFromElement = fromArray.get(i);
                // Without child relations each slot gets an empty of its source item's kind:
                // objects and arrays become blank, while primitives keep their value because their
                // empty shares the JsonPrimitive. Filling from index 0 upward means each index is
                // at most the current size, so the index-based set appends where needed instead of
                // throwing.
                NormalizedElement<JsonElement> nestedToElement = nestedFromElement.empty();
                toArray.set(i, nestedToElement);
            }
        }

        return toArray;
    }

    private NormalizedElement<JsonElement> objectProc(NormalizedElement<JsonElement> fromElement,
            NormalizedElement<JsonElement> toElement, List<MigrateRelation> nestedRelations, MigrateRelation relation,
            Evaluator evaluator) throws ScriptException {
        NormalizedObject<JsonElement> fromObject = fromElement.asObject();
        // When no target was resolved, a blank copy of the source object's shape collects the
        // results and is returned.
        NormalizedElement<JsonElement> toObject = toElement != null ? toElement : fromObject.empty();
        if (nestedRelations.size() > 0) {
            for (MigrateRelation nestedRelation : nestedRelations) {
                // Each child relation migrates from the whole source object into a fresh blank, so
                // its result is built apart from the target and merged below.
                NormalizedElement<JsonElement> nestedToElement = migrate(relation.getFromPath(), relation.getToPath(),
                        fromObject, toObject.empty(), nestedRelation, evaluator);
                // The child's target path is resolved relative to this relation's target path and
                // is where the result is written.
                String path = nestedRelation.getToPath(relation.getToPath());
                if (nestedToElement != null) {
                    if (nestedToElement.isArray()) {
                        if (nestedToElement.asArray().size() > 0) {
                            NormalizedArray<JsonElement> nestedToArrayElement = nestedToElement.asArray();
                            int nestedToArrayElementSize = nestedToArrayElement.size();
                            NormalizedArray<JsonElement> toArray = null;
                            
                            if (toObject.isArray()) {
                                // A plain key merges the items into the target array itself; a
                                // dotted path first places a new empty array at that path and then
                                // fills it.
                                if (path.indexOf(".") == -1) {
                                    toArray = toObject.asArray();
                                } else {
                                    toArray = (NormalizedArray<JsonElement>) toObject.empty();
                                    toObject.set(path, toArray);
                                }
                                
                                for (int i = 0; i < nestedToArrayElementSize; i++) {                                  
                                    int toArraySize = toArray.size();
                                    if (i < toArraySize) {
                                        // Items are merged by position: lower indices overwrite,
                                        // the rest are appended.
                                        toArray.set(i, nestedToArrayElement.get(i)); //set example : 0, 1, 2...
                                    } else {
                                        toArray.add(nestedToArrayElement.get(i));
                                    }
                                }
                            } else {
                                toObject.set(path, nestedToArrayElement);
                            }
                        } else {
                            // In legacy mode an empty result array leaves whatever the target
                            // already holds; otherwise it replaces it.
                            if (!legacyMode) {
                                toObject.set(path, nestedToElement);
                            }
                        }
                    } else if (nestedToElement.isPrimitive() || nestedToElement.isNull()) {
                        toObject.set(path, nestedToElement);
                    } else if (nestedToElement.isObject()) {
                        // An object result with an empty path is merged key by key into the
                        // target, so existing keys not in the result are kept.
                        if (StringUtils.isEmpty(path)) {
                            for (String key : nestedToElement.asObject().keySet()) {
                                toObject.set(key, nestedToElement.get(key));
                            }
                        } else {
                            toObject.set(path, nestedToElement);
                        }
                    }
                } else {
                    // A missing source removes the target entry only outside legacy mode; legacy
                    // mode keeps stale values.
                    if (!legacyMode) {
                        NormalizedElementUtil.removeElementItem(toObject, path);
                    }
                }
            }
        }

        return toObject;
    }

    private NormalizedPrimitive<JsonElement> primitiveProc(NormalizedElement<JsonElement> fromElement,
            NormalizedElement<JsonElement> toElement, MigrateRelation relation, Evaluator evaluator,
            List<MigrateRelation> nestedRelations) {
        NormalizedPrimitive<JsonElement> fromPrimitive = fromElement.asPrimitive();
        // The default result wraps the same JsonPrimitive as the source, so it starts out with the
        // source value.
        NormalizedPrimitive<JsonElement> toPrimitive = (NormalizedPrimitive<JsonElement>) fromPrimitive.empty();

        if (toElement != null) {
            if (toElement.isPrimitive()) {
                NormalizedPrimitive<JsonElement> existingPrimitive = toElement.asPrimitive();
                // An existing target primitive is reused only when it is blank, that is with a
                // null or empty-string value, so the value goes into the target tree itself; a
                // non-blank target is left alone and a detached primitive is returned.
                if (existingPrimitive == null || existingPrimitive.getValue() == null || existingPrimitive.getValue().toString().equals("")) {
                    toPrimitive = toElement.asPrimitive();
                }
            }
        }

        if (relation.hasConvertScript()) {
            // The script receives the source value, and its result goes into the primitive chosen
            // above. Without a script the source value is copied directly.
            Object convertedValue = evaluator.evaluate(relation.getConvertScript(), fromPrimitive.getValue());
            toPrimitive.setValue(convertedValue);
        } else {
            toPrimitive.setValue(fromPrimitive.getValue());
        }

        if (nestedRelations.size() > 0) { // nestedfield Item이 있는 Primitive
            if (toElement != null && (toElement.isArray() || toElement.isObject())) {
                for (MigrateRelation nestedRelation : nestedRelations) {
                    // The value is written under each child relation's target path, resolved
                    // against this relation's target path, when the target is a container.
                    toElement.set(nestedRelation.getToPath(relation.getToPath()), toPrimitive);
                }
            }
        }

        return toPrimitive;
    }

   
    protected NormalizedElement<JsonElement> migrate(String parentFromPath, String parentToPath, NormalizedElement<JsonElement> from,
            NormalizedElement<JsonElement> to, MigrateRelation relation, Evaluator evaluator) throws ScriptException {
        // Paths are resolved against the parent paths, so nested calls address positions relative
        // to the element being processed.
        NormalizedElement<JsonElement> fromElement = resolveElement(parentFromPath, from, relation.getFromPath(parentFromPath), relation), 
                toElement = resolveElement(parentToPath, to, relation.getToPath(parentToPath), relation);
        
        // A source path that resolves to nothing ends this relation with null, which objectProc
        // reads as a missing value.
        if (fromElement == null) {
            return null;
        }

        List<MigrateRelation> nestedRelations = relation.getChildren();

        NormalizedElement<JsonElement> result = null;

        // A JSON null source falls through all three branches and also yields null.
        if (fromElement.isArray()) {
            result = arrayProc(parentFromPath, parentToPath, from, to, relation, evaluator, fromElement, toElement, nestedRelations);
        } else if (fromElement.isObject()) {
            result = objectProc(fromElement, toElement, nestedRelations, relation, evaluator);
        } else if (fromElement.isPrimitive()) {
            result = primitiveProc(fromElement, toElement, relation, evaluator, nestedRelations);
        }

        return result;
    }

    private NormalizedElement<JsonElement> resolveElement(String parentPath, 
            NormalizedElement<JsonElement> target, String path, MigrateRelation relation) {
        NormalizedElement<JsonElement> candidateElement = null;
        
        try {
            candidateElement = target.get(path);
        } catch (Exception e) {
            // When the target refuses the path, as a leaf does for any non-empty path or an array
            // does for a non-numeric first segment in a dotted path, the target itself is used in
            // place of the element.
            return target;
        }
        
        return candidateElement;
    }
    
    public void setLegacyMode(boolean legacyMode){
        this.legacyMode = legacyMode;
    }
}
