/*
 * Describes the Sapjco3DestinationPropertiesJpaEntity columns as Querydsl paths for building typed
 * queries over the SAPJCO_ATTR entity. The audit and tenant paths are shared from a QBaseEntity
 * bound to this path. sapjcoId, sapjcoExecLvlCd and sapjcoAttrDat are created here as child string
 * paths named after the entity fields. The static instance serves as the usual root alias.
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
 * QSapjco3DestinationPropertiesJpaEntity is a Querydsl query type for Sapjco3DestinationPropertiesJpaEntity
 */
public class QSapjco3DestinationPropertiesJpaEntity extends EntityPathBase<Sapjco3DestinationPropertiesJpaEntity> {

    private static final long serialVersionUID = -1263315731L;

    /**
     * Default root alias. A query that needs this entity twice, such as a self-join, needs a
     * second instance built with the String constructor and a different variable name.
     */
    public static final QSapjco3DestinationPropertiesJpaEntity sapjco3DestinationPropertiesJpaEntity = new QSapjco3DestinationPropertiesJpaEntity("sapjco3DestinationPropertiesJpaEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final DateTimePath<java.util.Date> modDttm = _super.modDttm;

    public final StringPath modrId = _super.modrId;

    //inherited
    public final DateTimePath<java.util.Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    //inherited
    public final StringPath rmk = _super.rmk;

    public final StringPath sapjcoAttrDat = createString("sapjcoAttrDat");

    public final StringPath sapjcoExecLvlCd = createString("sapjcoExecLvlCd");

    public final StringPath sapjcoId = createString("sapjcoId");

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    public QSapjco3DestinationPropertiesJpaEntity(String variable) {
        super(Sapjco3DestinationPropertiesJpaEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QSapjco3DestinationPropertiesJpaEntity(Path<? extends Sapjco3DestinationPropertiesJpaEntity> path) {
        // Takes both the type and the metadata from the given path, so the result stands for that
        // path's position, such as a join alias, instead of starting a new root.
        super(path.getType(), path.getMetadata());
    }

    public QSapjco3DestinationPropertiesJpaEntity(PathMetadata metadata) {
        super(Sapjco3DestinationPropertiesJpaEntity.class, metadata);
    }

}
