/*
 * Gathers the key names used in configuration maps, such as parameters, body, headers, path and
 * query, as string constants. The four auth keys are taken from AuthEnum values rather than
 * written out, so they always match the enum, e.g. CONFIG_OAUTH2_KEY is "oauth2".
 */
package renlanor.ifproxy.restful.entity.definition.constant;

import renlanor.ifproxy.restful.entity.definition.enumertation.AuthEnum;

public class RestfulConfigConst {
    public static final String CONFIG_PARAMETER_KEY = "parameters";
    public static final String CONFIG_BODY_KEY = "body";
    public static final String CONFIG_REQUEST_KEY = "request";
    public static final String CONFIG_OAUTH2_KEY = AuthEnum.OAUTH2.value();
    public static final String CONFIG_BASICAUTH_KEY = AuthEnum.BASIC_AUTH.value();
    public static final String CONFIG_BEARERTOKEN_KEY = AuthEnum.BEARER_TOKEN.value();
    public static final String CONFIG_APIKEY_KEY = AuthEnum.API_KEY.value();
    public static final String CONFIG_HEADERS_KEY = "headers";
    public static final String CONFIG_PATH_KEY = "path";
    public static final String CONFIG_QUERY_KEY = "query";
    /**
     * Same text as RestfulConst.ATTR_DAT, "attrDat".
     */
    public static final String CONFIG_ATTR_DAT_KEY = "attrDat";
    public static final String CONFIG_CONTENT_TYPE_KEY = "contentType";
    public static final String CONFIG_TYPE_KEY = "type";
    public static final String CONFIG_DATA_KEY = "data";
    public static final String CONFIG_BLANK = " ";
}
