/*
 * Turns an XSD element that describes a COBOL display-numeric field into Java source text for
 * accessors over a shared serialized character buffer. The constructor reads the sign flags, the
 * max attribute and the totalDigits and fractionDigits facets into inherited fields.
 * getGeneratedCode then emits constants, a cached field where one applies, setters, getters,
 * numeric checks and serializers. It picks one of four layouts by whether maxOccurs is 1 and
 * whether scale is 0. Every generated accessor reads or writes the field at begin plus index times
 * the length constant, through helpers it calls by name such as putNumber, replaceValue and
 * getCharArray, and the scalar variants reload their cached value lazily by comparing a local
 * counter with the shared modified counter.
 */
package com.mibedex.annotation.dto;

import com.mibedex.annotation.xsd.XsdUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Declares no fields of its own. Every value used to build code lives in fields inherited from
 * XsdField, and the constructor sets only the three sign flags, max, precision and scale.
 */
public class DispNum extends XsdField {

    /**
     * The sign flags and max are read before the restriction is looked up, so they are set even
     * when the element has no xs:restriction and the constructor returns early.
     */
    public DispNum(Element element){

        signed = XsdUtil.parseBoolean(element.getAttribute("cobol:signed"));
        signTrailing = XsdUtil.parseBoolean(element.getAttribute("cobol:signTrailing"));
        signSeparate = XsdUtil.parseBoolean(element.getAttribute("cobol:signSeparate"));

        // max is kept as the raw attribute text and is pasted verbatim into generated expressions
        // such as number >= max and checkMaxLimit(number, max, ...), so its text becomes part of
        // the generated source.
        this.max = element.getAttribute("cobol:max");

        // getElementsByTagName searches every descendant by qualified tag name, so the prefix must
        // be exactly xs for a match. getNodeByName then picks the restriction node from that list.
        // When none is found, precision and scale keep whatever values they already had.
        NodeList dispTypeNodeList = element.getElementsByTagName("xs:restriction");
        Node dispTypeNode = getNodeByName(dispTypeNodeList, "xs:restriction");

        if ( dispTypeNode == null) {
            return;
        }
        // Only the direct children of the restriction are scanned, and whitespace text nodes are
        // skipped before the cast to Element. For a totalDigits value of 7 and a fractionDigits
        // value of 2, precision becomes 7 and scale becomes 2, and that scale later selects the
        // decimal layouts.
        dispTypeNodeList = dispTypeNode.getChildNodes();
        for (int k = 0; k < dispTypeNodeList.getLength(); k++) {
            Node defaultField = dispTypeNodeList.item(k);
            if (defaultField.getNodeName() == null || defaultField.getNodeName().equals("#text")) {
                continue;
            }
            Element defaultFieldElem = (Element)defaultField;
            // Facets other than totalDigits and fractionDigits fall through to the empty default
            // and leave precision and scale untouched.
            switch (defaultField.getNodeName()) {
                case "xs:totalDigits":
                    precision = XsdUtil.parseInt(defaultFieldElem.getAttribute("value"));
                    break;

                case "xs:fractionDigits":
                    scale = XsdUtil.parseInt(defaultFieldElem.getAttribute("value"));
                    break;

                default:
            }
        }
    }

