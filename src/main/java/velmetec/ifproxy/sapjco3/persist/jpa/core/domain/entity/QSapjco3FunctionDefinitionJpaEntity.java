/*
 * Describes the Sapjco3FunctionDefinitionJpaEntity columns as Querydsl paths for typed queries
 * over the SAPJCO_RFC entity. The audit and tenant paths come from a QBaseEntity bound to this
 * path. ifId, sapjcoId and sapjcoRfcFuncnm are created here as child string paths whose names
 * match the entity fields. Each query built from these paths is rendered under the alias of the
 * instance it starts from.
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
 * QSapjco3FunctionDefinitionJpaEntity is a Querydsl query type for Sapjco3FunctionDefinitionJpaEntity
 */
public class QSapjco3FunctionDefinitionJpaEntity extends EntityPathBase<Sapjco3FunctionDefinitionJpaEntity> {

    private static final long serialVersionUID = -67512733L;

    public static final QSapjco3FunctionDefinitionJpaEntity sapjco3FunctionDefinitionJpaEntity = new QSapjco3FunctionDefinitionJpaEntity("sapjco3FunctionDefinitionJpaEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath ifId = createString("ifId");

    public final DateTimePath<java.util.Date> modDttm = _super.modDttm;

    public final StringPath modrId = _super.modrId;

    //inherited
    public final DateTimePath<java.util.Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    //inherited
    public final StringPath rmk = _super.rmk;

    public final StringPath sapjcoId = createString("sapjcoId");

    public final StringPath sapjcoRfcFuncnm = createString("sapjcoRfcFuncnm");

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    public QSapjco3FunctionDefinitionJpaEntity(String variable) {
        // forVariable makes a root path whose name becomes the alias in rendered JPQL; for the
        // static instance that alias is "sapjco3FunctionDefinitionJpaEntity".
        super(Sapjco3FunctionDefinitionJpaEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QSapjco3FunctionDefinitionJpaEntity(Path<? extends Sapjco3FunctionDefinitionJpaEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QSapjco3FunctionDefinitionJpaEntity(PathMetadata metadata) {
        super(Sapjco3FunctionDefinitionJpaEntity.class, metadata);
    }

}
