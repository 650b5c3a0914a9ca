/*
 * Wraps the result of one REST call: either a Spring ResponseEntity holding a String body, or an
 * exception with a response text. isSuccess depends only on whether an exception is set. The
 * header, status, content-type and body readers all go through the response, so they need an
 * output that was built with one.
 */
package renlanor.ifproxy.restful.entity;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

public class RestfulOutput {

	private static final long serialVersionUID = 8869685825025450485L;

	/**
	 * Matched as a substring of the media subtype in isJsonType, so "json" and "problem+json" both
	 * count.
	 */
	final protected String CONTENT_TYPE_JSON = "json";
	
	/**
	 * One mapper per output instance, shared by all typed body reads.
	 */
	protected ObjectMapper mapper = new ObjectMapper();
	
	private Exception exception = null;
	
	private ResponseEntity<String> response;
	
	private String requestInput;
	
	private String responseOutput;
	
	public RestfulOutput() {}
	
	public RestfulOutput(ResponseEntity<String> response) {
		this.response = response;
	}
	
	/**
	 * The failure form; response stays null, so header, status and body accessors are not usable
	 * on it.
	 */
	public RestfulOutput(Exception exception, String responseText) {
		this.exception = exception;
		this.responseOutput = responseText;
	}
	
	public ResponseEntity<String> getResponse() {
		return response;
	}
	
	public void setResponse(ResponseEntity<String> response) {
		this.response = response;
	}
	
	public HttpHeaders getHeaders() {
		return this.response.getHeaders();
	}
	
	public <T> T getBody(Class<T> type) throws Exception {
		return getBodyAsType(type);
	}

	public String getBodyAsString() {
		return this.response.getBody();
	}

	public Map getBodyAsMap() throws Exception {
		return getBodyAsType(Map.class);
	}
	
	protected <T> T getBodyAsType(Class<T> type) throws Exception { 

		T body = null;
		try {
			// Parses the raw string body on every call; parse errors are rethrown unchanged.
			body = this.mapper.readValue(getBodyAsString(), type);
			
		} catch (Exception e) {
			
			throw e;
		}
		
		return body;

	}

	public HttpStatus getStatus() {
		return response.getStatusCode();
	}
	public int getStatusCode() {
		return getStatus().value();
	}

	public MediaType getContentType() {
		return getHeaders().getContentType();
	}
	public String getContentTypeAsString() {
		// Returns only the main type, for example "application" for "application/json".
		return getContentType().getType();
	}
	public boolean isJsonType() {
		return getHeaders().getContentType().getSubtype().contains(CONTENT_TYPE_JSON);
	}

	public Exception getException() {
		return exception;
	}
	public void setException(Exception exception) {
		this.exception = exception;
	}
	public boolean isSuccess() {
		return this.exception == null;
	}

	public String getRequestInput() {
		return requestInput;
	}

	public void setRequestInput(String requestInput) {
		this.requestInput = requestInput;
	}

	public String getResponseOutput() {
		return responseOutput;
	}

	public void setResponseOutput(String responseOutput) {
		this.responseOutput = responseOutput;
	}
	
}
