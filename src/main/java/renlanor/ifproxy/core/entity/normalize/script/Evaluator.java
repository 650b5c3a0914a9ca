package renlanor.ifproxy.core.entity.normalize.script;

public interface Evaluator {
	/**
	 * Runs script against value and returns whatever the script yields.
	 */
	Object evaluate(String script, Object value);
}
