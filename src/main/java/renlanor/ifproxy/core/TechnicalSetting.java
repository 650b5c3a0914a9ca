package renlanor.ifproxy.core;

/**
 * Technical Setting marker interface for Spring application context configuration
 *
 */
public interface TechnicalSetting {
}
