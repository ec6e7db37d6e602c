/*
 * Wraps one record-oriented data file: it holds the current record as bytes, converts between
 * chars and bytes according to the file's charset, and reports results through a numeric status
 * field as well as exceptions. Opening resolves the name through SpringContextHandler or a GDG
 * lookup in CFFileInfo, then builds a CFDataFile for mode "r", "w" or "rw"; every read and write
 * goes through that CFDataFile. The overloads that check for the name DUMMY skip the file, so
 * reads report END_OF_FILE and writes are dropped. A read that reaches the end of one file moves
 * on to the next of a set of concatenated files before reporting END_OF_FILE. Format, CRLF and
 * append settings must be made before open, because open copies them into the CFDataFile.
 */
package com.mibedex.app.utility;

import com.mibedex.app.data.DispPosition;
import com.mibedex.app.data.Field;
import com.mibedex.app.exception.CFException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;

public abstract class CFFile {
	int keyOffset;
	int keyLen;
	/**
	 * Set true by a successful open and cleared by close; an open while it is true sets status 41
	 * and returns.
	 */
	private boolean hasOpened = false;
	
	/**
	 * 0 after success and END_OF_FILE after the last record; open, read and close failures set
	 * other codes here instead of throwing.
	 */
	protected int status = 0;
	protected int recLen;
	/**
	 * Length of the last byte array given to setRecord(byte[]); open passes it to CFDataFile as
	 * the record length, and writeAfter sizes its blank lines from it.
	 */
	protected int originalRecLen = 0;
	/**
	 * False by default, so a new instance counts as variable-block until a setter changes it.
	 */
	private boolean fixedLengthRecord = false;
	private boolean spanned = false;
	private boolean undefinedFormat = false;
	public boolean ended = false;
	/**
	 * Current record in the file's own encoding; each read replaces it.
	 */
	public byte[] record = null;
	ArrayList<byte[]> records = null;
	private final String CLASSPATH = "classpath:";
	/**
	 * Null until an open succeeds; with it null, readRecord gives status 47, close gives 42, and
	 * writeRecord writes nothing.
	 */
	private CFDataFile dataFile; 
	private String mode;
	private static Logger logger = LoggerFactory.getLogger(CFFile.class);
	public char[] recordString = {' '};  // char array maintained for all operation
	private boolean optionalFile = false;
	
	/**
	 * The default name is cp1047, but isFileCharsetEbcidic stays false until setFileCharSet runs,
	 * so conversions start out non-EBCDIC.
	 */
	private String fileCharSet = "cp1047";
	private boolean appendCrlfFlag = false;
	/* FW GDG */
	private CFFileInfo gdgFile = new CFFileInfo();
	
	private DispPosition dsp;
	
	/**
	 * The first file is opened by the caller; later files come from context keys prefix[1],
	 * prefix[2] and so on. With fileCount 3 the keys read are prefix[1] and prefix[2].
	 */
	public void setNoOfConcatenatedFiles(int fileCount, String keyPrefix) {
		noOfConcatenatedFiles = fileCount;
		fileNamePrefix = keyPrefix;
		fileCounter = 1;
	}
	
	/**
	 * Later files are taken from the list by index, starting at index 1 once the first file ends.
	 */
	public void setNoOfConcatenatedFiles(List<String> multiFileNames) {
		noOfConcatenatedFiles = multiFileNames.size();
		fileCounter = 1;
		this.multiFileNames = multiFileNames;
	}
	
	boolean isDumyCluster = false;
	
	/**
	 * When true, addAttribute adds the control character as an extra leading character; when false
	 * it overwrites the record's first byte.
	 */
	boolean writeAttribute = false;

	public boolean isOptionalFile() {
		return optionalFile;
	}

	public void setOptionalFile(boolean optionalFile) {
		this.optionalFile = optionalFile;
	}
	
    public boolean isFixedBlock() {
        return fixedLengthRecord;
    }
    public void setFixedBlockFile(boolean fixed) {
    	this.fixedLengthRecord = fixed;
    }

