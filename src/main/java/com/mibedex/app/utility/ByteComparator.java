/*
 * Orders byte arrays by a fixed-length key slice taken at the same offset in both arrays, compared
 * byte by byte; the first differing byte decides.
 */
package com.mibedex.app.utility;

import java.util.Comparator;

public class ByteComparator implements Comparator<byte[]>
{
	int sortKeyOffset;
	int sortKeyLen;
	int order;
	
	public ByteComparator(int sortKeyOffset, int sortKeyLen, int order)
	{
		this.sortKeyOffset	=	sortKeyOffset;
		this.sortKeyLen		=	sortKeyLen;
		this.order			=	order;
	}
	
	// Compares the sort key bytes as unsigned values; order > 0 sorts ascending, otherwise descending.
	@Override
	public int compare(byte[] b1, byte[] b2)
	{
		int sPos	=	this.sortKeyOffset;
		// Both arrays must hold at least offset plus length bytes, or indexing throws; a zero
		// length makes every pair equal.
		int sEnd	=	sPos + this.sortKeyLen;
		while(sPos<sEnd)
		{
			// Masking makes 0x80 read as 128 rather than -128, so it sorts after 0x7F.
			int a1	=	((int)b1[sPos])	& 0xFF;
			int a2	=	((int)b2[sPos])	& 0xFF;

			if(a1==a2)
			{
				sPos++;
				continue;
			}
			else
			{
				if(a1>a2)
				{
					if(this.order > 0)
						return 1;
					else
						return -1;
				}
				else
				{
					if(this.order > 0)
						return -1;
					else
						return 1;
				}
			}
		}
	
		return 0;
	}
}
