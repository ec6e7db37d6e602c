package com.mibedex.annotation.util;

/**
 * Small text helpers for the code generator.
 */
public class AnnotaionUtil {

	private AnnotaionUtil() {
	}

	/**
	 * Returns str repeated count times; a count of 0 or less gives "".
	 */
	public static String repeatString(String str, int count) {
		return count <= 0 ? "" : str.repeat(count);
	}

	/**
	 * The type used inside List&lt;...&gt;: primitives are boxed, every other type (char[],
	 * BigDecimal, a group class name) is returned unchanged.
	 */
	public static String getNumericType(String springType) {
		switch (springType) {
		case "short":
			return "Short";
		case "int":
			return "Integer";
		case "long":
			return "Long";
		default:
			return springType;
		}
	}
}
