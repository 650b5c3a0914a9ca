package renlanor.httpproxy.core.data;

/**
 * Settings of the HTTP proxy: the proxy's own base URL, which callers are rewritten to.
 */
public class HttpProxyConfig {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
