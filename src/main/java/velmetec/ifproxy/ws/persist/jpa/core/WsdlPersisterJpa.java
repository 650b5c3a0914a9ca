/*
 * Provides JPA persistence for WSDL records and cleans up the SOAP interface definitions linked to
 * them. It uses Querydsl for filtered reads and Spring Data repositories for saves, lookups and
 * deletes. Each read, update and delete is scoped to the tenant from getSessionTenant, and the
 * class-level transaction lets updateCommon change a managed entity without a save call.
 * createWithJAR and both updates copy a Wsdl through WsdlEntity and set the enabled flag from
 * whether a WSDL document is present. The three definition cleanups remove each Axis, Axis2 or CXF
 * definition linked to a WSDL along with its migrate definition.
 */
package velmetec.ifproxy.ws.persist.jpa.core;

import static velmetec.ifproxy.axis.persist.jpa.core.domain.entity.QAxisSoapDefinitionJpaEntity.axisSoapDefinitionJpaEntity;
import static velmetec.ifproxy.axis2.persist.jpa.core.domain.entity.QAxis2SoapDefinitionJpaEntity.axis2SoapDefinitionJpaEntity;
import static velmetec.ifproxy.cxf3.persist.jpa.core.domain.entity.QCxfSoapDefinitionJpaEntity.cxfSoapDefinitionJpaEntity;
import static velmetec.ifproxy.ws.persist.jpa.core.domain.entity.QWsdlJpaEntity.wsdlJpaEntity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityNotFoundException;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.ws.entity.Wsdl;
import renlanor.ifproxy.ws.entity.WsdlDetail;
import renlanor.ifproxy.ws.persist.WsdlPersister;
import renlanor.ifproxy.ws.persist.entity.WsdlEntity;

import velmetec.ifproxy.axis.persist.jpa.core.domain.entity.AxisSoapDefinitionJpaEntity;
import velmetec.ifproxy.axis.persist.jpa.core.domain.entity.AxisSoapDefinition_PK;
import velmetec.ifproxy.axis.persist.jpa.spring.repository.AxisSoapDefinitionRepository;
import velmetec.ifproxy.axis2.persist.jpa.core.domain.entity.Axis2SoapDefinitionJpaEntity;
import velmetec.ifproxy.axis2.persist.jpa.core.domain.entity.Axis2SoapDefinition_PK;
import velmetec.ifproxy.axis2.persist.jpa.spring.repository.Axis2SoapDefinitionRepository;
import velmetec.ifproxy.core.persist.jpa.core.domain.entity.MigrateDefinitionJpaEntity;
import velmetec.ifproxy.core.persist.jpa.core.domain.entity.MigrateDefinition_PK;
import velmetec.ifproxy.core.persist.jpa.spring.repository.MigrateDefinitionRepository;
import velmetec.ifproxy.cxf3.persist.jpa.core.domain.entity.CxfSoapDefinitionJpaEntity;
import velmetec.ifproxy.cxf3.persist.jpa.core.domain.entity.CxfSoapDefinition_PK;
import velmetec.ifproxy.cxf3.persist.jpa.spring.repository.CxfSoapDefinitionRepository;
import velmetec.ifproxy.persist.jpa.core.IFProxyConvertUtil;
import velmetec.ifproxy.ws.persist.jpa.core.domain.entity.WsdlJpaEntity;
import velmetec.ifproxy.ws.persist.jpa.core.domain.entity.Wsdl_PK;
import velmetec.ifproxy.ws.persist.jpa.spring.repository.WsdlRepository;
import velmetec.spring.jpa.persist.RenlanorPersist;

@Transactional
@Repository("wsdlifproxy-jpaPersist")
@DependsOn({ "entityManager", "entityManagerFactory", "jpaQueryFactory" })
public class WsdlPersisterJpa extends RenlanorPersist implements WsdlPersister {
	Logger logger=LoggerFactory.getLogger(getClass());

	@Autowired
	@Qualifier("jpaQueryFactory")
	JPAQueryFactory queryFactory;

	@Autowired
	WsdlRepository wsdlRepository;
	
	@Autowired
	MigrateDefinitionRepository migrateDefinitionRepository;

	@Autowired
	AxisSoapDefinitionRepository axisSoapDefinitionRepository;
	
	@Autowired
	Axis2SoapDefinitionRepository axis2SoapDefinitionRepository;
	
	@Autowired
	CxfSoapDefinitionRepository cxfSoapDefinitionRepository;

	
	// Used only by toMap to parse the JSON search keyword.
	ObjectMapper om = new ObjectMapper();

