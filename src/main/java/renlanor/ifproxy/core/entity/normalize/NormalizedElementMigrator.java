package renlanor.ifproxy.core.entity.normalize;

import javax.script.ScriptException;

import renlanor.ifproxy.core.entity.MigrateRelation;
import renlanor.ifproxy.core.entity.normalize.script.Evaluator;

/**
 * 標準化した要素同士のマイグレーションを行う。
 * <br/>マイグレーション、というのは現在保持している要素から別の要素のデータを取得することを指す。
 *
 * @see NormalizedElement
 */
public interface NormalizedElementMigrator<T> {

  /**
   * マイグレーションを行う。
   * @param from 移し替え元の要素
   * @param to 移し替え先の要素ビルダ
   * @param relation リレーション対応情報
   * @param evaluator スクリプト評価器
   * @return 移し替えたデータ
   */
  NormalizedElement<T> migrate(NormalizedElement<T> from, NormalizedElement<T> to, MigrateRelation relation,Evaluator evaluator) throws ScriptException;
}
