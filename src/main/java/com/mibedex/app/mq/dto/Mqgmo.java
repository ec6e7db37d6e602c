/*
 * Maps a fixed 112-character record onto a character buffer supplied by the Field base class, and
 * exposes its sixteen sub-fields through typed getters and setters. init fixes each sub-field's
 * absolute offset from the start offset and writes every cached value into the buffer. Each setter
 * normalizes its value, caches it in a Java field and writes it through to the buffer. Each getter
 * re-reads its slice only when the shared modified counter reached through shareString has moved
 * past that sub-field's own counter. Text sub-fields are copied as characters; numeric ones go
 * through getBinaryString and replaceValue and are read back with getInt or getLong.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each sub-field keeps a cached value and a private counter. The pair only has meaning next to the
 * shared counter reached through shareString, which every text serializer increments.
 */
public class Mqgmo extends Field{
	
	Logger logger = LoggerFactory.getLogger(Mqgmo.class);

	/**
	 * Total width in characters, equal to the last sub-field's end, 104 + 8 = 112. The
	 * displacements in init and this constant must change together.
	 */
	public static final int MQGMO_LENGTH = 112;
	
		

	/**
	 * Absolute buffer positions, each the start offset plus a fixed displacement. They are
	 * recomputed on every init, so they stay valid only while the start offset set there is
	 * unchanged.
	 */
	int beginMqgmoStrucid02;
	int beginMqgmoVersion;
	int beginMqgmoOptions;
	int beginMqgmoWaitinterval;
	int beginMqgmoSignal1;
	int beginMqgmoSignal2;
	int beginMqgmoResolvedqname;
	int beginMqgmoMatchoptions;
	int beginMqgmoGroupstatus;
	int beginMqgmoSegmentstatus;
	int beginMqgmoSegmentation;
	int beginMqgmoReserved1;
	int beginMqgmoMsgtoken;
	int beginMqgmoReturnedlength;
	int beginMqgmoReserved2;
	int beginMqgmoMsghandle;
	

	/**
	 * Cached values. These initializers are what the first init writes into the buffer, and a
	 * refresh can later replace each of them from the buffer.
	 */
	private String mqgmoStrucid02 = "GMO ";
	private int mqgmoVersion = 1;
	private int mqgmoOptions = 0;
	private int mqgmoWaitinterval = 0;					
	private int mqgmoSignal1 = 0;							
	private int mqgmoSignal2 = 0;							
	private String mqgmoResolvedqname = "                                                ";
	private int mqgmoMatchoptions = 3;
	private String mqgmoGroupstatus = " ";
	private String mqgmoSegmentstatus = " ";
	private String mqgmoSegmentation = " ";
	private String mqgmoReserved1 = " ";
	/**
	 * fillLowValue is called with 16, the same width MQGMO_MSGTOKEN_LEN gives the copy in
	 * serializeMqgmoMsgtoken.
	 */
	private String mqgmoMsgtoken = String.valueOf(fillLowValue(16));
	private int mqgmoReturnedlength = -1;
	private int mqgmoReserved2 =  0;
	private long mqgmoMsghandle = 0;
	
	
	
	
	

	/**
	 * Without a parent, the record starts at offset 0 of whatever buffer the base class supplies,
	 * and init writes all cached values there.
	 */
	public Mqgmo() {
		init(0);

	}

	/**
	 * Attaches to a parent record and lays this record out at begin within it, through the
	 * two-argument setParent.
	 */
	public Mqgmo(com.mibedex.app.data.Field parent, int begin) {
		setParent(parent, begin);
	}

	/**
	 * Places the record at offset 0 of the parent.
	 */
	public void setParent(com.mibedex.app.data.Field parent) {
		setParent(parent, 0);
	}

