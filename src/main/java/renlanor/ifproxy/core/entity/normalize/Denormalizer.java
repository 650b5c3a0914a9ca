package renlanor.ifproxy.core.entity.normalize;

/**
 * 標準化した要素を実クラスに変換する機構。
 *
 * @param <E> 変換後のクラスの型(Jsonなら、JSONObjectとか)
 * @param <T> 標準化要素の型
 *
 * @see NormalizeProvider
 */
public interface Denormalizer<E, T> {

  /**
   * 標準化を解除する。
   *
   * @param elm 標準化要素
   * @return 変換されたクラスのインスタンス
   */
  E denormalize(NormalizedElement<T> elm);
}
