/*
 * Prunes empty entries from a normalized element tree in place. removeEmptyData sends objects to
 * objectProc and arrays to arrayProc, and both call removeEmptyData again for nested containers.
 */
package renlanor.ifproxy.core.entity.normalize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Objectを標準形式で取り扱うときの共通的処理クラス。
 */
public class NormalizerUtil {

  /**
   * 空データの削除を実施する。
   *
   * <p>空データは下記の場合を指す。
   *
   * <li>オブジェクト(NormalizedObject): キーが存在しない
   *
   * <li>配列(NormalizedArray): 要素が存在しない
   *
   * <li>値要素(NormalizedPrimitive): オブジェクトの項目の値に空文字が入っている
   *
   * @param targetData 対象オブジェクト
   */
  public void removeEmptyData(NormalizedElement targetData) {
    if (targetData == null) {
      return;
    }
    // Primitive roots, and elements that are neither object nor array, are left untouched.
    if (targetData.isObject()) {
      this.objectProc(targetData.asObject());
    } else if (targetData.isArray()) {
      this.arrayProc(targetData.asArray());

    }
  }

  /**
   * Removes keys whose value is an empty array, an object left with no keys after pruning, or the
   * empty string. Example: {a:"", b:{c:""}, d:[]} loses all three keys and ends as {}.
   */
  private void objectProc(NormalizedObject obj) {
    for (Object key : obj.keySet()) {
      NormalizedElement item = obj.get((String) key);

      if (item.isArray()) {
        if (item.asArray().size() == 0) {
          obj.remove((String) key);
        } else {
          // The array is pruned first and then checked again, so an array that held only empty
          // objects is removed together with its key.
          this.removeEmptyData(item);
          if (item.asArray().size() == 0) {
            obj.remove((String) key);
          }
        }

      } else if (item.isObject()) {
        this.removeEmptyData(item);
        if (item.asObject().keySet().size() == 0) {
          obj.remove((String) key);
        }
      } else if (item.isPrimitive()) {
        Object primitiveValue = item.asPrimitive().getValue();
        // Only the string "" counts as empty; null, other strings and non-string values stay.
        if (primitiveValue instanceof String) {
          if (primitiveValue.equals("")) {
            obj.remove((String)key);
          }
        }
      } 
    }
  }

  private void arrayProc(NormalizedArray arr) {
    Iterator iter = arr.iterator();
    // Removals are collected here and applied after the loop, so the array is not changed while it
    // is being iterated.
    List<NormalizedElement> removeTargetElements = new ArrayList<>();
    while (iter.hasNext()) {
      NormalizedElement item = (NormalizedElement) iter.next();
      if (item.isArray()) {
        if (item.asArray().size() == 0) {
          removeTargetElements.add(item);
        } else {
          // A nested array is pruned in place and stays in this array even if pruning leaves it
          // empty.
          this.removeEmptyData(item);
        }
      } else if (item.isObject()) {
        this.removeEmptyData(item);
        if (item.asObject().keySet().size() == 0) {
          removeTargetElements.add(item);
        }
      } else if (item.isPrimitive()) {
        // 配列内の値要素は削除しない
      }
    }

    for (NormalizedElement el : removeTargetElements) {
      // The static type NormalizedElement selects the remove overload that takes an element, not
      // the one that takes an index.
      arr.remove(el);
    }
  }

}