	/**
	 * The parent is attached before init runs, so the offsets and writes in init use the buffer
	 * available after attaching. Calling this again re-lays the record at the new position and
	 * writes the currently cached values there, not the initializer defaults.
	 */
	public void setParent(com.mibedex.app.data.Field parent, int begin) {
		super.setParent(parent);
		init(begin);
	}
	

	
	/**
	 * Sets the start offset and length, derives every sub-field offset, then serializes each
	 * cached value. The offsets must be assigned before the serialize calls, because every
	 * serializer writes at its begin field.
	 */
	protected void init(int begin) {
		setStartOffset(begin);
		setLength(MQGMO_LENGTH);
		
		
		// Displacements follow the sub-field widths. Four-character numbers sit at 4, 8, 12, 16
		// and 20, and the 48-character name runs from 24 to 72. Then come a number at 72, four
		// 1-character fields at 76 to 79, and a 16-character token from 80 to 96. Numbers follow
		// at 96 and 100, and an 8-character value at 104. With begin 200, for example,
		// beginMqgmoMatchoptions becomes 272.
		beginMqgmoStrucid02 = getStartOffset()+0;
		beginMqgmoVersion = getStartOffset()+4;
		beginMqgmoOptions = getStartOffset()+8;
		beginMqgmoWaitinterval = getStartOffset()+12;
		beginMqgmoSignal1 = getStartOffset()+16;
		beginMqgmoSignal2 = getStartOffset()+20;
		beginMqgmoResolvedqname = getStartOffset()+24;
		beginMqgmoMatchoptions = getStartOffset()+72;
		beginMqgmoGroupstatus = getStartOffset()+76;
		beginMqgmoSegmentstatus = getStartOffset()+77;
		beginMqgmoSegmentation = getStartOffset()+78;
		beginMqgmoReserved1 = getStartOffset()+79;
		beginMqgmoMsgtoken = getStartOffset()+80;
		beginMqgmoReturnedlength = getStartOffset()+96;
		beginMqgmoReserved2 = getStartOffset()+100;
		beginMqgmoMsghandle = getStartOffset()+104;
		
		
		
		// Overwrites the 112 characters at the start offset with the cached values. The per-field
		// counters are not updated here.
		serializeMqgmoStrucid02 ();
		serializeMqgmoVersion ();
		serializeMqgmoOptions ();
		serializeMqgmoWaitinterval ();
		serializeMqgmoSignal1 ();
		serializeMqgmoSignal2 ();
		serializeMqgmoResolvedqname ();
		serializeMqgmoMatchoptions ();
		serializeMqgmoGroupstatus ();
		serializeMqgmoSegmentstatus ();
		serializeMqgmoSegmentation ();
		serializeMqgmoReserved1 ();
		serializeMqgmoMsgtoken ();
		serializeMqgmoReturnedlength ();
		serializeMqgmoReserved2 ();
		serializeMqgmoMsghandle ();
		
		
		
		}

	
	
	/**
	 * Value of the shared modified counter when this sub-field was last synced. Starting at -1,
	 * the first get refreshes whenever the shared counter is zero or more.
	 */
	int localMqgmoStrucid02Counter = -1;
	static final int MQGMO_STRUCID_02_LEN = 4;
	
	
	/**
	 * When the shared counter has moved past this sub-field's counter, the four characters at
	 * beginMqgmoStrucid02 are re-read before the cached value is returned.
	 */
	public String getMqgmoStrucid02() { 
			
			 
		// The refresh goes through the private setter with setModified false. It caches the
		// buffer's text without writing it back or bumping the shared counter.
		if (localMqgmoStrucid02Counter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoStrucid02Counter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoStrucid02();
		}
		

		return mqgmoStrucid02;
	}

	

