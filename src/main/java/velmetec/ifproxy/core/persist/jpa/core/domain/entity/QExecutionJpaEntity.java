/*
 * Querydsl query type for ExecutionJpaEntity: each public field is a typed path named after an
 * entity field and is used to build type-checked predicates and projections. Fields that come from
 * BaseEntity, such as tenId, sts and the registration and modification columns, are taken from the
 * _super path rather than created here. The static executionJpaEntity instance serves ordinary
 * queries. The constructors make further instances under another variable name, from an existing
 * path, or from path metadata.
 */
package velmetec.ifproxy.core.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

import renlanor.ifproxy.core.entity.ExecutionLevel;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QExecutionJpaEntity is a Querydsl query type for ExecutionJpaEntity
 */
public class QExecutionJpaEntity extends EntityPathBase<ExecutionJpaEntity> {

    private static final long serialVersionUID = 22420991L;

    /**
     * A second alias, for example for a self-join or a subquery on the same table, needs a new
     * QExecutionJpaEntity with a different variable name instead of this shared instance.
     */
    public static final QExecutionJpaEntity executionJpaEntity = new QExecutionJpaEntity("executionJpaEntity");

    /**
     * Must stay above the fields that copy from it, since field initializers run in declaration
     * order and a later _super would still be null when they read it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath callClass = createString("callClass");

    public final StringPath callMeth = createString("callMeth");

    public final DateTimePath<Date> execCmpldDttm = createDateTime("execCmpldDttm", Date.class);

    public final StringPath execErrInfo = createString("execErrInfo");

    public final StringPath execInpDat = createString("execInpDat");

    /**
     * The string given to each create call must equal the entity's field name, so renaming an
     * entity field means renaming the matching path here too.
     */
    public final EnumPath<ExecutionLevel> execLvlCd = createEnum("execLvlCd", ExecutionLevel.class);

    public final StringPath execOutpDat = createString("execOutpDat");

    public final DateTimePath<Date> execStDttm = createDateTime("execStDttm", Date.class);

    public final BooleanPath execSts = createBoolean("execSts");

    public final StringPath ifExecHistrecUuid = createString("ifExecHistrecUuid");

    public final StringPath ifId = createString("ifId");

    public final DateTimePath<Date> modDttm = _super.modDttm;

    //inherited
    public final StringPath modrId = _super.modrId;

    public final StringPath rcptDat = createString("rcptDat");

    public final StringPath rcptOrigDat = createString("rcptOrigDat");

    public final DateTimePath<Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    //inherited
    public final StringPath rmk = _super.rmk;

    public final StringPath sndDat = createString("sndDat");

    public final StringPath sndOrigDat = createString("sndOrigDat");

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    public QExecutionJpaEntity(String variable) {
        super(ExecutionJpaEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QExecutionJpaEntity(Path<? extends ExecutionJpaEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QExecutionJpaEntity(PathMetadata metadata) {
        super(ExecutionJpaEntity.class, metadata);
    }

}
