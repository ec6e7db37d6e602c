/*
 * Turns the XSD definition of a COBOL DISPLAY field into Java source text for the generated record
 * class. The constructor reads the length, justification and blank-when-zero settings from the
 * schema element, and getGeneratedCode then uses them, along with names and occurrence data held
 * by XsdField, to emit declarations, getters, setters and serialization helpers. A field with
 * maxOccurs of 1 gets a private char[] copy that is kept in sync with the shared serialized string
 * through modification counters. Repeated fields have no local copy and read and write the
 * serialized string directly at computed offsets.
 */
package com.mibedex.annotation.dto;

import com.mibedex.annotation.xsd.XsdUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Generates the code for a DISPLAY field.
 *
 */
public class Display extends XsdField {

	/**
	 * Constructor for Display
	 * @param element
	 */
	public Display(Element element) {
		
		// blankWhenZero sits on the field element itself, while the justify and length settings
		// live under its restriction, so it is read before the early return below.
		blankWhenZero = XsdUtil.parseBoolean(element.getAttribute("cobol:blankWhenZero"));
		
		// getElementsByTagName searches all descendants, not just direct children, so the
		// restriction is found however deeply the schema nests it.
		NodeList nList = element.getElementsByTagName("xs:restriction");
		Node cursor = getNodeByName(nList,"xs:restriction");
		
		// Without a restriction the field keeps the defaults of dataLen and justifyRight that
		// XsdField provides, and no length facet is read.
		if (cursor == null) {
			return;
		}
		
        Element _elem = (Element)cursor;
        // A DOM getAttribute call returns an empty string for a missing attribute, so only the
        // exact lowercase text "true" turns on right justification.
        justifyRight = _elem.getAttribute("cobol:justify").equals("true");

		nList = cursor.getChildNodes();
		for (int i = 0; i < nList.getLength(); i++) {

	       	Node fieldNode = nList.item(i);	       	
	       	// Whitespace between schema tags appears as #text nodes; they are skipped so that only
	       	// element children reach the cast below.
	       	if (fieldNode.getNodeName() == null || fieldNode.getNodeName().equals("#text")) continue;

	       	Element currentElement = (Element)fieldNode;
	       	
	       	switch(fieldNode.getNodeName()) {
	       	
	       	// Only the length facet is used; any other facet under the restriction is ignored by
	       	// this switch.
	       	case "xs:length":
	       		dataLen = XsdUtil.parseInt(currentElement.getAttribute("value"));
	       		break;
	       	
	       	}
		}
		
	}
	
