package com.lanronia.sqlengine.framework;

import com.lanronia.sqlengine.DataStorage;
import com.lanronia.sqlengine.EnumDataType;
import com.lanronia.sqlengine.ExecuteSQLParameters;
import com.lanronia.sqlengine.framework.DataProviders.DataProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * DataStorageInserter enables inserting data into allocated storage. The type of data
 * to be inserted is determined based on {@link EnumDataType}. 
 * <p>
 * The very base class is {@link DataStorageInserter}.  We provide one concrete class, 
 * {@link NamedTypeValue} to handle the user defined type. The nested classes derived 
 * from {@link DataStorageInserter}, such as {@link LongValue} and {@link StringValue}, 
 * are used to handle insertion for corresponding data type supported in SQLEngine.
 *
 */
public abstract class DataStorageInserter
{
		
	/**
	 * Creates object instance of derived classes based on 
	 * dataType parameter. 
	 * 
	 * @param dataType Specifies the object instance to be created.
	 * @param dataProvider Data provider used to access data to be inserted
	 * @param dataStorage Where data is inserted into 
	 * @param resultSetId Result set identifier
	 * @param column Column within the result set
	 * @throws SQLException Exception raised if column is not correct 
	 */
	public static DataStorageInserter create(EnumDataType dataType, DataProvider dataProvider, DataStorage dataStorage, int resultSetId, int column, ExecuteSQLParameters parameters) throws SQLException
	{
		DataStorageInserter dataStorageInserter = null;
		// Type codes outside 1 to 8 match no case and return null, so a new EnumDataType value
		// needs its own case here.
		switch(dataType.getType())
		{
		case 1: 
			dataStorageInserter = new StringValue(dataProvider, dataStorage, resultSetId, column, parameters);
			break;
		case 2: 
			dataStorageInserter = new LongValue(dataProvider, dataStorage, resultSetId, column, parameters);
			break;
		case 3: 
			dataStorageInserter = new DoubleValue(dataProvider, dataStorage, resultSetId, column, parameters);
			break;
		case 7: 
			dataStorageInserter = new DecimalValue(dataProvider, dataStorage, resultSetId, column, parameters);
			break;
		case 4: 
			dataStorageInserter = new TimestampValue(dataProvider, dataStorage, resultSetId, column, parameters);
			break;
		case 5:
			dataStorageInserter = new BlobValue(dataProvider, dataStorage, resultSetId, column, parameters);
			break;
		case 6: 
			dataStorageInserter = new NamedTypeValue(dataProvider, dataStorage, resultSetId, column, parameters);
			break;
		case 8: 
			dataStorageInserter = new FloatValue(dataProvider, dataStorage, resultSetId, column, parameters);
			break;
		};

		return dataStorageInserter;
	}
	
	/**
	 * Process request to insert value from data provider into data storage
	 * @throws SQLException
	 */
	public abstract void process() throws SQLException;
		
	/**
	 * Creates DataStorageInserter instance.
	 * @param dataProvider Data provider used to access data to be inserted
	 * @param dataStorage Where data gets inserted into 
	 * @param resultSetId Result set identifer
	 * @param column Column within the result set
	 */
	public DataStorageInserter(DataProvider dataProvider, DataStorage dataStorage, int resultSetId, int column, ExecuteSQLParameters parameters)
	{
		this.dataProvider = dataProvider;
		this.dataStorage = dataStorage;
		this.resultSetId = resultSetId;
		this.column = column;
		this.parameters = parameters;
	}
	

	/**
	 * Handles string value
	 *
	 */
	private static class StringValue extends DataStorageInserter
	{
		/**
		 * Create StringValue instance to handle insertion for string 
		 * @param dataProvider Source of data
		 * @param dataStorage Target data storage
		 * @param resultSetId Result set identifier
		 * @param column Column within the result set
		 */
		public StringValue(DataProvider dataProvider, DataStorage dataStorage, int resultSetId, int column, ExecuteSQLParameters parameters)
		{
			super(dataProvider, dataStorage, resultSetId, column, parameters);
		}
		
		/**
		 * Process insertion of string value
		 */
		public void process() throws SQLException
		{
			// wasNull() is asked only for a non-null string; a null return is always stored as a
			// null value without asking the provider.
			String value = dataProvider.getString(column);
			if (value != null)
				dataStorage.insertString(resultSetId, column, value,  dataProvider.wasNull());
			else
				dataStorage.insertString(resultSetId, column, value, true);
		}
	}

