/*
 * Builds JavaScript evaluators that share one engine, looked up by the name "js" when the provider
 * is constructed. Each evaluator gets its own new SimpleScriptContext, so the "value" binding set
 * in one evaluator is not seen by another. Each script in syntaxes is run in the new context
 * before the evaluator is returned. Any failure is rethrown as RuntimeException.
 */
package renlanor.ifproxy.core.entity.normalize.script.js;

import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.SimpleScriptContext;

import renlanor.ifproxy.core.entity.normalize.script.Evaluator;
import renlanor.ifproxy.core.entity.normalize.script.EvaluatorProvider;

public class JavaScriptEvaluatorProvider implements EvaluatorProvider {
	private ScriptEngine engine;
	private boolean valid = false;
	private List<String> syntaxes = new ArrayList<String>();

	public JavaScriptEvaluatorProvider() {
		ScriptEngineManager manager = new ScriptEngineManager();
		engine = manager.getEngineByName("js");
	}

	@Override
	public Evaluator create() {
		try {
			if (!valid) {
				refresh();
			}

			ScriptContext context = new SimpleScriptContext();
			for (String syntax : syntaxes) {
				engine.eval(syntax, context);
			}

			return new JavaScriptEvaluator(engine, context);
		} catch (Throwable ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void refresh() {
		valid = true;
	}
}
