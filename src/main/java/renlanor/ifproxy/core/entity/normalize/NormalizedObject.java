package renlanor.ifproxy.core.entity.normalize;

import java.util.Set;

/**
 * フレームワークで利用するための標準化されたオブジェクト形式要素
 *
 * @param <T> 要素ノードの型
 * @see NormalizedElement
 */
public interface NormalizedObject<T> extends NormalizedElement<T> {

  /**
   * 指定した名前のオブジェクトが存在するか否か。存在すればtrueを返す。
   *
   * @param key 設定キー名
   * @return 存在有無結果
   */
  boolean has(String key);

  /**
   * 指定した名前のオブジェクトを削除する。
   *
   * @param key 削除キー名
   * @return 削除された要素
   */
  NormalizedElement<T> remove(String key);

  /**
   * 指定した名前のオブジェクトを設定する。
   *
   * @param key 設定キー名
   * @param elm 設定対象要素
   */
  @Override
  void set(String key, NormalizedElement<T> elm);

  /**
   * オブジェクトのキー一覧を取得する。
   *
   * @return オブジェクトのキー一覧
   */
  Set<String> keySet();
}
