/*
 * Callbacks the aspect invokes after each managed call, one for a normal return and one for a
 * thrown exception.
 */
package renlanor.webservice.aop.handler;

import java.util.Date;

import org.aspectj.lang.ProceedingJoinPoint;

public interface WebServiceResultHandler {
	void handleSuccess(ProceedingJoinPoint joinPoint, Object[] args, Object result, Date startDate, Date endDate);
	void handleFailure(ProceedingJoinPoint joinPoint, Object[] args, Throwable exception, Date startDate, Date endDate);
}
