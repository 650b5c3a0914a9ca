package renlanor.ifproxy.core;

/**
 * Base class of internal interface proxy options.
 *
 */
public abstract class BaseIfProxyOptions {

	/** Is Sending blank String filed for Empty String? */
	private boolean sendEmptyField = true;

	/** Is Limitation for Log Output enabled? */
	private boolean limitLogItemValue = false;

	/** Max length of Log Item Value */
	private int maxLogItemValueLength = 200;

	/** Is Limitation for Log Output of Child Item enabled? */
	private boolean limitLogChildItem = false;

	/** Max count of Log Output of Child Item */
	private int maxLogChildItem = 20;

	/** TRUE = using internal proxy setting */
	private boolean useInternalProxy = false;

	/** Connection Timeout mS */
	private Long connectionTimeout = 30000l;

	/** Recieve Timeout mS */
	private Long receiveTimeout = 60000l;

	/**
	 * Compatible mode ?
	 * <ul>
	 * <li><b>Legacy compatible mode</b> - This interface is for compatible with old versions, for example passed output parameters to method execute of
	 * TechnicalExecutor must be supposed as wrapper element of the output data.</li>
	 * <li><b>Native mode</b> - Use only XML Schema (not wrapped elements) use for execution parameters and results.</li>
	 * </ul>
	 */
	private boolean legacyMode = true;

	/**
	 * Create new Java Lang object.
	 */
	public BaseIfProxyOptions() {
		super();
	}

	public boolean isSendEmptyField() {
		return sendEmptyField;
	}

	/**
	 * Defaults to true.
	 */
	public void setSendEmptyField(boolean sendEmptyField) {
		this.sendEmptyField = sendEmptyField;
	}

	public boolean isLimitLogItemValue() {
		return limitLogItemValue;
	}

	public void setLimitLogItemValue(boolean limitLogItemValue) {
		this.limitLogItemValue = limitLogItemValue;
	}

	/**
	 * The default is 200, and the default of 20 applies to the child-item count. Both limit flags
	 * default to false. No range check is made, so zero or negative values are stored unchanged.
	 */
	public int getMaxLogItemValueLength() {
		return maxLogItemValueLength;
	}

	public void setMaxLogItemValueLength(int maxLogItemValueLength) {
		this.maxLogItemValueLength = maxLogItemValueLength;
	}

	public boolean isLimitLogChildItem() {
		return limitLogChildItem;
	}

	public void setLimitLogChildItem(boolean limitLogChildItem) {
		this.limitLogChildItem = limitLogChildItem;
	}

	public int getMaxLogChildItem() {
		return maxLogChildItem;
	}

	public void setMaxLogChildItem(int maxLogChildItem) {
		this.maxLogChildItem = maxLogChildItem;
	}

	/**
	 * Use internal proxy configuration?
	 *
	 * @return true, if enabled
	 */
	public boolean isUseInternalProxy() {
		return useInternalProxy;
	}

	/**
	 * Configure the use of internal proxy configurations.
	 *
	 * @param useInternalProxy
	 */
	public void setUseInternalProxy(boolean useInternalProxy) {
		this.useInternalProxy = useInternalProxy;
	}

	/**
	 * Get the connection timeout.
	 *
	 * @return connection timeout in milliseconds
	 */
	public Long getConnectionTimeout() {
		// Defaults to 30000 ms (30 s). This is a boxed Long, so a null passed to the setter is
		// returned as is. Callers that unbox it would then throw NullPointerException.
		return connectionTimeout;
	}

	/**
	 * Set the connection timeout.
	 *
	 * @param connectionTimeout
	 *            timeout in milliseconds
	 */
	public void setConnectionTimeout(Long connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	/**
	 * Get the receive timeout.
	 *
	 * @return receive timeout in milliseconds
	 */
	public Long getReceiveTimeout() {
		// Defaults to 60000 ms (60 s), twice the connection timeout. It is nullable in the same
		// way.
		return receiveTimeout;
	}

	/**
	 * Configure the receive timeout.
	 *
	 * @param receiveTimeout
	 *            timeout in milliseconds
	 */
	public void setReceiveTimeout(Long receiveTimeout) {
		this.receiveTimeout = receiveTimeout;
	}

	/**
	 * Defaults to true, so legacy wrapper-element handling is on unless it is switched off
	 * explicitly.
	 */
	public boolean isLegacyMode() {
		return legacyMode;
	}

	/**
	 * Compatible meaning, see {@link #legacyMode}.
	 *
	 * @param legacyMode
	 */
	public void setLegacyMode(boolean legacyMode) {
		this.legacyMode = legacyMode;
	}

}