	/**
	 * Handles long value
	 *
	 */
	private static class LongValue extends DataStorageInserter
	{
		/**
		 * Create LongValue instance to handle insertion for long 
		 * @param dataProvider Source of data
		 * @param dataStorage Target data storage
		 * @param resultSetId Result set identifier
		 * @param column Column within the result set		 */
		public LongValue(DataProvider dataProvider, DataStorage dataStorage, int resultSetId, int column, ExecuteSQLParameters parameters)
		{
			super(dataProvider, dataStorage, resultSetId, column, parameters);
		}
		
		/**
		 * Process insertion of long value
		 */
		public void process() throws SQLException
		{
			// Java evaluates arguments left to right, so getLong runs before wasNull. wasNull
			// reports on the last value read, so swapping the two would report on the wrong read.
			dataStorage.insertLong(resultSetId, column, dataProvider.getLong(column), dataProvider.wasNull());
		}
	}

	/**
	 * Handles double value
	 *
	 */
	private static class DoubleValue extends DataStorageInserter
	{
		/**
		 * Create DoubleValue instance to handle insertion for double 
		 * @param dataProvider Source of data
		 * @param dataStorage Target data storage
		 * @param resultSetId Result set identifier
		 * @param column Column within the result set		 */
		public DoubleValue(DataProvider dataProvider, DataStorage dataStorage, int resultSetId, int column, ExecuteSQLParameters parameters)
		{
			super(dataProvider, dataStorage, resultSetId, column, parameters);
		}
		
		/**
		 * Process insertion of double value
		 */
		public void process() throws SQLException
		{
			// getDouble must stay ahead of wasNull in the argument list, as in LongValue.
			dataStorage.insertDouble(resultSetId, column, dataProvider.getDouble(column), dataProvider.wasNull());
		}
	}

	/**
	 * Handles float value
	 *
	 */
	private static class FloatValue extends DataStorageInserter
	{
		/**
		 * Create FloatValue instance to handle insertion for Float 
		 * @param dataProvider Source of data
		 * @param dataStorage Target data storage
		 * @param resultSetId Result set identifier
		 * @param column Column within the result set		 */
		public FloatValue(DataProvider dataProvider, DataStorage dataStorage, int resultSetId, int column, ExecuteSQLParameters parameters)
		{
			super(dataProvider, dataStorage, resultSetId, column, parameters);
		}
		
		/**
		 * Process insertion of float value
		 */
		public void process() throws SQLException
		{
			// getFloat must stay ahead of wasNull in the argument list, as in LongValue.
			dataStorage.insertFloat(resultSetId, column, dataProvider.getFloat(column), dataProvider.wasNull());
		}
	}

	/**
	 * Handles timestamp value 
	 *
	 */
	private static class TimestampValue extends DataStorageInserter
	{
		/**
		 * Create TimestampValue instance to handle insertion for timestamp 
		 * @param dataProvider Source of data
		 * @param dataStorage Target data storage
		 * @param resultSetId Result set identifier
		 * @param column Column within the result set		 */
		public TimestampValue(DataProvider dataProvider, DataStorage dataStorage, int resultSetId, int column, ExecuteSQLParameters parameters)
		{
			super(dataProvider, dataStorage, resultSetId, column, parameters);
		}
		
		/**
		 * Process insertion of timestamp value
		 */
		public void process() throws SQLException
		{
			// A null timestamp is stored as null; only a non-null one consults wasNull().
			Timestamp value = dataProvider.getTimestamp(column);
			if (value != null)
				dataStorage.insertTimestamp(resultSetId, column, value, dataProvider.wasNull());
			else
				dataStorage.insertTimestamp(resultSetId, column, value, true);
		}
	}

	/**
	 * Handles Decimal value
	 *
	 */
	private static class DecimalValue extends DataStorageInserter
	{
		/**
		 * Create DecimalValue instance to handle insertion for decimal 
		 * @param dataProvider Source of data
		 * @param dataStorage Target data storage
		 * @param resultSetId Result set identifier
		 * @param column Column within the result set		 */
		public DecimalValue(DataProvider dataProvider, DataStorage dataStorage, int resultSetId, int column, ExecuteSQLParameters parameters)
		{
			super(dataProvider, dataStorage, resultSetId, column, parameters);
		}
		
		/**
		 * Process insertion of decimal value
		 */
		public void process() throws SQLException
		{
			// A null decimal is stored as null; only a non-null one consults wasNull().
			BigDecimal value = dataProvider.getDecimal(column);
			if (value != null)
				dataStorage.insertDecimal(resultSetId, column, value, dataProvider.wasNull());
			else
				dataStorage.insertDecimal(resultSetId, column, value, true);
		}
	}

	/**
	 * Handles BLOB, CLOB and other raw data
	 *
	 */
	private static class BlobValue extends DataStorageInserter
	{
		private int columnJDBCType;
		private int maxBytesLOB;
		
