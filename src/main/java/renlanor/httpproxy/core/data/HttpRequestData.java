package renlanor.httpproxy.core.data;

import java.io.InputStream;
import java.util.Map;

/**
 * A request passing through the HTTP proxy: its body and the extra parameters that came with the
 * proxy URL (for example executionId and renlanorService), without the target address.
 */
public class HttpRequestData {

    private InputStream body;

    private Map<String, String> additionalInfo;

    public HttpRequestData(InputStream body, Map<String, String> additionalInfo) {
        this.body = body;
        this.additionalInfo = additionalInfo;
    }

    public InputStream getBody() {
        return body;
    }

    public Map<String, String> getAdditionalInfo() {
        return additionalInfo;
    }
}
