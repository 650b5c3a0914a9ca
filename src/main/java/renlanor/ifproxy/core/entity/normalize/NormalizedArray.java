package renlanor.ifproxy.core.entity.normalize;

/**
 * フレームワークで利用するための標準化された配列形式要素
 *
 * @see NormalizedElement
 *
 * @param <T> 要素ノードの型
 */
public interface NormalizedArray<T> extends Iterable<NormalizedElement<T>>, NormalizedElement<T> {

  /**
   * 配列の末尾に引数で指定した要素を追加する。
   *
   * @param obj 追加の要素
   */
  void add(NormalizedElement<T> obj);

  /**
   * 指定された配列の要素を全て追加する。
   *
   * @param arr 追加対象の要素
   */
  void addAll(NormalizedArray<T> arr);

  /**
   * 指定された要素を配列内が持っているかを確認する。
   *
   * @param value 比較対象のオブジェクト
   */
  boolean contains(NormalizedElement<T> value);

  /**
   * 指定された位置の要素を取得する。
   *
   * @param index 取得位置
   * @return 指定された位置の要素
   */
  NormalizedElement<T> get(int index);

  /**
   * 指定された位置に引数で指定された要素を設定する。
   *
   * @param index 設定位置
   * @param obj 指定の要素
   */
  NormalizedElement<T> set(int index, NormalizedElement<T> obj);

  /**
   * 指定された位置の要素を削除する。
   *
   * @param index 削除対象のインデックス
   */
  NormalizedElement<T> remove(int index);

  /**
   * 指定された要素のインスタンスを削除する。
   *
   * @param obj 削除対象の要素
   * @return 結果。存在しなければfalseを返す。
   */
  boolean remove(NormalizedElement<T> obj);

  /**
   * リスト内の要素数を取得する。
   *
   * @return リスト内の要素数
   */
  int size();
}
