package com.mibedex.annotation.xsd;

/**
 * Reads attribute text from the XSD; an absent attribute comes back from the DOM as "".
 */
public class XsdUtil {

	private XsdUtil() {
	}

	/**
	 * Only "true" (any case) gives true; "" and anything else give false.
	 */
	public static boolean parseBoolean(String value) {
		return value != null && Boolean.parseBoolean(value.trim());
	}

	/**
	 * An absent or empty value gives 0.
	 */
	public static int parseInt(String value) {
		if (value == null || value.trim().isEmpty()) {
			return 0;
		}
		return Integer.parseInt(value.trim());
	}
}
