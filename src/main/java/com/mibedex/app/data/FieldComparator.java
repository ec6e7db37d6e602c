/*
 * Orders two Field records by one key region that starts at sortKeyOffset and is sortKeyLen long.
 * The constructor used picks the mode: the first compares raw characters, the second reads the key
 * as an int, long or short, and the third reads it as a decimal with a scale. In the numeric modes
 * the sign flags are passed on to Field's readers. compare dispatches on these flags on every
 * call.
 */
package com.mibedex.app.data;

import java.math.BigDecimal;
import java.util.Comparator;

public class FieldComparator implements Comparator<Field>{

	private int sortKeyOffset ; 
    private int sortKeyLen; 
    /**
     * Numeric modes sort ascending only when order is 1, while compareChar ascends for any
     * positive order, so order 2 gives descending numbers but ascending characters.
     */
    private	int order;
	private boolean isNumeric = false;
	private boolean isInt = false;
	private boolean isLong = false;
	private boolean isShort = false;
	private boolean isDecimal = false;
	
	boolean isSigned;
	boolean isSignTrailing;
	boolean isSignSeparate;
	int scale;
		
	public FieldComparator(int sortKeyOffset, int sortKeyLen, int order) {
		this.sortKeyOffset = sortKeyOffset;
		this.sortKeyLen = sortKeyLen;
		this.order = order;
	}
	
	public FieldComparator(int sortKeyOffset, int sortKeyLen, int order, String type, boolean isSigned, boolean isSignTrailing, boolean isSignSeparate) {
		this.sortKeyOffset = sortKeyOffset;
		this.sortKeyLen = sortKeyLen;
		this.order = order;
		this.isNumeric = true;
		// A type other than "int", "long" or "short" leaves all three false, and compare then
		// returns 0 for every pair.
		this.isInt = "int".contentEquals(type);
		this.isLong = "long".contentEquals(type);
		this.isShort = "short".contentEquals(type);
		this.isSigned = isSigned;
		this.isSignTrailing = isSignTrailing;
		this.isSignSeparate = isSignSeparate;
	}
	
	public FieldComparator(int sortKeyOffset, int sortKeyLen, int order, boolean isSigned, boolean isSignTrailing, boolean isSignSeparate, int scale) {
		this.sortKeyOffset = sortKeyOffset;
		this.sortKeyLen = sortKeyLen;
		this.order = order;
		this.isNumeric = true;
		this.isDecimal = true;
		this.isSigned = isSigned;
		this.isSignTrailing = isSignTrailing;
		this.isSignSeparate = isSignSeparate;
		this.scale = scale;
	}
	
	@Override
	public int compare(Field f1, Field f2) {
		
		if(!isNumeric) {
			return compareChar(f1, f2);
		}else if(this.isInt) {
			return compareInt(f1, f2);
		}else if(isShort) {
			return compareShort(f1, f2);
		}else if(this.isLong) {
			return compareLong(f1, f2);
		}else if(isDecimal) {
			return compareDecimal(f1, f2);
		}
		return 0;
	}
	
	private int compareInt(Field f1, Field f2) {
		int intNum1 = f1.getIntNumber(this.sortKeyOffset, this.sortKeyLen, isSigned, isSignTrailing, isSignSeparate);
		int intNum2 = f2.getIntNumber(this.sortKeyOffset, this.sortKeyLen, isSigned, isSignTrailing, isSignSeparate);
		return this.order == 1 ? Integer.compare(intNum1, intNum2) : Integer.compare(intNum2, intNum1);
	}
	
	private int compareLong(Field f1, Field f2) {
		long longNum1 = f1.getLongNumber(this.sortKeyOffset, this.sortKeyLen, isSigned, isSignTrailing, isSignSeparate);
		long longNum2 = f2.getLongNumber(this.sortKeyOffset, this.sortKeyLen, isSigned, isSignTrailing, isSignSeparate);
		return this.order == 1 ? Long.compare(longNum1, longNum2) : Long.compare(longNum2, longNum1);
	}
	
	private int compareShort(Field f1, Field f2) {
		short shortNum1 = f1.getShortNumber(this.sortKeyOffset, this.sortKeyLen, isSigned, isSignTrailing, isSignSeparate);
		short shortNum2 = f2.getShortNumber(this.sortKeyOffset, this.sortKeyLen, isSigned, isSignTrailing, isSignSeparate);
		return this.order == 1 ? Short.compare(shortNum1, shortNum2) : Short.compare(shortNum2, shortNum1);
	}
	
	private int compareDecimal(Field f1, Field f2) {
		BigDecimal bigDecimal1 = f1.getDecimalNumber(this.sortKeyOffset, this.sortKeyLen, this.scale, isSigned, isSignTrailing, isSignSeparate);
		BigDecimal bigDecimal2 = f2.getDecimalNumber(this.sortKeyOffset, this.sortKeyLen, this.scale, isSigned, isSignTrailing, isSignSeparate);
		// Uses BigDecimal.compareTo, so 1.50 and 1.5 count as equal.
		return this.order == 1 ? bigDecimal1.compareTo(bigDecimal2) : bigDecimal2.compareTo(bigDecimal1);
	}
	
	private int compareChar(Field f1, Field f2) {
		// Encodes both records as cp1047 and compares the key bytes one by one as unsigned values,
		// so 0xF1 (241) ranks above 0xC1 (193); in that code page, digits therefore sort after
		// letters.
		byte[] b1 = getRecordBytes(f1.toString(), f1.length());
		byte[] b2 = getRecordBytes(f2.toString(), f2.length());
		int sPos = this.sortKeyOffset;
		int a1, a2;
		// The key must end within both byte arrays; an offset plus length past their end throws
		// ArrayIndexOutOfBoundsException.
		int sEnd = sPos + this.sortKeyLen;

		// unsigned byte comparison of the EBCDIC key
		while (sPos < sEnd) {
			a1 = (int) b1[sPos] & 0xFF;
			a2 = (int) b2[sPos] & 0xFF;
			if (a1 != a2) {
				if (a1 > a2) {
					if (order > 0) {
						return 1;
					} else {
						return -1;
					}
				} else {
					if (order > 0) {
						return -1;
					} else {
						return 1;
					}
				}
			}
			sPos++;
		}
		return 0;
	}

	private byte[] getRecordBytes(String recordString, int length) {
		try {
			// Copies the first length bytes of the encoded text. An empty string, or any exception
			// while encoding or copying, yields a zero-filled array, which compares lowest under
			// ascending order.
			if (!recordString.isEmpty()) {
				byte[] record = recordString.getBytes("cp1047");
				if (record != null) {
					byte[] currRecord = new byte[length];
					System.arraycopy(record, 0, currRecord, 0, length);
					return currRecord;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new byte[length];
	}
}
