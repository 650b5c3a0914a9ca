/*
 * Runs one SAP remote function for an interface execution. execute checks that the definition is
 * enabled and gets a destination for its id and the execution level. It passes the input through
 * NormalizerUtil.removeEmptyData when the preferences ask for it, then hands the input and the
 * normalize provider to a DefaultFunctionHandler. executeFunction looks up the function in the
 * destination's repository and runs it inside a JCo context, calling the handler before and after
 * the call. execute then returns the handler's export parameter.
 */
package renlanor.ifproxy.sapjco3.entity;

import com.sap.conn.jco.JCoContext;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRepository;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.SAPJCOIfProxyOptions;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.NormalizerUtil;
import renlanor.ifproxy.sapjco3.entity.normailize.json.FunctionJsonNormalizeProvider;

public class FunctionExecutor implements TechnicalExecutor {

	private FunctionJsonNormalizeProvider normalizeProvider;

	/**
	 * All three fields are set only through the setters below; execute dereferences definition and
	 * destinationProvider directly, so both setters must run before it.
	 */
	private FunctionDefinition definition;

	private DestinationProvider destinationProvider;

	/**
	 * Function を実際に実行する。
	 * 事前、事後処理については handler で処理する。
	 * @param jcoDestination
	 * @param jcoFunctionName
	 * @param handler
	 */
	public void executeFunction(JCoDestination jcoDestination, String jcoFunctionName, FunctionHandler handler) {

		JCoRepository jcoRepository;
		try {

			jcoRepository = jcoDestination.getRepository();
			JCoFunction function = jcoRepository.getFunction(jcoFunctionName);

			try {
				// The context is opened after the function lookup and before before(), so
				// before(), the call and after() all run while it is open on this destination.
				JCoContext.begin(jcoDestination);
			} catch (JCoException e) {
				throw new RuntimeException(e);
			}

			if(handler != null) {
				handler.before(function);
			}

			function.execute(jcoDestination);

			if (handler != null) {
				handler.after(function);
			}
		} catch (JCoException e) {
			throw new RuntimeException(e);
		} finally {
			// end runs even when the lookup, the handler or the call failed; if end itself throws,
			// its wrapped exception replaces any exception already on its way out.
			try {
				JCoContext.end(jcoDestination);
			} catch (JCoException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public NormalizedElement execute(String executionId, NormalizedElement data, NormalizedElement normalizedData, ExecutionLevel level, IfProxyPreferences ifProxyPreferences) {
		if(!definition.isEnabled()) {
			throw new RuntimeException("not enabled definition");
		}

		JCoDestination jcoDestination = destinationProvider.getDestination(definition.getSapjcoId(), level);

		DefaultFunctionHandler functionHandler = new DefaultFunctionHandler();

		SAPJCOIfProxyOptions options = ifProxyPreferences.getSapJcoIfproxyOptions();
		// Empty data is removed in three cases: the send format is onlyMappingData in any letter
		// case, empty fields are turned off in the preferences, or the SAP JCo options exist and
		// turn them off. removeEmptyData is called on data itself, which is then set as the import
		// parameter.
		if(ifProxyPreferences.getSapjcoSendDataFormat().equalsIgnoreCase("onlyMappingData") || !ifProxyPreferences.isSendEmptyField() || (options != null && !options.isSendEmptyField())) {
			NormalizerUtil normalizerUtil = new NormalizerUtil();
			normalizerUtil.removeEmptyData(data);
		}
		functionHandler.setImportParameter(data);
		functionHandler.setNormalizeProvider(normalizeProvider);

		executeFunction(jcoDestination, definition.getSapjcoRfcFuncnm(), functionHandler);

		return functionHandler.getExportParameter();
	}

	public void setNormalizeProvider(FunctionJsonNormalizeProvider normalizeProvider) {
		this.normalizeProvider = normalizeProvider;
	}

	public void setDefinition(FunctionDefinition definition) {
		this.definition = definition;
	}

	public void setDestinationProvider(DestinationProvider destinationProvider) {
		this.destinationProvider = destinationProvider;
	}

}
