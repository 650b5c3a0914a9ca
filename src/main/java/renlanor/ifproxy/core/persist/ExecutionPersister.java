/*
 * Declares storage operations for interface execution records: lookup by id, filtered listing,
 * create and update for both ExecutionDetail and RestfulExecution, deletion by id, and deletion of
 * a definition's older records.
 */
package renlanor.ifproxy.core.persist;

import java.util.Date;

import renlanor.ifproxy.core.entity.Execution;
import renlanor.ifproxy.core.entity.ExecutionDetail;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.restful.entity.definition.RestfulExecution;

public interface ExecutionPersister {

	boolean exists(String id);
	ExecutionDetail retrieve(String id);
	/**
	 * Takes a date window plus optional filters on level, caller and payload text.
	 */
	Iterable<Execution> retrieveAll(String interfaceDefinitionId, Date start, Date end, ExecutionLevel level, String controller, String method, String requestData, String responseData);

	void create(ExecutionDetail execution);
	void create(RestfulExecution execution);

	void update(ExecutionDetail execution);
	void update(RestfulExecution execution);

	void delete(String id);

	//api history delete
	void deleteAllOlderThan(String interfaceDefinitionId, Date date);

}