	/**
	 * Normalizes the value to width 4 and writes it into the buffer.
	 */
	public void setMqgmoStrucid02(String value) { 
		setMqgmoStrucid02(value, true);
	}
	

	
	/**
	 * Normalizes to exactly MQGMO_STRUCID_02_LEN characters: longer input is cut, shorter input is
	 * left-justified with trailing spaces, and null becomes all spaces. Example: "AB" becomes "AB
	 * " and "ABCDEF" becomes "ABCD". The exact width matters because the serializer copies exactly
	 * that many characters.
	 */
	private void setMqgmoStrucid02(String value, boolean setModified) { 
		
		
		if (value != null ) {
		    if (value.length() > MQGMO_STRUCID_02_LEN) {
		        value = value.substring(0, MQGMO_STRUCID_02_LEN);
		    } else if (value.length() < MQGMO_STRUCID_02_LEN) {
		        value = String.format("%-" + MQGMO_STRUCID_02_LEN +"s", value);
		    }
		} else {
		    // A single space formatted right-justified in a width of 4 yields four spaces.
		    value = String.format("%" + MQGMO_STRUCID_02_LEN +"s", " ");
		};
		
		
		 
		
		mqgmoStrucid02 = value;
		
		// Only external sets write through; refresh passes false because the buffer already holds
		// this text.
		if (setModified) 
			this.serializeMqgmoStrucid02();
		
		// Syncs the local counter after the serializer's increment just above, so the next get
		// does not re-read what was just written.
		localMqgmoStrucid02Counter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	/**
	 * Bumps the shared counter first, so getters whose counters lag behind will re-read from the
	 * buffer. Then it copies the characters at this sub-field's offset.
	 */
	public void serializeMqgmoStrucid02() {
			
		
		shareString.getSerializedField().incrementCounter();
		
		// getChars copies exactly 4 characters. It throws IndexOutOfBoundsException if the cached
		// value is shorter or the buffer ends before that offset plus 4.
		mqgmoStrucid02.getChars(0, MQGMO_STRUCID_02_LEN, this.getStringValue(), beginMqgmoStrucid02);
		
	}
	
	/**
	 * Builds a String from the buffer slice and caches it without writing back.
	 */
	private void refreshMqgmoStrucid02() {
		
		String newValue ;
		
		
		newValue = new String(this.getStringValue(), beginMqgmoStrucid02, MQGMO_STRUCID_02_LEN);
		
		setMqgmoStrucid02(newValue, false);
		
	}
	

	/**
	 * Binary integer sub-field of 4 positions at displacement 4. It is encoded by getBinaryString
	 * and read back by getInt.
	 */
	int localMqgmoVersionCounter = -1;
	static final int MQGMO_VERSION_LEN = 4;
	
	
	public int getMqgmoVersion() { 
			
			 
		if (localMqgmoVersionCounter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoVersionCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoVersion();
		}
		

		return mqgmoVersion;
	}

	

	/**
	 * Clears the inherited truncated flag, then stores and writes the value.
	 */
	public void setMqgmoVersion(int number) { 
			
		
		truncated = false;
		
		setMqgmoVersion(number, true);
	}
	/**
	 * The int cast keeps only the low 32 bits; 4294967297L, for example, is stored as 1.
	 */
	public void setMqgmoVersion(long number) { 
		
		setMqgmoVersion((int)number, true);
	}

	/**
	 * Stores the int as given and writes it through when setModified is true. It then syncs the
	 * local counter as the text setters do.
	 */
	private void setMqgmoVersion(int value, boolean setModified) { 
		
		mqgmoVersion = value;
		
		if (setModified) 
			this.serializeMqgmoVersion();
		
		localMqgmoVersionCounter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	/**
	 * Converts the int to its 4-position binary form and places it with replaceValue. Unlike the
	 * text serializers, this method does not itself bump the shared counter.
	 */
	private void serializeMqgmoVersion() {
			
		byte [] b;
				
		b = getBinaryString(mqgmoVersion, MQGMO_VERSION_LEN);
		
		replaceValue(b, beginMqgmoVersion, MQGMO_VERSION_LEN);
	}
	
	/**
	 * Reads the int at beginMqgmoVersion and caches it without writing back.
	 */
	private void refreshMqgmoVersion() {
		
		 
		
		setMqgmoVersion(this.getInt(beginMqgmoVersion), false);
		
	}
	

	/**
	 * Same integer pattern as the version sub-field, at displacement 8.
	 */
	int localMqgmoOptionsCounter = -1;
	static final int MQGMO_OPTIONS_LEN = 4;
	
	
	public int getMqgmoOptions() { 
			
			 
		if (localMqgmoOptionsCounter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoOptionsCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoOptions();
		}
		

		return mqgmoOptions;
	}

	

	public void setMqgmoOptions(int number) { 
			
		
		truncated = false;
		
		setMqgmoOptions(number, true);
	}
	public void setMqgmoOptions(long number) { 
		
		setMqgmoOptions((int)number, true);
	}

	private void setMqgmoOptions(int value, boolean setModified) { 
		
		mqgmoOptions = value;
		
		if (setModified) 
			this.serializeMqgmoOptions();
		
		localMqgmoOptionsCounter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	private void serializeMqgmoOptions() {
			
		byte [] b;
				
		b = getBinaryString(mqgmoOptions, MQGMO_OPTIONS_LEN);
		
		replaceValue(b, beginMqgmoOptions, MQGMO_OPTIONS_LEN);
	}
	
	private void refreshMqgmoOptions() {
		
		 
		
		setMqgmoOptions(this.getInt(beginMqgmoOptions), false);
		
	}
	

	/**
	 * Same integer pattern, at displacement 12.
	 */
	int localMqgmoWaitintervalCounter = -1;
	static final int MQGMO_WAITINTERVAL_LEN = 4;
	
	
	public int getMqgmoWaitinterval() { 
			
			 
		if (localMqgmoWaitintervalCounter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoWaitintervalCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoWaitinterval();
		}
		

		return mqgmoWaitinterval;
	}

	

	public void setMqgmoWaitinterval(int number) { 
			
		
		truncated = false;
		
		setMqgmoWaitinterval(number, true);
	}
	public void setMqgmoWaitinterval(long number) { 
		
		setMqgmoWaitinterval((int)number, true);
	}

	private void setMqgmoWaitinterval(int value, boolean setModified) { 
		
		mqgmoWaitinterval = value;
		
		if (setModified) 
			this.serializeMqgmoWaitinterval();
		
		localMqgmoWaitintervalCounter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	private void serializeMqgmoWaitinterval() {
			
		byte [] b;
				
		b = getBinaryString(mqgmoWaitinterval, MQGMO_WAITINTERVAL_LEN);
		
		replaceValue(b, beginMqgmoWaitinterval, MQGMO_WAITINTERVAL_LEN);
	}
	
	private void refreshMqgmoWaitinterval() {
		
		 
		
		setMqgmoWaitinterval(this.getInt(beginMqgmoWaitinterval), false);
		
	}
	

	/**
	 * Same integer pattern, at displacement 16.
	 */
	int localMqgmoSignal1Counter = -1;
	static final int MQGMO_SIGNAL_1_LEN = 4;
	
	
	public int getMqgmoSignal1() { 
			
			 
		if (localMqgmoSignal1Counter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoSignal1Counter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoSignal1();
		}
		

		return mqgmoSignal1;
	}

	

	public void setMqgmoSignal1(int number) { 
			
		
		truncated = false;
		
		setMqgmoSignal1(number, true);
	}
	public void setMqgmoSignal1(long number) { 
		
		setMqgmoSignal1((int)number, true);
	}

	private void setMqgmoSignal1(int value, boolean setModified) { 
		
		mqgmoSignal1 = value;
		
		if (setModified) 
			this.serializeMqgmoSignal1();
		
		localMqgmoSignal1Counter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	private void serializeMqgmoSignal1() {
			
		byte [] b;
				
		b = getBinaryString(mqgmoSignal1, MQGMO_SIGNAL_1_LEN);
		
		replaceValue(b, beginMqgmoSignal1, MQGMO_SIGNAL_1_LEN);
	}
	
	private void refreshMqgmoSignal1() {
		
		 
		
		setMqgmoSignal1(this.getInt(beginMqgmoSignal1), false);
		
	}
	

	/**
	 * Same integer pattern, at displacement 20.
	 */
	int localMqgmoSignal2Counter = -1;
	static final int MQGMO_SIGNAL_2_LEN = 4;
	
	
	public int getMqgmoSignal2() { 
			
			 
		if (localMqgmoSignal2Counter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoSignal2Counter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoSignal2();
		}
		

		return mqgmoSignal2;
	}

	

	public void setMqgmoSignal2(int number) { 
			
		
		truncated = false;
		
		setMqgmoSignal2(number, true);
	}
	public void setMqgmoSignal2(long number) { 
		
		setMqgmoSignal2((int)number, true);
	}

	private void setMqgmoSignal2(int value, boolean setModified) { 
		
		mqgmoSignal2 = value;
		
		if (setModified) 
			this.serializeMqgmoSignal2();
		
		localMqgmoSignal2Counter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	private void serializeMqgmoSignal2() {
			
		byte [] b;
				
		b = getBinaryString(mqgmoSignal2, MQGMO_SIGNAL_2_LEN);
		
		replaceValue(b, beginMqgmoSignal2, MQGMO_SIGNAL_2_LEN);
	}
	
	private void refreshMqgmoSignal2() {
		
		 
		
		setMqgmoSignal2(this.getInt(beginMqgmoSignal2), false);
		
	}
	

	/**
	 * 48-character text sub-field from displacement 24 to 72. It is handled like the structure id:
	 * padded or cut to 48 on set, copied as characters, and re-read as a 48-character slice.
	 */
	int localMqgmoResolvedqnameCounter = -1;
	static final int MQGMO_RESOLVEDQNAME_LEN = 48;
	
	
	public String getMqgmoResolvedqname() { 
			
			 
		if (localMqgmoResolvedqnameCounter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoResolvedqnameCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoResolvedqname();
		}
		

		return mqgmoResolvedqname;
	}

	

	public void setMqgmoResolvedqname(String value) { 
		setMqgmoResolvedqname(value, true);
	}
	

	
	/**
	 * Example: "Q1" becomes "Q1" followed by 46 spaces, and a 50-character name loses its last two
	 * characters.
	 */
	private void setMqgmoResolvedqname(String value, boolean setModified) { 
		
		
		if (value != null ) {
		    if (value.length() > MQGMO_RESOLVEDQNAME_LEN) {
		        value = value.substring(0, MQGMO_RESOLVEDQNAME_LEN);
		    } else if (value.length() < MQGMO_RESOLVEDQNAME_LEN) {
		        value = String.format("%-" + MQGMO_RESOLVEDQNAME_LEN +"s", value);
		    }
		} else {
		    value = String.format("%" + MQGMO_RESOLVEDQNAME_LEN +"s", " ");
		};
		
		
		 
		
		mqgmoResolvedqname = value;
		
		if (setModified) 
			this.serializeMqgmoResolvedqname();
		
		localMqgmoResolvedqnameCounter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	/**
	 * Bumps the shared counter before copying. getChars needs the cached value to hold at least 48
	 * characters, which the setter guarantees for values set through it.
	 */
	public void serializeMqgmoResolvedqname() {
			
		
		shareString.getSerializedField().incrementCounter();
		
		mqgmoResolvedqname.getChars(0, MQGMO_RESOLVEDQNAME_LEN, this.getStringValue(), beginMqgmoResolvedqname);
		
	}
	
	private void refreshMqgmoResolvedqname() {
		
		String newValue ;
		
		
		newValue = new String(this.getStringValue(), beginMqgmoResolvedqname, MQGMO_RESOLVEDQNAME_LEN);
		
		setMqgmoResolvedqname(newValue, false);
		
	}
	

	/**
	 * Integer at displacement 72; init writes its initializer value 3.
	 */
	int localMqgmoMatchoptionsCounter = -1;
	static final int MQGMO_MATCHOPTIONS_LEN = 4;
	
	
	public int getMqgmoMatchoptions() { 
			
			 
		if (localMqgmoMatchoptionsCounter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoMatchoptionsCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoMatchoptions();
		}
		

		return mqgmoMatchoptions;
	}

	

	public void setMqgmoMatchoptions(int number) { 
			
		
		truncated = false;
		
		setMqgmoMatchoptions(number, true);
	}
	public void setMqgmoMatchoptions(long number) { 
		
		setMqgmoMatchoptions((int)number, true);
	}

	private void setMqgmoMatchoptions(int value, boolean setModified) { 
		
		mqgmoMatchoptions = value;
		
		if (setModified) 
			this.serializeMqgmoMatchoptions();
		
		localMqgmoMatchoptionsCounter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	private void serializeMqgmoMatchoptions() {
			
		byte [] b;
				
		b = getBinaryString(mqgmoMatchoptions, MQGMO_MATCHOPTIONS_LEN);
		
		replaceValue(b, beginMqgmoMatchoptions, MQGMO_MATCHOPTIONS_LEN);
	}
	
	private void refreshMqgmoMatchoptions() {
		
		 
		
		setMqgmoMatchoptions(this.getInt(beginMqgmoMatchoptions), false);
		
	}
	

	/**
	 * One-character text at displacement 76. A longer value keeps only its first character, and an
	 * empty string becomes a single space.
	 */
	int localMqgmoGroupstatusCounter = -1;
	static final int MQGMO_GROUPSTATUS_LEN = 1;
	
	
	public String getMqgmoGroupstatus() { 
			
			 
		if (localMqgmoGroupstatusCounter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoGroupstatusCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoGroupstatus();
		}
		

		return mqgmoGroupstatus;
	}

	

	public void setMqgmoGroupstatus(String value) { 
		setMqgmoGroupstatus(value, true);
	}
	

	
	private void setMqgmoGroupstatus(String value, boolean setModified) { 
		
		
		if (value != null ) {
		    if (value.length() > MQGMO_GROUPSTATUS_LEN) {
		        value = value.substring(0, MQGMO_GROUPSTATUS_LEN);
		    } else if (value.length() < MQGMO_GROUPSTATUS_LEN) {
		        value = String.format("%-" + MQGMO_GROUPSTATUS_LEN +"s", value);
		    }
		} else {
		    value = String.format("%" + MQGMO_GROUPSTATUS_LEN +"s", " ");
		};
		
		
		 
		
		mqgmoGroupstatus = value;
		
		if (setModified) 
			this.serializeMqgmoGroupstatus();
		
		localMqgmoGroupstatusCounter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	public void serializeMqgmoGroupstatus() {
			
		
		shareString.getSerializedField().incrementCounter();
		
		mqgmoGroupstatus.getChars(0, MQGMO_GROUPSTATUS_LEN, this.getStringValue(), beginMqgmoGroupstatus);
		
	}
	
	private void refreshMqgmoGroupstatus() {
		
		String newValue ;
		
		
		newValue = new String(this.getStringValue(), beginMqgmoGroupstatus, MQGMO_GROUPSTATUS_LEN);
		
		setMqgmoGroupstatus(newValue, false);
		
	}
	

	/**
	 * One-character text at displacement 77, same rules.
	 */
	int localMqgmoSegmentstatusCounter = -1;
	static final int MQGMO_SEGMENTSTATUS_LEN = 1;
	
	
	public String getMqgmoSegmentstatus() { 
			
			 
		if (localMqgmoSegmentstatusCounter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoSegmentstatusCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoSegmentstatus();
		}
		

		return mqgmoSegmentstatus;
	}

	

	public void setMqgmoSegmentstatus(String value) { 
		setMqgmoSegmentstatus(value, true);
	}
	

	
	private void setMqgmoSegmentstatus(String value, boolean setModified) { 
		
		
		if (value != null ) {
		    if (value.length() > MQGMO_SEGMENTSTATUS_LEN) {
		        value = value.substring(0, MQGMO_SEGMENTSTATUS_LEN);
		    } else if (value.length() < MQGMO_SEGMENTSTATUS_LEN) {
		        value = String.format("%-" + MQGMO_SEGMENTSTATUS_LEN +"s", value);
		    }
		} else {
		    value = String.format("%" + MQGMO_SEGMENTSTATUS_LEN +"s", " ");
		};
		
		
		 
		
		mqgmoSegmentstatus = value;
		
		if (setModified) 
			this.serializeMqgmoSegmentstatus();
		
		localMqgmoSegmentstatusCounter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	public void serializeMqgmoSegmentstatus() {
			
		
		shareString.getSerializedField().incrementCounter();
		
		mqgmoSegmentstatus.getChars(0, MQGMO_SEGMENTSTATUS_LEN, this.getStringValue(), beginMqgmoSegmentstatus);
		
	}
	
	private void refreshMqgmoSegmentstatus() {
		
		String newValue ;
		
		
		newValue = new String(this.getStringValue(), beginMqgmoSegmentstatus, MQGMO_SEGMENTSTATUS_LEN);
		
		setMqgmoSegmentstatus(newValue, false);
		
	}
	

	/**
	 * One-character text at displacement 78, same rules.
	 */
	int localMqgmoSegmentationCounter = -1;
	static final int MQGMO_SEGMENTATION_LEN = 1;
	
	
	public String getMqgmoSegmentation() { 
			
			 
		if (localMqgmoSegmentationCounter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoSegmentationCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoSegmentation();
		}
		

		return mqgmoSegmentation;
	}

	

	public void setMqgmoSegmentation(String value) { 
		setMqgmoSegmentation(value, true);
	}
	

	
	private void setMqgmoSegmentation(String value, boolean setModified) { 
		
		
		if (value != null ) {
		    if (value.length() > MQGMO_SEGMENTATION_LEN) {
		        value = value.substring(0, MQGMO_SEGMENTATION_LEN);
		    } else if (value.length() < MQGMO_SEGMENTATION_LEN) {
		        value = String.format("%-" + MQGMO_SEGMENTATION_LEN +"s", value);
		    }
		} else {
		    value = String.format("%" + MQGMO_SEGMENTATION_LEN +"s", " ");
		};
		
		
		 
		
		mqgmoSegmentation = value;
		
		if (setModified) 
			this.serializeMqgmoSegmentation();
		
		localMqgmoSegmentationCounter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	public void serializeMqgmoSegmentation() {
			
		
		shareString.getSerializedField().incrementCounter();
		
		mqgmoSegmentation.getChars(0, MQGMO_SEGMENTATION_LEN, this.getStringValue(), beginMqgmoSegmentation);
		
	}
	
	private void refreshMqgmoSegmentation() {
		
		String newValue ;
		
		
		newValue = new String(this.getStringValue(), beginMqgmoSegmentation, MQGMO_SEGMENTATION_LEN);
		
		setMqgmoSegmentation(newValue, false);
		
	}
	

	/**
	 * One-character text at displacement 79, same rules.
	 */
	int localMqgmoReserved1Counter = -1;
	static final int MQGMO_RESERVED_1_LEN = 1;
	
	
	public String getMqgmoReserved1() { 
			
			 
		if (localMqgmoReserved1Counter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoReserved1Counter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoReserved1();
		}
		

		return mqgmoReserved1;
	}

	

	public void setMqgmoReserved1(String value) { 
		setMqgmoReserved1(value, true);
	}
	

	
	private void setMqgmoReserved1(String value, boolean setModified) { 
		
		
		if (value != null ) {
		    if (value.length() > MQGMO_RESERVED_1_LEN) {
		        value = value.substring(0, MQGMO_RESERVED_1_LEN);
		    } else if (value.length() < MQGMO_RESERVED_1_LEN) {
		        value = String.format("%-" + MQGMO_RESERVED_1_LEN +"s", value);
		    }
		} else {
		    value = String.format("%" + MQGMO_RESERVED_1_LEN +"s", " ");
		};
		
		
		 
		
		mqgmoReserved1 = value;
		
		if (setModified) 
			this.serializeMqgmoReserved1();
		
		localMqgmoReserved1Counter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	public void serializeMqgmoReserved1() {
			
		
		shareString.getSerializedField().incrementCounter();
		
		mqgmoReserved1.getChars(0, MQGMO_RESERVED_1_LEN, this.getStringValue(), beginMqgmoReserved1);
		
	}
	
	private void refreshMqgmoReserved1() {
		
		String newValue ;
		
		
		newValue = new String(this.getStringValue(), beginMqgmoReserved1, MQGMO_RESERVED_1_LEN);
		
		setMqgmoReserved1(newValue, false);
		
	}
	

	/**
	 * 16-character text from displacement 80 to 96, with the same pad-or-cut rule.
	 */
	int localMqgmoMsgtokenCounter = -1;
	static final int MQGMO_MSGTOKEN_LEN = 16;
	
	
	public String getMqgmoMsgtoken() { 
			
			 
		if (localMqgmoMsgtokenCounter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoMsgtokenCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoMsgtoken();
		}
		

		return mqgmoMsgtoken;
	}

	

	public void setMqgmoMsgtoken(String value) { 
		setMqgmoMsgtoken(value, true);
	}
	

	
	private void setMqgmoMsgtoken(String value, boolean setModified) { 
		
		
		if (value != null ) {
		    if (value.length() > MQGMO_MSGTOKEN_LEN) {
		        value = value.substring(0, MQGMO_MSGTOKEN_LEN);
		    } else if (value.length() < MQGMO_MSGTOKEN_LEN) {
		        // A token shorter than 16 characters is padded with trailing spaces here, whatever
		        // filler fillLowValue produced for the initial value.
		        value = String.format("%-" + MQGMO_MSGTOKEN_LEN +"s", value);
		    }
		} else {
		    value = String.format("%" + MQGMO_MSGTOKEN_LEN +"s", " ");
		};
		
		
		 
		
		mqgmoMsgtoken = value;
		
		if (setModified) 
			this.serializeMqgmoMsgtoken();
		
		localMqgmoMsgtokenCounter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	public void serializeMqgmoMsgtoken() {
			
		
		shareString.getSerializedField().incrementCounter();
		
		mqgmoMsgtoken.getChars(0, MQGMO_MSGTOKEN_LEN, this.getStringValue(), beginMqgmoMsgtoken);
		
	}
	
	private void refreshMqgmoMsgtoken() {
		
		String newValue ;
		
		
		newValue = new String(this.getStringValue(), beginMqgmoMsgtoken, MQGMO_MSGTOKEN_LEN);
		
		setMqgmoMsgtoken(newValue, false);
		
	}
	

	/**
	 * Integer at displacement 96; init writes its initializer value -1.
	 */
	int localMqgmoReturnedlengthCounter = -1;
	static final int MQGMO_RETURNEDLENGTH_LEN = 4;
	
	
	public int getMqgmoReturnedlength() { 
			
			 
		if (localMqgmoReturnedlengthCounter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoReturnedlengthCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoReturnedlength();
		}
		

		return mqgmoReturnedlength;
	}

	

	public void setMqgmoReturnedlength(int number) { 
			
		
		truncated = false;
		
		setMqgmoReturnedlength(number, true);
	}
	public void setMqgmoReturnedlength(long number) { 
		
		setMqgmoReturnedlength((int)number, true);
	}

	private void setMqgmoReturnedlength(int value, boolean setModified) { 
		
		mqgmoReturnedlength = value;
		
		if (setModified) 
			this.serializeMqgmoReturnedlength();
		
		localMqgmoReturnedlengthCounter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	private void serializeMqgmoReturnedlength() {
			
		byte [] b;
				
		b = getBinaryString(mqgmoReturnedlength, MQGMO_RETURNEDLENGTH_LEN);
		
		replaceValue(b, beginMqgmoReturnedlength, MQGMO_RETURNEDLENGTH_LEN);
	}
	
	private void refreshMqgmoReturnedlength() {
		
		 
		
		setMqgmoReturnedlength(this.getInt(beginMqgmoReturnedlength), false);
		
	}
	

	/**
	 * Integer at displacement 100.
	 */
	int localMqgmoReserved2Counter = -1;
	static final int MQGMO_RESERVED_2_LEN = 4;
	
	
	public int getMqgmoReserved2() { 
			
			 
		if (localMqgmoReserved2Counter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoReserved2Counter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoReserved2();
		}
		

		return mqgmoReserved2;
	}

	

	public void setMqgmoReserved2(int number) { 
			
		
		truncated = false;
		
		setMqgmoReserved2(number, true);
	}
	public void setMqgmoReserved2(long number) { 
		
		setMqgmoReserved2((int)number, true);
	}

	private void setMqgmoReserved2(int value, boolean setModified) { 
		
		mqgmoReserved2 = value;
		
		if (setModified) 
			this.serializeMqgmoReserved2();
		
		localMqgmoReserved2Counter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	private void serializeMqgmoReserved2() {
			
		byte [] b;
				
		b = getBinaryString(mqgmoReserved2, MQGMO_RESERVED_2_LEN);
		
		replaceValue(b, beginMqgmoReserved2, MQGMO_RESERVED_2_LEN);
	}
	
	private void refreshMqgmoReserved2() {
		
		 
		
		setMqgmoReserved2(this.getInt(beginMqgmoReserved2), false);
		
	}
	

	/**
	 * 8-position sub-field from 104 to 112, the last in the record, holding a long.
	 * getBinaryString is given width 8, and getLong reads it back.
	 */
	int localMqgmoMsghandleCounter = -1;
	static final int MQGMO_MSGHANDLE_LEN = 8;
	
	
	public long getMqgmoMsghandle() { 
			
			 
		if (localMqgmoMsghandleCounter < shareString.getSerializedField().getModifiedCounter() ) {
			localMqgmoMsghandleCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqgmoMsghandle();
		}
		

		return mqgmoMsghandle;
	}

	

	/**
	 * Only a long overload exists, so no narrowing happens here. The truncated flag is cleared as
	 * in the int setters.
	 */
	public void setMqgmoMsghandle(long number) { 
			
		
		truncated = false;
		
		setMqgmoMsghandle(number, true);
	}
	

	private void setMqgmoMsghandle(long value, boolean setModified) { 
		
		mqgmoMsghandle = value;
		
		if (setModified) 
			this.serializeMqgmoMsghandle();
		
		localMqgmoMsghandleCounter = shareString.getSerializedField().getModifiedCounter();
		

	}

	
	
	

		
	private void serializeMqgmoMsghandle() {
			
		byte [] b;
				
		// Same encoding path as the integer sub-fields, but with width 8 and without bumping the
		// shared counter here.
		b = getBinaryString(mqgmoMsghandle, MQGMO_MSGHANDLE_LEN);
		
		replaceValue(b, beginMqgmoMsghandle, MQGMO_MSGHANDLE_LEN);
	}
	
	private void refreshMqgmoMsghandle() {
		
		 
		
		// getLong reads from beginMqgmoMsghandle; the result is cached without writing back.
		setMqgmoMsghandle(this.getLong(beginMqgmoMsghandle), false);
		
	}
	

}
