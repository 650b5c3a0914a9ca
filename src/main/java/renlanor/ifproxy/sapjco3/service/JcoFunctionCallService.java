/*
 * Runs a named function on a named destination through a FunctionHandler, either at a default
 * execution level or at a given one.
 */
package renlanor.ifproxy.sapjco3.service;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.entity.FunctionHandler;

public interface JcoFunctionCallService {
    void call(String destinationName, String functionName, FunctionHandler handler);
    void call(String destinationName, String functionName, FunctionHandler handler, ExecutionLevel executionLevel);
}
