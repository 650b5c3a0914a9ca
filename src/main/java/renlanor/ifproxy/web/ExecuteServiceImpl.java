/*
 * Runs one configured interface call and records it. The call looks up the interface definition
 * and finds its technical executor and migrate definition, all keyed by the definition's ifId. The
 * input is normalized and migrated onto a send template, then executed, and the reply is migrated
 * onto a return template and denormalized. Every path that gets past the definition lookup fills
 * an ExecutionDetail (or RestfulExecution) with start time, level, caller frame, status and,
 * unless disabled, cloned payloads, and persists it in a finally block whether the call succeeded
 * or failed. The restful and map variants skip normalization and migration and hand the raw object
 * to an ObjectTechnicalExecutor. Collaborators arrive through setters and must be set before any
 * execute call.
 */
package renlanor.ifproxy.web;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.entity.ExecutionDetail;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.core.entity.InterfaceDefinition;
import renlanor.ifproxy.core.entity.MigrateDefinition;
import renlanor.ifproxy.core.entity.MigrateRelation;
import renlanor.ifproxy.core.entity.TechnicalDefinition;
import renlanor.ifproxy.core.entity.executor.ObjectTechnicalExecutor;
import renlanor.ifproxy.core.entity.executor.TechnicalExecutor;
import renlanor.ifproxy.core.entity.normalize.Denormalizer;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.NormalizedElementMigrator;
import renlanor.ifproxy.core.entity.normalize.Normalizer;
import renlanor.ifproxy.core.entity.normalize.script.Evaluator;
import renlanor.ifproxy.core.entity.normalize.script.EvaluatorProvider;
import renlanor.ifproxy.core.linkage.TechnicalProvider;
import renlanor.ifproxy.core.persist.ExecutionPersister;
import renlanor.ifproxy.core.persist.InterfaceDefinitionPersister;
import renlanor.ifproxy.core.persist.MigrateDefinitionPersister;
import renlanor.ifproxy.core.util.FileConvertUtil;
import renlanor.ifproxy.restful.entity.RestfulInput;
import renlanor.ifproxy.restful.entity.RestfulOutput;
import renlanor.ifproxy.restful.entity.definition.RestfulExecution;

/**
 * 连携执行实现
 */
public class ExecuteServiceImpl implements ExecuteService {

    /**
     * Collaborators injected by the setters below; every one is dereferenced without a null check
     * except fileConvertUtil, which executeByNormalizedData treats as optional.
     */
    InterfaceDefinitionPersister interfaceDefinitionPersister;
    MigrateDefinitionPersister migrateDefinitionPersister;
    TechnicalProvider technicalProvider;
    ExecutionPersister executionPersister;
    NormalizeProvider normalizeProvider;
    IfProxyPreferences ifProxyPreferences;
    EvaluatorProvider evaluatorProvider;
    FileConvertUtil fileConvertUtil;

    /**
     * One mapper per service instance, used only to serialize restful request and reply bodies
     * into the execution record as JSON strings.
     */
    ObjectMapper om = new ObjectMapper();

    @Override
    public <T> T execute(String executionId, String interfaceDefinitionId, Object input
        , Class<T> returnType) {
        // Delegates with the level configured as default in the preferences, so the caller-chosen
        // execution id is kept.
        return execute(executionId, interfaceDefinitionId, input, returnType
            , ifProxyPreferences.getDefaultExecutionLevel());
    }

    @Override
    public <T> T execute(String executionId, String interfaceDefinitionId, Object input
        , Class<T> returnType, ExecutionLevel level) {
        // A missing definition throws here, before any record exists, so nothing is persisted for
        // an unknown id.
        InterfaceDefinition interfaceDefinition = interfaceDefinitionPersister.get(interfaceDefinitionId);
        if (interfaceDefinition == null) {
            String errLog = String.format("Not Found InterfaceDefinition By [%s]", interfaceDefinitionId);
            throw new RuntimeException(errLog);
        }
        // The unchecked cast does not use returnType; the object comes from denormalizing with the
        // definition's own return type, so a mismatch only fails when the caller assigns the
        // result.
        return (T) execute(executionId, interfaceDefinition, input, level);
    }

