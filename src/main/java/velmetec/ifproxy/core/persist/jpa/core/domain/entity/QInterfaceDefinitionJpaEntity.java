/*
 * Querydsl query type for InterfaceDefinitionJpaEntity, giving each entity field a typed path for
 * building queries, with BaseEntity fields reached through _super. The shared static instance
 * covers single-alias queries. The three constructors create instances from a variable name, from
 * another path, or from path metadata.
 */
package velmetec.ifproxy.core.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QInterfaceDefinitionJpaEntity is a Querydsl query type for InterfaceDefinitionJpaEntity
 */
public class QInterfaceDefinitionJpaEntity extends EntityPathBase<InterfaceDefinitionJpaEntity> {

    private static final long serialVersionUID = -142044949L;

    public static final QInterfaceDefinitionJpaEntity interfaceDefinitionJpaEntity = new QInterfaceDefinitionJpaEntity("interfaceDefinitionJpaEntity");

    /**
     * Declared before modDttm, regDttm and the other inherited paths because they read _super
     * during initialization; placed after them, those paths would be null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * The entity field is an int, so this path is typed as Integer and supports numeric
     * comparisons such as greater-than on histrecCstdDcnt.
     */
    public final NumberPath<Integer> histrecCstdDcnt = createNumber("histrecCstdDcnt", Integer.class);

    public final StringPath ifClass = createString("ifClass");

    public final StringPath ifExpln = createString("ifExpln");

    public final StringPath ifId = createString("ifId");

    public final DateTimePath<Date> modDttm = _super.modDttm;

    //inherited
    public final StringPath modrId = _super.modrId;

    public final StringPath rcptClass = createString("rcptClass");

    public final DateTimePath<Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    //inherited
    public final StringPath rmk = _super.rmk;

    public final StringPath sndClass = createString("sndClass");

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    public final StringPath useYn = createString("useYn");

    /**
     * Creates a root path whose variable name becomes the alias in the rendered JPQL; the static
     * instance uses interfaceDefinitionJpaEntity.
     */
    public QInterfaceDefinitionJpaEntity(String variable) {
        super(InterfaceDefinitionJpaEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QInterfaceDefinitionJpaEntity(Path<? extends InterfaceDefinitionJpaEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QInterfaceDefinitionJpaEntity(PathMetadata metadata) {
        super(InterfaceDefinitionJpaEntity.class, metadata);
    }

}
