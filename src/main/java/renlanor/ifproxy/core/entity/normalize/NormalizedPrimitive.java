package renlanor.ifproxy.core.entity.normalize;

/**
 * フレームワークで利用するための標準化された値要素
 *
 * @see NormalizedElement
 *
 * @param <T> 要素ノードの型
 */
public interface NormalizedPrimitive<T> extends NormalizedElement<T> {

  /**
   * NormalizerUtil treats only an empty String value as empty data.
   */
  Object getValue();

  void setValue(Object value);

}
