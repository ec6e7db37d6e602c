/*
 * Mutable bean describing one sort key field: its name, start position, length, datatype code and
 * descending flag. SortProperties reads the datatype and length of each field when it sums the key
 * length.
 */
package com.mibedex.app.sort;

public class SortPropsPojo {
	private String name; 
	private int startpos; 
	private int length; 
	private String datatype; 
	private boolean desc;
	
	public String getName() {
		return name;
	}
		
	public int getStartpos() {
		return startpos;
	}

	public int getLength() {
		return length;
	}
	
	public String getDatatype() {
		return datatype;
	}
	
	public boolean isDesc() {
		return desc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartpos(int startpos) {
		this.startpos = startpos;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	/**
	 * The argument is stored unchanged in desc, which isDesc returns.
	 */
	public void setDesc(boolean asc) {
		this.desc = asc;
	}

	@Override
	public String toString() {
		return "SortPropsPojo [name=" + name + ", startpos=" + startpos + ", length=" + length + ", desc=" + desc
				+ "]";
	}


}
