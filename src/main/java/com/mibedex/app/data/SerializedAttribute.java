/*
 * Plain holder of offsets, a length starting at 1 and a counter at -1.
 */
package com.mibedex.app.data;

public class SerializedAttribute {
	
	public int startOffset = 0;
	public int endOffset = 0;
	public int length = 1;
	public int localCounter = -1;
	
}
