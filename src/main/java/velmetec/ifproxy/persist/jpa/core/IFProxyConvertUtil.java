/*
 * Static converters that copy data from JPA entities into the plain domain entities, one method
 * per entity pair, with no shared state. Most copy fields one by one under the same names. The
 * CXF, Axis and Axis2 converters map their tool-specific columns onto shared wsdlInterface names.
 * Some replace null numbers with 0, two parse JSON columns with Gson, and the execution detail
 * converter decodes payloads through the supplied NormalizeProvider. Each method calls a getter on
 * its argument almost at once, so a null entity throws NullPointerException.
 */
package velmetec.ifproxy.persist.jpa.core;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

import renlanor.ifproxy.axis.entity.AxisSoapDefinition;
import renlanor.ifproxy.axis2.entity.Axis2SoapDefinition;
import renlanor.ifproxy.core.entity.Execution;
import renlanor.ifproxy.core.entity.ExecutionDetail;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.MigrateDefinition;
import renlanor.ifproxy.core.entity.MigrateRelation;
import renlanor.ifproxy.core.entity.Node;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.cxf3.entity.CxfSoapDefinition;
import renlanor.ifproxy.restful.entity.definition.RestfulDefinition;
import renlanor.ifproxy.restful.entity.definition.RestfulResourceDefinition;
import renlanor.ifproxy.sapjco3.entity.Destination;
import renlanor.ifproxy.sapjco3.entity.FunctionDefinition;
import renlanor.ifproxy.sapjco3.persist.entity.DestinationPropertiesEntity;
import renlanor.ifproxy.ws.entity.Wsdl;
import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.entity.WsdlInterface;

import velmetec.ifproxy.axis.persist.jpa.core.domain.entity.AxisSoapDefinitionJpaEntity;
import velmetec.ifproxy.axis2.persist.jpa.core.domain.entity.Axis2SoapDefinitionJpaEntity;
import velmetec.ifproxy.core.persist.jpa.core.domain.entity.ExecutionJpaEntity;
import velmetec.ifproxy.core.persist.jpa.core.domain.entity.MigrateDefinitionJpaEntity;
import velmetec.ifproxy.cxf3.persist.jpa.core.domain.entity.CxfSoapDefinitionJpaEntity;
import velmetec.ifproxy.restful.persist.jpa.core.domain.entity.RestfulDefinitionJpaEntity;
import velmetec.ifproxy.restful.persist.jpa.core.domain.entity.RestfulResourceDefinitionJpaEntity;
import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3DestinationJpaEntity;
import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3DestinationPropertiesJpaEntity;
import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3FunctionDefinitionJpaEntity;
import velmetec.ifproxy.ws.persist.jpa.core.domain.entity.WsdlJpaEntity;

/**
 * @brief JPA 엔터티와 일반 엔터티간의 컨버터 유틸리티
 * @details JPA 엔터티와 일반 엔터티간의 컨버터 유틸리티
 */
public class IFProxyConvertUtil {

	/**
	 * Wsdl JPA 엔터티에서 Wsdl 엔터티로의 변환
	 * @param wsdlJpaEntity 변환할 Wsdl JPA 엔터티
	 * @return Wsdl 엔터티
	 */
	public static Wsdl convertWsdlJpaEntityToWsdl(WsdlJpaEntity wsdlJpaEntity) {
		// Copies the WSDL summary fields; the document, jar data and interface list are filled
		// only by convertWsdlJpaEntityToWsdlDetail.
		Wsdl wsdl = new Wsdl();
		wsdl.setWsdlUuid(wsdlJpaEntity.getWsdlUuid());
		wsdl.setWsdlTypCd(wsdlJpaEntity.getWsdlTypCd());
		wsdl.setWsdlNm(wsdlJpaEntity.getWsdlNm());
		wsdl.setWsdlUseYn(wsdlJpaEntity.getWsdlUseYn());
		wsdl.setWsdlAddr(wsdlJpaEntity.getWsdlAddr());
		wsdl.setWsdlUsrId(wsdlJpaEntity.getWsdlUsrId());
		wsdl.setWsdlUsrPwd(wsdlJpaEntity.getWsdlUsrPwd());
		wsdl.setJdkUseYn(wsdlJpaEntity.getJdkUseYn());
		// A null response wait time becomes 0; otherwise intValue narrows the stored number to
		// int.
		wsdl.setRespWtgTm((wsdlJpaEntity.getRespWtgTm() != null)? wsdlJpaEntity.getRespWtgTm().intValue() : 0);
		return wsdl;
	}
	
