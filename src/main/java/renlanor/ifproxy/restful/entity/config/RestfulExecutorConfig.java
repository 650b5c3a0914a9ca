package renlanor.ifproxy.restful.entity.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;

import renlanor.ifproxy.restful.entity.RestfulInput;
import renlanor.ifproxy.restful.entity.definition.constant.RestfulHeaderConst;

/**
 * One REST call as HttpRequestProxy runs it: uri, method, headers, path and query parameters, body
 * and content type. The three maps are never null and can be changed by the caller.
 */
public class RestfulExecutorConfig {

    private String executionId;

    private String uri;

    private HttpMethod httpMethod;

    private Map<String, String> headers = new LinkedHashMap<String, String>();

    private Map<String, String> pathParameters = new LinkedHashMap<String, String>();

    private Map<String, String> queryParameters = new LinkedHashMap<String, String>();

    private Object body;

    /**
     * An empty config.
     */
    public static RestfulExecutorConfig newInstance() {
        return new RestfulExecutorConfig();
    }

    /**
     * Sets the Authorization header. The token already carries its scheme, e.g. "Bearer abc".
     *
     * @return this
     */
    public RestfulExecutorConfig applyToken(String token) {
        this.headers.put(RestfulHeaderConst.HEADER_AUTHORIZATION, token);
        return this;
    }

    /**
     * Layers the per-call values of the input over the stored ones: its headers and parameters
     * replace entries with the same name, its body replaces the body, and its content type, when
     * set, replaces the content type.
     *
     * @return this
     */
    public RestfulExecutorConfig applyRestfulInput(RestfulInput input) {
        this.headers.putAll(input.getHeaders());
        this.pathParameters.putAll(input.getPathParameters());
        this.queryParameters.putAll(input.getQueryParameters());
        this.body = input.getBody();
        if (input.getContentTypeByBody() != null) {
            setContentType(input.getContentTypeByBody());
        }
        return this;
    }

    /**
     * Each entry of the list is a {key, value, description} map, as stored in the definition's
     * "headers" list. A null list adds nothing.
     */
    public void setHeadersByList(List list) {
        putAll(this.headers, list);
    }

    /**
     * Same format as setHeadersByList, read from "parameters.path".
     */
    public void setPathParametersByList(List list) {
        putAll(this.pathParameters, list);
    }

    /**
     * Same format as setHeadersByList, read from "parameters.query".
     */
    public void setQueryParametersByList(List list) {
        putAll(this.queryParameters, list);
    }

    /**
     * Puts key to value for each {key, value, description} map. Values are kept as text, so a JSON
     * number 7 becomes "7".
     */
    protected void putAll(Map<String, String> target, List list) {
        if (list == null) {
            return;
        }
        for (Object item : list) {
            Map entry = (Map) item;
            Object value = entry.get("value");
            target.put(String.valueOf(entry.get("key")), value == null ? null : value.toString());
        }
    }

    public String getExecutionId() {
        return executionId;
    }

    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getPathParameters() {
        return pathParameters;
    }

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    /**
     * The Content-Type header, the one place the content type is kept, since only headers are
     * sent.
     */
    public String getContentType() {
        return headers.get(RestfulHeaderConst.HEADER_CONTENT_TYPE);
    }

    public void setContentType(String contentType) {
        this.headers.put(RestfulHeaderConst.HEADER_CONTENT_TYPE, contentType);
    }
}
