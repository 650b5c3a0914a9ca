package renlanor.ifproxy.core.entity.normalize;

import renlanor.ifproxy.core.entity.Node;

/**
 * フレームワークが利用するデータを標準化するためのプロバイダインタフェース。
 * <br/>標準化要素は、フレームワーク使用時に求められるデータを共通のインタフェースで統一するために利用する。
 *
 * @see Normalizer
 * @see Denormalizer
 *
 * @param <E> 標準化要素の比較可能クラス。スクリプトや検索する場合に利用する
 */
public interface NormalizeProvider<E> {

  /**
   * normalize化するためのノーマライザを作成する。
   * @param targetClass 目標となるクラス
   * @return normalizer
   */
  <T> Normalizer<T, E> createNormalizer(Object targetClass);

  /**
   * 標準化解除するためのデノーマライザを作成する。
   * @param targetClass 目標となるクラス
   * @return denormalizer
   */
  <T> Denormalizer<T, E> createDenormalizer(Object targetClass);

  /**
   * 標準化した要素同士のマイグレーション機構を作成する。
   * @return マイグレーション
   */
  NormalizedElementMigrator<E> createMigrator();

  /**
   * 指定したノード要素から作成したテンプレートで標準化要素を生成する。
   * このときに値は未設定にするものとする。
   * @param node ノード
   * @return 生成された標準化要素
   */
  NormalizedElement<E> template(Node node);

  /**
   * 指定したノード要素から作成したサンプルデータで標準化要素を生成する。
   * このときに値にはサンプルデータを格納する。
   * @param node ノード
   * @return 生成された標準化要素
   */
  NormalizedElement<E> generate(Node node);

  /**
   * ストリングから標準化要素に変換する。
   * @param rawData 元データ
   * @return 変換された要素
   */
  NormalizedElement<E> deserialize(String rawData);

  /**
   * 標準化要素をストリングに変換する。
   * @param rawData 標準化要素
   * @return 変換された文字列
   */
  String serialize(NormalizedElement<E> rawData);
}
