/*
 * Records the runtime behaviour of instrumented methods as JSON trace files and exchanges trace
 * data with a remote service through ServiceData. Each atStart pushes a record onto a shared
 * static stack, and the hook methods (path ids, file, SQL, method and sub-program calls, dynamic
 * beans, termination) add to whichever record is on top. atEnd pops that record and appends one
 * JSON object per path not yet seen for its pathKey to an open per-file writer. getMetaData wipes
 * and rebuilds the trace-info folders, so it must run before tracing; closeTraceFiles closes each
 * JSON array and must run before getJunitClasses zips the tracedata folder and unzips the reply.
 */
package com.mibedex.app.trace;

import com.mibedex.app.data.ServiceData;
import com.mibedex.app.exception.CFException;
import com.mibedex.app.process.BaseProcess;
import com.mibedex.app.utility.CFUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.FileSystemUtils;

public class CodeCoverageTrace {

	private CodeCoverageTrace() {
	}

	/**
	 * One record per active traced call; hooks always act on the innermost call, and a hook that
	 * arrives while the stack is empty is ignored.
	 */
	private static Stack<RealData> methodStack = new Stack<>();

	/**
	 * Per pathKey, the path strings already written, so each distinct path is logged once per key
	 * for the life of the process.
	 */
	private static Map<String, List<String>> pathsCovered = new HashMap<>();

	private static boolean debug = false;
	/**
	 * Root of every trace folder; the subfolder paths below are built from it once, when the class
	 * is initialised.
	 */
	public static String traceInfo = "./trace-info/";
	private static String metaData = traceInfo+"metadata/";
	private static String traceData = traceInfo+"tracedata/";
	private static String pathInfo = traceInfo + "pathinfo/";
	public static String traceclasses = traceInfo + "traceclasses/";

	/**
	 * Loads a class's path-info JSON at most once: "com.x.Foo" is read from
	 * pathinfo/foo-pathinfo.json and cached under the full class name.
	 */
	private static void init(String className) {

		String pathInfoName = className.substring(className.lastIndexOf('.') + 1).toLowerCase() + "-pathinfo.json";

		if (!pathInfos.containsKey(className)) {

			try {
				Map<String, List<String>> classInfo = CFUtil.getJSONAsObject(
						pathInfo + pathInfoName, new TypeReference<Map<String, List<String>>>() {
						});
				pathInfos.put(className, classInfo);

			} catch (IOException e) {
				logger.error("Unable to load codeCoverage trace inputs for the class {}", className);
				// An empty map is cached on failure, so a missing or unreadable file is reported
				// once and is not retried.
				pathInfos.put(className, new LinkedHashMap<>());
			}
		}

	}

	/**
	 * Path-info maps keyed by full class name, filled by init.
	 */
	private static Map<String, Map<String, List<String>>> pathInfos = new LinkedHashMap<>();

	private static Logger logger = LoggerFactory.getLogger(CodeCoverageTrace.class);

	/**
	 * Must be paired with atEnd for the same call, since atEnd pops whatever record is on top;
	 * args holds (name, type, value) triples.
	 */
	public static void atStart(String className, String methodName, Object[] args) {
		init(className);
		RealData rd = new RealData(className, methodName, cloneCharArrs(args));
		methodStack.push(rd);
		// Start an empty list of covered paths for this path key
		if (!pathsCovered.containsKey(rd.pathKey)) {
			pathsCovered.put(rd.pathKey, new ArrayList<>());
		}

	}

	/**
	 * The path id goes to the innermost active call only; what it does to the path is left to
	 * RealData.updatePathId.
	 */
	public static void pathReached(String className, String methodName, String pathId) {
		if (!methodStack.isEmpty()) {
			methodStack.peek().updatePathId(pathId);
		}

	}