	@Override
	public boolean exists(String wsdlUuid) {
		// Querydsl drops null predicates, so an empty wsdlUuid leaves only the tenant filter, and
		// the result is true when the tenant has any WSDL at all.
		List<WsdlJpaEntity> jpaList = queryFactory.selectFrom(wsdlJpaEntity).where(wsdlJpaEntity.tenId.eq(getSessionTenant()),
				ObjectUtils.isEmpty(wsdlUuid) ? null : wsdlJpaEntity.wsdlUuid.eq(wsdlUuid)).fetch();


		return jpaList.size() > 0;
	}
	
	@Override
	public WsdlDetail retrieve(String id) {
		// fetchOne yields null when nothing matches. With an empty id only the tenant filter
		// applies, so it throws NonUniqueResultException once the tenant holds more than one WSDL.
		WsdlJpaEntity entity = queryFactory.selectFrom(wsdlJpaEntity).where(wsdlJpaEntity.tenId.eq(getSessionTenant()),
				ObjectUtils.isEmpty(id) ? null : wsdlJpaEntity.wsdlUuid.eq(id)).fetchOne();
		return IFProxyConvertUtil.convertWsdlJpaEntityToWsdlDetail(entity);
	}
	
	@Override
	public List<Map<String, Object>> retrieveAxisInterface() {
		// Each Axis interface id of the tenant becomes its own single-entry map keyed
		// wsdlInterfaceId, e.g. ids A and B give [{wsdlInterfaceId=A}, {wsdlInterfaceId=B}]. The
		// double-brace HashMap creates an anonymous subclass per element.
		return queryFactory.select(axisSoapDefinitionJpaEntity.axisId).from(axisSoapDefinitionJpaEntity)
				.where(axisSoapDefinitionJpaEntity.tenId.eq(getSessionTenant())).fetch()
				.stream()
				.map(interfaceId -> new HashMap<String, Object>() {{put("wsdlInterfaceId", interfaceId);}})
				.collect(Collectors.toList());
	}
	
	@Override
	public List<Map<String, Object>> retrieveCxfInterface() {
		// Same shape as the Axis listing, built from CXF definition ids.
		return queryFactory.select(cxfSoapDefinitionJpaEntity.cxfId).from(cxfSoapDefinitionJpaEntity)
				.where(cxfSoapDefinitionJpaEntity.tenId.eq(getSessionTenant())).fetch()
				.stream()
				.map(interfaceId -> new HashMap<String, Object>() {{put("wsdlInterfaceId", interfaceId);}})
				.collect(Collectors.toList());
	}
	
	@Override
	public Iterable<Wsdl> retrieveAll(String wsdlType, String keyword) {
		// The keyword is a JSON object; unparsable or null input yields an empty map, so both
		// fields default to an empty string.
		Map<String, Object> keywordMap = toMap(keyword);
		String wsdlUuid = Objects.toString(keywordMap.get("wsdlUuid"), "");
		String wsdlNm = Objects.toString(keywordMap.get("wsdlNm"), "");

		List<Wsdl> resultWsdl = new ArrayList<>();
	
		// A non-empty keyword adds a case-insensitive substring match on both uuid and name, and
		// an empty field matches any non-null value. E.g. keyword {"wsdlNm":"pay"} keeps WSDLs of
		// the given type whose name contains pay in any case. Rows with a null uuid or name drop
		// out whenever a keyword is given, even one that failed to parse. Results come newest
		// registration first.
		List<WsdlJpaEntity> jpaList = queryFactory.selectFrom(wsdlJpaEntity).where(wsdlJpaEntity.tenId.eq(getSessionTenant()),
				wsdlJpaEntity.wsdlTypCd.eq(wsdlType),
				ObjectUtils.isEmpty(keyword) ? null
						: (wsdlJpaEntity.wsdlUuid.containsIgnoreCase(wsdlUuid)
								.and(wsdlJpaEntity.wsdlNm.containsIgnoreCase(wsdlNm)))).orderBy(wsdlJpaEntity.regDttm.desc()).fetch();
		
		
		for (WsdlJpaEntity result : jpaList) {
			resultWsdl.add(IFProxyConvertUtil.convertWsdlJpaEntityToWsdl(result));
		}
		return resultWsdl;
	}


