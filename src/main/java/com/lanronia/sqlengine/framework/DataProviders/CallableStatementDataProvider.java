/*
 * Reads the out parameters of a callable statement through the DataProvider interface, where the
 * index passed to each getter is a position in the supplied out-parameter collection, not a JDBC
 * parameter index. The constructor copies that collection into an array in its iteration order.
 * Each getter looks up the entry at that position and reads the statement at that entry's own
 * parameter index. getLong and getDouble pick a narrower JDBC getter from the declared type, and
 * both stream getters throw instead of reading.
 */
package com.lanronia.sqlengine.framework.DataProviders;

import com.lanronia.dbconnection.datatypes.SqlTypes;
import com.lanronia.sqlengine.ProcedureRequest;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * Data provider to grab data from a CallableStatement.
 * 
 */
public class CallableStatementDataProvider implements DataProvider
{
    private CallableStatement statement;
    /**
     * Position in this array is the provider index, so its order must match the order callers use
     * for their columns.
     */
    private ProcedureRequest.OutParameter[] outParameters;
    
    public CallableStatementDataProvider(CallableStatement statement,
        Collection<ProcedureRequest.OutParameter> outputParameters)
    {
        this.statement = statement;
        // An index outside the collection's size fails with an ArrayIndexOutOfBoundsException in
        // every getter.
        outParameters = new ProcedureRequest.OutParameter[outputParameters.size()];
        outputParameters.toArray(outParameters);
    }
    
    public byte[] getBytes(int index) throws SQLException
    {
        return statement.getBytes(outParameters[index].getIndex());
    }

    public String getString(int index) throws SQLException
    {
        return statement.getString(outParameters[index].getIndex());
    }

    public long getLong(int index) throws SQLException
    {
        // BIT and BOOLEAN map to 1 or 0, for example a true flag returns 1, while SMALLINT,
        // INTEGER and TINYINT use their own getter and are widened to long. Any other type is read
        // with getLong. A SQL NULL also comes back as 0 here, so callers need wasNull to tell the
        // two apart.
        if (outParameters[index].getJdbcType() == SqlTypes.BIT.intValue())
            return statement.getBoolean(outParameters[index].getIndex()) ? 1 : 0;
        else if (outParameters[index].getJdbcType() == SqlTypes.SMALLINT.intValue())
            return statement.getShort(outParameters[index].getIndex());
        else if (outParameters[index].getJdbcType() == SqlTypes.INTEGER.intValue())
            return statement.getInt(outParameters[index].getIndex());
        else if (outParameters[index].getJdbcType() == SqlTypes.TINYINT.intValue())
            return statement.getByte(outParameters[index].getIndex());
        else if (outParameters[index].getJdbcType() == SqlTypes.BOOLEAN.intValue())
            return statement.getBoolean(outParameters[index].getIndex()) ? 1 : 0;
        else
            return statement.getLong(outParameters[index].getIndex());
    }

    public double getDouble(int index) throws SQLException
    {
        // A REAL parameter, single precision, is read with getFloat and widened; JDBC FLOAT is
        // double precision and is read with getDouble.
        if (outParameters[index].getJdbcType() == SqlTypes.REAL.intValue())
            return statement.getFloat(outParameters[index].getIndex());
        else
            return statement.getDouble(outParameters[index].getIndex());
    }

    public float getFloat(int index) throws SQLException
    {
        // No type check is made here, unlike getDouble, so a double-precision parameter is
        // narrowed by the driver's getFloat.
        return statement.getFloat(outParameters[index].getIndex());
    }

    public Timestamp getTimestamp(int index) throws SQLException
    {
        return statement.getTimestamp(outParameters[index].getIndex());
    }

    public BigDecimal getDecimal(int index) throws SQLException
    {
        return statement.getBigDecimal(outParameters[index].getIndex());
    }

    public Reader getCharacterStream(int index) throws SQLException
    {
        // Always throws, whatever the index, so callers of this provider must read character data
        // through getString or getClob.
        throw new UnsupportedOperationException("java.sql.CallableStatement does not support getCharacterStream");
    }

    public Blob getBlob(int index) throws SQLException
    {
        return statement.getBlob(outParameters[index].getIndex());
    }

    public Clob getClob(int index) throws SQLException
    {
        return statement.getClob(outParameters[index].getIndex());
    }

    public InputStream getBinaryStream(int index) throws SQLException
    {
        // Always throws, so binary data has to be read through getBytes or getBlob.
        throw new UnsupportedOperationException("java.sql.CallableStatement does not support getBinaryStream");
    }

    public Object getObject(int index) throws SQLException
    {
        return statement.getObject(outParameters[index].getIndex());
    }

    public boolean wasNull() throws SQLException
    {
        // Reports on whichever parameter was read last, so it must be called right after the
        // getter it checks.
        return statement.wasNull();
    }

    public int getJDBCType(int index) throws SQLException
    {
        // The type comes from the out-parameter declaration, not from the statement or the driver.
        return outParameters[index].getJdbcType();
    }

    public int getMaxFieldSize() throws SQLException
    {
        // Comes from the statement, not from any one parameter.
        return statement.getMaxFieldSize();
    }
}