	/**
	 * The first call for a statement fixes its statement limit, bean name and type; later calls
	 * only append a snapshot of the arguments, so one statement collects one snapshot per
	 * execution.
	 */
	public static void fileOpr(String className, String methodName, String fileStmt, String fileBeanName, String type,
			int maxNoOfStmts, Object[] args) {
		if (!methodStack.isEmpty()) {
			RealData rd = methodStack.peek();
			Map<String, FileOpr> fileOprations = rd.fileOperations;
			if (!fileOprations.containsKey(fileStmt)) {
				// maxNoStmtMap is shared by file, SQL, sub-program and method-call keys of the
				// same record, so equal statement text in two categories shares one limit.
				rd.maxNoStmtMap.put(fileStmt, maxNoOfStmts);
				fileOprations.put(fileStmt, new FileOpr(fileStmt, fileBeanName,type));
			}
			fileOprations.get(fileStmt).fileReferred.add(cloneCharArrs(args));
		}
	}

	public static void sqlOpr(String className, String methodName, String sqlStmt, String fileBeanName, String type,
			int maxNoOfStmts, Object[] args) {
		if (!methodStack.isEmpty()) {
			RealData rd = methodStack.peek();
			Map<String, FileOpr> sqlOperations = rd.sqlOperations;
			if (!sqlOperations.containsKey(sqlStmt)) {
				rd.maxNoStmtMap.put(sqlStmt, maxNoOfStmts);
				sqlOperations.put(sqlStmt, new FileOpr(sqlStmt, fileBeanName,type));
			}
			sqlOperations.get(sqlStmt).fileReferred.add(cloneCharArrs(args));
		}
	}

	/**
	 * Stores which call is pending; afterMethodCall records it only if the names match.
	 */
	public static void beforeMethodCall(String className, String methodName, String callingMethod, int maxNoOfStmts,
			Object[] args) {
		if (!methodStack.isEmpty()) {
			RealData rd = methodStack.peek();
			// The limit is keyed by the call name, which is the same key createExprNode later uses
			// when it trims that call's snapshots.
			rd.maxNoStmtMap.put(callingMethod, maxNoOfStmts);
			rd.callingMethod = callingMethod;
		}
	}

	public static void afterMethodCall(String className, String methodName, String calledMethod, int maxNoOfStmts,
			Object[] currentValue) {
		if (!methodStack.isEmpty()) {
			RealData rd = methodStack.peek();
			// A call that does not match the pending name is dropped, and clearing the pending
			// name afterwards means a second afterMethodCall for the same call records nothing.
			if (rd.callingMethod != null && rd.callingMethod.contentEquals(calledMethod)) {
				Map<String, List<Object[]>> methodCalls = rd.methodCalls;
				if (!methodCalls.containsKey(rd.callingMethod)) {
					methodCalls.put(rd.callingMethod, new ArrayList<>());
				}
				methodCalls.get(rd.callingMethod).add(cloneCharArrs(currentValue));
				rd.callingMethod = null;
				rd.beforeMethodCall = null;
			}
		}
	}

	/**
	 * Works like fileOpr but fills programSubCalls, capturing values after each sub-program call.
	 */
	public static void afterSubProgramCall(String className, String methodName, String callStmt, String beanName,
			String callType, int maxNoOfStmts, Object[] currentValue) {
		if (!methodStack.isEmpty()) {
			RealData rd = methodStack.peek();
			Map<String, FileOpr> programSubCalls = rd.programSubCalls;
			if (!programSubCalls.containsKey(callStmt)) {
				rd.maxNoStmtMap.put(callStmt, maxNoOfStmts);
				programSubCalls.put(callStmt, new FileOpr(callStmt, beanName, callType));
			}
			programSubCalls.get(callStmt).fileReferred.add(cloneCharArrs(currentValue));
		}
	}

	/**
	 * Adds one flag per call in call order: true when a process bean was supplied, false for null.
	 */
	public static void traceDynamicProgBeans(String className, String methodName, BaseProcess baseProcess) {
		if (!methodStack.isEmpty()) {
			RealData rd = methodStack.peek();
			rd.hasDynamicProg.add(baseProcess == null ? false : true);
		}
	}

	private static int getLineNumbr() {
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		for (int i = 0; i < stackTrace.length; i++) {

			if (stackTrace[i].getClassName().contains("Cfcard"))
				return stackTrace[i].getLineNumber();

		}
		return 0;
	}

