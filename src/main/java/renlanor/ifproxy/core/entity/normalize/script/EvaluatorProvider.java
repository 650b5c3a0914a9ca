/*
 * Contract for producing Evaluator instances, plus a refresh operation that implementations
 * define.
 */
package renlanor.ifproxy.core.entity.normalize.script;

public interface EvaluatorProvider {
	
	Evaluator create();
	
	void refresh();
	
}
