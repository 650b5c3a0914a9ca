package renlanor.httpproxy.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import velmetec.spring.commons.RenlanorPropertiesManager;

/**
 * Builds the URLs that send a call through the HTTP proxy.
 */
public class HttpProxyUtil {

    /**
     * Query parameter that carries the original endpoint.
     */
    public static final String TARGET_PARAMETER = "target";

    /**
     * Returns the proxy's base URL (setting renlanor.httpproxy.url) with the endpoint as parameter
     * "target" and each entry of additionalInfo as a further parameter, all URL-encoded, e.g.
     * "http://127.0.0.1:8080/httpproxy?target=http%3A%2F%2Fhost%2Fws&executionId=1&renlanorService=ifproxy".
     */
    public static String generateProxyUrl(String endpoint, Map<String, String> additionalInfo) {
        String proxyUrl = new RenlanorPropertiesManager().withPrefix("renlanor.httpproxy").getString("url");

        StringBuilder url = new StringBuilder(proxyUrl);
        url.append('?').append(TARGET_PARAMETER).append('=').append(encode(endpoint));
        for (Map.Entry<String, String> entry : additionalInfo.entrySet()) {
            url.append('&').append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return url.toString();
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
