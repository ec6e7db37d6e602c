/*
 * Contract for running a zip step, chosen by step name, that returns an int result.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;

public interface ZipUtils {
	public int process(String stepName) throws CFException;
 
}
