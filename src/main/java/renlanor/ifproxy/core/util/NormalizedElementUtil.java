package renlanor.ifproxy.core.util;

import com.google.gson.JsonPrimitive;

import java.util.Iterator;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

import renlanor.ifproxy.core.entity.normalize.NormalizedArray;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.NormalizedObject;
import renlanor.ifproxy.core.entity.normalize.NormalizedPrimitive;
import renlanor.ifproxy.core.entity.normalize.json.JsonNormalizedPrimitive;

/**
 * Truncates normalized trees in place and removes single items from them by a dot-separated path.
 */
public class NormalizedElementUtil {

    /**
     * For arrays, -1 means no limit on the number of children. Each element at index childLimit or
     * later is removed by index. i is not advanced, so the next element shifts into the same slot.
     * Kept children are spliced recursively. For example, five children with childLimit 3 should
     * leave three children plus a trailing "..." marker.
     */
    public static void spliceArray(NormalizedArray arr, int valueLimit, int childLimit){
        Iterator iter = arr.iterator();
        int i =0;
        boolean isRemoved = false;
        while (iter.hasNext()){
            if(childLimit !=-1 && i >= childLimit){
                arr.remove(i);
                isRemoved = true;
                continue;
            }
            NormalizedElement childEl = (NormalizedElement) iter.next();
            if(childEl != null){
                spliceValue(childEl, valueLimit, childLimit);
            }
            i++;
        }
        if(isRemoved){
            // The marker is added only when something was cut, so an untruncated array keeps its
            // length.
            arr.add(new JsonNormalizedPrimitive(new JsonPrimitive("...")));
        }
    }

    public static void spliceObject(NormalizedObject obj, int valueLimit, int childLimit){
        Iterator<String> iter = obj.keySet().iterator();
        while (iter.hasNext()){
            String key = iter.next();
            NormalizedElement value = obj.get(key);
            // spliceValue returns the same element it mutates. Each key is therefore reassigned to
            // its own truncated value, and null values stay null.
            obj.set(key, value == null ? null : spliceValue(value, valueLimit, childLimit));
        }
    }

    public static void splicePrimitive(NormalizedPrimitive primitive, int valueLimit, int childLimit){
        Object value = primitive.getValue();
        if (value instanceof String) {
            String primitiveStr = (String) value;
            // A valueLimit of -1 leaves strings whole. With limit 5, "abcdefgh" becomes
            // "abcde...", and a string of exactly 5 characters is left as is.
            if (valueLimit != -1 && ((String) value).length() > valueLimit) {
                StringBuilder sb = new StringBuilder(primitiveStr.substring(0, valueLimit));
                sb.append("...");
                primitiveStr = sb.toString();
            }
            primitive.setValue(primitiveStr);
        }else{
            // Non-string values are written back unchanged.
            primitive.setValue(value);
        }
    }

    /**
     * Dispatches on the element kind and returns the argument itself. A null element returns null,
     * and other kinds are returned untouched.
     */
    public static NormalizedElement spliceValue(NormalizedElement element, int valueLimit, int childLimit){
        if(element != null){
            if(element.isArray()){
                NormalizedArray arr = element.asArray();
                spliceArray(arr, valueLimit, childLimit);
            }else if(element.isObject()){
                NormalizedObject obj = element.asObject();
                spliceObject(obj, valueLimit, childLimit);
            }else if(element.isPrimitive()){
                NormalizedPrimitive primitive = element.asPrimitive();
                splicePrimitive(primitive, valueLimit, childLimit);
            }
        }
        return element;
    }
    /**
     * Each path segment is a numeric index when the current element is an array and a key when it
     * is an object. For example, "items.2.name" walks key items, then index 2, then removes key
     * name.
     */
    public static void removeElementItem(NormalizedElement el, String path){
        String[] pathList = path.split("\\.");
        // A path made only of dots splits into no segments, and a path through an absent element
        // finds nothing, so nothing is removed.
        if(pathList.length ==0 || el == null){
           return ;
        }
        if(el.isArray()){
            if(pathList.length >1){
                // A non-numeric segment at an array level throws NumberFormatException.
                int targetIdx = Integer.parseInt(pathList[0]);
                NormalizedElement targetEl = el.asArray().get(targetIdx);
                String joinedPath = StringUtils.join(ArrayUtils.subarray(pathList, 1, pathList.length), ".");
                removeElementItem(targetEl, joinedPath);
            }else{
                // With only one segment left, the whole path is that index.
                int targetIdx = Integer.parseInt(path);
                el.asArray().remove(targetIdx);
            }
        }else if(el.isObject()){
            if(pathList.length >1){
                NormalizedElement targetEl = el.asObject().get(pathList[0]);
                String joinedPath = StringUtils.join(ArrayUtils.subarray(pathList, 1, pathList.length), ".");
                removeElementItem(targetEl, joinedPath);
            }else{
                el.asObject().remove(path);
            }
        }else{
           // A primitive has no children, so any path ending there removes nothing.
           return ;
        }
    }
}
