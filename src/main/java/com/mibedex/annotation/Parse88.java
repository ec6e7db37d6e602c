/*
 * Turns 88-level lines of a raw text block into Enumeration objects, each holding the captured
 * name, the raw VALUE text and a list of Value88 entries. parseRaw88String matches each line.
 * parseValues strips the outer brackets, and extractStrings swaps every quoted literal for a
 * ~CONST_n~ placeholder so that brackets and commas inside quotes cannot split values.
 * extractValues then cuts the rest into single values or two-part thru ranges, and extractKeyWords
 * flags hex and fill forms and puts the quoted literals back. All state is local to each call
 * apart from the caller's enumerations list, which is appended to.
 */
package com.mibedex.annotation;

import com.mibedex.annotation.dto.Enumeration;
import com.mibedex.annotation.dto.Value88;
import com.mibedex.annotation.processor.SerializedProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static helpers and constants, so nothing is kept between calls.
 */
public class Parse88 {

    //Match an 88 level var and split into name and value part
    private static final Pattern VAR_88_PATTERN = Pattern.compile("^88\\s([a-zA-Z0-9-]*)\\s*VALUE(.*)\\.");
    private static final char OPEN = '[';
    private static final char CLOSE = ']';
    private static final char QUOTE = '"';
    /**
     * Compared with the value text after any 0x prefix is removed; an exact match with either one
     * sets fill even without an ALL suffix.
     */
    private static final String HIGH_VALUE = "FF";
    /**
     * Suffix that marks a fill value; it is cut off before the constant lookup.
     */
    private static final String ALL = "ALL";
    private static final String HEX = "0x";
    private static final String LOW_VALUE = "00";

    public static void parseRaw88String(String rawContent, List<Enumeration> enumerations) {

        // Each line is trimmed below, so a trailing carriage return left by this split does not
        // affect matching.
        String[] lines = rawContent.split("\n");

        //Only process 88 vars that haven't been seen yet
        for (int i = lines.length - 1; i >= 0; i--) {
            String line = lines[i].trim();

            if (line.startsWith("88") && !line.isEmpty()) {
                Matcher matcher = VAR_88_PATTERN.matcher(line);

                // Lines that start with 88 but lack a name, VALUE and a final period are logged
                // and skipped instead of stopping the parse.
                if (!matcher.find()) {
                    SerializedProcessor.writeDebug("Skipping invalid 88 var " + line);
                } else {
                    String varName = matcher.group(1);
                    // The greedy group runs to the last period on the line, so periods inside the
                    // value stay. For example, 88 IS-OPEN VALUE [["Y"],["N"]]. gives name IS-OPEN
                    // and raw value [["Y"],["N"]].
                    String rawValue = matcher.group(2).trim();

                    // Lines are walked from last to first, and a name is skipped when the list
                    // already holds an enumeration whose getName equals it, including ones added
                    // before this call.
                    if (!enumerations.stream().anyMatch(e -> e.getName().equals(varName))) {
                        Enumeration enumeration = new Enumeration();
                        enumeration.setSpringName(varName);
                        enumeration.setRawValue(rawValue);
                        enumeration.setValues(parseValues(rawValue));
                        enumerations.add(enumeration);
                    }
                }
            }
        }
    }

    /**
     * Expects one outer pair of brackets, which are cut off without checking which characters they
     * are; a raw value shorter than two characters makes substring throw.
     */
    private static List<Value88> parseValues(String text) {
        //remove first and last bracket
        text = text.trim().substring(1, text.length() - 1);

        HashMap<String, String> constants = extractStrings(text);
        // The remaining text, with placeholders in it and all spaces removed, sits under the
        // reserved TEXT key beside the constants.
        String parseText = constants.get("TEXT");

        //Rebuild enumerations
        List<Value88> value88s = extractValues(parseText);

        //Extract constants, hex fill, etc.
        for (int i = (value88s.size() - 1); i >= 0; i--) {

            Value88 value88 = value88s.get(i);

            //Value
            extractKeyWords(constants, value88);

        }

        return value88s;
    }

