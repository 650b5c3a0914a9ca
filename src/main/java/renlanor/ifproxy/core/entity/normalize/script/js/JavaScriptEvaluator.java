package renlanor.ifproxy.core.entity.normalize.script.js;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;

import renlanor.ifproxy.core.entity.normalize.script.Evaluator;

public class JavaScriptEvaluator implements Evaluator {

	private ScriptEngine engine;
	private ScriptContext context;

	@Override
	public Object evaluate(String script, Object value) {
		try {
			// The script sees value as the variable "value". The binding stays in this context, so
			// each call overwrites it.
			Bindings bindings = context.getBindings(ScriptContext.ENGINE_SCOPE);
			bindings.put("value", value);
			return engine.eval(script, context);
		} catch (Throwable ex) {
			// Script and binding errors are rethrown unchecked, wrapping the original cause.
			throw new RuntimeException(ex);
		}
	}

	public JavaScriptEvaluator(ScriptEngine engine, ScriptContext context) {
		this.engine = engine;
		this.context = context;
	}
}