    @Override
    public <T> T execute(String interfaceDefinitionId, Object input, Class<T> returnType) {
        // Same default-level rule as the first overload, but the execution id is generated further
        // down.
        ExecutionLevel executionLevel = ifProxyPreferences.getDefaultExecutionLevel();
        return execute(interfaceDefinitionId, input, returnType, executionLevel);
    }

    @Override
    public <T> T execute(String interfaceDefinitionId, Object input, Class<T> returnType
        , ExecutionLevel level) {
        InterfaceDefinition interfaceDefinition = interfaceDefinitionPersister.get(interfaceDefinitionId);
        if (interfaceDefinition == null) {
            String errLog = String.format("Not Found InterfaceDefinition By [%s]", interfaceDefinitionId);
            throw new RuntimeException(errLog);
        }
        // A fresh random UUID becomes the execution id, so each call creates its own record rather
        // than updating an earlier one.
        return (T) execute(UUID.randomUUID().toString(), interfaceDefinition, input, level);
    }

    /**
     * 标准化
     *
     * @param data
     * @param type
     * @return
     */
    protected NormalizedElement normalize(final Object data, final Type type) {
        // A new normalizer is built for each call from the resolved parameter type; nothing is
        // cached between calls.
        Normalizer normalizer = normalizeProvider.createNormalizer(type);
        return normalizer.normalize(data);
    }

    /**
     * 反标准化
     *
     * @param data
     * @param type
     * @return
     */
    protected Object denormalize(final NormalizedElement data, final Type type) {
        Denormalizer denormalizer = normalizeProvider.createDenormalizer(type);
        return denormalizer.denormalize(data);
    }

    /**
     * 获取技术实施执行器
     *
     * @param interfaceDefinition
     * @return
     */
    public TechnicalExecutor getTechnicalExecutor(InterfaceDefinition interfaceDefinition) {
        // Checks with exists before retrieve, so an unregistered ifId becomes a RuntimeException
        // naming the id instead of whatever retrieve would return.
        if (technicalProvider.exists(interfaceDefinition.getIfId())) {
            TechnicalDefinition technicalDefinition = technicalProvider.retrieve(interfaceDefinition.getIfId());
            return technicalProvider.createTechnicalExecutor(technicalDefinition);
        } else {
            throw new RuntimeException(String.format("Not Found TechnicalDefinition By [%s]", interfaceDefinition.getIfId()));
        }
    }

    /**
     * 获取适配定义
     *
     * @param interfaceDefinition
     * @return
     */
    protected MigrateDefinition getMigrateDefinition(InterfaceDefinition interfaceDefinition) {
        // Looked up by the same ifId as the technical definition; both must be registered or the
        // pipeline stops at step 1 or 2.
        boolean adapterIsExists = migrateDefinitionPersister.exists(interfaceDefinition.getIfId());
        if (adapterIsExists) {
            return migrateDefinitionPersister.retrieve(interfaceDefinition.getIfId());
        } else {
            throw new RuntimeException(String.format("Not Found MigrateDefinition By [%s]", interfaceDefinition.getIfId()));
        }
    }


