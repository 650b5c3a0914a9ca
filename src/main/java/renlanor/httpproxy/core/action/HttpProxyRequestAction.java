package renlanor.httpproxy.core.action;

import renlanor.httpproxy.core.data.HttpRequestData;

/**
 * A step the HTTP proxy runs on each request before it forwards it to the target. The proxy calls
 * action only for requests whose check returned true.
 */
public interface HttpProxyRequestAction {

    /**
     * Whether this action handles the request.
     */
    boolean check(HttpRequestData requestData);

    /**
     * Handles the request. The body stream may be read; the proxy forwards its own copy.
     */
    void action(HttpRequestData requestData) throws Exception;
}
