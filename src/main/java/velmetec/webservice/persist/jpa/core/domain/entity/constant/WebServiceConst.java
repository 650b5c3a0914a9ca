/*
 * Names shared by the log entity: the table and column names used in WebServiceManager's mapping
 * annotations, then property-name strings.
 */
package velmetec.webservice.persist.jpa.core.domain.entity.constant;

public class WebServiceConst {
	// table
	public static final String IF_SVR_LOG_TABLE = "IF_SVR_LOG";

	// column
	public static final String IF_SVR_LOG_UUID_COLUMN = "IF_SVR_LOG_UUID";
	public static final String CALL_CLASS_COLUMN = "CALL_CLASS";
	public static final String CALL_METH_COLUMN = "CALL_METH";
	/**
	 * Changing a value here changes the mapped column, so each value must match the database
	 * schema.
	 */
	public static final String ST_DTTM_COLUMN = "ST_DTTM";
	public static final String CMPLD_DTTM_COLUMN = "CMPLD_DTTM";
	public static final String EXEC_TM_COLUMN = "EXEC_TM";
	public static final String RES_LOG_COLUMN = "RES_LOG";
	public static final String RES_STS_COLUMN = "RES_STS";
	public static final String REQR_IP_COLUMN = "REQR_IP";

	/**
	 * These match the entity's property names. selectList reads the same four keys from its
	 * parameter map, but as literal strings.
	 */
	public final static String IF_SVR_LOG_UUID  = "ifSvrLogUuid";
	public final static String CALL_CLASS     = "callClass";
	public final static String CALL_METH 	  = "callMeth";
	public final static String ST_DTTM 		  = "stDttm";
	public final static String CMPLD_DTTM 	  = "cmpldDttm";
	
	public final static String CLASS_DESCRIPTION		 = "classDescription";
	public final static String METHOD_DESCRIPTION 	 = "methodDescription";
	
	public static final String METHOD_SERVCE_KIND 	 = "methodServceKind";
	public final static String METHOD_RETURN_TYPE 	 = "methodReturnType";
	public final static String METHOD_PARAMETERS 		 = "methodParameters";
	
}
