/*
 * Collects HTTP header names and the two form content types. Parameter-Encoding-UTF8 is a flag
 * header that HttpRequestProxy reads and then strips before sending.
 */
package renlanor.ifproxy.restful.entity.definition.constant;

public class RestfulHeaderConst {
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_FORM_DATA = "multipart/form-data";
    public static final String HEADER_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String HEADER_PARAMETER_ENCODING_UTF8 = "Parameter-Encoding-UTF8";
}
