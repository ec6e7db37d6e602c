/*
 * Evaluates simple template conditions against a map of string values: key, !key, key == value and
 * key != value, joined by && or ||.
 */
package com.mibedex.annotation.template;

import java.util.HashMap;

public class ExpressionParser {

    /**
     * Operators are handled in test order, not by precedence: && is split first, so "a && b || c"
     * becomes a and "b || c", each evaluated recursively. Parentheses are not understood.
     */
    public static boolean evaluateExpression(String expression, HashMap<String, String> values) {
        expression = expression.trim();
        if (expression.contains("&&")) {
            String[] expressions = expression.split("&&");

            for (String curExpression : expressions) {
                if (!evaluateExpression(curExpression, values)) {
                    return false;
                }
            }
            return true;
        } else if (expression.contains("||")) {
            String[] expressions = expression.split("\\|\\|");
            for (String curExpression : expressions) {
                if (evaluateExpression(curExpression, values)) {
                    return true;
                }
            }
            return false;
        } else if (expression.contains("==")) {
            // Compares the trimmed text after the operator literally; a missing key, a null value
            // or a mismatch all yield false, the last through the final return.
            String[] keys = expression.split("==");
            keys[0] = keys[0].trim();
            keys[1] = keys[1].trim();
            if (!values.containsKey(keys[0])) {
                return false;
            } else if (values.get(keys[0]) != null && (values.get(keys[0]).equals(keys[1]))) {
                return true;
            }
        } else if (expression.contains("!=")) {
            String[] keys = expression.split("!=");
            keys[0] = keys[0].trim();
            keys[1] = keys[1].trim();
            if (!values.containsKey(keys[0])) {
                return false;
            } else if (values.get(keys[0]) != null && !(values.get(keys[0]).equals(keys[1]))) {
                return true;
            }
        } else {
            // A bare key is true only when its value is the string "true"; with a leading !, a
            // missing key is true.
            boolean revert = false;
            if (expression.startsWith("!")) {
                expression = expression.substring(1);
                revert = true;
            }

            if (values.containsKey(expression)) {
                if (revert) {
                    return !("true".equals(values.get(expression)));
                }
                return "true".equals(values.get(expression));
            } else if (revert) {
                return true;
            }
        }
        return false;
    }
}
