/*
 * Wraps a Gson JsonArray as a normalized array, adding index-based and dotted-path access. All
 * operations read and modify the wrapped JsonArray in place, so wrappers returned by get or the
 * iterator share their trees with this one. Paths are split on dots, with the first segment read
 * as an index into this array and the rest delegated to the wrapper of the element found there.
 * Elements that are JSON null come back as Java null because convert maps them that way.
 */
package renlanor.ifproxy.core.entity.normalize.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import renlanor.ifproxy.core.entity.normalize.NormalizedArray;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;

public class JsonNormalizedArray extends JsonNormalizedElement implements NormalizedArray<JsonElement> {
    private static final long serialVersionUID = 8845794781556060856L;

    /**
     * Adapts the Gson iterator so each element is wrapped on the fly; remove goes straight to the
     * underlying array.
     */
    protected class JsonNormalizedArrayIterator implements Iterator<NormalizedElement<JsonElement>> {

        Iterator<JsonElement> iterator;

        public JsonNormalizedArrayIterator(Iterator<JsonElement> iterator) {
            this.iterator = iterator;
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public NormalizedElement<JsonElement> next() {
            return convert(iterator.next());
        }

        @Override
        public void remove() {
            iterator.remove();
        }

    }

    public JsonNormalizedArray(JsonElement source) {
        super(source);
    }
    
    @Override
    public Iterator<NormalizedElement<JsonElement>> iterator() {
        // getAsJsonArray throws if the source tree is not an array, which holds for every array
        // operation here.
        return new JsonNormalizedArrayIterator(getSource().getAsJsonArray().iterator());
    }

    @Override
    public void add(NormalizedElement<JsonElement> e) {
        getSource().getAsJsonArray().add(e.getSource());
    }

    @Override
    public void addAll(NormalizedArray<JsonElement> array) {
        // Copies the elements of the other array's tree into this one; the elements themselves are
        // appended, not the array as a nested item.
        getSource().getAsJsonArray().addAll(array.getSource().getAsJsonArray());
    }

    @Override
    public boolean contains(NormalizedElement<JsonElement> e) {
        return getSource().getAsJsonArray().contains(e.getSource());
    }

    @Override
    public NormalizedElement<JsonElement> get(int index) {
        return convert(getSource().getAsJsonArray().get(index));
    }

    @Override
    public NormalizedElement<JsonElement> set(int index, NormalizedElement<JsonElement> e) {
        // The index decides the case: for size 3, index 1 overwrites, index 3 appends, and index 5
        // reaches JsonArray.set, which throws for an out-of-range index.
        final JsonArray array = getSource().getAsJsonArray();
        // An index inside the array overwrites in place and index size appends to the end; in
        // both cases null is returned.
        if (index<array.size()){
            array.set(index, e.getSource());
            return null;
        }else if (index<=array.size()){
            array.add(e.getSource());
            return null;
        }
        return convert(array.set(index, e.getSource()));
    }

    @Override
    public NormalizedElement<JsonElement> remove(int index) {
        return convert(getSource().getAsJsonArray().remove(index));
    }

    @Override
    public boolean remove(NormalizedElement<JsonElement> e) {
        return getSource().getAsJsonArray().remove(e.getSource());
    }
    
    @Override
    public NormalizedElement<JsonElement> get(String property) {
        final JsonArray array = getSource().getAsJsonArray();
        // The split pattern is a regex, so the dot is escaped; "2.name" becomes ["2","name"].
        final String[] path = property.split("\\.");
        
        if( path.length > 1){            
            // In a dotted path the first segment has to be numeric; a non-numeric one throws
            // NumberFormatException here.
            int index = Integer.valueOf(path[0]);
            if (index<array.size()){
                final JsonElement propertySource = array.get(index);
                if (propertySource.isJsonObject()){
                    // Only object elements are descended into; for "2.name" it returns the name
                    // field of the third element, and an out-of-range index or non-object element
                    // gives null.
                    return new JsonNormalizedObject(propertySource).get(joinPath(path, 1, path.length));
                }
            }
            return null;            
        }else{
            // An empty path refers to the array itself.
            if ("".equals(property)) {
                return convert(array);
            } else {
                try {
                    final int index = Integer.valueOf(property);
                    if (index < array.size()) {
                        return convert(array.get(index));
                    } else {
                        return null;
                    }
                } catch (NumberFormatException e) {
                    // A single non-numeric segment also returns the whole array rather than
                    // failing.
                    return convert(array);
                }
            }
        }
    }

    @Override
    public void set(String property, NormalizedElement<JsonElement> e) {
        
        final JsonArray array = getSource().getAsJsonArray();
        
        // A null value leaves the array unchanged.
        if( e == null ){
            return;
        }
        NormalizedElement<JsonElement> result = null;
        final String[] path = property.split("\\.");
        
        if( path.length > 1){
            final int i  = Integer.parseInt(path[0]);
            if( i < array.size()){
                final JsonElement propertySource = array.get(i);
                if( propertySource.isJsonObject()){
                    // The new wrapper shares the element's tree, so the nested set writes into
                    // this array directly.
                    result = new JsonNormalizedObject(propertySource);
                    ((JsonNormalizedObject)result).set(joinPath(path, 1, path.length), e);
                }else if ( propertySource.isJsonArray()){
                    result = new JsonNormalizedArray(propertySource);
                    ((JsonNormalizedArray)result).set(joinPath(path, 1, path.length), e);
                }
            }else{
                // For an index past the end, the next segment picks the container to create:
                // numeric makes an array, anything else an object. The new container is always
                // appended, so "5.name" on a two-element array lands at index 2.
                try{
                    Integer.parseInt(path[1]);
                    result = new JsonNormalizedArray(new JsonArray());
                    ((JsonNormalizedArray)result).set(joinPath(path, 1, path.length), e);
                }catch(NumberFormatException nfe){
                    result = new JsonNormalizedObject(new JsonObject());
                    ((JsonNormalizedObject)result).set(joinPath(path, 1, path.length), e);
                }                
                array.add(result.getSource());
            }
        }else{
            set(Integer.valueOf(path[0]), e); 
        }
    }

    @Override
    public int size() {
        return getSource().getAsJsonArray().size();
    }

}
