/*
 * Jackson bean that maps the gdgFileLimit JSON array to a list of GdgInfo entries. The list starts
 * empty rather than null.
 */
package com.mibedex.app.gdg;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GdgDefn {

	
	@JsonProperty("gdgFileLimit")
	List<GdgInfo> gdgFileLimit = new ArrayList<>();

	public List<GdgInfo> getGdgFileLimit() {
		return gdgFileLimit;
	}

	public void setGdgFileLimit(List<GdgInfo> gdgFileLimit) {
		this.gdgFileLimit = gdgFileLimit;
	}

}