    /**
     * Normalises a value, and for thru ranges its end value, in the same order: strip a leading 0x
     * and set hex, then strip a trailing ALL and set fill (or set fill for a bare FF or 00), then
     * swap a placeholder back for its literal. For example, 0x00ALL becomes 00 with hex and fill
     * set, and ~CONST_0~ALL becomes the quoted literal with fill set.
     */
    private static void extractKeyWords(HashMap<String, String> constants, Value88 value88) {

        String value = value88.getValue();
        if (value.startsWith(HEX)) {
            value88.setHex(true);
            value88.setValue(value.substring(HEX.length(), value.length()));
            value = value88.getValue();
        }

        if (value.endsWith(ALL)) {
            value88.setFill(true);
            value88.setValue(value.substring(0, value.length() - ALL.length()));
            value = value88.getValue();
        } else if (value.equals(LOW_VALUE) || value.equals(HIGH_VALUE)) {
            value88.setFill(true);
        }

        // The literal is restored only after ALL is removed, so the suffix check never looks
        // inside quoted text.
        value88.setValue(replaceConstant(constants, value88.getValue()));
        if (value88.isThruVar()) {
            //End Value
            value = value88.getEndValue();
            if (value.startsWith(HEX)) {
                value88.setHex(true);
                value88.setEndValue(value.substring(HEX.length(), value.length()));
                value = value88.getEndValue();
            }

            if (value.endsWith(ALL)) {
                value88.setFill(true);
                value88.setEndValue(value.substring(0, value.length() - ALL.length()));
                value = value88.getEndValue();
            } else if (value.equals(LOW_VALUE) || value.equals(HIGH_VALUE)) {
                value88.setFill(true);
            }
            value88.setEndValue(replaceConstant(constants, value88.getEndValue()));
        }
    }

    /**
     * Looks up the prefix that ends at the last ~, so ~CONST_0~ maps back to its literal wrapped
     * in double quotes. Text with no ~ gives an empty prefix, which is not a key, and comes back
     * unchanged.
     */
    private static String replaceConstant(HashMap<String, String> constants, String str) {

        String iterString;
        //Extract any constants
        int index = str.lastIndexOf("~");
        iterString = str.substring(0, index + 1);

        if (constants.containsKey(iterString)) {
            str = str.replace(iterString, QUOTE + constants.get(iterString) + QUOTE);
        }
        return str;
    }

    /**
     * Walks the text once, sending characters outside quotes to the text builder and characters
     * inside quotes to the constant builder. Each closing quote stores the constant as ~CONST_n~,
     * with n counting up from 0, and writes that key into the text. For example, "A B", X gives
     * ~CONST_0~ = A B and TEXT ~CONST_0~,X.
     */
    private static HashMap<String, String> extractStrings(String text) {

        HashMap<String, String> constants = new HashMap<>();
        char curChar;
        char nextChar;
        StringBuilder builder = new StringBuilder();
        StringBuilder constantBuilder = new StringBuilder();
        boolean quoteOpen = false;
        int constCount = 0;
        boolean escape = false;

        //Pull all strings out of the text
        for (int i = 0; i < text.length(); i++) {

            curChar = text.charAt(i);
            nextChar = nextChar(text, i);

            //Check if escape or end quote
            if (curChar == '\\') {
                // A doubled backslash is consumed as a pair, so it cannot escape a following
                // quote.
                if (nextChar == '\\') {
                    escape = false;
                    i++;
                    constantBuilder.append("\\\\");
                    continue;
                } else {
                    // The backslash itself is still kept in the text or the constant; it only
                    // makes the next quote literal.
                    escape = true;
                }
            } else if (!escape && curChar == QUOTE) {
                /*
                 * Only valid if not preceded by escape char and closes off quote
                 */
                if (quoteOpen) {
                    quoteOpen = false;
                    constants.put("~CONST_" + constCount + "~", constantBuilder.toString());
                    builder.append("~CONST_" + constCount + "~");
                    constantBuilder.delete(0, constantBuilder.length());
                    constCount++;
                    escape = false;
                    continue;
                } else {
                    escape = false;
                    quoteOpen = true;
                    continue;
                }
            } else {
                escape = false;
            }

            /*
             * If quote is open add chars to the constant instead of the text
             */
            if (quoteOpen) {
                constantBuilder.append(curChar);
                continue;
            }

            /*
             * Append chars outside of quotes (spaces are removed afterwards)
             */
            builder.append(curChar);
        }
        // Spaces are removed only here, after quoted content has moved out, so spaces inside
        // quotes survive. When a quote never closes, the characters after it land in neither the
        // text nor the constants.
        constants.put("TEXT", builder.toString().replace(" ", ""));
        return constants;
    }