	/**
	 * Wsdl JPA 엔터티에서 WsdlDetail 엔터티로의 변환
	 * @param wsdlJpaEntity 변환할 Wsdl JPA 엔터티
	 * @return WsdlDetail 엔터티
	 */
	public static WsdlDetail convertWsdlJpaEntityToWsdlDetail(WsdlJpaEntity wsdlJpaEntity) {
		Gson gson = new Gson();
		// The interface column holds a JSON array. For example, a value like [{...},{...}] becomes
		// an array of two WsdlInterface objects, and a null column makes Gson return null.
		WsdlInterface[] wsdlInterfaces = gson.fromJson(wsdlJpaEntity.getWsdlIfDat(), WsdlInterface[].class);
		List<WsdlInterface> wsdlInterfaceList = new ArrayList<WsdlInterface>();
		// Without this check a null column would leave the empty ArrayList in place, so WsdlDetail
		// always gets a list and never null.
		if (wsdlInterfaces != null) {
			// Arrays.asList gives a fixed-size view, so add or remove on this list throws
			// UnsupportedOperationException, unlike the empty ArrayList in the null case.
			wsdlInterfaceList = Arrays.asList(wsdlInterfaces);
		}
		// A null last-modified value becomes 0L before it reaches the WsdlDetail constructor.
		WsdlDetail wsdlDetail = new WsdlDetail(wsdlJpaEntity.getWsdlUuid(), wsdlJpaEntity.getWsdlNm(), wsdlJpaEntity.getWsdlDoc(), wsdlJpaEntity.getWsdlJarFileDat(), (wsdlJpaEntity.getLastModified() != null)? wsdlJpaEntity.getLastModified().longValue() : 0L, wsdlInterfaceList);
		wsdlDetail.setWsdlAddr(wsdlJpaEntity.getWsdlAddr());
		wsdlDetail.setWsdlUsrId(wsdlJpaEntity.getWsdlUsrId());
		wsdlDetail.setWsdlUsrPwd(wsdlJpaEntity.getWsdlUsrPwd());
		wsdlDetail.setWsdlTypCd(wsdlJpaEntity.getWsdlTypCd());
		wsdlDetail.setJdkUseYn(wsdlJpaEntity.getJdkUseYn());
		// Same null-to-0 rule as in convertWsdlJpaEntityToWsdl, so both views report the same wait
		// time.
		wsdlDetail.setRespWtgTm((wsdlJpaEntity.getRespWtgTm() != null)? wsdlJpaEntity.getRespWtgTm().intValue() : 0);
		return wsdlDetail;
	}
	
	/**
	 * Execution JPA 엔터티에서 Execution 엔터티로의 변환
	 * @param executionJpaEntity 변환할 Execution JPA 엔터티
	 * @param normalizeProvider @see renlanor.ifproxy.core.entity.normalize.NormalizeProvider
	 * @return Execution 엔터티
	 */
	public static Execution convertExecutionJpaEntityToExecution(ExecutionJpaEntity executionJpaEntity, NormalizeProvider normalizeProvider) {
		// Copies only the eight summary fields; the input, sent, received and output data and the
		// error info are filled only by the detail converter below.
		Execution execution = new Execution();
		execution.setIfId(executionJpaEntity.getIfId());
		execution.setIfExecHistrecUuid(executionJpaEntity.getIfExecHistrecUuid());
		execution.setExecCmpldDttm(executionJpaEntity.getExecCmpldDttm());
		execution.setExecStDttm(executionJpaEntity.getExecStDttm());
		execution.setExecLvlCd(executionJpaEntity.getExecLvlCd());
		// The status is a boolean read through isExecSts, so there is no null check here.
		execution.setExecSts(executionJpaEntity.isExecSts());
		execution.setCallClass(executionJpaEntity.getCallClass());
		execution.setCallMeth(executionJpaEntity.getCallMeth());
		return execution;
	}
	
