package com.lanronia.sqlengine.framework.datainserter;

import com.lanronia.sqlengine.DataColumnDef;
import com.lanronia.sqlengine.EnumDataType;
import com.lanronia.sqlengine.ExecuteSQLParameters;
import com.lanronia.sqlengine.ExecuteSQLRequest;
import com.lanronia.sqlengine.SQLEngineException;
import com.lanronia.sqlengine.framework.DataFileWriterConfigurationInfo;
import com.lanronia.sqlengine.framework.DataProviders.ResultSetDataProvider;
import com.idera.sql.utils.StringUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Centralized class to handle writing data into a file from a java.sql.ResultSet.
 * 
 */
public final class DataFileWriter
{
    /*
     * CONSTANTS
     */
    private static final String BR = System.getProperty("line.separator");
    private static final String SPACE = " ";
    private static final String TAB = "\t";

    /**
     * Output is always UTF-8, whatever the platform default encoding.
     */
    private static final String CHAR_SET = "UTF-8";

    /*
     * CONSTRUCTORS
     */
    private DataFileWriter()
    {

    }

    /*
     * PUBLIC METHODS
     */

    /**
     * Writes a ResultSet to a file with the provided configurations.
     * 
     * @param statement The statement that contains the ResultSet.
     * @param request The request that came in.  This is used to grab configuration info
     * 				  to use when persisting data.
     * @param resultSet The resultSet containing the data to persist.
     * @throws SQLException If reading the ResultSet fails.
     */
    public static void writeResultsToFile(Statement statement, ExecuteSQLRequest request, ResultSet resultSet) throws SQLException 
    {
        // Declared outside the try so the finally block can close whatever was opened.
        Writer writer = null;
        try
        {
            List<DataColumnDef> columnDefs = request.getColumnDefs();
            // The count comes from the result set but types and labels come from columnDefs, which
            // must hold at least that many entries or get() throws.
            int columnCount = resultSet.getMetaData().getColumnCount();

            ExecuteSQLParameters parameters = request.getParameters();
            DataFileWriterConfigurationInfo exportConfig = parameters.getFileWriterConfigurations();

            List<DataFileInserter> dataFileInserter = new ArrayList<DataFileInserter>(columnDefs.size());
            DataFileInserter dataInserter = null;

            ResultSetDataProvider dataProvider = new ResultSetDataProvider(resultSet, statement);

            // Get a writer for the file provided with the configurations set.
            writer = getWriter(exportConfig);

            // Setup all data inserters so they don't need to be created each cycle of the loop
            for (int column = 0; column < columnCount; ++column)
            {
                // One inserter per column, all sharing one provider and writer, so each process()
                // call reads whatever row the result set is on.
                EnumDataType dataType = columnDefs.get(column).getDataType();
                dataInserter = new DataFileInserter(dataProvider, writer, column, dataType, exportConfig);
                dataFileInserter.add(dataInserter);
            }

            String fieldDelimiter;
            // {space} and {tab} are placeholders; any other setting, including a multi-character
            // string, is used literally.
            String fieldDelimiterSetting = exportConfig.getFieldDelimiter();

            // Certain field delimiters are predefined values.  These values should translate to
            // specific strings before being added to the string buffer.
            if ("{space}".equals(fieldDelimiterSetting))
            {
                fieldDelimiter = SPACE;
            }
            else if ("{tab}".equals(fieldDelimiterSetting))
            {
                fieldDelimiter = TAB;
            }
            else
            {
                fieldDelimiter = fieldDelimiterSetting;
            }

            // Add the headers as the first line of output.
            if (exportConfig.getIncludeColumnNames())
            {
                // Cancellation is checked before the header and again before every row.
                request.checkCancelled();

                StringBuffer columnHeaders = new StringBuffer();
                for (int column = 0; column < columnCount; ++column)
                {
                	String columnName = columnDefs.get(column).getColumnLabel();
                    // A null label adds neither its name nor its delimiter.
                    if (columnName != null)
                    {
                        columnHeaders.append(columnName);
                        
                        if (column < columnCount - 1)
                        {
                            columnHeaders.append(fieldDelimiter);
                        }
                    }
                }

                // When every label is null no header line is written at all.
                if (!StringUtils.isEmpty(columnHeaders.toString()))
                {
                    writer.write(columnHeaders.toString());
                    writer.write(BR);
                }
            }

            // Iterate through the resultSet writing the appropriate data to the appropriate streamWriter.
            while (resultSet.next())
            {
                request.checkCancelled();

                // Inserters run in column order and delimiters go only between fields: three
                // columns give a,b,c.
                for (int x = 0; x < dataFileInserter.size(); x++)
                {
                    dataFileInserter.get(x).process();
		            
                    // The last column should not have any delimiting character after it.
                    if (x < dataFileInserter.size() - 1)
                    {
                        writer.append(fieldDelimiter);
                    }
                }
                writer.append(BR);
            }
            // An extra line separator after the last row leaves a blank line before any output
            // appended later to the same file.
            writer.append(BR);
        }
        catch (UnsupportedEncodingException unsupEncoding)
        {
            // UnsupportedEncodingException and FileNotFoundException extend IOException, so these
            // handlers must stay ahead of it; all three end in callbackError.
            callbackError(request, unsupEncoding);
        }
        catch (FileNotFoundException fileNotFound)
        {
            callbackError(request, fileNotFound);
        }
        catch (IOException ioException)
        {
            callbackError(request, ioException);
        }
        finally
        {
            // Always close out a writer even if an error occurred.
            if (writer != null)
            {
                try
                {
                    // Also runs when an SQLException escapes, which is not caught here and reaches
                    // the caller after the file is closed.
                    writer.close();
                }
                catch (IOException e)
                {
                    callbackError(request, e);
                }
            }
        }
    }

