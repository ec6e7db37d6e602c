/*
 * Contract for copy and print operations, each taking one string, returning an int and allowed to
 * throw CFException.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;

public interface CopyUtil {
	int copyFile(String appId)	throws CFException;
	int copyDir(String string)	throws CFException;
	int copyVsam(String string)	throws CFException;

	int print(String appId)	throws CFException;

	int copy(String appId)	throws CFException;

	int performCopy(String appId) throws CFException;
}
