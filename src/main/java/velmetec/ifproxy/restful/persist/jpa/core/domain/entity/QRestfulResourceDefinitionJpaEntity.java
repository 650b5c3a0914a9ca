/*
 * Gives typed Querydsl paths for the fields of RestfulResourceDefinitionJpaEntity, so queries can
 * filter RESTFUL rows by restId, restAddr or tenant without putting property names in strings. The
 * entity's own fields are made by createString with their Java names. The inherited audit, status
 * and tenant paths are taken from _super, a QBaseEntity built on this object, so they resolve
 * against the same root.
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

public class QRestfulResourceDefinitionJpaEntity extends EntityPathBase<RestfulResourceDefinitionJpaEntity> {

    private static final long serialVersionUID = -1986432595L;

    public static final QRestfulResourceDefinitionJpaEntity restfulResourceDefinitionJpaEntity = new QRestfulResourceDefinitionJpaEntity("restfulResourceDefinitionJpaEntity");

    /**
     * Built with this object as its parent, so paths such as tenId become children of this
     * entity's alias.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath authSetupDat = createString("authSetupDat");

    //inherited
    public final DateTimePath<Date> modDttm = _super.modDttm;

    //inherited
    public final StringPath modrId = _super.modrId;

    //inherited
    public final DateTimePath<Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    public final StringPath restAddr = createString("restAddr");

    public final StringPath restExpln = createString("restExpln");

    public final StringPath restId = createString("restId");

    //inherited
    public final StringPath rmk = _super.rmk;

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    /**
     * Roots a new path at the given variable name, which JPQL then uses as the alias; the static
     * instance above is created this way.
     */
    public QRestfulResourceDefinitionJpaEntity(String variable) {
        super(RestfulResourceDefinitionJpaEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QRestfulResourceDefinitionJpaEntity(Path<? extends RestfulResourceDefinitionJpaEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QRestfulResourceDefinitionJpaEntity(PathMetadata metadata) {
        super(RestfulResourceDefinitionJpaEntity.class, metadata);
    }

}