	@SuppressWarnings("unused")
	private static void compareAndUpdateRd(RealData rd, Object[] currentValue) {
		Map<String, Object> prevValMap = new HashMap<>();
		Map<String, Object> currValMap = new HashMap<>();
		Map<String, String> typeMap = new HashMap<>();

		for (int i = 0; i < rd.beforeMethodCall.length; i += 3) {
			prevValMap.put(rd.beforeMethodCall[i].toString(), rd.beforeMethodCall[i + 2]);
		}

		for (int i = 0; i < currentValue.length; i += 3) {
			currValMap.put(currentValue[i].toString(), currentValue[i + 2]);
			typeMap.put(currentValue[i].toString(), currentValue[i + 1].toString());
		}

		List<String> matchingValues = new ArrayList<>();

		for (String key : currValMap.keySet()) {
			Object prevVal = prevValMap.get(key);
			Object currVal = currValMap.get(key);
			boolean isEquals;
			switch (typeMap.get(key).trim()) {
			case "char []":
			case "String":
			case "Field":
			case "FieldUtil":
				isEquals = ((String) currVal).contentEquals((String) prevVal);
				if (isEquals) {
					matchingValues.add(key);
				}
				break;

			case "int":
			case "long":
			case "short":
			case "boolean":
			case "BigDecimal":
			default:
				if (currVal.equals(prevVal))
					matchingValues.add(key);
			}
		}

		for (String matchingKeys : matchingValues) {
			prevValMap.remove(matchingKeys);
			currValMap.remove(matchingKeys);
			typeMap.remove(matchingKeys);
		}
		Map<String, List<Object[]>> methodCalls = rd.methodCalls;
		if (!methodCalls.containsKey(rd.callingMethod)) {
			methodCalls.put(rd.callingMethod, new ArrayList<>());
		}
		if (currValMap.size() > 0) {
			int index = 0;
			Object[] changed = new Object[currValMap.size() * 3];

			for (String key : currValMap.keySet()) {
				changed[index] = key;
				changed[index + 1] = typeMap.get(key);
				changed[index + 2] = currValMap.get(key);
				index = index + 3;
			}
			methodCalls.get(rd.callingMethod).add(changed);
		} else {
			methodCalls.get(rd.callingMethod).add(new Object[] {});

		}

		rd.callingMethod = null;
		rd.beforeMethodCall = null;
	}

	/**
	 * Replaces each char[] value in place with a compact string form and returns the same array,
	 * so callers' arrays are changed too. Compact "Field." forms get their type relabelled
	 * "FieldUtil", e.g. ("x", "char []", four spaces) becomes ("x", "FieldUtil",
	 * "Field.fillSpace(4)") unless an earlier check matched.
	 */
	private static Object[] cloneCharArrs(Object[] args) {

		for (int i = 0; i < args.length; i += 3) {
			Object val = args[i + 2];
			if (val instanceof char[]) {
				String compactArr = compactAndSanitize((char[]) val);
				args[i + 2] = compactArr;
				if (compactArr.startsWith("Field.")) {
					args[i + 1] = "FieldUtil";
				}

			}
		}
		return args;
	}

	/**
	 * Checks run in a fixed order (low value, high value, all spaces, all zeros), so the first
	 * that matches decides the form; anything else becomes the text with its backslashes escaped.
	 */
	private static String compactAndSanitize(char[] val) {
		if (BaseProcess.checkLowValue(val)) {
			return "Field.fillLowValue(" + val.length + ")";
		} else if (BaseProcess.isHighValue(val)) {
			return "Field.fillHighValue(" + val.length + ")";
		} else if (CFUtil.allSpaces(val)) {
			return "Field.fillSpace(" + val.length + ")";
		} else if (CFUtil.allZeros(val)) {
			return "Field.fillZeroes(" + val.length + ")";
		}

		return addEscapeChar(String.valueOf(val));

	}

	/**
	 * Only the single backslash character counts as a keyword here.
	 */
	private static boolean isRegExKeyword(char s) {
		String str = "\\";
		return str.contains(String.valueOf(s));
	}

	/**
	 * Each backslash is doubled, e.g. a\b becomes a\\b; other characters pass through unchanged.
	 */
	private static String addEscapeChar(String s) {
		char[] charArray = s.toCharArray();
		StringBuilder strBuilder = new StringBuilder();
		for (char c : charArray) {
			strBuilder.append((isRegExKeyword(c) ? "\\" : "") + c);
		}

		return strBuilder.toString();
	}