    /**
     * The core pipeline shared by the typed execute overloads. On failure it rethrows after
     * recording, so callers get a RuntimeException wrapping the cause while the failed record is
     * still saved by the finally block.
     */
    protected Object execute(String executionId, InterfaceDefinition interfaceDefinition, Object data
        , ExecutionLevel level) {

        // The record starts as successful; only the catch block flips the status to false.
        ExecutionDetail execution = new ExecutionDetail();
        execution.setIfExecHistrecUuid(executionId);
        execution.setIfId(interfaceDefinition.getIfId());
        execution.setExecLvlCd(level);
        execution.setExecStDttm(new Date());
        execution.setExecSts(true);
        // Stores the class and method of the nearest calling controller or service frame; both
        // stay unset when no frame matches.
        StackTraceElement ste = getCallerController();
        if (ste != null) {
            execution.setCallClass(ste.getClassName());
            execution.setCallMeth(ste.getMethodName());
        }

        // Ids listed in the preferences keep their records but without payload copies; status,
        // error text, timestamps and caller are always recorded.
        boolean useDataLog = !ifProxyPreferences.getNoParamResultLogDefinitionIds().contains(execution.getIfId());

        try {
            //1.获取技术实施
            TechnicalExecutor technicalExecutor = getTechnicalExecutor(interfaceDefinition);

            //2.获取适配关系定义
            MigrateDefinition migrateDefinition = getMigrateDefinition(interfaceDefinition);

            //3.获取替换器
            NormalizedElementMigrator migrator = normalizeProvider.createMigrator();

            NormalizedElement normalizedData = null;
            //4.参数标准化
            Type parameterType = interfaceDefinition.resolveParameterType();

            //5.标准化
            normalizedData = normalize(data, parameterType);

            if (useDataLog) {
                // A clone is stored, so the logged input keeps this step's state even if the
                // migrator or executor later changes the same element.
                execution.setExecInpDat((NormalizedElement) normalizedData.clone());
            }

            //6.1 获取发送标准数据
            NormalizedElement normalizedSendData = normalizeProvider.generate(migrateDefinition.getSndMapgSubjDat());

            //6.2 获取发送标准数据 转换关系
            MigrateRelation sendRelation = migrateDefinition.getSndRsSetupDat();

            //6.3 获取发送标准数据 脚本处理器
            Evaluator sendEvaluator = evaluatorProvider.create();

            //6.4 发送数据转换
            migrator.migrate(normalizedData, normalizedSendData, sendRelation, sendEvaluator);
            // Logged after migration, so the record shows the filled send template and not the
            // empty one produced by generate.
            if (useDataLog) {
                execution.setSndDat((NormalizedElement) normalizedSendData.clone());
            }

            //7.执行
            NormalizedElement normalizedReceiveData = technicalExecutor.execute(execution.getIfExecHistrecUuid(), normalizedSendData, normalizedData, level, ifProxyPreferences);
            if (useDataLog) {
                execution.setRcptDat((NormalizedElement) normalizedReceiveData.clone());
            }
            // When the definition has no receive mapping template, the reply is still logged but
            // the method returns null.
            Object denormalizedResult = null;
            if (migrateDefinition.getRcptMapgSubjDat() != null) {
                //8.构造返回值
                //8.1 获取返回标准数据
                NormalizedElement normalizedReturnData = normalizeProvider.generate(migrateDefinition.getRcptMapgSubjDat());
                //8.2 获取返回标准数据转换关系
                MigrateRelation receiveRelation = migrateDefinition.getRcptRsSetupDat();
                //8.3 获取返回转标准数据脚本处理器
                Evaluator receiveEvaluator = evaluatorProvider.create();
                //8.4 返回数据转换
                migrator.migrate(normalizedReceiveData, normalizedReturnData, receiveRelation, receiveEvaluator);

                if (useDataLog) {
                    execution.setExecOutpDat((NormalizedElement) normalizedReturnData.clone());
                }
                //8.5 返回值处理
                denormalizedResult = denormalize(normalizedReturnData, interfaceDefinition.resolveReturnType());
            }
            return denormalizedResult;
        } catch (Exception e) {
            // The full stack trace text goes into the record; the cause is wrapped again even when
            // it is already a RuntimeException.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            execution.setExecErrInfo(sw.toString());
            execution.setExecSts(false);
            throw new RuntimeException(e);
        } finally {
            execution.setExecCmpldDttm(new Date());
            // Updates only when the internal proxy is on and a record with this id already exists;
            // otherwise it creates one. For example, with the internal proxy off, reusing a
            // caller-given id still calls create.
            if (ifProxyPreferences.isUseInternalProxy() && executionPersister.exists(execution.getIfExecHistrecUuid()))
                executionPersister.update(execution);
            else executionPersister.create(execution);
        }


    }