		/**
		 * Create BlobValue instance to handle insertion for LOB or raw data 
		 * @param dataProvider Source of data
		 * @param dataStorage Target data storage
		 * @param resultSetId Result set identifier
		 * @param column Column within the result set		 */
		public BlobValue(DataProvider dataProvider, DataStorage dataStorage, int resultSetId, int column, ExecuteSQLParameters parameters) throws SQLException
		{
			super(dataProvider, dataStorage, resultSetId, column, parameters);
			// The JDBC type is read once here, and process() uses it to decide how the value is
			// fetched.
			columnJDBCType = dataProvider.getJDBCType(column);
			// Limit for LOB reads; without parameters it is 65536 bytes.
			maxBytesLOB = (parameters != null) ? parameters.getMaxBytesLOB() : 65536;
		}
		
		/**
		 * Process insertion of the value according to the column's JDBC type
		 */
		public void process() throws SQLException
		{
			// VARBINARY, OTHER and every JDBC type not listed go through getBytes and hex
			// encoding.
			switch(columnJDBCType)
			{
			case Types.LONGVARBINARY:
				handleBinaryStreamData();
				break;
			case Types.BLOB:
				handleBlobData();
				break;
			case Types.LONGVARCHAR:
				handleStringData();
				break;
			case Types.CLOB:
				handleClobData();
				break;
			case Types.VARBINARY:
			case Types.OTHER:
			default:
				handleRawData();
				break;
			}
		}

		private void handleStringData() throws SQLException
		{
			// This path has no maxBytesLOB limit; the whole string from the provider is stored.
			String data = dataProvider.getString(column);
			if (data == null)
				dataStorage.insertString(resultSetId, column, null, true);
			else
				dataStorage.insertString(resultSetId, column, data, false);
		}

		@SuppressWarnings("unused")
		private void handleLongVarCharData() throws SQLException
		{
			StringBuffer data = null;
			int readSize = 0;
			Reader characterStream = dataProvider.getCharacterStream(column);

			if (characterStream != null)
			{
				char[] chars = new char[2048];
				data = new StringBuffer();

				int maxChars = maxBytesLOB / 2;
				try
				{
					while ((readSize = characterStream.read(chars)) == chars.length)
					{
						if (data.length() + chars.length >= maxChars)
						{
							break;
						}
						data.append(chars);
						chars = new char[2048];
					}
				}
				catch (IOException e)
				{
					readSize = 0;
				}

				maxChars -= data.length();
				readSize = (readSize > maxChars) ? maxChars : readSize;
				data.append(chars, 0, readSize);
			}

			if (data == null)
			{
				dataStorage.insertString(resultSetId, column, null, true);
			}
			else
			{
				dataStorage.insertString(resultSetId, column, data.toString(), false);
			}

		}

		private void handleBlobData() throws SQLException
		{
			byte[] dataBytes = null;
			Blob blob = dataProvider.getBlob(column);
			// Both wasNull() and a null Blob give null data, which insertData stores as a null
			// value.
			if (!dataProvider.wasNull() && blob != null)
			{
				// Blob positions start at 1, and at most maxBytesLOB bytes are taken.
				dataBytes = blob.getBytes(1, maxBytesLOB);
			}
			
			insertData(dataBytes);
		}

		private void handleClobData() throws SQLException
		{
			String data = null;
			Clob clob = dataProvider.getClob(column);
			// SQL NULL, a null Clob or a null reader all leave data null, and so a null value is
			// stored.
			if (!dataProvider.wasNull() && clob != null)
			{
				Reader reader = clob.getCharacterStream();
				// The reader only decides whether a read happens; the text itself comes from
				// getSubString.
				if (reader != null)
				{				
					// maxBytesLOB counts bytes and a Java char is two bytes, so 65536 bytes allow
					// 32768 characters.
					long subStringLength = maxBytesLOB / 2;
					// A failure while reading the value is passed on; the reader is closed either way.
					try
					{
						data = clob.getSubString(1, (int)subStringLength);
					}
					finally
					{
						try { reader.close(); } catch (IOException e) { }
					}
				}
			}

			dataStorage.insertString(resultSetId, column, data, (data == null));
		}

