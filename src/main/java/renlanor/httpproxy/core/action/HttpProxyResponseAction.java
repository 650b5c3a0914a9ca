package renlanor.httpproxy.core.action;

import renlanor.httpproxy.core.data.HttpResponseData;

/**
 * A step the HTTP proxy runs on each response from the target before it returns it to the caller.
 * The proxy calls action only for responses whose check returned true.
 */
public interface HttpProxyResponseAction {

    /**
     * Whether this action handles the response.
     */
    boolean check(HttpResponseData responseData);

    /**
     * Handles the response. The body stream may be read; the proxy returns its own copy.
     */
    void action(HttpResponseData responseData) throws Exception;
}
