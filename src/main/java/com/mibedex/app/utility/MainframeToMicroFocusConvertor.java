package com.mibedex.app.utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/*
* Converts a mainframe data file into a MicroFocus variable/fixed record file.
* Usage: -source <Relative or absolute path to the source file> -target <Relative or absolute path to the target file> [-minLengthToZero] [-fixedRecordingMode]
*/

public class MainframeToMicroFocusConvertor {

		
	
	public static void main(String args[]) {
		System.out.println("CFDataConnectIO version : " + MainframeToMicroFocusConvertor.class.getPackage().getImplementationVersion());
		if (args.length < 4) {
			System.out.println(help());
			return;
		}
		String sourceFile = "";
		String targetFile = "";
		// Written as the last byte of the min record length field in the header;
		// "-minLengthToZero" lowers it from 1 to 0.
		byte minLength = 1;
		// Header recording-mode byte: 1 selects variable length records, "-fixedRecordingMode"
		// sets 0 for fixed length.
		byte recordingMode = 1;
		// Options may appear in any order; "-source" and "-target" consume the next argument, so
		// one given last with no value throws ArrayIndexOutOfBoundsException.
		for(int i = 0; i < args.length; i++) {
			switch(args[i]){
			case "-source":
				sourceFile = args[++i];
				break;
			case "-target" :
				targetFile = args[++i];
				break;
			case "-minLengthToZero":
				minLength = 0;
				break;
			case "-fixedRecordingMode":
				recordingMode = 0;
				break;
			default:
				System.out.println("Invalid argument : " + args[i]);
				System.out.println(help());
				return;
			}
		}
		// Both paths are required even though four arguments passed the length check, e.g.
		// "-minLengthToZero -fixedRecordingMode" twice.
		if(sourceFile == null || sourceFile.length() == 0 || targetFile == null || targetFile.length() == 0) {
			System.out.println(help());
			return;
		}
		
		try {
			MainframeToMicroFocusConvertor.convertFile(sourceFile, targetFile, minLength, recordingMode);
			System.out.println("Microfocus file generated at the path " + targetFile);
		} catch (Exception e) {
			System.out.println("Unable to generate MicroFocus File. Error : " + e.getMessage() );
		}
	}
	
	/**
	 * Rejects empty names and identical source and target strings before the constructor opens and
	 * truncates the target file. Paths that differ as text but name the same file are not caught.
	 */
	public static void convertFile(String sourceFileName, String targetFileName, byte keepZeroAsMinLength, byte recordingMode) throws Exception, FileNotFoundException {
		if(sourceFileName == null || sourceFileName.length() == 0)
			throw new Exception("Invalid source file name");
		if(targetFileName == null || targetFileName.length() == 0)
			throw new Exception("Invalid target file name");
		
		// Stop for same source and target file name
		if(sourceFileName.contentEquals(targetFileName))
			throw new Exception("Source and target file cannot be same");
		
		new MainframeToMicroFocusConvertor(sourceFileName, targetFileName, keepZeroAsMinLength, recordingMode).convertFile();
	}
	
	private static String help() {
		StringBuilder sb = new StringBuilder("\r\n");
		sb.append("Usage: java covert-to-mc-file.jar -source <value> -target <value> -minLengthToZero\r\n\r\n");
		sb.append("Options to run this utility (All of the following are mandatory, except minLengthToZero)\r\n\r\n");
		sb.append("\t-source\tRelative or absolute path to the source file\r\n\r\n");
		sb.append("\t-target\tRelative or absolute path to the target file\r\n\r\n");
		sb.append("\t-minLengthToZero\tforces minLength of the record to be setted as zero. by default it is 1\r\n\r\n");
		return sb.toString();
	}
	
	private String targetMc, sourceMf;
	private CFDataFile sourceDataFile;
	private BufferedOutputStream targetStream;
	byte minLength, recordingMode;
	
	private MainframeToMicroFocusConvertor(String sourceMfFile, String targetMcFile, byte minLength, byte recordingMode) throws FileNotFoundException {
		this.targetMc = targetMcFile;
		this.sourceMf = sourceMfFile;
		// The target is created or truncated here, before any source data is read, so a failing
		// source still leaves a truncated target.
		//Create target directory if not exist
		File targetFile = new File(targetMc);
		if(targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) 
			targetFile.getParentFile().mkdirs();
		this.targetStream = new BufferedOutputStream(new FileOutputStream(new File(this.targetMc)));
		this.minLength = minLength;
		this.recordingMode = recordingMode; 
	}
	
