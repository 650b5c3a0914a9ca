/*
 * Stores and removes interface, technical and migrate definitions, each keyed by the same
 * interface id, through injected persisters and a technical provider. Save methods choose create
 * or update by checking existence first. Migrate definitions are derived data. Both
 * retrieveMigrateDefinition and renewalMigrateDefinition need an existing, enabled interface
 * definition and an existing, enabled technical definition. They then build the four node values
 * from a technical configurer and the node creator. Collaborators arrive through the setters at
 * the end and must be set before any method that uses them runs.
 */
package renlanor.ifproxy.web;

import java.util.Collection;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.entity.MigrateDefinition;
import renlanor.ifproxy.core.entity.NodeCreator;
import renlanor.ifproxy.core.entity.TechnicalConfigurer;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.normalize.script.EvaluatorProvider;
import renlanor.ifproxy.core.linkage.TechnicalProvider;
import renlanor.ifproxy.core.persist.ExecutionPersister;
import renlanor.ifproxy.core.persist.InterfaceDefinitionPersister;
import renlanor.ifproxy.core.persist.MigrateDefinitionPersister;

public class ConfigurationServiceImpl implements ConfigurationService {
    /**
     * Fields are package-visible and filled only by the setters below. No method checks them for
     * null, so calling a method before its collaborator is set fails with a NullPointerException.
     */
    TechnicalProvider technicalProvider;
    InterfaceDefinitionPersister interfaceDefinitionPersister;
    MigrateDefinitionPersister migrateDefinitionPersister;
    ExecutionPersister executionPersister;
    EvaluatorProvider evaluatorProvider;
    NodeCreator nodeCreator;
    IfProxyPreferences ifProxyPreferences;

    @Override
    public void saveInterfaceDefinition(InterfaceDefinition interfaceDefinition) {
        // Upsert by interface id. For an id not yet stored, create is called, and a later save
        // with the same id goes to update, so callers never choose between the two.
        if (interfaceDefinitionPersister.exists(interfaceDefinition.getIfId())) {
            interfaceDefinitionPersister.update(interfaceDefinition);
        } else {
            interfaceDefinitionPersister.create(interfaceDefinition);
        }
    }

    @Override
    public void saveTechnicalDefinition(TechnicalDefinition technicalDefinition) {
        // Same upsert as for interface definitions, but stored through the technical provider
        // instead of a persister.
        if (technicalProvider.exists(technicalDefinition.getIfId())) {
            technicalProvider.update(technicalDefinition);
        } else {
            technicalProvider.create(technicalDefinition);
        }
    }

    @Override
    public void saveMigrateDefinition(MigrateDefinition migrateDefinition) {
        if (migrateDefinitionPersister.exists(migrateDefinition.getIfId())) {
            migrateDefinitionPersister.update(migrateDefinition);
        } else {
            migrateDefinitionPersister.create(migrateDefinition);
        }

        // Once the migrate definition is stored, the interface definition with the same id is
        // loaded and its use flag is switched on. It is written back only when the flag was off,
        // so repeated saves cause at most one extra update.
        InterfaceDefinition interfaceDefinition = interfaceDefinitionPersister.get(migrateDefinition.getIfId());
        if (!interfaceDefinition.isUseYn()) {
            interfaceDefinition.setUseYn(true);
            interfaceDefinitionPersister.update(interfaceDefinition);
        }
    }

    @Override
    public Iterable<InterfaceDefinition> retrieveAllInterface(String keyword) {
        return interfaceDefinitionPersister.retrieveAll(keyword);
    }

    @Override
    public Iterable<InterfaceDefinition> retrieveAllInterfaceDefinition(String keyword, Class<? extends TechnicalDefinition> technicalDefinitionType) {
        return interfaceDefinitionPersister.retrieveAll(keyword, technicalDefinitionType);
    }

    @Override
    public InterfaceDefinition retrieveInterfaceDefinition(String interfaceDefinitionId) {
        // Unlike retrieveTechnicalDefinition, a missing id here throws instead of returning null.
        if (interfaceDefinitionPersister.exists(interfaceDefinitionId)) {
            return interfaceDefinitionPersister.get(interfaceDefinitionId);
        } else {
            throw new RuntimeException(String.format("Not Found InterfaceDefinition By [%s]", interfaceDefinitionId));
        }
    }

