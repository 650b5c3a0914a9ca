/*
 * Runs one REST call from a RestfulDefinition and a RestfulResourceDefinition, which must be set
 * through the setters before execute runs. execute parses the resource's auth JSON, picks one auth
 * scheme, and asks ExecutorConfigManager to build a RestfulExecutorConfig from the body, the
 * attribute data and any token. If the data is a RestfulInput, its values and its before-hook are
 * applied to that config. HttpRequestProxy then sends the request. An OAuth2 call whose failed
 * response carries the invalid-token marker is sent once more with a newly requested token.
 */
package renlanor.ifproxy.restful.entity;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.RestfulIfProxyOptions;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.executor.ObjectTechnicalExecutor;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.restful.entity.config.ExecutorConfigManager;
import renlanor.ifproxy.restful.entity.config.RestfulExecutorConfig;
import renlanor.ifproxy.restful.entity.config.RestfulExecutorOAuthConfig;
import renlanor.ifproxy.restful.entity.definition.RestfulDefinition;
import renlanor.ifproxy.restful.entity.definition.RestfulExecution;
import renlanor.ifproxy.restful.entity.definition.RestfulResourceDefinition;
import renlanor.ifproxy.restful.entity.definition.constant.RestfulConfigConst;
import renlanor.ifproxy.restful.entity.handler.LogInterceptorHandler;
import renlanor.ifproxy.restful.entity.oauth2.OAuth2TokenManager;
import renlanor.ifproxy.restful.entity.request.HttpRequestProxy;

public class RestfulExecutor implements ObjectTechnicalExecutor {
	/**
	 * Set by applyLogger; httpRequestInvoke reads it both for the log interceptor and on the error
	 * path, so applyLogger must run before execute.
	 */
	protected RestfulExecution execution;
	
	protected RestfulDefinition definition;
	protected RestfulResourceDefinition definitionResource;
	protected NormalizeProvider normalizeProvider;
	
	protected HttpRequestProxy httpRequest = new HttpRequestProxy();
	protected OAuth2TokenManager tokenManager = new OAuth2TokenManager();
	protected ExecutorConfigManager configManager = new ExecutorConfigManager();

	
	public RestfulExecutor ()  {}
	/**
	 * Copies pool and timeout options onto the HttpRequestProxy and rebuilds its client with them.
	 * The no-arg constructor leaves its defaults.
	 */
	public RestfulExecutor (RestfulIfProxyOptions restfulIfProxyOptions) {
		this.httpRequest.setConnectionRequestTimeout(restfulIfProxyOptions.getConnectionRequestTimeout())
				.setConnectTimeout(restfulIfProxyOptions.getConnectionTimeout())
				.setMaxConnPerRoute(restfulIfProxyOptions.getMaxConnPerRoute())
				.setMaxConnTotal(restfulIfProxyOptions.getMaxConnTotal())
				.setSocketTimeout(restfulIfProxyOptions.getSocketTimeout())
				.rebuildHttpClient();
	}