    /**
     * Builds the full accessor block for this field as one string, in this order: header comment,
     * declarations, the accessors of the chosen layout, refresh for scalar fields, the 88 methods
     * and a footer.
     */
    @Override
    public String getGeneratedCode() {
        replacements.put("isDependingOn","false");

        // The header and footer comments bracket each field's output with its COBOL name and type.
        // The declare code goes first, so the _LEN, _SCALE and _SIZE constants and the cached
        // field sit in the same output as the methods that refer to them.
        StringBuilder sb = new StringBuilder(5000);
        sb.append("/**** Start of " + cobolName + " " + cobolType + " ****/\n");

        sb.append(getDeclareCode());
        sb.append("\n");

        // The two outer tests are maxOccurs != 1 and maxOccurs == 1, so exactly one of them runs.
        // Inside each, scale == 0 picks the integral layout and any other scale the decimal one. A
        // maxOccurs of 0 takes this array branch, while getDeclareCode emits the size method only
        // for values above 1.
        if (maxOccurs != 1) {

            // Array layout with no fractional digits: each occurrence is a fixed slice of _LEN
            // characters starting at begin plus index times _LEN. The numeric setters limit the
            // value by max, clamp the index, then serialize. The getters clamp the index and parse
            // the slice.
            if (scale == 0) {
                ///////////////////////////SET METHOD 1: OCCURS && no scale ///////////////////
                sb.append("\n");
                sb.append("\n");
                sb.append("\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*\tUpdate " + className + " at index with the passed value\n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*\t@param number\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tpublic void set" + className + "(int index," + springType + " number) {\n");
                // The generated setter clears the truncated flag before the range check, so a
                // value left from an earlier call is not carried into this one.
                sb.append("\t\t\ttruncated = false; // reset left over truncated flag\n" );
                // Values at or beyond max in either direction go through truncate. With max 1000,
                // both 1234 and -1000 are passed to truncate(number,1000), while 999 and -999 are
                // kept unchanged.
                sb.append("\t\t\tnumber = (number <= -" + max + " || number >= " + max + ") ? truncate(number," + max + ") : number;\n");
                // For unsigned fields the generated code stores the absolute value, so -25 is
                // written as 25. The cast back to springType is needed because unary minus on a
                // short yields an int.
                if (!signed) {
                    sb.append("\t\t\t\tnumber = (" + springType + ") (number < 0 ? -number : number); // Only positive number allowed\n");
                }
                sb.append("\n");
                sb.append("\t\t\tset" + className + "(index,number, true);\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                // Java does not narrow an int or long argument to short in a method call. Short
                // fields therefore get extra int and long overloads that apply the same range and
                // sign rules, cast to short and delegate with setModified true.
                if (springType.equals("short")) {
                    sb.append("\t\t\tpublic void set" + className + "(int index, int number) {\n");
                    sb.append("\t\t\t\tnumber = (number <= -" + max + " || number >= " + max + ") ? truncate(number," + max + ") : number;\n");
                    if (!signed) {
                        sb.append("\t\t\t\tnumber = (number < 0 ? -number : number); // Only positive number allowed\n");
                    }
                    sb.append("\t\t\t\tset" + className + "(index,(short)number, true);\n");
                    sb.append("\t\t\t}\n");
                    sb.append("\n");
                    sb.append("\t\t\tpublic void set" + className + "(int index,long number) {\n");
                    sb.append("\t\t\t\t\tnumber = (number <= -" + max + " || number >= " + max + ") ? truncate(number," + max + ") : number;\n");
                    if (!signed) {
                        sb.append("\t\t\t\t\tnumber = (number < 0 ? -number : number); // Only positive number allowed\n");
                    }
                    sb.append("\t\t\t\t\tset" + className + "(index,(short)number, true);\n");
                    sb.append("\t\t\t}\n");
                }
                sb.append("\n");
                // Int fields get only a long overload, because a short argument already widens to
                // int without help.
                if (springType.equals("int")) {
                    sb.append("\t\t\tpublic void set" + className + "(int index,long number) {\n");
                    sb.append("\t\t\t\tnumber = (number <= -" + max + " || number >= " + max + ") ? truncate(number," + max + ") : number;\n");
                    if (!signed) {
                        sb.append("\t\t\t\tnumber = (number < 0 ? -number : number); // Only positive number allowed\n");
                    }
                    sb.append("\t\t\t\tset" + className + "(index,(int)number, true);\n");
                    sb.append("\t\t\t}\n");
                }
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*  Update " + className + " at index with the passed value\n");
                sb.append("\t\t* \tThis method accepts a number value as char[]\n");
                sb.append("\t\t*  char[] can also be in a format that COBOL accepts as number (may not look like a number), \n");
                sb.append("\t\t*  which means, not all string will consists of digits\n");
                sb.append("\t\t*  In case of non digit value, this method will mimic COBOL behavior and use only last 4 bits per char\t \n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*\t@param value\n");
                sb.append("\t\t*/\n");
                // The public char[] setter forwards with setModified true to the private overload,
                // which writes the text itself rather than a number.
                sb.append("\t\tpublic void set" + className + "(int index,char[] value) {\n");
                sb.append("\t\t\t\tset" + className + "(index,value, true);\n");
                sb.append("\t\t}\n");
                sb.append("\t\t\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*\tUpdate " + className + " at index with the passed value and serialize the object if setModified is true\n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*\t@param value\n");
                sb.append("\t\t*\t@param setModified\n");
                sb.append("\t\t*/\n");
                // Index clamping keeps the write inside the array: with _SIZE 5, index -2 becomes
                // 0 and index 9 becomes 4, each with a trace log. The value reaches the buffer
                // only through serialize and only when setModified is true. Every public setter
                // shown passes true.
                sb.append("\t\tprivate void set" + className + "(int index," + springType + " value, boolean setModified) {\n");
                sb.append("\t\t\tif (index < 0) {\n");
                sb.append("\t\t\t\tlogger.trace(\"Array index was {} for set" + className + "(int,char[],boolean), reset it to 0\",index);\n");
                sb.append("\t\t\t\tindex = 0;\n");
                sb.append("\t\t\t} else if (index >= " + originalName + "_SIZE) {\n");
                sb.append("\t\t\t\t\tindex = " + originalName + "_SIZE -1; // can't exceed max array size\n");
                sb.append("\t\t\t\t\tlogger.trace(\"" + springName + " - Array index exceeded max Size {}, resetting it to max allowed\"," + originalName + "_SIZE); \n");
                sb.append("\t\t\t}\n");
                sb.append("\t\t\tif (setModified) {\n");
                sb.append("\t\t\t\tserialize" + className + "(index,value);\n");
                sb.append("\t\t\t}\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*  Update " + className + " at index with the passed value and serialize the object if setModified is true\n");
                sb.append("\t\t* \tThis method can accept a number value as char[]\n");
                sb.append("\t\t*  char[] can also be in a format that COBOL accepts as number (may not look like a number), \n");
                sb.append("\t\t*  which means, not all string will consists of digits\n");
                sb.append("\t\t*  In case of non digit value, this method will mimic COBOL behavior and use only last 4 bits per char\t \n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*\t@param value\n");
                sb.append("\t\t*\t@param setModified\n");
                sb.append("\t\t*/\n");
                // The char[] path pads the text to dataLen with padNumber according to the signed
                // flag. It then replaces _LEN characters at the element's offset; with begin 40,
                // _LEN 6 and index 3, the slice starts at 58.
                sb.append("\t\tprivate void set" + className + "(int index,char[] value, boolean setModified) {\n");
                sb.append("\t\t\tif (setModified) {\n");
                sb.append("\t\t\t\t// serialize the value\n");
                sb.append("\t\t\t\treplaceValue(\n");
                sb.append("\t\t\t\t\t\tpadNumber(" + dataLen + ",value," + signed + "/*signed?*/)\n");
                sb.append("\t\t\t\t\t,(begin" + className + " + index*" + originalName + "_LEN)\n");
                sb.append("\t\t\t\t\t," + originalName + "_LEN\n");
                sb.append("\t\t\t\t\t);\n");
                sb.append("\t\t\t}\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*\tReturns the value of " + springName + "\n");
                sb.append("\t\t*\t@return " + springName + "\n");
                sb.append("\t\t*/\n");
                // The list getter reads each occurrence through the single-index getter, so it
                // returns _SIZE elements in index order, each boxed as numericType.
                sb.append("\t\tpublic List<" + numericType + "> get" + className + "() {\n");
                sb.append("\t\t\tList<" + numericType + ">\tlist = new ArrayList<>();  \n");
                sb.append("\t\t\tfor (int index =0;index < " + originalName + "_SIZE;index++) {\n");
                sb.append("\t\t\t\tlist.add( get" + className + "( index) );\n");
                sb.append("\t\t\t}   \n");
                sb.append("\t\t\treturn list;\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*\tReturns the element at the specified position \n");
                sb.append("\t\t*  from the list\n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*\t@return " + springName + "\n");
                sb.append("\t\t*/\n");
                // The single-index getter clamps the index the same way the setter does. It then
                // calls the helper whose name is get plus springTypeUpper plus Number, which
                // parses _LEN characters at the element's offset using the three sign flags.
                sb.append("\t\tpublic " + springType + " get" + className + "(int index) {\n");
                sb.append("\t\t\tif (index < 0) {\n");
                sb.append("\t\t\t\tlogger.trace(\"Array index was {} for get" + className + "(), resetting it to 0\",index);\n");
                sb.append("\t\t\t\tindex = 0;\n");
                sb.append("\t\t\t} else if (index >= " + originalName + "_SIZE) {\n");
                sb.append("\t\t\t\t\tindex = " + originalName + "_SIZE -1; // can't exceed max array size\n");
                sb.append("\t\t\t\t\tlogger.trace(\"" + springName + " - Array index exceeded max Size {}, resetting it to max allowed\"," + originalName + "_SIZE); \n");
                sb.append("\t\t\t}\n");
                sb.append("\n");
                sb.append("\t\t\treturn get" + springTypeUpper + "Number( \n");
                sb.append("\t\t\t\t\tbegin" + className + "+ index*" + originalName + "_LEN \n");
                sb.append("\t\t\t\t\t," + originalName + "_LEN\n");
                sb.append("\t\t\t\t\t," + signed + "/*signed*/," + signTrailing + "/*signTrailing*/," + signSeparate + "/*isSignStoredSeparate*/\n");
                sb.append("\t\t\t\t);\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*  This method allows testing if there is a numeric value stored in the serialized String\n");
                sb.append("\t\t*  @param Integer \n");
                sb.append("\t\t*\t@return true if numeric value stored in the serialized String\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tpublic boolean " + springName + "IsNumeric(int index) {\n");
                // isNumeric takes a start and an end offset: for begin 10, dataLen 4, index 2 the
                // range is 18 to 22.
                sb.append("\t\t\treturn isNumeric(begin" + className + " + index*" + dataLen + " \n");
                sb.append("\t\t\t\t,begin" + className + " + (index+1)*" + dataLen + " \n");
                sb.append("\t\t\t\t," + signed + "/*Signed*/," + signTrailing + "/*isSign trailing*/," + signSeparate + "/*isSignStoredSeparately*/);\t    \n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*  Returns String value of " + springName + "\n");
                sb.append("\t\t*  @param index\t \n");
                sb.append("\t\t*  @return " + springName + "\n");
                sb.append("\t\t*/\n");
                // Returns the raw stored characters of one occurrence without parsing them. The
                // index is used as passed, with no clamping.
                sb.append("\t\tpublic char[] get" + className + "String(int index) {\n");
                sb.append("\t\t\treturn getCharArray( (begin" + className + " + index*" + originalName + "_LEN) , " + originalName + "_LEN );\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*  Collect all the arraylist value and join as a single string to serialize it. \n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*\t@param value\n");
                sb.append("\t\t*/\n");
                // When canSerialize is false the generated serializer has an empty body, so the
                // numeric setters then leave the buffer as it was.
                sb.append("\t\tprotected void serialize" + className + "(int index, " + springType + " value) {\n");
                if (canSerialize) {
                    // Values are written through putNumber using the field's sign flags.
                    sb.append("\t\t\t\tputNumber((begin" + className + " + index*" + originalName + "_LEN),value, " + originalName + "_LEN," + signed + "/*signed?*/," + signTrailing + "/*signTrailing?*/," + signSeparate + "/*storeSignSeparate?*/);\n");
                }
                sb.append("\t\t}\n");
            }

            // Array layout with fractional digits. springType must name a type that has signum,
            // negate, setScale and precision, since the generated code calls them. The setters
            // normalise scale and precision before serializing, and the getter turns any parse
            // failure into the result of getSoc7ABend, which it throws.
            if (scale != 0) {

                ///////////////////////////SET METHOD 2: OCCURS && scale != 0 ///////////////////
                sb.append("\n");
                sb.append("\n");
                sb.append("\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*\tUpdate " + className + " at index with the passed value\n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*\t@param number\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tpublic void set" + className + "(int index," + springType + " number) {\n");
                // Unsigned decimal fields flip negative values with negate, so -3.50 is stored as
                // 3.50. Zero and positive values pass unchanged because signum is then 0 or 1.
                if (!signed) {
                    sb.append("\t\t\t\tnumber = (number.signum() < 0) ? number.negate():number; // Only positive number allowed  \n");
                }
                // The public decimal setter leaves the truncated-flag reset, rescaling and
                // precision check to the private overload, which it calls with setModified true.
                sb.append("\t\t\tset" + className + "(index,number, true);\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*\tUpdate " + className + " at index with the passed value and serialize the object if setModified is true\n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*\t@param value\n");
                sb.append("\t\t*\t@param setModified\n");
                sb.append("\t\t*/\n");
                // Order inside this setter: index clamp, flag reset, scale cut, precision cut,
                // then serialize. The precision check must follow setScale, since rescaling
                // changes how many digits the value has.
                sb.append("\t\tprivate void set" + className + "(int index," + springType + " value, boolean setModified) {\n");
                sb.append("\t\t\tif (index < 0) {\n");
                sb.append("\t\t\t\tlogger.trace(\"Array index was {} for set" + className + "(int,String,boolean), reset it to 0\",index);\n");
                sb.append("\t\t\t\tindex = 0;\n");
                sb.append("\t\t\t} else if (index >= " + originalName + "_SIZE) {\n");
                sb.append("\t\t\t\t\tindex = " + originalName + "_SIZE -1; // can't exceed max array size\n");
                sb.append("\t\t\t\t\tlogger.trace(\"" + springName + " - Array index exceeded max Size {}, resetting it to max allowed\"," + originalName + "_SIZE); \n");
                sb.append("\t\t\t}\n");
                sb.append("\t\t\t//        \n");
                sb.append("\t\t\ttruncated = false; // reset left over truncated flag\n");
                // RoundingMode.DOWN drops extra fraction digits toward zero and never rounds up:
                // with scale 2, 12.349 becomes 12.34 and -12.349 becomes -12.34.
                sb.append("\t\t\tvalue = value.setScale(" + scale + ",RoundingMode.DOWN);\n");
                // After rescaling, a value with more significant digits than precision is passed
                // to truncate. With precision 5 and scale 2, 1234.56 has precision 6 and is cut,
                // while 999.99 is kept.
                sb.append("\t\t\tif (value.precision() > " + precision + ") value =   truncate(value," + precision + ") ;\n");
                sb.append("\t\t\tif (setModified) {\n");
                sb.append("\t\t\t\tserialize" + className + "(index,value);\n");
                sb.append("\t\t\t}\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*  Update " + className + " at index with the passed value\n");
                sb.append("\t\t* \tThis method accepts a number value as String\n");
                sb.append("\t\t*  String can also be in a format that COBOL accepts as number (may not look like a number), \n");
                sb.append("\t\t*  which means, not all string will consists of digits\n");
                sb.append("\t\t*  In case of non digit value, this method will mimic COBOL behavior and use only last 4 bits per char\t \n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*\t@param value\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tpublic void set" + className + "(int index,String value) {\n");
                sb.append("\t\t\t\tset" + className + "(index,value, true);\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*  Update " + className + " at index with the passed value and serialize the object if setModified is true\n");
                sb.append("\t\t* \tThis method can accept a number value as String\n");
                sb.append("\t\t*  String can also be in a format that COBOL, \n");
                sb.append("\t\t*  which means, not all string will consists of digits\n");
                sb.append("\t\t*  In case of non digit value, this method will mimic COBOL behavior and use only last 4 bits per char\t \n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*\t@param value\n");
                sb.append("\t\t*\t@param setModified\n");
                sb.append("\t\t*/\n");
                // As in the integral char[] path, the String text is padded with padNumber to
                // dataLen and replaces the element's slice of _LEN characters.
                sb.append("\t\tprivate void set" + className + "(int index,String value, boolean setModified) { \n");
                sb.append("\t\t\tif (setModified) {\n");
                sb.append("\t\t\t\t// serialize the value\n");
                sb.append("\t\t\t\treplaceValue(\n");
                sb.append("\t\t\t\t\tpadNumber(" + dataLen + ",value," + signed + "/*signed?*/)\n");
                sb.append("\t\t\t\t\t,(begin" + className + " + index*" + originalName + "_LEN)\n");
                sb.append("\t\t\t\t\t," + originalName + "_LEN\n");
                sb.append("\t\t\t\t);\t\t\t\n");
                sb.append("\t\t\t}\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*\tReturns the value of " + springName + "\n");
                sb.append("\t\t*\t@return " + springName + "\n");
                sb.append("\t\t*/\n");
                // The list getter declares CFException because each element read can throw it, so
                // one failing occurrence ends the whole list.
                sb.append("\t\tpublic List<" + numericType + "> get" + className + "() throws CFException{\n");
                sb.append("\t\t\tList<" + numericType + ">\tlist = new ArrayList<>();  \n");
                sb.append("\t\t\tfor (int index =0;index < " + originalName + "_SIZE;index++) {\n");
                sb.append("\t\t\t\tlist.add( get" + className + "( index) );\n");
                sb.append("\t\t\t}   \n");
                sb.append("\t\t\treturn list;\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*\tReturns the element at the specified position in this list.\n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*\t@return " + springName + "\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tpublic " + springType + " get" + className + "(int index)  throws CFException{\n");


                // The try opens before the index clamp. Any exception from getDecimalNumber is
                // replaced by the result of getSoc7ABend, built from the field name, the field's
                // begin offset and _LEN, and that result is thrown.
                sb.append(" try { ");

                sb.append("\t\t\tif (index < 0) {\n");
                sb.append("\t\t\t\tlogger.trace(\"Array index was {} for get" + className + "(), resetting it to 0\",index);\n");
                sb.append("\t\t\t\tindex = 0;\n");
                sb.append("\t\t\t} else if (index >= " + originalName + "_SIZE) {\n");
                sb.append("\t\t\t\t\tindex = " + originalName + "_SIZE -1; // can't exceed max array size\n");
                sb.append("\t\t\t\t\tlogger.trace(\"" + springName + " - Array index exceeded max Size {}, resetting it to max allowed\"," + originalName + "_SIZE); \n");
                sb.append("\t\t\t}\n");

                sb.append("\t\t\treturn getDecimalNumber( \n");
                sb.append("\t\t\t\tbegin" + className + "+ index*" + originalName + "_LEN \n");
                sb.append("\t\t\t\t," + originalName + "_LEN\n");
                sb.append("\t\t\t\t," + originalName + "_SCALE\n");
                sb.append("\t\t\t\t," + signed + "/*signed*/," + signTrailing + "/*signTrailing*/," + signSeparate + "/*isSignStoredSeparate*/\n");
                sb.append("\t\t\t);\n");


                sb.append("      } catch(Exception ex) { \n");
                sb.append("           throw getSoc7ABend(\"" + springName + "\", begin" + className + "," + originalName + "_LEN);\n");
                sb.append("      } \n");


                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*  This method allows testing if there is a numeric value stored in the serialized String\n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*\t@return true if numeric value stored in the serialized String\n");
                sb.append("\t\t*/\n");
                // Same start and end offsets as the integral array form. dataLen equals the _LEN
                // constant that getDeclareCode emits, so the range checked is the slice the getter
                // parses.
                sb.append("\t\tpublic boolean " + springName + "IsNumeric(int index) {\n");
                sb.append("\t\t\treturn isNumeric(begin" + className + " + index*" + dataLen + " \n");
                sb.append("\t\t\t\t\t\t\t,begin" + className + " + (index+1)*" + dataLen + " \n");
                sb.append("\t\t\t\t\t\t\t," + signed + "/*Signed*/," + signTrailing + "/*isSign trailing*/," + signSeparate + "/*isSignStoredSeparately*/);\t    \n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*  Returns String value of " + springName + "\n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*  @return " + springName + "\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tpublic char[] get" + className + "String(int index) {\n");
                sb.append("\t\t\t\treturn getCharArray( (begin" + className + " + index*" + originalName + "_LEN) , " + originalName + "_LEN );\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t* serializes this " + className + " at the index passed with the value\n");
                sb.append("\t\t*\t@param value\n");
                sb.append("\t\t*  @param index\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tprotected void serialize" + className + "(int index, " + springType + " value) {\n");
                // Without canSerialize the serializer body stays empty. Otherwise the decimal
                // putNumber call receives the _SCALE constant in addition to the offset, value,
                // _LEN and sign flags.
                if (canSerialize) {
                    if (scale == 0) {
                        sb.append("\t\t\t\t\t\tputNumber((begin" + className + " + index*" + originalName + "_LEN),value, " + originalName + "_LEN  ," + signed + "/*signed?*/," + signTrailing + "/*signTrailing?*/," + signSeparate + "/*storeSignSeparate?*/);\n");
                    } else {
                        sb.append("\t\t\t\t\t\tputNumber((begin" + className + " + index*" + originalName + "_LEN),value," + originalName + "_LEN ," + originalName + "_SCALE ," + signed + "/*signed?*/," + signTrailing + "/*signTrailing?*/," + signSeparate + "/*storeSignSeparate?*/); \n");
                    }
                }
                sb.append("\t\t}\n");
            }
        }

        // Scalar layouts keep the value in a cached field declared by getDeclareCode. They compare
        // a local counter with the shared modified counter to decide when to reload that field
        // from the buffer.
        if (maxOccurs == 1) {

            if (scale == 0) {

                ///////////////////////////SET METHOD 3: NOT OCCURS && no scale ///////////////////
                sb.append("\t\t/**\n");
                sb.append("\t\t*\tReturns the value of " + springName + "\n");
                sb.append("\t\t*\t@return " + springName + "\n");
                sb.append("\t\t*/\n");
                // The getter reloads through refresh only when isModified reports a change.
                // Because the local counter starts at -1, the first call reloads unless the shared
                // counter is also -1.
                sb.append("\t\tpublic " + springType + " get" + className + "()  throws CFException{\n");
                sb.append("\t\t\tif (is" + className + "Modified()) { \n");
                sb.append("\t\t\t\t" + springName + " = refresh" + className + "();\n");
                sb.append("\t\t\t}\n");
                sb.append("\n");
                sb.append("\t\t\treturn " + springName + ";\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                // Only signed fields get ActualString. It renders the cached value with
                // String.valueOf, trims it and drops one leading + or -, so -42 and 42 both yield
                // "42". It reads the cached field directly, without the getter's modified check.
                if (signed) {
                    sb.append("\t\t\t/**\n");
                    sb.append("\t\t\t*\tReturns the String value of " + springName + "\n");
                    sb.append("\t\t\t*\t@return " + springName + "\n");
                    sb.append("\t\t\t*/\n");
                    sb.append("\t\t\tpublic char[]  get" + className + "ActualString() {\n");
                    sb.append("\t\t\t\tString value = String.valueOf(" + springName + ").trim();\n");
                    sb.append("\t\t\t\tif(value.startsWith(\"+\") || value.startsWith(\"-\")) {\n");
                    sb.append("\t\t\t\t\tvalue = value.substring(1);\n");
                    sb.append("\t\t\t\t}\n");
                    sb.append("\n");
                    sb.append("\t\t\t\treturn value.toCharArray();\t\n");
                    sb.append("\t\t\t}\n");
                }
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t* \tUpdate " + className + " with the passed value\n");
                sb.append("\t\t*\t@param number\n");
                sb.append("\t\t*/\n");
                // The numeric setter limits the value through checkMaxLimit, stores the result in
                // the cached field, then serializes it. Serializing also syncs the local counter,
                // so the next get does not reload the value just written.
                sb.append("\t\tpublic void set" + className + "(" + springType + " number) {\n");
                sb.append("\t\t\t// Truncate if the number is beyond +/- Max range\t\n");
                sb.append("\t\t\t" + springName + " = check" + className + "MaxLimit(number); \n");
                if (replacements.get("isDependingOn").equals("true")) {
                    sb.append("\t\t\t\t" + replacements.get("dependentArray") + "Size = " + springName + ";\n");
                }
                sb.append("\n");
                sb.append("\t\t\tserialize" + className + "(" + springName + ");\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                if (springType.equals("short")) {
                    sb.append("\t\t\tpublic void set" + className + "(int number) {\n");
                    // The int is limit-checked before it is narrowed to short.
                    sb.append("\t\t\t\tnumber = check" + className + "MaxLimit(number); // Truncate if value is beyond +/- Max range\n");
                    sb.append("\t\t\t\tset" + className + "((short)number);\n");
                    sb.append("\t\t\t}\n");
                    sb.append("\n");
                    // The long overload for short fields uses the same limit-then-cast steps as
                    // the int one. Both delegate to the short setter, which runs checkMaxLimit
                    // again, updates the cache and serializes.
                    sb.append("\t\t\tpublic void set" + className + "(long number) {\n");
                    sb.append("\t\t\t\tnumber = check" + className + "MaxLimit(number); // Truncate if value is beyond +/- Max range\n");
                    sb.append("\t\t\t\tset" + className + "((short)number);\n");
                    sb.append("\t\t\t}\n");
                }
                sb.append("\n");
                if (springType.equals("int")) {
                    sb.append("\t\t\tpublic void set" + className + "(long number) {\n");
                    sb.append("\t\t\t\tnumber = check" + className + "MaxLimit(number); // Truncate if value is beyond +/- Max range\n");
                    sb.append("\t\t\t\tset" + className + "((int)number);\n");
                    sb.append("\t\t\t}\n");
                }
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t* \tUpdate " + className + " with the passed value\n");
                sb.append("\t\t*\t@param value (String or char[])\n");
                sb.append("\t\t*/\n");
                // The char[] setter lets serialize parse the text and stores the parsed number in
                // the cached field. setString below only forwards to it.
                sb.append("\t\tpublic void set" + className + "(char[] value) throws CFException{\n");
                sb.append("\t\t\t" + springName + " = serialize" + className + "(value);\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t* \tUpdate " + className + " with the passed value \n");
                sb.append("\t\t*\n");
                sb.append("\t\t*\t@param value (String or char[])\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tpublic void set" + className + "String(char[] value) throws CFException{\n");
                sb.append("\t\t\tset" + className + "(value);\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                // isModified is not a pure query: it copies the shared counter into the local one.
                // Two calls in a row therefore return true and then false, and a caller that tests
                // it takes away the getter's next reload.
                sb.append("\t\tpublic boolean is" + className + "Modified() {\n");
                sb.append("\t\t\tint sharedCounter = shareString.getSerializedField().getModifiedCounter(); \n");
                sb.append("\t\t\tboolean hasModified = local" + className + "Counter != sharedCounter;\n");
                sb.append("\t\t\tlocal" + className + "Counter = sharedCounter; return hasModified; \n");
                sb.append("\t\t}     \n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*\tReturns String value of " + springName + "\n");
                sb.append("\t\t*\t@return " + springName + "\n");
                sb.append("\t\t*/\n");
                // getString reads the stored characters straight from the buffer at begin with
                // length _LEN, bypassing the cached value.
                sb.append("\t\tpublic char[]  get" + className + "String() {\n");
                sb.append("\t\t\treturn getCharArray(begin" + className + "," + originalName + "_LEN);\n");
                sb.append("\t\t}\n");
                sb.append("\t\t\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*  This method allows testing if there is a numeric value stored in the serialized String\n");
                sb.append("\t\t*\t@return true if numeric value is stored in the string\n");
                sb.append("\t\t*/\n");
                // The scalar isNumeric checks the range from begin to begin plus _LEN, using the
                // field's sign layout.
                sb.append("\t\tpublic boolean " + springName + "IsNumeric() {\n");
                sb.append("\t\t\treturn isNumeric(begin" + className + "\n");
                sb.append("\t\t\t\t,begin" + className + " + " + originalName + "_LEN\n");
                sb.append("\t\t\t\t," + signed + "/*Signed*/," + signTrailing + "/*isSign trailing*/," + signSeparate + "/*isSignStoredSeparately*/\n");
                sb.append("\t\t\t);\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                { // the setters above call both serialize methods, so they are emitted in any case
                    sb.append("\t\t\t/**\n");
                    sb.append("\t\t\t* serialize" + className + "\n");
                    sb.append("\t\t\t*/\n");
                    // The numeric serializer writes with putNumber only when canSerialize is set,
                    // and it resyncs the local counter either way, so its own write is not later
                    // taken as an outside change.
                    sb.append("\t\t\tprotected void serialize" + className + "(" + springType + " " + springName + ") {\n");
                    if (canSerialize) sb.append("\t\t\t\tputNumber(begin" + className + "," + springName + "," + originalName + "_LEN," + signed + "/*signed?*/," + signTrailing + "/*signTrailing?*/," + signSeparate + "/*storeSignSeparate?*/); \n");
                    sb.append("\t\t\t\tlocal" + className + "Counter = shareString.getSerializedField().getModifiedCounter();\n");
                    sb.append("\t\t\t}\n");
                    sb.append("\n");
                    sb.append("\t\t\t/**\n");
                    sb.append("\t\t\t* serialize" + className + "\n");
                    sb.append("\t\t\t*/\n");
                    // Input shorter than dataLen is right-padded with spaces, and longer input is
                    // cut to dataLen: with dataLen 5, "12" becomes "12   " and "1234567" becomes
                    // "12345". The adjusted text is converted with convertString2Number, written
                    // back through padNumber and replaceValue, and the counter is resynced before
                    // the number is returned.
                    sb.append("\t\t\tprotected  " + springType + " serialize" + className + "(char[] value) {\n");
                    sb.append("\t\t\t\t" + springType + "  " + springName + ";\n");
                    sb.append("\t\t\t\tif (value.length < " + dataLen + ") value = pad(" + dataLen + ", value, ' ', RIGHT_PAD);\n");
                    sb.append("\t\t\t\telse if (value.length > " + dataLen + ") value = substring(value,0," + dataLen + ");\n");
                    sb.append("\t\t\t\t/*  String can consists of digit or a non digit characters, in case of non digit characters, mimic COBOL \n");
                    sb.append("\t\t\t\t\tBehavior and take only the last 4 bits per char and convert that to a number */\n");
                    // For long fields the conversion result is assigned without a cast. Short and
                    // int fields get an explicit narrowing cast on the same call.
                    if (springType.equals("long")) {
                        sb.append("\t\t\t\t\t" + springName + " = convertString2Number(value," + signed + "/*signed?*/," + signTrailing + "/*signTrailing?*/," + signSeparate + "/*storeSignSeparate?*/);\n");
                    } else {
                        sb.append("\t\t\t\t\t" + springName + " = (" + springType + ") convertString2Number(value," + signed + "/*signed?*/," + signTrailing + "/*signTrailing?*/," + signSeparate + "/*storeSignSeparate?*/);\n");
                    }
                    sb.append("\t\t\t\t\n");
                    sb.append("\t\t\t\treplaceValue(\n");
                    sb.append("\t\t\t\t\tpadNumber(" + dataLen + ",value," + signed + "/*signed?*/)\n");
                    sb.append("\t\t\t\t\t,begin" + className + "\n");
                    sb.append("\t\t\t\t\t," + dataLen + "\n");
                    sb.append("\t\t\t\t);\n");
                    sb.append("\t\t\t\tlocal" + className + "Counter = shareString.getSerializedField().getModifiedCounter();\n");
                    sb.append("\t\t\t\treturn  " + springName + ";\n");
                    sb.append("\t\t\t}\n");
                }

                sb.append("\n");
                // The limit check takes a long so that short, int and long callers share one
                // method, then narrows the result back to springType. max and the signed flag are
                // passed as literals.
                sb.append("\t\tprotected " + springType + " check" + className + "MaxLimit(long number) {\n");
                if (springType.equals("short")) {
                    sb.append("\t\t\t\treturn (short)checkMaxLimit(number , " + max + "/*limit*/  , " + signed + "/*signed*/);\n");
                }
                if (springType.equals("int")) {
                    sb.append("\t\t\t\treturn (int)checkMaxLimit(number , " + max + "/*limit*/  , " + signed + "/*signed*/);\n");
                }
                if (springType.equals("long")) {
                    sb.append("\t\t\t\t\treturn checkMaxLimit(number , " + max + "/*limit*/  , " + signed + "/*signed*/);\n");
                }
                sb.append("\t\t}\n");
            }

            // Scalar decimal layout: the cached field starts as BigDecimal.ZERO when scale is
            // positive. Setters limit it through checkMaxLimit with scale and precision, and
            // refresh reads it back through getDecimalNumber.
            if (scale != 0) {

                ///////////////////////////SET METHOD 4: NOT OCCURS && scale != 0 ///////////////////
                sb.append("\t\t/**\n");
                sb.append("\t\t*\tReturns the value of " + springName + "\n");
                sb.append("\t\t*\t@return " + springName + "\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tpublic " + springType + " get" + className + "()  throws CFException{\n");
                sb.append("\t\tif (is" + className + "Modified()) { \n");
                sb.append("\t\t\t" + springName + " = refresh" + className + "();\n");
                sb.append("\t\t\t}\n");
                sb.append("\t\t\treturn " + springName + ";\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                if (signed) {
                    sb.append("\t\t\t/**\n");
                    sb.append("\t\t\t*\tReturns the String value of " + springName + "\n");
                    sb.append("\t\t\t*\t@return " + springName + "\n");
                    sb.append("\t\t\t*/\n");
                    sb.append("\t\t\tpublic char[]  get" + className + "ActualString() {\n");
                    sb.append("\t\t\t\tString value = String.valueOf(" + springName + ").trim();\n");
                    sb.append("\t\t\t\tif(value.startsWith(\"+\") || value.startsWith(\"-\")) {\n");
                    sb.append("\t\t\t\t\tvalue = value.substring(1);\n");
                    sb.append("\t\t\t\t}\n");
                    sb.append("\t\t\t\treturn value.toCharArray();\t\n");
                    sb.append("\t\t\t}\n");
                }
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t* \tUpdate " + className + " with the passed number\n");
                sb.append("\t\t*\t@param number\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tpublic void set" + className + "(" + springType + " number) {\n");
                // As in the array form, unsigned decimals are made positive before the limit
                // check, so the check sees the value that will be stored.
                if (!signed) {
                    sb.append("\t\t\t\tnumber = (number.signum() < 0) ? number.negate():number; // Only positive number allowed  \n");
                }
                sb.append("\n");
                // The limit is applied before the cached field changes, and serialize then writes
                // that same value, so the cache and the buffer agree after the call.
                sb.append("\t\t\t" + springName + " = check" + className + "MaxLimit(number);\n");
                sb.append("\t\t\tserialize" + className + "(" + springName + ");\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t* \tUpdate " + className + " with the passed value\n");
                sb.append("\t\t*\t@param value (String or char[])\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tpublic void set" + className + "(char[] value) throws CFException{\n");
                sb.append("\t\t\t" + springName + " = serialize" + className + "(value);\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\tpublic boolean is" + className + "Modified() {\n");
                sb.append("\t\t\tint sharedCounter = shareString.getSerializedField().getModifiedCounter(); \n");
                sb.append("\t\t\tboolean hasModified = local" + className + "Counter != sharedCounter;\n");
                sb.append("\t\t\tlocal" + className + "Counter = sharedCounter; return hasModified; \n");
                sb.append("\t\t}  \t\n");
                sb.append("\t\t\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*\tReturns String value of " + springName + "\n");
                sb.append("\t\t*\t@return " + springName + "\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tpublic char[]  get" + className + "String() {\n");
                sb.append("\t\t\treturn getCharArray(begin" + className + "," + originalName + "_LEN);\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t*  This method allows testing if there is a numeric value stored in the serialized String\n");
                sb.append("\t\t*\t@return true if numeric value is stored in the string\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tpublic boolean " + springName + "IsNumeric() {\n");
                sb.append("\t\t\treturn isNumeric(begin" + className + "\n");
                sb.append("\t\t\t\t,begin" + className + " + " + originalName + "_LEN\n");
                sb.append("\t\t\t\t," + signed + "/*Signed*/," + signTrailing + "/*isSign trailing*/," + signSeparate + "/*isSignStoredSeparately*/\n");
                sb.append("\t\t\t);\n");
                sb.append("\t\t}\n");
                sb.append("\t\t\n");
                sb.append("\t\tprotected " + springType + " check" + className + "MaxLimit(" + springType + " number) {\n");
                sb.append("\t\t\treturn checkMaxLimit(number," + scale + "/*scale*/," + precision + "/*precision*/);\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t* serialize" + className + "\n");
                sb.append("\t\t*/\n");
                sb.append("\t\tprotected void serialize" + className + "(" + springType + " " + springName + ") {\n");
                if (canSerialize) {
                    sb.append("\t\t\t\tputNumber(begin" + className + "," + springName + "," + originalName + "_LEN," + originalName + "_SCALE," + signed + "/*signed?*/," + signTrailing + "/*signTrailing?*/," + signSeparate + "/*storeSignSeparate?*/); \n");
                }
                sb.append("\n");
                sb.append("\t\t\tlocal" + className + "Counter = shareString.getSerializedField().getModifiedCounter();\n");
                sb.append("\t\t}\n");
                sb.append("\n");
                sb.append("\t\t/**\n");
                sb.append("\t\t* serialize" + className + "\n");
                sb.append("\t\t*/\n");
                // Pads input shorter than dataLen with trailing spaces, writes it and resyncs the
                // counter before converting. If convertString2Decimal throws, the new text is
                // therefore already in the buffer, and the thrown getSoc7ABend result names the
                // field's begin offset and length.
                sb.append("\t\tprotected  " + springType + " serialize" + className + "(char[] value) throws CFException{\n");
                sb.append("\t\t\tif (value.length < " + dataLen + ") value = pad(" + dataLen + ", value, ' ', RIGHT_PAD);\n");
                sb.append("\t\t\treplaceValue(\n");
                sb.append("\t\t\t\tpadNumber(" + dataLen + ",value," + signed + "/*signed?*/)\n");
                sb.append("\t\t\t\t,begin" + className + "\n");
                sb.append("\t\t\t\t," + dataLen + "\n");
                sb.append("\t\t\t\t);\t\t local" + className + "Counter = shareString.getSerializedField().getModifiedCounter();\n");

                sb.append("  try { \n");
                sb.append("\t\t\treturn  convertString2Decimal(value," + originalName + "_LEN," + originalName + "_SCALE," + signed + "/*signed?*/," + signTrailing + "/*signTrailing?*/," + signSeparate + "/*storeSignSeparate?*/);\n");
                sb.append("      } catch(Exception ex) { \n");
                sb.append("           throw getSoc7ABend(\"" + springName + "\", begin" + className + "," + originalName + "_LEN);\n");
                sb.append("      } \n");
                sb.append("\t\t}\n");
            }

        }

        sb.append("\n");
        sb.append("\n");

        // refresh is generated only for scalar fields. It re-parses the buffer slice at begin,
        // with the get...Number helper for integral fields and getDecimalNumber with _SCALE
        // otherwise.
        if (maxOccurs == 1) {
            ////////////////////////REFRESH METHOD////////////////////////////
            sb.append("\t/**\n");
            sb.append("\t*\trefresh" + className + " is used to refresh the latest value of a variable from the Serialized String\n");
            sb.append("\t*  the most common reason to serialize an Object as a string in to write to a file. There can be several other reasons for serialization as well\n");
            sb.append("\t*/ \n");
            sb.append("   \tpublic " + springType + " refresh" + className + "() throws CFException{\n");


            // Any exception raised while parsing is converted into the getSoc7ABend result and
            // thrown, so callers of the getter and of set(char[]) see that instead of the original
            // exception.
            sb.append(" try { ");

            if (scale == 0) {
                sb.append("\t\t\treturn (\n");
                sb.append("\t\t\t\tget" + springTypeUpper + "Number(\n");
                sb.append("\t\t\t\tbegin" + className + "\n");
                sb.append("\t\t\t\t," + originalName + "_LEN\n");
                sb.append("\t\t\t\t," + signed + "/*signed*/," + signTrailing + "/*signTrailing*/," + signSeparate + "/*isSignStoredSeparate*/)              \t\t\t                 \n");
                sb.append("\t\t\t); \n");

            } else {
                sb.append("\t\t\treturn (\n");
                sb.append("\t\t\t\tgetDecimalNumber(\n");
                sb.append("\t\t\t\t\tbegin" + className + "\n");
                sb.append("\t\t\t\t," + originalName + "_LEN\n");
                sb.append("\t\t\t\t," + originalName + "_SCALE\n");
                sb.append("\t\t\t\t," + signed + "/*signed*/," + signTrailing + "/*signTrailing*/," + signSeparate + "/*isSignStoredSeparate*/)              \t\t\t                 \t\t\t        \n");
                sb.append("\t\t\t);\n");
            }

            sb.append("      } catch(Exception ex) { \n");
            sb.append("           throw getSoc7ABend(\"" + springName + "\", begin" + className + "," + originalName + "_LEN);\n");
            sb.append("      } \n");


            sb.append("\t}\n");
        }
        sb.append("\n");

        //////////////////////////////////////////88 METHODS///////////////////
        sb.append("/* Start of 88 Variables */\n");
        sb.append(get88Methods(true));
        sb.append("/* End of 88 Variables */\n");
        sb.append("\n");
        sb.append("/**** End of " + cobolName + " " + cobolType + " ****/\n");
        return sb.toString();
    }

    /**
     * Declares the members that the generated methods refer to: the local counter at -1, _LEN from
     * dataLen, _SCALE from scale and _SIZE from maxOccurs. Arrays with more than one occurrence
     * get a size method instead of a cached value.
     */
    @Override
    public String getDeclareCode() {

        StringBuilder sb = new StringBuilder();
        // Starting the counter at -1 makes the first isModified call report a change whenever the
        // shared counter differs from -1, which forces the first scalar get to read from the
        // buffer.
        sb.append("private int local" + className + "Counter = -1;\n");
        sb.append("private static final int " + originalName + "_LEN = " + dataLen + ";\n");
        sb.append("private static final int " + originalName + "_SCALE = " + scale + ";\n");
        sb.append("public static final int " + originalName + "_SIZE = " + maxOccurs + ";\n");
        if (maxOccurs > 1) {
            sb.append("public int " + springName + "Size() {\n");
            sb.append("    return " + originalName + "_SIZE;\n");
            sb.append("}\n");
        } else {
            // For scale 2 the cached field is a BigDecimal set to ZERO. For scale 0 it is a
            // springType field left at Java's default, which is zero for numeric primitives.
            if (scale > 0) { // has a scale, generate BigDecimal
                sb.append("private BigDecimal " + springName + " = BigDecimal.ZERO;\n");
            } else { // no scale, generate primitive
                sb.append("private " + springType + " " + springName + ";\n");
            }
        }
        return sb.toString();
    }

}
