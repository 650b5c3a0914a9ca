/*
 * Turns stored JSON configuration text and incoming request data into executor configs and
 * authorization values. mergeRequestData and toConfig parse the JSON through parseJson, then copy
 * its "parameters", "body" and "headers" sections into a RestfulInput or a RestfulExecutorConfig.
 * applyBody and applyCustomData pick request data either from a map holding a "body" key or from a
 * RestfulInput. The auth helpers each read one sub-map of an auth setup map and build a Basic or
 * Bearer header value, or append an API key entry to the JSON text. The class has no fields, so
 * calls share no state.
 */
package renlanor.ifproxy.restful.entity.config;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

import renlanor.ifproxy.restful.entity.RestfulInput;
import renlanor.ifproxy.restful.entity.definition.constant.RestfulConfigConst;

/**
 * The class to handle configure info from restful definition parameters
 *
 */
@SuppressWarnings("unused") public class ExecutorConfigManager  {

    public void applyRestfulRequestData() {
    }

    /**
     * Expects dynamicData to be a RestfulInput and the JSON to contain parameters.body; a missing
     * section makes the nested get calls fail. A contentType in the JSON always replaces the
     * caller's, but the body is filled only when the caller left it null.
     */
    public Object mergeRequestData(Object dynamicData, String jsonDbData) {
        Map dbData = parseJson(jsonDbData);
        Map paramMap = (Map) dbData.get("parameters");
        Map bodyMap = (Map) paramMap.get("body");

        //contentType
        if (bodyMap.containsKey("contentType")) {
            ((RestfulInput) dynamicData).setContentType((String) bodyMap.get("contentType"));
        }
        //body
        if (((RestfulInput) dynamicData).getBody() == null && bodyMap.containsKey("type")) {
            // The "type" value names the entry of "data" that becomes the body, e.g. type "json"
            // with data {"json": {...}} sets that inner object; if "data" has no entry for the
            // type, the body stays null.
            String parameterType = (String) bodyMap.get("type");
            if (bodyMap.containsKey("data")) {
                Map bodyDataMap = (Map) bodyMap.get("data");
                Object bodyData = bodyDataMap.get(parameterType); //new data
                ((RestfulInput) dynamicData).setBody(bodyData);
            }
        }


        return dynamicData;
    }

    /**
     * To convert the db data to Restful Executor Config
     */
    public RestfulExecutorConfig toConfig(Object body, String jsonData, String token) {
        // Headers are read from the top level of the JSON, while path and query lists come from
        // "parameters"; the token is applied only when one is given.
        RestfulExecutorConfig config = RestfulExecutorConfig.newInstance();
        Map configData = parseJson(jsonData);
        Map parameters = (Map) configData.get("parameters");
        config.setHeadersByList((List) configData.get("headers"));
        config.setPathParametersByList((List) parameters.get("path"));
        config.setQueryParametersByList((List) parameters.get("query"));
        config.setBody(body);
        if (token != null) {
            config.applyToken(token);
        }
        return config;
    }

    /**
     * A map is checked before RestfulInput; a map yields its body.request, a RestfulInput its own
     * body, and anything else, null included, yields null.
     */
    public Object applyBody(Object data) {
        Map detail = null;
        Object body = null;
        if (isDataFromUIMgt(data)) {
            detail = (Map) data;
            Map bodyMap = ((Map) detail.get("body"));
            if (bodyMap != null) {
                body = bodyMap.get("request");
            }
        } else if (isDataFromBusinessLogic(data)) {
            body = ((RestfulInput) data).getBody();
        }
        return body;
    }

    /**
     * Returns the map's "attrDat" in place of dbData only when that entry is non-null, so a null
     * map or missing entry keeps dbData.
     */
    public String applyCustomData(Map data, String dbData) {
        if (hasCustomData(data)) {
            dbData = (String) data.get("attrDat");
        }
        return dbData;
    }

    public RestfulExecutorConfig withToken(RestfulExecutorConfig config, String token) {
        return config.applyToken(token);
    }

