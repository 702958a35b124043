/*
 * Builds a JDBC PreparedStatement from SQL text and binds a mixed collection of plain values and
 * Parameter objects to its placeholders. Subclasses supply buildStatementText, which runs only
 * when no SQL text was passed in and must leave sqlText set. Callers must call createStatement
 * before bindParameter, because binding silently does nothing while no statement exists. The
 * statement is prepared once and reused by later createStatement calls.
 */
package com.lanronia.sqlengine.framework;

import com.lanronia.dbobject.generic.EnumParameterType;
import com.lanronia.dbobject.generic.Parameter;
import com.lanronia.sqlengine.DefaultIndicator;
import com.lanronia.sqlengine.ExecuteSQLParameters;
import com.lanronia.sqlengine.ProcedureRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Iterator;

public abstract class PreparedStatementBuilderImpl implements PreparedStatementBuilder
{
    /**
     * Holds plain values and Parameter objects in placeholder order; null means nothing is bound.
     */
    protected Collection parameters;
    protected PreparedStatement statement;
    protected Connection connection;
    protected ExecuteSQLParameters executionOptions;
    protected String sqlText;

    public PreparedStatementBuilderImpl(ExecuteSQLParameters executionOptions, 
                                    Connection newConnection, String newSql, Collection preparedParams) {
        this.executionOptions = executionOptions;
        connection = newConnection;
        sqlText = newSql;
        parameters = preparedParams;
    }

    protected abstract void buildStatementText();

    public PreparedStatement createStatement() throws SQLException {
        // Preparing happens once, so later calls return the same statement and ignore any text set
        // afterwards.
        if (statement == null) {
            if (sqlText == null)
                buildStatementText();

            statement = connection.prepareStatement(sqlText);
        }

        return statement;
    }

    public void bindParameter() throws SQLException {
        if (parameters == null || statement == null)
            return;

        Integer maxFieldSize = executionOptions.getMaxFieldSize();
        // A null option passes 0, which JDBC treats as no limit on column value size.
        statement.setMaxFieldSize(maxFieldSize != null ? maxFieldSize.intValue() : 0);
        // Placeholders are 1-based. The index advances for each plain value and for each parameter
        // that handleParam binds, so skipped parameters use no placeholder.
        int index = 1;

        Iterator iter = parameters.iterator();
        while(iter.hasNext()) {
            Object obj = iter.next();

            // Plain values (the dynamic SQL strings) fill the next placeholder of the caller's text.
            if (!(obj instanceof Parameter)) {
                statement.setObject(index++, obj);
                continue;
            }

            Parameter parameter = (Parameter) obj;
            if (handleParam(parameter, index))
                index++;
        }
    }

    /**
     * Binds one parameter at the given placeholder and reports whether it used it. For example,
     * with OUTPUT p1, INPUT p2 = 5 and then the string "x", p2 goes to placeholder 1 and "x" to 2,
     * because p1 returns false.
     */
    protected boolean handleParam(Parameter parameter, int index) throws SQLException {
        if (parameter.getParameterType() != EnumParameterType.INPUT
            && parameter.getParameterType() != EnumParameterType.INPUT_OUTPUT)
            return false; // Not input param, so ignore.

        // A DefaultIndicator value leaves the placeholder unused, so the index does not advance.
        if (parameter.getValue() instanceof DefaultIndicator) {
            return false;
        }

        if (parameter.getValue() != null)
            statement.setObject(index, parameter.getValue());
        else {
            // A null value - find the datatype
            statement.setNull(index, getJDBCType(parameter));
        }

        return true;
    }

    public Collection<ProcedureRequest.OutParameter> getOutputParamters() {
        return null;
    }

    public String getStatementText() {
        return sqlText;
    }

    /**
     * Takes the JDBC type code from the parameter's base datatype, falling back to Types.OTHER
     * when none is set.
     */
    protected int getJDBCType(Parameter parameter) {
        java.lang.Integer baseType =  parameter.getDatatype().getBaseType();
        return baseType != null ? baseType.intValue() : Types.OTHER;
    }
}
