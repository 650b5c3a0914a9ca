/*
 * Records managed web-service calls. Each success or failure gets a fresh UUID and a database row
 * holding the class, method, timing, outcome and caller IP. When the method's annotation allows it
 * and a directory is configured, the serialized arguments and result are also written to files on
 * a new thread. isLogging and isLoggingResult read the ManagedWebServiceMethod flags from the
 * target's concrete method, getLogInfo builds the row from the current HTTP request, and
 * getDirectory and loggingResult place the files under a per-call folder.
 */
package renlanor.webservice.aop.handler.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletRequest;

import org.apache.ibatis.session.SqlSession;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import renlanor.webservice.ManagedWebServiceMethod;
import renlanor.webservice.aop.handler.WebServiceResultHandler;

import velmetec.webservice.persist.jpa.core.WebServiceManagerJpaPersist;
import velmetec.webservice.persist.jpa.core.domain.dto.LogInfoDto;

public class WebServiceResultLogger implements WebServiceResultHandler{
	
	/**
	 * Base folder for result files. When it is null, no files are written, but database rows still
	 * are.
	 */
	private String loggingFileDirectory;
	
	public String getLoggingFileDirectory() {
		return loggingFileDirectory;
	}

	public void setLoggingFileDirectory(String loggingFileDirectory) {
		this.loggingFileDirectory = loggingFileDirectory;
	}

	private final String argFileName = "arguments";
	private final String resultFileName = "results";
	private String threadName = "WebServiceResultLoggingThread";
	/**
	 * Static, so the numbers in thread names are shared by every instance.
	 */
	private static final AtomicInteger activeThreadCount = new AtomicInteger();
	
	@Autowired
	private SqlSession sqlSession;
	
	@Autowired
	private WebServiceManagerJpaPersist webServiceManagerJpaPersist;
	
	private void loggingWebService(LogInfoDto logInfo){
		webServiceManagerJpaPersist.create(logInfo);
	}
	/**
	 * A method taken from an interface does not carry the implementation's annotations, so the
	 * same name and parameter types are looked up on the target's class. getDeclaredMethod sees
	 * only methods declared on that class itself, and any lookup failure or missing annotation
	 * yields false.
	 */
	private boolean isLogging(ProceedingJoinPoint joinPoint){
		
		MethodSignature signature = (MethodSignature) joinPoint.getSignature();
		Method method = signature.getMethod();
		if (method.getDeclaringClass().isInterface()) {
		    try {
		        method = joinPoint.getTarget().getClass()
		          .getDeclaredMethod(joinPoint.getSignature().getName(),
		         method.getParameterTypes());
		    } catch (Exception e) {
		    	return false;
		    }
		}
		return (method.getAnnotation(ManagedWebServiceMethod.class)==null)?false:method.getAnnotation(ManagedWebServiceMethod.class).logging();
	}
	/**
	 * Uses the same lookup as isLogging but returns the loggingresult flag instead.
	 */
	private boolean isLoggingResult(ProceedingJoinPoint joinPoint){
		
		MethodSignature signature = (MethodSignature) joinPoint.getSignature();
		Method method = signature.getMethod();
		if (method.getDeclaringClass().isInterface()) {
		    try {
		        method = joinPoint.getTarget().getClass()
		          .getDeclaredMethod(joinPoint.getSignature().getName(),
		         method.getParameterTypes());
		    } catch (Exception e) {
		    	return false;
		    }
		}
		return (method.getAnnotation(ManagedWebServiceMethod.class)==null)?false:method.getAnnotation(ManagedWebServiceMethod.class).loggingresult();
	}
	
	private LogInfoDto getLogInfo(ProceedingJoinPoint joinPoint, Date startDate, Date endDate, boolean resultStatus, String logId, String resultMessage){
		String className = joinPoint.getTarget().getClass().getName();
		String methodName = joinPoint.getSignature().getName();

		// currentRequestAttributes throws when no request is bound to the thread. The aspect
		// swallows that exception, so such a call simply goes unlogged.
		HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.currentRequestAttributes()).getRequest();
		String ipaddress = request.getRemoteAddr();

