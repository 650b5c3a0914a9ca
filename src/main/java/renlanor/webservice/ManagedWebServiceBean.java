package renlanor.webservice;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * web service logging 과 모니터링을 위해서 관리대상 webservice 클래스에 추가
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ManagedWebServiceBean {
	/**
	 * Free-text label for the managed class; empty when not given.
	 */
	public String description() default "";
}
