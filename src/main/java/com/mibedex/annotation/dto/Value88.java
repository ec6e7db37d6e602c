/*
 * One condition value: a start value, an optional end value for ranges, and hex and fill flags,
 * with toString rendering it in bracketed form.
 */
package com.mibedex.annotation.dto;

public class Value88 {
	
	private String value;	
	private String endValue;	
	private boolean isThruVar;	
	private boolean isHex;
	private boolean fill;
	
	public boolean isFill() {
		return fill;
	}

	public void setFill(boolean fill) {
		this.fill = fill;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getEndValue() {
		return endValue;
	}

	public void setEndValue(String endValue) {
		this.endValue = endValue;
	}

	public boolean isThruVar() {
		return isThruVar;
	}

	public void setThruVar(boolean isThruVar) {
		this.isThruVar = isThruVar;
	}

	public boolean isHex() {
		return isHex;
	}

	public void setHex(boolean isHex) {
		this.isHex = isHex;
	}

	/**
	 * Checks run in a fixed order, so a range wins over the hex and fill flags. A hex fill of "FF"
	 * prints as HIGH VALUE and any other hex fill as LOW VALUE. A non-hex fill prints as "[ALL
	 * x]". Hex without fill prints with a 0x prefix, and anything else prints as "[value]".
	 */
	@Override
	public String toString() {

		if(isThruVar()) {
			return "["+value +" -> "+ endValue +"]";
		} else if (isHex() && !isFill()) {
			return "[0x"+value+"]";
		} else if (isHex() && isFill()) {
			if (value.equals("FF")) {
				return "[HIGH VALUE]";			
			} else {
				return "[LOW VALUE]";
			}
		} else if (isFill()) {
			return "[ALL "+value+"]";
		}
		return "["+ value + "]";
	}
	
}