	/**
	 * Writes the header, then one length-prefixed, 4-byte-padded entry per source record. Both
	 * streams are closed in every case, and close errors are ignored.
	 */
	private void convertFile() throws Exception {
		try {
			writeMicroFoucsHeader();
			sourceDataFile = new CFDataFile(false, new File(sourceMf), 0, true);
			byte[] record;
			for(record = sourceDataFile.read(); record != null; record = sourceDataFile.read()) {		
				writeMicroFoucsRecord(record);
			}
			targetStream.flush();
			
		} catch (IOException ioe) {
			// Only the message is kept, so the IOException type and stack trace are lost to
			// callers.
			throw new Exception(ioe.getMessage());
		} finally {
			try {
				try {
					if(targetStream != null)
						targetStream.close();
				} finally {
					if(sourceDataFile != null)
						sourceDataFile.close();
				}
			} catch (IOException e) {
			}
		}
	}

	private void writeMicroFoucsRecord(byte[] record) throws IOException {
		int recordLength = record.length;
		//Write record length
		targetStream.write(getRecordLength(recordLength));
		//Write record<field value 0, field value 1,....>
		targetStream.write(record);
		//Fill filler
		byte[] filler = getFiller(recordLength);
		if(filler.length > 0)
			targetStream.write(filler);
		
	}
	/**
	 * "yy" is the two-digit calendar year, and the trailing "00" is literal digits.
	 * The result is 14 ASCII characters, e.g. "24061512300500".
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss00");
	private void writeMicroFoucsHeader() throws IOException { 
		//First 4 bytes
		byte[] byteArr = {(byte)'0', 0, 0, 124};
		targetStream.write(byteArr);
		//5th and 6th bytes
		byteArr = new byte[] {0,0};
		targetStream.write(byteArr);
		//7th and 8th bytes
		byteArr = new byte[] {0,0};
		targetStream.write(byteArr);
		//creation date
		byteArr = sdf.format(new Date()).getBytes();
		targetStream.write(byteArr);
		//last modification date
		targetStream.write(byteArr);
		byteArr = new byte[] {0,62};
		targetStream.write(byteArr);
		targetStream.write(0);
		targetStream.write(1);
		targetStream.write(0);
		targetStream.write(0);
		targetStream.write(0);
		targetStream.write(0);
		//4 bytes of zeros
		byteArr = new byte[] {0,0,0,0};
		targetStream.write(byteArr);
		//1 byte for recording mode - 1 for variable length and 0 for fixed length
		targetStream.write(recordingMode);
		//5 bytes of zeros
		byteArr = new byte[] {0,0,0,0,0};
		targetStream.write(byteArr);
		//4 bytes representing the max record length
		byteArr = new byte[] {0,0,127, (byte)244};
		targetStream.write(byteArr);
		//4 bytes representing the min record length
		byteArr = new byte[] {0,0,0,minLength};
		targetStream.write(byteArr);
		//46 bytes of zeros with a 1 at index 16
		byteArr = new byte[46];
		Arrays.fill(byteArr, (byte)0);
		byteArr[16] = 1;
		targetStream.write(byteArr);
		//4 fixed bytes
		byteArr = new byte[] {88,75,78, 31};
		targetStream.write(byteArr);
		//16 bytes of zero
		byteArr = new byte[16];
		Arrays.fill(byteArr, (byte)0);
		targetStream.write(byteArr);
	}

	/**
	 * Prefix is '@' (0x40), 0, then the length as 16 bits big-endian, e.g. 300 gives 40 00 01 2C.
	 * Lengths above 65535 lose their high bits.
	 */
	private byte[] getRecordLength(int _value) {
		byte[] _bytes = new byte[4];
		_bytes[0] = (byte)'@';
		_bytes[1] = (byte)0;
		_bytes[2] = (byte)(_value >>> 8);
		_bytes[3] = (byte)(_value);
		return _bytes;
	}

	/**
	 * Pads the record to a multiple of 4: length 5 gives 3 zero bytes, length 8 gives none
	 * (remainder 4 maps to empty).
	 */
	private byte[] getFiller(int recordLength) throws IOException {
		int remainder = 4 - recordLength%4;
		if(remainder < 4) {
			byte[] filler = new byte[remainder];
			Arrays.fill(filler,(byte)0);
			return filler;
		}
		
		return new byte[0];
	}
}
