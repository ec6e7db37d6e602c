/*
 * Models one COBOL data item and generates Java source text for it: layout (offset, length, occurs
 * count, scale), Java type names, sign and justify flags, and 88-level condition values.
 * Subclasses supply the declaration and accessor code, while this class builds the reset
 * statements and the 88-level constants and is/setTrue methods. populateReplacements fills the
 * replacements map, and processTemplate then feeds that map into a TemplateNode. setSpringName and
 * setSpringType must run before any generator, because the generators read className, springName,
 * originalName and springType with no null checks; populateReplacements must run before
 * processTemplate.
 */
package com.mibedex.annotation.dto;

import com.mibedex.annotation.SerializedGenerator;
import com.mibedex.annotation.template.TemplateNode;
import com.mibedex.annotation.util.AnnotaionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XsdField {

	// Members
	protected String cobolType;
	/**
	 * Set together with springName and originalName by setSpringName; setClassName alone changes
	 * only this field.
	 */
	protected String className;
	protected String springName;
	protected String cobolName;

	/**
	 * Read and written only through getMax/setMax; the max() method computes its constant from
	 * dataLen and never touches this field.
	 */
	protected String max;

	protected String originalName;

	/**
	 * Derived from springType in setSpringType through AnnotaionUtil.getNumericType.
	 */
	protected String numericType;

	protected int dependingArrayLen;

	/**
	 * dataLen is the width used for space fills, for padding setter values and for the digit count
	 * in max().
	 */
	protected int offset, dataLen;

	// occurs value
	protected int maxOccurs;

	/**
	 * Exposed as fractionDigits and totalDigits; a nonzero scale makes getinitializeCode reset
	 * array elements with BigDecimal.ZERO.
	 */
	protected int scale, precision;
	/**
	 * Each entry becomes one generated is-method and one setTrue-method in process88Variables.
	 */
	protected List<Enumeration> enumerations = new ArrayList<Enumeration>();
	protected String base;
	protected String springType;
	protected String springTypeUpper;
	/**
	 * Filled by populateReplacements and read by processTemplate; setReplacements swaps the whole
	 * map, so later puts go into the new map.
	 */
	protected HashMap<String, String> replacements = new HashMap<String, String>();
	protected boolean canSerialize;
	protected boolean is88Variable;
	protected boolean isExternal;
	protected boolean signed;
	protected boolean signTrailing;
	protected boolean signLeading;
	protected boolean signSeparate;
	protected boolean justifyRight;
	protected boolean blankWhenZero;
	protected boolean hasParent;
	protected boolean isFileVar;
	protected boolean hasValue;
	protected boolean isFiller;

	/**
	 * Only stored and returned here.
	 */
	protected int offsetToVariableArray;

	public abstract String getGeneratedCode();

	public abstract String getDeclareCode();

	/**
	 * Returns Java statements that reset the field; any maxOccurs other than 1 (including 0) takes
	 * the array path and loops up to the generated originalName_SIZE constant.
	 */
	public String getinitializeCode() {
		// Initialize occurs arrays
		if (maxOccurs != 1) {
			StringBuilder initCode = new StringBuilder();
			// A group array is filled lazily: an empty list gets each element built at its own
			// start, e.g. index 2 begins at begin<className> + 2 *
			// <className>.<originalName>_LENGTH, while a filled list re-initializes its existing
			// elements in place.
			if (this instanceof Group) {
				initCode.append("if (" + springName + ".isEmpty()) {\n");
				initCode.append("\t// fill the array to full capacity\n");
				initCode.append("\tfor (int index = 0;index <  " + originalName + "_SIZE;index++) {\n");
				initCode.append("\t\t" + className + " newElement = new " + className + "(this,"
				        + "begin" + className + " + index * " + className + "." + originalName + "_LENGTH);\n");
				initCode.append("\t\tnewElement.initialize();\n");
				initCode.append("\t\t" + springName + ".add(newElement);\n");
				initCode.append("\t}\n");
				initCode.append("\t} else {\n");
				initCode.append(springName + ".forEach(" + className + "::initialize);\n");
				initCode.append("}\n");
			} else if (this instanceof Display) {
				initCode.append("for (int index =0; index < " + originalName + "_SIZE;index++) {\n");
				initCode.append("\t");
				initCode.append(
				        "set" + className + "(index, (CFUtil.fillSpaces(" + dataLen + ")));\n");
				initCode.append("}\n");
			} else {
				// An integral Java type is reset with 0 (cast for short); BigDecimal items (a
				// nonzero scale, COMP-1/COMP-2) with BigDecimal.ZERO.
				if (scale == 0 && !springType.equals("BigDecimal")) {
					// Initialize integer type occurs array
					initCode.append("for (int index =0; index < " + originalName + "_SIZE;index++) {\n");
					// The cast is needed because Java does not narrow an int literal to short in a
					// method argument, so set(index, 0) would not compile against a short setter.
					if (springType.equals("short")) {
						initCode.append("\t"
						        + "set" + className + "(index, (short)0);\n");
					} else {
						initCode.append("\t"
						        + "set" + className + "(index, 0);\n");
					}
					initCode.append("}\n");
				} else {
					// Initialize big decimal occurs array
					initCode.append("for (int index =0; index < " + originalName + "_SIZE;index++) {\n");
					initCode.append("\t"
					        + "set" + className + "(index, BigDecimal.ZERO);\n");
					initCode.append("}\n");
				}
			}
			return initCode.toString();
		} else {
			// Single items: a group delegates to its own initialize(), a display is filled with
			// spaces, and numerics are set to a zero of their Java type.
			if (this instanceof Group) {
				return springName + ".initialize();";
			} else if (this instanceof Display) {
				return "set" + className + "(CFUtil.fillSpaces(" + dataLen + "));";
			} else {
				if (springType.equals("BigDecimal")) {
					return "set" + className + "(BigDecimal.ZERO);";
				} else if (springType.equals("short")) {
					return "set" + className + "((short)0);";
				} else if (cobolType.equals("Disp-Num-Edit") || cobolType.equals("Num-Edit")) {
					// An edited numeric with BLANK WHEN ZERO resets to dataLen spaces rather than
					// a formatted zero.
					if (blankWhenZero) {
						return "set" + className + "(CFUtil.fillSpaces(" + dataLen + "));";
					} else {
						return "/* TODO: CFUtil.cobolNumberFormatter */CFUtil.fillSpaces(" + dataLen + "); ";
					}
				} else {
					// Covers int, long and any other springType not matched above.
					return "set" + className + "(0);";
				}
			}
		}
	}

	/**
	 * Uppercases only the first character, e.g. "int" gives "Int"; null yields the text "null"
	 * instead of throwing.
	 */
	protected String capitalize(String line) {
		if (line == null) {
			return "null";
		}
		return Character.toUpperCase(line.charAt(0)) + line.substring(1);
	}

	/**
	 * Stores every value as a string, so numbers such as dataLen become their decimal text; the
	 * 88Methods entry is built without throws clauses.
	 */
	public void populateReplacements() {
		replacements.put("cobolName", cobolName);
		replacements.put("cobolType", cobolType);

		replacements.put("className", className);
		replacements.put("originalName", originalName);
		replacements.put("dataLen", String.valueOf(dataLen));
		replacements.put("offset", String.valueOf(offset));
		replacements.put("springName", springName);
		replacements.put("springType", springType);
		replacements.put("springTypeUpper", springTypeUpper);
		replacements.put("maxOccurs", String.valueOf(maxOccurs));
		replacements.put("canSerialize", String.valueOf(canSerialize));

		replacements.put("numericType", numericType);

		// Only defaults scale, so a value a subclass stored earlier is kept.
		if (!replacements.containsKey("scale")) {
			replacements.put("scale", "0");
		}

		StringBuilder codeBuilder = new StringBuilder();
		process88Variables(codeBuilder, false);
		replacements.put("88Methods", codeBuilder.toString());
	}

	/**
	 * Same text as the 88Methods replacement, except the caller may add throws CFException to the
	 * generated signatures.
	 */
	protected String get88Methods(boolean addCFException) {
		StringBuilder codeBuilder = new StringBuilder();
		process88Variables(codeBuilder, addCFException);
		return codeBuilder.toString();
	}

	/**
	 * Emits the 88-level constants first, then for each enumeration an is-method and a
	 * setTrue-method; when maxOccurs is not 1 both take an int index that is passed to the getter
	 * and setter.
	 */
	private void process88Variables(StringBuilder codeBuilder, boolean addCFException) {

		// var 88 boolean setter and getter generation
		codeBuilder.append(get88FinalValues() + "\n");

		for (Enumeration enumeration : enumerations) {
			StringBuilder args = new StringBuilder();

			String occursIndex = "";
			String occursSet = "";

			// method def
			if (maxOccurs == 1) {
				codeBuilder.append("public boolean is" + capitalize(enumeration.getName()) + "() ");
				if (addCFException) {
					codeBuilder.append("throws CFException");
				}
				codeBuilder.append("{\n");
			} else {
				// method with index
				codeBuilder.append(
				        "public boolean is" + capitalize(enumeration.getName()) + "(int index) ");
				if (addCFException) {
					codeBuilder.append("throws CFException");
				}
				codeBuilder.append("{\n");
				occursIndex = "index";
				occursSet = "index, ";
			}

			// For string values without ranges, we try to condense the conditions
			boolean createHashSet = enumeration.getValues().size() > 5 && !enumeration.hasThruVar();

			for (int i = 0; i < enumeration.getValues().size(); i++) {
				Value88 value88 = enumeration.getValues().get(i);
				String modValue = value88.getValue();
				String modValueEnd = value88.getEndValue();
				// The L suffix keeps literals beyond int range valid when the getter returns long;
				// it is added to the end value too.
				if (springType.equals("long")) {
					modValue += "L";
					modValueEnd += "L";
				}

				// Each value after the first is OR'ed onto the return expression.
				if (i > 0) {
					args.append("\t\t|| ");
				}

				String hexBytes = "";
				if (value88.isHex() && !value88.isFill()) {
					hexBytes = getHexBytes(value88.getValue());
				}

				// A THRU range tests start <= value <= end: hex bounds are converted from EBCDIC
				// bytes, non-integral types use the isGreaterOrEqual/isLessOrEqual helpers, and
				// short, int and long use plain relational operators.
				if (value88.isThruVar()) {
					if (value88.isHex() && !value88.isFill()) {
						args.append("isGreaterOrEqual(get" + className + "(" + occursIndex
						        + "), convertEbcdicBytes2Char(new byte[] {" + hexBytes + "})) "
						        + "&& isLessOrEqual(get" + className + "(" + occursIndex + "), "
						        + "convertEbcdicBytes2Char(new byte[] {" + getHexBytes(value88.getEndValue())
						        + "}))");
					} else if (!springType.equals("short") && !springType.equals("int") && !springType.equals("long")) {
						if (this instanceof Group) {
							args.append("isGreaterOrEqual(get" + className + "(" + occursIndex + ").toCharArray(), "
							        + value88.getValue() + ") && isLessOrEqual(get" + className + "(" + occursIndex
							        + ").toCharArray(), " + value88.getEndValue() + ")\n");
						} else {
							args.append("isGreaterOrEqual(get" + className + "(" + occursIndex + "), " + value88.getValue()
							        + ")"
							        + " && isLessOrEqual(get" + className + "(" + occursIndex + "), "
							        + value88.getEndValue() + ")\n");
						}
					} else {
						args.append("(get" + className + "(" + occursIndex + ") >= " + modValue + ") && "
						        + "(get" + className + "(" + occursIndex + ") <= " + modValueEnd + ")\n");
					}
				} else {
					// Matches the constant names from get88FinalValues: a single value uses
					// <name>88Value, and with three values the second one uses <name>88Value2.
					String suffix = i == 0 && enumeration.getValues().size() == 1 ? "88Value" : "88Value" + (i + 1);
					if (value88.isHex() && !value88.isFill()) {
						args.append("(compareChars(get" + className + "(" + occursIndex + "), "
						        + "convertEbcdicBytes2Char(new byte[] {" + hexBytes + "})) == 0)\n");
					} else if (this instanceof Group) {
						if (createHashSet) {
							args.append("(" + enumeration.getName()
							        + "88Value.contains(get" + className + "(" + occursIndex + ").toString()))\n");
							// One contains() check covers every value in the Set, so the loop
							// stops after emitting it.
							break;
						} else {
							args.append("(compareChars(get" + className + "(" + occursIndex + ").toCharArray(), "
							        + enumeration.getName() + suffix + ") == 0)\n");
						}
					} else if (springType.equals("char[]")) {
						if (createHashSet) {
							args.append("(" + enumeration.getName()
							        + "88Value.contains(String.valueOf(get" + className + "(" + occursIndex + "))))\n");
							break;
						} else {
							args.append("(compareChars(get" + className + "(" + occursIndex + "), "
							        + enumeration.getName() + suffix + ") == 0)\n");
						}
					} else if (springType.equals("BigDecimal")) {
						// compareTo rather than equals, so values that differ only in scale, such
						// as 1.0 and 1, count as equal.
						args.append("(get" + className + "(" + occursIndex + ").compareTo(BigDecimal.valueOf("
						        + value88.getValue() + ")) == 0)");
					} else {
						args.append("(get" + className + "(" + occursIndex + ") == " + modValue + ") ");
					}
				}
			}

			// Method body
			codeBuilder.append("\treturn (\n\t\t " + args.toString() + "\t);\n");
			codeBuilder.append("}\n\n");

			// Setters
			if (maxOccurs == 1) {
				codeBuilder.append("public void set" + capitalize(enumeration.getName()) + "True() ");
			} else {
				codeBuilder.append("public void set" + capitalize(enumeration.getName()) + "True(int index) ");
			}
			// The setTrue-method always stores the enumeration's first value.
			Value88 firstValue = enumeration.getValues().get(0);
			String firstStrValue = firstValue.getValue();
			if (springType.equals("long")) {
				firstStrValue += "L";
			}
			// An unquoted, non-hex THRU start is written as a dataLen-wide padded string for
			// character types, or cast to the Java type for short, int and long.
			if (firstValue.isThruVar() && !firstStrValue.startsWith("\"") && !firstValue.isHex()) {
				if (!springType.equals("short") && !springType.equals("int") && !springType.equals("long")) {
					// The throws clause is added only for the non-indexed form.
					if (addCFException && occursSet.isEmpty()) {
						codeBuilder.append("throws CFException");
					}
					codeBuilder.append("{\n");
					codeBuilder.append("\tset" + className + "(" + occursSet + "\""
					        + padRight(firstStrValue, dataLen) + "\".toCharArray());\n");
				} else {
					codeBuilder.append("{\n");
					codeBuilder.append("\tset" + className + "(" + occursSet + "(" + springType + ") "
					        + firstStrValue + ");\n");
				}
			} else if (firstValue.isThruVar() && !firstValue.isHex()) {
				if (addCFException && occursSet.isEmpty()) {
					codeBuilder.append("throws CFException");
				}
				codeBuilder.append("{\n");
				codeBuilder.append("\tset" + className + "(" + occursSet
				        + padRight(firstStrValue, dataLen) + ".toCharArray());\n");
			} else if (firstValue.isHex() && !firstValue.isFill()) {
				codeBuilder.append("{\n");
				codeBuilder.append("\tset" + className + "(" + occursSet
				        + "convertEbcdicBytes2Char(new byte[] {" + getHexBytes(firstStrValue)
				        + "}));\n");
			} else if (springType.equals("short") || springType.equals("int") || springType.equals("long")) {
				codeBuilder.append("{\n");
				codeBuilder.append("\tset" + className + "(" + occursSet + "(" + springType + ") " + firstStrValue
				        + ");\n");
			} else if (springType.equals("BigDecimal")) {
				codeBuilder.append("{\n");
				codeBuilder.append(
				        "\tset" + className + "(" + occursSet + "BigDecimal.valueOf(" + firstStrValue + "));\n");
			} else {
				// With a Set there is no numbered constant, so the setter takes whichever element
				// the Set iterator returns first; the Set keeps the declaration order.
				if (createHashSet) {
					codeBuilder.append("{\n");
					codeBuilder.append("\tset" + className + "(" + occursSet + enumeration.getName()
					        + "88Value.iterator().next().toCharArray());\n");
				} else {
					codeBuilder.append("{\n");
					// Same naming rule as the constants: <name>88Value1 when there are several
					// values, <name>88Value when there is one.
					if (enumeration.getValues().size() > 1) {
						codeBuilder.append("\tset" + className + "(" + occursSet + enumeration.getName()
						        + "88Value1);\n");
					} else {
						codeBuilder.append("\tset" + className + "(" + occursSet + enumeration.getName()
						        + "88Value);\n");
					}
				}
			}
			codeBuilder.append("}\n\n");
		}
	}

	/**
	 * Turns each pair of hex digits into a byte literal, e.g. "C1C2" gives
	 * "(byte)0xC1,(byte)0xC2"; expects an even length, since an odd one makes charAt(i + 1) throw
	 * StringIndexOutOfBoundsException.
	 */
	private String getHexBytes(String rawHex) {
		StringBuilder hexBytes = new StringBuilder();
		int length = rawHex.length();
		for (int i = 0; i < length; i++) {
			char curChar = rawHex.charAt(i);
			char nextChar = rawHex.charAt(i + 1);
			hexBytes.append("(byte)0x" + curChar + nextChar);
			i++;
			if (i + 1 < length) {
				hexBytes.append(",");
			}
		}

		return hexBytes.toString();
	}

	/**
	 * Appends spaces until the length reaches pad, e.g. ("AB", 4) gives "AB  "; a longer string is
	 * returned unchanged.
	 */
	private String padRight(String str, int pad) {
		StringBuilder paddedValue = new StringBuilder(pad);
		paddedValue.append(str);
		for (int i = str.length(); i < pad; i++) {
			paddedValue.append(" ");
		}
		return paddedValue.toString();
	}

	/**
	 * Performs variable substitutions on the node method and returns the result.
	 * 
	 * @param templateNode - template node to evaluate and fill with the replacements
	 * @return String of the method with the variables substituted
	 */
	protected String processTemplate(TemplateNode templateNode) {

		// With tracing on, the output is prefixed by a comment block dumping every replacement
		// except the bulky 88Methods text.
		StringBuilder traceBuilder = null;
		if (SerializedGenerator.traceEnabled()) {
			traceBuilder = new StringBuilder();
			traceBuilder.append("/******************* TRACE BEGINS *******************/\n");
			traceBuilder.append("/* COBOL NAME  : " + cobolName + "\n");
			traceBuilder.append("/* COBOL TYPE  : " + cobolType + "\n");
			traceBuilder.append("/* SPRING TYPE : " + springType + "\n");

			traceBuilder.append("/*********** VAR DUMP ***********/\n");
			for (Map.Entry<String, String> entry : replacements.entrySet()) {
				if (entry.getKey().equals("88Methods")) {
					continue;
				}
				traceBuilder.append("/* " + entry.getKey() + " : " + entry.getValue() + "\n");
			}
			traceBuilder.append("/******************* TRACE ENDS *******************/\n");
		}

		// Values must be attached before evaluateNodes runs, and nodes evaluated before
		// processReplacements substitutes the map.
		templateNode.setValues(replacements);
		TemplateNode.evaluateNodes(templateNode, templateNode);
		if (traceBuilder != null) {
			return traceBuilder.toString() + TemplateNode.processReplacements(replacements, templateNode);
		}

		return TemplateNode.processReplacements(replacements, templateNode);
	}

	/**
	 * For non-Binary items, returns the name of the constant for 10^dataLen, e.g. dataLen 4 gives
	 * MAX_10K. Lengths outside 1..18 fall back to the Java type's MAX_VALUE, and Binary items
	 * always get Long.MAX_VALUE.
	 */
	protected String max() {
		if (!cobolType.equals("Binary")) {
			switch (dataLen) {
			case 1:
				return "MAX_10";
			case 2:
				return "MAX_100";
			case 3:
				return "MAX_1000";
			case 4:
				return "MAX_10K";
			case 5:
				return "MAX_100K";
			case 6:
				return "MAX_1M";
			case 7:
				return "MAX_10M";
			case 8:
				return "MAX_100M";
			case 9:
				return "MAX_1G";
			case 10:
				return "MAX_10G";
			case 11:
				return "MAX_100G";
			case 12:
				return "MAX_1T";
			case 13:
				return "MAX_10T";
			case 14:
				return "MAX_100T";
			case 15:
				return "MAX_1P";
			case 16:
				return "MAX_10P";
			case 17:
				return "MAX_100P";
			case 18:
				return "MAX_1E";
			}
			if (springType.equals("short"))
				return "Short.MAX_VALUE";
			if (springType.equals("int"))
				return "Integer.MAX_VALUE";
		}
		return "Long.MAX_VALUE";
	}

	/**
	 * Linear scan returning the first node whose name equals nodeName, or null when none matches.
	 */
	public static Node getNodeByName(NodeList rootNode, String nodeName) {

		for (int i = 0; i < rootNode.getLength(); i++) {
			Node elementNode = rootNode.item(i);

			if (elementNode.getNodeName() != null && elementNode.getNodeName().equals(nodeName)) {
				return elementNode;
			}
		}
		return null;
	}

	/**
	 * Declares constants only for values that are quoted or fills; unquoted numeric values are
	 * compared directly in the generated methods. Statements end with \r\n.
	 */
	private String get88FinalValues() {
		// constant declarations for the 88 level values
		StringBuilder final88Var = new StringBuilder();
		for (Enumeration enumeration : enumerations) {
			List<Value88> values = enumeration.getValues();
			boolean createHashSet = values.size() > 5
			        && !enumeration.hasThruVar();
			String finalName = enumeration.getName() + "88Value";
			if (createHashSet) {
				final88Var.append("static final Set<String> " + finalName + " = new java.util.LinkedHashSet<>();\r\n");
				final88Var.append("static {\r\n");
			}

			for (int i = 0; i < values.size(); i++) {
				Value88 value = values.get(i);
				String val = value.getValue();

				// A bare 0 on a char[] item becomes a quoted run of dataLen zeros, e.g. "000" for
				// dataLen 3, so the quoted-value check below picks it up.
				if (!value.isHex() && !val.startsWith("\"") && springType.equals("char[]")
				        && val.equals("0")) {
					val = "\"" + AnnotaionUtil.repeatString(val, dataLen) + "\"";
				}

				if (val.startsWith("\"") || value.isFill()) {
					String sName = finalName;
					if (values.size() > 1) {
						sName = sName + (i + 1);
					}
					// The condition reduces to isHex(); "00", "FF" and "0" become fillLowValue,
					// fillHighValue and fillZeroes calls sized to dataLen, and other hex text is
					// used as it stands.
					if (value.isHex() && value.isFill() || value.isHex()) {
						switch (val) {
						case "00":
							val = "fillLowValue(" + dataLen + ");";
							break;
						case "FF":
							val = "fillHighValue(" + dataLen + ");";
							break;
						case "0":
							val = "fillZeroes(" + dataLen + ");";
							break;
						}
						final88Var.append("char[] " + sName + " = " + val + "\r\n");
					} else if (value.isFill()) {
						if (val.startsWith("\"")) {
							val = AnnotaionUtil.repeatString(val.substring(1, 2), dataLen);
						} else {
							val = AnnotaionUtil.repeatString(val.substring(0, 1), dataLen);
						}
						if (createHashSet) {
							final88Var.append("\t" + finalName + ".add(\"" + val + "\");\r\n");
						} else {
							final88Var.append("char[] " + sName + " = \"" + val + "\".toCharArray();\r\n");
						}
					} else if (createHashSet) {
						final88Var.append("\t" + finalName + ".add(" + val + ");\r\n");
					} else {
						final88Var.append("char[] " + sName + " = " + val + ".toCharArray();\r\n");
					}
				}
			}

			if (createHashSet) {
				final88Var.append("}\r\n");
			}
		}

		return final88Var.toString();
	}

	/**
	 * Derives all three names from one value, e.g. "CustomerId" gives springName "customerId";
	 * originalName comes from SerializedGenerator.getOriginalName of that springName.
	 */
	public void setSpringName(String name) {
		this.className = name;
		this.springName = name.substring(0, 1).toLowerCase() + name.substring(1);
		this.originalName = SerializedGenerator.getOriginalName(this.springName);
	}

	@Override
	public String toString() {
		return "[" + cobolType + ", " + springTypeUpper + "]";
	}

	public String getCobolType() {
		return cobolType;
	}

	public void setCobolType(String cobolType) {
		this.cobolType = cobolType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSpringName() {
		return springName;
	}

	/**
	 * @return the cobolName
	 */
	public String getCobolName() {
		return cobolName;
	}

	/**
	 * @param cobolName the cobolName to set
	 */
	public void setCobolName(String cobolName) {
		this.cobolName = cobolName;
		// Only sets the filler flag, never clears it; a null name throws NullPointerException at
		// equals.
		if (cobolName.equals("FILLER")) {
			setFiller(true);
		}
	}

	/**
	 * @return the max
	 */
	public String getMax() {
		return max;
	}

	/**
	 * @param max the max to set
	 */
	public void setMax(String max) {
		this.max = max;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public int getDependingArrayLen() {
		return dependingArrayLen;
	}

	public void setDependingArrayLen(int dependingArrayLen) {
		this.dependingArrayLen = dependingArrayLen;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getDataLen() {
		return dataLen;
	}

	public void setDataLen(int dataLen) {
		this.dataLen = dataLen;
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public int getFractionDigits() {
		return scale;
	}

	public void setFractionDigits(int fractionDigits) {
		this.scale = fractionDigits;
	}

	public int getTotalDigits() {
		return precision;
	}

	public void setTotalDigits(int totalDigits) {
		this.precision = totalDigits;
	}

	public List<Enumeration> getEnumerations() {
		return enumerations;
	}

	public void setEnumerations(List<Enumeration> enumerations) {
		this.enumerations = enumerations;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public String getSpringType() {
		return springType;
	}

	/**
	 * Keeps springTypeUpper and numericType in step with springType, e.g. "int" gives
	 * springTypeUpper "Int".
	 */
	public void setSpringType(String springType) {
		this.springType = springType;
		this.springTypeUpper = capitalize(springType);
		this.numericType = AnnotaionUtil.getNumericType(springType);
	}

	/**
	 * @return the springTypeUpper
	 */
	public String getSpringTypeUpper() {
		return springTypeUpper;
	}

	public HashMap<String, String> getReplacements() {
		return replacements;
	}

	public void setReplacements(HashMap<String, String> replacements) {
		this.replacements = replacements;
	}

	/**
	 * @return the canSerialize
	 */
	public boolean isCanSerialize() {
		return canSerialize;
	}

	/**
	 * @param canSerialize the canSerialize to set
	 */
	public void setCanSerialize(boolean canSerialize) {
		this.canSerialize = canSerialize;
	}

	public boolean isIs88Variable() {
		return is88Variable;
	}

	public void setIs88Variable(boolean is88Variable) {
		this.is88Variable = is88Variable;
	}

	/**
	 * @return the isExternal
	 */
	public boolean isExternal() {
		return isExternal;
	}

	/**
	 * @param isExternal the isExternal to set
	 */
	public void setExternal(boolean isExternal) {
		this.isExternal = isExternal;
	}

	/**
	 * @return the signed
	 */
	public boolean signed() {
		return signed;
	}

	/**
	 * @param signed the signed to set
	 */
	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	/**
	 * @return the signTrailing
	 */
	public boolean signTrailing() {
		return signTrailing;
	}

	/**
	 * @param signTrailing the signTrailing to set
	 */
	public void setSignTrailing(boolean signTrailing) {
		this.signTrailing = signTrailing;
	}

	/**
	 * @return the signLeading
	 */
	public boolean isSignLeading() {
		return signLeading;
	}

	/**
	 * @param signLeading the signLeading to set
	 */
	public void setSignLeading(boolean signLeading) {
		this.signLeading = signLeading;
	}

	/**
	 * @return the signSeparate
	 */
	public boolean signSeparate() {
		return signSeparate;
	}

	/**
	 * @param signSeparate the signSeparate to set
	 */
	public void setSignSeparate(boolean signSeparate) {
		this.signSeparate = signSeparate;
	}

	/**
	 * @return the justifyRight
	 */
	public boolean isJustifyRight() {
		return justifyRight;
	}

	/**
	 * @param justifyRight the justifyRight to set
	 */
	public void setJustifyRight(boolean justifyRight) {
		this.justifyRight = justifyRight;
	}

	/**
	 * @return the blankWhenZero
	 */
	public boolean isBlankWhenZero() {
		return blankWhenZero;
	}

	/**
	 * @param blankWhenZero the blankWhenZero to set
	 */
	public void setBlankWhenZero(boolean blankWhenZero) {
		this.blankWhenZero = blankWhenZero;
	}

	public boolean hasParent() {
		return hasParent;
	}

	public void setHasParent(boolean hasParent) {
		this.hasParent = hasParent;
	}

	public boolean isFileVar() {
		return isFileVar;
	}

	public void setFileVar(boolean isFileVar) {
		this.isFileVar = isFileVar;
	}

	/**
	 * @return the hasValue
	 */
	public boolean isHasValue() {
		return hasValue;
	}

	/**
	 * @param hasValue the hasValue to set
	 */
	public void setHasValue(boolean hasValue) {
		this.hasValue = hasValue;
	}

	/**
	 * @return the isFiller
	 */
	public boolean isFiller() {
		return isFiller;
	}

	/**
	 * @param isFiller the isFiller to set
	 */
	public void setFiller(boolean isFiller) {
		this.isFiller = isFiller;
	}

	public int getOffsetToVariableArray() {
		return offsetToVariableArray;
	}

	public void setOffsetToVariableArray(int offsetToVariableArray) {
		this.offsetToVariableArray = offsetToVariableArray;
	}

	public String getNumericType() {
		return numericType;
	}
}
