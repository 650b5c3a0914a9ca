/*
 * Querydsl path type for BaseEntity. Each public final field is a typed path to one property,
 * built with createString or createDateTime on this path's metadata, so queries can refer to
 * columns such as baseEntity.regDttm. The three constructors make a root from a variable name,
 * copy the type and metadata of an existing path, or attach to metadata from a parent path.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import static com.querydsl.core.types.PathMetadataFactory.forVariable;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

/**
 * QBaseEntity is a Querydsl query type for BaseEntity
 */
public class QBaseEntity extends EntityPathBase<BaseEntity> {

    private static final long serialVersionUID = 1L;

    /**
     * Default root with the alias "baseEntity". A query that joins the entity to itself needs a
     * second instance with another variable name.
     */
    public static final QBaseEntity baseEntity = new QBaseEntity("baseEntity");

    public final DateTimePath<Date> modDttm = createDateTime("modDttm", Date.class);

    public final StringPath modrId = createString("modrId");

    public final DateTimePath<Date> regDttm = createDateTime("regDttm", Date.class);

    public final StringPath regrId = createString("regrId");

    public final StringPath rmk = createString("rmk");

    public final StringPath sts = createString("sts");

    public final StringPath tenId = createString("tenId");

    public QBaseEntity(String variable) {
        super(BaseEntity.class, forVariable(variable));
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public QBaseEntity(Path<? extends BaseEntity> path) {
        super((Class) path.getType(), path.getMetadata());
    }

    public QBaseEntity(PathMetadata metadata) {
        super(BaseEntity.class, metadata);
    }

}
