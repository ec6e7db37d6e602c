package com.mibedex.app.utility;

import com.mibedex.app.data.Field;
import com.mibedex.app.exception.CFException;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ValueRange;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Utility class which provides implementation of CEE date time callable aps.
 */
public class MiscFunctions {

	/**
	 * Cobol Date & Time Constants
	 */

	private final static long COBTOJAVADAYS = 141428; //Difference between Cobol base date and Java Base Date in Days
	/**
	 * 141428 days times 86400 gives 12,219,379,200 seconds between the two base dates.
	 */
	private final static long COBTOJAVASECONDS = TimeUnit.SECONDS.convert(COBTOJAVADAYS, TimeUnit.DAYS); //Difference between Cobol base date and Java Base Date in Seconds

	/**
	 * Index 0 is month one, so SimpleDateFormat's month-name lookups return these numerals once
	 * they are set as the month names.
	 */
	private static String[] romanMonths = {"I", "II", "III", "IV", "V", 
		"VI", "VII", "VIII", "IX", "X", "XI", "XII"}; //Roman numeral month names used for RRRR in Cobol Date Format
	/**
	 * Maps java.time days, which run Monday first, to the Sunday-first numbering that ceedywk
	 * returns.
	 */
	private static Map<DayOfWeek, Integer> dayOfWeek = new EnumMap<DayOfWeek, Integer>(DayOfWeek.class);
	static {
		dayOfWeek.put(DayOfWeek.SUNDAY, 1);	//Sunday is the 1st day of week in Cobol
		dayOfWeek.put(DayOfWeek.MONDAY, 2); //Monday is the 2nd day of week in Cobol
		dayOfWeek.put(DayOfWeek.TUESDAY,3);	//Tuesday is the 3rd day of week in Cobol
		dayOfWeek.put(DayOfWeek.WEDNESDAY, 4); //wednesday is the 4th day of week in Cobol
		dayOfWeek.put(DayOfWeek.THURSDAY,5); //Thursday is the 5th day of week in Cobol
		dayOfWeek.put(DayOfWeek.FRIDAY,6); //Friday is the 6th day of week in Cobol
		dayOfWeek.put(DayOfWeek.SATURDAY, 7); //Saturday is the 7th day of week in Cobol
	}

	/**
	 * The lower bound of 86400 seconds is exactly one day, matching a minimum of Lilian day 1.
	 */
	private static ValueRange secsRange = ValueRange.of(86400, 265621679999L); //Lilian Time range Range
	private static ValueRange seedRange = ValueRange.of(0, 2147483646); //Seed Range
	/**
	 * validLilian checks against this range, so Lilian days 1 to 3074324 are the only values that
	 * ceedate and ceedywk convert.
	 */
	private static ValueRange lilianRange = ValueRange.of(1, 3074324); //Lilian days Range
	/**
	 * The bound is inclusive, so 0 to 3600 seconds is accepted and 0 returns at once.
	 */
	private static ValueRange delaySecsRange = ValueRange.of(0, 60*60);//Sleep range for delays in secs
	private static ValueRange delayMilliSecsRange = ValueRange.of(0, 60*60*1000);//Sleep range for delays in millisecs



	/**
	 * Operation:CEEGMTO - Get offset from Greenwich Mean Time to local time.
	 */

	public static void ceegmto(DateTimeVariable dateTimeVariable) {

		// Every entry point clears the feedback code first, so a code left on return belongs to
		// this call only.
		dateTimeVariable.resetFc(); //Reset Feedback Code

		// A null or zero-length zone id falls back to the JVM default zone.
		char[] timeZone = ((dateTimeVariable.getTimeZoneId() != null) && (dateTimeVariable.getTimeZoneId().length > 0)) 
				? dateTimeVariable.getTimeZoneId() : TimeZone.getDefault().getID().toCharArray();//Default TimeZone
		
		// The offset is taken at the current instant, so daylight saving applies as of now, not as
		// of any stored date.
		ZonedDateTime zd = ZonedDateTime.now(TimeZone.getTimeZone(String.valueOf(timeZone)).toZoneId());
		ZoneOffset offset = zd.getOffset();	//Get DateTimeZone
		
		// Integer division truncates toward zero, so a negative offset gives a negative hour and
		// minute; for example, -19800 seconds gives -5 and -30.
		dateTimeVariable.setOffSetHr((offset.getTotalSeconds()/3600)); //OffSet Hour
		dateTimeVariable.setOffSetMinute((offset.getTotalSeconds()%3600)/60); //OffSet Minutes
		dateTimeVariable.setSeconds(new BigDecimal(offset.getTotalSeconds())); //OffSet Seconds
	}//ceegmto