	@Override
	public void create(Wsdl wsdl) {
		// No interface data, JAR file or WSDL document is stored, and the use flag is taken from
		// the input as given.
		WsdlJpaEntity wsdlJpaEntity = new WsdlJpaEntity(wsdl.getWsdlUuid(), wsdl.getWsdlAddr(), wsdl.getWsdlUseYn(), null, null, wsdl.getWsdlNm(), wsdl.getWsdlUsrPwd(), wsdl.getWsdlTypCd(), wsdl.getWsdlUsrId(), null, wsdl.getJdkUseYn(), Integer.valueOf(wsdl.getRespWtgTm()));
		wsdlRepository.save(wsdlJpaEntity);
	}
	
	@Override
	public void createWithJAR(Wsdl wsdl) {
		WsdlEntity entity=new WsdlEntity();
		entity.from(wsdl);
		
		String isEnabled = entity.getWsdlUseYn();
		String wsdlStr = entity.getWsdlDoc();
		// A non-empty document forces the flag to Y; otherwise the given use flag is kept.
		if(!ObjectUtils.isEmpty(wsdlStr)) {
			isEnabled = "Y";
		}	
		
		WsdlJpaEntity wsdlJpaEntity = new WsdlJpaEntity(entity.getWsdlUuid(), entity.getWsdlAddr(), isEnabled, entity.getWsdlIfDat(), entity.getWsdlJarFileDat(), entity.getWsdlNm(), entity.getWsdlUsrPwd(), entity.getWsdlTypCd(), entity.getWsdlUsrId(), wsdlStr, entity.getJdkUseYn(), Integer.valueOf(entity.getRespWtgTm()));
		wsdlRepository.save(wsdlJpaEntity);
	}
	
	
	
	@Override
	public void update(Wsdl wsdl) {
		WsdlEntity entity=new WsdlEntity();
		entity.from(wsdl);
		// Unlike updateWithJAR, the given use flag is ignored: the record ends up enabled only
		// when a document is present and disabled otherwise.
		String isEnabled = "N";
		String wsdlStr = entity.getWsdlDoc();
		if(!ObjectUtils.isEmpty(wsdlStr)) {
			isEnabled = "Y";
		}
		updateCommon(entity, wsdlStr, isEnabled);	
	}
	
	@Override
	public void updateWithJAR(Wsdl wsdl, String xmlBody) {		
		WsdlEntity entity=new WsdlEntity();
		entity.from(wsdl);

		// Same flag rule as createWithJAR: keep the given flag unless a document forces Y.
		String isEnabled = entity.getWsdlUseYn();
		String wsdlStr = entity.getWsdlDoc();
		if(!ObjectUtils.isEmpty(wsdlStr)) {
			isEnabled = "Y";
		}	
		updateCommon(entity, wsdlStr, isEnabled);	
	}

	// An unknown id throws EntityNotFoundException. Nullable fields, and a wait time of 0 (none
	// given), fall back to the stored values, but the enabled flag and the document are always
	// overwritten, so a null document clears the stored one. jdkUseYn is always kept as stored.
	// No save call is made, so the changes rely on the found entity staying managed until commit.
	private void updateCommon(WsdlEntity entity, String wsdlStr, String isEnabled) {
		Wsdl_PK id=new Wsdl_PK(getSessionTenant(), entity.getWsdlUuid());
		WsdlJpaEntity jpaEntity = wsdlRepository.findById(id).orElseThrow(() -> new EntityNotFoundException());
		
		jpaEntity.updateData(
				entity.getWsdlAddr() != null ? entity.getWsdlAddr() : jpaEntity.getWsdlAddr(),
				isEnabled,
				entity.getWsdlIfDat() != null ? entity.getWsdlIfDat() : jpaEntity.getWsdlIfDat(), 
				entity.getWsdlJarFileDat() != null ? entity.getWsdlJarFileDat() : jpaEntity.getWsdlJarFileDat(), 
				entity.getWsdlNm() != null ? entity.getWsdlNm() : jpaEntity.getWsdlNm(), 
				entity.getWsdlUsrPwd() != null ? entity.getWsdlUsrPwd() : jpaEntity.getWsdlUsrPwd(), 
				entity.getWsdlTypCd() != null ? entity.getWsdlTypCd() : jpaEntity.getWsdlTypCd(), 
				entity.getWsdlUsrId() != null ? entity.getWsdlUsrId() : jpaEntity.getWsdlUsrId(), 
				wsdlStr,
				jpaEntity.getJdkUseYn(),
				entity.getRespWtgTm() != 0 ? entity.getRespWtgTm() : jpaEntity.getRespWtgTm()); 
	}

	@Override
	public void delete(String wsdlUuid) {
		// The key pairs the session tenant with the uuid, so a row with the same uuid under
		// another tenant is not touched.
		Wsdl_PK id=new  Wsdl_PK(getSessionTenant(), wsdlUuid);
		wsdlRepository.deleteById(id);
	}
	
