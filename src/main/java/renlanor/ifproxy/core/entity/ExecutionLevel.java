/*
 * Four level constants that an execution record stores as its execLvlCd.
 */
package renlanor.ifproxy.core.entity;

public enum ExecutionLevel {
    Test,
    Development,
    Staging,
    Production
}
