/*
 * Marks a method for the web-service aspect. The logging flag controls whether a call is recorded,
 * and loggingresult, which is read only when logging is true, controls saving arguments and the
 * result to files.
 */
package renlanor.webservice;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface ManagedWebServiceMethod {
	public String description() default "";
	
	public ServiceKind servicekind() default ServiceKind.SOAP;
	
	public boolean logging() default true;

	public boolean loggingresult() default true;
}