    /**
     * Takes data that is already normalized and returns the execution record instead of a result.
     * Pipeline failures, including an unknown definition id, are caught and recorded, and never
     * thrown.
     */
    @Override
    public ExecutionDetail executeByNormalizedData(String interfaceDefinitionId, NormalizedElement data
        , ExecutionLevel level) {

        ExecutionDetail execution = new ExecutionDetail();
        execution.setIfExecHistrecUuid(UUID.randomUUID().toString());
        execution.setIfId(interfaceDefinitionId);
        execution.setExecLvlCd(level);
        execution.setExecStDttm(new Date());
        execution.setExecSts(true);
        StackTraceElement ste = getCallerController();
        if (ste != null) {
            execution.setCallClass(ste.getClassName());
            execution.setCallMeth(ste.getMethodName());
        }

        boolean useDataLog = !ifProxyPreferences.getNoParamResultLogDefinitionIds().contains(execution.getIfId());

        try {
            // The lookup sits inside try, unlike the typed overloads, so a missing definition
            // yields a failed, persisted record.
            InterfaceDefinition interfaceDefinition = interfaceDefinitionPersister.get(interfaceDefinitionId);
            if (interfaceDefinition == null) {
                String errLog = String.format("Not Found InterfaceDefinition By [%s]", interfaceDefinitionId);
                throw new RuntimeException(errLog);
            }
            //1.获取技术实施
            TechnicalExecutor technicalExecutor = getTechnicalExecutor(interfaceDefinition);

            //2.获取适配关系定义
            MigrateDefinition migrateDefinition = getMigrateDefinition(interfaceDefinition);

            //3.获取替换器
            NormalizedElementMigrator migrator = normalizeProvider.createMigrator();

            // No normalization step: the caller's element itself is passed to the migrator and to
            // the executor.
            NormalizedElement normalizedData = data;

            if (useDataLog) {
                NormalizedElement clonedElement = (NormalizedElement) normalizedData.clone();
                // Only the logged clone is rewritten when it holds file-typed values;
                // normalizedData, which is sent on, keeps its original values.
                if (fileConvertUtil != null && fileConvertUtil.hasFileType(clonedElement)) {
                    clonedElement = fileConvertUtil.clonedWithValueChangeByNormalizeProvider(clonedElement, normalizeProvider);
                }
                execution.setExecInpDat(clonedElement);
            }

            //6.1 获取发送标准数据
            NormalizedElement normalizedSendData = normalizeProvider.generate(migrateDefinition.getSndMapgSubjDat());
            migrator.migrate(normalizedData, normalizedSendData, migrateDefinition.getSndRsSetupDat(), evaluatorProvider.create());
            if (useDataLog) {
                execution.setSndDat((NormalizedElement) normalizedSendData.clone());
            }

            //7.执行
            NormalizedElement normalizedReceiveData =
                technicalExecutor.execute(execution.getIfExecHistrecUuid(),
                    normalizedSendData, normalizedData, level, ifProxyPreferences);
            if (useDataLog) {
                execution.setRcptDat((NormalizedElement) normalizedReceiveData.clone());
            }
            if (migrateDefinition.getRcptMapgSubjDat() != null) {
                //8.构造返回值
                //8.1 获取返回标准数据
                NormalizedElement normalizedReturnData = normalizeProvider.generate(migrateDefinition.getRcptMapgSubjDat());
                migrator.migrate(normalizedReceiveData, normalizedReturnData, migrateDefinition.getRcptRsSetupDat(), evaluatorProvider.create());

                if (useDataLog) {
                    execution.setExecOutpDat((NormalizedElement) normalizedReturnData.clone());
                }
                //8.5 返回值处理
                denormalize(normalizedReturnData, interfaceDefinition.resolveReturnType());
            }
            return execution;
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            execution.setExecErrInfo(sw.toString());
            execution.setExecSts(false);
            // The finally block runs before this value reaches the caller, so the returned record
            // already has its completion time and has been persisted.
            return execution;
        } finally {
            execution.setExecCmpldDttm(new Date());
            if (ifProxyPreferences.isUseInternalProxy() && executionPersister.exists(execution.getIfExecHistrecUuid()))
                executionPersister.update(execution);
            else executionPersister.create(execution);
        }
    }