    public boolean isVariableBlock() {
        return !fixedLengthRecord;
    }
    public void setVariableBlockFile(boolean variable) {
    	this.fixedLengthRecord = !variable;
    }
    public void setUndefinedFile(boolean undefined) {
    	this.fixedLengthRecord = true;
    	setUndefinedFormat(true);
    }
    /**
     * True makes the file variable and spanned; false makes it fixed and not spanned.
     */
    public void setVariableSpannedFile(boolean variable) {
    	this.fixedLengthRecord = !variable;
    	this.spanned = variable;
    }
    
    public void setAttribute(boolean attr) {
    	writeAttribute = attr;
    }
    
    public boolean getAttribute() {
    	return writeAttribute;
    }
    
    public String getFileCharSet() {
		return fileCharSet;
	}
	/**
	 * A blank or null charset leaves the name empty, which toString treats as the system default.
	 * The EBCDIC flag follows the charset last set.
	 */
	public void setFileCharSet(String charSet) {
		if (charSet != null && !charSet.trim().isEmpty()) {
			this.fileCharSet = charSet;
			isFileCharsetEbcidic = CodePageUtil.isEbcidic(fileCharSet);
		} else {
			this.fileCharSet = "";
			isFileCharsetEbcidic = false;
		}
	}

	public boolean isAppendCrlfFlag() {
		return appendCrlfFlag;
	}
	
	/**
	 * Only "yes" in any case turns the flag on; any other value or a blank turns it off.
	 */
	public void setAppendCrlfFlag(String crlfFlag) {
		if (crlfFlag != null && !crlfFlag.trim().isEmpty()) {
			this.appendCrlfFlag = crlfFlag.equalsIgnoreCase("yes");
		} else {
			this.appendCrlfFlag = false;
		}
	}
	
	/**
	 * The base versions store nothing and return an empty name; getAccessFileName returns
	 * getFileName() right after setFileName, so the resolved name comes from whatever these
	 * return.
	 */
	public void setFileName(String fileName) {}
    
	public String getFileName() { return ""; }

	public char[] getRecord() {
		return getCharArray(record);
	}
	/**
	 * Resets recordString to recLen spaces and leaves the record bytes unchanged.
	 */
	public void setRecord() {
		recordString = Field.fillSpace(recLen);
	}
	public void setRecord(byte[] record) {
    	// originalRecLen follows every call, but recLen follows only for variable-block files.
    	originalRecLen = record.length;
    	this.record = record;
    	if (this.record != null && isVariableBlock()) {
    		recLen = this.record.length;
    	}
    }
	
	/**
	 * For fixed-block files the bytes are fitted to targetLength: with target 10, a 6-byte input
	 * gets four zero bytes appended, and a 12-byte input keeps its first 10 bytes.
	 */
	public void setRecord(byte[] outRecBytes, int targetLength) {
		if (isVariableBlock()) 
			setRecord(outRecBytes);
		else {
			int outRecLen = outRecBytes.length;
			if (targetLength == outRecLen) {
				setRecord(outRecBytes);
			} else if (targetLength > outRecLen) {
				byte[] recBytes = new byte[targetLength];
				System.arraycopy(outRecBytes, 0, recBytes, 0, outRecLen);
				setRecord(recBytes);
			} else {
				byte[] recBytes = new byte[targetLength];
				System.arraycopy(outRecBytes, 0, recBytes, 0, targetLength);
				setRecord(recBytes);
			}
		}
	}
	
	/**
	 * For fixed-block files, or when no record exists yet, recordString is cut or space-padded to
	 * recLen; with recLen 5, "ABCDEFG" gives "ABCDE", and with recLen 0 recLen becomes 7 first.
	 * The record bytes are built from recString as passed.
	 */
	public void setRecord(char[] recString) {
		if (record != null && isVariableBlock()) {
    		recLen = this.record.length;
    		
    		recordString = recString;
		} else {
			int len = recString.length;
			int diff = recLen - len;
			if (diff < 0) {
				if (recLen == 0) {
					recLen = len;
				}
				recordString = Field.substring(recString, 0, recLen);
			} else if (diff > 0) {
				recordString = Field.FillSpaces(recString, recLen);
			} else {
				// same size
				recordString = recString;
			}
		}
		
		record = getBytes(recString);
	}
	