	/**
	 * Execution JPA 엔터티에서 ExecutionDetail 엔터티로의 변환
	 * @param executionJpaEntity 변환할 Execution JPA 엔터티
	 * @param normalizeProvider @see renlanor.ifproxy.core.entity.normalize.NormalizeProvider
	 * @return ExecutionDetail 엔터티
	 */
	public static ExecutionDetail convertExecutionJpaEntityToExecutionDetail(ExecutionJpaEntity executionJpaEntity, NormalizeProvider normalizeProvider) {
		// Starts with the same eight summary fields as convertExecutionJpaEntityToExecution, then
		// adds the payloads, so a new summary field must be added in both methods.
		ExecutionDetail execution = new ExecutionDetail();
		execution.setIfId(executionJpaEntity.getIfId());
		execution.setIfExecHistrecUuid(executionJpaEntity.getIfExecHistrecUuid());
		execution.setExecCmpldDttm(executionJpaEntity.getExecCmpldDttm());
		execution.setExecStDttm(executionJpaEntity.getExecStDttm());
		execution.setExecLvlCd(executionJpaEntity.getExecLvlCd());
		execution.setExecSts(executionJpaEntity.isExecSts());
		execution.setCallClass(executionJpaEntity.getCallClass());
		execution.setCallMeth(executionJpaEntity.getCallMeth());
		// The four payload columns go through normalizeProvider.deserialize, so this method needs
		// a non-null provider.
		execution.setExecInpDat(normalizeProvider.deserialize(executionJpaEntity.getExecInpDat()));
		execution.setSndDat(normalizeProvider.deserialize(executionJpaEntity.getSndDat()));
		execution.setRcptDat(normalizeProvider.deserialize(executionJpaEntity.getRcptDat()));
		execution.setExecOutpDat(normalizeProvider.deserialize(executionJpaEntity.getExecOutpDat()));
		// The error info and the two original-data columns are copied as stored, without
		// deserialization.
		execution.setExecErrInfo(executionJpaEntity.getExecErrInfo());
		execution.setSndOrigDat(executionJpaEntity.getSndOrigDat());
		execution.setRcptOrigDat(executionJpaEntity.getRcptOrigDat());
		return execution;
	}
	
