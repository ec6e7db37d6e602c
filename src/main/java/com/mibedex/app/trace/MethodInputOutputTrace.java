/*
 * Appends a JSON trace record of a method's input or output to a file in the working directory,
 * one object per line with className, methodName, type and a data map. printMethodIn reads the
 * object's public getters, while printMethodOut walks its setters and looks up the matching
 * declared getter or is-method. Both hand each accessor to setChildNodeData, which expands Field
 * results into their declared fields and renders char arrays through compactAndSanitize. Tracing
 * runs only when the configured enable property parses as true, and any earlier file is deleted
 * when the class loads.
 */
package com.mibedex.app.trace;

import com.mibedex.app.data.Field;
import com.mibedex.app.process.BaseProcess;
import com.mibedex.app.utility.SpringContextHandler;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class MethodInputOutputTrace {
	private static final Logger logger = LoggerFactory.getLogger(MethodInputOutputTrace.class);
	private static final String INPUT_OUTPUT_LOG_FILE_PATH = "./input-output.log";
	public static final ObjectMapper mapper = new ObjectMapper();
	/**
	 * Read at class load, but isPropertyRead starts false, so the first call re-reads the property
	 * and overwrites this value before it is ever used.
	 */
	private static boolean isPrintLog = Boolean.parseBoolean(SpringContextHandler.getValue("method.input.output.log.enable"));
	private static boolean isPropertyRead = false;
	static {
		// Each JVM run starts a fresh trace; the first write recreates the file, since FileWriter
		// opens it in append mode.
		File logFile = new File(INPUT_OUTPUT_LOG_FILE_PATH);
		if (logFile.exists()) {
			logFile.delete();
		}
	}
	private MethodInputOutputTrace() {}

	private static boolean isDisablePrintLog() {
		// The property is read only once, so later changes to it are not seen.
		if(!isPropertyRead) {
			isPrintLog = Boolean.parseBoolean(SpringContextHandler.getValue("method.input.output.log.enable"));
			isPropertyRead = true;
		}
		return !isPrintLog;
	}
	
	/**
	 * Overloads without a class name record an empty className.
	 */
	public static void printMethodIn(String methodName, Object object) {
		printMethodIn("", methodName, object);
	}

	public static void printMethodIn(String className, String methodName, Object object) {
		try {
			if (isDisablePrintLog()) {
				return;
			}
			ObjectNode rootNode = mapper.createObjectNode();
			ObjectNode childNode = mapper.createObjectNode();
			rootNode.put("className", className);
			rootNode.put("methodName", methodName);
			rootNode.put("type", "methodIn");
			rootNode.set("data", childNode);
			if (object != null) {
				// Simple values are stored under their class's simple name, with Integer keyed as
				// "rc", so 0 becomes {"rc":"0"}.
				if (BeanUtils.isSimpleValueType(object.getClass())) {
					String simpleName = object.getClass().getSimpleName();
					if("Integer".contentEquals(simpleName)) simpleName = "rc";
					childNode.put(simpleName, String.valueOf(object));
				} else {
					for (Method method : object.getClass().getMethods()) {
						method.setAccessible(true);
						String name = method.getName();
						// Context accessors ending in Ctx and getClass are skipped, so
						// getAccountNo becomes the key accountNo.
						if (name.startsWith("get") && !name.startsWith("getClass") && !name.endsWith("Ctx") && !name.endsWith("OutCtx")) {
							name = name.replace("get", "");
							// A method named exactly "get" leaves an empty key and is skipped.
							if (name.isEmpty()) continue;
							name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
							setChildNodeData(object, method, childNode, name);
						}
					}
				}
			}
			writeToFile(rootNode);
		} catch (Exception e) {
			// Any failure is logged here so tracing never throws into the traced code.
			logger.error("Unable to log method input data for '{}' ", methodName, e);
		}
	}

	public static void printMethodOut(String methodName, Object object) {
		printMethodOut("", methodName, object);
	}

	public static void printMethodOut(String className, String methodName, Object object) {
		try {
			if (isDisablePrintLog()) {
				return;
			}
			ObjectNode rootNode = mapper.createObjectNode();
			ObjectNode childNode = mapper.createObjectNode();
			rootNode.put("className", className);
			rootNode.put("methodName", methodName);
			rootNode.put("type", "methodOut");
			rootNode.set("data", childNode);
			if (object != null) {
				if (BeanUtils.isSimpleValueType(object.getClass())) {
					String simpleName = object.getClass().getSimpleName();
					if("Integer".contentEquals(simpleName)) simpleName = "rc";
					childNode.put(simpleName, String.valueOf(object));
				} else {
					for (Method method : object.getClass().getMethods()) {
						method.setAccessible(true);
						String name = method.getName();
						// Each setter supplies the key and its getter supplies the value:
						// setBalance gives key balance, read through getBalance or isBalance.
						if (name.startsWith("set")) {
							name = name.replace("set", "");
							if (name.isEmpty()) continue;
							name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
							String getMethodName = method.getName();
							getMethodName = getMethodName.replace("set", "get");
							Method getMethod = getMethod(object, getMethodName);
							setChildNodeData(object, getMethod, childNode, name);
						}
					}
				}
			}
			writeToFile(rootNode);
		} catch (Exception e) {
			logger.error("Unable to log method output data for '{}' ", methodName, e);
		}
	}

	/**
	 * Searches only methods declared on the object's own class, matching the get-name or an
	 * is-name with "True" removed (getFlagTrue also matches isFlag), with no parameters; returns
	 * null when nothing matches.
	 */
	private static Method getMethod(Object object, String getMethodName) {
		Method method = null;
		Method[] declaredMethods = object.getClass().getDeclaredMethods();
		String isMethodName = getMethodName.replace("get", "is").replace("True", "");
		for (Method declaredMethod : declaredMethods) {
			if ((declaredMethod.getName().equals(getMethodName) || declaredMethod.getName().equals(isMethodName)) && declaredMethod.getParameters().length == 0) {
				method = declaredMethod;
				break;
			}
		}
		return method;
	}

	/**
	 * Keys already debug-logged as ignored, shared by all calls for the life of the class.
	 */
	private static List<String> alreadyIgnored = new ArrayList<>();

	private static void setChildNodeData(Object object, Method method, ObjectNode childNode, String keyName) {
		// keys already in the ignore list are still attempted; the list only suppresses repeated debug logs
		if ((method == null || method.getParameters().length > 0) && !alreadyIgnored.contains(keyName)) {
			alreadyIgnored.add(keyName);
			logger.debug("Ignoring '{}' field in method in/out trace", keyName);
			return;
		}
		try {
			Object result = method.invoke(object);
			// A Field result is flattened, so each of its declared fields becomes its own key
			// instead of keyName.
			if (result instanceof Field) {
				for (java.lang.reflect.Field field : result.getClass().getDeclaredFields()) {
					field.setAccessible(true);
					String fieldName = field.getName();
					Object result2 = field.get(result);
					if (result2 instanceof char[]) {
						childNode.put(fieldName, compactAndSanitize((char[]) result2));
					} else {
						try {
							// A null field value throws here and is recorded as an empty string.
							childNode.put(fieldName, result2.toString());
						} catch (Exception e) {
							childNode.put(fieldName, "");
						}
					}
				}
			} else {
				if (result instanceof char[]) {
					childNode.put(keyName, compactAndSanitize((char[]) result));
				} else {
					// A null result is recorded as the text "null".
					childNode.put(keyName, String.valueOf(result));
				}
			}
		}catch(Exception ex) {
			// Invocation failures are swallowed, and the key is logged only the first time.
			if(!alreadyIgnored.contains(keyName)) {
				alreadyIgnored.add(keyName);
				logger.debug("Ignoring '{}' field in method in/out trace", keyName);
			}
		}
	}
	
	/**
	 * Arrays that BaseProcess reports as low or high value are summarized by length, e.g. a
	 * 10-char low-value array gives "LOW-VALUE repeats 10 times".
	 */
	private static String compactAndSanitize(char[] val) {
		if(BaseProcess.checkLowValue(val)) {
			return "LOW-VALUE repeats " + val.length + " times";
		}else if(BaseProcess.isHighValue(val)) {
			return "HIGH-VALUE repeats " + val.length + " times";
		}else {
			return addEscapeChar(String.valueOf(val));
		}
	}
	
	/**
	 * Doubles each backslash, so a\b becomes a\\b; isRegExKeyword matches only the backslash.
	 */
	private static String addEscapeChar(String s) {
		char[] charArray = s.toCharArray();
		StringBuilder strBuilder = new StringBuilder();
		for (char c : charArray) {
			strBuilder.append((isRegExKeyword(c) ? "\\" : "")).append(c);

		}
		return strBuilder.toString();
	}
	
	private static boolean isRegExKeyword(char s) {
		String str = "\\";
		return str.contains(String.valueOf(s));
	}
	
	private static void writeToFile(ObjectNode objectNode) {
		// Each record opens, appends and closes the file, and I/O failures are logged rather than
		// rethrown.
		try (FileWriter fileWriter = new FileWriter(INPUT_OUTPUT_LOG_FILE_PATH, true)) {
			fileWriter.write(mapper.writeValueAsString(objectNode) + System.lineSeparator());
		} catch (IOException e) {
			logger.error("Unable to write method input output log file", e);
		}
	}
}
