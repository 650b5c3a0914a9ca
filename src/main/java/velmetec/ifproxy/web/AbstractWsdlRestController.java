package velmetec.ifproxy.web;

import java.util.Map;

import renlanor.ifproxy.ws.entity.Wsdl;

/**
 * AXIS, AXIS2, CXF Controller 가 상속하는 Controller 공통기능 및 속성 Interface.<p>
 */
public abstract class AbstractWsdlRestController {
	
	/**
	 * parameter Map 데이터에서 Wsdl 객체를 생성하여 반환한다. 
	 * @param type 인터페이스 유형(AXIS, AXIS2, CXF, SAPJCO3)
	 * @param param Map 데이터
	 * @return WSDL 기본설정 객체.(Entity)
	 */
	protected Wsdl getWsdlFromMap(String type, Map<String, Object> param) {
		// Only keys present with a non-null value are copied, so absent keys leave the new Wsdl's
		// defaults in place.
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
		if(param.get("respWtgTm") != null) {
			// This cast needs an Integer; a string or a number Jackson reads as Long fails with
			// ClassCastException.
			wsdl.setRespWtgTm((Integer) param.get("respWtgTm"));
		}
		// The type always comes from the caller and is set last, never from the map.
		wsdl.setWsdlTypCd(type);
		return wsdl;
	}

}
