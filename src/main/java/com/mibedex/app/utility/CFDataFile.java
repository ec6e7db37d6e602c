/*
 * Reads and writes record files in three modes: fixed-length records, variable records that each
 * start with a four-byte length descriptor, and lines ended by CR/LF. The constructor chosen
 * decides the streams: read only, write only, or one rewrite stream used for both input and
 * output. read() picks a mode from the flags on every call. For variable input it first skips
 * leading records until one equals CONTROL_FOOTER_RECORD, and it joins spanned segments back into
 * one record. Byte, record and segment counters build up across calls and feed readInfo, writeInfo
 * and actualDataRecords, so set the mode flags before the first read or write.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;
import com.mibedex.app.file.stream.CFFileReadStream;
import com.mibedex.app.file.stream.CFFileRewriteStream;
import com.mibedex.app.file.stream.CFFileWriteStream;
import com.mibedex.app.file.stream.CFStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CFDataFile 
{
	/**
	 * Compared with Arrays.equals against the body of each record read during the footer scan;
	 * only a body of exactly these eight bytes ends the scan.
	 */
	private byte [] CONTROL_FOOTER_RECORD = new byte [] {0, 8, 1, 0, 0, 0, 0, 0};
	/**
	 * While false, the next variable read scans for the footer first, and actualDataRecords
	 * reports 0.
	 */
	private boolean isControlRecordFound = false;
	/**
	 * Set to noOfRecordRead at the moment the footer matched, so it counts the footer itself.
	 */
	private int noOfControlRecord = 0;
	
	private int recordLength;
	private int readByteCount;
	/**
	 * Counts every body read, including control records and each segment of a spanned record.
	 */
	private int noOfRecordRead;
	private int noOfSpannedRecords;
	private int noOfSegements;
	/**
	 * Pad byte for short fixed records; it stays 0 unless setFileFiller is called.
	 */
	private byte fileFiller;
	private boolean isUtf8WithCrlf = false;
	private boolean isFixed;
	private boolean isQSAM;
	private boolean isUndefinedFormat = false;

	public boolean isUndefinedFormat() {
		return isUndefinedFormat;
	}

	public void setUndefinedFormat(boolean isUndefinedFormat) {
		this.isUndefinedFormat = isUndefinedFormat;
	}

	private CFStream in, out;
	private int noOfRecordWritten = 0;
	private int noOfSpannedRecordWritten = 0;
	private int writeByteCount = 0;
	/**
	 * Size of the variable-record descriptor. The length it carries includes these four bytes, so
	 * a body is that length minus 4.
	 */
	private int lengthOfLengthBytes = 4;
	
	private int MAX_RECORD_SIZE = (Short.MAX_VALUE  - lengthOfLengthBytes);
	private  int MAX_RECORD_SIZE_QSAM_FB = 32760;
	/**
	 * writeVariableRecords uses this as the largest segment body when isQSAM is set, and
	 * MAX_RECORD_SIZE_VSAM otherwise.
	 */
	private  int MAX_RECORD_SIZE_QSAM_VB = 32752;
	private  int MAX_RECORD_SIZE_VSAM = 32760;
	
	
	/**
	 * Read-only constructor; throws CFException when the file is null or does not exist. Passing
	 * controlRecordFound as true skips the footer scan.
	 */
	public CFDataFile(boolean isFixed, File inFile, int recordLength, boolean controlRecordFound) 
			throws FileNotFoundException, CFException 
	{
		if (inFile != null && inFile.exists())
		{
			in = new CFFileReadStream(inFile);
			this.isFixed = isFixed;
			this.recordLength = recordLength;
			this.isControlRecordFound = controlRecordFound;			
		}
		else 
		{
			throw new CFException("Either File info is missing or file not exists : " + inFile);
		}
	}

	/**
	 * Write-only constructor; a recordLength of zero or less leaves recordLength at 0.
	 * appendOnWrite is handed to the write stream.
	 */
	public CFDataFile(boolean isQsam, boolean isFixed, File outFile, int recordLength,Boolean appendOnWrite) 
			throws FileNotFoundException, CFException 
	{
		if (outFile != null)
		{
			out =  new CFFileWriteStream(outFile,appendOnWrite);
			this.isFixed = isFixed;
			isQSAM = isQsam;
			if(recordLength > 0)
			{
				this.recordLength = recordLength;
			}
					
		}
		else 
		{
			throw new CFException("File info is missing");
		}
	}
	/**
	 * The same stream object serves as both in and out, so reads and writes share one file
	 * position.
	 */
	public CFDataFile(boolean isQsam, boolean isFixed, File rwFile, int recordLength,Boolean appendOnWrite,Boolean isRW) 
			throws FileNotFoundException, CFException 
	{
		if (rwFile != null)
		{
			in = new CFFileRewriteStream(rwFile);
			out = in;
			this.isFixed = isFixed;
			isQSAM = isQsam;
			// A file rewritten in place is read as plain data, without leading control records.
			this.isControlRecordFound = true;
			if(recordLength > 0)
			{
				this.recordLength = recordLength;
			}
					
		}
		else 
		{
			throw new CFException("File info is missing");
		}
	}
	
	
	/**
	 * Returns null at end of input in each mode. Any failure, including a footer that is never
	 * found, is rethrown as CFException carrying the original message.
	 */
	public byte[] read() throws CFException
	{
		try 
		{			
			// A rewrite goes back to where this record starts, its length prefix included.
			if (in instanceof CFFileRewriteStream)
			{
				((CFFileRewriteStream) in).markRecordStart();
			}
			if (isUtf8WithCrlf )
			{
				return readWithCRLF();
			}
			else if (isFixed )				
			{
				// Each fixed record is taken as exactly recordLength bytes, with no descriptor.
				return readRecordBytes(recordLength);				
			}
			else
			{
				if (!isControlRecordFound )
				{
					parseTillCFRecord();
				}
				return readRecordUsingLengthBytes(false);
			}
		} 
		catch (Exception ex) 
		{
			throw new CFException("Error : " + ex.getMessage());
		}	
	}

	/**
	 * In fixed mode the array is written as given, with no padding or cut, and counted by its own
	 * length.
	 */
	public void write(byte[] recordData) throws CFException
	{
		try 
		{
			if (isFixed)
			{
				out.write(recordData);
				noOfRecordWritten++;
				writeByteCount += recordData.length;
			}
			else
			{
				writeVariableRecords(recordData);		
			}
		} 
		catch (Exception ex) 
		{
			throw new CFException("Error on writing records to file" + ex.getMessage());
		}
	}
	/**
	 * Fixed-mode example with recordLength 10: length 6 writes 6 data bytes plus 4 filler bytes
	 * and adds 10 to writeByteCount, or adds 6 in CR/LF mode. Length 12 writes only the first 10
	 * bytes.
	 */
	public void write(byte[] recordData,int length) throws CFException
	{
		try 
		{
			if (isFixed)
			{
				if (isUndefinedFormat)
				{
					out.write(recordData,0,length);
				}
				else if (length == recordLength)
				{
					out.write(recordData, 0, Math.min(length, recordData.length));	
				}
				else if (length < recordLength)
				{
					 // The first length bytes are written, and filler pads the output up to
					 // recordLength. In CR/LF mode no filler is added.
					 int dataLength = Math.min(length, recordData.length);
					 out.write(recordData, 0, dataLength);
					 if (!isUtf8WithCrlf)
					 {
						 byte [] filler = new byte [recordLength - dataLength];
					     Arrays.fill( filler, fileFiller);
					     out.write(filler);
					 }						 
				}
				else
				{
					// Arrays.copyOfRange pads with zeros when recordData is shorter than
					// recordLength.
					out.write(Arrays.copyOfRange(recordData, 0, recordLength));	
				}
				
				if (isUtf8WithCrlf && length < recordLength)
				{
					writeByteCount += length;
				}
				else
				{
					writeByteCount += recordLength;
				}
				noOfRecordWritten++;
			}
			else
			{
				// Only the first length bytes become the variable record when length is smaller
				// than the array.
				writeVariableRecords(length < recordData.length ? 
						Arrays.copyOfRange(recordData, 0, length) :recordData);		
			}
		} 
		catch (Exception ex) 
		{
			throw new CFException("Error on writing records to file" + ex.getMessage());
		}
	}
	
	
	public String readInfo() 
	{
		StringBuilder sb = new StringBuilder();		
		sb.append(System.lineSeparator());
		sb.append("No of Bytes read : ").append(this.readByteCount).append(System.lineSeparator());
		sb.append("Has Control Footer Found : ").append(isControlRecordFound ? "Yes" : "No").append(System.lineSeparator());
		sb.append("No of Records read : ")
		  .append(this.noOfRecordRead).append(" (out of which ").append(this.noOfControlRecord).append(" are control records and ");
		  sb.append(this.noOfSpannedRecords).append(" records are spanned as ").
		  		append(this.noOfSegements).append(" segments.)").append(System.lineSeparator());
		  sb.append("No of Actual Data Records :").append(this.actualDataRecords());
		
		return sb.toString();
	}
	public String readInfo(boolean completeData) 
	{
		StringBuilder sb = new StringBuilder();		
		sb.append(System.lineSeparator());
		sb.append("No of Bytes read : ").append(this.readByteCount).append(System.lineSeparator());
		
			sb.append("No of Records read : ")
			  .append(this.noOfRecordRead).append(" (out of which ");
			  sb.append(this.noOfSpannedRecords).append(" records are spanned as ").
			  		append(this.noOfSegements).append(" segments.)").append(System.lineSeparator());
		
		return sb.toString();
	}
	public String writeInfo() 
	{
		StringBuilder sb = new StringBuilder();		
		sb.append(System.lineSeparator());
		sb.append("No of Bytes Written : ").append(this.writeByteCount).append(System.lineSeparator());
		sb.append("No of Records Written : ").append(this.noOfRecordWritten).append(" (out of which ");
		sb.append(this.noOfSpannedRecordWritten).append(" records are spanned)");
		return sb.toString();
	}
	
	/**
	 * In rewrite mode in and out are one object, so its close is called twice. Any exception is
	 * swallowed.
	 */
	public void close() 
	{
		try 
		{
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		} 
		catch (Exception e) 
		{
			// do nothing
		}
	}
	
	/**
	 * Reads the four-byte descriptor and takes the total length from its first two bytes through
	 * ByteUtil.getShort; for example, 104 gives a 100-byte body. A nonzero third byte marks a
	 * segment unless control records are being read. Returns null at end of input.
	 */
	private byte[] readRecordUsingLengthBytes(boolean isControlRec) throws Exception
	{
		byte [] recLenAsBytes = readLengthBytes(lengthOfLengthBytes);
		if (recLenAsBytes  != null)
		{
			int recLen = ByteUtil.getShort(recLenAsBytes, 0);
			if (recLen < 0)
			{
				throw new CFException("Invalid length. Either file corrupted or try passing recordLength if the file is fixed");
			}
			if (!isControlRec && recLenAsBytes[2] != 0)
			{
				return handleSpannedRecord(recLenAsBytes);
			}
			else
			{
				return readRecordBytes(recLen - lengthOfLengthBytes);	
			}
		}
		return null;
	}
	
	/**
	 * Reads records with isControlRec set, so segment codes are ignored, until a body matches the
	 * footer. If the footer is the third record, noOfControlRecord becomes 3. End of input before
	 * the footer throws.
	 */
	private void parseTillCFRecord() throws Exception
	{
		do			
		{
			byte[] record = readRecordUsingLengthBytes(true);
			if (record == null)
			{
				throw new CFException("Unable to find control footer record. May be the file is invalid. Please check");
			}
			else
			{
				isControlRecordFound = Arrays.equals(CONTROL_FOOTER_RECORD, record);
			}
		}while(!isControlRecordFound);
		
		noOfControlRecord = this.noOfRecordRead;
		System.out.println("Control Records ends at " + this.readByteCount 
				+ " bytes. The record no of control footer record is " + this.noOfControlRecord);		
	}
	
	/**
	 * Only a successful read counts as a record.
	 */
	private byte[] readRecordBytes(int length) throws IOException
	{	
		byte [] byteArray = readLengthBytes(length);
		if (byteArray != null)
		{
			noOfRecordRead ++;
		}
		return byteArray;
	}
	
	/**
	 * Makes one read into a new array of the given size and adds the number of bytes actually read
	 * to readByteCount; returns null only when the stream reports -1.
	 */
	private byte[] readLengthBytes(int length) throws IOException
	{
		byte [] byteArray = new byte [length];
		int noOfBytesRead = 0;
		if ((noOfBytesRead = in.read(byteArray)) != -1)
		{
			readByteCount += noOfBytesRead;
			return byteArray;
		}
		return null;
	}
	
	/**
	 * The first segment must carry code 1. Each later segment carries 3 for a middle piece or 2
	 * for the last, and any other code throws. For example, segments of 32752, 32752 and 100 bytes
	 * give a 65604-byte record, add 3 to noOfSegements and noOfRecordRead, and add 1 to
	 * noOfSpannedRecords.
	 */
	private byte[] handleSpannedRecord(byte[] recLenAsBytes) throws Exception 
	{
		
		if (recLenAsBytes[2] == 1)
		{
			int tmpRecLen = ByteUtil.getShort(recLenAsBytes, 0);			 
			byte [] recordData = readRecordBytes(tmpRecLen - lengthOfLengthBytes);
			noOfSegements++;
			
			boolean isReadNextSegment = true;
			do 
			{
				byte[] tmpRecLenAsBytes = readLengthBytes(lengthOfLengthBytes);
				if (tmpRecLenAsBytes == null)
				{
					throw new CFException("Invalid Data File. No Following Segment Found");
				}
				if (tmpRecLenAsBytes[2] == 2)
				{
					isReadNextSegment = false;
				}
				else if (tmpRecLenAsBytes[2] == 3)
				{
					isReadNextSegment = true;
				}
				else
				{
					throw new CFException("Invalid Segment Code");
				}
				tmpRecLen = ByteUtil.getShort(tmpRecLenAsBytes, 0);
				
				
				byte [] segmentData = readRecordBytes(tmpRecLen - lengthOfLengthBytes);
				if (segmentData == null)
				{
					throw new CFException("Invalid Data File. No Segment Record Found");
				}
				//Merge Data
				byte [] tmpRecord = new byte [recordData.length + segmentData.length];
				System.arraycopy(recordData, 0, tmpRecord, 0, recordData.length);
				System.arraycopy(segmentData, 0, tmpRecord, recordData.length, segmentData.length);
				recordData = tmpRecord;
				noOfSegements++;
			}while(isReadNextSegment);	
			
			noOfSpannedRecords++;
			return recordData;
		}
		else
		{
			throw new CFException("Invalid Data");
		}		
	}
	/**
	 * QSAM example: 70000 bytes split into 32752, 32752 and 4496. Their descriptors carry 32756
	 * with code 1, 32756 with code 3, and 4500 with code 2. writeByteCount grows by 70012, and
	 * both record counters grow by 3. In CR/LF mode the data is written whole with no descriptor.
	 */
	private void writeVariableRecords(byte[] recordData) throws IOException
	{
		int maxRecordSize = isQSAM ? MAX_RECORD_SIZE_QSAM_VB : MAX_RECORD_SIZE_VSAM;
		List<byte[]> recordsToBeWritten = new ArrayList<>();
		
		if (isUtf8WithCrlf)
		{
			recordsToBeWritten.add(recordData);
		}
		else 
		{	
			recordsToBeWritten = splitArray(recordData, maxRecordSize);
		}
		
		for (int i = 0; i < recordsToBeWritten.size(); i++) 
		{
			byte[] writeRec = recordsToBeWritten.get(i);
			byte [] lengthBytes = new byte [0];
			
			if (! isUtf8WithCrlf)
			{
				lengthBytes = new byte [4];
				int recLen = writeRec.length + lengthBytes.length; // length 4 bytes
				ByteUtil.putShort(lengthBytes, 0, recLen);
				// Byte 2 holds the segment code that handleSpannedRecord reads back; a record that
				// fits in one segment gets no code here.
				if (recordsToBeWritten.size() > 1) // Spanned Record
				{			
					if (i == 0)
					{
						lengthBytes[2] = 1;
					}
					else if (i == recordsToBeWritten.size() - 1)
					{
						lengthBytes[2] = 2;
					}
					else
					{
						lengthBytes[2] = 3;
					}
				}
				
				out.write(lengthBytes);
			}
			
			out.write(writeRec);
			writeByteCount += lengthBytes.length + writeRec.length;
		}
		
		noOfRecordWritten += recordsToBeWritten.size();
		if (recordsToBeWritten.size() > 1)
		{
			noOfSpannedRecordWritten += recordsToBeWritten.size();
		}	
	}

	/**
	 * Example: 10 records read, 2 of them control records, and one spanned record made of 3
	 * segments gives 10 - 2 - 3 + 1 = 6.
	 */
	public int actualDataRecords() 
	{
		return isControlRecordFound 
				? this.noOfRecordRead - this.noOfControlRecord - this.noOfSegements + this.noOfSpannedRecords 
				: 0;
	}
	
	/**
	 * Example with 10 bytes and a chunk size of 4: copies [0,4), [4,8) and [8,10). The loop stops
	 * once toIndex is clamped to the length and equals fromIndex. An input shorter than chunkSize
	 * is returned as the single element, not copied.
	 */
	public static List<byte[]> splitArray(byte[] byteArray, int chunkSize) 
	{
	    List<byte[]> result = new ArrayList<>();

	    int fromIndex = 0;
	    int toIndex = chunkSize;
	    if (chunkSize  <= byteArray.length )
	    {	    	   
		    do
		    {
		        byte[] newArr = Arrays.copyOfRange(byteArray, fromIndex, toIndex);
		        result.add(newArr);
		        fromIndex = toIndex;
		        toIndex = toIndex + chunkSize < byteArray.length ? toIndex + chunkSize : byteArray.length;
		    } while (toIndex <= byteArray.length && fromIndex != toIndex);
	    }
	    else
	    {
	    	result.add(byteArray);
	    }
	    
	    return result;
	}
	
	public int getWrittenRecordCount()
	{
		return noOfRecordWritten;
	}
	public int getReadByteCount()
	{
		return readByteCount;
	}
	/**
	 * Exceptions from the output stream are swallowed.
	 */
	public void flush() 
	{
		try 
		{
			if (out != null)
				out.flush();
		} 
		catch (Exception e) 
		{
			// do nothing
		}
		
	}
	private final byte SPACE_ASCII = 0x20;
	private final byte[] crlf = {0x0d, 0x0a};
	/**
	 * Writes CR LF only after at least one record has been written, so no line break comes before
	 * the first record. I/O errors are ignored.
	 */
	public void writeCRLF()
	{
		if (noOfRecordWritten > 0)
		{
			try 
			{
				out.write(crlf);
				writeByteCount += crlf.length;
			}
			catch (IOException e) 
			{
				// do nothing
			}
		}
	}
	
	/**
	 * Reads one byte at a time. A line ends at CR LF, at a bare LF, or at a CR followed by end of
	 * file. A CR followed by any other byte keeps both, so "AB\rC\r\n" yields "AB\rC".
	 * noOfRecordRead is counted before any byte is read.
	 */
	private byte[] readWithCRLF() throws IOException 
	{
		this.noOfRecordRead++;
		List<Byte> recordList = new ArrayList<>();
		int index = 0, byteInt = 0;
		while((byteInt = in.read()) != -1) 
		{
			byte b = (byte)byteInt;
			if(b == crlf[0])
			{
				byteInt = in.read(); // next byte
				byte bNew = (byte)byteInt;
				if(bNew == crlf[1])
				{
					return convertList2Byte(recordList);
				}
				if (byteInt == -1)
				{
					return convertList2Byte(recordList);
				}
				recordList.add(b);
				index++;
				b = bNew;
			}
			else if(b == crlf[1])
			{
				return convertList2Byte(recordList);
			}

			recordList.add(b);
			index++;
		}
		// Only end of file with nothing read gives null; an empty line is an empty record.
		return recordList.isEmpty() ? null : convertList2Byte(recordList);
	}

	/**
	 * Example with recordLength 5 in fixed mode: the line "ABC" becomes "ABC  ", and "ABCDEFG"
	 * becomes "ABCDE".
	 */
	private byte[] convertList2Byte(List<Byte> recordList) 
	{
		// In fixed mode the line is cut to recordLength or padded with ASCII spaces.
		int len = isFixed ? recordLength : recordList.size();
		byte[] record = new byte[len]; // assuming that EOR will have spaces
		
		int index = 0;
		for (Byte byt : recordList) 
		{
			if (index == len)
			{
				break;
			}
			record[index++] = byt;
		}
		for (; index < len; index++) 
		{
			record[index] = SPACE_ASCII;
		}
			
		return record;
	}	
	
	/**
	 * Reads and discards the next two bytes; both the result and any error are ignored.
	 */
	public void readCRLFBytes()
	{
		try 
		{
			readLengthBytes(crlf.length);
		}
		catch (Exception e) 
		{
		}
	}
	
	public void setFileFiller(byte fileFiller)
	{
		this.fileFiller = fileFiller;
	}

	public boolean hasUtf8WithCrlf() 
	{
		return isUtf8WithCrlf;
	}

	/**
	 * Also changes how write pads and counts, and stops writeVariableRecords from splitting
	 * records or adding descriptors.
	 */
	public void setUtf8WithCrlf(boolean crlfAppended) 
	{
		this.isUtf8WithCrlf = crlfAppended;
	}	
}
