package com.mibedex.file.parser;

import com.mibedex.app.exception.CFException;
import com.mibedex.app.utility.ByteUtil;
import com.mibedex.app.utility.CFDataFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UFileConverter {
	
	private String inFileLoc;
	private String outFileLoc;
	
	public static String VBS_EXT = ".vbs";
	public static String UFILE_EXT = ".ufile";
	
	private BufferedInputStream in;
	private BufferedOutputStream out;
	private int readByteCount = 0;
	private int writeByteCount = 0;
	private final int lengthOfLengthBytes = 4;

	private CFDataFile cfDataFile;

	public UFileConverter(String inFile) throws CFException {
		this.inFileLoc = inFile;
		// With one argument the output is the input path plus ".vbs", and the conversion runs to
		// VBS.
		this.outFileLoc = this.inFileLoc + VBS_EXT;
		init(true);
	}

	public UFileConverter(String inFile, String outFile) throws CFException {
		this.inFileLoc = inFile;
		// With two arguments the conversion runs to U format, and ".ufile" is appended to the
		// given output path.
		this.outFileLoc = outFile + UFILE_EXT;
		init(false);
	}
	
	private void init(boolean toVbs) throws CFException {
		File inFile = new File(this.inFileLoc);
		try {
			if (toVbs) {
				this.in = new BufferedInputStream(new FileInputStream(inFile));
			} else {
				this.cfDataFile = new CFDataFile(false, inFile, 0, true);
			}
		} catch (FileNotFoundException e) {
			throw new CFException("Err on file init : " + this.inFileLoc + " Message : " + e.getLocalizedMessage());
		}
		File outFile = new File(this.outFileLoc);
		try {
			// Any existing output file is replaced.
			if (outFile.exists()) {
				outFile.delete();
			}
			this.out = new BufferedOutputStream(new FileOutputStream(outFile, false));
		} catch (FileNotFoundException e) {
			// The input opened above is closed before the failure is reported, so it is not left
			// open.
			close();
			throw new CFException("Err on file init : " + this.outFileLoc + " Message : " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Converts length-prefixed U records into VBS records. The streams are always closed, so each
	 * instance converts once.
	 */
	public void convertToVBS() throws CFException {
		try {
			int recLen = 0;
			/* Each U record has number of bytes to be read, record length, read
			 * one record, write 4 bytes, write the record full buffer till full
			 * byte array length and repeat to the end of file.
			 */
			recLen = readRecLen();
			// A zero or negative length ends the loop, so the input is expected to end with a
			// 4-byte zero length.
			while (recLen > 0) {
				byte[] uRecord = read(recLen);
				byte[] lengthBytes = new byte[4];
				// The prefix stores recLen plus 4 because the written length covers the 4-byte
				// prefix itself; a 100-byte record gets 104. Only a short is written into the
				// 4-byte array.
				ByteUtil.putShort(lengthBytes, 0, recLen + 4);
				write(lengthBytes);
				write(uRecord);
				this.writeByteCount += (4 + recLen);
				// Read the next record.
				recLen = readRecLen();
			}
			// The loop ends after reading a final length prefix that is not counted as data, so 4
			// bytes are taken back from the read total.
			this.readByteCount -= 4;
			flush();
		} catch (CFException cfe) {
			throw cfe;
		} finally {
			this.close();
		}
	}

	/**
	 * Writes each record as a 4-byte integer length followed by its bytes, then a zero length as
	 * an end marker that convertToVBS stops on.
	 */
	public void convertToUFile() throws CFException {
		try {
			/* Each VBS record has number of bytes to be read, one record, write 4
			 * bytes, write the record full buffer till full byte array length and
			 * repeat to the end of file.
			 */
			byte[] record = cfDataFile.read();
			while (record != null) {
				byte[] lengthBytes = new byte[4];
				ByteUtil.putInteger(lengthBytes, 0, record.length);
				write(lengthBytes);
				write(record);
				this.writeByteCount += (4 + record.length);
				// Read the next record.
				record = cfDataFile.read();
			}
			byte[] lengthBytes = new byte[4];
			ByteUtil.putInteger(lengthBytes, 0, 0);
			write(lengthBytes);
			this.writeByteCount += 4;
			flush();
		} catch (CFException cfe) {
			throw cfe;
		} finally {
			// The read count comes from the data file rather than the local counter, because this
			// direction never uses read().
			this.readByteCount = cfDataFile.getReadByteCount();
			close();
		}
	}

	private int readRecLen() throws CFException {
		byte[] lenBytes = read(this.lengthOfLengthBytes);
		if (lenBytes == null) {
			// End of file without an end marker counts as a zero length; nothing was read here, so
			// the 4 bytes taken back after the loop are added first.
			this.readByteCount += 4;
			return 0;
		}
		return ByteUtil.getInteger(lenBytes, 0);
	}

	private byte[] read(int length) throws CFException {
		byte[] byteArray = new byte[length];
		int noOfBytesRead = 0;
		try {
			// A single read call may return fewer bytes than requested; the array is returned at
			// full size either way, and only the bytes actually read are counted.
			if ((noOfBytesRead = this.in.read(byteArray)) == -1) {
				return null;
			}
		} catch (IOException e) {
			throw new CFException("Err on file read : " + this.inFileLoc + " Message : " + e.getLocalizedMessage());
		}
		this.readByteCount += noOfBytesRead;
		return byteArray;
	}

	private void write(byte[] writeBytes) throws CFException {
		try {
			this.out.write(writeBytes);
		} catch (IOException e) {
			throw new CFException("Err on file write : " + this.outFileLoc + " Message : " + e.getLocalizedMessage());
		}
	}

	private void flush() throws CFException {
		try {
			this.out.flush();
		} catch (IOException e) {
			throw new CFException("Err on file write : " + this.outFileLoc + " Message : " + e.getLocalizedMessage());
		}
	}
	
	public String info(boolean vbs) {
		StringBuilder sb = new StringBuilder();
		sb.append("No of Bytes read : ").append(this.readByteCount).append(System.lineSeparator());
		sb.append("No of Bytes written : ").append(this.writeByteCount).append(System.lineSeparator());
		sb.append("Generated " + (vbs ? "VBS" : "U") + "File : ").append(this.outFileLoc).append(System.lineSeparator());
		sb.append("##############");
		return sb.toString();
	}
	
	/**
	 * Closing is best effort: IO errors are ignored, and each resource is checked for null, since
	 * only one of in and cfDataFile is opened.
	 */
	public void close() {
		try {
			if (this.in != null) {
				this.in.close();
			}
		} catch (IOException e) {
			// Do nothing
		}
		try {
			if (this.out != null) {
				this.out.close();
			}
		} catch (IOException e) {
			// Do nothing
		}
		if (this.cfDataFile != null) {
			this.cfDataFile.close();
		}
	}
}
