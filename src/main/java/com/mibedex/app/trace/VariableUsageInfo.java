/*
 * Holds a variable's fully qualified name together with the stack trace lines, current value and
 * fromValue that setTraceInfo stores together.
 */
package com.mibedex.app.trace;

import java.util.List;

class VariableUsageInfo {
	String fullyQualifiedName = "";
	List<String> stackTraceInfo;
	String value = "";
	String fromValue = "";

	VariableUsageInfo(String name) {
		this.fullyQualifiedName = name;
	}

	void setTraceInfo(List<String> traceInfo, String currValue, String frmValue) {
		this.stackTraceInfo = traceInfo;
		this.value = currValue;
		this.fromValue = frmValue;
	}
}
