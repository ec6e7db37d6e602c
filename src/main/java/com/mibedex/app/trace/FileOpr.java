/*
 * Holds one traced statement, its bean name and type, plus fileReferred, with one argument-triple
 * array for each run; CodeCoverageTrace uses it for file, SQL and sub-program calls alike.
 */
package com.mibedex.app.trace;

import java.util.ArrayList;
import java.util.List;

class FileOpr {

	String stmt;
	String beanName;
	String type;
	List<Object[]> fileReferred;

	public String getStmt() {
		return stmt;
	}

	public void setStmt(String stmt) {
		this.stmt = stmt;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public FileOpr(String stmt, String beanName, String type) {
		this.stmt = stmt;
		this.beanName = beanName;
		this.type = type;
		fileReferred = new ArrayList<>();
	}

	public List<Object[]> getFileReferred() {
		return fileReferred;
	}

	public void setFileReferred(List<Object[]> fileExpr) {
		this.fileReferred = fileExpr;
	}

}