	@Override
	public void deleteAxisSoapDefinitions(String wsdlUuid) {
		// Migrate definitions share the interface id of the Axis definition. Each one is removed
		// first, and only when it exists, before the definition itself is deleted by key.
		List<AxisSoapDefinitionJpaEntity> jpaList = axisSoapDefinitionRepository.findByTenIdAndWsdlUuid(getSessionTenant(),wsdlUuid);
		for(AxisSoapDefinitionJpaEntity result : jpaList) {
			MigrateDefinition_PK mid=new MigrateDefinition_PK(getSessionTenant(), result.getIfId());
			Optional<MigrateDefinitionJpaEntity> migrateOptional=migrateDefinitionRepository.findById(mid);
			if(migrateOptional.isPresent()) {
				migrateDefinitionRepository.delete(migrateOptional.get());
			}
			AxisSoapDefinition_PK axisDefinitionId=new AxisSoapDefinition_PK(getSessionTenant(), result.getIfId());
			axisSoapDefinitionRepository.deleteById(axisDefinitionId);
		}
	}
	
	@Override
	public void deleteCXFSoapDefinitions(String wsdlUuid) {
		// Same order as the Axis cleanup, but the CXF definition is looked up again and deleted
		// only if it is still present.
		List<CxfSoapDefinitionJpaEntity> jpaList = cxfSoapDefinitionRepository.findByTenIdAndWsdlUuid(getSessionTenant(),wsdlUuid);
		for(CxfSoapDefinitionJpaEntity result : jpaList) {
			MigrateDefinition_PK mid=new MigrateDefinition_PK(getSessionTenant(), result.getIfId());
			Optional<MigrateDefinitionJpaEntity> migrateOptional=migrateDefinitionRepository.findById(mid);
			if(migrateOptional.isPresent()) {
				migrateDefinitionRepository.delete(migrateOptional.get());
			}
			CxfSoapDefinition_PK cxfDefinitionId=new CxfSoapDefinition_PK(getSessionTenant(), result.getIfId());
			Optional<CxfSoapDefinitionJpaEntity> cxfDefinitionOptional=cxfSoapDefinitionRepository.findById(cxfDefinitionId);
			if(cxfDefinitionOptional.isPresent()) {
				cxfSoapDefinitionRepository.delete(cxfDefinitionOptional.get());
			}
		}
	}
	
	@Override
	public List<Map<String, Object>> retrieveAxis2Interface() {
		// Same shape as the Axis listing, built from Axis2 definition ids.
		return queryFactory.select(axis2SoapDefinitionJpaEntity.axis2Id).from(axis2SoapDefinitionJpaEntity)
				.where(axis2SoapDefinitionJpaEntity.tenId.eq(getSessionTenant())).fetch()
				.stream()
				.map(interfaceId -> new HashMap<String, Object>() {{put("wsdlInterfaceId", interfaceId);}})
				.collect(Collectors.toList());
	}
	@Override
	public void deleteAxis2SoapDefinitions(String wsdlUuid) {
		// Mirrors the Axis cleanup for Axis2: the migrate definition goes first when present, then
		// the definition by key.
		List<Axis2SoapDefinitionJpaEntity> jpaList = axis2SoapDefinitionRepository.findByTenIdAndWsdlUuid(getSessionTenant(),wsdlUuid);
		for(Axis2SoapDefinitionJpaEntity result : jpaList) {
			MigrateDefinition_PK mid=new MigrateDefinition_PK(getSessionTenant(), result.getIfId());
			Optional<MigrateDefinitionJpaEntity> migrateOptional=migrateDefinitionRepository.findById(mid);
			if(migrateOptional.isPresent()) {
				migrateDefinitionRepository.delete(migrateOptional.get());
			}
			Axis2SoapDefinition_PK axis2DefinitionId=new Axis2SoapDefinition_PK(getSessionTenant(), result.getIfId());
			axis2SoapDefinitionRepository.deleteById(axis2DefinitionId);
		}
	}

	// Any parse failure, including a null keyword, is caught and yields an empty mutable map. The
	// raw Map return lets callers read values of any JSON type.
	protected Map toMap(String keyword) {
		try {
			return om.readValue(keyword, Map.class);
		} catch (Exception e) {
			if (!"{}".equals(keyword)) {
				logger.info("An error occurred while converting keywords : " + keyword);
			}
		}
		return new HashMap<String, String>();
	}
}
