/*
 * Reads the description of a binary numeric field from an XSD element and turns it into Java
 * source text for accessors over a fixed-length slot of a serialized string. The constructor fills
 * the inherited sign flags from cobol: attributes, and precision and scale from restriction
 * facets. getGeneratedCode wraps getDeclareCode's constants and field in start and end markers,
 * then emits getters, setters and serialize methods. Which ones it emits depends on maxOccurs
 * (array or single value), scale (primitive or BigDecimal) and dataLen (2, 4 or 8 bytes). It then
 * adds refresh and level-88 methods. The generated single-value accessors detect outside changes
 * by comparing a per-field counter with a shared modified counter.
 */
package com.mibedex.annotation.dto;

import com.mibedex.annotation.xsd.XsdUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Adds no fields of its own; everything it reads and writes, such as dataLen, maxOccurs,
 * springType and canSerialize, is inherited from XsdField.
 */
public class Binary extends XsdField {

	/**
	 * The four sign flags come straight from the element's own attributes, so they are set even
	 * when no restriction facets follow.
	 */
	public Binary(Element e) {
		this.signed = XsdUtil.parseBoolean(e.getAttribute("cobol:signed"));
		this.signTrailing = XsdUtil.parseBoolean(e.getAttribute("cobol:signTrailing"));
		this.signLeading = XsdUtil.parseBoolean(e.getAttribute("cobol:signLeading"));
		this.signSeparate = XsdUtil.parseBoolean(e.getAttribute("cobol:signSeparate"));

		// getElementsByTagName matches the qualified name at any depth below e, so the prefix must
		// be exactly xs for the restriction to be found.
		NodeList nl = e.getElementsByTagName("xs:restriction");
		Node restriction = getNodeByName(nl, "xs:restriction");
		// Without a restriction, precision and scale are left as they were.
		if (restriction == null) {
			return;
		}
		nl = restriction.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeName() == null) {
				continue;
			}
			// Whitespace between facet elements shows up as #text nodes and is skipped before the
			// cast to Element.
			if (n.getNodeName().equals("#text")) {
				continue;
			}
			Element xe = (Element) n;
			// Facets other than totalDigits and fractionDigits fall through unchanged; if a facet
			// repeats, the later value overwrites the earlier one.
			switch (n.getNodeName()) {
			case "xs:totalDigits":
				this.precision = XsdUtil.parseInt(xe.getAttribute("value"));
				break;
			case "xs:fractionDigits":
				this.scale = XsdUtil.parseInt(xe.getAttribute("value"));
				break;
			}
		}
	}

	@Override
	 public  String getGeneratedCode() {
		 // 5000 is only the starting capacity; the builder grows if the generated block is longer.
		 StringBuilder sb = new StringBuilder(5000);
		 
		 // Marker line for the start of the generated section of this field
		 sb.append("/**** Start of " + cobolName + " " + cobolType +" ****/\n" );
		 
		 // **************************
		 // Declare Section
		 //***************************
		 sb.append(getDeclareCode());
		 // The declarations must come first because every method emitted below refers to the _LEN,
		 // _SCALE and _SIZE constants they define.
		 sb.append("\n");
		 
		 // **************************
		 // Getters and Setters
		 //***************************
		 sb.append("/* Start of Getters and Setters */\n");
			 // Generate code for Scale == 0/ No Decimal is involved
			 if ( maxOccurs != 1) {
						 // Array branch with scale 0: springType is a primitive here, and the
						 // serialized string itself is the storage, since getDeclareCode emits no
						 // backing field when maxOccurs is greater than 1.
						 if ( scale == 0 ) {
							 sb.append("\n");
							 sb.append("\n");
							 sb.append("        /**\n");
							 sb.append("        *\tUpdate " + className + " at index with the passed value\n");
							 sb.append("        *  @param index\n");
							 sb.append("        *\t@param number\n");
							 sb.append("        */\n");
							 sb.append("        public void set"+className+ "(int index," + springType +" number) {\n");
							 sb.append("            truncated = false; // reset left over truncated flag\n");
							 // Unsigned fields: out of range values are truncated at bit level
							 if (! signed)  {
								// Unsigned values beyond plus or minus the limit for their width
								// are masked with that limit; for 8 bytes a negative value is
								// simply negated, so -5 is stored as 5.
								if (dataLen == 2 ) 
									sb.append("                    number = (" + springType + ") ((number >  MAX_64K || number <  -MAX_64K ) ? (number & MAX_64K /*truncate*/) : number); // Max value 2^16 allowed for Unsigned short\n");
								if (dataLen == 4 ) 
									sb.append("                    number = ( (number >  MAX_4G || number <  -MAX_4G) ? (number & MAX_4G /*truncate*/) : number); // Max value 2^32 allowed for Unsigned int\n");	
								if (dataLen == 8 ) 
									sb.append("                     number = (number < 0 ? -number : number); // Only positive number allowed   \n");
									
							 } 
							 sb.append("\n");
                             // The public setter always delegates with setModified true, so each
                             // call writes through to the string.
                             sb.append("            set" + className + "(index,number, true);\n");
							 sb.append("        }\n");
							 sb.append("\n");
							 // Overloads taking wider argument types
							 if (springType.equals("short")) {
								  sb.append("            public void set"+className+"(int index,int number) {\n");
								  sb.append("                set"+className+ "(index,(short)number, true);\n");
								  sb.append("            }\n");
								  sb.append("\n");
								  sb.append("            public void set"+className+"(int index,long number) {\n");
								  sb.append("                    set"+className+ "(index,(short)number, true);\n");
								  sb.append("            }\n");
							}
							sb.append("\n");
							if (springType.equals("int")) {
								sb.append("            public void set"+className+"(int index,long number) {\n");
								sb.append("                set"+className+ "(index,(int)number, true);\n");
								sb.append("            }\n");
							}
							sb.append("\n");
							 // Set Method
							 sb.append("        /**\n");
							 sb.append("        *\tUpdate  "+className+" at index with the passed value and serialize the object if setModified is true\n");
							 sb.append("        *  @param index\n");
							 sb.append("        *\t@param value\n");
							 sb.append("        *\t@param setModified\n");
							sb.append("        */\n");
							// Index is clamped rather than rejected: with _SIZE 5, index -2 writes
							// slot 0 and index 7 writes slot 4.
							sb.append("        private void set"+className+"(int index,"+springType+" value, boolean setModified) {\n");
							sb.append("            if (index < 0) {\n");
							sb.append("                logger.trace(\"Array index was {} for set"+className +"(int, String, boolean), resetting it to 0\",index);\n");
							sb.append("                index = 0;\n");
							sb.append("            } else if (index >= "+ originalName +"_SIZE) {\n");
							sb.append("                    index = "+ originalName +"_SIZE -1; // can't exceed max array size\n");
							sb.append("                    logger.trace(\""+springName +" - Array index exceeded max Size \"+" + originalName + "_SIZE+\", resetting it to max allowed\"); \n");
							sb.append("            }\n");
							sb.append("            if (setModified) {\n");
							sb.append("                serialize"+className+"(index,value);\n");
							sb.append("            }\n");
							sb.append("        }\n");
							sb.append("\n");
			 
							sb.append("        /**\n");
							sb.append("        *\tReturns the value of "+springName+"\n");
							sb.append("        *\t@return "+springName+"\n");
							sb.append("        */\n");


							 // Builds a new list on each call by reading every slot through the
							 // indexed getter, so it reflects the current string contents and has
							 // _SIZE elements.
							 sb.append("        public List<"+ numericType +"> get"+ className+"() {\n");
							 sb.append("            List<"+numericType + ">\tlist = new ArrayList<>();  \n");
							 sb.append("            for (int index =0;index < "+ originalName +"_SIZE;index++) {\n");
							 sb.append("                list.add( get"+ className +"( index) );\n");
							 sb.append("            }   \n");
							 sb.append("            return list;\n");
							 sb.append("        }\n");
							 sb.append("\n");
							 sb.append("        /**\n");
											sb.append("        *\tReturns the element at the specified position \n");
											sb.append("        *  from the list\n");
											sb.append("        *  @param index\n");
											sb.append("        *\t@return " + springName + "\n");
							sb.append("        */\n");
							// Reads at begin plus index times _LEN; with begin 10 and _LEN 4,
							// index 3 reads from offset 22. Out-of-range indexes are clamped the
							// same way as in the setter.
							sb.append("        public " + springType +" get"+className+"(int index) {\n");
							sb.append("            if (index < 0) {\n");
							sb.append("                logger.trace(\"Array index was {} for get"+className +"(), resetting it to 0\",index);\n");
							sb.append("                index = 0;\n");
							sb.append("            } else if (index >= "+ originalName +"_SIZE) {\n");
							sb.append("                    index = "+ originalName +"_SIZE -1; // can't exceed max array size\n");
							sb.append("                    logger.trace(\""+springName +" - Array index exceeded max Size {}, resetting it to max allowed\","+ originalName +"_SIZE); \n");
							sb.append("            }\n");
							// Signed fields use getShort or getInt and unsigned ones use the
							// unsigned readers; 8-byte fields always use getLong.
							if ( dataLen == 2) 
							sb.append("                return " + (signed ? "getShort" : "getUnsignedShort") + "(begin"+className+ "+ index*" + originalName + "_LEN);\n");
							if ( dataLen == 4) 
							sb.append("                return " + (signed ? "getInt" : "getUnsignedInt") + "(begin"+className + "+ index*" + originalName + "_LEN);\n");
							if ( dataLen == 8) 
							sb.append("                return getLong(begin"+className + "+ index*" + originalName + "_LEN);\n");
							sb.append("        }\n");
							sb.append("\n");
							sb.append("        /**\n");
							sb.append("        * \tserialize this "+ className +" as String\n");
							sb.append("        *  @param index\n");
							sb.append("        *\t@param value\n");
							sb.append("        */\n");
							// When canSerialize is false the generated method body is empty, so
							// setters change nothing.
							sb.append("        protected void serialize"+className+"(int index, " + springType +" value) {\n");
					  
							if (canSerialize)  {
								if ( dataLen == 2 ) {
									// The value is first held in a local of the slot's width so
									// that getBinaryString gets a short, int or long matching
									// _LEN.
									sb.append("                    short number = (short) value;\n");
								}
								if ( dataLen == 4 ) {
									if (springType.equals("int")) 
									   sb.append("                        int number = value;\n");
									else	
									   sb.append("                        int number = (int) value;\n");
								}
								if ( dataLen == 8 ) {
									sb.append("                    long number = (long) value;\n");
								}
								// replaceValue overwrites _LEN characters starting at this
								// element's offset, leaving neighbouring elements untouched.
								sb.append("                replaceValue( getBinaryString(number) , (begin"+className+ " + index*" + originalName + "_LEN), " + originalName + "_LEN);\n");
							}
							sb.append("        }\n");
				}
 
			 
				
				// Array branch with a non-zero scale: springType is a BigDecimal-style type, as
				// signum, negate and setScale are called on it.
				if ( scale != 0 ) {
				
					sb.append("\n");
					sb.append("\n");
					sb.append("        /**\n");
					sb.append("        *\tUpdate " + className + " at index with the passed value\n");
					sb.append("        *  @param index\n");
					sb.append("        *\t@param number\n");
					sb.append("        */\n");
					sb.append("        public void set" + className + "(int index," + springType + " number) {\n");
					if (!signed) {
						// Unsigned fields store the absolute value, so -1.25 becomes 1.25.
						sb.append("                number = (number.signum() < 0) ? number.negate():number; // Only positive number allowed  \n");
					}
					sb.append("\n");
					sb.append("            set" + className + "(index,number, true);\n");
					sb.append("        }\n");
					sb.append("\n");

					// Set Method
					sb.append("        /**\n");
					sb.append("        *\tUpdate " + className + " at index with the passed value and serialize the object if setModified is true\n");
					sb.append("        *  @param index\n");
					sb.append("        *\t@param value\n");
					sb.append("        *\t@param boolean\n");
					sb.append("        */\n");
					sb.append("        private void set" + className + "(int index," + springType + " value, boolean setModified) {\n");
					sb.append("            if (index < 0) {\n");
					sb.append(
							"                logger.trace(\"Array index was {} for set" + className + "(int, String, boolean), reset it to 0\",index);\n");
					sb.append("                index = 0;\n");
					sb.append("            } else if (index >= " + originalName + "_SIZE) {\n");
					sb.append("                    index = " + originalName + "_SIZE -1; // can't exceed max array size\n");
					sb.append("                    logger.trace(\"" + springName
							+ " - Array index exceeded max Size {}, resetting it to max allowed\"," + originalName
							+ "_SIZE); \n");
					sb.append("            }\n");
					// Here the truncated flag is reset in the private setter, so every path into
					// it clears the flag.
					sb.append("            truncated = false; // reset left over truncated flag\n");
					// RoundingMode.DOWN drops extra fraction digits toward zero; with scale 2,
					// 3.14159 becomes 3.14 and -2.999 becomes -2.99.
					sb.append("            value = value.setScale(" + scale + ",RoundingMode.DOWN);\n");
					// After scaling, a value with more digits than totalDigits is passed to
					// truncate; with precision 5 and scale 2, 1234.56 has precision 6 and is
					// truncated.
					sb.append("            if (value.precision() > "+precision +") value =   truncate(value,"+precision+") ;\n");
					sb.append("            if (setModified) {\n");
					sb.append("                serialize" + className + "(index,value);\n");
					sb.append("            }\n");
					sb.append("        }\n");
					sb.append("\n");
					// Get Method
					sb.append("        /**\n");
					sb.append("        *\tReturns the value of " + springName + "\n");
					sb.append("        *\t@return " + springName + "\n");
					sb.append("        */\n");


					sb.append("        public List<" + numericType + "> get" + className + "() {\n");
					sb.append("            List<" + numericType + ">\tlist = new ArrayList<>();  \n");
					sb.append("            for (int index =0;index < " + originalName + "_SIZE;index++) {\n");
					sb.append("                list.add( get" + className + "( index) );\n");
					sb.append("            }   \n");
					sb.append("            return list;\n");
					sb.append("        }\n");
					sb.append("\n");
					sb.append("        /**\n");
					sb.append("        *\tReturns the element at the specified position \n");
					sb.append("        *  from the list\n");
					sb.append("        *  @param index\n");
					sb.append("        *\t@return " + springName + "\n");
					sb.append("        */\n");
					sb.append("        public " + springType + " get" + className + "(int index) {\n");
					sb.append("            if (index < 0) {\n");
					sb.append(
							"                logger.trace(\"Array index was {} for get" + className + "(), resetting it to 0\",index);\n");
					sb.append("                index = 0;\n");
					sb.append("            } else if (index >= " + originalName + "_SIZE) {\n");
					sb.append("                    index = " + originalName + "_SIZE -1; // can't exceed max array size\n");
					sb.append("                    logger.trace(\"" + springName
							+ " - Array index exceeded max Size {}, resetting it to max allowed\"," + originalName
							+ "_SIZE); \n");
					sb.append("            }\n");
					// The raw integer is read and its decimal point moved left by _SCALE, so a
					// stored 12345 with scale 2 reads as 123.45. The signed readers are used here
					// whatever the signed flag says.
					if ( dataLen == 2) 
					sb.append("                return BigDecimal.valueOf(getShort(begin" + className + "+ index*" + originalName + "_LEN)).movePointLeft(" + originalName + "_SCALE);\n");
					if ( dataLen == 4) 
					sb.append("                return BigDecimal.valueOf(getInt(begin" + className + "+ index*" + originalName + "_LEN)).movePointLeft(" + originalName + "_SCALE);\n");
					if ( dataLen == 8) 
					sb.append("                return BigDecimal.valueOf(getLong(begin" + className + "+ index*" + originalName + "_LEN)).movePointLeft(" + originalName + "_SCALE);\n");
					sb.append("        }\n");
					sb.append("\n");
                       
					// Serialize
					sb.append("        protected void serialize" + className + "(int index, " + springType + " value) {\n");
					if ( canSerialize)  {
						if ( dataLen == 4) {
						// Moving the point right by _SCALE gives the stored integer, 123.45
						// becoming 12345. BigDecimal.intValue discards any remaining fraction and
						// keeps only the low 32 bits of larger values.
						sb.append("                    replaceValue(getBinaryString(value.movePointRight(" + originalName + "_SCALE).intValue()),\n");
						sb.append("                        (begin" + className + " + index*" + originalName + "_LEN),\n");
						sb.append("                        " + originalName + "_LEN\n");
						sb.append("                    );\n");
						} else {
							if ( dataLen == 2) {
							sb.append("                        replaceValue(getBinaryString(value.movePointRight(" + originalName + "_SCALE).shortValue()),\n");
							sb.append("                            (begin" + className + " + index*" + originalName + "_LEN),\n");
							sb.append("                            " + originalName + "_LEN );\n");
							}
							if ( dataLen == 8) {
							sb.append("                        replaceValue(getBinaryString(value.movePointRight(" + originalName + "_SCALE).longValue()),\n");
							sb.append("                            (begin" + className + " + index*" + originalName + "_LEN),\n");
							sb.append("                            " + originalName + "_LEN );\n");
							}
						}
					}
					sb.append("        }\n");
			} 
			} // Maxoccurs != 1
			// Generate Code for Max Ocurs == 1
                if ( maxOccurs == 1) {
					// Single value with scale 0: the getter returns the cached field and rereads
					// it from the string first only when the modified check reports a counter
					// change.
					if ( scale == 0 ) {
							sb.append("        /**\n");
							sb.append("        *\tReturns the value of " + springName + "\n");
							sb.append("        *\t@return " + springName + "\n");
							sb.append("        */\n");
							sb.append("        public " + springType +" get" + className + "() {\n");
							if (canSerialize) {
								sb.append("                if (is" + className + "Modified()) { \n");
								sb.append("                    "+springName+" = refresh"+className+"();\n");
								sb.append("                }\n");
							}
							sb.append("            return " + springName + ";\n");
							sb.append("        }\n");
							sb.append("\n");
							sb.append("        /**\n");
							sb.append("        * \tUpdate " + className + " with the passed value\n");
							sb.append("        *\t@param number\n");
							sb.append("        */\n");
							sb.append("        public void set" + className + "(" + springType + " number) {\n");
							sb.append("            // Truncate if the number is beyond +/- Max range\n");
							// The value is limited before it is cached, so the field and the
							// serialized string hold the same limited value.
							sb.append("            " + springName + " = check" + className + "MaxLimit(number); \n");
							if (canSerialize)
								sb.append("                    serialize" + className + "(" + springName + ");\n");
							sb.append("        }\n");
							sb.append("\n");

							// The int and long overloads cast to short before checking the limit,
							// so 70000 becomes 4464 before checkMaxLimit sees it; the short setter
							// then applies the check again.
							if (springType.equals("short")) {
								sb.append("            public void set" + className + "(int number) {\n");
								sb.append("                number = check" + className
										+ "MaxLimit((short)number); // Truncate if value is beyond +/- Max range\n");
								sb.append("                set" + className + "((short)number);\n");
												
								sb.append("            }\n");
								sb.append("\n");
								sb.append("            public void set" + className + "(long number) {\n");
								sb.append("                number = check" + className
										+ "MaxLimit((short)number); // Truncate if value is beyond +/- Max range\n");
								sb.append("                set" + className + "((short)number);\n");
												
								sb.append("            }\n");
							}
							sb.append("\n");
							// The long argument is checked at full width first and only then cast
							// to int.
							if (springType.equals("int")) {
								sb.append("            public void set" + className + "(long number) {\n");
								sb.append("                number = check" + className
										+ "MaxLimit(number); // Truncate if value is beyond +/- Max range\n");
								sb.append("                set" + className + "((int)number);\n");
								sb.append("            }\n");
							}	
							sb.append("\n");
							sb.append("\n");
							if (canSerialize)  {
								sb.append("            /**\n");
								sb.append("            * serialize" + className + "\n");
								sb.append("            */\n");
								// The counter is copied after the write so that this field's own
								// write is not later reported as a change by its modified check.
								sb.append("            protected void serialize" + className + "(" + springType + " " + springName + ") {\n");
									sb.append("                replaceValue( //  save the value as string\n");
										sb.append("                    getBinaryString( " + springName + "," + originalName + "_LEN)\n");
										sb.append("                    ,begin" + className + "\n");
										sb.append("                    ," + originalName + "_LEN\n");
										sb.append("                    );\n");
									sb.append("                local" + className + "Counter = shareString.getSerializedField().getModifiedCounter();\n");
								sb.append("            }\n");
							}
							sb.append("\n");
							// signed and dataLen are written into the call as literals, and the
							// return cast matches springType. For a springType other than short,
							// int or long the body is left empty.
							sb.append("        protected " + springType + " check" + className + "MaxLimit(long number) {     \n");
							if (springType.equals("short")) {								
								sb.append("                return (short)checkMaxLimit(number, "+signed +"/*signed*/,"+dataLen+"/*dataLen*/);\n");								
							}	
						    if (springType.equals("int")) {								
								sb.append("                return (int)checkMaxLimit(number, "+signed +"/*signed*/,"+dataLen+"/*dataLen*/);\n");								
							}
							if (springType.equals("long")) {								
								sb.append("                return checkMaxLimit(number, "+signed +"/*signed*/,"+dataLen+"/*dataLen*/);\n");								
							}
							sb.append("        }\n");
					}
								
					// Single value with scale: the setter stores the scaled value in the field,
					// but passes the argument as received to serialize, which hands _SCALE to
					// getBinaryString.
					if ( scale != 0 ) {
							sb.append("        \n");
							sb.append("        /**\n");
							sb.append("        *\tReturns the value of " + springName + "\n");
							sb.append("        *\t@return " + springName + "\n");
							sb.append("        */\n");
							sb.append("        public " + springType +" get" + className + "() {\n");
							if (canSerialize) {
								sb.append("                if (is" + className + "Modified()) { \n");
								sb.append("                    " + springName + " = refresh" + className + "();\n");
								sb.append("                }\n");
							}
							sb.append("            return " + springName + ";\n");
							sb.append("        }\n");
							sb.append("\n");
							sb.append("        /**\n");
							sb.append("        * \tUpdate " + className + " with the passed value\n");
							sb.append("        *\t@param number\n");
							sb.append("        */\n");
							sb.append("        public void set" + className + "(" + springType + " number) {\n");

							if (!signed) {
								sb.append(
										"                number = (number.signum() < 0) ? number.negate():number; // Only positive number allowed  \n");
							}
							sb.append("\n");
							// Only setScale with RoundingMode.DOWN is applied here; no precision
							// check against totalDigits is emitted for single values.
							sb.append("            " + springName + " = number.setScale(" + scale + ",RoundingMode.DOWN);\n");
							sb.append("            \n");
							if (canSerialize)
								sb.append("                serialize" + className + "(number);\n");
							sb.append("        }\n");
							sb.append("\n");
							if (canSerialize) {
								sb.append("            /**\n");
								sb.append("            * serialize" + className + "\n");
								sb.append("            */\n");
								sb.append("            protected void serialize" + className + "(" + springType + " " + springName + ") {\n");
									      sb.append("                replaceValue( //  save the value as string\n");
										  sb.append("                        getBinaryString(" + springName + "," + originalName + "_LEN,"+ originalName+"_SCALE)\n");
										  sb.append("                        ,begin" + className + "\n");
										  sb.append("                        ," + originalName + "_LEN\n");
										  sb.append("                        );\n");
									     sb.append("                local" + className + "Counter = shareString.getSerializedField().getModifiedCounter();\n");
								sb.append("            }\n");
							}
					}	
					
                }
			sb.append("\n");
			// Emitted for every field whatever its maxOccurs. It returns true at most once per
			// counter change: with the local counter at -1 and the shared one at 3, the first call
			// returns true and stores 3, and a second call returns false until the shared counter
			// moves.
			sb.append("public boolean is"+ className +"Modified() {\n" );
			sb.append("    int sharedCounter = shareString.getSerializedField().getModifiedCounter(); \n");
			sb.append("    boolean hasModified = local" + className + "Counter != sharedCounter;\n" );
			sb.append("    local" + className + "Counter = sharedCounter; return hasModified;\n" );
			sb.append("}\n");
			
		 sb.append("/* End of Getters and Setters */\n");
		 sb.append("\n");
		 sb.append("\n");
		 // Refresh
		 if ( canSerialize && maxOccurs == 1) { 
		 // refresh is emitted only for single values with canSerialize, and it reads at begin with
		 // no index offset; it is the method the generated getter calls when a change is detected.
		 sb.append("    /* Start of refresh */\n");
		 sb.append("    /**\n");
		 sb.append("    *\trefresh" + className + " is used to refresh the latest value of a variable from the Serialized String\n");
		 sb.append("    *  the most common reason to serialize an Object as a string in to write to a file. There can be several other reasons for serialization as well\n");
		 sb.append("    */ \n");
		 sb.append("    public " + springType + " refresh" + className + "() {\t\n");
		 // Integral refresh follows the signed flag for 2- and 4-byte widths and uses getLong for
		 // 8 bytes.
		 if ( scale == 0 ) {
				if ( dataLen == 2) { 
					if (signed ) 
						sb.append("                    return (getShort(begin" + className + "));\n");
					else 
						sb.append("                    return (getUnsignedShort(begin" + className + "));\n");
				}
				if ( dataLen == 4) {
					if (signed ) 
						sb.append("                    return (getInt(begin" + className + "));\n");
					else 
						sb.append("                    return (getUnsignedInt(begin" + className + "));\n");
				}
				if ( dataLen == 8) 
				sb.append("                return (getLong(begin" + className + "));\n"); 
				
		 }
		 // Scaled refresh always uses the signed readers and then moves the point left by _SCALE,
		 // matching the array getter.
		 if ( scale != 0 ) {
				if ( dataLen == 2)
				sb.append("                return (BigDecimal.valueOf(getShort(begin" + className + ")).movePointLeft(" + originalName + "_SCALE));\n");
				if ( dataLen == 4)
				sb.append("                return (BigDecimal.valueOf(getInt(begin" + className + ")).movePointLeft(" + originalName + "_SCALE));\n");
				if ( dataLen == 8)
				sb.append("                return (BigDecimal.valueOf(getLong(begin" + className + ")).movePointLeft(" + originalName + "_SCALE));\n");
			
		 }
		 sb.append("    }\n");
		 sb.append("    /* End of refresh */\n");
		 }
		 
		 sb.append("\n");
		 // Condition (level 88) methods
		sb.append("/* Start of 88 Variables */\n");
		// The condition-name methods are appended between their own markers; false is the argument
		// this class always passes.
		sb.append(get88Methods(false));
		sb.append("/* End of 88 Variables */\n");
		
		sb.append("\n");
		// Marker line for the end of the generated section of this field
		sb.append("/**** End of " + cobolName + " " + cobolType +" ****/\n" );
		
		return sb.toString();
	}

	@Override
	public String getDeclareCode() {
		StringBuilder sb = new StringBuilder();
		// The counter starts at -1, so the first modified check returns true unless the shared
		// counter is also -1.
		sb.append("private int local" + className + "Counter = -1;\n");
		sb.append("private static final int " + originalName + "_LEN = " + dataLen + ";\n");
		sb.append("private static final int " + originalName + "_SCALE = " + scale + ";\n");
		sb.append("public static final int " + originalName + "_SIZE = " + maxOccurs + ";\n");
		// Array fields get a size accessor and no backing variable, because their accessors read
		// and write the string directly.
		if (maxOccurs > 1) {
			sb.append("public int " + springName + "Size() {\n");
			sb.append("    return " + originalName + "_SIZE;\n");
			sb.append("}\n");
		} else if (scale > 0) {
			sb.append("private BigDecimal " + springName + " = BigDecimal.ZERO;\n");
		} else {
			sb.append("private " + springType + " " + springName + ";\n");
		}
		return sb.toString();
	}

}
