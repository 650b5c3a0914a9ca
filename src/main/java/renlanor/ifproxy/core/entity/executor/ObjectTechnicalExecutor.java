/*
 * Extends the executor contract with an object-based execute that returns a RestfulOutput, plus
 * hooks for extracting a body and attaching a logger to a restful execution.
 */
package renlanor.ifproxy.core.entity.executor;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.restful.entity.RestfulOutput;
import renlanor.ifproxy.restful.entity.definition.RestfulExecution;

public interface ObjectTechnicalExecutor extends TechnicalExecutor {
    Object extractBody(Object body);

    void applyLogger(RestfulExecution restfulExecution);

    RestfulOutput execute(String executionId, Object data, ExecutionLevel level, IfProxyPreferences ifProxyPreferences) throws Exception;
}
