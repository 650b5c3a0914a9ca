/*
 * Sends one HTTP call for each RestfulExecutorConfig through a Spring RestTemplate backed by a
 * pooled Apache HttpClient, and wraps the reply in a RestfulOutput. invoke fixes the order of the
 * steps: applyUri fills path variables and appends query parameters, applyBody turns form maps
 * into multi-value maps, applyHeaders copies the headers, and afterInvoke wraps the String
 * response. getHttpClient and getRequestConfig both read the pool and timeout fields, which reach
 * the client only when rebuildHttpClient runs. A logging interceptor is registered at
 * construction, and addLogInterceptor attaches a LogInterceptor to it.
 */
package renlanor.ifproxy.restful.entity.request;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

import renlanor.ifproxy.restful.entity.RestfulOutput;
import renlanor.ifproxy.restful.entity.config.RestfulExecutorConfig;
import renlanor.ifproxy.restful.entity.converter.RenlanorStringConverter;
import renlanor.ifproxy.restful.entity.definition.constant.RestfulHeaderConst;
import renlanor.ifproxy.restful.entity.request.aop.LogInterceptor;
import renlanor.ifproxy.restful.entity.request.aop.RestTemplateLoggingRequestInterceptor;

public class HttpRequestProxy {

    //디폴트 connection pool size
    private Long maxConnTotal = 30 * 20 * 200L;

    //디폴트 connection pool 의 ipaddress 별 size (50%)
    private Long maxConnPerRoute = maxConnTotal / 2;

    /** request time, connection timeout, socket timeout milli second */
    private Long connectTimeout = 60 * 1000L;

    /**
     * Like connectTimeout, this is 60 * 1000 = 60000 ms. The pool defaults above come to 30 * 20 *
     * 200 = 120000 connections in total and 60000 per route. maxConnPerRoute is computed once from
     * the initial total, so a later setMaxConnTotal leaves it unchanged.
     */
    private Long connectionRequestTimeout = 60 * 1000L;

    private Long socketTimeout = 60 * 1000L;

    protected static final String RESULT_KEY = "result";

    protected static final String RESULT_CODE_KEY = "resultCode";

    protected static final String RESULT_CODE_Y = "Y";

    protected static final String RESULT_CODE_N = "N";

    protected static final String STATUS_CODE_KEY = "statusCode";

    protected static final String RESULT_DATA = "data";

    protected static final String RESULT_CODE = "status";

    /**
     * Path variables are written as {name} in the URI, and applyPathParams builds each search key
     * from this prefix and the postfix below.
     */
    protected final String PATH_VARIABLE_PREFIX = "{";

    protected final String PATH_VARIABLE_POSTFIX = "}";

    protected ObjectMapper om = new ObjectMapper();

    /**
     * Built once in the constructor. rebuildHttpClient swaps only its request factory, so the
     * converters and interceptors stay in place.
     */
    private RestTemplate restTemplate = null;

    /**
     * Converters are tried in list order, so the string converter gets the first chance before
     * Jackson. The buffering factory keeps the body in memory, so the logging interceptor can read
     * it and the caller can still read it afterwards. Pool and timeout fields are read by
     * rebuildHttpClient, so setters called after construction take effect once it runs again.
     */
    public HttpRequestProxy() {
        HttpMessageConverter<?>[] messageConverters = new HttpMessageConverter<?>[] {
                new RenlanorStringConverter()
                , new MappingJackson2HttpMessageConverter() };
        restTemplate = new RestTemplate(Arrays.asList(messageConverters));
        // Must run after the RestTemplate exists, because it sets the request factory on it.
        rebuildHttpClient();
        restTemplate.setInterceptors(Arrays.asList(RestTemplateLoggingRequestInterceptor.getInstance()));
    }

    /**
     * Builds the client again from the current pool and timeout fields.
     */
    public HttpRequestProxy rebuildHttpClient() {
        // Each call builds a new HttpClient with its own pool and replaces the factory the
        // template held before.
        restTemplate.setRequestFactory(new BufferingClientHttpRequestFactory(new HttpComponentsClientHttpRequestFactory(getHttpClient())));
        return this;
    }

    /**
     * intValue narrows each Long, so a value outside int range wraps. The defaults of 120000 and
     * 60000 pass through unchanged.
     */
    protected HttpClient getHttpClient() {
        return HttpClients.custom()
                .setMaxConnTotal(maxConnTotal.intValue())
                .setMaxConnPerRoute(maxConnPerRoute.intValue())
                .setDefaultRequestConfig(getRequestConfig())
                .build();
    }

