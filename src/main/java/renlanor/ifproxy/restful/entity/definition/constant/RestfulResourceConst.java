/*
 * Holds the table name RESTFUL and the key names of its fields as plain string constants.
 */
package renlanor.ifproxy.restful.entity.definition.constant;

public class RestfulResourceConst {

    public static final String REST_TABLE = "RESTFUL";

    public static final String REST_ID = "restId";

    public static final String REST_EXPLN = "restExpln";

    public static final String REST_ADDR = "restAddr";

    public static final String AUTH_SETUP_DAT = "authSetupDat";

}