	@Override
	public String getGeneratedCode() {
		StringBuilder sb = new StringBuilder(5000);
		
		// The start and end banners bracket everything emitted for one field, so the generated
		// class can be read field by field.
		sb.append("/**** Start of "+cobolName+" "+cobolType+" ****/\n");
		sb.append(getDeclareCode());
		sb.append("\n");				
		
		// A repeated field gets index-based accessors that work straight on the serialized string,
		// because getDeclareCode declares no backing array for it.
		if (maxOccurs != 1) {
		
			sb.append("    \n");
			sb.append("\n");
			sb.append("    /**\n");
			sb.append("\t *\tUpdate "+ className+ " with the passed value at a given index\n");
			sb.append("\t *  @param index\n");
			sb.append("\t *\t@param value\n");
			sb.append("\t */\n");		
			sb.append("    public void set"+className+"(int index,char[] value) {\n");
			sb.append("        set"+className+"(index,value,true);\n");
			sb.append("    }\n");
			sb.append("\n");
			sb.append("    /**\n");
			sb.append("\t *\tUpdate "+ className+ " with the passed value at a given index and serializes if setModified is true\n");
			sb.append("\t *  @param index\n");
			sb.append("\t *\t@param value\n");
			sb.append("\t *\t@param setModified - used for serializing as String\n");
			sb.append("\t */\n");		
			sb.append("    private void set"+className+"(int index,char[] value,boolean setModified) {\n");
						
			// The generated setter clamps a negative index to 0 but leaves indexes at or past the
			// array size unclamped, unlike the generated getter further down.
			sb.append("        if (index < 0) {\n");
			sb.append("\t\t    logger.trace(\"Array index was {} for set"+className+"(int,String,boolean), reset it to 0\",index);\n");			
			sb.append("\t\t    index = 0;\n");
			sb.append("\t    }\n");
			sb.append("       \t\n");
			sb.append("        if (value != null) {\n");
			
			// The value is forced to exactly dataLen characters. With dataLen 5 and value ABCDEFG,
			// a right-justified field keeps substring(value,2,7), CDEFG, and a left-justified one
			// keeps ABCDE; a short value AB becomes three spaces then AB when right-justified, or
			// AB then three spaces otherwise.
			sb.append("           if (value.length > "+ dataLen+")  {  \n");
			if (justifyRight) {
				sb.append("                    // value must be right justified\n");
				sb.append("                    value = substring(value,value.length-"+ dataLen+",value.length);\n");				
			} else {
				sb.append("                   value = substring(value,0,"+ dataLen+");\n");
			}
			
			sb.append("           } else if (value.length < "+ dataLen+") {\n");
			if (justifyRight) {
				sb.append("                   value = pad("+ dataLen+", value, SPACE_CHAR, LEFT_PAD);\n");				
			} else {
				sb.append("                   value = pad("+ dataLen+", value, SPACE_CHAR, RIGHT_PAD);\n");
			}
			
			sb.append("           }\n");			
			sb.append("\n");
			// The zero-to-spaces check is emitted only for blank-when-zero fields and runs after
			// padding, so the pattern sees the full-length value.
			if (blankWhenZero) {
				sb.append("                // if this field contains zero, it should be converted to spaces\n");
				sb.append("                if(zeroPattern.matcher(java.nio.CharBuffer.wrap(value)).matches()) {\n");
				sb.append("                    value = fillSpaces("+dataLen+").toCharArray();\n");
				sb.append("                }\n");
			}			
			sb.append("        } else { // if value is null, fill it with spaces\n");
			sb.append("            value = fillSpaces("+dataLen+").toCharArray();\n");
			sb.append("        }\n");
			
			sb.append("\n");
			sb.append("        // String array will always read from stringValue so no need to explicitly set the array item\n");
			// Only the serialized string holds a repeated field's data, so a call with setModified
			// false changes nothing.
			sb.append("        if (setModified) {\n");
			sb.append("\t\t    serialize"+className+"(index,value);\t\t\n");
			sb.append("        }\n");			
			sb.append("    }\n");
			sb.append("\n");			
			sb.append("    /**\n");
			sb.append("\t *\tReturns the value of "+ springName+"\n");
			sb.append("\t *\t@return "+ springName+"\n");
			sb.append("\t */\n");		
			sb.append("\tpublic List<" + numericType +"> get"+className+"() {\n");
			sb.append("        List<"+ numericType+">\tlist = new ArrayList<>();  \n");
			// The list is rebuilt on every call from the per-index getter, so changes made to it
			// are not written back.
			sb.append("        for (int index =0;index < "+originalName+"_SIZE;index++) {\n");
			sb.append("        \tlist.add( get" + className + "( index) );\n");
			sb.append("        }   \n");
			sb.append("   \t\treturn list;\n");
			sb.append("\t}\n");			
			sb.append("\n");									
			sb.append("    \t/**\n");
			sb.append("\t *\tReturns the element at the specified position form the list.\n");
			sb.append("\t *  @param index\n");
			sb.append("\t *\t@return "+ springName+"\n");
			sb.append("\t */\n");		
			sb.append("\tpublic char[] get" + className + "(int index) {\n");
			
			sb.append("        if (index < 0) {\n");
			sb.append("\t\t    logger.trace(\"Array index was {} for get"+className+"(), resetting it to 0\",index);\n");
			sb.append("\t\t    index = 0;\n");
			// Indexes are clamped into the range 0 to SIZE-1, so an index of 7 on a field declared
			// with 5 occurrences reads the last one, index 4.
			sb.append("        } else if (index >= "+originalName+"_SIZE) {\n");
			sb.append("             \tindex = "+originalName+"_SIZE -1; // can't exceed max array size\n");
			sb.append("             \tlogger.trace(\""+ springName+" - Array index exceeded max Size {}, resetting it to max allowed\","+originalName+"_SIZE); \n");
			sb.append("\t    }\n");
			sb.append("\n");			
		
			// Each occurrence takes LEN characters after the field's start. With begin at 10 and
			// LEN 5, index 3 reads characters 25 to 29.
			sb.append("        return getCharArray( (begin"+ className+" + index*"+ originalName+"_LEN) , "+ originalName+"_LEN );\n");
			
			sb.append("    }\n");
			sb.append("\n");
			sb.append("    /**\n");
			sb.append("    *\tserialize"+ className+" as String\n");
			sb.append("    *  @param index\n");
			sb.append("    *\t@param value\n");
			sb.append("    */\n");
			sb.append("    protected void serialize"+className+"(int index, char[] value) {\n");
			sb.append("        replaceValue( \n");
			sb.append("            value\n");
			sb.append("            ,(begin"+ className+" + index*"+ originalName+"_LEN)\n");
			sb.append("            , "+ originalName+"_LEN \n");
			sb.append("            );\n");
			sb.append("    }\n");
		}
		
		if (maxOccurs == 1) {
			sb.append("    /**\n");
			sb.append("    *\tReturns the value of "+ springName+"\n");
			sb.append("    *\t@return "+ springName+"\n");
			sb.append("    */\n");
			sb.append("    public char[] get"+className+"() {\n");
			
			// The getter reloads the local copy only when isModified reports a change to the
			// shared string, so a read after another field's write sees the new text.
			if (canSerialize) {
				sb.append("            if (is"+className+"Modified()) { \n");
				sb.append("                "+ springName+" = refresh"+className+"();\n");
				sb.append("            }\n");
			}
						
			sb.append("\n");
			sb.append("        return "+ springName+";\n");
			sb.append("    }\n");
			sb.append("\n");
			sb.append("    /**\n");
			sb.append("\t*  set variable "+ springName+"\n");
			sb.append("\t*  @param value\n");
			sb.append("\t**/\n");
			sb.append("    public void set"+className+"(char[] value) {\n");
			// A serializable field trims and pads the value, then writes it through to the shared
			// string; otherwise the checked value is only copied into the local array.
			if (canSerialize) {
				sb.append("            "+ springName+" = check"+className+"Constraints(value);\n");
				sb.append("            serialize"+className+"("+ springName+");\n");
			} else {
				sb.append("            value = check"+className+"Constraints(value);\n");
				sb.append("            arraycopy(value,0,"+ springName+",0,value.length);\n");
			}
			sb.append("    }\n");
			sb.append("\n");
			if (canSerialize) {
				sb.append("        /**\n");
				sb.append("        * \tUpdate "+ className+" \n");
				sb.append("        *     with a char[] from an offset and length             \n");				
				sb.append("        *\t@param value\n");
				sb.append("        */\n");
				sb.append("        public void set"+className+"(char[] source, int sourceIndex) {\n");
				// Right justification moves the write to the end of the field. With a field of 8
				// characters starting at 20 and a source of 3 characters, targetIndex is (8 - 3) +
				// 20 = 25.
				if (justifyRight) {
					sb.append("                int targetIndex = ("+ springName+".length - source.length) + begin"+ className+";\n");
					sb.append("                replace(source,sourceIndex,source.length,targetIndex,"+ springName+".length);\n");				
				} else {
					sb.append("                replace(source,sourceIndex,source.length,begin"+ className+","+ springName+".length);\n");				
				}
				sb.append("        }\n");
				sb.append("\n");				
				sb.append("        public void set"+className+"(char[] source, int sourceIndex , int sourceLen) {\n");
				if (justifyRight) {
					sb.append("                int targetIndex = ("+ springName+".length - sourceLen) + begin"+ className+";\n");
					sb.append("                replace(source,sourceIndex,sourceLen,targetIndex,"+ springName+".length);\n");				
				} else {
					sb.append("                replace(source,sourceIndex,sourceLen,begin"+ className+","+ springName+".length);\n");				
				}
				sb.append("        }\n");
				sb.append("\n");				
				sb.append("        /**\n");
				sb.append("        * \tUpdate "+ className+" \n");
				sb.append("        *     with a char[] from an offset and length  \n");
				sb.append("        *                     to  an offset and length         \n");				
				sb.append("        *\t@param value\n");
				sb.append("        */\n");				
				sb.append("        public void set"+className+"(char[] source, int sourceIndex,int sourceLen, int targetIndex,int targetLen) {\n");
				if (justifyRight) {
					// For the five-argument form targetIndex is an offset inside the field, so the
					// justification shift is added to it before begin is added in the replace
					// call.
					sb.append("                targetIndex = (targetLen - sourceLen) + targetIndex;\n");
					sb.append("                replace(source,sourceIndex,sourceLen,begin"+ className+"+targetIndex,targetLen);\n");
				} else {
					sb.append("                replace(source,sourceIndex,sourceLen,begin"+ className+"+targetIndex,targetLen);\n");				
				}
				sb.append("        }\n");
				sb.append("\n");				
				sb.append("        /**\n");
				sb.append("        * \tUpdate "+ className+" with another Field\n");
				sb.append("        *\t@param value\n");
				sb.append("        */\n");				
				sb.append("        public void set"+className+"(Field source) {\n");
				if (justifyRight) {
					// For a Field source the field width comes from the LEN constant instead of
					// the local array length; the shift works the same, so LEN 8 and a source of 3
					// start writing 5 places in.
					sb.append("                int targetIndex = ("+ originalName+"_LEN - source.length()) + begin"+ className+";\n");
					sb.append("                replace(source,0,source.length(),targetIndex,"+ originalName+"_LEN);\n");				
				} else {
					sb.append("                replace(source,0,source.length(),begin"+ className+","+ originalName+"_LEN);\n");									
				}
				sb.append("        }\n");
				sb.append("\n");
				sb.append("        /**\n");
				sb.append("        * \tUpdate "+ className+" \n");
				sb.append("        *     with another Field from an offset and length          \n");				
				sb.append("        *\t@param value\n");
				sb.append("        */\n");				
				sb.append("        public void set"+className+"(Field source, int sourceIndex,int sourceLen) {\n");
				if (justifyRight) {
					sb.append("                int targetIndex = ("+ originalName+"_LEN - sourceLen) + begin"+ className+";\n");
					sb.append("                replace(source,sourceIndex,sourceLen,targetIndex,"+ originalName+"_LEN);\n");				
				} else {
					sb.append("                replace(source,sourceIndex,sourceLen,begin"+ className+","+ originalName+"_LEN);\n");									
				}
				sb.append("        }\n");
				sb.append("\n");				
				sb.append("        /**\n");
				sb.append("        * \tUpdate "+ className+" \n");
				sb.append("        *     with another Field from an offset and length  \n");
				sb.append("        *                         to  an offset and length         \n");				
				sb.append("        *\t@param value\n");
				sb.append("        */\n");				
				sb.append("        public void set"+className+"(Field source, int sourceIndex,int sourceLen, int targetIndex,int targetLen) {\n");
				if (justifyRight) {
					sb.append("                targetIndex = (targetLen - sourceLen) + targetIndex;\n");
					sb.append("                replace(source,sourceIndex,sourceLen,begin"+ className+"+targetIndex,targetLen);\n");
				} else {
					sb.append("                replace(source,sourceIndex,sourceLen,begin"+ className+"+targetIndex,targetLen);\n");				
				}
				sb.append("        }\n");				
			}
			sb.append("\n");				
			sb.append("    public boolean is"+className+"Modified() {\n");			
			// The shared counter belongs to the serialized string; comparing it with this field's
			// own counter tells whether anything has written to the string since this field last
			// looked.
			sb.append("        int sharedCounter = shareString.getSerializedField().getModifiedCounter(); \n");
			sb.append("        boolean hasModified = local"+ className+"Counter != sharedCounter;\n");
			// Storing the shared value means each check uses up the change: a second call with no
			// write in between returns false.
			sb.append("        local"+ className+"Counter = sharedCounter; return hasModified;\n");
			sb.append("    }\n");
			sb.append("\n");
			if (canSerialize) {
				sb.append("        /**\n");
				sb.append("        * \tserialize this "+ className+"\n");
				sb.append("        */\n");			
				sb.append("        protected void serialize"+className+"(char[] "+ springName+") {\n");				
				// cobolType picks the emitted body: group types use replaceValue over the whole
				// LEN, and every other type copies straight into the string.
				if (cobolType.equals("Group") || cobolType.equals("Grp-VarLen")) {
					sb.append("                replaceValue( "+ springName+".toCharArray(), "+ springName+".begin ,"+ originalName+"_LEN);\n");
				} else {
					// The counter is raised before the copy so that other fields see a change on
					// their next isModified check.
					sb.append("                shareString.getSerializedField().incrementCounter();\n");					
					sb.append("                arraycopy("+ springName+",0,getStringValue(),begin"+ className+","+ originalName+"_LEN);\n");
				}
				// Saving the current counter after this field's own write stops the next get from
				// needlessly refreshing a value it just stored.
				sb.append("            local"+ className+"Counter = shareString.getSerializedField().getModifiedCounter();  \t\n");
				sb.append("        }\n");			
			}
			sb.append("\n");
			sb.append("    protected char[] check"+className+"Constraints(char[] value) {\n");				
			// Length, justification and blank-when-zero are written in as literals, so the
			// generated check uses the same rules as the array setter above with no schema lookup
			// at run time.
			sb.append("        return super.checkConstraints(value , "+ dataLen+" ,"+ justifyRight+", "+ blankWhenZero+");\n");	
			sb.append("    }\n");
		}
		
		sb.append("\n");
		sb.append("\n");
		
		// refresh is emitted only for single fields, since repeated fields already read the
		// serialized string on every get.
		if (maxOccurs == 1) {
			sb.append("    /**\n");
			sb.append("\t *\trefresh"+ className+" is used to refresh the latest value of a variable from the Serialized String\n");
			sb.append("\t *  the most common reason to serialize an Object as a string in to write to a file. There can be several other reasons for serialization as well\n");
			sb.append("\t */ \n");		
			sb.append("   \tpublic char[] refresh"+className+"() {\t \n");		
			// substring takes start and end positions, so the end is begin plus LEN; with begin 20
			// and LEN 8 it copies characters 20 to 27.
			sb.append("   \t\treturn (substring(getStringValue(),begin"+ className+",begin"+ className+" + "+ originalName+"_LEN));\n");
			sb.append("   \t}\n");
		}
		
		sb.append("\n");		
		sb.append("/* Start of 88 Variables */\n");
		// Condition-name helpers for 88-level values come from XsdField; the false argument is
		// passed through as it stands.
		sb.append(get88Methods(false));
		sb.append("/* End of 88 Variables */\n");		
		sb.append("\n");
		sb.append("/**** End of "+cobolName+" "+cobolType+" ****/\n");

		return sb.toString();
	}
	
	@Override
	public String getDeclareCode() {
		StringBuilder sb = new StringBuilder();	
		// The local counter starts at -1, so the first isModified check reports a change, and the
		// getter refreshes, whenever the shared counter is not itself -1.
		sb.append("private int local"+ className+"Counter = -1;\n");
		sb.append("private static final int "+originalName+"_LEN = "+ dataLen+";\n");
		sb.append("private static final int "+originalName+"_SCALE = "+ scale+";\n");
		// SIZE is public while LEN and SCALE are private; the generated array getters loop and
		// clamp with SIZE.
		sb.append("public static final int "+originalName+"_SIZE = "+ maxOccurs+";\n");
		
		// Only single fields get a backing char array of dataLen characters, filled through
		// Field.fillLowValue when hasValue is set and otherwise left at the Java default of zero
		// chars.
		if (maxOccurs == 1) {
			if (hasValue) {
				sb.append("private char[] "+ springName + " = Field.fillLowValue("+ dataLen+");");				
			} else {
				sb.append("private char[] "+ springName + " = new char["+ dataLen+"];");
			}
		}
		return sb.toString();
	}
	
}
