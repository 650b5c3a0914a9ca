/*
 * Receives the text of each traced HTTP request and response log entry.
 */
package renlanor.ifproxy.restful.entity.request.aop;

public interface LogInterceptor {

	public void traceRequest(String body);
	public void traceResponse(String body);
	
}
