/*
 * Jackson bean pairing a GDG name with its limit, serialized in that order. The limit is kept as
 * text, and GdgUtil parses it.
 */
package com.mibedex.app.gdg;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
    "gdgName",
    "limit"
})
public class GdgInfo {

	private String gdgName;
	private String limit;

	public String getGdgName() {
		return gdgName;
	}

	public void setGdgName(String gdgName) {
		this.gdgName = gdgName;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

}
