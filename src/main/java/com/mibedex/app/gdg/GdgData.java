/*
 * Jackson bean with a single gdgFileLimit property held as a String.
 */
package com.mibedex.app.gdg;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
	    "gdgFileLimit"
	})
public class GdgData {

	private String gdgFileLimit;

	public String getGdgFileLimit() {
	return gdgFileLimit;
 	} 

	
	public void setGdgFileLimit(String gdgFileLimit) {
			this.gdgFileLimit = gdgFileLimit;
	}

}
