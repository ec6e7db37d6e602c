/*
 * Provides the job-step file utilities, but every method except dynamicBeans calls one private
 * guard. The guard logs a subscription-required error, records 1 through CFDcioConstant and calls
 * SpringContextHandler.shutdown(). A static flag shared by all instances means only the first
 * guarded call does this; later calls return at once. dynamicBeans skips the guard and returns a
 * new empty set.
 */
package com.mibedex.app.utility;

import com.mibedex.app.data.CFContext;
import com.mibedex.app.exception.CFException;
import com.mibedex.app.step.DataSetInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JclUtils {
	
	private static Logger logger = LoggerFactory.getLogger(JclUtils.class);
	/**
	 * Independent of DataHandler's flag, so each of the two classes logs and requests shutdown
	 * once on its own.
	 */
	private static boolean isLogPrinted = false;

	private void printLogAndShutDownTheApp() {
		if (isLogPrinted) {
			return;
		}
		// Set before logging and shutdown, so a nested call made during shutdown returns
		// immediately.
		isLogPrinted = true;
		CFDcioConstant.setDcioLicenseIssue(1);
		logger.error(
				"A MibeDex DataConnectIO subscription is required. Kindly connect with MibeDex Support for personalized details on upgrading your subscription.");
		SpringContextHandler.shutdown();
	}

	public void updateDDInfo(List<DataSetInfo> dsnInfos) {
		printLogAndShutDownTheApp();
	}

	public void updateDDInfos(List<DataSetInfo> dsnInfos) {
		printLogAndShutDownTheApp();
	}

	public void initStep() {
		printLogAndShutDownTheApp();
	}

	public void setFileDispPosition(String fileKey, String disposition) throws CFException {
		printLogAndShutDownTheApp();
	}

	public void setFileDispPosition(CFFile file, String disposition) throws CFException {
		printLogAndShutDownTheApp();
	}

	/**
	 * All three setFileDispPosition overloads (by key, by CFFile, or with a CFContext) ignore
	 * their arguments and only run the guard.
	 */
	public void setFileDispPosition(CFFile file, String disposition, CFContext cfContext) throws CFException {
		printLogAndShutDownTheApp();
	}

	public void handleDispPostion(List<String> inFiles, String key) {
		printLogAndShutDownTheApp();
	}

	public void handleDispPostion(String inFile, String key) {
		printLogAndShutDownTheApp();
	}

	public void setClusterKey(String fileKey, String key) {
		printLogAndShutDownTheApp();
	}

	public void setClusterKey(CFFileVsam cfFileVsam, String clusterKey) {
		printLogAndShutDownTheApp();
	}

	public void handleDispPostionAtStepEnd(boolean isException) {
		printLogAndShutDownTheApp();
	}

	public void clearCache() {
		printLogAndShutDownTheApp();
	}

	public void removeFromDynamicBeans(String inFile) {
		printLogAndShutDownTheApp();
	}

	/**
	 * Returns a new empty set on each call, so a caller may modify it, and a loop over it runs
	 * zero times.
	 */
	public Set<String> dynamicBeans() {
		return new HashSet<String>();
	}

	public void deleteTmpFiles() {
		printLogAndShutDownTheApp();
	}

	public void setFileName(String fileKey, String fileName) {
		printLogAndShutDownTheApp();
	}

	public void setFileName(CFFile file, String fileName) {
		printLogAndShutDownTheApp();
	}

	/**
	 * Like the other setFileName overloads, this ignores the key, file, name and context and only
	 * runs the guard.
	 */
	public void setFileName(CFFile file, String fileName, CFContext cfContext) {
		printLogAndShutDownTheApp();
	}
}