	/**
	 * Copies min(sourceLen, targetLen) chars of str from sourceIndex to targetIndex. If the record
	 * is shorter than targetIndex+targetLen it is replaced by a longer one; with a 4-byte record,
	 * targetIndex 2 and targetLen 5, the new record has 7 bytes and keeps the old bytes 0 and 1.
	 * Otherwise only the target slice is overwritten in place.
	 */
	public void setRecord(String str, int sourceIndex, int sourceLen, int targetIndex, int targetLen) {
		int totalLen = targetIndex + targetLen;
		
		char[] targetArray = new char[totalLen];
		
		char[] sourceArray = str.toCharArray();
		if (sourceLen < targetLen) {
			System.arraycopy(sourceArray, sourceIndex, targetArray, targetIndex, sourceLen);
		} else {
			System.arraycopy(sourceArray, sourceIndex, targetArray, targetIndex, targetLen);
		}
		
		byte[] targetBytes = getBytes(targetArray);
		
		if (record.length < totalLen) {
			// keep the existing record bytes in front of the target position
			if (targetIndex > 0) {
				System.arraycopy(record, 0, targetBytes, 0, Math.min(targetIndex, record.length));
			}
			record = targetBytes;
		} else {
			System.arraycopy(targetBytes, targetIndex, record, targetIndex, targetLen);
		}
	}
	/**
	 * The record becomes exactly targetLen bytes long. The source position is shifted by the
	 * field's serializedAttribute.startOffset, and positions before targetIndex stay as char zero.
	 */
	public void setRecord(Field f, int sourceIndex, int sourceLen, int targetIndex, int targetLen) {
		
		if (record != null && isVariableBlock()) {
			recLen = targetLen;
		} 
		char[] targetArray = new char[targetLen];
		
		char[] sourceArray = f.getStringValue();
		if (sourceLen < targetLen) {
			System.arraycopy(sourceArray, sourceIndex + f.serializedAttribute.startOffset, targetArray, targetIndex, sourceLen);
		} else {
			System.arraycopy(sourceArray, sourceIndex + f.serializedAttribute.startOffset, targetArray, targetIndex, targetLen);
		}
		record = getBytes(targetArray);
	}
	
	public void setRecordString(String recordString) {
		record = getBytes(recordString);
	}
	
	public byte[] getRecordBytes() { return record; }

	public String getRecordString() { 
		return getString(record); 
	}
	
	/**
	 * Opens with an empty name and never throws: any failure leaves status 96 unless open already
	 * set a code.
	 */
	public void open(String mode) {
        try {
        	ended = false;
            open(mode, "");
        } catch (Exception exception) {
        	if (status == 0)
        		status = 96;
            logger.error("Error Opening {} : Exception {} ", getFileName(), exception.getMessage());
        }
	}
	
	/**
	 * While true, a failed open rethrows FileNotFoundException; after fileStatusNotExits it throws
	 * CFException with code IGZ0035S instead.
	 */
	private boolean isFileStatusExists=true;
	protected void fileStatusNotExits() {
		isFileStatusExists=false;
	}

	/**
	 * Charset and CRLF flag are set before open so that setUtf8WithCrlf sees them. A CFException
	 * is rethrown; any other exception, including FileNotFoundException, is logged with status 96
	 * unless a code was already set.
	 */
	public void open(String mode, String fileName, String charSet, String crlfFlag) throws CFException {
		if ("DUMMY".equalsIgnoreCase(fileName)) {
            isDumyCluster = true;
            status = 0;
        } else  {
        	try {
        		setFileCharSet(charSet);
        		setAppendCrlfFlag(crlfFlag);
	        	ended = false;
	            open(mode, fileName);
        	} catch (CFException cfe) {
        		if (status == 0)
            		status = 96;
        		throw cfe;
        	} catch (Exception exception) {
        		if (status == 0)
            		status = 96;
                logger.error("Error Opening {} : Exception {} ", getFileName(), exception.getMessage());
            }
        }
	}
	
