package renlanor.ifproxy.core;

/**
 * Interface proxy options used internally with Axis.
 *
 */
public class AxisIfProxyOptions extends BaseIfProxyOptions {
	// empty
}