	/**
	 * MigrateDefinition JPA 엔터티에서 MigrateDefinition 엔터티로의 변환
	 * @param migrateDefinitionJpaEntity 변환할 MigrateDefinition JPA 엔터티
	 * @return MigrateDefinition 엔터티
	 */
	public static MigrateDefinition convertMigrateDefinitionJpaEntityToMigrateDefinition(
			MigrateDefinitionJpaEntity migrateDefinitionJpaEntity) {
		// Each structured column is parsed as JSON: four into Node trees and two into
		// MigrateRelation objects. A null column leaves its field null, and malformed JSON makes
		// Gson throw.
		Gson gson = new Gson();
		MigrateDefinition migrateDefinition = new MigrateDefinition();
		migrateDefinition.setIfId(migrateDefinitionJpaEntity.getIfId());
		migrateDefinition.setSndShpDat(gson.fromJson(migrateDefinitionJpaEntity.getSndShpDat(), Node.class));
		migrateDefinition.setRcptMapgSubjDat(gson.fromJson(migrateDefinitionJpaEntity.getRcptMapgSubjDat(), Node.class));
		migrateDefinition.setSndMapgSubjDat(gson.fromJson(migrateDefinitionJpaEntity.getSndMapgSubjDat(), Node.class));
		migrateDefinition.setRcptShpDat(gson.fromJson(migrateDefinitionJpaEntity.getRcptShpDat(), Node.class));
		migrateDefinition.setSndRsSetupDat(gson.fromJson(migrateDefinitionJpaEntity.getSndRsSetupDat(), MigrateRelation.class));
		migrateDefinition.setRcptRsSetupDat(gson.fromJson(migrateDefinitionJpaEntity.getRcptRsSetupDat(), MigrateRelation.class));
		return migrateDefinition;
	}
	
	
	/**
	 * CxfSoapDefinition JPA 엔터티에서 CxfSoapDefinition로의 변환
	 * @param cxfSoapDefinitionJpaEntity 변환할 CxfSoapDefinition JPA 엔터티
	 * @return CxfSoapDefinition 엔터티
	 */
	public static CxfSoapDefinition convertCxfSoapDefinitionJpaEntityToCxfSoapDefinition(
			CxfSoapDefinitionJpaEntity cxfSoapDefinitionJpaEntity) {
		CxfSoapDefinition cxfSoapDefinition = new CxfSoapDefinition();
		// Maps cxfId to wsdlInterfaceId and cxfFuncNm to wsdlInterfaceMethodId, the reverse of the
		// mapping used when the persister creates the entity.
		cxfSoapDefinition.setIfId(cxfSoapDefinitionJpaEntity.getIfId());
		cxfSoapDefinition.setWsdlUuid(cxfSoapDefinitionJpaEntity.getWsdlUuid());
		cxfSoapDefinition.setWsdlInterfaceId(cxfSoapDefinitionJpaEntity.getCxfId());
		cxfSoapDefinition.setWsdlInterfaceMethodId(cxfSoapDefinitionJpaEntity.getCxfFuncNm());
		return cxfSoapDefinition;
	}
	
	
	/**
	 * AxisSoapDefinition JPA 엔터티에서 AxisSoapDefinition로의 변환
	 * @param axisSoapDefinitionJpaEntity 변환할 AxisSoapDefinition JPA 엔터티
	 * @return AxisSoapDefinition 엔터티
	 */
	public static AxisSoapDefinition convertAxisSoapDefinitionJpaEntityToAxisSoapDefinition(
			AxisSoapDefinitionJpaEntity axisSoapDefinitionJpaEntity) {
		// Same shape as the CXF converter, with axisId and axisFuncNm as the interface and method
		// ids.
		AxisSoapDefinition axisSoapDefinition = new AxisSoapDefinition();
		axisSoapDefinition.setIfId(axisSoapDefinitionJpaEntity.getIfId());
		axisSoapDefinition.setWsdlUuid(axisSoapDefinitionJpaEntity.getWsdlUuid());
		axisSoapDefinition.setWsdlInterfaceId(axisSoapDefinitionJpaEntity.getAxisId());
		axisSoapDefinition.setWsdlInterfaceMethodId(axisSoapDefinitionJpaEntity.getAxisFuncNm());
		return axisSoapDefinition;
	}
	
	
	/**
	 * Axis2SoapDefinition JPA 엔터티에서 Axis2SoapDefinition로의 변환
	 * @param axis2SoapDefinitionJpaEntity 변환할 Axis2SoapDefinition JPA 엔터티
	 * @return Axis2SoapDefinition 엔터티
	 */
	public static Axis2SoapDefinition convertAxis2SoapDefinitionJpaEntityToAxis2SoapDefinition(
			Axis2SoapDefinitionJpaEntity axis2SoapDefinitionJpaEntity) {
		// Same shape again for Axis2, using axis2Id and axis2FuncNm.
		Axis2SoapDefinition axis2SoapDefinition = new Axis2SoapDefinition();
		axis2SoapDefinition.setIfId(axis2SoapDefinitionJpaEntity.getIfId());
		axis2SoapDefinition.setWsdlUuid(axis2SoapDefinitionJpaEntity.getWsdlUuid());
		axis2SoapDefinition.setWsdlInterfaceId(axis2SoapDefinitionJpaEntity.getAxis2Id());
		axis2SoapDefinition.setWsdlInterfaceMethodId(axis2SoapDefinitionJpaEntity.getAxis2FuncNm());
		return axis2SoapDefinition;
	}
	
	
	/**
	 * Sapjco3Destination JPA 엔터티에서 Destination로의 변환
	 * @param sapjco3DestinationJpaEntity 변환할 Sapjco3Destination JPA 엔터티
	 * @return Destination 엔터티
	 */
	public static Destination convertSapjco3DestinationJpaEntityToDestination(
			Sapjco3DestinationJpaEntity sapjco3DestinationJpaEntity) {
		// Copies only the destination id and explanation; connection properties come from the
		// separate properties converter.
		Destination destination = new Destination();
		destination.setSapjcoExpln(sapjco3DestinationJpaEntity.getSapjcoExpln());
		destination.setSapjcoId(sapjco3DestinationJpaEntity.getSapjcoId());
		return destination;
	}
	
