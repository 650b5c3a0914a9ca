package renlanor.webservice;

/**
 * WebService의 종류 SOAP, RESTful
 */
public enum ServiceKind {
	/**
	 * SOAP is the default kind for ManagedWebServiceMethod.
	 */
	SOAP,RESTful;
}
