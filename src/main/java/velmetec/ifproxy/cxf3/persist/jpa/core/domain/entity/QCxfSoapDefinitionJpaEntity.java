/*
 * Querydsl metadata for CxfSoapDefinitionJpaEntity: each public path names one entity property for
 * building typed where clauses and projections. The static instance uses the variable name
 * "cxfSoapDefinitionJpaEntity". Paths inherited from BaseEntity are aliases of the fields of the
 * _super QBaseEntity, so both refer to the same property. The four own string columns come from
 * createString, whose argument must match the Java field name in the entity, not the column name.
 * Renaming an entity field without updating the matching path leaves a query that refers to a
 * property JPA cannot resolve.
 */
package velmetec.ifproxy.cxf3.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QCxfSoapDefinitionJpaEntity is a Querydsl query type for CxfSoapDefinitionJpaEntity
 */
public class QCxfSoapDefinitionJpaEntity extends EntityPathBase<CxfSoapDefinitionJpaEntity> {

    private static final long serialVersionUID = -1608574933L;

    /**
     * Default instance shared by queries that need no alias; queries joining the entity to itself
     * need a second instance built with another variable.
     */
    public static final QCxfSoapDefinitionJpaEntity cxfSoapDefinitionJpaEntity = new QCxfSoapDefinitionJpaEntity("cxfSoapDefinitionJpaEntity");

    /**
     * Holds the BaseEntity paths so that inherited fields such as tenId and sts resolve against
     * the same root variable.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<Date> modDttm = _super.modDttm;

    //inherited
    public final StringPath modrId = _super.modrId;

    /**
     * Path names follow entity fields, so this targets cxfFuncNm, which is stored in column
     * CXF_FUNC_NM.
     */
    public final StringPath cxfFuncNm = createString("cxfFuncNm");

    public final StringPath cxfId = createString("cxfId");

    public final StringPath ifId = createString("ifId");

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

    /**
     * Creates a root path under the given alias, for example new QCxfSoapDefinitionJpaEntity("c")
     * for a second alias in the same query.
     */
    public QCxfSoapDefinitionJpaEntity(String variable) {
        super(CxfSoapDefinitionJpaEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Rebuilds a typed path from an existing path, keeping its type and metadata.
     */
    public QCxfSoapDefinitionJpaEntity(Path<? extends CxfSoapDefinitionJpaEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Builds the path from ready metadata, for example when the entity is reached through another
     * path.
     */
    public QCxfSoapDefinitionJpaEntity(PathMetadata metadata) {
        super(CxfSoapDefinitionJpaEntity.class, metadata);
    }

}
