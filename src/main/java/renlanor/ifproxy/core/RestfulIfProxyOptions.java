package renlanor.ifproxy.core;

/**
 * Interface proxy options used internally with RESTful WebServices.
 *
 */
public class RestfulIfProxyOptions extends BaseIfProxyOptions {

	/** Apache HTTP Client Max TotalConnection size */
	private Long maxConnTotal = 60000l * 2;

	/** Apache HTTP Client Max Connection Size per Route */
	private Long maxConnPerRoute = 60000l;

	/** Apache HTTP Client Connection Request Timeout mS (if got nothing from Pool) */
	private Long connectionRequestTimeout = 60000l;

	/** Apache HTTP Client Socket I/O Timeout mS */
	private Long socketTimeout = 60000l;

	/**
	 * Default 60000 * 2 = 120000 pooled connections in total, against 60000 per route.
	 */
	public Long getMaxConnTotal() {
		return maxConnTotal;
	}

	/**
	 * Set Max total of Connection Pool.
	 * <p>
	 * Default:120000
	 * </p>
	 *
	 * @param maxConnTotal
	 */
	public void setMaxConnTotal(Long maxConnTotal) {
		this.maxConnTotal = maxConnTotal;
	}

	public Long getMaxConnPerRoute() {
		return maxConnPerRoute;
	}

	/**
	 * Set Max connection of Connection Pool per ROUTE(host).
	 * <p>
	 * Default:60000
	 * </p>
	 *
	 * @param maxConnPerRoute
	 */
	public void setMaxConnPerRoute(Long maxConnPerRoute) {
		this.maxConnPerRoute = maxConnPerRoute;
	}

	/*
	 * (overridden method)
	 *
	 * @see renlanor.ifproxy.core.BaseIfProxyOptions#getConnectionTimeout()
	 */
	@Override
	public Long getConnectionTimeout() {
		// Only delegates to the inherited getter and returns the same value.
		return super.getConnectionTimeout();
	}

	/*
	 * (overloaded method)
	 *
	 * @see renlanor.ifproxy.core.BaseIfProxyOptions#setConnectionTimeout(Long)
	 */
	public void setConnectionTimeout(long connectionTimeout) {
		// This overload takes a primitive long next to the inherited Long setter. An int argument
		// such as 5000 widens to long and resolves here, because an int cannot box to Long. A Long
		// argument, including null, resolves to the inherited setter.
		super.setConnectionTimeout(connectionTimeout);
	}

	/**
	 * Defaults to 60000 ms (60 s) of waiting for a connection from the pool.
	 */
	public Long getConnectionRequestTimeout() {
		return connectionRequestTimeout;
	}

	public void setConnectionRequestTimeout(Long connectionRequestTimeout) {
		this.connectionRequestTimeout = connectionRequestTimeout;
	}

	public Long getSocketTimeout() {
		return socketTimeout;
	}

	public void setSocketTimeout(Long socketTimeout) {
		this.socketTimeout = socketTimeout;
	}
}
