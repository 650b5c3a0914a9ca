/*
 * Deletes stored execution records that have outlived each interface definition's retention period
 * whenever the timer fires. For every definition it computes a cutoff from the current time minus
 * that definition's day count and passes the cutoff and the interface id to the execution
 * persister.
 */
package renlanor.ifproxy.core.task;

import java.util.Collection;
import java.util.Date;
import java.util.TimerTask;

import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.persist.ExecutionPersister;
import renlanor.ifproxy.core.persist.InterfaceDefinitionPersister;

public class ExecutionCleanTask extends TimerTask {

    private final ExecutionPersister executionPersister;
    private final InterfaceDefinitionPersister interfaceDefinitionPersister;

    public ExecutionCleanTask(ExecutionPersister executionPersister, InterfaceDefinitionPersister interfaceDefinitionPersister) {
        this.executionPersister = executionPersister;
        this.interfaceDefinitionPersister = interfaceDefinitionPersister;
    }

    @Override
    public void run() {
        Collection<InterfaceDefinition> interfaceDefinitions = interfaceDefinitionPersister.getAll();
        final long dayTime = 24L * 60L * 60L * 1000L;
        for (InterfaceDefinition interfaceDefinition : interfaceDefinitions) {
            // A negative day count means the definition is skipped and its records are kept
            // indefinitely.
            if (interfaceDefinition.getHistrecCstdDcnt() < 0) continue;
            Date date = new Date(); //현재일자
            // The multiplication is done in long arithmetic, so a count of 7 gives 7 × 86,400,000
            // = 604,800,000 ms. A count of 0 makes the cutoff the current moment.
            long maxExecutionKeepTime = interfaceDefinition.getHistrecCstdDcnt() * dayTime; //보관주기
            date.setTime(date.getTime() - maxExecutionKeepTime);
            executionPersister.deleteAllOlderThan(interfaceDefinition.getIfId(), date);
        }
    }
}
