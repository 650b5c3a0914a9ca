/*
 * Querydsl query type for Axis2SoapDefinitionJpaEntity, giving one typed path per entity attribute
 * for building predicates and projections. The entity's own columns are string paths created under
 * this type's metadata. Base attributes are taken from a QBaseEntity built on the same entity, so
 * all paths share one alias.
 */
package velmetec.ifproxy.axis2.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QAxis2SoapDefinitionJpaEntity is a Querydsl query type for Axis2SoapDefinitionJpaEntity
 */
public class QAxis2SoapDefinitionJpaEntity extends EntityPathBase<Axis2SoapDefinitionJpaEntity> {

    private static final long serialVersionUID = -414169328L;

    /**
     * Default instance whose variable name is the alias used in generated queries.
     */
    public static final QAxis2SoapDefinitionJpaEntity axis2SoapDefinitionJpaEntity = new QAxis2SoapDefinitionJpaEntity("axis2SoapDefinitionJpaEntity");

    /**
     * Passing this as parent roots the inherited paths, such as tenId and sts, at this entity.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath axis2FuncNm = createString("axis2FuncNm");

    public final StringPath axis2Id = createString("axis2Id");

    public final StringPath ifId = createString("ifId");

    //inherited
    public final DateTimePath<Date> modDttm = _super.modDttm;

    //inherited
    public final StringPath modrId = _super.modrId;

    //inherited
    public final DateTimePath<Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    //inherited
    public final StringPath rmk = _super.rmk;

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    public final StringPath wsdlUuid = createString("wsdlUuid");

    public QAxis2SoapDefinitionJpaEntity(String variable) {
        super(Axis2SoapDefinitionJpaEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes both type and metadata from the given path, so a path of a subtype keeps its own type.
     */
    public QAxis2SoapDefinitionJpaEntity(Path<? extends Axis2SoapDefinitionJpaEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QAxis2SoapDefinitionJpaEntity(PathMetadata metadata) {
        super(Axis2SoapDefinitionJpaEntity.class, metadata);
    }

}