    /**
     * Splits the text into values. A segment whose next character is [ is read as a thru range,
     * one starting with [ is read up to its unescaped ], and one with no bracket runs to the end
     * of the string, commas included. For example, [A],[[B],[C]] gives value A, then a thru value
     * with start B and end C.
     */
    private static List<Value88> extractValues(String str) {

        List<Value88> values = new ArrayList<>();

        char curChar;
        char nextChar;

        /*
         * Iterate through strings splitting them up by comma
         * (Keeping the constants intact)
         */
        for (int i = 0; i < str.length(); ) {

            curChar = str.charAt(i);
            nextChar = nextChar(str, i);

            if (curChar == ',') {
                i++;
                continue;
            }

            //Check if thru range
            if (nextChar == OPEN) {
                // Steps over the current character and the [ after it, landing on the first
                // character of the start value.
                i += 2;
                //Read in both parts
                ExtractedString[] extractedStrings = readThruString(str, i);

                //Go to end of thru string
                i = extractedStrings[1].sourceEnd;
                Value88 value88 = new Value88();
                value88.setValue(extractedStrings[0].str);
                value88.setEndValue(extractedStrings[1].str);
                value88.setThruVar(true);
                values.add(value88);
                continue;

                //If here then this might be the end or new segment
            } else if (nextChar == CLOSE || nextChar == '\0' || curChar == CLOSE) {
                // Stops at a closing bracket or on the last character, so a final one-character
                // segment is not read.
                break;

                //Quoted segment
            } else if (nextChar == QUOTE) {
                // Steps past the character before a quote; any quote still present here was
                // escaped, because unescaped quotes were already replaced by placeholders.
                i++;
            } else if (curChar == OPEN) {
                i++;
            }

            ExtractedString extractedString = readString(str, i);

            i = extractedString.sourceEnd;
            Value88 value88 = new Value88();
            value88.setValue(extractedString.str);
            values.add(value88);
            continue;
        }

        return values;
    }

    /**
     * Returns the NUL character past the end, which callers treat as the end of input.
     */
    private static char nextChar(String str, int i) {
        if (++i >= str.length()) {
            //Return an impossible character
            return '\0';
        } else {
            return str.charAt(i);
        }
    }

    /**
     * Reads the start and end of a thru range, each ending at an unescaped ]. After the first ],
     * one more character (the comma) and then the [ of the second part are skipped. After the
     * second ], sourceEnd is set past the outer ] and the comma after it. When fewer than two ]
     * are found, the missing entries stay null.
     */
    private static ExtractedString[] readThruString(String str, int i) {
        ExtractedString extractedString;
        ExtractedString[] extractedStrings;
        StringBuilder builder;
        boolean escape;
        int thruCount;
        char curChar;

        builder = new StringBuilder();
        extractedStrings = new ExtractedString[2];
        thruCount = 0;
        escape = false;

        for (int index = i; index < str.length(); index++) {

            curChar = str.charAt(index);

            // The backslash is kept in the value and makes the next ] part of it.
            if (curChar == '\\') {
                escape = true;
                builder.append(curChar);
                continue;
            } else if (curChar == ',') {
                char nextChar = nextChar(str, i);
                if (nextChar == ' ') {
                    index++;
                }
                continue;
            } else if (curChar != CLOSE || escape) {
                builder.append(curChar);
                escape = false;
                continue;
            }

            extractedString = new ExtractedString();
            extractedString.str = builder.toString();
            extractedString.sourceEnd = index;
            index++;
            builder.delete(0, builder.length());

            extractedStrings[thruCount] = extractedString;

            //There should only be two strings (0 and 1) anything more and this isn't a thru string
            thruCount++;
            if (thruCount > 1) {
                extractedString.sourceEnd = index + 2;
                return extractedStrings;
            } else {
                index++;
            }
        }

        return extractedStrings;
    }

    /**
     * Copies characters from i up to the first unescaped ], keeping backslashes. sourceEnd is one
     * past that bracket, or the string length when there is none. For example, reading A],[B] from
     * 0 gives A with sourceEnd 2.
     */
    private static ExtractedString readString(String str, int i) {

        StringBuilder builder;
        ExtractedString extractedString;
        boolean escape;
        int end;
        char curChar;

        builder = new StringBuilder();
        extractedString = new ExtractedString();
        escape = false;
        end = 0;

        for (int index = i; index < str.length(); index++) {

            curChar = str.charAt(index);
            if (curChar == '\\') {
                escape = true;
                builder.append(curChar);
                continue;
            } else if (curChar == CLOSE && !escape) {
                end = index + 1;
                break;
            } else {
                escape = false;
                builder.append(curChar);
            }
        }

        extractedString.str = builder.toString();
        // A matched bracket makes end at least 1, so 0 can only mean no bracket was found.
        extractedString.sourceEnd = end == 0 ? str.length() : end;
        return extractedString;
    }

    /**
     * Result of one read: the collected text and the index at which the caller resumes scanning.
     */
    private static class ExtractedString {
        int sourceEnd;
        String str;
    }
}
