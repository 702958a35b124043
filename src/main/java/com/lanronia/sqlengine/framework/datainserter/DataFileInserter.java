/*
 * Writes one column of the current row to a writer, reading the value as a string from a data
 * provider. DataFileWriter builds one inserter per column before the row loop. It then calls
 * process for each column on every row and writes the field delimiters and line breaks itself. A
 * null value writes nothing, leaving only the surrounding delimiters. STRING columns are wrapped
 * in the configured text qualifier unless the setting is "{none}".
 */
package com.lanronia.sqlengine.framework.datainserter;

import com.lanronia.sqlengine.EnumDataType;
import com.lanronia.sqlengine.framework.DataFileWriterConfigurationInfo;
import com.lanronia.sqlengine.framework.DataProviders.DataProvider;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;

/**
 * Centralized class to process data of a java.sql.ResultSet
 * 
 */
public final class DataFileInserter
{
    protected DataProvider dataProvider;
    protected Writer writer;
    /**
     * Zero-based index passed unchanged to the provider.
     */
    protected int column;
    protected EnumDataType dataType;
    protected DataFileWriterConfigurationInfo writeConfigurations;

    public DataFileInserter(DataProvider dataProvider, Writer writer, int column, EnumDataType dataType,
        DataFileWriterConfigurationInfo writeConfigurations)
    {
        this.dataProvider = dataProvider;
        this.column = column;
        this.writer = writer;
        this.dataType = dataType;
        this.writeConfigurations = writeConfigurations;
    }

    public void process() throws SQLException, IOException
    {
        StringBuffer columnData;

        // Null values are written as nothing.
        String value = dataProvider.getString(column);
        if (value != null)
        {
            columnData = new StringBuffer();
            // With qualifier " and value abc, this writes "abc". Any other data type is written
            // bare even when a qualifier is set.
            if (dataType == EnumDataType.STRING && !writeConfigurations.getTextQualifier().equals("{none}"))
                columnData.append(writeConfigurations.getTextQualifier()).append(value).append(
                    writeConfigurations.getTextQualifier());
            else
                columnData.append(value);

            // Write the buffer out to the writer.
            writer.write(columnData.toString());
        }
    }
}