	/**
	 * Pops the innermost record, stores its compacted final values and logs it; an atEnd with an
	 * empty stack does nothing.
	 */
	public static void atEnd(String className, String methodName, Object[] args) {
		if (!methodStack.isEmpty()) {
			RealData rd = methodStack.pop();
			rd.modified = cloneCharArrs(args);
			log(rd);
		}

	}

	/**
	 * Marks the innermost call's path as terminating, which also forces generateJunitForThisPath
	 * to true when it is logged.
	 */
	public static void traceTerminate(String className, String methodName, boolean programEnded) {
		if (!methodStack.isEmpty()) {
			methodStack.peek().isTerminatingPath = programEnded;
		}

	}

	/**
	 * Writes the record only if its path string is new for its pathKey; atStart has already
	 * created the list, so the lookup finds it.
	 */
	private static void log(RealData rd) {
		String uniquePath = rd.uniquePath.toString();
		// Ensure uniquePath is set properly
		if (uniquePath == null || uniquePath.trim().length() == 0) {
			// A record with an empty path string is logged under "NoBranches", so all such calls
			// of one key share one entry.
			uniquePath = "NoBranches";
		}

		if (!pathsCovered.get(rd.pathKey).contains(uniquePath)) {

			ObjectNode obj = objectMapper.createObjectNode();
			obj.put("className", rd.className);
			obj.put("methodName", rd.methodName);
			obj.put("pathCovered", uniquePath);
			obj.put("isTerminatingPath", rd.isTerminatingPath);
			// Value arrays hold (name, type, value) triples, so dividing the length by 3 gives the
			// variable count.
			obj.put("noOfVariablesReffered", rd.referred.length / 3);
			obj.put("noOfVariablesModified", rd.modified.length / 3);
			obj.put("generateJunitForThisPath", (rd.modified.length > 0 || rd.isTerminatingPath));
			obj.put("noOffileOperations", rd.fileOperations.size());
			obj.set("variablesReffered", createArrayNode(rd.referred));
			obj.set("variablesModified", createArrayNode(rd.modified));
			obj.set("fileOperations", createFileExprNode(rd.fileOperations, rd.maxNoStmtMap));
			obj.set("sqlOperations", createSqlExprNode(rd.sqlOperations, rd.maxNoStmtMap));
			obj.set("methodCalls", createExprNode(rd.methodCalls, rd.maxNoStmtMap));
			obj.set("subProgramCalls", createSubProgramExprNode(rd.programSubCalls, rd.maxNoStmtMap));
			obj.set("dynamicCalledBeans", createDynamicArrayNode(rd.hasDynamicProg));
			writeToFile(obj, rd.fileName);
			// Marked as covered only after the write is attempted, so a failed write still blocks
			// later writes of this path.
			pathsCovered.get(rd.pathKey).add(uniquePath);

		}
	}

	private static ArrayNode createDynamicArrayNode(List<Boolean> hasDynamicBeans) {
		ArrayNode dynamicBeans = objectMapper.createArrayNode();
		hasDynamicBeans.forEach(dynamicBeans::add);
		return dynamicBeans;
	}

	public static ObjectMapper objectMapper = new ObjectMapper();

	private static Map<String, FileWriter> fileNameMap = new HashMap<>();

	/**
	 * The first object for a file name opens a new writer that truncates the file and starts the
	 * JSON array with "["; later objects are preceded by a comma. Writers stay open until
	 * closeTraceFiles adds the closing "]".
	 */
	private static void writeToFile(ObjectNode obj, String fileName) {
		try {
			String stringToWrite = "";
			if (!fileNameMap.containsKey(fileName)) {
				stringToWrite = "[\n\t" + objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(obj);
				fileNameMap.put(fileName, new FileWriter(traceData+fileName, false));
			} else {
				stringToWrite = ",\n\t" + objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(obj);

			}

			fileNameMap.get(fileName).write(stringToWrite);
		} catch (IOException e) {
			logger.error("Unable to write trace data to file {}", fileName, e);
		}
	}

