/*
 * Resolves a JCoDestination through DestinationProvider by name and execution level, then hands
 * it, with the function name and handler, to FunctionExecutor. The three-argument call uses
 * defaultExecutionLevel, and the four-argument call uses the caller's level. Both collaborators
 * and the default level come from setters.
 */
package renlanor.ifproxy.sapjco3.service.logic;

import com.sap.conn.jco.JCoDestination;

import org.springframework.stereotype.Service;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.entity.DestinationProvider;
import renlanor.ifproxy.sapjco3.entity.FunctionExecutor;
import renlanor.ifproxy.sapjco3.entity.FunctionHandler;
import renlanor.ifproxy.sapjco3.service.JcoFunctionCallService;

@Service
public class JcoFunctionCallServiceLogic implements JcoFunctionCallService {

    private FunctionExecutor functionExecutor;
    private DestinationProvider destinationProvider;
    /**
     * Read only by the three-argument call. It stays null until setDefaultExecutionLevel runs, and
     * null is then passed on to getDestination.
     */
    private ExecutionLevel defaultExecutionLevel;

    @Override
    public void call(String destinationName, String functionName, FunctionHandler handler) {

        JCoDestination destination = destinationProvider.getDestination(destinationName, defaultExecutionLevel);

        functionExecutor.executeFunction(destination, functionName, handler);
    }

    @Override
    public void call(String destinationName, String functionName, FunctionHandler handler,
        ExecutionLevel executionLevel) {

        // Same path as the default call, except that the caller's level replaces
        // defaultExecutionLevel.
        JCoDestination destination = destinationProvider.getDestination(destinationName, executionLevel);

        functionExecutor.executeFunction(destination, functionName, handler);
    }

    public void setFunctionExecutor(FunctionExecutor functionExecutor) {
        this.functionExecutor = functionExecutor;
    }

    public void setDestinationProvider(DestinationProvider destinationProvider) {
        this.destinationProvider = destinationProvider;
    }

    public void setDefaultExecutionLevel(ExecutionLevel defaultExecutionLevel) {
        this.defaultExecutionLevel = defaultExecutionLevel;
    }

}
