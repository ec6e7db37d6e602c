/*
 * Contract for executing SQL either from a path or from a DataHandler that loadInputJson builds
 * for a step id.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;

public interface SqlUtil {
	public int execute(String jclPath) throws CFException;
	public int execute(DataHandler dataHandler) throws CFException;
	public DataHandler loadInputJson(String stepId) throws CFException;
}
