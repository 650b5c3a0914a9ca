/*
 * Single contract for running one execution: it takes an id, the input, its normalized form, a
 * level and preferences, and returns a normalized result.
 */
package renlanor.ifproxy.core.entity.executor;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;

public interface TechnicalExecutor {

    NormalizedElement execute(String executionId, NormalizedElement data, NormalizedElement normalizedData, ExecutionLevel level, IfProxyPreferences ifProxyPreferences) throws Exception;
}
