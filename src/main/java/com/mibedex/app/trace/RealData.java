/*
 * Holds trace state for one method: its class and method names, the referred and modified arrays,
 * the path ids seen so far, and the string-keyed maps fileOperations, sqlOperations,
 * programSubCalls and methodCalls. The constructor creates every collection and derives pathKey as
 * className.methodName and fileName from the part of the class name after its last dot.
 */
package com.mibedex.app.trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

class RealData {
	String methodName;
	String className;
	String pathName;
	String fileName;
	Object[] referred;
	Object[] modified;
	List<String> pathIds;
	List<Boolean> hasDynamicProg;
	String pathKey;
	StringJoiner uniquePath;
	Map<String, FileOpr> fileOperations;
	Map<String, FileOpr> sqlOperations;
	String callingMethod;
	Object[] beforeMethodCall;
	Map<String, List<Object[]>> methodCalls;
	Map<String, FileOpr> programSubCalls;
	Map<String, Integer> maxNoStmtMap;
	boolean isTerminatingPath;

	RealData(String className, String methodName, Object[] referred) {
		pathIds = new ArrayList<>();
		hasDynamicProg = new ArrayList<>();
		uniquePath = new StringJoiner("-");
		callingMethod = "";
		maxNoStmtMap = new HashMap<>();
		isTerminatingPath = false;
		this.className = className;
		this.methodName = methodName;
		this.referred = referred;
		pathKey = this.className + "." + this.methodName;
		fileOperations = new HashMap<>();
		sqlOperations = new HashMap<>();
		methodCalls = new HashMap<>();
		programSubCalls = new HashMap<>();
		fileName = getTraceFileName(this.className.trim());
	}

	/**
	 * For example, "com.x.Payroll" gives "payroll-tracedata.json"; a name without a dot is used
	 * whole.
	 */
	private String getTraceFileName(String trim) {
		return trim.substring(trim.lastIndexOf('.') + 1).toLowerCase() + "-tracedata.json";
	}

	/**
	 * Adds each id only once, keeping first-seen order, so ids A, B, A give uniquePath "A-B".
	 */
	void updatePathId(String pathId) {
		if (!pathIds.contains(pathId)) {
			uniquePath.add(pathId);
			pathIds.add(pathId);
		}
	}
}