	/**
	 * Until this runs, each trace file lacks its closing bracket and text may still sit in the
	 * writer's buffer; after it runs, a further write to the same file name fails and is logged.
	 */
	public static void closeTraceFiles() {
		fileNameMap.forEach((k, v) -> {
			try {
				v.write("]");
				v.close();
			} catch (IOException e) {
				logger.error("Unable to close trace file {}", k, e);
			}
		});
	}

	/**
	 * Turns a triple array into one JSON object per variable, e.g. ["a", "int", 5] becomes
	 * {variable:a, type:int, value:5}; a value of null would fail at toString.
	 */
	private static ArrayNode createArrayNode(Object[] args) {

		ArrayNode referredVariables = objectMapper.createArrayNode();
		for (int i = 0; i < args.length; i = i + 3) {
			ObjectNode referredObj = objectMapper.createObjectNode();
			referredObj.put("variable", args[i].toString());
			referredObj.put("type", args[i + 1].toString());
			referredObj.put("value", args[i + 2].toString());
			referredVariables.add(referredObj);
		}
		return referredVariables;
	}

	/**
	 * One JSON entry per file statement with all its argument snapshots, trimmed first by
	 * trimReferredList.
	 */
	private static JsonNode createFileExprNode(Map<String, FileOpr> javaExprs, Map<String, Integer> maxStmtMap) {
		ArrayNode expressions = objectMapper.createArrayNode();
		javaExprs.forEach((k, v) -> {
			ObjectNode obj = objectMapper.createObjectNode();
			obj.put("expression", v.stmt);
			obj.put("fileBeanName", v.beanName);
			obj.put("type", v.type);
			ArrayNode traceForExprs = objectMapper.createArrayNode();

			obj.set("referredByExpressions", traceForExprs);
			// Trimming changes fileReferred itself, so the record keeps the trimmed list
			// afterwards.
			trimReferredList(maxStmtMap, v.stmt, v.fileReferred);
			for (int i = 0; i < v.fileReferred.size(); i++) {
				traceForExprs.add(createArrayNode(v.fileReferred.get(i)));
			}

			expressions.add(obj);

		});
		return expressions;
	}

	/**
	 * Same shape as createFileExprNode but labels the bean as sqlBeanName.
	 */
	private static JsonNode createSqlExprNode(Map<String, FileOpr> javaExprs, Map<String, Integer> maxStmtMap) {
		ArrayNode expressions = objectMapper.createArrayNode();
		javaExprs.forEach((k, v) -> {
			ObjectNode obj = objectMapper.createObjectNode();
			obj.put("expression", v.stmt);
			obj.put("sqlBeanName", v.beanName);
			obj.put("type", v.type);
			ArrayNode traceForExprs = objectMapper.createArrayNode();

			obj.set("referredByExpressions", traceForExprs);
			trimReferredList(maxStmtMap, v.stmt, v.fileReferred);
			for (int i = 0; i < v.fileReferred.size(); i++) {
				traceForExprs.add(createArrayNode(v.fileReferred.get(i)));
			}

			expressions.add(obj);

		});
		return expressions;
	}
	
	/**
	 * Same shape again, for sub-program calls, with the bean labelled beanName.
	 */
	private static JsonNode createSubProgramExprNode(Map<String, FileOpr> javaExprs, Map<String, Integer> maxStmtMap) {
		ArrayNode expressions = objectMapper.createArrayNode();
		javaExprs.forEach((k, v) -> {
			ObjectNode obj = objectMapper.createObjectNode();
			obj.put("expression", v.stmt);
			obj.put("beanName", v.beanName);
			obj.put("type", v.type);
			ArrayNode traceForExprs = objectMapper.createArrayNode();
			obj.set("referredByExpressions", traceForExprs);
			trimReferredList(maxStmtMap, v.stmt, v.fileReferred);
			for (int i = 0; i < v.fileReferred.size(); i++) {
				traceForExprs.add(createArrayNode(v.fileReferred.get(i)));
			}
			expressions.add(obj);

		});
		return expressions;
	}


