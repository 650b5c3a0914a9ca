/*
 * Holds the table name RESTFULATTR and the key names of its fields, including
 * interfaceDefinitionId, as plain string constants.
 */
package renlanor.ifproxy.restful.entity.definition.constant;

public class RestfulConst {

    public static final String REST_ATTR_TABLE = "RESTFULATTR";

    public static final String ATTR_ID = "attrId";

    public static final String ATTR_EXPLN = "attrExpln";

    public static final String ATTR_REQ_METH = "attrReqMeth";

    public static final String ATTR_ADDR_DTL = "attrAddrDtl";

    public static final String ATTR_DAT = "attrDat";

    public static final String INTERFACE_DEFINITION_ID = "interfaceDefinitionId";

}
