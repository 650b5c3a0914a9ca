package renlanor.ifproxy.restful.entity.oauth2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import renlanor.ifproxy.restful.entity.config.RestfulExecutorOAuthConfig;
import renlanor.ifproxy.restful.entity.request.HttpRequestProxy;

/**
 * OAuth2 토큰을 관리하는 클래스
 */
public class OAuth2TokenManager {

    /**
     * One client for all token requests, so a fetch does not build a new connection pool.
     */
    protected static final HttpRequestProxy httpRequest = new HttpRequestProxy();

    /**
     * Tokens keyed by restId. The map is static, so all instances in the JVM share it, and
     * synchronized, since they may use it at the same time.
     */
    protected static Map<String, String> tokenBucket;

    static {
        tokenBucket = Collections.synchronizedMap(new HashMap<>());
    }

    /**
     * With forceService, a new token is fetched and replaces any cached one; otherwise a token is
     * fetched only when none is cached. The result is the header prefix, a space, then the token,
     * e.g. prefix "Bearer" and token "abc" give "Bearer abc".
     */
    public String getAccessToken(RestfulExecutorOAuthConfig config, String restId, boolean forceService) {

        String accessToken = tokenBucket.get(restId);

        if(forceService){
            accessToken = tokenService(config);
            updateAccessToken(restId, accessToken);
            return config.getHeaderPrefix() + " " + accessToken;
        }

        if(accessToken == null){
            accessToken = tokenService(config);
            updateAccessToken(restId, accessToken);
        }

        return config.getHeaderPrefix() + " " + tokenBucket.get(restId);
    }

    public String getAccessToken(RestfulExecutorOAuthConfig config, String restId) {
        return getAccessToken(config, restId, false);
    }

    /**
     * Returns false when the same token is already stored for restId, true after storing the new
     * one.
     */
    public synchronized boolean updateAccessToken(String restId, String accessToken) {

        String existAccessToken = tokenBucket.get(restId);

        if(existAccessToken != null && existAccessToken .equals(accessToken))
            return false;

        tokenBucket.put(restId, accessToken);

        return true;

    }

    /**
     * Runs the token request held in config.getConfig() and returns the "access_token" field of
     * the response body.
     */
    protected String tokenService(RestfulExecutorOAuthConfig config){
        Map<String, Object> resultTokenMap = null;
        try {
            resultTokenMap = httpRequest.invoke(config.getConfig()).getBodyAsMap();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return (String) resultTokenMap.get("access_token");
    }

}
