package renlanor.ifproxy.sapjco3.entity;

import com.sap.conn.jco.JCoFunction;

/**
 * Hooks called around execution. before writes the inputs and after reads the results.
 */
public interface FunctionHandler {

	/**
	 * ファンクションの実行前にデータを設定します。
	 * @param function
	 */
	void before(JCoFunction function);

	/**
	 * ファンクションの実行後にデータを設定します。
	 * @param function
	 */
	void after(JCoFunction function);

}