    @Override
    public MigrateDefinition retrieveMigrateDefinition(String interfaceDefinitionId) {
        // Checks run in a fixed order: the interface definition exists, it is enabled, the
        // technical definition exists, it is enabled. The first failure stops the call, and the
        // catch at the end wraps every failure, including these RuntimeExceptions, in a further
        // RuntimeException.
        try {
            if (!interfaceDefinitionPersister.exists(interfaceDefinitionId)) {
                String errorLog = String.format("Not Found InterfaceDefinition By [%s]", interfaceDefinitionId);
                throw new RuntimeException(errorLog);
            }
            InterfaceDefinition interfaceDefinition = interfaceDefinitionPersister.get(interfaceDefinitionId);

            if (!interfaceDefinition.isEnabled()) {
                throw new RuntimeException("Not Enabled InterfaceDefinition");
            }

            TechnicalDefinition technicalDefinition = getTechnicalDefinition(interfaceDefinition);
            if (!technicalDefinition.isEnabled()) {
                throw new RuntimeException("Not Enabled TechnicalDefinition");
            }

            TechnicalConfigurer technicalConfigurer = technicalProvider.createTechnicalConfigurer(technicalDefinition);

            // A stored migrate definition is returned as it is. Otherwise a fresh one is built in
            // memory and returned without being saved, so this read never creates a record.
            if (migrateDefinitionPersister.exists(interfaceDefinition.getIfId())) {
                return migrateDefinitionPersister.retrieve(interfaceDefinition.getIfId());
            } else {
                return generateNewMigrateDefinition(interfaceDefinitionId, interfaceDefinition, technicalConfigurer);
            }
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The send side takes the configurer's parameter node and a readable node of the parameter
     * type labelled "Argument". The receive side takes the configurer's return node and a writable
     * node of the return type labelled "Return". The update branch of renewalMigrateDefinition
     * builds the same four values and must stay in step with this method.
     */
    private MigrateDefinition generateNewMigrateDefinition(String interfaceDefinitionId, InterfaceDefinition interfaceDefinition, TechnicalConfigurer technicalConfigurer) {
        MigrateDefinition migrateDefinition;
        migrateDefinition = new MigrateDefinition();
        // The requested id equals the interface definition's id, because the interface definition
        // was loaded by that id.
        migrateDefinition.setIfId(interfaceDefinitionId);
        migrateDefinition.setSndMapgSubjDat(technicalConfigurer.getParameterNode());
        migrateDefinition.setRcptShpDat(technicalConfigurer.getReturnNode());
        migrateDefinition.setSndShpDat(nodeCreator.createReadable(interfaceDefinition.resolveParameterType(), "Argument"));
        migrateDefinition.setRcptMapgSubjDat(nodeCreator.createWritable(interfaceDefinition.resolveReturnType(), "Return"));
        return migrateDefinition;
    }

    /**
     * Looks up the technical definition stored under the interface definition's id and throws when
     * none exists. Both migrate-definition paths call it only after the interface definition has
     * passed its checks.
     */
    protected TechnicalDefinition getTechnicalDefinition(InterfaceDefinition interfaceDefinition) {
        if (technicalProvider.exists(interfaceDefinition.getIfId())) {
            return technicalProvider.retrieve(interfaceDefinition.getIfId());
        } else {
            throw new RuntimeException(String.format("Not Found TechnicalDefinition By [%s]", interfaceDefinition.getIfId()));
        }
    }


    @Override
    public TechnicalDefinition retrieveTechnicalDefinition(String interfaceDefinitionId) {
        if (technicalProvider.exists(interfaceDefinitionId)) {
            return technicalProvider.retrieve(interfaceDefinitionId);
        }
        // Returns null instead of throwing when no technical definition is stored under the id, so
        // callers must check for null.
        return null;
    }

    @Override
    public void deleteInterfaceDefinition(String interfaceDefinitionId) {
        // Removal works from dependents inward. Technical and migrate definitions are deleted only
        // if present, executions are deleted without an existence check, and the interface
        // definition goes last. A missing interface definition throws before anything is deleted,
        // even when dependent records exist under the id.
        if (interfaceDefinitionPersister.exists(interfaceDefinitionId)) {
            if (technicalProvider.exists(interfaceDefinitionId)) {
                technicalProvider.delete(interfaceDefinitionId);
            }
            if (migrateDefinitionPersister.exists(interfaceDefinitionId)) {
                migrateDefinitionPersister.delete(interfaceDefinitionId);
            }
            executionPersister.delete(interfaceDefinitionId);
            interfaceDefinitionPersister.delete(interfaceDefinitionId);
        } else {
            String errorLog = String.format("Not Found InterfaceDefinition By [%s]", interfaceDefinitionId);
            throw new RuntimeException(errorLog);
        }
    }

    @Override
    public void renewalMigrateDefinition(String interfaceDefinitionId) {
        // Runs the same existence and enabled checks as retrieveMigrateDefinition, then persists
        // the result. A missing migrate definition is created from generateNewMigrateDefinition,
        // while an existing one has its four nodes rebuilt and is updated.
        try {
            if (!interfaceDefinitionPersister.exists(interfaceDefinitionId)) {
                throw new RuntimeException(String.format("Not Found InterfaceDefinition By [%s]", interfaceDefinitionId));
            }
            InterfaceDefinition interfaceDefinition = interfaceDefinitionPersister.get(interfaceDefinitionId);

            if (!interfaceDefinition.isEnabled()) {
                throw new RuntimeException("Not Enabled InterfaceDefinition");
            }

            TechnicalDefinition technicalDefinition = getTechnicalDefinition(interfaceDefinition);
            if (!technicalDefinition.isEnabled()) {
                throw new RuntimeException("Not Enabled TechnicalDefinition");
            }
            TechnicalConfigurer technicalConfigurer = technicalProvider.createTechnicalConfigurer(technicalDefinition);

            if (!migrateDefinitionPersister.exists(interfaceDefinition.getIfId())) {
                MigrateDefinition migrateDefinition = generateNewMigrateDefinition(interfaceDefinitionId, interfaceDefinition, technicalConfigurer);
                migrateDefinitionPersister.create(migrateDefinition);

            } else {
                // Only the four node fields are replaced. Other stored fields, such as the setup
                // data below, are kept and renewed against the new nodes.
                MigrateDefinition migrateDefinition = migrateDefinitionPersister.retrieve(interfaceDefinitionId);
                migrateDefinition.setSndMapgSubjDat(technicalConfigurer.getParameterNode());
                migrateDefinition.setRcptShpDat(technicalConfigurer.getReturnNode());
                migrateDefinition.setSndShpDat(nodeCreator.createReadable(interfaceDefinition.resolveParameterType(), "Argument"));
                migrateDefinition.setRcptMapgSubjDat(nodeCreator.createWritable(interfaceDefinition.resolveReturnType(), "Return"));
                // Send setup data, when present, is renewed after the nodes are replaced, so it
                // receives the new send shape and mapping-subject nodes instead of the stored
                // ones. Null setup data is left as it is.
                if (migrateDefinition.getSndRsSetupDat() != null) {
                    migrateDefinition.getSndRsSetupDat().renewal(migrateDefinition.getSndShpDat(), migrateDefinition.getSndMapgSubjDat());
                }
                // The receive side is renewed the same way, reading the fresh receive shape and
                // mapping-subject nodes set just above.
                if (migrateDefinition.getRcptRsSetupDat() != null) {
                    migrateDefinition.getRcptRsSetupDat().renewal(migrateDefinition.getRcptShpDat(), migrateDefinition.getRcptMapgSubjDat());
                }

                migrateDefinitionPersister.update(migrateDefinition);
            }
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void deleteMigrateDefinition(String interfaceDefinitionId) {
        // Unlike deleteInterfaceDefinition, this removes only the migrate definition and throws
        // when none is stored under the id.
        if (migrateDefinitionPersister.exists(interfaceDefinitionId)) {
            migrateDefinitionPersister.delete(interfaceDefinitionId);
        } else {
            throw new RuntimeException(String.format("Not Found MigrateDefinition By [%s]", interfaceDefinitionId));
        }
    }

    @Override
    public Collection<String> getTechnicalTypes() {
        return technicalProvider.getTechnicalTypes();
    }

    @Override
    public ExecutionLevel getDefaultExecutionLevel() {
        // The default comes from the preferences object, not from any stored definition.
        return ifProxyPreferences.getDefaultExecutionLevel();
    }

    /**
     * Each setter only stores its collaborator, with no null check.
     */
    public void setTechnicalProvider(TechnicalProvider technicalProvider) {
        this.technicalProvider = technicalProvider;
    }

    public void setInterfaceDefinitionPersister(InterfaceDefinitionPersister interfaceDefinitionPersister) {
        this.interfaceDefinitionPersister = interfaceDefinitionPersister;
    }

    public void setMigrateDefinitionPersister(MigrateDefinitionPersister migrateDefinitionPersister) {
        this.migrateDefinitionPersister = migrateDefinitionPersister;
    }

    public void setExecutionPersister(ExecutionPersister executionPersister) {
        this.executionPersister = executionPersister;
    }

    public void setEvaluatorProvider(EvaluatorProvider evaluatorProvider) {
        this.evaluatorProvider = evaluatorProvider;
    }

    public void setNodeCreator(NodeCreator nodeCreator) {
        this.nodeCreator = nodeCreator;
    }

    public void setIfProxyPreferences(IfProxyPreferences ifProxyPreferences) {
        this.ifProxyPreferences = ifProxyPreferences;
    }
}
