package renlanor.ifproxy.web;

import java.util.Collection;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.entity.MigrateDefinition;
import renlanor.ifproxy.core.entity.TechnicalDefinition;

/**
 * 각 종 설정 정보들에 대한 Service 정의.
 * 크게 InterfaceDefinition/TechnicalDefinition과 MigrateDefinition으로 나눔.
 * - MigrateDefinition: 마이그레이션 설정 정보
 */
public interface ConfigurationService {

	/**
	 * 기술 정의 타입들(Technical Definition 타입)을 모두 가져온다.
	 *
	 * @return Collection&lt;String&gt; 목록
	 */
	Collection<String> getTechnicalTypes();

	/**
	 * InterfaceDefinition 정보를 저장한다.
	 *
	 * @param interfaceDefinition
	 */
	void saveInterfaceDefinition(InterfaceDefinition interfaceDefinition);

	/**
	 * InterfaceDefinition 정보를 삭제한다.
	 *
	 * @param ifId
	 */
	void deleteInterfaceDefinition(String ifId);

	/**
	 * TechnicalDefinition 정보를 저장한다.
	 *
	 * @param technicalDefinition
	 */
	void saveTechnicalDefinition(TechnicalDefinition technicalDefinition);

	/**
	 * MigrateDefinition 정보를 저장한다.
	 *
	 * @param migrateDefinition
	 */
	void saveMigrateDefinition(MigrateDefinition migrateDefinition);

	/**
	 * 검색어에 해당하는 InterfaceDefinition 목록을 반환한다.
	 *
	 * @param keyword 검색어
	 * @return Iterable&lt;InterfaceDefinition&gt; InterfaceDefinition 목록
	 */
	Iterable<InterfaceDefinition> retrieveAllInterface(String keyword);

	/**
	 * 기술 정의 타입(Technical Definition 타입)과 검색어로
	 * InterfaceDefinition 목록을 반환한다.
	 *
	 * @param keyword 검색어
	 * @param definition TechnicalDefinition 타입
	 * @return Iterable&lt;InterfaceDefinition&gt; InterfaceDefinition 목록
	 */
	Iterable<InterfaceDefinition> retrieveAllInterfaceDefinition(String keyword, Class<? extends TechnicalDefinition> definition);

	/**
	 * InterfaceDefinition Id에 해당하는 InterfaceDefinition 정보를 반환한다.
	 *
	 * @param ifId InterfaceDefinition Id
	 * @return InterfaceDefinition 정보
	 */
	InterfaceDefinition retrieveInterfaceDefinition(String ifId);

	/**
	 * InterfaceDefinition Id에 해당하는 TechnicalDefinition 정보를 반환한다.
	 *
	 * @param ifId InterfaceDefinition Id 값
	 * @return TechnicalDefinition Interface 기술 정보
	 */
	TechnicalDefinition retrieveTechnicalDefinition(String ifId);

	/**
	 * InterfaceDefinition Id에 해당하는 MigrateDefinition 정보를 반환한다.
	 *
	 * @param ifId InterfaceDefinition Id 값
	 * @return MigrateDefinition 정보
	 */
	MigrateDefinition retrieveMigrateDefinition(String ifId);

	/**
	 * MigrateDefinition 정보를 삭제한다.
	 *
	 * @param ifId InterfaceDefinition Id 값
	 */
	void deleteMigrateDefinition(String ifId);

	/**
	 * MigrateDefinition 정보를 갱신한다.
	 *
	 * @param ifId InterfaceDefinition Id 값
	 */
	void renewalMigrateDefinition(String ifId);

	/**
	 * 기본 실행 레벨 정보를 가져온다.
	 *
	 * @return 실행 레벨 정보
	 */
	ExecutionLevel getDefaultExecutionLevel();

}