	/**
	 * A statement with no stored limit gets 1. With 8 snapshots and a limit of 3, only the first
	 * and the 8th are kept; 5 snapshots are never trimmed, whatever the limit.
	 */
	private static void trimReferredList(Map<String, Integer> maxStmtMap, String stmt, List<Object[]> referredList) {
		if (!maxStmtMap.containsKey(stmt)) {
			maxStmtMap.put(stmt, 1);
		}
		int noOfStmt = maxStmtMap.get(stmt);
		// The list is trimmed only when it holds more than 5 entries and more than the allowed
		// statement count; it then keeps the first and the last entry.
		if (referredList.size() > 5 && referredList.size() > noOfStmt) {
			List<Object[]> tempReferredList = new ArrayList<>();
			tempReferredList.add(referredList.get(0));
			tempReferredList.add(referredList.get(referredList.size() - 1));
			referredList.clear();
			referredList.addAll(tempReferredList);
		}
	}

	/**
	 * Keys here are call names from afterMethodCall, and each value holds one snapshot per
	 * completed call.
	 */
	private static JsonNode createExprNode(Map<String, List<Object[]>> javaExprs, Map<String, Integer> maxStmtMap) {
		ArrayNode expressions = objectMapper.createArrayNode();
		javaExprs.forEach((k, v) -> {
			ObjectNode obj = objectMapper.createObjectNode();
			obj.put("expression", k);
			ArrayNode traceForExprs = objectMapper.createArrayNode();

			obj.set("referredByExpressions", traceForExprs);
			trimReferredList(maxStmtMap, k, v);
			for (int i = 0; i < v.size(); i++) {
				traceForExprs.add(createArrayNode(v.get(i)));
			}

			expressions.add(obj);

		});
		return expressions;
	}

	private static void traceRd(RealData rd, String uniquePath) {

		logger.info(
				"------------------------------------ ClassName : {} | MethodName : {} | Trace Starts --------------------------------------------",
				rd.className, rd.methodName);
		logger.info("Referred Variable Count {} ", rd.referred.length / 3);
		logVariableInfo(rd.referred);
		logger.info("Modified Variable Count {} ", rd.modified.length / 3);
		logVariableInfo(rd.modified);

		logger.info("Path covered : {} ", uniquePath);
		logger.info(
				"------------------------------------ ClassName : {} | MethodName : {} | Trace Ends --------------------------------------------",
				rd.className, rd.methodName);

	}

	private static void logVariableInfo(Object[] args) {
		for (int i = 0; i < args.length; i = i + 3) {
			Object val = args[i + 2];
			if (val instanceof char[]) {
				args[i + 2] = String.valueOf((char[]) args[i + 2]);
			}
			logger.info("\t Variable : {} | Type : {}  | Value : {}",
					new Object[] { args[i], args[i + 1], args[i + 2] });
		}
	}

	/**
	 * Deletes the whole trace-info tree, including old trace data, then recreates metadata,
	 * tracedata and pathinfo; traceclasses is not created here.
	 */
	public static void getMetaData(String url, String userName, String password) {

		File traceFolder = new File(traceInfo);
		if (traceFolder.exists()) {
			FileSystemUtils.deleteRecursively(traceFolder);
		}
		traceFolder.mkdirs();
		new File(metaData).mkdirs();
		new File(traceData).mkdirs();
		new File(pathInfo).mkdirs();

		File result = null;
		ServiceData sd = null;
		try {
			// A failed connection is only logged, and the download and unzip steps are then
			// skipped.
			sd = new ServiceData(url, userName, password);
		} catch (CFException e) {
			logger.error("Unable to connect server ", e);
		}
		if (sd != null) {
			// The reply zip is extracted into metadata/ and then deleted by unzip.
			result = sd.getMetaData(getAvailableListings());
			unzip(metaData, result);
		}
	}

	/**
	 * Builds the request list from process source names other than CommonProcess.java, e.g.
	 * AbcProcess.java becomes ABCPROCESS; it reads a relative source path, so it depends on the
	 * working directory.
	 */
	private static List<String> getAvailableListings() {
		List<String> listings = new ArrayList<>();
		String[] fileNames = new java.io.File("src/main/java/com/mibedex/app/process")
				.list((d, s) -> !s.contentEquals("CommonProcess.java"));
		for (int i = 0; i < fileNames.length; i++) {
			String fileName = fileNames[i];
			listings.add(fileName.substring(0, fileName.indexOf(".java")).toUpperCase());
		}
		return listings;
	}

