package renlanor.httpproxy;

import renlanor.ifproxy.core.IfProxyPreferences;

import velmetec.spring.beans.scheme.ifproxy.DefaultIFProxyBeanScheme;

/**
 * A host's bean scheme that turns the internal HTTP proxy on (renlanor.ifproxy.bean.scheme).
 */
public class InternalProxyBeanScheme extends DefaultIFProxyBeanScheme {

	@Override
	public IfProxyPreferences getIfProxyPreferences() {
		IfProxyPreferences preferences = super.getIfProxyPreferences();
		preferences.setUseInternalProxy(true);
		return preferences;
	}
}
