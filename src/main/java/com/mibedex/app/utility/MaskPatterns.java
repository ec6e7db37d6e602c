package com.mibedex.app.utility;

import com.mibedex.app.data.Field;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class MaskPatterns {

	/**
	 * Holds the names that maskNumberFormatter accepts as named masks; any other pattern string is
	 * used literally as the pattern.
	 */
	static final List<String> mask= Arrays.asList(
			new String[] { "M0", "M1", "M2", "M3", "M4", "M5", "M6", "M7", "M8", "M9","M10", "M11", 
					"M12", "M13", "M14", "M15", "M16", "M17", "M18", "M19","M20", "M21", "M22", "M23", "M24", "M25", "M26"
			});
	/**
	 * Separators copied from the pattern into the output; when they end up leading, they are
	 * trimmed from the result.
	 */
	static final List<Character> maskSpecialChars= Arrays.asList(new Character[] {',','\'',';','.','-',':','/',' '});
	static final String MASK_M0="MO";
	static final String MASK_M1="M1";
	static final String MASK_M2="M2";
	static final String MASK_M3="M3";
	static final String MASK_M4="M4";
	static final String MASK_M5="M5";
	static final String MASK_M6="M6";
	static final String MASK_M7="M7";
	static final String MASK_M8="M8";
	static final String MASK_M9="M9";
	static final String MASK_M10="M10";
	static final String MASK_M11="M11";
	static final String MASK_M12="M12";
	static final String MASK_M13="M13";
	static final String MASK_M14="M14";
	static final String MASK_M15="M15";
	static final String MASK_M16="M16";
	static final String MASK_M17="M17";
	static final String MASK_M18="M18";
	static final String MASK_M19="M19";
	static final String MASK_M20="M20";
	static final String MASK_M21="M21";
	static final String MASK_M22="M22";
	static final String MASK_M23="M23";
	static final String MASK_M24="M24";
	static final String MASK_M25="M25";
	static final String MASK_M26="M26";
	
	static final String PATTERN_M0="IIIIIIIIIIIIIIIIIIIIIIIIIIIIIITS";
	static final String PATTERN_M1="TTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTS";
	static final String PATTERN_M2="II,III,III,III,III,III,III,III,III,IIT.TTS";
	static final String PATTERN_M3="II,III,III,III,III,III,III,III,III,IIT.TTCR";
	static final String PATTERN_M4="SII,III,III,III,III,III,III,III,III,IIT.TT";
	static final String PATTERN_M5="SII,III,III,III,III,III,III,III,III,IIT.TTS";
	static final String PATTERN_M6="III-TTT-TTTT";
	static final String PATTERN_M7="TTT-TT-TTTT";
	static final String PATTERN_M8="IT:TT:TT";
	static final String PATTERN_M9="IT/TT/TT";
	static final String PATTERN_M10="IIIIIIIIIIIIIIIIIIIIIIIIIIIIIIT";
	static final String PATTERN_M11="TTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT";
	static final String PATTERN_M12="SI,III,III,III,III,III,III,III,III,III,IIT";
	static final String PATTERN_M13="SI.III.III.III.III.III.III.III.III.III.IIT";
	static final String PATTERN_M14="SI III III III III III III III III III IITS";
	static final String PATTERN_M15="I III III III III III III III III III IITS";
	static final String PATTERN_M16="SI III III III III III III III III III IIT";
	static final String PATTERN_M17="SI'III'III'III'III'III'III'III'III'III'IIT";
	static final String PATTERN_M18="SII,III,III,III,III,III,III,III,III,IIT.TT";
	static final String PATTERN_M19="SII.III.III.III.III.III.III.III.III.IIT,TT";
	static final String PATTERN_M20="SI III III III III III III III III IIT,TTS";
	static final String PATTERN_M21="II III III III III III III III III IIT,TTS";
	static final String PATTERN_M22="SI III III III III IIII III III III IIT,TT";
	static final String PATTERN_M23="SII'III'III'III'III'III'III'III'III'IIT.TT";
	static final String PATTERN_M24="SII'III'III'III'III'III'III'III'III'IIT,TT";
	static final String PATTERN_M25="SIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIT";
	static final String PATTERN_M26="STTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT";
	
	
	/**
	 * Any name that matches no case falls back to the M0 pattern.
	 */
	private static String getEditMaskPattern(String mask) {
		switch(mask) {
		case MASK_M0:return PATTERN_M0;
		case MASK_M1:return PATTERN_M1;
		case MASK_M2:return PATTERN_M2;
		case MASK_M3:return PATTERN_M3;
		case MASK_M4:return PATTERN_M4;
		case MASK_M5:return PATTERN_M5;
		case MASK_M6:return PATTERN_M6;
		case MASK_M7:return PATTERN_M7;
		case MASK_M8:return PATTERN_M8;
		case MASK_M9:return PATTERN_M9;
		case MASK_M10:return PATTERN_M10;
		case MASK_M11:return PATTERN_M11;
		case MASK_M12:return PATTERN_M12;
		case MASK_M13:return PATTERN_M13;
		case MASK_M14:return PATTERN_M14;
		case MASK_M15:return PATTERN_M15;
		case MASK_M16:return PATTERN_M16;
		case MASK_M17:return PATTERN_M17;
		case MASK_M18:return PATTERN_M18;
		case MASK_M19:return PATTERN_M19;
		case MASK_M20:return PATTERN_M20;
		case MASK_M21:return PATTERN_M21;
		case MASK_M22:return PATTERN_M22;
		case MASK_M23:return PATTERN_M23;
		case MASK_M24:return PATTERN_M24;
		case MASK_M25:return PATTERN_M25;
		case MASK_M26:return PATTERN_M26;
		default:return PATTERN_M0;
		}
	}

	/**
	 * Returns the digit width for a field of inputLength bytes. Packed formats hold two digits per
	 * byte minus the sign nibble, so PD with 3 bytes gives 5, and PD0 gives one less. FI and BI
	 * map 1 to 8 bytes to a fixed table. FL maps 4 or 8 bytes to 20. FS and CSF cap 32 at 31. UFF
	 * and SFF map 32 to 43 to 31. Any other format or size returns inputLength unchanged.
	 */
	public static int getMaskFormatLength(String format, int inputLength) {
		int noOfDigits = inputLength;
		switch(format) {
			case "PD":noOfDigits = inputLength*2-1;break;
			case "PD0":noOfDigits = inputLength*2-2;break;
			case "FI":
			case "BI":
			switch(inputLength) {
				case 1:noOfDigits = 3;break;
				case 2:noOfDigits = 5;break;
				case 3:noOfDigits = 8;break;
				case 4:noOfDigits = 10;break;
				case 5:noOfDigits = 13;break;
				case 6:noOfDigits = 15;break;
				case 7:noOfDigits = 17;break;
				case 8:noOfDigits = 20;break;
			}
			break;
			case "FL":
			if(inputLength==4 || inputLength==8)
				noOfDigits = 20;
			break;
			case "FS":
			case "CSF":
			if(inputLength==32) 
				noOfDigits = 31;
			else if(inputLength<32)
				noOfDigits = inputLength;
			break;
			case "UFF":
			case "SFF":
			if(inputLength<32) 
				noOfDigits = inputLength;
			else if(inputLength>31 && inputLength<44)
				noOfDigits = 31;
			break;
		}
		return noOfDigits;
	}
	
	public static String maskNumberFormatter(String formatterStr, String patternStr, String sign) {
		
		if(mask.contains(patternStr))
			patternStr = getEditMaskPattern(patternStr);

		String formatterStr1 = "";
		boolean signAtStart = false;
		boolean signAtEnd = false;
		boolean signAtBoth = false;
		boolean crAtEnd = false;
		boolean strHasNegitveSign = false;
		boolean dollarSymbol = false;
		String signsSplit[] = null;
		boolean signFormat=false;
		// A sign spec must hold four comma-separated parts, read as leading-positive,
		// leading-negative, trailing-positive and trailing-negative text. A spec that starts with
		// a comma but does not end with one gets another comma in front. The limit of -1 keeps
		// empty trailing parts.
		if(null!=sign && !sign.isEmpty()) {
			if(sign.startsWith(",") && !sign.endsWith(",")) {
				sign = ","+sign;	
			}
			signsSplit = sign.split(",",-1);
			signFormat = true;
		}
		if (patternStr.startsWith("S")) {
			signAtStart = true;
		}
		if (patternStr.endsWith("S")) {
			signAtEnd = true;
		}
		// S at both ends means the result is wrapped in parentheses when negative, so neither
		// single-end mode applies.
		if (signAtStart && signAtEnd) {
			signAtBoth = true;
			signAtStart = false;
			signAtEnd = false;
		}
		if (patternStr.endsWith("CR")) {
			crAtEnd = true;
		}
		boolean hasSign = signAtStart || signAtEnd || signAtBoth || crAtEnd;
		boolean hasSplChar = false;
		for(Character c : maskSpecialChars) {
    		// Uses > 0, so a separator in the first pattern position does not count.
    		if(patternStr.indexOf(c)>0) {
    			hasSplChar = true;
    			break;
    		}
		}
		// Expects any sign as the first character: that character is stripped, and a '-' marks the
		// value as negative.
		if ((formatterStr.indexOf('-') > -1) || formatterStr.indexOf('+') > -1) {
			if (formatterStr.indexOf('-') > -1)
				strHasNegitveSign = true;
			formatterStr = formatterStr.substring(1);
		}
		// Assumes '$' is the first pattern character, since that character is dropped and '$' is
		// added back in front of the result.
		if (patternStr.indexOf('$') > -1) {
			patternStr = patternStr.substring(1);
			dollarSymbol = true;
		}
		
		while (formatterStr.length() < 5) {
			formatterStr = "0" + formatterStr;
		}
		int formatterLen = formatterStr.length();
		int patternLen = patternStr.length();
		int p, f, r;
		char ch;
		char formatterArr[] = formatterStr.toCharArray();
		char patternArr[] = patternStr.toCharArray();
		char reverseArr[] = new char[patternLen];
		char strPatternArr[] = new char[patternLen];
		r = 0;
		f = formatterLen - 1;
		// Walks the pattern right to left and takes digits from the right. S, C and R slots
		// consume nothing. A separator is emitted only while digits remain. Once digits run out, a
		// T slot gets '0' only when the pattern has no sign and has a separator. If the pattern
		// has fewer digit slots than there are digits, the leftmost extra digits are dropped.
		// Example: "123456" with M8 yields "12:34:56".
		for (p = patternLen - 1; p > -1; p--) {
			ch = patternArr[p];
			if (ch != 'S' && ch != 'C' && ch != 'R') {
				if(maskSpecialChars.contains(ch) && (f > -1)) {
					reverseArr[r] = ch;;
					strPatternArr[r] = ch;
					r++;
				} else if (f > -1) {
					reverseArr[r] = formatterArr[f];
					strPatternArr[r] = ch;
					r++;
					f--;
				}else if((f < 0 ) && (ch == 'T' && !hasSign && hasSplChar)) {
					reverseArr[r] = '0';
					strPatternArr[r] = ch;
					r++;
				}
			}
		}

		StringBuilder sb = new StringBuilder();

		// Replays the collected characters left to right. A '-' in the outermost position flags
		// the value as negative instead of being printed.
		for (int i = r - 1; i > -1; i--) {
			char pCh = strPatternArr[i];
			char sCh = reverseArr[i];
			switch (sCh) {
			case '+':
				if (signAtStart) {
					replaceMaskValues(sCh, pCh, sb);
				}
				break;
			case '-':
				if (i == 0 || i == r - 1)
					strHasNegitveSign = true;
				else
					replaceMaskValues(sCh, pCh, sb);
				break;
			default:
				replaceMaskValues(sCh, pCh, sb);
			}
		}

		String formattedStrVal = sb.toString();
		// Assumes a non-empty result. Leading separators left behind by suppressed zeros are
		// removed, so "012345" with M8 gives "1:23:45" rather than ":1:23:45".
		if(maskSpecialChars.contains(formattedStrVal.toCharArray()[0])) {
			while(maskSpecialChars.contains(formattedStrVal.toCharArray()[0])) {
				formattedStrVal = formattedStrVal.substring(1);
			}
		}
		// An explicit sign spec overrides the pattern's own sign slots.
		if(signFormat) {
			String lp="", ln="", tp="", tn="";
			if (signsSplit != null){
				lp=signsSplit[0];
				ln=signsSplit[1];
				tp=signsSplit[2];
				tn=signsSplit[3];
				}
			if (strHasNegitveSign) {
				formattedStrVal = ln + formattedStrVal +tn;
			}else {
				formattedStrVal = lp + formattedStrVal + tp;
			}	
		}else {
			// Checked in this order. A negative value whose pattern has no S and no CR loses its
			// sign.
			if (strHasNegitveSign) {
				if (signAtBoth) {
					formattedStrVal = "(" + formattedStrVal + ")";
				} else if (signAtEnd) {
					formattedStrVal = formattedStrVal + "-";
				} else if (signAtStart) {
					formattedStrVal = "-" + formattedStrVal;
				} else if (crAtEnd) {
					formattedStrVal = formattedStrVal + "CR";
				}
			}
		}
		if (dollarSymbol) {
			formattedStrVal = "$" + formattedStrVal;
		}
		return formattedStrVal.trim();
	}
	private static void replaceMaskValues(char sCh, char pCh,StringBuilder sb) {
		if (pCh == 'S')
			return;
		boolean leadingCheck = sb.toString().replaceAll("[^1-9]", "").isEmpty();
		if(pCh == 'I' && sCh == '0' && (leadingCheck)) {
			//donothing
		}else {
			sb.append(sCh);
	
		}
	}
	
	/**
	 * Left-pads the unsigned digits of big with zeros to formatLen, then puts any '-' back in
	 * front. The sign does not count toward the width.
	 */
	protected String PutFormatLength(BigDecimal big, int formatLen) {
		String pkdDecimal = big.toString();

		int len = pkdDecimal.length();

		boolean negative = false;

		if (pkdDecimal.charAt(0) == '-') {
			pkdDecimal = pkdDecimal.replace("-", "");
			len = pkdDecimal.length();
			negative = true;
		}
		while (len < formatLen) {
			pkdDecimal = "0" + pkdDecimal;
			len++;
		}

		if (negative) {
			pkdDecimal = "-" + pkdDecimal;
		}

		return pkdDecimal;
	}
	
	/**
	 * Decodes len packed-decimal bytes at srcPos, pads the value to the width for format, and
	 * applies the mask when one is given. The masked text is then left-padded with spaces back to
	 * that width, because masking can shorten it.
	 */
	public static String getPackDecimalMaskFormat(byte[] src, byte[] desc, int srcPos, int destPos,
			int len, String mask, String format) {
		int maskLen = MaskPatterns.getMaskFormatLength(format, len);
		String pacDecVal=ByteUtil.getBigDecimalFromPackedD(src, srcPos, len).toString();
		pacDecVal=MaskPatterns.fillZeroFormatLength(pacDecVal, maskLen);
		if(mask!=null) {
			pacDecVal= MaskPatterns.maskNumberFormatter(pacDecVal, mask,null);
			pacDecVal= MaskPatterns.fillSpaceFormatLength(pacDecVal, maskLen);
		}
		return pacDecVal;
	}
	/**
	 * Same flow as the packed variant, but the value comes from Field.getLongBinary over src.
	 */
	public static String getBIMaskFormat(char[] src, int len,String mask, String format) {
		int maskLen = MaskPatterns.getMaskFormatLength(format, len);
		Field bi = new Field();
		String biDecVal =String.valueOf(bi.getLongBinary(src));
		biDecVal=MaskPatterns.fillZeroFormatLength(biDecVal, maskLen);
		if(mask!=null) {
			biDecVal= MaskPatterns.maskNumberFormatter(biDecVal, mask,null);
			biDecVal = MaskPatterns.fillSpaceFormatLength(biDecVal, maskLen);
		}
		return biDecVal;
	}
	
	/**
	 * The characters are masked as they are, with no decoding or zero padding, and are
	 * space-padded to len rather than to a width derived from format.
	 */
	public static String getZoneDecimalMaskFormat(char[] zoneDeceimalArr, int len,String mask, String format) {
		String str = String.valueOf(zoneDeceimalArr);
		if(mask!=null) {
			str= MaskPatterns.maskNumberFormatter(str, mask,null);
			str= MaskPatterns.fillSpaceFormatLength(str, len);
		}
		return str;
	}

	/**
	 * Pads on the left only and never truncates a longer value.
	 */
	protected static String fillSpaceFormatLength(String strValue, int len) {
		while (strValue.length() < len) {
			strValue = " " + strValue;
		}
		return strValue;
	}
	
	/**
	 * Expects a non-empty string. The sign is taken out before padding and put back after, so
	 * "-42" with width 5 gives "-00042".
	 */
	public static String fillZeroFormatLength(String strVal, int formatLen) {
		int len = strVal.length();
		boolean negative = false;
		if (strVal.charAt(0) == '-') {
			strVal = strVal.replace("-", "");
			len = strVal.length();
			negative = true;
		}
		while (len < formatLen) {
			strVal = "0" + strVal;
			len++;
		}
		if (negative) {
			strVal = "-" + strVal;
		}

		return strVal;
	}
	
	/**
	 * Pads every character as if it were a digit, so it expects an unsigned string.
	 */
	public static String fillZerosToPositiveNumbers(String strVal, int formatLen) {
		int len = strVal.length();
		while (len < formatLen) {
			strVal = "0" + strVal;
			len++;
		}
		return strVal;
	}

}