	@Override
	public NormalizedElement execute(String executionId, NormalizedElement data,
			NormalizedElement normalizedData,	ExecutionLevel level, IfProxyPreferences ifProxyPreferences) throws Exception {
		
		// Only the Object-based execute is supported; the NormalizedElement overload always
		// throws.
		throw new RuntimeException("not support 'NormalizedElement' Type");
	}
	@Override
	public RestfulOutput execute(String executionId, Object data, ExecutionLevel level, IfProxyPreferences ifProxyPreferences) throws Exception {

		if (!this.definition.isEnabled()) {
			throw new RuntimeException("not enabled definition");
		}
		
		// The auth setup JSON decides the scheme; the branches are tested in order, so if several
		// keys are present the API key wins, then basic, then bearer, then OAuth2.
		Map authDataMap = parseJson(this.definitionResource.getAuthSetupDat());
		
		RestfulExecutorConfig config = null;
		// Stays null for the API-key case and when no known auth key exists, so toConfig receives
		// no token.
		String accessToken = null;
		if (authDataMap.containsKey(RestfulConfigConst.CONFIG_APIKEY_KEY)) {
			
			// The API key goes into the definition's attribute data instead of a token.
			// applyCustomData and mergeRequestData below read that data, so this must run first.
			this.definition.setAttrDat(this.configManager.getApiKeyAttrDatFromAuthMap(authDataMap, this.definition.getAttrDat()));
			
		} else if (authDataMap.containsKey(RestfulConfigConst.CONFIG_BASICAUTH_KEY)) {
			
			accessToken = this.configManager.getBasicAuthTokenFromAuthMap(authDataMap);
			
		} else if (authDataMap.containsKey(RestfulConfigConst.CONFIG_BEARERTOKEN_KEY)) {
			
			accessToken = this.configManager.getBearerTokenFromAuthMap(authDataMap);
			
		} else if (authDataMap.containsKey(RestfulConfigConst.CONFIG_OAUTH2_KEY)) {

			// The token is looked up by the resource's restId, so definitions sharing a resource
			// share the token manager's key.
			accessToken = this.tokenManager.getAccessToken(new RestfulExecutorOAuthConfig(this.configManager.getOAuth2MapFromAuthMap(authDataMap))
					, this.definitionResource.getRestId());
		}
				
		// The body comes from data before the config exists; toConfig combines it with the custom
		// JSON and the token.
		Object body = this.configManager.applyBody(data);
		String jsonData = this.configManager.applyCustomData(authDataMap, this.definition.getAttrDat());
	
		config = this.configManager.toConfig(body, jsonData, accessToken);
		if (data instanceof RestfulInput) {
			// Runs after toConfig, because applyRestfulInput needs the built config; the merged
			// input comes from the caller's data combined with the definition's attribute data.
			config.applyRestfulInput((RestfulInput)this.configManager.mergeRequestData(data, this.definition.getAttrDat()));
		}
		config.setExecutionId(executionId);
		// The two parts are joined with no separator, so exactly one of them must supply the slash
		// between base address and path detail.
		config.setUri(this.definitionResource.getRestAddr() + this.definition.getAttrAddrDtl());
		// The stored method name is upper-cased first, so "post" and "POST" both give POST.
		config.setHttpMethod(HttpMethod.valueOf(this.definition.getAttrReqMeth().toUpperCase()));
		// The input's before-hook sees the finished config and may return a replacement.
		if (data instanceof RestfulInput) {
			// Runs last, after URI and method are set, so a handler sees and may replace the
			// complete config.
			config = ((RestfulInput)data).executeBefore(config);
		}
	
		RestfulOutput output = httpRequestInvoke(config);
		if (output.isSuccess()) {
			return output;
		}
		
		// Only an OAuth2 failure is retried. checkInvalidToken returns false for non-JSON text,
		// but it throws when the JSON parses and the marker is absent, so such a failure ends
		// execute with an exception instead of the failed output.
		if (authDataMap.containsKey(RestfulConfigConst.CONFIG_OAUTH2_KEY) && checkInvalidToken(data, output.getResponseOutput())) {
			// The token request repeats the first one with an extra true argument; only the token
			// is swapped into the existing config.
			config = this.configManager.withToken(config, this.tokenManager.getAccessToken(new RestfulExecutorOAuthConfig(
					this.configManager.getOAuth2MapFromAuthMap(authDataMap)), this.definitionResource.getRestId(), true));
			// A single retry; its result is returned whether it succeeds or not.
			return httpRequestInvoke(config);			
		}
		
		return output;	
	}
	/**
	 * Runs the call. An exception becomes a failed RestfulOutput carrying the execution's output
	 * data if present, otherwise the exception message.
	 */
	protected RestfulOutput httpRequestInvoke(RestfulExecutorConfig config) {
		
		RestfulOutput output = null;
		
		try {
			try {
				
				// Binds a log interceptor to the current execution before each invoke.
				this.httpRequest.addLogInterceptor(new LogInterceptorHandler(this.execution));
				output = this.httpRequest.invoke(config);
				return output;
						
			} catch (Exception e) {
				// Stored execution output data is preferred over the exception message as the
				// failed output's responseOutput, which later drives the invalid-token check.
				if (this.execution.getExecOutpDat() != null) {
					output = new RestfulOutput(e, this.execution.getExecOutpDat());
				} else {
					output = new RestfulOutput(e, e.getMessage());
				}
			}
		} catch(Throwable e) {
			// anything else, including failures while building the error output, reaches the caller
			throw e;
		}
		
		return output;	
	}

	@Override
	public Object extractBody(Object data) {
		
		if (data instanceof RestfulInput) {
			return ((RestfulInput)data).getBody();
		} else {
			// Anything that is not a RestfulInput is cast to Map, so other types throw
			// ClassCastException; a missing "body" entry yields null.
			Map bodyMap = (Map)((Map)data).get("body");
			//request 키값을 가진 Map이 반드시 있어야 한다.
			if (bodyMap != null) {
				return bodyMap.get("request");
			} else {
				return null;
			}		
		}
		
	}
	
	/**
	 * Builds a config straight from JSON holding a "headers" list and a "parameters" object with
	 * "path" and "query" lists. The "parameters" object must exist, since its lists are read
	 * without a null check.
	 */
	protected RestfulExecutorConfig applyJsonConfig(Object body, String jsonData, String accessToken) {
		
		RestfulExecutorConfig config = RestfulExecutorConfig.newInstance();
	
        Map configData = parseJson(jsonData);
        Map parameters = (Map)configData.get("parameters");
        
        config.setHeadersByList((List)configData.get("headers"));
        config.setPathParametersByList((List)parameters.get("path"));
        config.setQueryParametersByList((List)parameters.get("query"));
        config.setBody(body);
        
		// A null token leaves the config without auth, as in the API-key case.
		if (accessToken != null) {
			config.applyToken(accessToken);
		}	
	
		return config;
	}
	
	/**
	 * Missing or malformed JSON throws, with the parse error as its cause.
	 */
	protected Map parseJson(String json) {
		
    	Map jsonMap = null;
        try {
        	// A new ObjectMapper is created on each call; the top-level JSON must be an object to
        	// map onto Map.
        	jsonMap = new ObjectMapper().readValue(json, Map.class);
        	
        } catch (Exception e) {
        	throw new RuntimeException(e);
        }
        return jsonMap;
	}

	protected boolean checkInvalidToken(Object data, String responseText) {
		
		RestfulInput input = null;
		// Plain data gets a fresh RestfulInput, so the default marker path
		// "RESPONSE.HEADER:invalid_token" is used for it.
		if (data instanceof RestfulInput) {
			input = (RestfulInput)data;
		} else {
			input = new RestfulInput();
		}

		return input.hasInvalidTokenText(responseText);
	}
	
	public void setRestfulDefinition(RestfulDefinition restfulDefinition) {
		this.definition = restfulDefinition;
	}
	
	public void setResourceDefinition(RestfulResourceDefinition restfulResource) {
		this.definitionResource = restfulResource;
	}
	
	public void setNormalizeProvider(NormalizeProvider normalizeProvider) {
		this.normalizeProvider = normalizeProvider;
	}
	
	@Override
	public void applyLogger(RestfulExecution execution) {
		this.execution = execution;	
	}
}
