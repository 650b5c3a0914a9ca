package renlanor.ifproxy.core;

/**
 * Interface proxy options used internally with SAP JCo.
 */
public class SAPJCOIfProxyOptions extends BaseIfProxyOptions {
	// See BaseIfProxyOptions
}