		// The duration is milliseconds as text; for example, a start of 1000 and an end of 1250
		// give "250".
		return new LogInfoDto(logId, className, methodName, startDate, endDate, (endDate.getTime() - startDate.getTime())+"", resultMessage, resultStatus, ipaddress);
	}
	private String getDirectory(String logId){
		
		String directory = loggingFileDirectory;
		if(loggingFileDirectory == null){
			return null;
		}else{
			// For example, a base of "/var/wslog" and an id of "a1" yield "/var/wslog/a1/", and a
			// base of "/var/wslog/" yields the same path.
			if(directory.charAt(directory.length()-1) != '/'){
				directory = directory + "/";
			}
		}
		directory = directory + logId + "/";
		
		return directory;
	}
	
	public void handleFailure(ProceedingJoinPoint joinPoint, Object[] args, Throwable exception, Date startDate, Date endDate) {

		boolean logging = this.isLogging(joinPoint);
		String trace = "";
		// One UUID ties the database row to the folder name of the saved files.
		String logId = UUID.randomUUID().toString();
			
		StringWriter exceptionsw = new StringWriter();
		PrintWriter exceptionpw = new PrintWriter(exceptionsw);
		exception.printStackTrace(exceptionpw);
		// The stack trace text becomes both the row's message and, below, the content saved in
		// place of a result.
		trace = exceptionsw.toString();

		if (logging){
			LogInfoDto logInfo = getLogInfo(joinPoint, startDate, endDate, false, logId, trace);
			loggingWebService(logInfo);
		}
		
		// File output also depends on logging, so loggingresult on its own never writes files.
		if (logging && this.isLoggingResult(joinPoint)){
			String directory = getDirectory(logId);
			if(directory != null){
				loggingResult(directory, args, trace);
			}
		} 
		
	}

	public void handleSuccess(ProceedingJoinPoint joinPoint, Object[] args, Object result, Date startDate, Date endDate) {
		boolean logging = isLogging(joinPoint);
		
		String logId = UUID.randomUUID().toString();
		if (logging){
			// Success rows carry an empty message; only failures store text.
			LogInfoDto logInfo = getLogInfo(joinPoint, startDate, endDate, true, logId, "");
			loggingWebService(logInfo);
		}
		
		// 결과를 파일로 저장함. 이때는 무조건 비동기로 처리.
		if (logging && this.isLoggingResult(joinPoint)) {
			String directory = getDirectory(logId);
			if(directory != null){
				loggingResult(directory, args, result);
			}
		}
	}
	
	protected void loggingResult(final String filePath, final Object[] args, final Object result) {
		Runnable task = new Runnable() {
			public void run() {
				try {
					File theDir = new File(filePath);
					if (!theDir.exists()) {
						// mkdir creates only the last folder, so the configured base directory
						// must already exist.
						if (!theDir.mkdir())
							throw new RuntimeException (filePath+" 에 폴더를 생성할 수 없습니다.(권한 또는 알수 없는 오류)");
					}						

					// Each argument goes to its own file (arguments0, arguments1 and so on),
					// followed by one results file. writeObject needs serializable values, and the
					// first failure stops the remaining files and is printed from the worker
					// thread.
					for (int i = 0; i < args.length; i++) {
						FileOutputStream argoutput = new FileOutputStream(filePath+argFileName+i);

				        ObjectOutputStream argobjoutput = new ObjectOutputStream(argoutput);
				        try {
				        	argobjoutput.writeObject(args[i]);
				        } finally {
				        	try {argobjoutput.close();}catch(Exception e){}
				        	try {argoutput.close();}catch(Exception e){}
				        }
					}
					FileOutputStream resultoutput = new FileOutputStream(filePath+resultFileName);
			        ObjectOutputStream resultobjoutput = new ObjectOutputStream(resultoutput);
			        try {
			        	resultobjoutput.writeObject(result);
			        } finally {
			        	try {resultobjoutput.close();}catch(Exception e){}
			        	try {resultoutput.close();}catch(Exception e){}
			        }

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};

		// ... 비동기로 실행한다.
		asyncRunnable(task);
	}
	protected void asyncRunnable(final Runnable task) {
		// The counter only numbers the thread name. It drops back once start returns, so numbers
		// can repeat across calls.
		int threadNumber = activeThreadCount.incrementAndGet();
		Thread t = new Thread (task, threadName + "-" +threadNumber) {
			@Override
			public void start() {
				try{
					super.start();
				} catch (Exception e) {
				} finally {
					activeThreadCount.decrementAndGet();
				}
			}
		};
		// Returns at once; file writing runs on the new thread while the web-service call
		// completes.
		t.start();
	}
}