		private void handleBinaryStreamData() throws SQLException
		{
			byte[] dataBytes = null;
			InputStream inputStream = dataProvider.getBinaryStream(column);

			if (inputStream != null)
			{
				int readSize = 0;
				byte[] bytes = new byte[4096];
				LinkedList<byte[]> listAll = new LinkedList<byte[]>();
				
				int maxBytes = maxBytesLOB;
				try
				{
					// Reads go in 4096-byte chunks and continue only while a read fills the whole
					// buffer. A read fills it unless the stream ends, so the last, short read (none
					// left when the length is a multiple of 4096) ends the loop and its bytes become
					// the tail.
					while ((readSize = inputStream.readNBytes(bytes, 0, bytes.length)) == bytes.length)
					{
						// A full chunk is kept only while one more chunk stays below maxBytes.
						// With 65536, 15 chunks (61440 bytes) are kept. The 16th read then breaks
						// out, and its 4096 bytes become the tail, giving 65536 in all.
						if ((listAll.size() + 1) * 4096 >= maxBytes)
						{
							break;
						}
						listAll.add(bytes);
						// The kept array now belongs to the list, so the next read needs a fresh
						// buffer.
						bytes = new byte[4096];
					}

				}
				catch (IOException e)
				{
					// On a read failure the partly filled buffer is dropped; chunks already kept
					// remain.
					readSize = 0;
				}

				// Room left for the tail, e.g. 65536 - 61440 = 4096.
				maxBytes -= listAll.size() * 4096;

				// store the remaining byte...
				readSize = (readSize > maxBytes) ? maxBytes : readSize;
				// When no bytes were kept, dataBytes stays null and the value is stored as null.
				if (listAll.size() * 4096 + readSize > 0)
				{
					dataBytes = new byte[listAll.size() * 4096 + readSize];

					int index = 0;
					Iterator<byte[]> iterator = listAll.iterator();
					while (iterator.hasNext())
					{
						byte[] b = iterator.next();
						for (int i = 0; i < 4096; ++i)
						{
							dataBytes[index++] = b[i];
						}
					}

					// copy the remaining bytes
					for (int i = 0; i < readSize; ++i)
					{
						dataBytes[index++] = bytes[i];
					}
				}
			}

			insertData(dataBytes);
		}

		private void handleRawData() throws SQLException
		{
			byte bytes[] = dataProvider.getBytes(column);
			insertData(bytes);
		}
		
		/**
		 * Stores bytes as a hex string of two digits per byte. Null data gives a null value, and
		 * an empty array gives an empty, non-null string.
		 */
		private void insertData(byte[] data)
		{
			if (data == null)
				dataStorage.insertString(resultSetId, column, null, true);
			else
			{
				StringBuffer hexBytes = new StringBuffer();
				for(int sidx = 0; sidx < data.length; sidx++)
				{
					// Adding 256 maps a negative byte to 128..255, which always has two hex
					// digits: -1 becomes 255 and then "FF".
					if(data[sidx] < 0)
						hexBytes.append(Integer.toHexString(data[sidx]+256).toUpperCase());
					else
					{
						// Values below 0x10 need a leading zero to keep two digits per byte, e.g.
						// 5 becomes "05".
						if(data[sidx] < 0x10)
							hexBytes.append("0");
						hexBytes.append(Integer.toHexString(data[sidx]).toUpperCase());
					}
				}
				dataStorage.insertString(resultSetId, column, hexBytes.toString(), false);
			}
		}
	}
	
	/**
	 * Handles Named Type
	 * 
	 * Uses a NamedTypeCursor to obtain the string representation of the
	 * value; falls back to the object's toString() if no cursor is available.
	 *
	 */
	public static class NamedTypeValue extends DataStorageInserter
	{
		/**
		 * Create NamedTypeValue instance to handle insertion for a named type 
		 * @param dataProvider Source of data
		 * @param dataStorage Target data storage
		 * @param resultSetId Result set identifer
		 * @param column Column within the result set
		 */
		public NamedTypeValue(DataProvider dataProvider, DataStorage dataStorage, int resultSetId, int column, ExecuteSQLParameters parameters)
		{
			super(dataProvider, dataStorage, resultSetId, column, parameters);
		}


        /**
         * Process insertion of named type value
         */
        public void process() throws SQLException
        {
            // A null object is stored as null without consulting wasNull().
            Object obj = dataProvider.getObject(column);
            if (obj != null)
            {
                //We will use the extending classes and the cursor factory 
                //to ensure that that we return the correct cursor.
                NamedTypeCursor ntCursor = NamedTypeCursorFactory.createCursor(obj);
                
                if (ntCursor != null)
                {
                    // The inserter is reused for every row, so the column stays the same.
                    dataStorage.insertString(resultSetId, column, ntCursor.getStringRepresentation(), false);
                }
                else
                {
                    //The only thing to do is to provide the string representation of the object.
                    dataStorage.insertString(resultSetId, column, obj.toString(), false);
                }
            }
            else
            {
                dataStorage.insertString(resultSetId, column, null, true);
            }
        }
	}

	protected  DataProvider dataProvider;
	protected  DataStorage dataStorage;
	protected  int resultSetId;
	protected  int column; 
	protected  ExecuteSQLParameters parameters;
}