    /**
     * Scans frames from the outermost (last index) down to index 1, skipping frame 0. Each match
     * overwrites the previous one, so the kept frame is the match nearest the current call. Class
     * names containing a dollar sign, such as inner or generated classes, are ignored. A
     * controller frame wins over any service frame. For example, with OrderController.save deeper
     * in the stack and OrderService.place nearer the top, the controller frame is returned.
     */
    private StackTraceElement getCallerController() {
        StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
        int i = stElements.length - 1;
        StackTraceElement controller = null;
        StackTraceElement service = null;
        for (; i > 0; i--) {
            StackTraceElement ste = stElements[i];
            String steClassName = ste.getClassName();
            if (steClassName.contains("Controller") && !steClassName.contains("$"))
            {
                controller = ste;
            } else if (steClassName.contains("Service") && !steClassName.contains("$")) {
                service = ste;
            }
        }
        return controller != null ? controller : service;
    }

    /**
     * Like the typed execute, but without the receive mapping. The executor's raw reply is
     * denormalized straight to the caller's returnType. A missing definition throws before a
     * record is created.
     */
    @Override
    public <T> T executeNormalizedReceiveDataByReturnType(String interfaceDefinitionId, Object input, Class<T> returnType, ExecutionLevel level) {
        InterfaceDefinition interfaceDefinition = interfaceDefinitionPersister.get(interfaceDefinitionId);
        if (interfaceDefinition == null) {
            throw new RuntimeException(String.format("Not Found InterfaceDefinition By [%s]", interfaceDefinitionId));
        }

        ExecutionDetail execution = new ExecutionDetail();
        execution.setIfExecHistrecUuid(UUID.randomUUID().toString());
        execution.setIfId(interfaceDefinition.getIfId());
        execution.setExecLvlCd(level);
        execution.setExecStDttm(new Date());
        execution.setExecSts(true);
        StackTraceElement ste = getCallerController();
        if (ste != null) {
            execution.setCallClass(ste.getClassName());
            execution.setCallMeth(ste.getMethodName());
        }
        boolean useDataLog = !ifProxyPreferences.getNoParamResultLogDefinitionIds().contains(execution.getIfId());

        try {
            //1.获取技术实施
            TechnicalExecutor technicalExecutor = getTechnicalExecutor(interfaceDefinition);

            //2.获取适配关系定义
            MigrateDefinition migrateDefinition = getMigrateDefinition(interfaceDefinition);

            //3.获取替换器
            NormalizedElementMigrator migrator = normalizeProvider.createMigrator();

            // Step numbering follows execute; the separate script evaluator steps are folded into
            // the migrate call below.
            NormalizedElement normalizedData = null;
            //4.参数标准化
            Type parameterType = interfaceDefinition.resolveParameterType();
            normalizedData = normalize(input, parameterType);

            if (useDataLog) {
                execution.setExecInpDat((NormalizedElement) normalizedData.clone());
            }

            //6.1 获取发送标准数据
            NormalizedElement normalizedSendData = normalizeProvider.generate(migrateDefinition.getSndMapgSubjDat());

            //6.4 发送数据转换
            migrator.migrate(normalizedData, normalizedSendData, migrateDefinition.getSndRsSetupDat(), evaluatorProvider.create());
            if (useDataLog) {
                execution.setSndDat((NormalizedElement) normalizedSendData.clone());
            }

            //7.执行
            NormalizedElement normalizedReceiveData = technicalExecutor.execute(execution.getIfExecHistrecUuid(), normalizedSendData, normalizedData, level, ifProxyPreferences);
            if (useDataLog) {
                execution.setRcptDat((NormalizedElement) normalizedReceiveData.clone());
            }
            // Uses the caller-supplied returnType, so no receive mapping template is needed in the
            // migrate definition for this path.
            return (T) denormalize(normalizedReceiveData, returnType);
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            execution.setExecErrInfo(sw.toString());
            execution.setExecSts(false);
            throw new RuntimeException(e);
        } finally {
            // Same persistence rule as execute: update only when the internal proxy is on and the
            // id already exists.
            execution.setExecCmpldDttm(new Date());
            if (ifProxyPreferences.isUseInternalProxy() && executionPersister.exists(execution.getIfExecHistrecUuid()))
                executionPersister.update(execution);
            else executionPersister.create(execution);
        }
    }