	/**
	 * setRecord runs first so that originalRecLen, which open hands to CFDataFile, equals recLen.
	 */
	public void open(String mode, String fileName, int recLen, boolean isFB) {
		if ("DUMMY".equalsIgnoreCase(fileName)) {
            isDumyCluster = true;
            dataFile = null;
            status = 0;
        } else  {
        	try {
        		setRecord(new byte[recLen]);
        		setFixedBlockFile(isFB);
	        	ended = false;
	            open(mode, fileName);
        	} catch (Exception exception) {
        		if (status == 0)
            		status = 96;
                logger.error("Error Opening {} : Exception {} ", getFileName(), exception.getMessage());
            }
        }
	}

	/**
	 * Passed to CFDataFile in the "w" and "rw" modes.
	 */
	private boolean appendOnWrite = false;

    public boolean isAppendOnWrite() {
        return appendOnWrite;
    }

    public void setAppendOnWrite(boolean appendOnWrite) {
        this.appendOnWrite = appendOnWrite;
    }
	
	private boolean isUtf8WithCrlf = false;
	
	/**
	 * True only when the CRLF flag is set and the charset name is exactly utf-8, ignoring case; a
	 * name such as "UTF8" does not match.
	 */
	public void setUtf8WithCrlf() {
		isUtf8WithCrlf = appendCrlfFlag && "utf-8".equalsIgnoreCase(fileCharSet);
	}	
	
	public void open(String mode, String fileName) throws FileNotFoundException, CFException {
		// The file is registered with SpringContextHandler before the already-open check, so a
		// repeated open registers it again.
		SpringContextHandler.openedFile(this);
		if (hasOpened) {
			status = 41;
			return;
		}
		ended = false;
		status = 0;
		try {
			fileName = getAccessFileName(fileName.trim());
			setUtf8WithCrlf();
			// The mode must equal "r", "w" or "rw" exactly; any other value leaves hasOpened false
			// and status 0.
			if (mode.equals("r")) {
				// ResourceUtils resolves both "classpath:" and plain paths; a missing file throws
				// FileNotFoundException, which the catch below handles.
				File file = ResourceUtils.getFile(fileName);
				dataFile = new CFDataFile(isFixedBlock(), file, originalRecLen, true);
				dataFile.setUndefinedFormat(isUndefinedFormat());
				dataFile.setUtf8WithCrlf(isUtf8WithCrlf);
				this.mode = "r";
				hasOpened = true;
				SpringContextHandler.addFilesForDeletionAtJobEnd(file);
			} else if (mode.equals("w")) {
				String pathString = fileName;
				// A "classpath:" prefix is replaced by the absolute path of the classpath root so
				// that a real file can be created there.
				if(fileName.contains(CLASSPATH)) {
					pathString = ResourceUtils.getFile(CLASSPATH).getAbsolutePath() + "/" + fileName.replace(CLASSPATH, "");
				}
				File file = new File(pathString);
				if (!file.exists()) {
					try {
						if (!file.createNewFile()) {
							logger.error("File not created");
							throw new FileNotFoundException();
						}
					} catch (Exception e) {
						logger.error("Error during file creation: {}", e.getMessage());
						throw new FileNotFoundException();
					}
				}
				dataFile = new CFDataFile(true, isFixedBlock(), file, originalRecLen, appendOnWrite);
				dataFile.setUndefinedFormat(isUndefinedFormat());
				dataFile.setUtf8WithCrlf(isUtf8WithCrlf);
				// The padding byte is 32 for non-EBCDIC charsets and 64 for EBCDIC ones.
				dataFile.setFileFiller(!isFileCharsetEbcidic ? (byte) 32 : (byte) 64);
				this.mode = "w";
				hasOpened = true;
				SpringContextHandler.addFilesForDeletionAtJobEnd(file);
			} else if (mode.equals("rw")) {
				String pathString = fileName;
				if(fileName.contains(CLASSPATH)) {
					pathString = ResourceUtils.getFile(CLASSPATH).getAbsolutePath() + "/" + fileName.replace(CLASSPATH, "");
				}
				File file = new File(pathString);
				if (!file.exists()) {
					try {
						if (!file.createNewFile()) {
							logger.error("File not created");
							throw new FileNotFoundException();
						}
					} catch (Exception e) {
						logger.error("Error during file creation: {}", e.getMessage());
						throw new FileNotFoundException();
					}
				}
				dataFile = new CFDataFile(true, isFixedBlock(), file, originalRecLen, appendOnWrite, true);
				dataFile.setUndefinedFormat(isUndefinedFormat());
				dataFile.setFileFiller(!isFileCharsetEbcidic ? (byte) 32 : (byte) 64);
				this.mode = "rw";
				hasOpened = true;
			}
		} catch (FileNotFoundException | CFException cfe) {
			// Status is 5 for an optional file opened in a mode containing "r", otherwise 35
			// (FILE_NOT_FOUND); ended is set so later reads see the file as finished.
			status = mode.contains("r") && isOptionalFile() ? 5 : 35;
			logger.error("Error during file open {} : {}", fileName, cfe.getMessage());
			ended = true;
			if(isFileStatusExists)
				throw new FileNotFoundException();
			throw new CFException("There was an unsuccessful OPEN "
					+ "or CLOSE of file "+fileName, cfe,"IGZ0035S");

		}
	}
	
