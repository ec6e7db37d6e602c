/*
 * Turns an XSD element describing a COBOL binary numeric field into Java source text for a
 * generated class. The constructor copies the sign flags and max from cobol: attributes, then
 * takes precision and scale from the totalDigits and fractionDigits children of the xs:restriction
 * node found by getNodeByName. getGeneratedCode wraps the field declarations from getDeclareCode
 * with setter, getter, serialize and refresh methods and the 88-level section from get88Methods.
 * Both methods branch on maxOccurs, so a value other than 1 gives a list with indexed accessors
 * and 1 gives a single value.
 */
package com.mibedex.annotation.dto;

import com.mibedex.annotation.xsd.XsdUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * to represent <code>Comp</code> COBOL types
 */
public class Comp extends XsdField {

	/**
	 * Attributes are looked up by their prefixed names as written, such as "cobol:signed", so they
	 * are only found when the schema uses exactly those prefixes.
	 */
	public Comp(Element element) {
		signed = XsdUtil.parseBoolean(element.getAttribute("cobol:signed"));
		signTrailing = XsdUtil.parseBoolean(element.getAttribute("cobol:signTrailing"));
		signLeading = XsdUtil.parseBoolean(element.getAttribute("cobol:signLeading"));
		signSeparate = XsdUtil.parseBoolean(element.getAttribute("cobol:signSeparate"));
		max = element.getAttribute("cobol:max");

		NodeList list = element.getElementsByTagName("xs:restriction");
		Node currentNode = getNodeByName(list, "xs:restriction");

		// With no restriction node, precision and scale keep whatever values XsdField gives them.
		if (currentNode == null) {
			return;
		}

		list = currentNode.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node fieldNode = list.item(i);

			// Whitespace between the restriction's children shows up as #text nodes, and skipping
			// them keeps the Element cast below from failing on text.
			if (fieldNode.getNodeName() == null || fieldNode.getNodeName().equals("#text")) {
				continue;
			}

			Element currentElement = (Element) fieldNode;
			switch (fieldNode.getNodeName()) {
			case "xs:totalDigits":
				// For example, totalDigits value 9 and fractionDigits value 2 set precision to 9
				// and scale to 2, and that scale is later written out as the _SCALE constant.
				precision = XsdUtil.parseInt(currentElement.getAttribute("value"));
				break;
			case "xs:fractionDigits":
				scale = XsdUtil.parseInt(currentElement.getAttribute("value"));
				break;
			}

		}

	}

	@Override
	public String getGeneratedCode() {
		StringBuilder sb = new StringBuilder(5000);
		sb.append("/**** Start of " + cobolName + " " + cobolType + " ****/\n");
		sb.append(getDeclareCode());
		sb.append("\n");

		// This test must agree with the one in getDeclareCode, because the indexed methods emitted
		// here call List get and set on the field that getDeclareCode declares as a list.
		if (maxOccurs != 1) {
			sb.append("    /**\n");
			sb.append("	*  set variable " + springName + "\n");
			sb.append("	*  @param index\n");
			sb.append("	*  @param value\n");
			sb.append("	**/\n");
			sb.append("    public void set" + className + "(int index, BigDecimal value) {\n");
			sb.append("        set" + className + "(index,value, true);\n");
			sb.append("    } \n");
			sb.append("\n");			
			sb.append("	/**\n");
			sb.append("	 *	Update " + className + " with the passed value and serialize the object if setModified is true\n");
			sb.append("	 *	@param index\n");
			sb.append("	 *	@param value\n");
			sb.append("	 *	@param setModified\n");
			sb.append("	 */\n");
			sb.append("    private void set" + className + "(int index,BigDecimal value,boolean setModified) {\n");
			// The generated setter turns a negative index into 0 before calling List.set, but an
			// index at or past the list size still makes List.set throw.
			sb.append("        if (index < 0) {\n");
			sb.append("                logger.trace(\"Array index was {} for get" + className + "(), reset it to 0\",index);\n");
			sb.append("                index = 0;\n");
			sb.append("            }\n");			
			sb.append("\n");
			sb.append("        " + springName + ".set(index, value);\n");
			sb.append("        if (setModified) {\n");
			// The public two-argument setter passes true, so each outside update runs the
			// serialize hook with the same index and value, while the private form can pass false
			// to skip it.
			sb.append("            serialize" + className + "(index,value);\n");
			sb.append("        }\n");
			sb.append("    }\n");
			sb.append("\n");
			sb.append("    /**\n");
			sb.append("	 *	Returns the value of " + springName + "\n");
			sb.append("	 *	@return " + springName + "\n");
			sb.append("	 */\n");
			sb.append("    public BigDecimal get" + className + "(int index) {\n");
			sb.append("        return " + springName + ".get(index);\n");
			sb.append("    }\n");
			sb.append("\n");			
			sb.append("    /**\n");
			sb.append("	 * 	serialize this " + className + "\n");
			sb.append("	 */\n");
			// The generated serialize methods have empty bodies, so setting a value only changes
			// the field until these bodies are filled in.
			sb.append("    protected void serialize" + className + "(int index,BigDecimal value) {	\n");
			sb.append("    }\n");
			sb.append("    \n");
			sb.append("    protected void serialize" + className + "() {	\n");
			sb.append("    }\n");
			
		} else {
			sb.append("    \n");
			sb.append("    /**\n");
			sb.append("	*  set variable " + springName + "\n");
			sb.append("	*  @param value\n");
			sb.append("	**/\n");
			sb.append("    public void set" + className + "(BigDecimal value) {\n");
			sb.append("        set" + className + "(value, true);\n");
			sb.append("    } \n");			
			sb.append("\n");
			sb.append("	/**\n");
			sb.append("	 *	Update " + className + " with the passed value and serialize the object if setModified is true\n");
			sb.append("	 *	@param value\n");
			sb.append("	 *	@param setModified\n");
			sb.append("	 */\n");
			sb.append("    private void set" + className + "(BigDecimal value,boolean setModified) {\n");
			// Single values are replaced by plain assignment, and the no-argument serialize hook
			// runs only when setModified is true.
			sb.append("        " + springName + " = value;\n");
			sb.append("        if (setModified) {\n");						
			sb.append("            serialize" + className + "();\n");
			sb.append("        }\n");
			sb.append("    }\n");
			sb.append("\n");
			sb.append("    /**\n");
			sb.append("    *	Returns the value of " + springName + "\n");
			sb.append("    *	@return " + springName + "\n");
			sb.append("    */\n");
			sb.append("    public BigDecimal get" + className + "() {\n");
			sb.append("        return " + springName + ";\n");
			sb.append("    }\n");
			sb.append("\n");
			sb.append("    /**\n");
			sb.append("    * 	serialize this " + className + "\n");
			sb.append("    */\n");
			sb.append("    protected void serialize" + className + "() {	\n");
			sb.append("    }\n");
		}
		sb.append("\n");
		sb.append("\n");
		sb.append("/**\n");
		sb.append("*	refresh" + className + " is used to refresh the latest value of a variable from the Serialized String\n");
		sb.append("*  the most common reason to serialize an Object as a string in to write to a file. There can be several other reasons for serilization as well\n");
		sb.append("*/ \n");
		sb.append("private void refresh" + className + "() {	 \n");
		sb.append("}\n");
		sb.append("\n");
		sb.append("/* Start of 88 Variables */\n");
		// The 88-level methods from get88Methods go between fixed start and end marker comments.
		sb.append(get88Methods(false));
		sb.append("/* End of 88 Variables */\n");
		sb.append("\n");
		sb.append("/**** End of " + cobolName + " " + cobolType + " ****/\n");		
		return sb.toString();
	}

	
	@Override
	public String getDeclareCode() {
		StringBuilder sb = new StringBuilder();
		// The counter field is declared for every field, whatever its maxOccurs or scale.
		sb.append("private int local" + className + "Counter = -1;\n");
		// For example, originalName AMT, dataLen 4, scale 2 and maxOccurs 10 give AMT_LEN = 4,
		// AMT_SCALE = 2 and AMT_SIZE = 10.
		sb.append("private static final int " + originalName + "_LEN = " + dataLen + ";\n");
		sb.append("private static final int " + originalName + "_SCALE = " + scale + ";\n");
		sb.append("public static final int " + originalName + "_SIZE = " + maxOccurs + ";\n");
		
		// The size accessor and list are emitted for any maxOccurs other than 1, matching the
		// maxOccurs != 1 test in getGeneratedCode.
		if (maxOccurs != 1) {
			sb.append("public int " + springName + "Size() {\n");
			sb.append("    return " + originalName + "_SIZE;\n");
			sb.append("}\n");
			// Filling the list with _SIZE copies of BigDecimal.ZERO gives it its full length at
			// once, so the generated set(index, value) works for any index below the size.
			sb.append("private List<BigDecimal> " + springName + " = new ArrayList<>(java.util.Collections.nCopies("
			        + originalName + "_SIZE, BigDecimal.ZERO));\n");
		}else if (scale > 0) {
			// A single field with a positive scale is always declared as BigDecimal starting at
			// ZERO, while one with no scale takes springType and no starting value.
			sb.append("private BigDecimal " + springName + " = BigDecimal.ZERO;\n");
		} else {
			sb.append("private " + springType + " " + springName + ";\n");
		}

		return sb.toString();
	}

}