    /**
     * Values are in milliseconds and become the client's default for every request.
     */
    protected RequestConfig getRequestConfig() {
        return RequestConfig.custom()
                .setConnectTimeout(connectTimeout.intValue())
                .setConnectionRequestTimeout(connectionRequestTimeout.intValue())
                .setSocketTimeout(socketTimeout.intValue())
                .build();
    }

    /**
     * Arguments are evaluated left to right, so applyUri reads Parameter-Encoding-UTF8 from the
     * header map before applyHeaders removes it from that same map. Reversing them would lose the
     * flag. The response body is read as a String, and RestTemplate's default error handler throws
     * on 4xx and 5xx, so afterInvoke only sees other responses.
     */
    public RestfulOutput invoke(RestfulExecutorConfig config) {

        ResponseEntity<String> response = restTemplate.exchange(
                 applyUri(config.getUri(), config.getQueryParameters(), config.getPathParameters(), config.getHeaders().get(RestfulHeaderConst.HEADER_PARAMETER_ENCODING_UTF8))
                ,applyMethod(config.getHttpMethod())
                ,new HttpEntity<Object>(
                        applyBody(config.getContentType(), config.getBody())
                        ,applyHeaders(config.getHeaders())
                )
                ,String.class
        );

        return afterInvoke(response);

    }

    /**
     * Public and overridable, so a subclass can turn the raw response into a different
     * RestfulOutput.
     */
    public RestfulOutput afterInvoke(ResponseEntity<String> response){
        return new RestfulOutput(response);
    }

    /**
     * Path variables are replaced before parsing, then query parameters are appended. With
     * Parameter-Encoding-UTF8 "true" the values are encoded here; otherwise build(true) treats
     * every component as already encoded, and a character that is not legal in an encoded URI
     * makes build throw IllegalArgumentException.
     */
    protected URI applyUri(String uriPath, Map<String, String> queryParams, Map<String, String> pathParams, String parameterEncodingUTF8) {
        UriComponentsBuilder uriBuilder = UriComponentsBuilder.fromUriString(applyPathParams(uriPath, pathParams));
        withQueryParams(uriBuilder, queryParams);
        Boolean isEncodeUri = false;
        // The match is exact, so "TRUE", null or any other value leaves the URI unencoded.
        if("true".equals(parameterEncodingUTF8)){
            isEncodeUri = true;
        }
        return isEncodeUri ? uriBuilder.build().encode().toUri() : uriBuilder.build(true).toUri();
    }

    protected HttpMethod applyMethod(HttpMethod httpMethod) {
        return httpMethod;
    }

    //TODO multipart-formm-data 파라미터 별 유효성 검증 프로세스 추가 필요
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected Object applyBody(String contentType, Object body) {
        // Both the content type and the type must match: the string must equal one of the two form
        // types exactly, so a value with parameters such as a boundary suffix is passed through
        // unchanged. The body must also be a HashMap or a subclass of it.
        if((RestfulHeaderConst.HEADER_FORM_DATA.equals(contentType) || RestfulHeaderConst.HEADER_X_WWW_FORM_URLENCODED.equals(contentType)) && body instanceof HashMap){

            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<>();
            // setAll stores each value as a one-element list, e.g. {a=1} becomes a=[1].
            multiValueMap.setAll((Map) body);

            body = multiValueMap;

        }

        return body;
    }

    /**
     * Removes Parameter-Encoding-UTF8 from the caller's own map, so the flag is never sent and is
     * also gone from the config afterwards. Each remaining entry is added once. A null map returns
     * null rather than empty headers.
     */
    protected HttpHeaders applyHeaders(Map<String, String> userHeaders) {
        HttpHeaders headers = new HttpHeaders();
        if (userHeaders != null) {
            userHeaders.remove(RestfulHeaderConst.HEADER_PARAMETER_ENCODING_UTF8);
            Iterator<String> iter = userHeaders.keySet().iterator();
            while (iter.hasNext()) {
                String headerKey = iter.next();
                headers.add(headerKey, userHeaders.get(headerKey));
            }

            return headers;
        }
        return null;
    }

