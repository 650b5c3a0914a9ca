/*
 * Querydsl metamodel for WebServiceManager: each public field is a typed path to one entity
 * property, used to build type-checked where and order clauses such as those in
 * WebServiceManagerJpaPersist.selectList. Paths declared on BaseEntity are reached through _super
 * and exposed again under their own names, so tenId can be filtered like any other property.
 */
package velmetec.webservice.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QWebServiceManager is a Querydsl query type for WebServiceManager
 */
@SuppressWarnings("serial")
public class QWebServiceManager extends EntityPathBase<WebServiceManager> {

    private static final long serialVersionUID = 696050094L;

    /**
     * Shared default alias with the variable name webServiceManager. A query that uses the entity
     * twice needs a second instance made with a constructor below.
     */
    public static final QWebServiceManager webServiceManager = new QWebServiceManager("webServiceManager");

    public final QBaseEntity _super = new QBaseEntity(this);
    
    public final StringPath callClass = createString("callClass");

    public final StringPath callMeth = createString("callMeth");

    /**
     * Date paths offer before and after, which selectList uses for its strict time window.
     */
    public final DateTimePath<java.util.Date> cmpldDttm = createDateTime("cmpldDttm", java.util.Date.class);

    public final StringPath execTm = createString("execTm");

    public final StringPath ifSvrLogUuid = createString("ifSvrLogUuid");

    // inherited
    public final DateTimePath<java.util.Date> modDttm = _super.modDttm;

    // inherited
    public final StringPath modrId = _super.modrId;

    // inherited
    public final DateTimePath<java.util.Date> regDttm = _super.regDttm;

    // inherited
    public final StringPath regrId = _super.regrId;

    public final StringPath reqrIp = createString("reqrIp");

    public final StringPath resLog = createString("resLog");

    public final BooleanPath resSts = createBoolean("resSts");

    // inherited
    public final StringPath rmk = _super.rmk;
    
    public final DateTimePath<java.util.Date> stDttm = createDateTime("stDttm", java.util.Date.class);

    // inherited
    public final StringPath sts = _super.sts;

    // inherited
    public final StringPath tenId = _super.tenId;

    /**
     * Builds a root path from a variable name. The other two constructors wrap existing path
     * metadata, as when the type is reached from another path.
     */
    public QWebServiceManager(String variable) {
        super(WebServiceManager.class, PathMetadataFactory.forVariable(variable));
    }

    public QWebServiceManager(Path<? extends WebServiceManager> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWebServiceManager(PathMetadata metadata) {
        super(WebServiceManager.class, metadata);
    }

}
