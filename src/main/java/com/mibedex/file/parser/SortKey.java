/*
 * Holds one sort key's byte offset, length, format string and order flag as plain mutable fields,
 * with a one-line text summary from toString. The order can be set directly as an int or from a
 * code through the String overload.
 */
package com.mibedex.file.parser;

public class SortKey {
	private int sortKeyOffset;
	private int sortKeyLen;
	/**
	 * Set through the String overload, this is only ever 1 (ascending) or 0, but the int setter
	 * stores any value unchecked.
	 */
	private int sortKeyOrder;
	private String sortKeyFormat;
	public int getSortKeyOffset() {
		return sortKeyOffset;
	}
	public void setSortKeyOffset(int sortKeyOffset) {
		this.sortKeyOffset = sortKeyOffset;
	}
	public int getSortKeyLen() {
		return sortKeyLen;
	}
	public void setSortKeyLen(int sortKeyLen) {
		this.sortKeyLen = sortKeyLen;
	}
	public String getSortKeyFormat() {
		return sortKeyFormat;
	}
	public void setSortKeyFormat(String sortKeyFormat) {
		this.sortKeyFormat = sortKeyFormat;
	}
	public int getSortKeyOrder() {
		return sortKeyOrder;
	}
	public void setSortKeyOrder(int sortKeyOrder) {
		this.sortKeyOrder = sortKeyOrder;
	}
	public void setSortKeyOrder(String _order) {
		// "A" in either case sets ascending order (1); any other value sets 0. A null argument
		// throws NullPointerException.
		if (_order.equalsIgnoreCase("A"))
			this.sortKeyOrder = 1; 
		else
			this.sortKeyOrder = 0; 
	}
	
	@Override
	public String toString() {
		
		return "Offset: " + this.sortKeyOffset + " Len: " + this.sortKeyLen + " Format: " + this.sortKeyFormat + " Order: " + this.sortKeyOrder;
	}
	
	
}
