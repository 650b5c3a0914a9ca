/*
 * Describes the Sapjco3DestinationJpaEntity columns as Querydsl paths, so queries on the SAPJCO
 * entity can be written as type-checked Java expressions. The audit and tenant paths (modDttm,
 * modrId, regDttm, regrId, rmk, sts, tenId) are taken from a QBaseEntity built over this same
 * path. sapjcoId and sapjcoExpln are created here as child string paths. The static instance is
 * the default root alias, and the three constructors build other roots or nested paths.
 */
package velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QSapjco3DestinationJpaEntity is a Querydsl query type for Sapjco3DestinationJpaEntity
 */
public class QSapjco3DestinationJpaEntity extends EntityPathBase<Sapjco3DestinationJpaEntity> {

    private static final long serialVersionUID = -1895046304L;

    public static final QSapjco3DestinationJpaEntity sapjco3DestinationJpaEntity = new QSapjco3DestinationJpaEntity("sapjco3DestinationJpaEntity");

    /**
     * Built with this as its parent, so every field copied from it resolves under this entity's
     * alias rather than under a separate root.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final DateTimePath<java.util.Date> modDttm = _super.modDttm;

    public final StringPath modrId = _super.modrId;

    //inherited
    public final DateTimePath<java.util.Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    //inherited
    public final StringPath rmk = _super.rmk;

    public final StringPath sapjcoExpln = createString("sapjcoExpln");

    public final StringPath sapjcoId = createString("sapjcoId");

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    public QSapjco3DestinationJpaEntity(String variable) {
        super(Sapjco3DestinationJpaEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QSapjco3DestinationJpaEntity(Path<? extends Sapjco3DestinationJpaEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QSapjco3DestinationJpaEntity(PathMetadata metadata) {
        super(Sapjco3DestinationJpaEntity.class, metadata);
    }

}
