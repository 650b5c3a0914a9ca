package renlanor.ifproxy.web;

import java.util.Date;

import renlanor.ifproxy.core.entity.Execution;
import renlanor.ifproxy.core.entity.ExecutionDetail;
import renlanor.ifproxy.core.entity.ExecutionLevel;

public interface ExecutionService {

	/**
	 * 인터페이스 정의의 실행 로그 목록을 조회합니다.
	 *
	 * @param interfaceDefinitionId
	 * @param start 조회 시작 일자
	 * @param end 조회 종료 일자
	 * @param level
	 * @param controller
	 * @param method
	 * @param requestData
	 * @param responseData
	 * @return 실행 로그 목록
	 */
	Iterable<Execution> retrieveAll(String interfaceDefinitionId, Date start, Date end,
									ExecutionLevel level, String controller, String method, String requestData, String responseData);

	/**
	 * 실행 식별자의 실행 내역을 조회합니다.
	 *
	 * @param executionId 실행 식별자
	 * @return 실행 내역
	 */
	ExecutionDetail retrieve(String executionId);

	/**
	 * 인터페이스 정의의 직렬화 템플릿을 생성합니다.
	 *
	 * @param interfaceDefinitionId 인터페이스 정의 식별자
	 * @return 직렬화 템플릿
	 */
	String createSerializedTemplate(String interfaceDefinitionId);

	/**
	 * 직렬화된 데이터를 읽어 인터페이스 정의를 실행합니다.
	 *
	 * @param interfaceDefinitionId 인터페이스 정의 식별자
	 * @param serializedData 직렬화된 데이터
	 * @param level 실행 레벨
	 * @return 실행 내역 식별자
	 */
	String executeBySerializedData(String interfaceDefinitionId, String serializedData, ExecutionLevel level);

	/**
	 * json 데이터를 바로 읽어서 인터페이스 정의를 실행합니다.
	 * @param interfaceDefinitionId 인터페이스 정의 식별자
	 * @param jsonData json 형태 스트링 값
	 * @param level 실행 레벨
	 * @return 실행 내역 식별자
	 */
	String executeByJsonText(String interfaceDefinitionId, String jsonData, ExecutionLevel level);


}