	/* FW GDG */
	public String getAccessFileName(String trimmedFileName) throws FileNotFoundException, CFException {
		
		// File info stored in the Spring context takes priority; without it, the GDG lookup runs
		// on this instance's own CFFileInfo.
		CFFileInfo fromContext = SpringContextHandler.getUpdatedFileInfo(trimmedFileName);
		if (fromContext == null) {
			gdgFile.setUpdatedFileName(gdgFile.gdgFileNameLookup(trimmedFileName));
		} else {
			gdgFile = fromContext;
		}
		setFileName(gdgFile.getUpdatedFileName());
		
		if (gdgFile.isMultipleFiles()) {
			setNoOfConcatenatedFiles(gdgFile.getFileList());
		}
		
		return getFileName();
	}
	
	public void read() throws Exception {
		record = readRecord();
	}
	
	/**
	 * Status is reset on each call. A null from dataFile marks the end of the current file; the
	 * method then calls itself on the next concatenated file, or returns an empty array with
	 * END_OF_FILE.
	 */
	public byte[] readRecord() throws CFException {
		status = 0;
		if (isDumyCluster && dataFile==null) {
            ended = true;
            status = END_OF_FILE;
            return new byte[0];
        }
		if (dataFile != null) {
			record = dataFile.read();
			if (record == null) {
				if (openNextFileIfAny()) {
					return readRecord();
				} else {
					ended = true;
					status = END_OF_FILE;
					return new byte[0];
				}
			}
			return record;
		} else {
			status = 47;
			return new byte[0];
		}
	}

	/**
	 * The counter is raised before open, so a file that fails to open is skipped and the recursion
	 * tries the next one. With 3 files and counter 1, the calls open indexes 1 and 2, then 3 < 3
	 * fails and the counter goes back to 1. close also clears hasOpened, so the reopen is not
	 * refused with status 41.
	 */
	private boolean openNextFileIfAny() {
		if(noOfConcatenatedFiles > 1 && fileCounter < noOfConcatenatedFiles) {
			try {
				close();
				if (multiFileNames != null) {
					fileCounter++;
					open("r", multiFileNames.get(fileCounter - 1));
				} else {
					fileCounter++;
					open("r", SpringContextHandler.getValue(fileNamePrefix + "[" + (fileCounter - 1) + "]"));
				}
				return true;
			} catch (Exception ex) {
				return openNextFileIfAny();
			}
		}
		fileCounter = 1;
		return false;
	}

	/**
	 * Reads the current dataFile to its end without moving on to concatenated files, and always
	 * finishes with END_OF_FILE.
	 */
	public ArrayList<byte[]> readRecords() throws CFException {
		status = 0;
		records = new ArrayList<>();
		if (isDumyCluster && dataFile==null) {
            ended = true;
            status = END_OF_FILE;
            return records;
        }
		record = dataFile.read();
		while(record != null) {
			records.add(record);
			record = dataFile.read();
		} 
		ended = true;
		status = END_OF_FILE;
		return records;
	}


