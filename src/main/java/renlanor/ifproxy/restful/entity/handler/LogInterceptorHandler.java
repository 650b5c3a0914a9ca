/*
 * Copies the text a LogInterceptor receives into one RestfulExecution: request text goes to
 * setSndDat and response text goes to setExecOutpDat.
 */
package renlanor.ifproxy.restful.entity.handler;

import renlanor.ifproxy.restful.entity.definition.RestfulExecution;
import renlanor.ifproxy.restful.entity.request.aop.LogInterceptor;

/**
 * execution log 처리를 위한 핸들러
 */
public class LogInterceptorHandler implements LogInterceptor {

    /**
     * Set only by the one-argument constructor.
     */
    private RestfulExecution execution;

    public LogInterceptorHandler(){}

    public LogInterceptorHandler(RestfulExecution execution) {
        this.execution = execution;
    }

    @Override
    public void traceRequest(String requestText) {
        execution.setSndDat(requestText);
    }

    @Override
    public void traceResponse(String responseText) {
        execution.setExecOutpDat(responseText);
    }

}
