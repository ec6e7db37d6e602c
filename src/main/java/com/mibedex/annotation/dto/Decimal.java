/*
 * Turns one numeric XSD element carrying cobol: attributes into Java source text that reads and
 * writes that number inside a shared serialized string. The constructor copies the sign flags, the
 * max limit and the totalDigits and fractionDigits facets into inherited fields. getGeneratedCode
 * later reads those fields to pick one of four accessor layouts: indexed or single, by whether
 * maxOccurs is 1, and whole-number or scaled, by whether scale is 0. getGeneratedCode begins its
 * output with getDeclareCode, which emits the constants and backing field that the generated
 * methods refer to.
 */
package com.mibedex.annotation.dto;

import com.mibedex.annotation.xsd.XsdUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Supplies the numeric variant of XsdField: the constructor fills inherited sign, limit, precision
 * and scale fields from one element, and the two overrides turn those fields into source text.
 */
public class Decimal extends XsdField 
{
	
	/**
	 * Reads the sign flags and max straight from the element's attributes, then takes precision
	 * and scale from the facets inside xs:restriction. When no restriction node is found the
	 * constructor returns early and leaves precision and scale unchanged.
	 */
	public Decimal(Element nodeInput) 
	{
		// Type attributes
		signed = XsdUtil.parseBoolean(nodeInput.getAttribute("cobol:signed"));
		signTrailing = XsdUtil.parseBoolean(nodeInput.getAttribute("cobol:signTrailing"));
		signLeading = XsdUtil.parseBoolean(nodeInput.getAttribute("cobol:signLeading"));
		signSeparate = XsdUtil.parseBoolean(nodeInput.getAttribute("cobol:signSeparate"));
		// max is kept as raw attribute text and pasted verbatim into generated comparisons and
		// into truncate and checkMaxLimit calls, so it must be valid numeric literal text for the
		// emitted code to compile.
		max = nodeInput.getAttribute("cobol:max");

		// <xs:restriction base="xs:decimal">
		// <xs:totalDigits value="2"/>
		NodeList list= nodeInput.getElementsByTagName("xs:restriction");
		// getElementsByTagName matches descendants by qualified name, so the prefix must be
		// exactly xs; getNodeByName then picks the restriction node out of that list.
		Node currentNode  = getNodeByName(list, "xs:restriction");
		if (currentNode == null) {
			return;
		}
		// Only direct children of the restriction are examined, and each facet's value attribute
		// is parsed with XsdUtil.parseInt.
		list    = currentNode.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) 
		{
			Node fieldNode = list.item(i);
			// Whitespace between facets appears as #text nodes; skipping them lets the remaining
			// children be cast to Element.
			if (fieldNode.getNodeName() == null || fieldNode.getNodeName().equals("#text"))
				continue;
			Element currentElement = (Element) fieldNode;
			// Only totalDigits and fractionDigits are used; other facets fall through the switch.
			// Example: totalDigits 7 and fractionDigits 2 give precision 7 and scale 2, which
			// later selects the scaled, BigDecimal-style code paths.
			switch(fieldNode.getNodeName()) {

			case ("xs:totalDigits"):
				precision = XsdUtil.parseInt(currentElement.getAttribute("value"));
				break;
			case ("xs:fractionDigits"):
				scale = XsdUtil.parseInt(currentElement.getAttribute("value"));
				break;
			}//switch
		}
	}

	/**
	 * Assembles the source in a fixed order: opening marker, declarations, accessors chosen by
	 * maxOccurs and scale, refresh and modification check for single occurrences, then the 88
	 * variable methods and a closing marker. Every generated accessor addresses the field through
	 * a begin<className> offset together with the _LEN, _SCALE and _SIZE constants.
	 */
	@Override
	public String getGeneratedCode()
	{
		// 5000 is only the initial capacity; the builder grows past it as needed.
		StringBuilder sb = new StringBuilder(5000);
		sb.append("/**** Start of " + cobolName + " " + cobolType +" ****/\n");
		sb.append(getDeclareCode());
		sb.append("\n");
		// Any maxOccurs other than 1 produces indexed accessors; a value of exactly 1 produces the
		// scalar accessors further down.
		if(maxOccurs != 1) {
			// Whole-number path: the generated setters take springType as a primitive and enforce
			// the limit by comparing against the max text.
			if (scale == 0) 
			{
				sb.append("\n");
				sb.append("        \n");
				sb.append("\n");
				sb.append("        /**\n");
				sb.append("        * 	Set value at the index passed\n");
				sb.append("        *  @param index\n");
				sb.append("        *	@param number\n");
				sb.append("        */\n");
				sb.append("        public void set"+ className +"(int index," + 
						springType + " number) {\n");
				sb.append("            truncated = false; // reset left over truncated flag\n");
				// Generated clamp: a number whose magnitude reaches max is passed to truncate with
				// max. Example with max 1000: 999 passes unchanged, while 1000 or -1000 goes to
				// truncate. The truncated flag is cleared first so it reflects only this call.
				sb.append("            number = (number <= -" + max + " || number >= " + 
						max + ") ? truncate(number," + max + ") : number;\n");
				if (signed == false) 
				{
					// For unsigned fields the sign is dropped after truncation, so -42 is stored
					// as 42.
					sb.append("                number = (" + springType + ") (number < 0 ? -number : number); // Only positive number allowed     \n");
				}
				sb.append("            set" + className + "(index,number, true);\n");
				sb.append("        }\n");
				
				
				sb.append("        \n");
				// The short and int overloads let callers pass wider values without a cast; each
				// truncates in the wider type before narrowing, so the cast receives the truncated
				// value.
				if(springType.equals("short")) {
					sb.append("            public void set" + className + "(int index, int number) {\n");
					sb.append("                number = (number <= -" + max + " || number >= " + 
							max + ") ? truncate(number," + max + ") : number;\n");
					sb.append("                set" + className + "(index,(short)number, true);\n");
					sb.append("            }\n");
					
					sb.append("            \n");
					sb.append("            public void set" + className + "(int index,long number) {\n");
					sb.append("                    number = (number <= -" + max + " || number >= " + 
							max + ") ? truncate(number," + max + ") : number;\n");
					sb.append("                    set" + className + "(index,(short)number, true);\n");					
					sb.append("            }\n");

				}
				sb.append("\n");
				if(springType.equals("int")) {
					sb.append("            public void set" + className + "(int index,long number) {\n");
					sb.append("                number = (number <= -" + max + " || number >= " + 
							max + ") ? truncate(number," + max + ") : number;\n");
					sb.append("                set" + className + "(index,(int)number, true);\n");
					sb.append("            }\n");
				}
				sb.append("\n");
				
				sb.append("        /**\n");
				sb.append("        * 	Set value at the index passed and serialize the object if setModified is true\n");
				sb.append("        *  @param index\n");
				sb.append("        *	@param value\n");
				sb.append("        *	@param setModified - use this if we want to serialize as string\n");
				sb.append("        */\n");				
				// The private setter is the common endpoint for the public overloads: it clamps
				// the index into 0..SIZE-1 instead of throwing, then writes through serialize only
				// when setModified is true. Example with SIZE 5: index -3 becomes 0 and index 9
				// becomes 4.
				sb.append("        private void set"+ className +"(int index," + 
						springType + " value, boolean setModified) {\n");
				sb.append("            if (index < 0) {\n");	
				sb.append("                logger.trace(\"Array index was {} for set" +  className + "(int,String,boolean), reset it to 0\",index);\n");	
				sb.append("                index = 0;\n");		
				sb.append("            } else if (index >= " + originalName + "_SIZE) {\n");	
				sb.append("                    index = " + originalName + "_SIZE -1; // can't exceed max array size\n");	
				sb.append("                    logger.trace(\"" + springName + " - Array index exceeded max Size {}, resetting it to max allowed\"," + originalName + "_SIZE); \n");
				sb.append("            }\n");

				sb.append("            \n");
				sb.append("            if (setModified) {\n");
				sb.append("                serialize" + className + "(index,value);\n");
				sb.append("            }\n");
				sb.append("        }\n");
				sb.append("\n");						    	

				sb.append("        /**\n");
				sb.append("        *	Returns the value of "+ springName +"\n");
				sb.append("        *	@return "+ springName +"\n");
				sb.append("        */\n");
				// The list getter reads each occurrence through the indexed getter, so every call
				// decodes all SIZE slots from the serialized string, and a decode failure surfaces
				// as CFException.
				sb.append("        public List<"+ numericType +"> get"+ className +"() throws CFException {\n");	    	
				sb.append("            List<"+ numericType +">	list = new ArrayList<>();  \n");
				sb.append("            for (int index =0;index < " + originalName + "_SIZE;index++) {\n");
				sb.append("                list.add( get" + className + "( index) );\n");
				sb.append("            }\n");
				sb.append("            return list;\n");
				sb.append("        }\n");
				sb.append("\n");

				sb.append("        /**\n");
				sb.append("        *	Returns the element at the specified position from this list.\n");
				sb.append("        *  @param index\n");
				sb.append("        *	@return "+ springName +"\n");
				sb.append("        */\n");
				// The indexed getter clamps the index like the setter, then decodes the occurrence
				// at offset begin + index * LEN. Example with LEN 4 and index 3: decoding starts
				// 12 characters after begin. Any exception is replaced by the result of
				// getSoc7ABend, which receives the field name, start offset and length.
				sb.append("        public "+ springType +" get" + className + "(int index) throws CFException {\n");	    	
				sb.append("            if (index < 0) {\n");	
				sb.append("                logger.trace(\"Array index was {} for get" +  className + "(), resetting it to 0\",index);\n");	
				sb.append("                index = 0;\n");		
				sb.append("            } else if (index >= " + originalName + "_SIZE) {\n");	
				sb.append("                    index = " + originalName + "_SIZE -1; // can't exceed max array size\n");	
				sb.append("                    logger.trace(\"" + springName + " - Array index exceeded max Size {}, resetting it to max allowed\"," + originalName + "_SIZE); \n");
				sb.append("            }\n");
			    sb.append(" try { ");	   	
				sb.append("            return \n");
				sb.append("            get"+ springTypeUpper +"Decimal(\n");
				sb.append("            begin"+ className +"+ index*" + originalName + "_LEN ,\n");
				sb.append("            " + originalName + "_LEN);\n");
			    sb.append("      } catch(Exception ex) { \n");
			    sb.append("           throw getSoc7ABend(\"" + springName + "\", begin" + className + "," + 
			    originalName + "_LEN);\n");
			    sb.append("      } \n");
				sb.append("        }\n");	
				sb.append("        \n");
				
				sb.append("        /**\n");
				sb.append("        *  This method allows testing if there is a numeric value stored in the serialized String\n");
				sb.append("        *  @param index \n");
				sb.append("        *	@return true if numeric value stored in the serialized String\n");
				sb.append("        */\n");
				// The generated numeric check does not clamp its index, so it tests exactly the
				// slot computed from the caller's index.
				sb.append("        public boolean " + springName + "IsNumeric(int index) {\n");
				sb.append("            return decimalIsNumeric( begin"+ className +"+ index*" + originalName + "_LEN ," +
						originalName + "_LEN);\n");
				sb.append("        }\n");
				sb.append("\n");

				sb.append("        /**\n");
				sb.append("        * 	serializes this "+ className +" as String\n");
				sb.append("        *	@param index\n");
				sb.append("        *	@param value \n");
				sb.append("        */\n");
				// The serializer body is emitted only when canSerialize is true; otherwise the
				// generated method is empty and, since array setters keep no cached copy, a set
				// has no stored effect. When emitted, packed text of LEN characters replaces the
				// slot at begin + index * LEN.
				sb.append("        protected void serialize"+ className +"(int index, "+ 
						springType +" value) {\n");
				if(canSerialize) {
					sb.append("            replaceValue(  \n");
					sb.append("                getPackedString(value," + originalName + "_LEN," + originalName + "_SCALE," + signed + ")\n");
					sb.append("                ,(begin"+ className + " + index*"+ originalName + "_LEN) \n");
					sb.append("                , "+ originalName + "_LEN  \n");
					sb.append("                );\n");
				}
				sb.append("        }\n");
			} 		
			// Scaled path: the emitted code calls signum, negate, setScale and precision on the
			// value, so it expects springType to be BigDecimal.
			if (scale != 0) 
			{
				sb.append("\n");
				sb.append("        \n");
				sb.append("\n");
				sb.append("        /**\n");
				sb.append("        * 	Set value at the index passed\n");
				sb.append("        *  @param index\n");
				sb.append("        *	@param number\n");
				sb.append("        */\n");
				sb.append("        public void set"+ className +"(int index," + 
						springType + " number) {	\n");

				if (signed == false) 
				{
					// Unsigned scaled values are made non-negative before the private setter
					// rounds them.
					sb.append("                number = (number.signum() < 0) ? number.negate():number; // Only positive number allowed  \n");
				}
				sb.append("            set" + className + "(index,number, true);\n");
				sb.append("        }\n");
				sb.append("\n");

				sb.append("        /**\n");
				sb.append("        * 	Set value at the index passed and serialize the object if setModified is true\n");
				sb.append("        *  @param index\n");
				sb.append("        *	@param value\n");
				sb.append("        *	@param setModified\n");
				sb.append("        */\n");				
				sb.append("        private void set"+ className +"(int index," + 
						springType + " value, boolean setModified) {\n");
				sb.append("            if (index < 0) {\n");	
				sb.append("                logger.trace(\"Array index was {} for set" +  className + "(int,String,boolean), reset it to 0\",index);\n");	
				sb.append("                index = 0;\n");		
				sb.append("            } else if (index >= " + originalName + "_SIZE) {\n");	
				sb.append("                    index = " + originalName + "_SIZE -1; // can't exceed max array size\n");	
				sb.append("                    logger.trace(\"" + springName + " - Array index exceeded max Size {}, resetting it to max allowed\"," + originalName + "_SIZE); \n");
				sb.append("            }\n");

				sb.append("            \n");
				sb.append("            truncated = false; // reset left over truncated flag\n");
				// Scale and precision are enforced here, after index clamping, so every public
				// entry point shares them. RoundingMode.DOWN cuts toward zero: with scale 2,
				// 12.349 becomes 12.34 and -12.349 becomes -12.34. With precision 5, 1234.56 has
				// precision 6 and is passed to truncate.
				sb.append("            value = value.setScale("+ scale +",RoundingMode.DOWN);\n");
				sb.append("            if (value.precision() > " + precision + ") value = " +  "  truncate(value," +
						precision + ") ;\n");
			    sb.append("            if (setModified) {\n");
				sb.append("                serialize" + className + "(index,value);\n");
				sb.append("            }\n");
				sb.append("        }\n");
				sb.append("\n");						    	

				sb.append("        /**\n");
				sb.append("        *	Returns the value of "+ springName +"\n");
				sb.append("        *	@return "+ springName +"\n");
				sb.append("        */\n");
				sb.append("        public List<"+ numericType +"> get"+ className +"()  throws CFException{\n");	    	
				sb.append("            List<"+ numericType +">	list = new ArrayList<>();  \n");
				sb.append("            for (int index =0;index < " + originalName + "_SIZE;index++) {\n");
				sb.append("                list.add( get" + className + "( index) );\n");
				sb.append("            }   \n");
				sb.append("            return list;\n");
				sb.append("        }\n");
				sb.append("\n");

				sb.append("        /**\n");
				sb.append("        *	Returns the element at the specified position form the list.\n");
				sb.append("        *  @param index\n");
				sb.append("        *	@return "+ springName +"\n");
				sb.append("        */\n");
				sb.append("        public "+ springType +" get" + className + "(int index) throws CFException {\n");	    	
				sb.append("            if (index < 0) {\n");	
				sb.append("                logger.trace(\"Array index was {} for get" +  className + "(), resetting it to 0\",index);\n");	
				sb.append("                index = 0;\n");		
				sb.append("            } else if (index >= " + originalName + "_SIZE) {\n");	
				sb.append("                    index = " + originalName + "_SIZE -1; // can't exceed max array size\n");	
				sb.append("                    logger.trace(\"" + springName + " - Array index exceeded max Size \"+"  
				+ originalName + "_SIZE+\", resetting it to max allowed\"); \n");
				sb.append("            }\n");
	    		sb.append("       try {\n");
				sb.append("            return \n");
				// Scaled values are decoded with getDecimal, which also receives SCALE, unlike the
				// typed decoder used on the whole-number path.
				sb.append("            getDecimal( \n");
				sb.append("            begin"+ className +"+ index*" + originalName + "_LEN ,\n");
				sb.append("            " + originalName + "_LEN, " + originalName + "_SCALE);\n");
			    sb.append("      } catch(Exception ex) { \n");
			    sb.append("           throw getSoc7ABend(\"" + springName + "\", begin" + className + "," + 
			    originalName + "_LEN);\n");
			    sb.append("      } \n");
				sb.append("        }\n");	
				sb.append("        \n");
				
				sb.append("        /**\n");
				sb.append("        *  This method allows testing if there is a numeric value stored in the serialized String\n");
				sb.append("        *  @param index \n");
				sb.append("        *	@return true if numeric value stored in the serialized String\n");
				sb.append("        */\n");
				sb.append("        public boolean " + springName + "IsNumeric(int index) {\n");
				sb.append("            return decimalIsNumeric( begin"+ className +"+ index*" + originalName + "_LEN ," +
						originalName + "_LEN);\n");
				sb.append("        }\n");
				sb.append("\n");

				sb.append("        /**\n");
				sb.append("        * 	serializes this "+ className +" as String\n");
				sb.append("        *	@param index\n");
				sb.append("        *	@param value \n");
				sb.append("        */\n");
				sb.append("        protected void serialize"+ className +"(int index, "+ 
						springType +" value) {\n");
				if(canSerialize) {
					sb.append("                replaceValue( \n");
					sb.append("                        getPackedString(value," + originalName + "_LEN," + originalName + "_SCALE," + 
									signed + ")\n");
					sb.append("                        ,(begin"+ className + " + index*"+ originalName + "_LEN) \n");
					sb.append("                        ," + originalName + "_LEN\n");
					sb.append("                    );\n");
				}
				sb.append("        }\n");
			}
		}
		// Scalar path: the value is cached in the springName field and re-read from the serialized
		// string only when the shared modification counter has moved.
		if(maxOccurs == 1) {
			if (scale == 0) {
				// When canSerialize is true the getter first calls isModified, which also consumes
				// the change, and refreshes the cached field; otherwise it returns the field as
				// last set.
				sb.append("        public "+ springType +" get"+ className +"()  throws CFException {\n");	    	
				if (this.canSerialize) 
				{
					sb.append("                if (is" +className + "Modified()) { \n");		
					sb.append("                    " +springName +" = refresh" +className + "();\n");
					sb.append("                }\n"); 
				}
				sb.append("            return " +springName +";\n");
				sb.append("        }\n");
				sb.append("\n");

				sb.append("        /**\n");
				sb.append("        * 	Update "+ className +" with the passed value\n");
				sb.append("        *	@param number\n");
				sb.append("        */\n");
				sb.append("        public void set"+ className +"(" + 
						springType + " number) {\n");
				sb.append("            // Truncate if the number is beyond +/- Max range\n");
				// Unsigned whole numbers are limit-checked before the sign is dropped, and the
				// result is cast back to springType because unary minus promotes short operands to
				// int.
				if (signed == false) 
				{	
					sb.append("                number = check"+className+"MaxLimit(number); \n");
					sb.append("                // Only positive number is allowed \n");
					sb.append("                " +springName +" = (" + springType + ") (number < 0 ? -number : number);     \n");
				} 
				else 
				{
					sb.append("                " +springName +" = check"+className+"MaxLimit(number); // Truncate if value is beyond +/- Max range\n");
				}
				// Each setter writes the new value to the serialized string immediately after
				// caching it.
				sb.append("            serialize" + className + "(" + springName + ");\n");
				sb.append("        }\n");
				sb.append("\n");

				if(springType.equals("short")) {
					sb.append("            public void set" + className + "(int number) {\n");
					// The int and long overloads pass the wider value to the limit check, which takes
					// a long, and narrow to short only after truncation.
					sb.append("                number = check"+className+"MaxLimit(number); // Truncate if value is beyond +/- Max range\n");
					sb.append("                set" + className + "((short)number);\n");
					sb.append("            }\n");
					sb.append("\n");
					sb.append("            public void set" + className + "(long number) {\n");
					sb.append("                number = check"+className+"MaxLimit(number); // Truncate if value is beyond +/- Max range\n");
					sb.append("                set" + className + "((short)number);\n");
					sb.append("            }\n");
				}
				sb.append("\n");
				if(springType.equals("int")) {
					sb.append("            public void set" + className + "(long number) {\n");
					sb.append("                number = check"+className+"MaxLimit(number); // Truncate if value is beyond +/- Max range\n");
					sb.append("                set" + className + "((int)number);\n");
					sb.append("            }\n");
				}
				sb.append("\n");
				sb.append("\n");
				
				sb.append("        /**\n");
				sb.append("        *  This method allows testing if there is a numeric value stored in the serialized String\n");
				sb.append("        *	@return true if numeric value is stored in the string\n");
				sb.append("        */\n");
				sb.append("        public boolean " + springName + "IsNumeric() {\n");
				sb.append("            return decimalIsNumeric(begin" + className + "," +originalName+ "_LEN);// check " +
						"Packed Decimal field to see if it contains valid Number\n");
				sb.append("        }\n");
				sb.append("\n");

				sb.append("        /**\n");
				sb.append("        * 	serialize"+className+"\n");
				sb.append("        */\n");
				sb.append("        protected void serialize" + className + "("+springType+" "+springName+") {\n");
				if(canSerialize) {
					// Whole-number scalars are packed with putDecimal using length and sign but no
					// scale. This serializer leaves the local counter untouched, so if the write
					// moves the shared counter, the next get call refreshes the value just
					// written.
					sb.append("                putDecimal(begin" + className +"," + springName + "," + 
							originalName + "_LEN," + signed + ");\n");
				}
				sb.append("        }\n");
				sb.append("\n");
				// The limit check takes a long so every setter overload can share it, and casts
				// the result back to short or int. A body is emitted only when springType is
				// short, int or long.
				sb.append("        protected "+springType+" check"+className+"MaxLimit(long number) {\n");
				if(springType.equals("short")) {
				sb.append("                return (short)checkMaxLimit(number , " + max +" /*limit*/  , "+ signed+" /*signed*/);\n");
				}
				if(springType.equals("int")) {
				sb.append("                return (int)checkMaxLimit(number , " + max +" /*limit*/ , "+ signed+"/*signed*/);\n");
				}
				if(springType.equals("long")) {
				sb.append("                    return checkMaxLimit(number , " + max +" /*limit*/ , "+ signed+"/*signed*/);\n");
				}
				sb.append("        }\n");
			}
			if (scale != 0) {
				
				sb.append("         public "+ springType +" get"+ className +"()  throws CFException {\n");	    	
				if (this.canSerialize) 
				{
					sb.append("                 if (is" +className + "Modified()) { \n");		
					sb.append("                     " +springName +" = refresh" +className + "();\n");
					sb.append("                 }\n"); 
				}
				sb.append("             return " + springName + ";\n");
				sb.append("         }\n");
				sb.append("\n");

				// Delegates to the <springName>String method below, which returns the raw packed
				// characters of the field rather than a decoded number.
				sb.append("        public char[] get"+ className +"String() {\n");
				sb.append("            return  " + springName + "String();\n");
				sb.append("        }\n");
				sb.append("\n");

				// update
				sb.append("        /**\n");
				sb.append("        * 	Update "+ className +" with the passed number\n");
				sb.append("        *	@param number\n");
				sb.append("        */\n");
				// The scaled scalar setter has no wider overloads; callers pass springType
				// directly.
				sb.append("        public void set"+ className +"(" + springType + " number) {\n");
				if (signed == false) 
				{
					sb.append("                number = (number.signum() < 0) ? number.negate():number; // Only positive number allowed\n");
				}
				sb.append("            " + springName + " = check" + className + "MaxLimit(number);\n");
				sb.append("            serialize" + className + "(" + springName + ");\n");
				sb.append("        }\n");
				sb.append("\n");

				sb.append("        \n");
				sb.append("        /**\n");
				sb.append("        *  This method allows testing if there is a numeric value stored in the serialized String\n");
				sb.append("        *	@return true if numeric value is stored in the string\n");
				sb.append("        */\n");
				sb.append("        public boolean " + springName + "IsNumeric() {\n");
				sb.append("            return decimalIsNumeric(begin" + className + "," +originalName+ "_LEN);// check " +
						"Packed Decimal field to see if it contains valid Number\n");
				sb.append("        }\n");
				sb.append("\n");
		
				sb.append("        /**\n");
				sb.append("        *  This method returns packed Decimal String in the mainframe format\n");
				sb.append("        *	@return char[]\n");
				sb.append("        */\n");
				sb.append("        public char[] " + springName + "String() {\n");
				sb.append("            return getPackedString(begin" + className + "," + originalName + "_LEN);\n");
				sb.append("        }\n");
				sb.append("\n");
				
				sb.append("        /**\n");
				sb.append("        * 	serialize"+className+"\n");
				sb.append("        */\n");
				sb.append("        protected void serialize" + className + "("+springType+" "+springName+") {\n");
				if(canSerialize) {
				// Only a BigDecimal springType passes SCALE to putDecimal; other types use the
				// overload without it.
				if(springType.equals("BigDecimal")) {					
					sb.append("                    putDecimal(begin" + className +"," + springName + "," + 
											originalName + "_LEN," + originalName + "_SCALE," + signed + ");\n");
				}else {
					sb.append("                    putDecimal(begin" + className +"," + springName + "," + 
							originalName + "_LEN," + signed + ");\n");
				}
				// After writing, the local counter is set to the shared counter, absorbing any
				// counter movement up to this point, so the next get call returns the cached value
				// without decoding.
				sb.append("                local" + className +
						"Counter = shareString.getSerializedField().getModifiedCounter();\n");
				}
				sb.append("        }\n");
				sb.append("\n");
				sb.append("        protected " + springType + " check" + className + 
						"MaxLimit(" + springType + " number) {\n"); 
				// The scaled limit check passes scale and precision as literals, for example 2 and
				// 7, so its bound follows the XSD facets rather than cobol:max.
				sb.append("            return checkMaxLimit(number," + scale +"/*scale*/,"+ 
									precision + "/*precision*/);\n");
				sb.append("        }\n");
			}
		}
		sb.append("\n");
		sb.append("/**** End of " + cobolName + " " + cobolType +" ****/\n");		
		sb.append("\n");
		sb.append("\n");
		// Refresh and the modification check are emitted only for single occurrences; array
		// accessors always decode from the serialized string.
		if(maxOccurs == 1) {
			sb.append("    /* Start of refresh */\n");
			sb.append("    /**\n");
			sb.append("    *	refresh" + className + 
				" is used to refresh the latest value of a variable from the Serialized String\n");
			sb.append("    *  the most common reason to serialize an Object as a string in to write to a file. " +
				"There can be several other reasons for serialization as well\n");
			sb.append("    */ \n");
			// refresh decodes the field from its slice of the serialized string, using the typed
			// whole-number decoder or getDecimal with SCALE by the same scale test as above, and
			// turns any failure into getSoc7ABend.
			sb.append("    public "+springType+" refresh"+ className +"() throws CFException {\n");
			sb.append("      try { \n");			
			if (scale == 0) {
				sb.append("            return (get"+ springTypeUpper +"Decimal(begin" + className +
						"," + originalName + "_LEN));\n");
			}else {
				sb.append("            return (getDecimal("
						+ "begin" + className +"," + originalName + "_LEN," +  originalName + "_SCALE));	\n");
			}
			sb.append("      } catch(Exception ex) { \n");
		    sb.append("           throw getSoc7ABend(\"" + springName + "\", begin" + className + "," + 
		    originalName + "_LEN);\n");
		    sb.append("      } \n");
			sb.append("    }\n");
			sb.append("    /* End of refresh */\n");
		}
		sb.append("\n");		
		if(maxOccurs == 1) {
			if (scale == 0) {
				// isModified compares the field's last seen counter with the shared counter and
				// then stores the shared value, so each change is reported once. Starting from -1
				// with a shared counter of 0, the first call returns true and later calls return
				// false until the counter moves again. The scale != 0 branch emits the same
				// method.
				sb.append("        public boolean is" + className + "Modified() {\n");
				sb.append("            int sharedCounter = shareString.getSerializedField().getModifiedCounter(); \n");
				sb.append("            boolean hasModified = local" + className + "Counter != sharedCounter;\n");
				sb.append("            local" + className + "Counter = sharedCounter; return hasModified; \n");
				sb.append("        }\n");
				sb.append("\n");
			}
			if (scale != 0) {
				sb.append("        public boolean is" + className + "Modified() {\n");
				sb.append("            int sharedCounter = shareString.getSerializedField().getModifiedCounter(); \n");
				sb.append("            boolean hasModified = local" + className + "Counter != sharedCounter;\n");
				sb.append("            local" + className + "Counter = sharedCounter; return hasModified; \n");
				sb.append("        }\n");
				sb.append("\n");
				sb.append("\n");
			}
		}

		sb.append("\n");
		sb.append("/* Start of 88 Variables */\n");
		// The output of get88Methods(true) is inserted as-is between the 88 variable markers.
		sb.append(get88Methods(true));
		sb.append("/* End of 88 Variables */\n");
		sb.append("\n");
		sb.append("/**** End of " + cobolName + " " + cobolType +" ****/\n");
		return sb.toString();
	}

	/**
	 * Emits the per-field members the accessors refer to: the modification counter, LEN from
	 * dataLen, SCALE, the public SIZE from maxOccurs, and the backing field. getGeneratedCode
	 * places this output first, so both rely on the same originalName, className and springName.
	 */
	@Override
	public String getDeclareCode() 
	{
		StringBuilder sb = new StringBuilder();
		// Starting at -1 makes the first isModified call report a change unless the shared counter
		// is also -1, which forces an initial refresh on the first get.
		sb.append("private int local" + className + "Counter = -1;\n");
		sb.append("private static final int " + originalName + "_LEN = " + dataLen + ";\n");					
		sb.append("private static final int " + originalName + "_SCALE = " + scale + ";\n");
		sb.append("public static final int " + originalName + "_SIZE = " + maxOccurs + ";\n");
		// A size accessor is added only for more than one occurrence.
		if(maxOccurs >1) {
			sb.append("public int " + springName + "Size() {\n");
			sb.append("    return " + originalName + "_SIZE;\n");
			sb.append("}\n");
		}
		// A positive scale makes the backing field a BigDecimal starting at ZERO, as the scaled
		// accessors expect; otherwise it is a springType field left at its default value.
		if (scale >0) {
			sb.append("private BigDecimal " + springName + " = BigDecimal.ZERO;\n");
		}else {
			sb.append("private " + springType + " " + springName + ";\n");
		}
		return sb.toString();
	}
}
