/*
 * Maps ExecutionLevel values to and from a string column for MyBatis. A value is written as its
 * toString text and read back through ExecutionLevel.valueOf. Both directions therefore depend on
 * those two agreeing.
 */
package renlanor.ifproxy.core.util;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

import renlanor.ifproxy.core.entity.ExecutionLevel;

/**
 * ExecutionLevel 클래스 DB 처리를 위한 클래스
 */
public class ExecutionLevelHandler extends BaseTypeHandler<ExecutionLevel> {

    @Override
    public void setNonNullParameter(PreparedStatement ps, int parameterIndex, ExecutionLevel parameter, JdbcType jdbcType) throws SQLException {
        // BaseTypeHandler routes null parameters elsewhere, so this method only receives non-null
        // values.
        ps.setString(parameterIndex, parameter.toString());
    }

    @Override
    public ExecutionLevel getNullableResult(ResultSet rs, String columnName) throws SQLException {
        String value = rs.getString(columnName);
        // A SQL NULL and an empty string both read back as null rather than being passed to
        // valueOf.
        return value != null && !value.isEmpty() ? ExecutionLevel.valueOf(value) : null;
    }

    @Override
    public ExecutionLevel getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        String value = rs.getString(columnIndex);
        // Same conversion as the name-based read, with the column looked up by position instead.
        return value != null && !value.isEmpty() ? ExecutionLevel.valueOf(value) : null;
    }

    @Override
    public ExecutionLevel getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        String value = cs.getString(columnIndex);
        // Same conversion for an OUT parameter of a stored procedure call.
        return value != null && !value.isEmpty() ? ExecutionLevel.valueOf(value) : null;
    }
}