    /**
     * Every occurrence of {key} is replaced with the raw value, e.g. "/users/{id}" with id=7 gives
     * "/users/7". Map keys that do not appear in the path are skipped, and placeholders with no
     * entry in the map are left in place.
     */
    private String applyPathParams(String uriPath, Map<String, String> userPathParams) {

        Iterator<String> iter = userPathParams.keySet().iterator();

        while (iter.hasNext()) {
            String key = iter.next();
            String pathKey = PATH_VARIABLE_PREFIX+key+PATH_VARIABLE_POSTFIX;
            if(uriPath.contains(pathKey))
                uriPath = uriPath.replace(pathKey, userPathParams.get(key));
        }

        return uriPath;
    }

    /**
     * Each entry becomes one query parameter appended after any already in the URI, e.g.
     * "/items?x=1" with page=2 gives "/items?x=1&page=2".
     */
    private HttpRequestProxy withQueryParams(UriComponentsBuilder uriBuilder, Map<String, String> userQueryParams) {
        Iterator<String> iter = userQueryParams.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            uriBuilder.queryParam(key, userQueryParams.get(key));
        }
        return this;
    }

    public Long getMaxConnTotal() {
        return maxConnTotal;
    }

    /**
     * Takes effect only once rebuildHttpClient runs, and does not recompute maxConnPerRoute.
     */
    public HttpRequestProxy setMaxConnTotal(Long maxConnTotal) {
        this.maxConnTotal = maxConnTotal;
        return this;
    }

    public Long getMaxConnPerRoute() {
        return maxConnPerRoute;
    }

    public HttpRequestProxy setMaxConnPerRoute(Long maxConnPerRoute) {
        this.maxConnPerRoute = maxConnPerRoute;
        return this;
    }

    public Long getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Like the other pool and timeout setters, this is read only when rebuildHttpClient builds the
     * next client.
     */
    public HttpRequestProxy setConnectTimeout(Long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public Long getConnectionRequestTimeout() {
        return connectionRequestTimeout;
    }

    public HttpRequestProxy setConnectionRequestTimeout(Long connectionRequestTimeout) {
        this.connectionRequestTimeout = connectionRequestTimeout;
        return this;
    }

    public Long getSocketTimeout() {
        return socketTimeout;
    }

    public HttpRequestProxy setSocketTimeout(Long socketTimeout) {
        this.socketTimeout = socketTimeout;
        return this;
    }

    /**
     * RestTemplate 에 등록된 interceptor 목록을 반환
     */
    public List<ClientHttpRequestInterceptor> getInterceptors() {
        return restTemplate.getInterceptors();
    }

    /**
     * 로그 적재를 위해 LogInterceptor 삽입
     */
    public void addLogInterceptor(LogInterceptor logInterceptor) {
        // Only RestTemplateLoggingRequestInterceptor entries receive the handler. If none is
        // registered, the call does nothing.
        Iterator<ClientHttpRequestInterceptor> iter = getInterceptors().iterator();
        while (iter.hasNext()) {
            ClientHttpRequestInterceptor interceptor = iter.next();
            if (interceptor instanceof RestTemplateLoggingRequestInterceptor) {
                ((RestTemplateLoggingRequestInterceptor) interceptor).setLogInterceptor(logInterceptor);
            }
        }
    }

    /**
     * Sends a GET request to a fixed sample address and prints the result. Only the URI, method
     * and body are copied into the executor config. The null query, path and header maps are not
     * copied.
     */
    public static void main(String[] args) {

        String uriPath = "https://dummy.restapiexample.com";
        String uriSubPath = "/api/v1/employees";
        Map<String, String> queryParams = null;
        Map<String, String> pathParams = null;
        HttpMethod httpMethod = HttpMethod.GET;
        Object body = null;
        Map<String, String> headers = null;

        HttpRequestProxy proxy = new HttpRequestProxy();
        HttpRequestConfig config = new HttpRequestConfig(uriPath, uriSubPath, queryParams, pathParams, httpMethod, body, headers);
        RestfulExecutorConfig executorConfig = RestfulExecutorConfig.newInstance();
        // The full URI is the base path followed directly by the sub path, with nothing inserted
        // between them.
        executorConfig.setUri(config.getUriPath() + config.getUriSubPath());
        executorConfig.setHttpMethod(config.getHttpMethod());
        executorConfig.setBody(config.getBody());
        RestfulOutput result = proxy.invoke(executorConfig);

        System.out.println("result : "+result);

    }
}