    /**
     * The setters below wire the collaborators; all except setFileConvertUtil must be called
     * before any execute method runs.
     */
    public void setInterfaceDefinitionPersister(InterfaceDefinitionPersister interfaceDefinitionPersister) {
        this.interfaceDefinitionPersister = interfaceDefinitionPersister;
    }

    public void setMigrateDefinitionPersister(MigrateDefinitionPersister migrateDefinitionPersister) {
        this.migrateDefinitionPersister = migrateDefinitionPersister;
    }

    public void setTechnicalProvider(TechnicalProvider technicalProvider) {
        this.technicalProvider = technicalProvider;
    }

    public void setExecutionPersister(ExecutionPersister executionPersister) {
        this.executionPersister = executionPersister;
    }

    public void setNormalizeProvider(NormalizeProvider normalizeProvider) {
        this.normalizeProvider = normalizeProvider;
    }

    public void setIfProxyPreferences(IfProxyPreferences ifProxyPreferences) {
        this.ifProxyPreferences = ifProxyPreferences;
    }


    public void setEvaluatorProvider(EvaluatorProvider evaluatorProvider) {
        this.evaluatorProvider = evaluatorProvider;
    }

    /**
     * Optional: when left unset, executeByNormalizedData logs file-typed input values unconverted.
     */
    public void setFileConvertUtil(FileConvertUtil fileConvertUtil) {
        this.fileConvertUtil = fileConvertUtil;
    }

    @Override
    public RestfulOutput executeRestful(String interfaceDefinitionId, RestfulInput reqData, ExecutionLevel level) {
        // Passing RestfulOutput.class makes the common method return the executor's output rather
        // than the record.
        return executeRestfulCommon(interfaceDefinitionId, reqData, level, RestfulOutput.class);
    }

    @Override
    public <T> T executeByMap(final String interfaceDefinitionId, final Map mapData, final ExecutionLevel level, Class<T> clazz) {
        // Any clazz other than RestfulOutput makes the common method return the RestfulExecution
        // record cast to T, so clazz must be compatible with that record type.
        return executeRestfulCommon(interfaceDefinitionId, mapData, level, clazz);
    }