	/**
	 * Operation:CEEDATE - Convert Lilian date to character form.
	 */

	public static void ceedate(DateTimeVariable dateTimeVariable) {

		dateTimeVariable.resetFc(); //Reset Feedback Code

		char[] dateAsChar = dateTimeVariable.getDateAsString();
		
		if(dateAsChar != null) {
			String dateAsString = new String(dateAsChar);

			dateAsString = dateAsString.trim();
			// A trimmed value of two to five characters has the text after its first two
			// characters read as a day of the year; a blank or one-character field takes the
			// normal path.
			if(dateAsString.length() >= 2 && dateAsString.length() <= 5) {
			String lastThreeDigits = dateAsString.substring(2).trim();
			try {
			int lastThreeDigitsInt = Integer.parseInt(lastThreeDigits);

			// Days outside 1 to 365 write the fixed date and skip the Lilian conversion. Text that
			// is not a number falls through to the normal path.
			if(lastThreeDigitsInt > 365 || lastThreeDigitsInt <= 0) {

				dateTimeVariable.formatDateAsString("0001-01-01");
				return;
			}

			} catch (NumberFormatException nX) {
				
			}
			}
		}

		dateTimeVariable.resetDateAsString();

		if(!validLilian(dateTimeVariable)) { 
			return; //Return if Not a Valid Lilian Date
		}

		// Subtracting the constant gives days since 1970-01-01; for example, Lilian 141429 gives
		// 1, which is 86,400,000 ms below.
		long days = dateTimeVariable.getLilianDays() - COBTOJAVADAYS; //Lilian to Cobol days difference in days

		TimeZone tz = ((dateTimeVariable.getTimeZoneId() != null) && (dateTimeVariable.getTimeZoneId().length > 0)) 
				? TimeZone.getTimeZone(String.valueOf(dateTimeVariable.getTimeZoneId())) : TimeZone.getDefault();		   

		long millis = TimeUnit.MILLISECONDS.convert(days, TimeUnit.DAYS); //Difference between Lilian & Cobol base date As Java Millisec

		Calendar cal = Calendar.getInstance(); //Instance Based on Default Locale
		cal.setTimeZone(tz); //Set to TZ Passed
		// getTime returns the same instant whatever zone the calendar holds.
		cal.setTimeInMillis(millis); //Set 


		// The format is passed with its two-character length prefix, which getCobToJavaDateFormat
		// strips.
		String javaFormat = getCobToJavaDateFormat(String.valueOf(dateTimeVariable.getDateFormat())); //Get Java Date Format 
		SimpleDateFormat dateFormat;
		if(String.valueOf(dateTimeVariable.getDateFormat()).contains("RRRR")) {

			DateFormatSymbols symbols = DateFormatSymbols.getInstance();
			symbols.setMonths(romanMonths);

			dateFormat = new SimpleDateFormat(javaFormat,symbols);
		} else {
			dateFormat = new SimpleDateFormat(javaFormat);
		}

		// The millis are whole days since the epoch in UTC, so formatting in UTC keeps the date
		// from shifting to a neighbouring day.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC+0"));

		dateTimeVariable.formatDateAsString(dateFormat.format(cal.getTime())); //Format and Return as CharSequence

	}//ceedate


	/**
	 * Operation:CEEDYWK - Day of the week from Lilian date.
	 */