	/**
	 * DestinationProperties JPA 엔터티에서 DestinationProperties 엔터티로의 변환
	 * @param sapjco3DestinationPropertiesJpaEntity 변환할 DestinationProperties JPA 엔터티
	 * @return DestinationPropertiesEntity 엔터티
	 */
	public static DestinationPropertiesEntity convertSapjco3DestinationPropertiesJpaEntityToDestinationPropertiesEntity(
			Sapjco3DestinationPropertiesJpaEntity sapjco3DestinationPropertiesJpaEntity) {
		DestinationPropertiesEntity destinationPropertiesEntity = new DestinationPropertiesEntity();
		// The SAP JCo id becomes the destination name.
		destinationPropertiesEntity.setDestinationName(sapjco3DestinationPropertiesJpaEntity.getSapjcoId());
		// ObjectUtils.isEmpty is true for null and for an empty string; only then is the execution
		// level left unset. Otherwise ExecutionLevel.valueOf needs the exact case-sensitive
		// constant name and throws IllegalArgumentException for any other text.
		if (!ObjectUtils.isEmpty(sapjco3DestinationPropertiesJpaEntity.getSapjcoExecLvlCd())) {
			destinationPropertiesEntity.setExecutionLevel(ExecutionLevel.valueOf(sapjco3DestinationPropertiesJpaEntity.getSapjcoExecLvlCd()));
		}
		// The attribute data is passed through as stored, without parsing.
		destinationPropertiesEntity.setProperties(sapjco3DestinationPropertiesJpaEntity.getSapjcoAttrDat());
		return destinationPropertiesEntity;
	}
	
	
	/**
	 * FunctionDefinition JPA 엔터티에서 FunctionDefinition로의 변환
	 * @param sapjco3FunctionDefinitionJpaEntity 변환할 FunctionDefinition JPA 엔터티
	 * @return FunctionDefinition 엔터티
	 */
	public static FunctionDefinition convertSapjco3FunctionDefinitionJpaEntityToFunctionDefinition(
			Sapjco3FunctionDefinitionJpaEntity sapjco3FunctionDefinitionJpaEntity) {
		// Copies the interface id, destination id and RFC function name unchanged.
		FunctionDefinition functionDefinition = new FunctionDefinition();
		functionDefinition.setIfId(sapjco3FunctionDefinitionJpaEntity.getIfId());
		functionDefinition.setSapjcoId(sapjco3FunctionDefinitionJpaEntity.getSapjcoId());
		functionDefinition.setSapjcoRfcFuncnm(sapjco3FunctionDefinitionJpaEntity.getSapjcoRfcFuncnm());
		return functionDefinition;
	}
	
	 /**
     * RestfulDefinition JPA 엔터티에서 RestfulDefinition로의 변환
     * @param restfulDefinitionJpaEntity 변환할 RestfulDefinition JPA 엔터티
     * @return RestfulDefinition 엔터티
     */    
    public static RestfulDefinition convertRestfulDefinitionJpaEntityToRestfulDefinition(
	   RestfulDefinitionJpaEntity restfulDefinitionJpaEntity) {
	   // Copies the six REST definition fields unchanged; the attribute data is not parsed here.
	   RestfulDefinition restfulDefinition = new RestfulDefinition();
	   restfulDefinition.setAttrId(restfulDefinitionJpaEntity.getAttrId());
	   restfulDefinition.setAttrDat(restfulDefinitionJpaEntity.getAttrDat());
	   restfulDefinition.setAttrAddrDtl(restfulDefinitionJpaEntity.getAttrAddrDtl());
	   restfulDefinition.setAttrReqMeth(restfulDefinitionJpaEntity.getAttrReqMeth());
	   restfulDefinition.setIfId(restfulDefinitionJpaEntity.getIfId());
	   restfulDefinition.setRestId(restfulDefinitionJpaEntity.getRestId());
	   return restfulDefinition;
    }
    
    /**
     * RestfulResourceDefinition JPA 엔터티에서 RestfulResourceDefinition로의 변환
     * @param restfulResourceDefinitionJpaEntity 변환할 RestfulResourceDefinition JPA 엔터티
     * @return RestfulResourceDefinition 엔터티
     */    
    public static RestfulResourceDefinition convertRestfulResourceDefinitionJpaEntityToRestfulResourceDefinition(
	   RestfulResourceDefinitionJpaEntity restfulResourceDefinitionJpaEntity) {
	   // Copies the resource id, explanation, address and authentication setup data as stored.
	   RestfulResourceDefinition restfulResourceDefinition = new RestfulResourceDefinition();
	   restfulResourceDefinition.setRestId(restfulResourceDefinitionJpaEntity.getRestId());
	   restfulResourceDefinition.setRestExpln(restfulResourceDefinitionJpaEntity.getRestExpln());
	   restfulResourceDefinition.setRestAddr(restfulResourceDefinitionJpaEntity.getRestAddr());
	   restfulResourceDefinition.setAuthSetupDat(restfulResourceDefinitionJpaEntity.getAuthSetupDat());
	   return restfulResourceDefinition;
   }
}