    /**
     * The restful path skips normalization and migration. The definition's technical executor must
     * be an ObjectTechnicalExecutor; if it is not, the cast throws ClassCastException, which the
     * catch records as a failure.
     */
    @SuppressWarnings("unchecked")
    protected <T> T executeRestfulCommon(String interfaceDefinitionId, Object data, ExecutionLevel level, Class<T> clazz) {

        // A RestfulExecution is used so payloads can be stored as JSON strings instead of
        // normalized elements.
        RestfulExecution execution = new RestfulExecution();
        execution.setIfExecHistrecUuid(UUID.randomUUID().toString());
        execution.setIfId(interfaceDefinitionId);
        execution.setExecLvlCd(level);
        execution.setExecStDttm(new Date());
        execution.setExecSts(true);
        StackTraceElement ste = getCallerController();
        if (ste != null) {
            execution.setCallClass(ste.getClassName());
            execution.setCallMeth(ste.getMethodName());
        }
        boolean useDataLog = !ifProxyPreferences.getNoParamResultLogDefinitionIds().contains(execution.getIfId());


        try {
            // As in executeByNormalizedData, the lookup is inside try, so an unknown id is
            // recorded and returned rather than thrown.
            InterfaceDefinition interfaceDefinition = interfaceDefinitionPersister.get(interfaceDefinitionId);
            if (interfaceDefinition == null) {
                String errLog = String.format("Not Found InterfaceDefinition By [%s]", interfaceDefinitionId);
                throw new RuntimeException(errLog);
            }
            //1.获取技术实施
            TechnicalExecutor technicalExecutor = getTechnicalExecutor(interfaceDefinition);
            if (useDataLog) {
                // Logs only the body the executor extracts from the input, serialized by the
                // shared mapper.
                execution.setExecInpDat(om.writeValueAsString(((ObjectTechnicalExecutor) technicalExecutor).extractBody(data)));
            }
            ((ObjectTechnicalExecutor) technicalExecutor).applyLogger(execution);
            RestfulOutput restfulOutput =
                ((ObjectTechnicalExecutor) technicalExecutor)
                    .execute(execution.getIfExecHistrecUuid(), data, level, ifProxyPreferences);
            // The error info and status of an unsuccessful output are set whether or not the
            // payloads are logged.
            if (useDataLog) {
                execution.setRcptDat(writeValueAsString(om, restfulOutput));
            }
            if (!restfulOutput.isSuccess()) {
                // Only the exception message is stored here, not a stack trace, and nothing is
                // thrown to the caller.
                execution.setExecErrInfo(restfulOutput.getException().getMessage());
                execution.setExecSts(false);
            }
            // Any non-RestfulOutput clazz gets the record, whose status and error already reflect
            // an unsuccessful output.
            if (!clazz.equals(RestfulOutput.class)) {
                return (T) execution;
            }
            return (T) restfulOutput;
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            execution.setExecErrInfo(sw.toString());
            execution.setExecSts(false);

            // Callers asking for RestfulOutput get one built from the caught exception and the
            // record's output data, so a RestfulOutput is still returned when an exception is
            // caught.
            if (clazz.equals(RestfulOutput.class)) {
                return (T) new RestfulOutput(e, execution.getExecOutpDat());
            }
            return (T) execution;
        } finally {
            execution.setExecCmpldDttm(new Date());
            // Same create-or-update rule as the other entry points, applied to the
            // RestfulExecution record.
            if (ifProxyPreferences.isUseInternalProxy() && executionPersister.exists(execution.getIfExecHistrecUuid())) {
                executionPersister.update(execution);
            } else {
                executionPersister.create(execution);
            }
        }
    }

    /**
     * Picks a JSON-friendly form of the reply body. It tries a map first; only a
     * JsonParseException moves on to reading a List, and any failure there falls back to the raw
     * string.
     */
    protected String writeValueAsString(ObjectMapper om, RestfulOutput restfulOutput) throws JsonProcessingException {
        Object body = null;
        try {
            try {
                body = restfulOutput.getBodyAsMap();
            } catch (JsonParseException e) {
                try {
                    body = restfulOutput.getBody(List.class);
                } catch (Exception e1) {
                    body = restfulOutput.getBodyAsString();
                }
            }
        } finally {
            // Returning from finally discards any exception still pending from the attempts above,
            // so body keeps its last assigned value, possibly null, which the mapper then writes.
            // Only the mapper's own exception can leave this method.
            return om.writeValueAsString(body);
        }
    }
}
