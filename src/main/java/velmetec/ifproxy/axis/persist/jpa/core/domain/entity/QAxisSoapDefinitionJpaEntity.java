/*
 * Querydsl query type for AxisSoapDefinitionJpaEntity, giving one typed path per entity attribute
 * for building predicates and projections. The entity's own columns are string paths created under
 * this type's metadata. Base attributes are forwarded from a QBaseEntity rooted at the same
 * entity, so all of them share one alias.
 */
package velmetec.ifproxy.axis.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QAxisSoapDefinitionJpaEntity is a Querydsl query type for AxisSoapDefinitionJpaEntity
 */
public class QAxisSoapDefinitionJpaEntity extends EntityPathBase<AxisSoapDefinitionJpaEntity> {

    private static final long serialVersionUID = 450519396L;

    /**
     * Shared default instance whose variable name becomes the alias in generated queries.
     */
    public static final QAxisSoapDefinitionJpaEntity axisSoapDefinitionJpaEntity = new QAxisSoapDefinitionJpaEntity("axisSoapDefinitionJpaEntity");

    /**
     * Created with this as parent, so inherited paths such as tenId resolve under this entity's
     * alias.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * The names passed to createString must match the entity field names, because they are
     * resolved as JPA attribute names.
     */
    public final StringPath axisFuncNm = createString("axisFuncNm");

    public final StringPath axisId = createString("axisId");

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

    public QAxisSoapDefinitionJpaEntity(String variable) {
        super(AxisSoapDefinitionJpaEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QAxisSoapDefinitionJpaEntity(Path<? extends AxisSoapDefinitionJpaEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QAxisSoapDefinitionJpaEntity(PathMetadata metadata) {
        super(AxisSoapDefinitionJpaEntity.class, metadata);
    }

}
