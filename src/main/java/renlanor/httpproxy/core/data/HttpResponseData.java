package renlanor.httpproxy.core.data;

import java.io.InputStream;
import java.util.Map;

/**
 * A response passing back through the HTTP proxy: its body and the extra parameters of the request
 * it answers (for example executionId and renlanorService).
 */
public class HttpResponseData {

    private InputStream body;

    private Map<String, String> additionalInfo;

    public HttpResponseData(InputStream body, Map<String, String> additionalInfo) {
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
