package com.mibedex.app.file.stream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Read/write stream in which each write goes back to the start of the record read last, so a
 * record can be rewritten in place. The reader marks where each record starts, because a
 * variable record is read in two calls: its length prefix, then its body.
 */
@SuppressWarnings("unused")
public class CFFileRewriteStream extends CFStream {
	
	RandomAccessFile rewriteFile;
	long recordPosition = 0;
	int recordLength = 0;
	
	public CFFileRewriteStream(File rwFile) throws FileNotFoundException{
		rewriteFile = new RandomAccessFile(rwFile, "rw");
		closeableStream=rewriteFile;
	}
	
	/**
	 * Remembers the current position as the start of the record about to be read.
	 */
	public void markRecordStart() throws IOException{
		recordPosition = rewriteFile.getFilePointer();
	}
	
	@Override
	public void write(byte[] byteToWrite) throws IOException{
		
		// Seeks to the start of the record read last, so the write replaces that record rather
		// than following the read position.
		rewriteFile.seek(recordPosition);
		rewriteFile.write(byteToWrite);
		if(byteToWrite != null) {
			// Moves past the written bytes so the next write continues after them.
			recordPosition += byteToWrite.length;
		}
	}
	
	@Override
	public int read() throws IOException{
		
		return rewriteFile.read();
	}
	
	@Override
	public void write(byte[] byteToWrite,int offSet, int length) throws IOException{
		rewriteFile.seek(recordPosition);
		rewriteFile.write(byteToWrite,offSet,length);
		if(byteToWrite != null) {
			recordPosition += length;
		}
	}
	
	@Override
	public int read(byte[] byteToWrite,int offSet, int length) throws IOException{
		return rewriteFile.read(byteToWrite,offSet,length);
	}
	
	@Override
	public int read(byte[] byteToWrite) throws IOException{
		
		return rewriteFile.read(byteToWrite);
	}
	
}
