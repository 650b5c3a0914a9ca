package renlanor.ifproxy.core.entity.normalize;

/**
 * フレームワークで利用できる要素に変換するためのクラス。
 *
 * @param <E> 標準化する前のクラスの型
 * @param <T> 標準化要素の型
 *
 * @see NormalizedElement
 * @see NormalizeProvider
 */
public interface Normalizer<E, T> {

  /**
   * インスタンスを標準化要素に変換する。
   *
   * @param obj 変換するインスタンス
   * @return 変換された標準化要素
   */
  NormalizedElement<T> normalize(E obj);
}
