package com.mibedex.app.utility;

import java.nio.charset.Charset;

/**
 * Tells EBCDIC code pages from the others by how the named charset encodes a space and 'A'.
 */
public final class CodePageUtil
{
	private CodePageUtil()
	{
		throw new IllegalStateException("Utility class should not be initialized");
	}

	// True when the charset writes ' ' as X'40' and 'A' as X'C1'; null and unknown names are false.
	public static boolean isEbcidic(String charsetName)
	{
		try
		{
			byte[] probe = " A".getBytes(Charset.forName(charsetName));
			return probe.length == 2 && probe[0] == (byte) 0x40 && probe[1] == (byte) 0xC1;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