	public static void ceedywk(DateTimeVariable dateTimeVariable){

		dateTimeVariable.resetFc(); //Reset Feedback Code

		if(!validLilian(dateTimeVariable)) { 
			return; //Return if Not a Valid Lilian Date
		}

		// A Lilian day is a calendar date, not an instant, so no zone offset applies.
		LocalDateTime dateAsLocalDate = LocalDateTime.ofEpochSecond(TimeUnit.SECONDS.convert(dateTimeVariable.getLilianDays()
				- COBTOJAVADAYS, TimeUnit.DAYS), 0, ZoneOffset.UTC);

		// Gives 1 to 7 with Sunday as 1. For example, Lilian 141428 is 1970-01-01, a Thursday,
		// which gives 5.
		dateTimeVariable.setDayOfWeek(dayOfWeek.get(dateAsLocalDate.getDayOfWeek()));

	}//ceedywk


	/**
	 * Operation:CEELOCT - Get current local time
	 */

	public static void ceeloct(DateTimeVariable dateTimeVariable) {

		dateTimeVariable.resetFc(); //Reset Feedback Code

		TimeZone tz = ((dateTimeVariable.getTimeZoneId() != null) && (dateTimeVariable.getTimeZoneId().length > 0)) 
				? TimeZone.getTimeZone(String.valueOf(dateTimeVariable.getTimeZoneId())) : TimeZone.getDefault();		   


		Calendar currentTimeInMillis = new GregorianCalendar(); //Local Time in Millis
		Calendar cal = Calendar.getInstance(); //Instance Based on Default Locale
		cal.setTimeZone(tz); //Set to TZ Passed
		cal.setTimeInMillis(0);//Set to base date

		// The zone's offset at this instant is added, so the days and seconds count local time.
		long diff = currentTimeInMillis.getTimeInMillis() - cal.getTimeInMillis()
				+ tz.getOffset(currentTimeInMillis.getTimeInMillis()); //Local time since Java Base Date in Millisecs

		// TimeUnit.convert truncates, so part of a day or second is dropped before the base-date
		// constant is added.
		dateTimeVariable.setLilianDays(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) +  COBTOJAVADAYS); //Lilian Days
		dateTimeVariable.setSeconds(new BigDecimal(TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS)
				+  COBTOJAVASECONDS)); //Seconds since Cobol Base Date

		// Date and time to the millisecond in the requested zone, 17 digits with no separators.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		dateFormat.setTimeZone(tz);
		Date date = new Date();

		dateTimeVariable.setDateAsString(dateFormat.format(date).toCharArray()); //Date as CS

	}//ceeloct


	/**
	 * Operation:CEEGMT - Get current Greenwich mean time.
	 */

	public static void ceegmt(DateTimeVariable dateTimeVariable) {

		dateTimeVariable.resetFc(); //Reset Feedback Code

		Calendar now = Calendar.getInstance();
		TimeZone gmtTz = TimeZone.getTimeZone("GMT"); //Get GMT TimeZone

		now.setTimeZone(gmtTz);

		Calendar cal = Calendar.getInstance(); //Instance Based on Default Locale
		// The zone of this calendar does not change millis 0, so the result is UTC-based like
		// ceeloct.
		cal.setTimeInMillis(0);// Set to 0

		long diff = now.getTimeInMillis() - cal.getTimeInMillis(); //Time since Java Base Date in Millisecs

		dateTimeVariable.setLilianDays(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) +  COBTOJAVADAYS); //Lilian Days
		dateTimeVariable.setSeconds(new BigDecimal(TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS)
				+  COBTOJAVASECONDS)); //Seconds since Cobol Base Date

	}//ceegmt



	/**
	 * Operation:CEEDATM - Convert Lilian Time to Gregorian Calendar Time.
	 * Input is Lilian Time (64 bit binary) and TimeZone
	 * Output is Calendar Time (character)
	 */

	public static void ceedatm(DateTimeVariable dateTimeVariable) {

		dateTimeVariable.resetFc(); //Reset Feedback Code

		// A value outside 86400 to 265621679999 seconds sets the feedback code and leaves the date
		// string unchanged.
		if(!secsRange.isValidValue(dateTimeVariable.getSeconds().longValue())) { //Return if not a valid Seconds
			//Abend Code
			dateTimeVariable.setFeedBackCode(Field.getString(new byte[] {0,3,9,(byte)201,89,(byte)195,(byte)197,(byte)197}).toCharArray());
			return;
		}

		// Removes the 12,219,379,200-second gap, giving seconds since the Java epoch.
		long secs = dateTimeVariable.getSeconds().longValue() - COBTOJAVASECONDS; //Lilian to Java Base Date Seconds

		long millis = TimeUnit.MILLISECONDS.convert(secs, TimeUnit.SECONDS); //Difference between Lilian & Cobol base date As Java Millisec

		Calendar cal = Calendar.getInstance(); //Instance Based on Default Locale
		cal.setTimeInMillis(millis); //Set Java Based Java MilliSec

		String cobolFormat = String.valueOf(dateTimeVariable.getDateFormat()); 
		String javaFormat = getCobToJavaDateFormat(cobolFormat); //Get Java format as String
		SimpleDateFormat dateFormat;

		if(cobolFormat.contains("RRRR")) {

			DateFormatSymbols symbols = DateFormatSymbols.getInstance();
			symbols.setMonths(romanMonths);

			dateFormat = new SimpleDateFormat(javaFormat,symbols);
		} else {
			dateFormat = new SimpleDateFormat(javaFormat);
		}
		// Lilian seconds count local time, so they are formatted in UTC to come out unshifted.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC+0"));

		dateTimeVariable.setDateAsString(dateFormat.format(cal.getTime()).toCharArray()); //Set Calendar Time as chars

	}//ceedatm

	/**
	 * Operation:CEEDAYS - Convert Calendar Date to Lilian Date.
	 * Input is Date,TimeZone
	 * Output is Lilian Days
	 */

	public static void ceedays(DateTimeVariable dateTimeVariable) {

		dateTimeVariable.resetFc(); //Reset Feedback Code
		
		String dateAsStr = "";
		int dateLength;

		try {
			// The first two characters hold the binary length of the date text that follows. A bad
			// prefix or a length past the end lands in the catch.
			dateLength = Field.getShortBinary(Field.substring(dateTimeVariable.getDateAsString(), 0, 2));
			dateAsStr = String.valueOf(dateTimeVariable.getDateAsString()).substring(2,2+dateLength);
		} catch (Exception ex) {

			dateTimeVariable.setLilianDays(0); //Error, Invalid Picture Value

			//Abend Code
			dateTimeVariable.setFeedBackCode(Field.getString(new byte[] {0,3,9,(byte)204,89,(byte)195,(byte)197,(byte)197}).toCharArray());
			return;//Input Picture to Date Format is invalid
		}



		String cobolFormat = String.valueOf(dateTimeVariable.getDateFormat()); //Get Cobol Format As CS
		String javaFormat = getCobToJavaDateFormat(cobolFormat); //Get Java format As Java String
		SimpleDateFormat dateFormat;

		if(cobolFormat.contains("RRRR")) {

			DateFormatSymbols symbols = DateFormatSymbols.getInstance();
			symbols.setMonths(romanMonths);

			dateFormat = new SimpleDateFormat(javaFormat,symbols);
		} else {
			dateFormat = new SimpleDateFormat(javaFormat);
		}

		// Parsing in UTC makes a date with no time come out as whole days, so the day count below
		// is exact. A day or month out of range, such as 2024-02-30, fails instead of rolling over.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC+0"));
		dateFormat.setLenient(false);
		
		
	try {
		Date date = dateFormat.parse(dateAsStr.trim()); //Parsed date in Java format According to Java Date String Format and TZ
		// Dates before 1970 give negative millis; convert truncates toward zero, so the day count
		// for those can be one more.
		dateTimeVariable.setLilianDays(TimeUnit.DAYS.convert(date.getTime(), TimeUnit.MILLISECONDS)
				+ COBTOJAVADAYS); //Return Lilian days as days since Java base date plus the Cobol to Java days difference
	}catch(ParseException pX) {
		// A failed parse returns Lilian day 0 together with the feedback code.
		dateTimeVariable.setLilianDays(0); //Error, Invalid Gregorian Calendar Time
		//Abend Code
		dateTimeVariable.setFeedBackCode(Field.getString(new byte[] {0,3,9,(byte)205,89,(byte)195,(byte)197,(byte)197}).toCharArray());
	}

	}//ceedays

	/**
	 * Operation:CEERAN0 - Generate random number.
	 * Input is Seed, Output Random Number
	 */

	public static void ceerano(DateTimeVariable dateTimeVariable) {

		dateTimeVariable.resetFc(); //Reset Feedback Code

		// Seeds 0 to 2147483646 are accepted; otherwise the result is -1 and the seed is left
		// unchanged.
		if(!seedRange.isValidValue(dateTimeVariable.getRandomSeed())) { //Return if Not a Valid Seed
			dateTimeVariable.setRandomNumber(new BigDecimal(-1)); //Return -1 If Seed is out of range
			//Abend Code
			dateTimeVariable.setFeedBackCode(Field.getString(new byte[] {0,3,9,(byte)220,89,(byte)195,(byte)197,(byte)197}).toCharArray());
			return;
		}

		// The Random object belongs to the caller's variable and is reseeded on every call, so the
		// same seed always gives the same number.
		Random random = dateTimeVariable.getRandom();

		random.setSeed(dateTimeVariable.getRandomSeed()); //Set SEED
		// nextInt is drawn before nextDouble; changing that order changes both the returned number
		// and the next seed.
		// The next seed is drawn inside the accepted range, so it can be passed straight back.
		int nextSeed = random.nextInt(Integer.MAX_VALUE); //Generate Next Seed
		// The result is at least 0 and less than 1.
		dateTimeVariable.setRandomNumber(new BigDecimal(random.nextDouble())); //Generate Random Number 0 <= Random number < 1.0
		dateTimeVariable.setRandomSeed(nextSeed);	//Set NextSeed

	}	//ceerano

	/**
	 * Operation:CEE3ABD - Program Termination Abend
	 * Abend with user has Abend Code
	 * @throws CFException 
	 */

	public static void cee3abd(int code) throws CFException {

		// The code is both put in the message and set on the exception, so handlers can read it
		// without parsing the text.
		CFException cX = new CFException("User Requested Abend "+code); 
		cX.setCode(code);
		throw cX;

	}	//cee3abd




	/**
	 * Returns Java Date Format String for a given Cobol Format String
	 * @param _cobDateFormat - Cobol Data Format, prefixed with a 2 byte length
	 * @return - Java date format String
	 *      
	          Y           = y
	          YY          = yy
	          YYYY        = yyyy
	          RRRR        = MMMM (Roman numeral month names)
	          ZM          = M
	          MM          = MM
	          ZD          = d
	          DD          = dd
	          DDD         = DDD
	   Mmmmmmmmmm         = MMMM
	   Mmmmmmmmmz         = MMMM
	   MMMMMMMMz          = MMMM
	          MMM         = MMM
	   Wwwwwwwwwz         = EEEEEE
	          WWW         = EEE
	          MI          = mm
	          SS          = ss
	          HH          = HH
	        999Z          = SSS'Z'Z
	        999           = SSS
	       AP             = a
	       space - / . :  = unchanged
	       Era?           = G
	       anything else  = quoted literal
	 */
	
	public static String getCobToJavaDateFormat(String _cobDateFormat) {


		try {
			// The first two characters are a binary length. If they are missing or too short, the
			// catch returns the default locale's pattern instead.
			int patternLength = CFUtil.getShort(CFUtil.getBytes(_cobDateFormat.substring(0, 2)), 0);
			_cobDateFormat = _cobDateFormat.substring(2, 2 + patternLength);
		}catch(Exception ex) {
			return new SimpleDateFormat().toLocalizedPattern();//Return Locale Specific
		}

		// The trailing space forces a word break after the last real character, so the loop also
		// emits the final word. The space itself is never emitted.
		String cobDateFormat = _cobDateFormat + " "; //Count Last Element

		String javaDateFormat = "";
		char[] cobArray = cobDateFormat.toCharArray();

		char prevChar = ' ';
		char currChar = ' ';

		String prevWord = "";
		String currWord = "";
		String tmpStr = "";

		for (int i=0;i<cobArray.length;i++) {		
			currChar = cobArray[i]; //Current Picture Character

			// Words are runs of the same character. For example, "YYYY-MM-DD" splits into YYYY, -,
			// MM, - and DD, giving "yyyy-MM-dd".
			if(prevChar != currChar) { //Determine if it is a Word Break

				tmpStr = currWord + String.valueOf(currChar);	  
				// These mixed-character sequences are kept together as one word across a change of
				// character, so ZD, MI, Mmmmmmmmmz and the like reach the mapping below whole.
				if(!tmpStr.equals("ZD") 
						&& !tmpStr.equals("MI")
						&& !tmpStr.equals("ZM")
						&& !tmpStr.equals("AP")
						&& !tmpStr.equals("ZH")
						&& !tmpStr.equals("Mm")
						&& !tmpStr.equals("Ww")
						&& !tmpStr.equals("Mmmmmmmmmz")
						&& !tmpStr.equals("MMMMMMMMz")
						&& !tmpStr.equals("Wwwwwwwwwz")
						&& !tmpStr.equals("999Z")) {

					prevWord = currWord;	//Set as Previous Word
					currWord = String.valueOf(currChar);//Set Current Word


					// A word is translated only when the next word begins, which is one step
					// behind the character being read.
					if(!prevWord.isEmpty()) { //Process If Previous Word Exists
						
						//Create Equivalent Java format for prevWord
						if(prevWord.equals(" ")) {

							javaDateFormat = javaDateFormat + " ";

						}  else  if(prevWord.equals("-")) { 

							javaDateFormat = javaDateFormat + "-";

						}  else if(prevWord.equals("/")) {

							javaDateFormat = javaDateFormat + "/";

						} else if(prevWord.equals(".")) {

							javaDateFormat = javaDateFormat + ".";

						} else if(prevWord.equals(":")) {

							javaDateFormat = javaDateFormat + ":";

						} else if(prevWord.equals("AP")) { //Morning/Afternoon
							javaDateFormat = javaDateFormat + "a";

						}  else if(prevWord.equals("Y")) { //Recent Years
							javaDateFormat = javaDateFormat + "y"; 

						} else if(prevWord.equals("YY")) {
							javaDateFormat = javaDateFormat + "yy"; 

						} else if(prevWord.equals("YYYY")) {
							javaDateFormat = javaDateFormat + "yyyy"; 

						} else if(prevWord.equals("MM")) {
							javaDateFormat = javaDateFormat + "MM";

						} else if(prevWord.equals("DD")) {
							javaDateFormat = javaDateFormat + "dd";

						} else if(prevWord.equals("DDD")) {
							javaDateFormat = javaDateFormat + "DDD";

						} else if(prevWord.equals("ZM")) {
							javaDateFormat = javaDateFormat + "M";

						} else if(prevWord.equals("ZD")) {
							javaDateFormat = javaDateFormat + "d";

						} else if(prevWord.equals("RRRR")) {
							javaDateFormat = javaDateFormat + "MMMM";

						} else if(prevWord.equals("MMM")) {
							javaDateFormat = javaDateFormat + "MMM";

						} else if(prevWord.equals("Mmmmmmmmmm")) {
							javaDateFormat = javaDateFormat + "MMMM";

						} else if(prevWord.equals("Mmmmmmmmmz")) {
							javaDateFormat = javaDateFormat + "MMMM";

						} else if(prevWord.equals("MMMMMMMMz")) {
							javaDateFormat = javaDateFormat + "MMMM";

						}  else if(prevWord.equals("HH")) {
							javaDateFormat = javaDateFormat + "HH";

						}  else if(prevWord.equals("MI")) {
							javaDateFormat = javaDateFormat + "mm";

						}  else if(prevWord.equals("SS")) {
							javaDateFormat = javaDateFormat + "ss";

						}  else if(prevWord.equals("999")) {
							javaDateFormat = javaDateFormat + "SSS";

						}  else if(prevWord.equals("999Z")) {
							javaDateFormat = javaDateFormat + "SSS'Z'Z";

						} else if(prevWord.equals("WWW")) {
							javaDateFormat = javaDateFormat + "EEE";
						}  else if(prevWord.equals("Wwwwwwwwwz")) {
							javaDateFormat = javaDateFormat + "EEEEEE";

						} else if(prevWord.equals("Era?")) {
							javaDateFormat = javaDateFormat + "G";

						} else  {
							// Unknown words are quoted so SimpleDateFormat treats their letters as
							// text and not as pattern letters.
							javaDateFormat = javaDateFormat + "'"+prevWord+"'";
						}

						prevWord = "";
					}
				} else {
					currWord = currWord + String.valueOf(currChar);
				}

			}else {
				currWord = currWord + String.valueOf(currChar);	
			}

			prevChar = cobArray[i];
		}

		return javaDateFormat;//Return Java DateFormat String
	}//getCobToJavaDateFormat


	/**
	 * Validate Lilian Days and sets Feedback Message
	 */
	private static boolean validLilian(DateTimeVariable dateTimeVariable) {

		// The range is inclusive, 1 to 3074324. A value outside it sets the feedback code and
		// returns false, and the caller then stops.
		if(!lilianRange.isValidValue(dateTimeVariable.getLilianDays()))  {//Return if not a valid Lilian Date

			//Abend Code
			dateTimeVariable.setFeedBackCode(Field.getString(new byte[] {0,3,9,(byte)208,89,(byte)195,(byte)197,(byte)197}).toCharArray());
			return false;
		}

		return true;
	}   //validLilian


	
	
	/**
	 * Operation:CEEDLY - Delay for a specific period of time
	 */

	public static void ceedly(DateTimeVariable dateTimeVariable) {

		dateTimeVariable.resetFc(); //Reset Feedback Code

		//Validate Input Seconds
		if(!delaySecsRange.isValidValue(dateTimeVariable.getDelayInSecs())) { //Return if not a valid Seconds
			//Abend Code
			dateTimeVariable.setFeedBackCode(Field.getString(new byte[] {0,1,15,(byte)90,73,(byte)195,(byte)197,(byte)197}).toCharArray());
			return;
		}
		
		try {
			// Blocks the calling thread. An interrupt ends the wait early and sets a feedback code
			// instead of throwing.
			TimeUnit.SECONDS.sleep(dateTimeVariable.getDelayInSecs()); //Sleep for the specified # of SECS
		} catch (InterruptedException iX) {
			
			//Abend Code
			dateTimeVariable.setFeedBackCode(Field.getString(new byte[] {0,1,15,(byte)92,73,(byte)195,(byte)197,(byte)197}).toCharArray());
		}

	}//ceedly
	
	/**
	 * Operation:CEEDLYM - Delay for a specific period of time
	 */

	public static void ceedlym(DateTimeVariable dateTimeVariable) {

		dateTimeVariable.resetFc(); //Reset Feedback Code

		//Validate Input Milliseconds
		if(!delayMilliSecsRange.isValidValue(dateTimeVariable.getDelayInMillis())) { //Return if not a valid Milliseconds
			//Abend Code
			dateTimeVariable.setFeedBackCode(Field.getString(new byte[] {0,1,15,(byte)90,73,(byte)195,(byte)197,(byte)197}).toCharArray());
			return;
		}
		
		try {
			TimeUnit.MILLISECONDS.sleep(dateTimeVariable.getDelayInMillis()); //Sleep for the specified # of MILLISECS
		} catch (InterruptedException iX) {
			
			//Abend Code
			dateTimeVariable.setFeedBackCode(Field.getString(new byte[] {0,1,15,(byte)92,73,(byte)195,(byte)197,(byte)197}).toCharArray());
		}

	}//ceedlym

}//MiscFunctions
