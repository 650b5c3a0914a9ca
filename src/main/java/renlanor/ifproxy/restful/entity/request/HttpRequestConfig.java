/*
 * Carries the pieces of one REST call as separate values, fixed once in the constructor and only
 * read back through getters, so whatever builds the URI and request from them sees exactly what
 * the creator passed in.
 */
package renlanor.ifproxy.restful.entity.request;

import java.util.Map;

import org.springframework.http.HttpMethod;

/**
 * The parts of one REST call as separate values: base uri and sub path, query and path
 * parameters, method, body and headers.
 */
public class HttpRequestConfig {

    private final String uriPath;

    private final String uriSubPath;

    private final Map<String, String> queryParams;

    private final Map<String, String> pathParams;

    private final HttpMethod httpMethod;

    /**
     * Typed as Object, so any body value is accepted as it is.
     */
    private final Object body;

    private final Map<String, String> headers;

    /**
     * Stores every argument as given, with no null check and no map copy, so a caller who later
     * changes one of the maps changes this config as well.
     */
    public HttpRequestConfig(String uriPath, String uriSubPath, Map<String, String> queryParams,
            Map<String, String> pathParams, HttpMethod httpMethod, Object body, Map<String, String> headers) {
        this.uriPath = uriPath;
        this.uriSubPath = uriSubPath;
        this.queryParams = queryParams;
        this.pathParams = pathParams;
        this.httpMethod = httpMethod;
        this.body = body;
        this.headers = headers;
    }

    public String getUriPath() {
        return uriPath;
    }

    public String getUriSubPath() {
        return uriSubPath;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public Map<String, String> getPathParams() {
        return pathParams;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public Object getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
