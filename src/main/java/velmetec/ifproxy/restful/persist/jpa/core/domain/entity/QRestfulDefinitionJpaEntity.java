/*
 * Describes the properties of RestfulDefinitionJpaEntity as typed Querydsl paths, so queries can
 * refer to fields such as ifId or tenId without string literals. Each path is created from the
 * Java field name, not the column name. The audit and tenant paths come from a QBaseEntity bound
 * to this same root, so all paths share one alias.
 */
package velmetec.ifproxy.restful.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

public class QRestfulDefinitionJpaEntity extends EntityPathBase<RestfulDefinitionJpaEntity> {

    private static final long serialVersionUID = 720389275L;

    /**
     * This is the shared default root, and its variable name becomes the alias in any query that
     * uses it.
     */
    public static final QRestfulDefinitionJpaEntity restfulDefinitionJpaEntity = new QRestfulDefinitionJpaEntity("restfulDefinitionJpaEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * The string must equal the entity field name attrAddrDtl, not the column ATTR_ADDR_DTL,
     * because Querydsl writes paths into JPQL as property names.
     */
    public final StringPath attrAddrDtl = createString("attrAddrDtl");

    public final StringPath attrDat = createString("attrDat");

    public final StringPath attrId = createString("attrId");

    public final StringPath attrReqMeth = createString("attrReqMeth");

    public final StringPath ifId = createString("ifId");

    //inherited
    public final DateTimePath<Date> modDttm = _super.modDttm;

    //inherited
    public final StringPath modrId = _super.modrId;

    //inherited
    public final DateTimePath<Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    public final StringPath restId = createString("restId");

    //inherited
    public final StringPath rmk = _super.rmk;

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    public QRestfulDefinitionJpaEntity(String variable) {
        super(RestfulDefinitionJpaEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QRestfulDefinitionJpaEntity(Path<? extends RestfulDefinitionJpaEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QRestfulDefinitionJpaEntity(PathMetadata metadata) {
        super(RestfulDefinitionJpaEntity.class, metadata);
    }

}
