/*
 * Provides the data-file handler API, but none of its methods do real work. The processing, write,
 * open, close and reset methods all call one private guard. The guard logs a subscription-required
 * error and calls SpringContextHandler.shutdown(). The accessors return fixed defaults (null,
 * false, an empty string or -1), and the other setters discard their arguments. A static flag,
 * shared by all instances, lets the guard act only once, so repeated calls from any instance
 * return quietly. The static newCFException factory does not use the guard.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataHandler {
	
	private static Logger logger = LoggerFactory.getLogger(DataHandler.class);
	/**
	 * Static, so the first guard call from any DataHandler instance sets it, and every later call
	 * on any instance returns without logging or shutting down again.
	 */
	private static boolean isLogged = false;

	private void printLogAndShutDownApp() {
		if (isLogged) {
			return;
		}
		// The flag is set before logging and shutdown, so a nested call made while shutdown runs
		// returns at once.
		isLogged = true;
		// Stores 1 through CFDcioConstant.setDcioLicenseIssue before the log line, so the value is
		// in place before shutdown is requested.
		CFDcioConstant.setDcioLicenseIssue(1);
		logger.error(
				"A MibeDex DataConnectIO subscription is required. Kindly connect with MibeDex Support for personalized details on upgrading your subscription.");
		SpringContextHandler.shutdown();
	}

	public DataHandlerInputFile getInFile() {
		return null;
	}

	public DataHandlerOutputFile getOutFile() {
		return null;
	}

	public List<String> getOutputFormat() {
		return null;
	}

	/**
	 * Unlike the other setters, this one triggers the shutdown guard; the format argument is
	 * ignored.
	 */
	public void setOutputFormat(String format) {
		printLogAndShutDownApp();
	}

	public List<String> getCc() {
		return null;
	}

	public CFFileInfo getGdgFile() {
		return null;
	}

	public void setGdgFile(CFFileInfo gdgFile) {
	}

	public Map<Integer, Map<String, String>> getColumnInfoMap() {
		return null;
	}

	public void setColumnInfoMap(Map<Integer, Map<String, String>> columnInfoMap) {
	}

	public void addCc(String inputKey) {
	}

	public void setSysout(boolean sysout) {
	}

	public boolean isDummyInput() {
		return false;
	}

	public void setIsDummyInput(boolean isDummy) {
	}

	public boolean isDummyOutput() {
		return false;
	}

	public void setIsDummyOutput(boolean isDummy) {
	}

	public boolean isMultipleInput() {
		return false;
	}

	public void setMultipleInput(boolean multipleInput) {
	}

	public boolean isMultipleOutput() {
		return false;
	}

	public void setMultipleOutput(boolean multipleOutput) {
	}

	public List<String> getInputs() {
		return null;
	}

	public void addoutputRecords(String format) {
	}

	public List<String> getOutputRecords() {
		return null;
	}

	public void addInputs(String input) {
	}

	public void setInput(List<String> inputs) {
	}

	public List<String> getOutputs() {
		return null;
	}

	public void addOutputs(String out) {
	}

	public List<String> getInputType() {
		return null;
	}

	public void addInputType(String string) {
	}

	public List<String> getOutputType() {
		return null;
	}

	public void addOutputType(String string) {
	}

	public boolean isGdgBaseInput() {
		return false;
	}

	public void setGdgBaseInput(boolean gdgBIn) {
	}

	public String getGdgBasePropKey() {
		return "";
	}

	public void setGdgBasePropKey(String gdgBKey) {
	}

	public String getRequestSeparator() {
		return "";
	}

	public void setRequestSeparator(String sep) {
	}

	public void preProcessDataFiles() {
		printLogAndShutDownApp();
	}

	public void processDataFiles() throws CFException {
		printLogAndShutDownApp();
	}

	public void writeToOutfile(List<String> infiles) throws CFException {
		printLogAndShutDownApp();
	}

	public void writeEBCDICToOutfile(List<String> outRecord) throws CFException {
		printLogAndShutDownApp();
	}

	public void writeOracleDataToOutfile(List<char[]> outData) throws CFException {
		printLogAndShutDownApp();
	}

	/**
	 * Returns null without invoking the guard, so a caller that iterates the result has to handle
	 * null.
	 */
	public List<String> readEBCDICValueFromFile() throws CFException {
		return null;
	}

	public void openFile(String openType, String fileName) throws CFException {
		printLogAndShutDownApp();
	}

	public void closeOutFile() {
		printLogAndShutDownApp();
	}

	public void resetAll() {
		printLogAndShutDownApp();
	}

	public void processDataDirFiles() throws CFException {
		printLogAndShutDownApp();
	}

	public void printFiles() throws CFException {
		printLogAndShutDownApp();
	}

	public void writeCountDataToFile(int count) throws CFException {
		printLogAndShutDownApp();
	}

	public void setHeaders() throws CFException {
		printLogAndShutDownApp();
	}

	/**
	 * writeChar, writeHex and writeBoth each trigger the guard and then report false; once the
	 * guard has fired, later calls only return false.
	 */
	public boolean writeChar(byte[] outRecord, int outRecId) throws CFException, UnsupportedEncodingException {
		printLogAndShutDownApp();
		return false;
	}

	public boolean writeHex(byte[] outRecord, int outRecId) throws CFException, UnsupportedEncodingException {
		printLogAndShutDownApp();
		return false;
	}

	public boolean writeBoth(byte[] outRecord, int outRecId) throws CFException, UnsupportedEncodingException {
		printLogAndShutDownApp();
		return false;
	}

	public void processVsamDataFiles() throws CFException {
		printLogAndShutDownApp();
	}

	/**
	 * Always -1, whatever has been called before.
	 */
	public int getRC() {
		return -1;
	}

	/**
	 * Builds an exception with abend code JCLERROR and code 12. It is static and never touches the
	 * guard, so it works even after the guard has fired.
	 */
	public static CFException newCFException(String string) {
		CFException cfException = new CFException(string);
		cfException.setAbendCode("JCLERROR");
		cfException.setCode(12);
		return cfException;
	}
}
