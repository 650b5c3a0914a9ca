/*
 * Around advice that times methods marked ManagedWebServiceMethod on classes marked
 * ManagedWebServiceBean, then reports each outcome to an optional WebServiceResultHandler. The
 * handler is set by setter; when it is null, calls run without any reporting.
 */
package renlanor.webservice.aop;

import java.util.Date;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import renlanor.webservice.aop.handler.WebServiceResultHandler;

@Aspect
public class WebServiceExecutionManager {
	
	protected WebServiceResultHandler resultHandler;
	
	public WebServiceResultHandler getResultHandler() {
		return resultHandler;
	}

	public void setResultHandler(WebServiceResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	@Around( "@target(renlanor.webservice.ManagedWebServiceBean) && @annotation(renlanor.webservice.ManagedWebServiceMethod)" )
	private Object loggingWebservice(ProceedingJoinPoint joinPoint) throws Throwable{
		Object result = null;
		Date startDate = new Date();
		try{
			result = joinPoint.proceed();
			
			if (resultHandler != null) {
				// 로깅 실패는 기능실행에 영향을 주지 않도록 한다...
				try {
					resultHandler.handleSuccess(joinPoint, joinPoint.getArgs(), result, startDate, new Date()) ;
				} catch(Exception e) {
					
				}
			}
			
			return result;
		}catch(Throwable e){
			if (resultHandler != null)
				try {
					resultHandler.handleFailure(joinPoint, joinPoint.getArgs(), e, startDate, new Date());
				}  catch(Exception ex) {}
			
			throw e;
		}
	}
}
