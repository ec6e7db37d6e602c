/*
 * Maps terminal screen keys to the one-character codes that stand for them.
 */
package com.mibedex.app.dto;

import java.util.Arrays;

public enum ScreenKey {

	NULL(" "),
	ENTER("'"),	CLEAR("_"),	CLEAR_PARTITION("¦"), PEN("="), OPERID("W"),
	EXTENDED_MSR("X"),	PSEUDO_AID("h"), STRING("\""), PA_1("%"), PA_2(">"), PA_3(","), 
	FUNC_1("1"), FUNC_2("2"), FUNC_3("3"), FUNC_4("4"), FUNC_5("5"), FUNC_6("6"), FUNC_7("7"), FUNC_8("8"), FUNC_9("9"),
	FUNC_10(":"), FUNC_11("#"), FUNC_12("@"), FUNC_13("A"), FUNC_14("B"), FUNC_15("C"), FUNC_16("D"), FUNC_17("E"), FUNC_18("F"), 
	FUNC_19("G"), FUNC_20("H"), FUNC_21("I"), FUNC_22("¢"), FUNC_23("."), FUNC_24("<")
	;

	private String key;

	private ScreenKey(String key) {
		this.key = key;
	}

	/**
	 * Returns a new array on every call, so a caller may change it without affecting the key.
	 */
	public char[] get() {
		return key.toCharArray();
	}

	/**
	 * Null never matches; otherwise the whole array must equal the key code, so {'\''} matches
	 * ENTER but {'\'', ' '} does not.
	 */
	public boolean isEqual(char[] value) {
		if(value == null) {
			return false;
		}
		return Arrays.equals(value, get());
	}

	public boolean isNotEqual(char[] value) {
		return !isEqual(value);
	}

}