    /**
     * Writes a message to the file provided with the configurationInfo.
     * 
     * @param request
     * @param message
     */
    public static void writeMessageToFile(ExecuteSQLRequest request, String message)
    {
        ExecuteSQLParameters parameters = request.getParameters();
        DataFileWriterConfigurationInfo exportConfig = parameters.getFileWriterConfigurations();

        // Suppressed messages return before the file is opened, so nothing is created or
        // truncated.
        if (exportConfig.isSupressMessages())
        {
            return;
        }

        Writer writer = null;

        try
        {
            writer = getWriter(exportConfig);

            writer.write(message);
            writer.append(BR);
        }
        catch (UnsupportedEncodingException unsupEncoding)
        {
            callbackError(request, unsupEncoding);
        }
        catch (FileNotFoundException fileNotFound)
        {
            callbackError(request, fileNotFound);
        }
        catch (IOException ioException)
        {
            callbackError(request, ioException);
        }
        finally
        {
        	// Always close out a writer even if an error occurred.
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    callbackError(request, e);
                }
            }
        }
    }

    public static void writeSQLTextToFile(ExecuteSQLRequest request, String sqlText)
    {
        ExecuteSQLParameters parameters = request.getParameters();
        DataFileWriterConfigurationInfo exportConfig = parameters.getFileWriterConfigurations();

        // Without includeSQLText the file is never opened.
        if (!exportConfig.getIncludeSQLText())
        {
            return;
        }

        Writer writer = null;

        try
        {
            // Get a writer for the file provided with the configurations set.
            writer = getWriter(exportConfig);

            // Write the SQL text to the output.
            writer.write(sqlText);
            writer.append(BR);
        }
        catch (UnsupportedEncodingException unsupEncoding)
        {
            callbackError(request, unsupEncoding);
        }
        catch (FileNotFoundException fileNotFound)
        {
            callbackError(request, fileNotFound);
        }
        catch (IOException ioException)
        {
            callbackError(request, ioException);
        }
        finally
        {
            // Always close out a writer even if an error occurred.
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    callbackError(request, e);
                }
            }
        }
    }

    /*
     * PRIVATE METHODS
     */
    private static Writer getWriter(DataFileWriterConfigurationInfo exportConfig) throws UnsupportedEncodingException,
        FileNotFoundException
    {
        // Each call opens the file anew; with append set, SQL text, messages and results build up
        // in one file, otherwise each call replaces what the previous one wrote.
        return new OutputStreamWriter(new FileOutputStream(exportConfig.getFile(), exportConfig.getAppend()), CHAR_SET);
    }

    /**
     * Reports the failure through the request's callback, then cancels the request and checks the
     * cancellation straight away.
     */
    private static void callbackError(ExecuteSQLRequest request, Exception e)
    {
        request.getCallback().onError(SQLEngineException.createFileError(e.getLocalizedMessage()));
        request.cancel();
        request.checkCancelled();
    }
}
