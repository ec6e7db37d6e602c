/*
 * Base stream whose writes and flush do nothing and whose reads return -1. A subclass overrides
 * only the directions it supports.
 */
package com.mibedex.app.file.stream;

import java.io.Closeable;
import java.io.IOException;

@SuppressWarnings("unused")
public class CFStream {
	

	Closeable closeableStream;
	
	public void close() throws IOException{
		// closeableStream must be set by the subclass constructor before close is called.
		closeableStream.close();
	}
	public void write(byte[] byteToWrite) throws IOException{};
	
	public void flush() throws IOException{};
	
	public void write(byte[] byteToWrite,int offSet, int length) throws IOException{};
	
	public int read() throws IOException{ return -1; };
	
	public int read(byte[] byteToWrite,int offSet, int length) throws IOException{ return -1; };
	
	public int read(byte[] byteToWrite) throws IOException{ return -1; };
	
}
