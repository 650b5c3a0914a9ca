package renlanor.ifproxy.core.entity.normalize;

import java.io.Serializable;

/**
 * フレームワークで利用する標準化した要素。
 *
 * <p>要素がオブジェクトか配列か、もしくはプリミティブかを判定するための型を保持する。
 * 元の型の情報は、内部で保持しているモデルデータとして"getSource()"で取得できる。
 *
 * @see Normalizer
 * @see Denormalizer
 *
 * @param <T> 標準化要素の比較可能クラス。スクリプトや検索する場合に利用する
 */
public interface NormalizedElement<T> extends Cloneable, Serializable {

  /**
   * 要素が配列を保持しているか否か
   *
   * @return 配列→true
   */
  boolean isArray();

  /**
   * プリミティブ型ならtrueを返却する
   *
   * @return プリミティブ→true
   */
  boolean isPrimitive();

  /**
   * オブジェクト型ならtrueを返却する
   *
   * @return オブジェクト→true
   */
  boolean isObject();

  boolean isNull();

  /**
   * 要素をオブジェクトとして返却する。
   *
   * @return オブジェクト型
   */
  NormalizedObject<T> asObject();

  /**
   * 要素を配列オブジェクトとして返却する。
   *
   * @return 配列型
   */
  NormalizedArray<T> asArray();

  /**
   * 要素をプリミティブとして返却する。
   *
   * @return プリミティブ型
   */
  NormalizedPrimitive<T> asPrimitive();

  /**
   * NormalizerUtil calls this for every key in keySet and uses the result without a null check.
   */
  NormalizedElement<T> get(String key);

  void set(String key, NormalizedElement<T> element);

  NormalizedElement<T> empty();

  /**
   * This is the wrapped model value of type T. The class comment names it as the holder of the
   * original type information.
   */
  T getSource();

  void setSource(T source);

  /**
   * 自身のクローンを作成する。
   *
   * <p>利用時にはキャストすること。
   *
   * @return クローンインスタンスオブジェクト
   */
  Object clone();
}
