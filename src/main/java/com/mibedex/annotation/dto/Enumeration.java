/*
 * Data holder for one named group of Value88 entries, together with a Spring-style name, a COBOL
 * name and the raw value text; hasThruVar reports whether any entry is a range.
 */
package com.mibedex.annotation.dto;

import java.util.ArrayList;
import java.util.List;

public class Enumeration {
	
	private List<Value88> values = new ArrayList<>();	
    private String springName;
    private String cobolName;
    private String rawValue;

	public String getRawValue() {
		return rawValue;
	}

	public void setRawValue(String rawValue) {
		this.rawValue = rawValue;
	}

	public String getCobolName() {
		return cobolName;
	}

	public void setCobolName(String cobolName) {
		this.cobolName = cobolName;
	}


	public List<Value88> getValues() {
		return values;
	}

	public void setValues(List<Value88> values) {
		this.values = values;
	}

	/**
	 * Returns springName, not cobolName.
	 */
	public String getName() {
		return springName;
	}

	public void setSpringName(String springName) {
		this.springName = springName;
	}

	/**
	 * An empty list gives false.
	 */
	public boolean hasThruVar() {
		return values.stream().anyMatch(v -> v.isThruVar());
	}
	
}
