/*
 * Querydsl query type for MigrateDefinitionJpaEntity, exposing ifId, the six receive and send text
 * columns and the BaseEntity fields as typed paths. Inherited paths are copied from _super, and
 * the static migrateDefinitionJpaEntity instance is the default alias for queries.
 */
package velmetec.ifproxy.core.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QMigrateDefinitionJpaEntity is a Querydsl query type for MigrateDefinitionJpaEntity
 */
public class QMigrateDefinitionJpaEntity extends EntityPathBase<MigrateDefinitionJpaEntity> {

    private static final long serialVersionUID = -1989303943L;

    public static final QMigrateDefinitionJpaEntity migrateDefinitionJpaEntity = new QMigrateDefinitionJpaEntity("migrateDefinitionJpaEntity");

    /**
     * Must be initialized before modDttm, modrId and the other inherited paths that read from it,
     * because field initializers run top to bottom.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath ifId = createString("ifId");

    public final DateTimePath<Date> modDttm = _super.modDttm;

    //inherited
    public final StringPath modrId = _super.modrId;

    public final StringPath rcptMapgSubjDat = createString("rcptMapgSubjDat");

    public final StringPath rcptRsSetupDat = createString("rcptRsSetupDat");

    public final StringPath rcptShpDat = createString("rcptShpDat");

    public final DateTimePath<Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    //inherited
    public final StringPath rmk = _super.rmk;

    public final StringPath sndMapgSubjDat = createString("sndMapgSubjDat");

    public final StringPath sndRsSetupDat = createString("sndRsSetupDat");

    public final StringPath sndShpDat = createString("sndShpDat");

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    public QMigrateDefinitionJpaEntity(String variable) {
        super(MigrateDefinitionJpaEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes type and metadata from an existing path, for example to reuse another expression's
     * alias with this class's field paths.
     */
    public QMigrateDefinitionJpaEntity(Path<? extends MigrateDefinitionJpaEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QMigrateDefinitionJpaEntity(PathMetadata metadata) {
        super(MigrateDefinitionJpaEntity.class, metadata);
    }

}
