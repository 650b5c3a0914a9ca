/*
 * Logs each outgoing RestTemplate exchange as JSON and can forward the same text to a
 * LogInterceptor. intercept traces the request, hands it to the execution chain, then traces the
 * response it gets back before returning it. Each trace puts the URI, the headers, the method or
 * status and the body decoded as UTF-8 into a one-key wrapper map. It serializes that map with
 * Jackson and writes it at INFO level. The optional LogInterceptor field is the only settable
 * state and stays null until it is set.
 */
package renlanor.ifproxy.restful.entity.request.aop;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.StreamUtils;

public class RestTemplateLoggingRequestInterceptor implements ClientHttpRequestInterceptor {
	/**
	 * Map keys used in the JSON log: REQ_KEY and RES_KEY name the outer wrapper, and the rest name
	 * fields inside it.
	 */
	protected final String URI_KEY = "URI";
	protected final String HEADER_KEY = "HEADER";
	protected final String METHOD_KEY = "METHOD";
	protected final String STATUS_CODE_KEY = "STATUS CODE";
	protected final String BODY_KEY = "BODY";
	protected final String REQ_KEY = "REQUEST";
	protected final String RES_KEY = "RESPONSE";
    private Logger log = LoggerFactory.getLogger(getClass());
    private ObjectMapper om = new ObjectMapper();

    /**
     * Optional callback: while it is null, traces go only to the SLF4J logger.
     */
    private LogInterceptor logInterceptor = null;
	
    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
            throws IOException {
    	
        // The request is traced first, so it is logged even when execute throws, and the response
        // trace runs only after execute returns.
        traceRequest(request, body);
        ClientHttpResponse response = execution.execute(request, body);
        traceResponse(response, request.getURI());
        return response;
    }

    private String traceRequest(HttpRequest request, byte[] body) {
		StringBuilder reqLog = new StringBuilder();
		Map<String,Object> reqBodyMap = new HashMap<>();
		reqBodyMap.put(URI_KEY, request.getURI());
		reqBodyMap.put(HEADER_KEY, request.getHeaders().entrySet());
		reqBodyMap.put(METHOD_KEY, request.getMethod());
		// The body is decoded as UTF-8 regardless of the request's content type.
		reqBodyMap.put(BODY_KEY, new String(body, StandardCharsets.UTF_8));
		// Wrapping gives output shaped like {"REQUEST":{"URI":...,"METHOD":"GET",...}}, and
		// because HashMap is used the field order is not fixed.
		Map<String,Object> reqMap = new HashMap<>();
		reqMap.put(REQ_KEY, reqBodyMap);
		
		// If serialization fails, the stack trace is printed and an empty string is still logged
		// and passed to the callback.
		try {
			reqLog.append(om.writeValueAsString(reqMap));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		
        log.info(reqLog.toString());

        if(logInterceptor != null) {
        	logInterceptor.traceRequest(reqLog.toString());        	
        }

        return reqLog.toString();
    }

    private String traceResponse(ClientHttpResponse response, URI uri) throws IOException {
		StringBuilder resLog = new StringBuilder();
		Map<String,Object> resBodyMap = new HashMap<>();
		resBodyMap.put(URI_KEY, uri);
		resBodyMap.put(HEADER_KEY, response.getHeaders().entrySet());
		resBodyMap.put(STATUS_CODE_KEY, response.getStatusCode());
		resBodyMap.put(BODY_KEY, StreamUtils.copyToString(response.getBody(), StandardCharsets.UTF_8));
		Map<String,Object> resMap = new HashMap<>();
		resMap.put(RES_KEY, resBodyMap);

		try {
			resLog.append(om.writeValueAsString(resMap));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		
        log.info(resLog.toString());

        if(logInterceptor != null) {
        	logInterceptor.traceResponse(resLog.toString());
        }
        
        return resLog.toString();
    }
    
    /**
     * The declared return type is the Spring interface, so a caller must cast the result to reach
     * setLogInterceptor.
     */
    public static ClientHttpRequestInterceptor getInstance() {
    	return new RestTemplateLoggingRequestInterceptor();
    }

	public LogInterceptor getLogInterceptor() {
		return logInterceptor;
	}

	public void setLogInterceptor(LogInterceptor logInterceptor) {
		this.logInterceptor = logInterceptor;
	}
    
    
}
