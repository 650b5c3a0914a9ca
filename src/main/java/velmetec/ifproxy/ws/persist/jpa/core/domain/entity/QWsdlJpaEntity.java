/*
 * Querydsl metamodel for WsdlJpaEntity: each public field is a typed path naming one persisted
 * attribute, so queries can filter and sort on WSDL columns with compile-time checking. Attributes
 * inherited from the base entity are not created here but taken from the _super path, so both
 * routes resolve to the same path object. The static wsdlJpaEntity instance is the usual query
 * root, and the constructors build other roots from a variable name, an existing path or raw
 * metadata.
 */
package velmetec.ifproxy.ws.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ArrayPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QWsdlJpaEntity is a Querydsl query type for WsdlJpaEntity
 */
public class QWsdlJpaEntity extends EntityPathBase<WsdlJpaEntity> {

    private static final long serialVersionUID = 166671364L;

    public static final QWsdlJpaEntity wsdlJpaEntity = new QWsdlJpaEntity("wsdlJpaEntity");

    /**
     * _super must stay declared before the inherited-field aliases below, because field
     * initializers run in declaration order and those aliases read _super's paths.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath jdkUseYn = createString("jdkUseYn");

    public final DateTimePath<java.util.Date> modDttm = _super.modDttm;

    public final StringPath modrId = _super.modrId;

    public final DateTimePath<java.util.Date> regDttm = _super.regDttm;

    public final StringPath regrId = _super.regrId;

    public final NumberPath<Integer> respWtgTm = createNumber("respWtgTm", Integer.class);

    public final StringPath rmk = _super.rmk;

    public final StringPath sts = _super.sts;

    public final StringPath tenId = _super.tenId;

    public final StringPath wsdlAddr = createString("wsdlAddr");

    public final StringPath wsdlDoc = createString("wsdlDoc");

    public final StringPath wsdlIfDat = createString("wsdlIfDat");

    /**
     * A byte[] column maps to an ArrayPath with Byte elements rather than to a scalar path.
     */
    public final ArrayPath<byte[], Byte> wsdlJarFileDat = createArray("wsdlJarFileDat", byte[].class);

    public final StringPath wsdlNm = createString("wsdlNm");

    public final StringPath wsdlTypCd = createString("wsdlTypCd");

    public final StringPath wsdlUseYn = createString("wsdlUseYn");

    public final StringPath wsdlUsrId = createString("wsdlUsrId");

    public final StringPath wsdlUsrPwd = createString("wsdlUsrPwd");

    public final StringPath wsdlUuid = createString("wsdlUuid");

    public QWsdlJpaEntity(String variable) {
        super(WsdlJpaEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes both the type and the metadata from another path, such as a path typed to a subtype of
     * WsdlJpaEntity.
     */
    public QWsdlJpaEntity(Path<? extends WsdlJpaEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWsdlJpaEntity(PathMetadata metadata) {
        super(WsdlJpaEntity.class, metadata);
    }

}
