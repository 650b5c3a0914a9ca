package renlanor.ifproxy.core;

/**
 * Interface proxy options used internally with CXF 3.
 *
 */
public class Cxf3IfProxyOptions extends BaseIfProxyOptions {
	// empty
}
