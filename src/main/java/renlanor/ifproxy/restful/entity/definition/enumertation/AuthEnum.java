/*
 * Lists the supported authentication kinds, each with the lower-case key that value() returns,
 * such as "oauth2" for OAUTH2.
 */
package renlanor.ifproxy.restful.entity.definition.enumertation;

public enum AuthEnum {
    NO_AUTH("noauth")
    , API_KEY("apikey")
    , BASIC_AUTH("basicauth")
    , BEARER_TOKEN("bearertoken")
    , OAUTH2("oauth2")
    ;

    private String auth;

    AuthEnum(String auth) {
        this.auth = auth;
    }

    public String value() {
        return auth;
    }
}