	/**
	 * For a DUMMY file the flags are set here and writeRecord then drops the record. Any failure
	 * becomes a CFException that carries only the message.
	 */
	public void write(char[] recString, int len) throws CFException {
		if (isDumyCluster) {
            ended = true;
            status = 0;
        }
		try {
			writeRecord(getBytes(recString), len);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}
	public void write(char[] record) throws CFException {
		try {
			writeRecord(getBytes(record), record.length);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}
	
	public void write(byte[] rec) throws CFException {
		try {
			// The bytes go through getEbcdicBytes, not getBytes, so the file charset is not
			// consulted.
			writeRecord(getEbcdicBytes(rec), rec.length);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	public void write() throws CFException {
		writeRecord(record, record.length);
	}

	public void write(int len) throws CFException {
		writeRecord(record, len);
	}

	public void writeRecord(byte[] _rec) throws CFException {
		writeRecord(_rec, _rec.length);
	}

	public void writeWithAttribute(char[] rec) throws CFException  {
		try {
			byte[] fbaRec = addAttribute(' ', rec);
			writeRecord(fbaRec, fbaRec.length);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}
	
	public void writeAfterSameLine(char[] rec) throws CFException {
		try {
			byte[] fbaRec = addAttribute('+', rec);
			writeRecord(fbaRec, fbaRec.length);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
		
	}
	
	/**
	 * When CRLF output is on, no attribute byte is written, and without writeAttribute the
	 * caller's first char is overwritten with a space. Otherwise writeAttribute adds the control
	 * character in front (one char longer), or it replaces the first byte, mapped through
	 * utf2ELoopup for EBCDIC files.
	 */
	private byte[] addAttribute(char attr, char[] rec) {
		if (isUtf8WithCrlf) {
			if (writeAttribute) {
				return getBytes(rec);
			} else {
				rec[0] = ' ';   // ignore fba attr
				return getBytes(rec);
			}
		} else {
	        if (writeAttribute) {
		        char[] c = new char[rec.length + 1];
		        c[0] = attr;
		        System.arraycopy(rec, 0, c, 1, rec.length);
		        return getBytes(c);
	        } else {
				byte[] bytes = getBytes(rec);
				if (isFileCharsetEbcidic) {
					// ebcdic file
					bytes[0] = (byte) Field.utf2ELoopup[attr];
				} else {
					bytes[0] = (byte) attr;
				}
				return bytes;
				 
	        }
		}
	}

	public void writeWithPageBreakBefore(char[] rec) throws CFException {
		try {
			byte[] fbaRec = addAttribute(' ', rec);
			writeRecord(fbaRec, fbaRec.length);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}
	
	public void writeBefore(char[] rec, int numberOfLines) throws CFException {
		try {
			byte[] fbaRec = addAttribute(' ', rec);
			writeRecord(fbaRec, fbaRec.length);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}
	
	public void writeWithPageBreakAfter(char[] rec) throws CFException {
		try {
			byte[] fbaRec = addAttribute('1', rec);
			writeRecord(fbaRec, fbaRec.length);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	/**
	 * A blank line built on first use by writeAfter and reused for every later skip.
	 */
	byte[] fbaRecBytes = null;
	
	public void writeAfter(char[] rec, int numberOfLines) throws CFException {
		char localFBA = ' ';
		// Each blank '-' record stands for three lines. For 7 lines: nLine 2 and remainder 1, so
		// two blanks are written and the record gets ' '. For 6 lines: remainder 0, so nLine drops
		// to 1 and the record gets '-'. For 0 to 2 lines no blank is written.
		int nLine = numberOfLines/3;

		int nRemainder = numberOfLines%3;
		if (nLine > 0) {
			if (nRemainder == 0) {
				nLine--;
				numberOfLines = 3;
			} else {
				numberOfLines = nRemainder;
			}
			// write the skipped blank lines
			if (fbaRecBytes == null) {
		        int padLen = getOriginalRecLength();
		        if (writeAttribute) {
		        	// One char shorter when writeAttribute is on, because addAttribute adds one,
		        	// so the blank record stays originalRecLen long.
		        	padLen--;
		        }
		        char[] fRec = CFUtil.pad(padLen, " "," ", CFUtil.RIGHT_PAD);
		        fbaRecBytes = addAttribute('-', fRec);
			}
			
	        for (int i=0; i< nLine; i++) {
	        	writeRecord(fbaRecBytes, fbaRecBytes.length);
	        }
		}

		// Values outside 0 to 3, such as negative counts, keep the ' ' default.
		switch(numberOfLines) {
			case 0:
				localFBA = '+';
				break;
			case 1:
				localFBA = ' ';
				break;
			case 2:
				localFBA = '0';
				break;
			case 3:
				localFBA = '-';
				break;
		}
		try {
			byte[] fbaRec = addAttribute(localFBA, rec);
			writeRecord(fbaRec, fbaRec.length);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}
	
	private int getOriginalRecLength() {
		return originalRecLen;
	}
	
	/**
	 * DUMMY files drop the record with status 0. With no dataFile nothing is written and status is
	 * left as it was. When CRLF output is on, CRLF follows every record.
	 */
	public void writeRecord(byte[] _rec, int len) throws CFException {
		if (isDumyCluster) {
            ended = true;
            status = 0;
            return;
        }
		if (dataFile != null) {
			dataFile.write(_rec, len);
            if (isUtf8WithCrlf) {
            	dataFile.writeCRLF();
            }
            status = 0;
		}
	}
	
	public void writeRecords(ArrayList<byte[]> records) throws CFException {
		if (isDumyCluster) {
            ended = true;
            status = 0;
            return;
        }
		for (byte[] rec : records) {
	        writeRecord(rec, rec.length);
	    }
	}


	public int delete() throws Exception {
		return 0;
	}
	
	/**
	 * Status 42 when nothing was opened. hasOpened and ended are updated, and the GDG scratch step
	 * runs, in both cases.
	 */
	public void close() {
		if (dataFile != null) {
			dataFile.close();
			status = 0;
		} else {
			status = 42;
		}
		this.hasOpened = false;
		ended = true;
		
		/* FW GDG */
		gdgFile.performGdgFileScartch();
	}
	
	public boolean hasOpened() { return hasOpened; }
	/**
	 * Reading the status also sets ended when it equals END_OF_FILE.
	 */
	public int getStatus() { 
		if (status == END_OF_FILE)
			ended = true;
		return status; 
	}
	public boolean hasEnded() { return ended; }
	public short getRecLen() {
		if (record == null) {
			return 0;
		} else {
			// The length is cast to short, so records longer than 32767 bytes report a wrapped
			// value.
			return (short)record.length;
		}
	}

	private String getString(byte[] bytes) {
		try {
			if (isFileCharsetEbcidic) {
				char[] uChar = new char[bytes.length];
				for (int i=0; i<bytes.length; i++) {
					// Signed bytes are moved into 0 to 255 before the table lookup; for example
					// -64 becomes 192.
					int eIndex = bytes[i];
					if (eIndex < 0) {
						eIndex = 256 + eIndex;
					}
					uChar[i] = Field.e2UtfLookup[eIndex];
				}
				return String.valueOf(uChar);
			} else {
				// Non-EBCDIC bytes are decoded with the platform default charset; any failure is
				// logged and an empty string is returned.
				return new String(bytes);
			}
		} catch (Exception e) {
			logger.error("Error detail: {}", e.getMessage());
		}
		return "";
	}

	public char[] getCharArray(byte[] bytes) {
		if (isFileCharsetEbcidic) {
			char[] uChar = new char[bytes.length];
			for (int i=0; i<bytes.length; i++) {
				int eIndex = bytes[i];
				if (eIndex < 0) {
					eIndex = 256 + eIndex;
				}
				uChar[i] = Field.e2UtfLookup[eIndex];
			}
			return uChar;
		}
		return new String(bytes).toCharArray();
	}

	private byte[] getBytes(String str) {
		return getBytes(str.toCharArray());
	}
	
	/**
	 * A record that is all spaces gives an empty array.
	 */
	private char[] removeTrailingSpaces(char[] charArray) {
        // Find the index of the last non-space character
        int endIndex = charArray.length - 1;
        while (endIndex >= 0 && charArray[endIndex] == ' ') {
            endIndex--;
        }

        // If there are no non-space characters, return an empty array
        if (endIndex < 0) {
            return new char[0];
        }

        // Create a new array containing the trimmed characters
        char[] returntArray = new char[endIndex + 1];
        System.arraycopy(charArray, 0, returntArray, 0, endIndex + 1);

        return returntArray;
    }	
	

	/**
	 * With CRLF output, trailing spaces are trimmed first, so the bytes can be shorter than
	 * recLen. For EBCDIC, char 65535 maps to byte 255 and every other char goes through
	 * utf2ELoopup; otherwise each char keeps only its low 8 bits. A conversion error is logged,
	 * and the bytes not yet set stay zero.
	 */
	private byte[] getBytes(char[] charArray) {
		if (isUtf8WithCrlf) {
			charArray = removeTrailingSpaces(charArray);
		} 
		byte[] bytes = new byte[charArray.length];
		try {
			if (isFileCharsetEbcidic) {
				for (int i=0; i<charArray.length; i++) {
					int eIndex = charArray[i];
					if (eIndex == 65535) {
						bytes[i] = (byte)255;
					} else {
						bytes[i] = (byte) Field.utf2ELoopup[eIndex];
					}
				}
			} else {
				for (int i=0; i<charArray.length; i++) {
					bytes[i] = (byte) charArray[i];
				}
			}
		} catch (Exception e) {
			logger.error("Byte conversion error: {}",e.getMessage());
		}
		return bytes;
	}

	/**
	 * Returns the input unchanged when the global Field.isEbcdic flag is set; otherwise each byte
	 * goes through the utf2ELoopup table.
	 */
	private byte[] getEbcdicBytes(byte[] inBytes) {
		if (Field.isEbcdic) {
			return inBytes;
		}
		byte[] bytes = new byte[inBytes.length];
		for (int i=0; i<bytes.length; i++) {
			int eIndex = inBytes[i];
			if (eIndex < 0) {
				eIndex = 256 + eIndex;
			}
			bytes[i] = (byte) Field.utf2ELoopup[eIndex];
		}
		return bytes;
	}

	@Override
	public String toString() {
		String recStr = "";
		if (record != null) {
			try {
				if (!isFileCharsetEbcidic) {
					// System default encoder
					recStr = new String(record);
				}  else {
					// EBCDIC records are always decoded as cp1047 here, whatever EBCDIC code page
					// fileCharSet names.
					recStr = new String(record, "cp1047");
				}
			} catch (Exception e) {
				logger.error("String conversion error: {}", e.getMessage());
			}
		}
		 return recStr;
	}
	
	private boolean isUndefinedFormat() {
		return undefinedFormat;
	}

	private void setUndefinedFormat(boolean undefinedFormat) {
		this.undefinedFormat = undefinedFormat;
	}

	
	public void flush() {
		if (dataFile != null) {
			dataFile.flush();
		}
		status = 0;
	}

	public boolean isReadOnly() {
		// True only after an "r" open; before any open, mode is null and this returns false.
		return "r".equalsIgnoreCase(mode);
	}
	public CFFileInfo getGdgFile() {
		return gdgFile;
	}

	public void setGdgFile(CFFileInfo gdgFile) {
		this.gdgFile = gdgFile;
	}

	public DispPosition getDsp() {
		return dsp;
	}

	public void setDsp(DispPosition dsp) {
		this.dsp = dsp;
	}
	
	public static final int END_OF_FILE = 10;
	public static final String EBCDIC_CHARSET = "cp1047";
	
	public static final int FILE_NOT_FOUND = 35;
	
	/**
	 * A count of 1 means openNextFileIfAny has no further file to open.
	 */
	private int noOfConcatenatedFiles = 1;
	private String fileNamePrefix = "";
	private int fileCounter = 1;
	private List<String> multiFileNames = null;
	
	boolean isFileCharsetEbcidic = false;
}
