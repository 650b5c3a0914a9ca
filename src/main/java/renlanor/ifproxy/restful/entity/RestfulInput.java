/*
 * Carries the caller's request parts for one REST call: headers, path and query parameters, body
 * and content type, all held in mutable maps and fields. RestfulExecutor applies these values to
 * its config, runs executeBefore on the finished config, and calls hasInvalidTokenText on a failed
 * response to decide on a token retry. The marker is a "path:value" string: the path is walked
 * through nested JSON maps, and the value must appear in the string found there.
 */
package renlanor.ifproxy.restful.entity;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import renlanor.ifproxy.restful.entity.config.RestfulExecutorConfig;
import renlanor.ifproxy.restful.entity.handler.RestfulInputHandler;

public class RestfulInput implements Serializable {
	
	private static final long serialVersionUID = -8626855485046530990L;

	//request's headers
	private Map<String, String> headers = new HashMap<String, String>();
	//request's uri path parameters
	private Map<String, String> pathParameters = new HashMap<String, String>();
	//request's query parameters
	private Map<String, String> queryParameters = new HashMap<String, String>();
	//contentType
	private String contentTypeByBody = null;
	
	//excuteBefore사용자 로직 핸들러 설정
	private RestfulInputHandler restfulInputHandler = null;
	//AccessToken재처리 재도전 여부
	private boolean retryAccessToken = false;
	/**
	 * Format is "dotted.path:substring". With the default, a response
	 * {"RESPONSE":{"HEADER":"error=invalid_token"}} is a match.
	 */
	private String invalidTokenPathValue = "RESPONSE.HEADER:invalid_token";
	
	//request's body data - 이 프로젝트의 공통 규격
	private Object body = null;
	
	public Map<String, String> getHeaders() {
		return headers;
	}
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
	public Map<String, String> getPathParameters() {
		return pathParameters;
	}
	public void setPathParameters(Map<String, String> pathParameters) {
		this.pathParameters = pathParameters;
	}
	public Map<String, String> getQueryParameters() {
		return queryParameters;
	}
	public void setQueryParameters(Map<String, String> queryParameters) {
		this.queryParameters = queryParameters;
	}
	public Object getBody() {
		return body;
	}
	public void setBody(Object body) {
		this.body = body;
	}
	public String getContentTypeByBody() {
		return contentTypeByBody;
	}
	/**
	 * The setter and getter names differ; this fills contentTypeByBody.
	 */
	public void setContentType(String contentType) {
		this.contentTypeByBody = contentType;
	}
	/**
	 * @return this
	 */
	public RestfulInput addHeader(String key, String value) {
		this.headers.put(key, value);
		return this;
	}
	/**
	 * @return this
	 */
	public RestfulInput addQueryParameter(String key, String value) {
		this.queryParameters.put(key, value);
		return this;
	}
	/**
	 * @return this
	 */
	public RestfulInput addPathParameter(String key, String value) {
		this.pathParameters.put(key, value);
		return this;
	}
	public RestfulInputHandler getRestfulInputHandler() {
		return restfulInputHandler;
	}
	public void setRestfulInputHandler(RestfulInputHandler restfulInputHandler) {
		this.restfulInputHandler = restfulInputHandler;
	}
	public String getInvalidTokenPathValue() {
		return invalidTokenPathValue;
	}
	public void setInvalidTokenPathValue(String invalidTokenPathValue) {
		this.invalidTokenPathValue = invalidTokenPathValue;
	}
	/**
	 * With no handler the config passes through unchanged; otherwise the handler's return value
	 * replaces it.
	 */
	public RestfulExecutorConfig executeBefore(RestfulExecutorConfig config) {
		if (restfulInputHandler == null) {
			return config;
		}
		
		return this.restfulInputHandler.executeBefore(config);
	}
	public boolean hasInvalidTokenText(String responseText) {
		
		// The marker must contain a colon, or reading index 1 throws; only the text between the
		// first and second colon is compared.
		String[] pathAndValue = getInvalidTokenPathValue().split(":");
		String pathKey = pathAndValue[0];
		String containsValue = pathAndValue[1];
		
		try {
			// Non-JSON text makes Jackson throw, which is printed and gives false. JSON that
			// parses but lacks the marker throws a RuntimeException quoting the marker and the
			// response.
			Map responseMap = new ObjectMapper().readValue(responseText, Map.class);
			String value = getValueByPaths(responseMap, pathKey.split("[.]"));
			if (value != null && value.contains(containsValue)) {
				return true;
			} else {
				
				String errorMessage = "[Response Text] " + responseText;
				throw new RuntimeException(
						"Please check the 'invalidTokenPathValue' value(" + this.invalidTokenPathValue + "). \n"
								+ errorMessage);
			}
			
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Follows each path segment into nested maps and returns the first non-map value found, as a
	 * String or via toString. If a non-map value appears before the last segment it is returned
	 * early; if every segment leads to a map, the result is null.
	 */
	protected String getValueByPaths(Map targetMap, String[] paths) {

		
		Iterator<String> iter = Arrays.asList(paths).iterator();
		
		while(iter.hasNext()) {
			
			String keyPath = iter.next();
			
			if (targetMap.get(keyPath) instanceof Map) {
				targetMap = (Map)targetMap.get(keyPath);
			} else if (targetMap.get(keyPath) instanceof String ) {
				return (String)targetMap.get(keyPath);
			} else {
				return targetMap.get(keyPath) == null ? null : targetMap.get(keyPath).toString();
			}
			
		}
		
		return null;
	}
}
