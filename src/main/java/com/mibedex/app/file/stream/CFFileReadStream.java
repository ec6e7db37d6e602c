/*
 * Wraps a file in a BufferedInputStream and forwards each read to it. Closing goes through
 * CFStream.close.
 */
package com.mibedex.app.file.stream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings("unused")
public class CFFileReadStream extends CFStream{
	
	private BufferedInputStream bis;
	public CFFileReadStream(File inFile) throws FileNotFoundException{
		
		bis = new BufferedInputStream(new FileInputStream(inFile));
		// Registering the buffered stream lets the inherited close release both it and the
		// FileInputStream it wraps.
		closeableStream=bis;
	}
	
		@Override
		public int read() throws IOException{
			// Returns the next byte as 0 to 255, or -1 at end of file.
			return bis.read();
		}
		
		@Override
		public int read(byte[] byteToWrite,int offSet, int length) throws IOException{
			return bis.read(byteToWrite,offSet,length);
		}
		
		@Override
		public int read(byte[] byteToWrite) throws IOException{
			return bis.read(byteToWrite);
		}

}
