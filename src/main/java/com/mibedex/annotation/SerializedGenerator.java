package com.mibedex.annotation;

import com.mibedex.annotation.dto.Group;

/**
 * Writes the Java source of a record class from the parsed item tree: the root group becomes
 * &lt;Name&gt;Serialized extending com.mibedex.app.data.Field, laid out like the hand-written record
 * classes in app/mq/dto.
 */
public class SerializedGenerator {

	private static volatile boolean trace;

	private SerializedGenerator() {
	}

	public static void setTrace(boolean traceOn) {
		trace = traceOn;
	}

	public static boolean traceEnabled() {
		return trace;
	}

	/**
	 * The constant stem of a Java name: camelCase becomes UPPER_SNAKE, with "_" before each
	 * capital and before each run of digits, e.g. mqgmoSignal1 gives MQGMO_SIGNAL_1.
	 */
	public static String getOriginalName(String springName) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < springName.length(); i++) {
			char c = springName.charAt(i);
			if (i > 0) {
				char prev = springName.charAt(i - 1);
				if (Character.isUpperCase(c) || (Character.isDigit(c) && !Character.isDigit(prev))) {
					sb.append('_');
				}
			}
			sb.append(Character.toUpperCase(c));
		}
		return sb.toString();
	}

	/**
	 * Returns the whole compilation unit of &lt;root className&gt;Serialized in packageName.
	 */
	public static String generate(Group root, String packageName) {
		String javaClassName = root.getClassName() + "Serialized";
		StringBuilder sb = new StringBuilder(20000);
		sb.append("package " + packageName + ";\n\n");
		sb.append("import com.mibedex.app.data.Field;\n");
		sb.append("import com.mibedex.app.exception.CFException;\n");
		sb.append("import com.mibedex.app.utility.CFUtil;\n\n");
		sb.append("import java.math.BigDecimal;\n");
		sb.append("import java.math.RoundingMode;\n");
		sb.append("import java.util.ArrayList;\n");
		sb.append("import java.util.HashSet;\n");
		sb.append("import java.util.List;\n");
		sb.append("import java.util.Set;\n\n");
		sb.append("import org.slf4j.Logger;\n");
		sb.append("import org.slf4j.LoggerFactory;\n\n");
		sb.append("/**\n * Generated from the record description of " + root.getCobolName() + "; do not edit.\n */\n");
		sb.append("@SuppressWarnings(\"unused\")\n");
		sb.append("public class " + javaClassName + " extends Field {\n\n");
		// A record made on its own gets its own buffer of the record's length.
		sb.append("public " + javaClassName + "() {\n\tinit(0);\n}\n\n");
		sb.append(root.getClassBody(javaClassName, root.getOriginalName()));
		sb.append("}\n");
		return sb.toString();
	}
}
