/*
 * Turns a line-based template file into Java source for a getGeneratedCode() method that rebuilds
 * the template text with StringBuilder appends, and writes that source to an output file. Plain
 * lines become string-literal appends, and lines starting with + become Java statements. <<name>>
 * placeholders become override calls, references to XsdField fields, or replacements.get lookups.
 * The lookup tables are filled in the static initializer, with commonFields derived by reflection
 * from XsdField's declared fields.
 */
package com.mibedex.annotation.template;

import com.mibedex.annotation.dto.XsdField;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateConverter {

    private static final HashMap<String, String> varOverrides = new HashMap<>();
    private static final HashMap<String, String> expressionOverrides;

    private static final List<String> validTypes;
    private static final HashMap<String, String> commonFields;

    static {
        // Initialize complicated mappings
        varOverrides.put("88Methods", "get88Methods(false)");
        varOverrides.put("declare", "getDeclareCode()");

        expressionOverrides = new HashMap<String, String>();
        expressionOverrides.put("isGroup", "cobolType.equals(\"Group\") || cobolType.equals(\"Grp-VarLen\")");
        expressionOverrides.put("isDependingOn",
                "/* TODO: Implement */ replacements.get(\"isDependingOn\").equals(\"true\")");

        // Only fields whose type has exactly one of these names count as common fields.
        validTypes = Arrays.asList("java.lang.String", "int", "short", "long", "boolean");

        // Must run after varOverrides and validTypes are filled, since getCommonFields reads both;
        // the Pattern fields below are initialized after this block, so it must not use them.
        commonFields = getCommonFields();
    }

    /**
     * Maps each XsdField field of a valid type, except override names, to its type name; a String
     * field maps to java.lang.String.
     */
    private static HashMap<String, String> getCommonFields() {
        Class<?> xsdClass = XsdField.class;
        Field[] fields = xsdClass.getDeclaredFields();
        HashMap<String, String> fieldMap = new HashMap<>();
        for (Field field : fields) {
            String fieldName = field.getName();
            if (!varOverrides.containsKey(fieldName) && isPrimitive(field)) {
                fieldMap.put(field.getName(), field.getType().getName());
            }
        }
        return fieldMap;

    }

    private static Pattern variablePattern = Pattern.compile("<<(\\w*)>>");
    /**
     * Needs a space on both sides of the operator: "a == b" matches, "a==b" does not.
     */
    private static Pattern expressionPattern = Pattern.compile("(.*) (!=|==) (.*)");
    /**
     * Greedy: captures from the first ( to the last ) on the line.
     */
    private static Pattern validExpression = Pattern.compile("\\((.*)\\)");

    /**
     * Returns null without writing when the template is missing; on a read or write error it
     * prints the trace and returns the code built so far.
     */
    public static String convert2Java(File template, File outputCode) {
        StringBuilder sb = new StringBuilder();
        if (!template.exists()) {
            return null;
        }
        sb.append("@Override\n");
        sb.append("public String getGeneratedCode() {\n");
        sb.append("StringBuilder sb = new StringBuilder(5000);\n");
        try {
            List<String> lines = Files.readAllLines(template.toPath());
            for (String line : lines) {
                String trimLine = line.trim();

                // Escape quotes for the generated string literal
                if (line.contains("\"")) {
                    // Runs before placeholder conversion, so the quotes that populateVarables
                    // inserts stay unescaped and close and reopen the literal.
                    line = line.replace("\"", "\\\"");
                }
                // Convert all the <<>>
                if (line.contains("<<") && line.contains(">>")) {
                    line = populateVarables(line);
                }
                // Tested on the trimmed original line, so comment lines are dropped even after
                // line was edited.
                if (trimLine.startsWith("+//")) {
                    continue;
                }
                if (trimLine.startsWith("+")) {
                    // Deletes every + character in the line, then rewrites the condition inside
                    // the parentheses; the result is copied as a Java statement.
                    line = line.replace("+", "");
                    line = normalizeExpression(line);
                    sb.append("\t" + line + "\n");
                } else if (line.contains("~OVERRIDE")) {
                    // The marker makes the line a Java expression: <<declare>> ends up as
                    // sb.append(getDeclareCode());
                    sb.append("sb.append(" + line.replace("~OVERRIDE", "") + ");\n");
                } else {
                    sb.append("\tsb.append(\"" + line + "\\n\");\n");
                    // A blank template line also adds an empty line to the generated source.
                    if (trimLine.isEmpty()) {
                        sb.append("\n");
                    }
                }
            }
            sb.append("\n return sb.toString();\n");
            sb.append("}\n");
            Files.write(outputCode.toPath(), sb.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Each <<name>> becomes an override call, a concatenated field reference such as " + name + "
     * inside the literal, or a replacements.get("name") lookup; String.replace swaps every
     * occurrence at once.
     */
    private static String populateVarables(String line) {
        Matcher matcher = variablePattern.matcher(line);
        while (matcher.find()) {
            String wholeMatch = matcher.group();
            String varName = matcher.group(1);
            if (varOverrides.containsKey(varName)) {
                line = line.replace(wholeMatch, "~OVERRIDE" + varOverrides.get(varName));
            } else if (commonFields.containsKey(varName)) {
                line = line.replace(wholeMatch, "\" + " + varName + " + \"");
            } else {
                System.out.println("Unable to map " + varName + " using hashMap");
                line = line.replace(wholeMatch, "\" + replacements.get(\"" + varName + "\") + \"");
            }
        }
        return line;
    }

    /**
     * A line without parentheses is returned unchanged. The operator test looks at the whole line,
     * then the parenthesized content is split and each part is rewritten in place.
     */
    private static String normalizeExpression(String line) {
        Matcher matcher = validExpression.matcher(line);
        if (!matcher.find()) {
            return line;
        }
        String content = matcher.group(1);

        if (line.contains("&&")) {
            String[] expressions = content.split("&&");
            for (String expression : expressions) {
                line = line.replace(expression, populateExpression(expression));
            }
        } else if (line.contains("||")) {
            String[] expressions = content.split("\\|\\|");
            for (String expression : expressions) {
                line = line.replace(expression, populateExpression(expression));
            }
        } else {
            line = line.replace(content, populateExpression(content));
        }
        return line;
    }

    /**
     * For a String field f, "f != A" becomes !f.equals("A") and "f == A" becomes f.equals("A").
     * Comparisons on fields of other types are left as written, and an operator-free name such as
     * isGroup is replaced from expressionOverrides.
     */
    private static String populateExpression(String line) {
        Matcher matcher = expressionPattern.matcher(line);
        if (matcher.find()) {
            String wholeMatch = matcher.group();
            String left = matcher.group(1).trim();
            String condition = matcher.group(2).trim();
            String right = matcher.group(3).trim();
            if (expressionOverrides.containsKey(wholeMatch)) {
                return expressionOverrides.get(wholeMatch);
            } else if (commonFields.containsKey(left)) {
                String type = commonFields.get(left);
                // Right now we only care about compairing java.lang.String(s) idk about the
                // primitive ones
                if (type.endsWith("String")) {
                    if (condition.equals("!=")) {
                        left = "!" + left;
                    }
                    line = line.replace(wholeMatch, left + ".equals(\"" + right + "\")");
                }
            }
        } else if (expressionOverrides.containsKey(line)) {
            return expressionOverrides.get(line);
        }

        return line;
    }

    /**
     * Determines if the Field is a primative (java based) object
     */
    private static boolean isPrimitive(Field field) {
        String type = field.getType().getName();
        return validTypes.contains(type);
    }

    /**
     * Converts the class template from the resources folder into out.java in the working
     * directory.
     */
    public static void main(String[] args) {
        convert2Java(new File("src/main/resources/templates/class.template"), new File("out.java"));
    }

}
