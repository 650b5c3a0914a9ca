/*
 * Implements ExecutionService on top of persisters, a node creator, a NormalizeProvider and
 * ExecuteService, all supplied through setters. Lookups go straight to ExecutionPersister.
 * Template creation and both execution paths first check that the interface definition exists and
 * is enabled (isUseYn), and throw a RuntimeException naming the id otherwise. Execution turns the
 * input into either a NormalizedElement (serialized text) or a Map (JSON text), passes it to
 * ExecuteService, and returns the ifExecHistrecUuid of the resulting record.
 */
package renlanor.ifproxy.web;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Map;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.entity.Execution;
import renlanor.ifproxy.core.entity.ExecutionDetail;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.entity.Node;
import renlanor.ifproxy.core.entity.NodeCreator;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.persist.ExecutionPersister;
import renlanor.ifproxy.core.persist.InterfaceDefinitionPersister;
import renlanor.ifproxy.restful.entity.definition.RestfulExecution;

public class ExecutionServiceImpl implements ExecutionService {
	/**
	 * Fields start null and are filled only by the setters below, so every setter must run before
	 * the service is used.
	 */
	ExecutionPersister executionPersister;
	InterfaceDefinitionPersister interfaceDefinitionPersister;
	NodeCreator nodeCreator;
	NormalizeProvider normalizeProvider;
	ExecuteService executeService;
	IfProxyPreferences ifProxyPreferences;

	@Override
	public Iterable<Execution> retrieveAll(String interfaceDefinitionId, Date start, Date end, ExecutionLevel level,
			String controller, String method, String requestData, String responseData) {
		// A pure pass-through, so null filters reach the persister unchanged.
		return executionPersister.retrieveAll(interfaceDefinitionId, start, end,level,
				controller, method, requestData, responseData);
	}

	@Override
	public ExecutionDetail retrieve(String executionId) {
		// The existence check means a missing id becomes a RuntimeException carrying the id,
		// rather than whatever retrieve would give back.
		if(executionPersister.exists(executionId)){
			return executionPersister.retrieve(executionId);
		}else {
			throw new RuntimeException(String.format("Not Found ExecutionDetail By [%s]", executionId));
		}
	}

	@Override
	public String createSerializedTemplate(String interfaceDefinitionId) {
		// Every failure is rewrapped by the catch below, including the RuntimeExceptions thrown
		// inside this block, so callers find the descriptive message on the cause.
		try{
			if(interfaceDefinitionPersister.exists(interfaceDefinitionId)){
				InterfaceDefinition interfaceDefinition = interfaceDefinitionPersister.get(interfaceDefinitionId);

				// The same enabled check guards both execution paths, so a template is never
				// produced for a definition that cannot run.
				if(!interfaceDefinition.isUseYn()){
					throw new RuntimeException(String.format("InterfaceDefinition[%s] is not executable",interfaceDefinitionId));
				}

				Type parameterType = interfaceDefinition.resolveParameterType();

				// No parameter type means the call takes no argument, and the template is then an
				// empty string, not an error.
				if(parameterType == null)
					return "";

				// Builds a readable node tree for the parameter type with root name "Argument",
				// then serializes a template of it with the same provider whose deserialize
				// executeBySerializedData uses.
				Node node = nodeCreator.createReadable(parameterType, "Argument");
				NormalizedElement normalizedElement = normalizeProvider.template(node);
				return normalizeProvider.serialize(normalizedElement);
			}else{
				throw new RuntimeException(String.format("Not Found InterfaceDefinition By [%s]", interfaceDefinitionId));
			}
		}catch(Throwable ex){
			throw new RuntimeException(ex);
		}
	}


	@Override
	public String executeBySerializedData(String interfaceDefinitionId, String serializedData, ExecutionLevel level) {
		if(interfaceDefinitionPersister.exists(interfaceDefinitionId)){
			InterfaceDefinition interfaceDefinition = interfaceDefinitionPersister.get(interfaceDefinitionId);
			if(interfaceDefinition.isUseYn()){
				// The text is parsed only after both checks pass, so a malformed payload for a
				// missing or disabled definition reports the definition problem instead.
				NormalizedElement normalizedData = normalizeProvider.deserialize(serializedData);
				ExecutionDetail executionDetail = executeService.executeByNormalizedData(interfaceDefinitionId, normalizedData, level);
				return executionDetail.getIfExecHistrecUuid();
			}else{
				throw new RuntimeException(String.format("InterfaceDefinition[%s] is not executable",interfaceDefinitionId));
			}
		}else{
			throw new RuntimeException(String.format("Not Found InterfaceDefinition By [%s]", interfaceDefinitionId));
		}
	}

	public void setExecutionPersister(ExecutionPersister executionPersister) {
		this.executionPersister = executionPersister;
	}

	public void setInterfaceDefinitionPersister(InterfaceDefinitionPersister interfaceDefinitionPersister) {
		this.interfaceDefinitionPersister = interfaceDefinitionPersister;
	}

	public void setNodeCreator(NodeCreator nodeCreator) {
		this.nodeCreator = nodeCreator;
	}

	public void setNormalizeProvider(NormalizeProvider normalizeProvider) {
		this.normalizeProvider = normalizeProvider;
	}

	public void setExecuteService(ExecuteService executeService) {
		this.executeService = executeService;
	}
	public void setIfProxyPreferences(IfProxyPreferences ifProxyPreferences) {
		this.ifProxyPreferences = ifProxyPreferences;
	}

	/**
	 * json 형태의 텍스트형 데이터를 인자값으로 이용해서 실행하는 부분
	 * @param interfaceDefinitionId 인터페이스 정의 식별자
	 * @param jsonData json 형태 스트링 값
	 * @param level 실행 레벨
	 * @return 실행 내역 식별자
	 */
	@Override
	public String executeByJsonText(String interfaceDefinitionId, String jsonData, ExecutionLevel level) {

		if(interfaceDefinitionPersister.exists(interfaceDefinitionId)){
			InterfaceDefinition interfaceDefinition = interfaceDefinitionPersister.get(interfaceDefinitionId);
			if(interfaceDefinition.isUseYn()){
				// The JSON must be an object at the top level: '{"a":1}' gives a map of a to 1,
				// while an array or invalid text makes readValue fail, and that failure is
				// rethrown as a RuntimeException.
				ObjectMapper om = new ObjectMapper();
				Map mapData = null;

				try {
					mapData = om.readValue(jsonData, Map.class);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}

				// RestfulExecution.class tells ExecuteService the type of record to produce, and
				// the record's history id becomes the return value.
				RestfulExecution execution = executeService.executeByMap(interfaceDefinitionId, mapData, level, RestfulExecution.class);
				return execution.getIfExecHistrecUuid();
			}else{
				throw new RuntimeException(String.format("InterfaceDefinition[%s] is not executable",interfaceDefinitionId));
			}
		}else{
			throw new RuntimeException(String.format("Not Found InterfaceDefinition By [%s]", interfaceDefinitionId));
		}
	}
}