	/**
	 * Sends the zipped tracedata folder and extracts the reply relative to the working directory,
	 * since an empty destDir makes "." the base.
	 */
	public static void getJunitClasses(String url, String userName, String password) {
		File result = null;
		ServiceData sd = null;
		try {
			sd = new ServiceData(url, userName, password);

		} catch (CFException e) {
			logger.error("Unable to connect server ", e);
		}

		if (sd != null) {
			File traceZip = zipFiles();
			result = sd.getJunitClasses(traceZip);
			unzip("", result);
			// The local zip is removed after the exchange, and unzip removes the reply file.
			FileSystemUtils.deleteRecursively(traceZip);
		}
	}

	/**
	 * Each trace file becomes a flat zip entry named after the file alone; the zip sits in
	 * trace-info, outside the zipped folder.
	 */
	private static File zipFiles() {
		File[] traceFiles = new File(traceData).listFiles();
		File zipFile = new File(traceInfo+"traceData.zip");

		try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile))) {
			// make entry of path with the content
			for (File file : traceFiles) {
				zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
				writeFileToZip(file, zipOutputStream);

			}
		} catch (IOException e) {
			logger.error("Unable to zip trace data {}", zipFile, e);
		}
		return zipFile;
	}

	/**
	 * Copies the file in 16 KB chunks until read returns -1, then closes the entry so the next
	 * putNextEntry starts cleanly.
	 */
	private static void writeFileToZip(File inputFile, ZipOutputStream zipOutputStream) throws IOException {

		FileInputStream inputStream = new FileInputStream(inputFile);
		byte[] bytes = new byte[16 * 1024];
		int length;
		while ((length = inputStream.read(bytes)) >= 0) {
			zipOutputStream.write(bytes, 0, length);
		}
		// Close the zip entry to write to zip file
		zipOutputStream.closeEntry();
		// close file inputStream
		inputStream.close();
	}

	/**
	 * destDir is joined to entry names without a separator, so it must be empty or end with "/",
	 * as metaData does.
	 */
	private static void unzip(String destDir, File metaDataZip) {

		if (metaDataZip != null) {
			File dir = new File(destDir);
			// create output directory if it doesn't exist
			if (!dir.exists())
				dir.mkdirs();
			// buffer for read and write data to file
			byte[] buffer = new byte[1024];
			try {
				// The base is resolved once to its canonical form so that each entry's canonical
				// path can be compared with it.
				File baseDir = (destDir.isEmpty() ? new File(".") : dir).getCanonicalFile();
				try (FileInputStream fs = new FileInputStream(metaDataZip);
						ZipInputStream zis = new ZipInputStream(fs)) {
					ZipEntry ze = zis.getNextEntry();
					while (ze != null) {
						String fileName = ze.getName();
						File newFile = new File(destDir + fileName);
						// An entry such as "../x" resolves outside the base and is skipped while
						// the rest of the archive is still extracted.
						if (!isInsideDir(baseDir, newFile)) {
							logger.error("Skipping zip entry outside of target directory {}", fileName);
							zis.closeEntry();
							ze = zis.getNextEntry();
							continue;
						}
						if (ze.isDirectory()) {
							newFile.mkdirs();
							zis.closeEntry();
							ze = zis.getNextEntry();
							continue;
						}
						// Parent folders are created first because entries for files can come
						// before, or without, entries for their folders.
						newFile.getAbsoluteFile().getParentFile().mkdirs();
						FileOutputStream fos = new FileOutputStream(newFile);
						int len;
						while ((len = zis.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}
						fos.close();
						// close this ZipEntry
						zis.closeEntry();
						ze = zis.getNextEntry();
					}

				}
			} catch (IOException e) {
				logger.error("Unable to extract zip file {}", metaDataZip, e);
			} finally {
				// The source zip is deleted whether extraction succeeds or fails.
				FileSystemUtils.deleteRecursively(metaDataZip);
			}
		}
	}

	/**
	 * A separator is appended so that a sibling folder sharing the prefix, such as metadata2 next
	 * to metadata, is not counted as inside.
	 */
	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String base = baseDir.getPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return file.getCanonicalPath().startsWith(prefix);
	}

}
