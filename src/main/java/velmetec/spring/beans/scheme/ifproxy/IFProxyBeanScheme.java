package velmetec.spring.beans.scheme.ifproxy;

import renlanor.ifproxy.core.IfProxyPreferences;

/**
 * Spring Bean Scheme Interface for IF Proxy
 */
public interface IFProxyBeanScheme {

    /**
     * Supplies the preferences the IF proxy is configured with.
     */
    IfProxyPreferences getIfProxyPreferences();

}
