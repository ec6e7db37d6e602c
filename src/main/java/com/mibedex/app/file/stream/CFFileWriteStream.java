/*
 * Buffered file writer that forwards writes to a BufferedOutputStream. Output may stay in the
 * buffer until flush or close.
 */
package com.mibedex.app.file.stream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("unused")
public class CFFileWriteStream extends CFStream{
	
	BufferedOutputStream bos;
	
	public CFFileWriteStream(File outFile,boolean appendOnWrite) throws FileNotFoundException{
		// appendOnWrite true adds to an existing file; false truncates it before the first write.
		bos = new BufferedOutputStream(new FileOutputStream(outFile, appendOnWrite));
		closeableStream=bos;
	}
	
		@Override
		public void write(byte[] byteToWrite) throws IOException{
			bos.write(byteToWrite);
		}
		
		@Override
		public void flush() throws IOException{
			// Pushes buffered bytes to the file; close also flushes before releasing it.
			bos.flush();
		}
		@Override
		public void write(byte[] byteToWrite,int offSet, int length) throws IOException{
			bos.write(byteToWrite,offSet,length);
		}

}