    /**
     * Parses attrDat, adds one entry {key, value, description} to parameters.query or to headers
     * depending on keyTo, and writes the JSON back; with keyTo "header", keyData "X-Key" and
     * valueData "abc", headers gains {"key":"X-Key","value":"abc","description":"Auto Generated"}.
     * Any other keyTo returns attrDat unchanged.
     */
    public String getApiKeyAttrDatFromAuthMap(Map authSetupMap, String attrDat) throws JsonParseException, JsonMappingException, IOException {
        Map apiKeyMap = (Map) authSetupMap.get(RestfulConfigConst.CONFIG_APIKEY_KEY);

        ObjectMapper mapper = new ObjectMapper();

        Map<String, Object> attrDatMap = mapper.readValue(attrDat, Map.class);

        // LinkedHashMap keeps key, value, description in that order in the written JSON.
        Map<String, Object> apiKeyData = new LinkedHashMap<String, Object>();
        apiKeyData.put("key", apiKeyMap.get("keyData"));
        apiKeyData.put("value", apiKeyMap.get("valueData"));
        apiKeyData.put("description", "Auto Generated");

        if ("query".equals(apiKeyMap.get("keyTo"))) {
            Map<String, Object> parameters = (Map<String, Object>) attrDatMap.get("parameters");
            List<?> queryList = (List<?>) parameters.get("query");
            ((List<Map<String, Object>>) queryList).add(apiKeyData);
            // The list was already changed in place, so these puts store the same objects back.
            parameters.put("query", queryList);
            attrDatMap.put("parameters", parameters);
            attrDat = mapper.writeValueAsString(attrDatMap);
        } else if ("header".equals(apiKeyMap.get("keyTo"))) {
            List<?> headers = (List<?>) attrDatMap.get("headers");
            ((List<Map<String, Object>>) headers).add(apiKeyData);
            attrDatMap.put("headers", headers);
            attrDat = mapper.writeValueAsString(attrDatMap);
        }
        return attrDat;
    }

    public String getBasicAuthTokenFromAuthMap(Map authSetupMap) {
        Map basicAuth = (Map) authSetupMap.get(RestfulConfigConst.CONFIG_BASICAUTH_KEY);
        // Joins keyData and valueData with a colon, e.g. "user" and "pass" give "user:pass",
        // encoded as "Basic dXNlcjpwYXNz"; getBytes uses the platform default charset.
        String credentials = basicAuth.get("keyData").toString() + ":" + basicAuth.get("valueData").toString();

        return "Basic " + Base64.encodeBase64String(credentials.getBytes());
    }

    public String getBearerTokenFromAuthMap(Map authSetupMap) {
        Map bearerMap = (Map) authSetupMap.get(RestfulConfigConst.CONFIG_BEARERTOKEN_KEY);
        // Only valueData is used; keyData of the bearer entry is ignored.
        return "Bearer " + bearerMap.get("valueData").toString();
    }

    public Map getOAuth2MapFromAuthMap(Map authSetupMap) {
        // Returns the OAuth2 sub-map as stored, without checking it.
        return (Map) authSetupMap.get(RestfulConfigConst.CONFIG_OAUTH2_KEY);
    }

    protected boolean hasCustomData(Map data) {
        return data != null && data.get("attrDat") != null;
    }

    /**
     * The Data from Management
     */
    protected boolean isDataFromUIMgt(Object data) {
        // Presence of the key is enough, even when its value is null.
        return data instanceof Map && ((Map) data).containsKey("body");
    }

    /**
     * The Data from BusinessLogic
     */
    protected boolean isDataFromBusinessLogic(Object data) {
        return data instanceof RestfulInput;
    }

    /**
     * Throws when json cannot be read as a map, with the parse error as its cause.
     */
    protected Map parseJson(String json) {
        Map jsonMap = null;
        try {
            // Jackson reads JSON objects into LinkedHashMap, so key order follows the text.
            jsonMap = new ObjectMapper().readValue(json, Map.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return jsonMap;
    }
}
