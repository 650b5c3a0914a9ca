/*
 * Builds a Wsdl from a request-body map for the WSDL controllers. Each recognised key is copied
 * only when its value is non-null, so absent keys leave the Wsdl's defaults. The caller's
 * interface type code is always stamped on the result.
 */
package renlanor.ifproxy.web;

import java.util.Map;

import renlanor.ifproxy.ws.entity.Wsdl;

public abstract class AbstractWsdlController {

	protected Wsdl getWsdlFromMap(String type, Map<String, Object> param) {
		Wsdl wsdl = new Wsdl();

		if (param.get("wsdlAddr") != null) {
			wsdl.setWsdlAddr((String) param.get("wsdlAddr"));
		}

		if (param.get("wsdlUseYn") != null) {
			wsdl.setWsdlUseYn((String) param.get("wsdlUseYn"));
		}

		if (param.get("wsdlUuid") != null) {
			wsdl.setWsdlUuid((String) param.get("wsdlUuid"));
		}

		if (param.get("wsdlNm") != null) {
			wsdl.setWsdlNm((String) param.get("wsdlNm"));
		}

		if (param.get("wsdlUsrPwd") != null) {
			wsdl.setWsdlUsrPwd((String) param.get("wsdlUsrPwd"));
		}

		if (param.get("wsdlUsrId") != null) {
			wsdl.setWsdlUsrId((String) param.get("wsdlUsrId"));
		}

		if (param.get("jdkUseYn") != null) {
			wsdl.setJdkUseYn((String) param.get("jdkUseYn"));
		}

		// The value must arrive as an Integer, such as a JSON number; a string like "30" would
		// make this cast throw ClassCastException.
		if (param.get("respWtgTm") != null) {
			wsdl.setRespWtgTm((Integer) param.get("respWtgTm"));
		}

		// Set unconditionally and last, so the type comes from the calling controller and never
		// from the request body.
		wsdl.setWsdlTypCd(type);

		return wsdl;
	}

}
