package renlanor.ifproxy.web;

import java.util.Map;

import renlanor.ifproxy.core.entity.ExecutionDetail;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.restful.entity.RestfulInput;
import renlanor.ifproxy.restful.entity.RestfulOutput;

/**
 * Entry points for running a registered interface by id. Overloads without an ExecutionLevel leave
 * the logging level to the implementation, and resultClass fixes the type of the returned value.
 */
public interface ExecuteService {
	/**
	 * 실행서비스.
	 *
	 * @param <T>        the generic type
	 * @param executionId the id the execution is recorded under
	 * @param id the interface definition id
	 * @param parameter the parameter
	 * @param resultClass the result class
	 * @return the t
	 */
	<T> T execute(String executionId, String id, Object parameter, Class<T> resultClass);
	
	/**
	 * 수행 로깅 레벨 지정 실행 서비스.
	 *
	 * @param <T>        the generic type
	 * @param executionId the id the execution is recorded under
	 * @param id the interface definition id
	 * @param parameter the parameter
	 * @param resultClass the result class
	 * @param execLevel the exec level
	 * @return the t
	 */
	<T> T execute(String executionId, String id, Object parameter, Class<T> resultClass, ExecutionLevel execLevel);

	/**
	 * 실행 서비스.
	 *
	 * @param <T>        the generic type
	 * @param id the id
	 * @param parameter the parameter
	 * @param resultClass the result class
	 * @return the t
	 */
	<T> T execute(String id, Object parameter, Class<T> resultClass);
	
	/**
	 * 수행 로깅 레벨 지정 실행 서비스.
	 *
	 * @param <T>        the generic type
	 * @param id the id
	 * @param parameter the parameter
	 * @param resultClass the result class
	 * @param execLevel the exec level
	 * @return the t
	 */
	<T> T execute(String id, Object parameter, Class<T> resultClass, ExecutionLevel execLevel);
	
	/**
	 * 정규화 데이터 실행 서비스.
	 *
	 * @param id the id
	 * @param receivedNormalizedData the received normalized data
	 * @param execLevel the exec level
	 * @return the execution
	 */
	ExecutionDetail executeByNormalizedData(String id, NormalizedElement receivedNormalizedData, ExecutionLevel execLevel);


    <T> T executeNormalizedReceiveDataByReturnType(String id, Object parameter, Class<T> returnType, ExecutionLevel webExecLevel);

    /**
     * Map 파라미터 형을 지원하는 executeByMap
     *
     * @param id
     * @param parameters
     * @param webExecLevel
     * @param resultClass
     * @param <T>
     * @return
     */
	<T> T executeByMap(String id, Map parameters, ExecutionLevel webExecLevel, Class<T> resultClass);

    /**
     * Unlike the generic overloads, this one takes and returns the restful input and output types
     * instead of a caller-chosen result class.
     */
    RestfulOutput executeRestful(String id, RestfulInput parameter, ExecutionLevel execLevel);
}
