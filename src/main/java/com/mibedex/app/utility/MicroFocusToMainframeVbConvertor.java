/*
 * Converts a source file into a target file written through CFDataFile. The main method reads
 * -source and -target pairs, the static convertFile checks the two names, and the constructor
 * opens the source stream. The instance convertFile then reads a 4-byte prefix. If the prefix
 * matches either header pattern, it walks tagged records and writes data records with their
 * lengths. Otherwise it copies the whole stream in 1024-byte chunks in undefined format. Every
 * read updates readByteCount and noOfBytesRead, which the padding skips and the chunk writes
 * depend on.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MicroFocusToMainframeVbConvertor {
	private String microFocusFileName;
	private String vbFileName;
	private CFDataFile vbFile;
	private BufferedInputStream microFocusStream;
	private int readByteCount;

	public static void main(String[] args) {

		System.out.println("CFDataConnectIO version : "
				+ MicroFocusToMainframeVbConvertor.class.getPackage().getImplementationVersion());

		// Two flag/value pairs need at least four arguments, so anything shorter only prints
		// usage.
		if (args.length < 4) {
			System.out.println(help());
			return;
		}

		String sourceFile = "";
		String targetFile = "";

		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
			case "-source":
				// The pre-increment consumes the next argument as the value, so the loop resumes
				// after it.
				sourceFile = args[++i];
				break;
			case "-target":
				targetFile = args[++i];
				break;
			default:
				System.out.println("Invalid argument : " + args[i]);
				System.out.println(help());
				return;
			}
		}

		if ((sourceFile == null || sourceFile.length() == 0) || (targetFile == null || targetFile.length() == 0)) {
			System.out.println(help());
			return;
		}

		try {
			convertFile(sourceFile, targetFile);
			System.out.println("VB file generated at the path " + targetFile);
		} catch (FileNotFoundException | CFException e) {
			System.out.println("Unable to generate VB File :" + e.getMessage());
		}
	}

	public static void convertFile(String sourceFile, String targetFile)
			throws CFException, FileNotFoundException {
		if (sourceFile == null || sourceFile.length() == 0) {
			throw new CFException("Invalid source file name");
		}

		if (targetFile == null || targetFile.length() == 0) {
			throw new CFException("Invalid target file name");
		}

		if(sourceFile.contentEquals(targetFile)) {
		  throw new CFException("Source and target file cannot be same");
		}
		 new MicroFocusToMainframeVbConvertor(sourceFile, targetFile).convertFile();
	}

	private static String help() {
		StringBuilder sb = new StringBuilder(
				"\r\n"
						+ "Usage: java -cp CFDataConnectIO.jar com.mibedex.app.utility.MicroFocusToMainframeVbConvertor -source <value> -target <value>\r\n");
		sb.append("\r\n");
		sb.append("Options for MicroFocus file To Mainframe Vb file Convertor . All of the following are mandatory\r\n");
		sb.append("\r\n");
		sb.append("	-source	Relative or absolute path to the source file\r\n");
		sb.append("\r\n");
		sb.append("	-target	Relative or absolute path to the target file\r\n");
		sb.append("\r\n");
		return sb.toString();

	}

	private MicroFocusToMainframeVbConvertor(String sourceFileName, String targetVbFileName)
			throws FileNotFoundException {
		microFocusFileName = sourceFileName;
		vbFileName = targetVbFileName;
		microFocusStream = new BufferedInputStream(new FileInputStream(new File(microFocusFileName)));
	}

	private void convertFile() throws CFException {
		try {
			File targetFile = new File(vbFileName);
			// Missing parent directories are created so the target file can be opened inside them.
			if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
				targetFile.getParentFile().mkdirs();
			}
			// These first four bytes choose the branch. An empty source returns null, which takes
			// the copy branch and writes nothing.
			byte[] byteArr = readLengthBytes(4);

			if (byteArr != null && isMicroFocusHeader(byteArr)) {
				vbFile = new CFDataFile(true, false, targetFile, 0, Boolean.FALSE);
				while (byteArr != null) {
					// Tag 0x30 marks a header record, which is read and discarded, and tag 0x40
					// marks a data record. Any other tag just moves on to the next four bytes.
					if (byteArr[0] == 0x30) {
						// skipping the header record
						readLengthBytes(124);
						skipBytes();
					} else if (byteArr[0] == 0x40) {
						// Bytes 2 and 3 of the prefix hold the record length as a big-endian
						// value; for example 0x00 0x50 gives 80.
						int recLen = getLength(byteArr, 2);
						vbFile.write(readLengthBytes(recLen), recLen);
						skipBytes();
					}

					byteArr = readLengthBytes(4);
				}
			} else {

				vbFile = new CFDataFile(true, true, targetFile, 0, Boolean.FALSE);
				vbFile.setUndefinedFormat(true);
				if (byteArr != null) {
					vbFile.write(byteArr);
				}

				byteArr = readLengthBytes(1024);
				while (byteArr != null) {
					// Passing noOfBytesRead means a short final chunk writes only what was read,
					// such as 300 bytes of the 1024 buffer.
					vbFile.write(byteArr, noOfBytesRead);
					byteArr = readLengthBytes(1024);
				}
			}
		} catch (IOException ioe) {
			throw new CFException(ioe.getMessage());
		} finally {
			try {
				if (microFocusStream != null) {
					microFocusStream.close();
				}
				if (vbFile != null) {
					vbFile.close();
				}
			} catch (IOException e) {
				// do nothing
			}
		}
	}

	private boolean isMicroFocusHeader(byte[] byteArr) {
		return (byteArr[0] == 0x30 && byteArr[1] == 0x00 && byteArr[2] == 0x00 && byteArr[3] == 0x7c)
				|| (byteArr[0] == 0x30 && byteArr[1] == 0x7E && byteArr[2] == 0x00 && byteArr[3] == 0x00);
	}

	// records are padded to a multiple of 4 bytes
	private void skipBytes() throws IOException {
		// The padding count is taken from the running total; for example a total of 134 leaves
		// remainder 2, so 2 more bytes are read.
		int remainder = readByteCount % 4;
		if (remainder > 0) {
			readLengthBytes(4 - remainder);
		}
	}
	/**
	 * Holds the byte count of the latest read, or -1 once the end of the stream is hit.
	 */
	int noOfBytesRead = 0;
	private byte[] readLengthBytes(int length) throws IOException {
		byte[] byteArray = new byte[length];
		// A read may return fewer bytes than requested, so readByteCount advances by the actual
		// count, not by the array size.
		if ((noOfBytesRead = microFocusStream.read(byteArray)) != -1) {
			readByteCount += noOfBytesRead;
		} else {
			return null;
		}
		return byteArray;
	}

	private int getLength(byte[] bytes, int pos) {
		int value = 0;
		// The cast to short sign-extends the value, so a length above 0x7FFF comes out negative.
		value = (short) (((bytes[pos] & 255) << 8) | (bytes[pos + 1] & 255));
		return value;
	}
}
