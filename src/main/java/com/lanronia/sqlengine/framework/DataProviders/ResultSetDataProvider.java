/*
 * Adapts a result set to the DataProvider interface by turning the provider's zero-based index
 * into JDBC's one-based column number, so index 0 reads column 1. Each value getter catches any
 * exception and returns null, or 0 for the numeric getters. As a result, a failed read looks the
 * same as a SQL NULL or a stored zero. wasNull, getJDBCType and getMaxFieldSize do no such
 * catching and pass SQLException on. The statement is held only so that getMaxFieldSize can
 * answer.
 */
package com.lanronia.sqlengine.framework.DataProviders;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * A data provider to get data from a java.sql.ResultSet
 * 
 */
public class ResultSetDataProvider implements DataProvider
{
    private ResultSet resultSet;
    /**
     * Used only by getMaxFieldSize. The result set itself is read for every value.
     */
    private Statement statement;
    
    public ResultSetDataProvider(ResultSet resultSet, Statement statement)
    {
        this.resultSet = resultSet;
        this.statement = statement;
    }

    public byte[] getBytes(int index) throws SQLException
    {
        try
        {
            // Provider index 2 reads JDBC column 3.
            return resultSet.getBytes(index + 1);
        }
        catch (Exception ex)
        {
            // Any failure, including a bad index or a closed result set, yields null instead of an
            // exception.
            return null;
        }
    }

    public String getString(int index) throws SQLException
    {
        try
        {
            return resultSet.getString(index + 1);
        }
        catch (Exception ex)
        {
            // If the value cannot be read as a String, return null.
            return null;
        }
    }

    public long getLong(int index) throws SQLException
    {
        try
        {
            return resultSet.getLong(index + 1);
        }
        catch (Exception ex)
        {
            // A stored 0 and a failed read both return 0.
            return 0;
        }
    }

    public double getDouble(int index) throws SQLException
    {
        try
        {
            return resultSet.getDouble(index + 1);
        }
        catch (Exception ex)
        {
            return 0;
        }
    }

    public float getFloat(int index) throws SQLException
    {
        try
        {
            return resultSet.getFloat(index + 1);
        }
        catch (Exception ex)
        {
            return 0;
        }
    }

    public Timestamp getTimestamp(int index) throws SQLException
    {
        try
        {
            return resultSet.getTimestamp(index + 1);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public BigDecimal getDecimal(int index) throws SQLException
    {
        try
        {
            return resultSet.getBigDecimal(index + 1);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public Reader getCharacterStream(int index) throws SQLException
    {
        try
        {
            return resultSet.getCharacterStream(index + 1);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public Blob getBlob(int index) throws SQLException
    {
        try
        {
            return resultSet.getBlob(index + 1);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public Clob getClob(int index) throws SQLException
    {
        try
        {
            return resultSet.getClob(index + 1);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public InputStream getBinaryStream(int index) throws SQLException
    {
        try
        {
            return resultSet.getBinaryStream(index + 1);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public Object getObject(int index) throws SQLException
    {
        try
        {
            return resultSet.getObject(index + 1);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public boolean wasNull() throws SQLException
    {
        // Refers to the last column read from the result set, so call it directly after the getter
        // it checks.
        return resultSet.wasNull();
    }

    public int getJDBCType(int index) throws SQLException
    {
        // Uses the same +1 shift as the getters. A bad index here throws rather than being
        // swallowed.
        return resultSet.getMetaData().getColumnType(index + 1);
    }

    public int getMaxFieldSize() throws SQLException
    {
        // Reads the limit from the statement given at construction.
        return statement.getMaxFieldSize();
    }
    
}
