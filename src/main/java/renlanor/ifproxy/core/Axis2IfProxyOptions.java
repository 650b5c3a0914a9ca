package renlanor.ifproxy.core;

/**
 * Interface proxy options used internally with Axis2.
 *
 */
public class Axis2IfProxyOptions extends BaseIfProxyOptions {
	// empty
}
