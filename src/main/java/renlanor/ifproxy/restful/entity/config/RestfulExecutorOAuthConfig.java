package renlanor.ifproxy.restful.entity.config;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.springframework.http.HttpMethod;

import renlanor.ifproxy.restful.entity.definition.constant.RestfulHeaderConst;

/**
 * OAuth2 settings of a REST resource, i.e. the "oauth2" section of its auth setup data or the flat
 * map of the oauthToken screen:
 * <pre>
 * accessTokenUrl        token endpoint
 * grantType             client_credentials (default) or password
 * clientId, clientSecret
 * username, password    for grantType password
 * scope                 optional
 * clientAuthentication  header (default): client id and secret as a Basic header;
 *                       body: as client_id and client_secret form fields
 * headerPrefix          put before the token in the Authorization header, default "Bearer"
 * </pre>
 */
public class RestfulExecutorOAuthConfig {

    public static final String ACCESS_TOKEN_URL = "accessTokenUrl";
    public static final String GRANT_TYPE = "grantType";
    public static final String CLIENT_ID = "clientId";
    public static final String CLIENT_SECRET = "clientSecret";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String SCOPE = "scope";
    public static final String CLIENT_AUTHENTICATION = "clientAuthentication";
    public static final String HEADER_PREFIX = "headerPrefix";

    private Map<String, String> settings = new HashMap<String, String>();

    public RestfulExecutorOAuthConfig(Map<?, ?> settings) {
        for (Map.Entry<?, ?> entry : settings.entrySet()) {
            if (entry.getValue() != null) {
                this.settings.put(entry.getKey().toString(), entry.getValue().toString());
            }
        }
    }

    public String getHeaderPrefix() {
        return get(HEADER_PREFIX, "Bearer");
    }

    /**
     * The token request: a POST of a url-encoded form to accessTokenUrl. Settings that are not set
     * are left out of the form.
     */
    public RestfulExecutorConfig getConfig() {
        RestfulExecutorConfig config = RestfulExecutorConfig.newInstance();
        config.setUri(settings.get(ACCESS_TOKEN_URL));
        config.setHttpMethod(HttpMethod.POST);
        config.setContentType(RestfulHeaderConst.HEADER_X_WWW_FORM_URLENCODED);

        // A HashMap body with the form content type is sent as a form by HttpRequestProxy.
        Map<String, String> form = new LinkedHashMap<String, String>();
        String grantType = get(GRANT_TYPE, "client_credentials");
        form.put("grant_type", grantType);
        if ("password".equals(grantType)) {
            putIfSet(form, "username", USERNAME);
            putIfSet(form, "password", PASSWORD);
        }
        putIfSet(form, "scope", SCOPE);

        if ("body".equals(get(CLIENT_AUTHENTICATION, "header"))) {
            putIfSet(form, "client_id", CLIENT_ID);
            putIfSet(form, "client_secret", CLIENT_SECRET);
        } else {
            String credentials = settings.get(CLIENT_ID) + ":" + settings.get(CLIENT_SECRET);
            config.getHeaders().put(RestfulHeaderConst.HEADER_AUTHORIZATION,
                    "Basic " + Base64.encodeBase64String(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        config.setBody(form);
        return config;
    }

    private String get(String key, String defaultValue) {
        String value = settings.get(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    private void putIfSet(Map<String, String> form, String name, String key) {
        String value = settings.get(key);
        if (value != null && !value.isEmpty()) {
            form.put(name, value);
        }
    }
}
