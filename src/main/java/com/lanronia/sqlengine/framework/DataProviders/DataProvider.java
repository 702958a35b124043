package com.lanronia.sqlengine.framework.DataProviders;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * A data provider provides data access by column index to a java.sql.ResultSet or java.sql.CallableStatement object.
 * The data provider is used while inserting data, so all function return instances of standard java.sql interfaces
 * that should be used to set data in a java.sql.PreparedStatement.
 * 
 */
public interface DataProvider
{
    /**
     * Indexes are zero-based positions; each implementation maps them to its own JDBC column or
     * parameter index.
     */
    public byte[] getBytes(int index) throws SQLException;
    
    public String getString(int index) throws SQLException;
    
    public long getLong(int index) throws SQLException;
    
    public double getDouble(int index) throws SQLException;
    
    public float getFloat(int index) throws SQLException;
    
    public Timestamp getTimestamp(int index) throws SQLException;
    
    public BigDecimal getDecimal(int index) throws SQLException;
    
    public Reader getCharacterStream(int index) throws SQLException;
    
    public Blob getBlob(int index) throws SQLException;
    
    public Clob getClob(int index) throws SQLException;
    
    public InputStream getBinaryStream(int index) throws SQLException;
    
    public Object getObject(int index) throws SQLException;
    
    public int getJDBCType(int index) throws SQLException;
    
    /**
     * Reports whether the most recent getter read SQL NULL, so it is only meaningful right after
     * such a call.
     */
    public boolean wasNull() throws SQLException;

    public int getMaxFieldSize() throws SQLException;
}
