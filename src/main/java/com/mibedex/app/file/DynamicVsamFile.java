package com.mibedex.app.file;

import com.mibedex.app.exception.CFException;
import com.mibedex.app.utility.ByteUtil;
import com.mibedex.app.utility.CFFileVsam;

import java.io.FileNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * VSAM file whose cluster is resolved at open time from its DD name; errors are logged and not
 * rethrown.
 */
@SuppressWarnings("unused")
public class DynamicVsamFile extends CFFileVsam{
	
	private Logger logger = LoggerFactory.getLogger(DynamicVsamFile.class);

	public DynamicVsamFile(){
		// Marks the file as external before any open call.
		setExternal(true);
	}
	
	@Override
	public void open(String mode){
		
		try {
			// Clears the end flag so a reopened file does not report an earlier end of file.
			ended=false;
			// The cluster must be set before super.open, which opens whatever cluster is current.
			setVsamCluster("GLOBAL",getDdName(),false);
			super.open(mode);
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage());
		}
		
	}
	
	/**This method is used to read the record matching the key passed as parameter
	* @param column: variable having the key of the record
	*/ 
	public byte[] readDirect(byte[] column){
		
		try {
			// On error the record from the previous read is returned, so callers should check
			// getStatus().
			record = super.readDirect(column, null);
		} catch (CFException e) {
			 printErrorLog("Read",e.getMessage());
		}
		return record;
	}
	
	 /**This method is used to read the record for the key passed as parameter,
	* optionally positioning the file pointer with a seek first
	* @param column: variable having the key of the record
	* @param gteq: boolean value specifying whether to seek before reading
	*/ 
	public byte[] readDirect(char[] column, boolean gteq){
		
		if(gteq){
			// Seeks first with condition byte 32 before the direct read.
			seek(column, (byte) 32);		
		}
		
		try {
			record = super.readDirect(column, null);
		} catch (CFException e) {
			 printErrorLog("Read",e.getMessage());
		}
		return record;
		
	}
	
	
	/**This method is used to set the file pointer to a particular position and this helps READNEXT to read the next file record
	* @param primaryKey: variable having the key to be set
	* @param cond: The comparison type
	*/ 
	@Override
	public void seek(char[] primaryKey,byte cond){
		try {
			super.seek(primaryKey,cond);
		} catch (CFException e) {
			logger.error("Error during File Seek: {}",e.getMessage());
		}
	}
	
	public void seek(int rrn,byte cond){
			
			try {
				// The relative record number is written into a 4-byte key for the seek.
				byte[] rrnBytes=new byte[4];
				ByteUtil.putInteger(rrnBytes,0, rrn);
				super.seek(rrnBytes,cond, null);
			} catch (CFException e) {
				logger.error("Error during File Seek: {}",e.getMessage());
			}
	}
	
	
	
	/**This method is used to read a relative record
	 * @param rrn: variable for relative record number
	 * */
	public byte[] readDirectRelative(byte[] rrn){
		try {
			record = super.readDirectRelative(rrn, null);
		} catch (Exception e) {
			 printErrorLog("Read",e.getMessage());
		}
		return record;
	}
	
	
	/**This method is used to read the next record in the file
	*/ 
	@Override
	public byte[] readNext(){
		try {
			record = super.readNext();
		} catch (CFException e) {
			printErrorLog("Read",e.getMessage());
		}
		return record;
	}
		
	
	/** This method writes the record
	* @param record: variable having the record to be written
	* @param len: length of the record
	* */
	@Override
	public void write(char[] record,int len){
		
		try {
			super.write(record, len);
		} catch (CFException e) {
			printErrorLog("Write",e.getMessage());
		}		
	}
	
	
	public void write(byte[] record, int len) {
		super.writeRecord(record, len);	
	}


	/**This method deletes a record
	* @param rrn: relative record number of the record to be deleted
	* */
	@Override
	public void delete(int rrn){
		
		try {
			super.delete(rrn);
		} catch (Exception e) {
			logger.error("Error during File delete: {}",e.getMessage());
		}
	}
	
	
	/*
	 * Status getter; status 10 marks the file as ended
	 * 
	 * */
	@Override
	public int getStatus() {
		// Status 10 sets the ended flag as a side effect, so hasEnded() is only true after
		// getStatus() has been called.
		if(status==10){
			ended=true;
		}
		return status;
	}
	
	/*
	 * Ended
	 * */
	public boolean hasEnded(){
		return ended;
	}
	
	public int getRecLen(){
		return this.recLen;
	}
	
	@Override
	public String toString(){
		String recStr="";
		if(record!=null){
			try {
				// Decodes the record as EBCDIC code page 1047; an empty string is returned when no
				// record has been read.
				recStr = new String(record, "cp1047");
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
		return recStr;
	}
	
	/*
	 * Logs an error of a file operation
	 * */
	private void printErrorLog(String modeStr,String errMsg){
		
		logger.error("Error during File {}:{}",modeStr,errMsg);
	}
	
}
