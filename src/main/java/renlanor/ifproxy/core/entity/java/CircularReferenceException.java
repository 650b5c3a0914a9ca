/*
 * Unchecked exception thrown when a type walk meets a type already on its current path.
 */
package renlanor.ifproxy.core.entity.java;

public class CircularReferenceException extends RuntimeException {

    private static final long serialVersionUID = -6982914475083985516L;

}
