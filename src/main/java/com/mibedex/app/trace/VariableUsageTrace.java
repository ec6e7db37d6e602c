/*
 * Records, for each variable name, a list of value changes together with the application call
 * stack at each change, and writes each list to its own CSV file. Callers pass a stack trace, two
 * values, a count limit and an optional start value to traceVbl; the int, short and long overloads
 * box their values and delegate to the Object version. All state lives in one static map shared by
 * every call. logTracedInfo writes whatever the map holds at the moment it is called.
 */
package com.mibedex.app.trace;

import com.mibedex.app.utility.CFUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class VariableUsageTrace {

    private VariableUsageTrace() {
    }

    /**
     * Class-name fragments: a frame whose class name contains either one is left out of recorded
     * stacks, even inside the application package.
     */
    private static final List<String> STOP_AT = Arrays.asList("CFApplication", "BatchConfiguration");
    /**
     * Keyed by qualified variable name, with entries in call order; entries are never removed.
     */
    private static Map<String, List<VariableUsageInfo>> usageTrace = new HashMap<>();

    private static Logger logger = LoggerFactory.getLogger(VariableUsageTrace.class);

    public static void traceVbl(
            final StackTraceElement[] stackTrace,
            final String qualifiedVbl,
            Object value,
            Object currentValue,
            int traceCount,
            final String beginTraceFrom,
            final int lineNumber) {

        // The list is created even when this call is not recorded, so an untraced variable still
        // gets a header-only CSV from logTracedInfo.
        usageTrace.computeIfAbsent(qualifiedVbl, k -> new ArrayList<>());
        List<VariableUsageInfo> vblUsageInfos = usageTrace.get(qualifiedVbl);

        boolean traceThisCall = false;

        // Once a list has entries, only traceCount decides: -1 records every call, otherwise
        // recording stops when the size reaches traceCount, e.g. traceCount 3 keeps three entries
        // and ignores later calls. The first entry ignores traceCount, so traceCount 0 still
        // records one.
        if (!vblUsageInfos.isEmpty()) {
            traceThisCall = traceCount == -1 || vblUsageInfos.size() < traceCount;
        } else {
            // With no entries yet, a null or empty start value starts recording at once; otherwise
            // recording waits for the first call whose value matches it.
            if (!StringUtils.hasLength(beginTraceFrom))
                traceThisCall = true;
            else
                traceThisCall = valueMatches(value, beginTraceFrom, qualifiedVbl);
             if (traceThisCall)
                  logger.info("Beginning to trace the variable : {} ", qualifiedVbl);
        }


        if (traceThisCall) {
            VariableUsageInfo vblUsage = new VariableUsageInfo(qualifiedVbl);

            // Char arrays are turned into strings so the CSV shows their text.
            if (char[].class.isInstance(value)) {
                value = String.valueOf(char[].class.cast(value));
            }
            if (char[].class.isInstance(currentValue)) {
                currentValue = String.valueOf(char[].class.cast(currentValue));
            }

            // A null value is recorded as the text "null".
            vblUsage.setTraceInfo(getStackTrace(stackTrace, lineNumber), String.valueOf(value), String.valueOf(currentValue));
            vblUsageInfos.add(vblUsage);
        }
    }

    /**
     * Compares by the runtime type of the value: text by content, numbers after parsing the
     * expected string. BigDecimal uses compareTo, so "1.0" matches 1.00. Any other type, or null,
     * gives false.
     */
    private static boolean valueMatches(final Object actualValue, final String expectedValue, String vblName) {
        if (actualValue == null)
            return false;

        try {
            if (String.class.isInstance(actualValue)) {
                var tempActValue = String.class.cast(actualValue);
                return expectedValue.contentEquals(tempActValue);
            } else if (char[].class.isInstance(actualValue)) {
                var tempActValue = String.valueOf(char[].class.cast(actualValue));
                return expectedValue.contentEquals(tempActValue);
            } else if (Integer.class.isInstance(actualValue)) {
                var tempActValue = Integer.class.cast(actualValue);
                Integer tempExpectValue = Integer.parseInt(expectedValue);
                return tempExpectValue.intValue() == tempActValue.intValue();
            } else if (Short.class.isInstance(actualValue)) {
                var tempActValue = Short.class.cast(actualValue);
                Short tempExpectValue = Short.parseShort(expectedValue);
                return tempExpectValue.shortValue() == tempActValue.shortValue();
            } else if (Long.class.isInstance(actualValue)) {
                var tempActValue = Long.class.cast(actualValue);
                Long tempExpectValue = Long.parseLong(expectedValue);
                return tempExpectValue.longValue() == tempActValue.longValue();
            } else if (BigDecimal.class.isInstance(actualValue)) {
                var tempActValue = BigDecimal.class.cast(actualValue);
                BigDecimal tempExpectValue = new BigDecimal(expectedValue);
                return tempExpectValue.compareTo(tempActValue) == 0;
            }
        } catch (Exception ex) {
            logger.error("Error during trace conversion of "+ vblName, ex);
            return false;
        }
        return false;
    }

    public static void traceVbl(final StackTraceElement[] stackTrace, final String qualifiedVbl, int value, int currentValue, int counter, final String expectedValue, final int lineNumber) {
        VariableUsageTrace.traceVbl(stackTrace, qualifiedVbl, Integer.valueOf(value), Integer.valueOf(currentValue), counter, expectedValue, lineNumber);
    }

    public static void traceVbl(final StackTraceElement[] stackTrace, final String qualifiedVbl, short value, short currentValue, int counter, final String expectedValue, final int lineNumber) {
        VariableUsageTrace.traceVbl(stackTrace, qualifiedVbl, Short.valueOf(value), Short.valueOf(currentValue), counter, expectedValue, lineNumber);
    }

    public static void traceVbl(final StackTraceElement[] stackTrace, final String qualifiedVbl, long value, long currentValue, int counter, final String expectedValue, final int lineNumber) {
        VariableUsageTrace.traceVbl(stackTrace, qualifiedVbl, Long.valueOf(value), Long.valueOf(currentValue), counter, expectedValue, lineNumber);
    }

    /**
     * Keeps only application frames not named in STOP_AT. Each kept frame is inserted at the
     * front, so with the innermost frame first in the input, the result runs from the outermost
     * caller to the innermost.
     */
    private static List<String> getStackTrace(StackTraceElement[] stackTrace, int lineNumber) {
        List<String> trace = new ArrayList<>();

        for (int i = 0; i < stackTrace.length; i++) {

            if (stackTrace[i].getClassName().startsWith("com.mibedex.app.")
                    && !stackTrace[i].getClassName().contains(STOP_AT.get(0))
                    && !stackTrace[i].getClassName().contains(STOP_AT.get(1))) {

                final StackTraceElement stElm = stackTrace[i];

                // The innermost frame keeps the supplied line number; outer frames use their own.
                lineNumber = !trace.isEmpty() ? stElm.getLineNumber() : lineNumber;

                // A line number of -1 prints only the class and method.
                trace.add(0, stElm.getClassName() + "." + stElm.getMethodName() + " " + (lineNumber == -1 ? "" : lineNumber));
            }
        }

        return trace;
    }

    /**
     * Writes one file per variable under "vblUsage", replacing any earlier file. Each entry gives
     * a row with its sequence number, its first stack line, and both recorded values. The
     * remaining stack lines follow on rows with a blank number column.
     */
    public static void logTracedInfo() {
        usageTrace.forEach((k, v) -> {
            new File("vblUsage").mkdirs();
            try (FileWriter fw = new FileWriter("vblUsage/" + k + ".csv", false)) {

                fw.append(",");
                fw.append("Trace for " + k + " : \n");
                fw.append(",");
                fw.append(String.valueOf(CFUtil.pad(75, "Invocation Order", " ", CFUtil.RIGHT_PAD)));
                fw.append(",");
                fw.append(String.valueOf(CFUtil.pad(10, "From Value", " ", CFUtil.RIGHT_PAD)));
                fw.append(",");
                fw.append(String.valueOf(CFUtil.pad(10, "To Value", " ", CFUtil.RIGHT_PAD)) + " \n");

                for (int i = 0; i < v.size(); i++) {
                    fw.append(" \n");

                    // Numbering is one-based and padded to the same width as the header columns.
                    fw.append(String.valueOf(CFUtil.pad(10, i + 1 + "", " ", CFUtil.RIGHT_PAD))).append(",");
                    List<String> traceInfo = v.get(i).stackTraceInfo;

                    fw.append(String.valueOf(CFUtil.pad(75, traceInfo.get(0), " ", CFUtil.RIGHT_PAD))).append(",");
                    fw.append(v.get(i).fromValue).append(",");
                    fw.append(v.get(i).value + "\n");

                    // Starts at 1 because the first stack line was already written on the entry's
                    // main row.
                    for (int j = 1; j < traceInfo.size(); j++) {
                        fw.append(String.valueOf(CFUtil.pad(10, "", " ", CFUtil.RIGHT_PAD))).append(",");
                        fw.append(String.valueOf(CFUtil.pad(75, traceInfo.get(j) + "", " ", CFUtil.RIGHT_PAD)) + "\n");
                    }

                }

            } catch (IOException e) {
                // The exception is caught inside the lambda, so a failed file does not stop the
                // remaining variables from being written.
                e.printStackTrace();
            }
        });
    }

}
