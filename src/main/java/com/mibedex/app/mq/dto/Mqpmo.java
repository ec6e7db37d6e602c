/*
 * Maps a fixed 176-position put-message options record onto a character buffer inherited from
 * Field, keeping a Java-side copy of each of its twenty fields. init fixes the absolute offset of
 * each field from the record's start offset and writes the Java-side values into the buffer. Each
 * field then has a getter, a public setter, a serializer that writes the Java value into the
 * buffer and a refresher that reads it back. A per-field counter compared against the shared
 * modified counter of shareString decides when a getter must re-read the buffer, so writes that
 * advance the shared counter make later gets return what the buffer now holds.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each field occupies a fixed slice of the buffer: 4 positions for the identifier and the
 * int-valued fields, 48 for each name and 8 for each handle.
 */
public class Mqpmo extends Field {

	Logger logger = LoggerFactory.getLogger(Mqpmo.class);
	
	/**
	 * Sum of the field widths: eight 4-wide fields give 32, two 48-wide names bring it to 128, six
	 * more 4-wide fields to 152, two 8-wide handles to 168 and the last two 4-wide fields to 176.
	 * It must equal the last offset in init plus its width, 172 + 4.
	 */
	public static final int MQPMO_LENGTH = 176;
	/**
	 * Absolute positions of the fields in the buffer, computed by init as start offset plus a
	 * fixed relative offset; both constructors run init, so they are set before any getter or
	 * setter can use them.
	 */
	int beginMqpmoStrucid;
	int beginMqpmoVersion;
	int beginMqpmoOptions;
	int beginMqpmoTimeout;
	int beginMqpmoContext;
	int beginMqpmoKnowndestcount;
	int beginMqpmoUnknowndestcount;
	int beginMqpmoInvaliddestcount;
	int beginMqpmoResolvedqname;
	int beginMqpmoResolvedqmgrname;
	int beginMqpmoRecspresent;
	int beginMqpmoPutmsgrecfields;
	int beginMqpmoPutmsgrecoffset;
	int beginMqpmoResponserecoffset;
	int beginMqpmoPutmsgrecptr;
	int beginMqpmoResponserecptr;
	int beginMqpmoOriginalmsghandle;
	int beginMqpmoNewmsghandle;
	int beginMqpmoAction;
	int beginMqpmoPublevel;
	
	/**
	 * Java-side copies of the record's fields with the values the record starts from. String
	 * copies are kept at exact width because their serializers copy exactly that many characters
	 * with getChars, which throws if the string is shorter.
	 */
	private String mqpmoStrucid="PMO "; // MQCHAR4 structure identifier
	private int mqpmoVersion=1; // MQLONG structure version number
	private int mqpmoOptions=0; // MQLONG put options
	private int mqpmoTimeout=-1; // MQLONG timeout
	private int mqpmoContext=0; // MQHOBJ context object handle
	private int mqpmoKnowndestcount=0; // MQLONG number of known destinations
	private int mqpmoUnknowndestcount=0; // MQLONG number of unknown destinations
	private int mqpmoInvaliddestcount=0; // MQLONG number of invalid destinations
	/**
	 * Forty-eight spaces, the blank form of a 48-wide name; the name setters pad shorter names to
	 * this width.
	 */
	private String mqpmoResolvedqname= "                                                "; // MQCHAR48 resolved queue name
	private String mqpmoResolvedqmgrname= "                                                "; // MQCHAR48 resolved queue manager name
	private int mqpmoRecspresent=0; // MQLONG number of records present
	private int mqpmoPutmsgrecfields=0; // MQLONG flags indicating which MQPMR fields are present
	private int mqpmoPutmsgrecoffset=0; // MQLONG offset of put message records
	private int mqpmoResponserecoffset=0; // MQLONG offset of response records
	/**
	 * Pointer values are kept as int and take 4 positions, the same width as the other int fields.
	 */
	private int mqpmoPutmsgrecptr=0; // MQPTR put message records pointer, held in 4 bytes
	private int mqpmoResponserecptr=0; // MQPTR response records pointer, held in 4 bytes
	/**
	 * Handles are long and take 8 positions, so they are read back with getLong instead of getInt.
	 */
	private long mqpmoOriginalmsghandle=0; // MQHMSG original message handle
	private long mqpmoNewmsghandle=0; // MQHMSG new message handle
	private int mqpmoAction=0; // MQLONG action
	private int mqpmoPublevel=9; // MQLONG publication level

	/**
	 * Builds a record at offset 0 without attaching a parent, writing the initial values through
	 * init.
	 */
	public Mqpmo() {
		init(0);
	}

	/**
	 * Places the record at offset begin inside parent; for example begin 100 makes the version
	 * field start at 104 and the first name at 132.
	 */
	public Mqpmo(Field parent,int begin) {
		setParent(parent,begin);
	}
	/**
	 * Attaching without an offset places the record at the start of the parent.
	 */
	@Override
	public void setParent(Field parent) {
		setParent(parent,0);
	}
	/**
	 * The parent is attached before init, so offsets and writes in init happen with the parent
	 * already set. Calling this again re-runs init, which writes the current Java-side values at
	 * the new offset.
	 */
	public void setParent(Field parent,int begin) {
		super.setParent(parent);
		init(begin);
	}

	/**
	 * Start and length are set first because each offset below is computed from getStartOffset().
	 */
	@Override
	protected void init(int begin) {
		setStartOffset(begin);
		setLength(MQPMO_LENGTH);
		// Relative offsets follow each field's width; with start offset 0 the first name occupies
		// 32 up to 79 and the second name starts at 80.
		beginMqpmoStrucid=getStartOffset()+0;
		beginMqpmoVersion=getStartOffset()+4;
		beginMqpmoOptions=getStartOffset()+8;
		beginMqpmoTimeout=getStartOffset()+12;
		beginMqpmoContext=getStartOffset()+16;
		beginMqpmoKnowndestcount=getStartOffset()+20;
		beginMqpmoUnknowndestcount=getStartOffset()+24;
		beginMqpmoInvaliddestcount=getStartOffset()+28;
		beginMqpmoResolvedqname=getStartOffset()+32;
		beginMqpmoResolvedqmgrname=getStartOffset()+80;
		beginMqpmoRecspresent=getStartOffset()+128;
		beginMqpmoPutmsgrecfields=getStartOffset()+132;
		beginMqpmoPutmsgrecoffset=getStartOffset()+136;
		beginMqpmoResponserecoffset=getStartOffset()+140;
		beginMqpmoPutmsgrecptr=getStartOffset()+144;
		beginMqpmoResponserecptr=getStartOffset()+148;
		// The two 8-wide handles sit at 152 and 160, after which action and publication level take
		// the last 8 positions up to 176.
		beginMqpmoOriginalmsghandle=getStartOffset()+152;
		beginMqpmoNewmsghandle=getStartOffset()+160;
		beginMqpmoAction=getStartOffset()+168;
		beginMqpmoPublevel=getStartOffset()+172;
		// Writes the Java-side values of the fields listed below into the buffer at the new
		// offsets, replacing whatever the buffer held at those positions.
		serializeMqpmoStrucid();
		serializeMqpmoVersion();
		serializeMqpmoOptions();
		serializeMqpmoTimeout();
		serializeMqpmoContext();
		serializeMqpmoKnowndestcount();
		serializeMqpmoUnknowndestcount();
		serializeMqpmoInvaliddestcount();
		serializeMqpmoResolvedqname();
		serializeMqpmoResolvedqmgrname();
		serializeMqpmoRecspresent();
		serializeMqpmoPutmsgrecfields();
		serializeMqpmoPutmsgrecoffset();
		serializeMqpmoResponserecoffset();
		serializeMqpmoOriginalmsghandle();
		serializeMqpmoNewmsghandle();
		serializeMqpmoAction();
		serializeMqpmoPublevel();
	}

	/**
	 * Value of the shared modified counter when this field was last synced with the buffer;
	 * starting at -1 puts it below any non-negative shared counter, so the first get re-reads the
	 * buffer.
	 */
	int localMqpmoStrucidCounter=-1;
	final static int MQPMO_STRUCID_LEN=4;
	public String getMqpmoStrucid() {
		// A shared counter ahead of the local one means the buffer may have been written since the
		// last sync, so the value is re-read; the local counter is updated first, and refresh sets
		// it again to the same value because it does not advance the shared counter.
		if (localMqpmoStrucidCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoStrucidCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoStrucid();
		}
		return mqpmoStrucid;
	}
	/**
	 * Public entry point: normalises the value to 4 characters, stores it and writes it into the
	 * buffer.
	 */
	public void setMqpmoStrucid(String value) {
		setMqpmoStrucid(value,true);
	}
	/**
	 * Null becomes 4 spaces, longer values are cut and shorter ones right-padded with spaces; for
	 * example "AB" becomes "AB  " and "ABCDEF" becomes "ABCD".
	 */
	private void setMqpmoStrucid(String value, boolean setModified) {
		if (value==null) {
			value=String.format("%4s", " ");
		} else {
			if (value.length()>MQPMO_STRUCID_LEN) {
				value=value.substring(0,MQPMO_STRUCID_LEN);
			} else if (value.length()<MQPMO_STRUCID_LEN) {
				value=String.format("%-4s", value);
			}
		}
		mqpmoStrucid=value;
		// Refresh passes false because the value came from the buffer, and writing it back would
		// only advance the shared counter again.
		if (setModified) {
			serializeMqpmoStrucid();
		}
		// Recorded after the write, so the increment made by this field's own serializer does not
		// make its next get re-read the buffer.
		localMqpmoStrucidCounter=shareString.getSerializedField().getModifiedCounter();
	}
	/**
	 * Advances the shared counter before copying, so fields whose local counters are now behind
	 * re-read on their next get; the characters go straight into the array returned by
	 * getStringValue() at the field's absolute offset.
	 */
	public void serializeMqpmoStrucid() {
		shareString.getSerializedField().incrementCounter();
		mqpmoStrucid.getChars(0, MQPMO_STRUCID_LEN, getStringValue(), beginMqpmoStrucid);
	}
	/**
	 * Reads the 4 characters at the field's offset and stores them without writing back; the
	 * setter's padding leaves a 4-character value unchanged.
	 */
	private void refreshMqpmoStrucid() {
		setMqpmoStrucid(new String(getStringValue(),beginMqpmoStrucid,MQPMO_STRUCID_LEN),false);
	}

	int localMqpmoVersionCounter=-1;
	final static int MQPMO_VERSION_LEN=4;
	/**
	 * Same counter check as the string getters; the int is decoded from the buffer only when the
	 * shared counter has moved past this field's counter.
	 */
	public int getMqpmoVersion() {
		if (localMqpmoVersionCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoVersionCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoVersion();
		}
		return mqpmoVersion;
	}
	/**
	 * Clears the inherited truncated flag, then stores and serializes the value.
	 */
	public void setMqpmoVersion(int number) {
		truncated=false;
		setMqpmoVersion(number,true);
	}
	/**
	 * The cast keeps the low 32 bits, so 4294967297L is stored as 1.
	 */
	public void setMqpmoVersion(long number) {
		setMqpmoVersion((int) number,true);
	}
	/**
	 * Shared by the public setters, which pass true, and by refresh, which passes false because
	 * the value is already in the buffer.
	 */
	private void setMqpmoVersion(int value, boolean setModified) {
		mqpmoVersion=value;
		if (setModified) {
			serializeMqpmoVersion();
		}
		localMqpmoVersionCounter=shareString.getSerializedField().getModifiedCounter();
	}
	/**
	 * Encodes the value with getBinaryString at width 4 and replaceValue puts it at the field's
	 * offset; unlike the string serializers this method does not call incrementCounter itself.
	 */
	private void serializeMqpmoVersion() {
		replaceValue(getBinaryString(mqpmoVersion,MQPMO_VERSION_LEN),beginMqpmoVersion,MQPMO_VERSION_LEN);
	}
	/**
	 * Decodes the value at the field's offset with getInt and stores it without writing back.
	 */
	private void refreshMqpmoVersion() {
		setMqpmoVersion(getInt(beginMqpmoVersion),false);
	}

	int localMqpmoOptionsCounter=-1;
	final static int MQPMO_OPTIONS_LEN=4;
	/**
	 * Options follow the same get, set, serialize and refresh cycle as the version field, at
	 * relative offset 8.
	 */
	public int getMqpmoOptions() {
		if (localMqpmoOptionsCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoOptionsCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoOptions();
		}
		return mqpmoOptions;
	}
	public void setMqpmoOptions(int number) {
		truncated=false;
		setMqpmoOptions(number,true);
	}
	public void setMqpmoOptions(long number) {
		setMqpmoOptions((int) number,true);
	}
	private void setMqpmoOptions(int value, boolean setModified) {
		mqpmoOptions=value;
		if (setModified) {
			serializeMqpmoOptions();
		}
		localMqpmoOptionsCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoOptions() {
		replaceValue(getBinaryString(mqpmoOptions,MQPMO_OPTIONS_LEN),beginMqpmoOptions,MQPMO_OPTIONS_LEN);
	}
	private void refreshMqpmoOptions() {
		setMqpmoOptions(getInt(beginMqpmoOptions),false);
	}

	/**
	 * Timeout starts at -1, which init writes into the 4 positions at relative offset 12.
	 */
	int localMqpmoTimeoutCounter=-1;
	final static int MQPMO_TIMEOUT_LEN=4;
	public int getMqpmoTimeout() {
		if (localMqpmoTimeoutCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoTimeoutCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoTimeout();
		}
		return mqpmoTimeout;
	}
	public void setMqpmoTimeout(int number) {
		truncated=false;
		setMqpmoTimeout(number,true);
	}
	public void setMqpmoTimeout(long number) {
		setMqpmoTimeout((int) number,true);
	}
	private void setMqpmoTimeout(int value, boolean setModified) {
		mqpmoTimeout=value;
		if (setModified) {
			serializeMqpmoTimeout();
		}
		localMqpmoTimeoutCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoTimeout() {
		replaceValue(getBinaryString(mqpmoTimeout,MQPMO_TIMEOUT_LEN),beginMqpmoTimeout,MQPMO_TIMEOUT_LEN);
	}
	private void refreshMqpmoTimeout() {
		setMqpmoTimeout(getInt(beginMqpmoTimeout),false);
	}

	int localMqpmoContextCounter=-1;
	final static int MQPMO_CONTEXT_LEN=4;
	/**
	 * Context handle is an int field at relative offset 16, handled like the version field.
	 */
	public int getMqpmoContext() {
		if (localMqpmoContextCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoContextCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoContext();
		}
		return mqpmoContext;
	}
	public void setMqpmoContext(int number) {
		truncated=false;
		setMqpmoContext(number,true);
	}
	public void setMqpmoContext(long number) {
		setMqpmoContext((int) number,true);
	}
	private void setMqpmoContext(int value, boolean setModified) {
		mqpmoContext=value;
		if (setModified) {
			serializeMqpmoContext();
		}
		localMqpmoContextCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoContext() {
		replaceValue(getBinaryString(mqpmoContext,MQPMO_CONTEXT_LEN),beginMqpmoContext,MQPMO_CONTEXT_LEN);
	}
	private void refreshMqpmoContext() {
		setMqpmoContext(getInt(beginMqpmoContext),false);
	}

	int localMqpmoKnowndestcountCounter=-1;
	final static int MQPMO_KNOWNDESTCOUNT_LEN=4;
	/**
	 * The three destination counts occupy relative offsets 20, 24 and 28, each 4 wide.
	 */
	public int getMqpmoKnowndestcount() {
		if (localMqpmoKnowndestcountCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoKnowndestcountCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoKnowndestcount();
		}
		return mqpmoKnowndestcount;
	}
	public void setMqpmoKnowndestcount(int number) {
		truncated=false;
		setMqpmoKnowndestcount(number,true);
	}
	public void setMqpmoKnowndestcount(long number) {
		setMqpmoKnowndestcount((int) number,true);
	}
	private void setMqpmoKnowndestcount(int value, boolean setModified) {
		mqpmoKnowndestcount=value;
		if (setModified) {
			serializeMqpmoKnowndestcount();
		}
		localMqpmoKnowndestcountCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoKnowndestcount() {
		replaceValue(getBinaryString(mqpmoKnowndestcount,MQPMO_KNOWNDESTCOUNT_LEN),beginMqpmoKnowndestcount,MQPMO_KNOWNDESTCOUNT_LEN);
	}
	private void refreshMqpmoKnowndestcount() {
		setMqpmoKnowndestcount(getInt(beginMqpmoKnowndestcount),false);
	}

	int localMqpmoUnknowndestcountCounter=-1;
	final static int MQPMO_UNKNOWNDESTCOUNT_LEN=4;
	/**
	 * Second destination count, at relative offset 24.
	 */
	public int getMqpmoUnknowndestcount() {
		if (localMqpmoUnknowndestcountCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoUnknowndestcountCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoUnknowndestcount();
		}
		return mqpmoUnknowndestcount;
	}
	public void setMqpmoUnknowndestcount(int number) {
		truncated=false;
		setMqpmoUnknowndestcount(number,true);
	}
	public void setMqpmoUnknowndestcount(long number) {
		setMqpmoUnknowndestcount((int) number,true);
	}
	private void setMqpmoUnknowndestcount(int value, boolean setModified) {
		mqpmoUnknowndestcount=value;
		if (setModified) {
			serializeMqpmoUnknowndestcount();
		}
		localMqpmoUnknowndestcountCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoUnknowndestcount() {
		replaceValue(getBinaryString(mqpmoUnknowndestcount,MQPMO_UNKNOWNDESTCOUNT_LEN),beginMqpmoUnknowndestcount,MQPMO_UNKNOWNDESTCOUNT_LEN);
	}
	private void refreshMqpmoUnknowndestcount() {
		setMqpmoUnknowndestcount(getInt(beginMqpmoUnknowndestcount),false);
	}

	int localMqpmoInvaliddestcountCounter=-1;
	final static int MQPMO_INVALIDDESTCOUNT_LEN=4;
	/**
	 * Third destination count, at relative offset 28, the last field before the first name.
	 */
	public int getMqpmoInvaliddestcount() {
		if (localMqpmoInvaliddestcountCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoInvaliddestcountCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoInvaliddestcount();
		}
		return mqpmoInvaliddestcount;
	}
	public void setMqpmoInvaliddestcount(int number) {
		truncated=false;
		setMqpmoInvaliddestcount(number,true);
	}
	public void setMqpmoInvaliddestcount(long number) {
		setMqpmoInvaliddestcount((int) number,true);
	}
	private void setMqpmoInvaliddestcount(int value, boolean setModified) {
		mqpmoInvaliddestcount=value;
		if (setModified) {
			serializeMqpmoInvaliddestcount();
		}
		localMqpmoInvaliddestcountCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoInvaliddestcount() {
		replaceValue(getBinaryString(mqpmoInvaliddestcount,MQPMO_INVALIDDESTCOUNT_LEN),beginMqpmoInvaliddestcount,MQPMO_INVALIDDESTCOUNT_LEN);
	}
	private void refreshMqpmoInvaliddestcount() {
		setMqpmoInvaliddestcount(getInt(beginMqpmoInvaliddestcount),false);
	}

	int localMqpmoResolvedqnameCounter=-1;
	/**
	 * Width 48 for the resolved queue name, which occupies relative offsets 32 to 79.
	 */
	final static int MQPMO_RESOLVEDQNAME_LEN=48;
	public String getMqpmoResolvedqname() {
		if (localMqpmoResolvedqnameCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoResolvedqnameCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoResolvedqname();
		}
		return mqpmoResolvedqname;
	}
	public void setMqpmoResolvedqname(String value) {
		setMqpmoResolvedqname(value,true);
	}
	/**
	 * "Q1" becomes "Q1" followed by 46 spaces, a 60-character name keeps its first 48 and null
	 * becomes 48 spaces.
	 */
	private void setMqpmoResolvedqname(String value, boolean setModified) {
		if (value==null) {
			value=String.format("%48s", " ");
		} else {
			if (value.length()>MQPMO_RESOLVEDQNAME_LEN) {
				value=value.substring(0,MQPMO_RESOLVEDQNAME_LEN);
			} else if (value.length()<MQPMO_RESOLVEDQNAME_LEN) {
				value=String.format("%-48s", value);
			}
		}
		mqpmoResolvedqname=value;
		if (setModified) {
			serializeMqpmoResolvedqname();
		}
		localMqpmoResolvedqnameCounter=shareString.getSerializedField().getModifiedCounter();
	}
	/**
	 * Public like the identifier serializer, so a caller can copy the cached name into the buffer
	 * again; it advances the shared counter first, making fields with older local counters
	 * re-read.
	 */
	public void serializeMqpmoResolvedqname() {
		shareString.getSerializedField().incrementCounter();
		mqpmoResolvedqname.getChars(0, MQPMO_RESOLVEDQNAME_LEN, getStringValue(), beginMqpmoResolvedqname);
	}
	/**
	 * Reads the 48 characters at the field's offset; a value of exact width passes through the
	 * setter unchanged.
	 */
	private void refreshMqpmoResolvedqname() {
		setMqpmoResolvedqname(new String(getStringValue(),beginMqpmoResolvedqname,MQPMO_RESOLVEDQNAME_LEN),false);
	}

	int localMqpmoResolvedqmgrnameCounter=-1;
	/**
	 * Width 48 for the resolved queue manager name, at relative offsets 80 to 127.
	 */
	final static int MQPMO_RESOLVEDQMGRNAME_LEN=48;
	public String getMqpmoResolvedqmgrname() {
		if (localMqpmoResolvedqmgrnameCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoResolvedqmgrnameCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoResolvedqmgrname();
		}
		return mqpmoResolvedqmgrname;
	}
	public void setMqpmoResolvedqmgrname(String value) {
		setMqpmoResolvedqmgrname(value,true);
	}
	/**
	 * Same normalisation as the queue name: null becomes 48 spaces, longer values are cut and
	 * shorter ones right-padded.
	 */
	private void setMqpmoResolvedqmgrname(String value, boolean setModified) {
		if (value==null) {
			value=String.format("%48s", " ");
		} else {
			if (value.length()>MQPMO_RESOLVEDQMGRNAME_LEN) {
				value=value.substring(0,MQPMO_RESOLVEDQMGRNAME_LEN);
			} else if (value.length()<MQPMO_RESOLVEDQMGRNAME_LEN) {
				value=String.format("%-48s", value);
			}
		}
		mqpmoResolvedqmgrname=value;
		if (setModified) {
			serializeMqpmoResolvedqmgrname();
		}
		localMqpmoResolvedqmgrnameCounter=shareString.getSerializedField().getModifiedCounter();
	}
	/**
	 * Advances the shared counter, then copies all 48 characters into the buffer at the field's
	 * offset.
	 */
	public void serializeMqpmoResolvedqmgrname() {
		shareString.getSerializedField().incrementCounter();
		mqpmoResolvedqmgrname.getChars(0, MQPMO_RESOLVEDQMGRNAME_LEN, getStringValue(), beginMqpmoResolvedqmgrname);
	}
	private void refreshMqpmoResolvedqmgrname() {
		setMqpmoResolvedqmgrname(new String(getStringValue(),beginMqpmoResolvedqmgrname,MQPMO_RESOLVEDQMGRNAME_LEN),false);
	}

	int localMqpmoRecspresentCounter=-1;
	final static int MQPMO_RECSPRESENT_LEN=4;
	/**
	 * Record count at relative offset 128, the first int field after the two names.
	 */
	public int getMqpmoRecspresent() {
		if (localMqpmoRecspresentCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoRecspresentCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoRecspresent();
		}
		return mqpmoRecspresent;
	}
	public void setMqpmoRecspresent(int number) {
		truncated=false;
		setMqpmoRecspresent(number,true);
	}
	public void setMqpmoRecspresent(long number) {
		setMqpmoRecspresent((int) number,true);
	}
	private void setMqpmoRecspresent(int value, boolean setModified) {
		mqpmoRecspresent=value;
		if (setModified) {
			serializeMqpmoRecspresent();
		}
		localMqpmoRecspresentCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoRecspresent() {
		replaceValue(getBinaryString(mqpmoRecspresent,MQPMO_RECSPRESENT_LEN),beginMqpmoRecspresent,MQPMO_RECSPRESENT_LEN);
	}
	private void refreshMqpmoRecspresent() {
		setMqpmoRecspresent(getInt(beginMqpmoRecspresent),false);
	}

	int localMqpmoPutmsgrecfieldsCounter=-1;
	final static int MQPMO_PUTMSGRECFIELDS_LEN=4;
	/**
	 * Flag word at relative offset 132, stored and written as a plain int.
	 */
	public int getMqpmoPutmsgrecfields() {
		if (localMqpmoPutmsgrecfieldsCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoPutmsgrecfieldsCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoPutmsgrecfields();
		}
		return mqpmoPutmsgrecfields;
	}
	public void setMqpmoPutmsgrecfields(int number) {
		truncated=false;
		setMqpmoPutmsgrecfields(number,true);
	}
	public void setMqpmoPutmsgrecfields(long number) {
		setMqpmoPutmsgrecfields((int) number,true);
	}
	private void setMqpmoPutmsgrecfields(int value, boolean setModified) {
		mqpmoPutmsgrecfields=value;
		if (setModified) {
			serializeMqpmoPutmsgrecfields();
		}
		localMqpmoPutmsgrecfieldsCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoPutmsgrecfields() {
		replaceValue(getBinaryString(mqpmoPutmsgrecfields,MQPMO_PUTMSGRECFIELDS_LEN),beginMqpmoPutmsgrecfields,MQPMO_PUTMSGRECFIELDS_LEN);
	}
	private void refreshMqpmoPutmsgrecfields() {
		setMqpmoPutmsgrecfields(getInt(beginMqpmoPutmsgrecfields),false);
	}

	int localMqpmoPutmsgrecoffsetCounter=-1;
	final static int MQPMO_PUTMSGRECOFFSET_LEN=4;
	/**
	 * Offset value at relative offset 136; it is only stored here, not used to locate anything.
	 */
	public int getMqpmoPutmsgrecoffset() {
		if (localMqpmoPutmsgrecoffsetCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoPutmsgrecoffsetCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoPutmsgrecoffset();
		}
		return mqpmoPutmsgrecoffset;
	}
	public void setMqpmoPutmsgrecoffset(int number) {
		truncated=false;
		setMqpmoPutmsgrecoffset(number,true);
	}
	public void setMqpmoPutmsgrecoffset(long number) {
		setMqpmoPutmsgrecoffset((int) number,true);
	}
	private void setMqpmoPutmsgrecoffset(int value, boolean setModified) {
		mqpmoPutmsgrecoffset=value;
		if (setModified) {
			serializeMqpmoPutmsgrecoffset();
		}
		localMqpmoPutmsgrecoffsetCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoPutmsgrecoffset() {
		replaceValue(getBinaryString(mqpmoPutmsgrecoffset,MQPMO_PUTMSGRECOFFSET_LEN),beginMqpmoPutmsgrecoffset,MQPMO_PUTMSGRECOFFSET_LEN);
	}
	private void refreshMqpmoPutmsgrecoffset() {
		setMqpmoPutmsgrecoffset(getInt(beginMqpmoPutmsgrecoffset),false);
	}

	int localMqpmoResponserecoffsetCounter=-1;
	final static int MQPMO_RESPONSERECOFFSET_LEN=4;
	/**
	 * Offset value at relative offset 140, stored and written like the other int fields.
	 */
	public int getMqpmoResponserecoffset() {
		if (localMqpmoResponserecoffsetCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoResponserecoffsetCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoResponserecoffset();
		}
		return mqpmoResponserecoffset;
	}
	public void setMqpmoResponserecoffset(int number) {
		truncated=false;
		setMqpmoResponserecoffset(number,true);
	}
	public void setMqpmoResponserecoffset(long number) {
		setMqpmoResponserecoffset((int) number,true);
	}
	private void setMqpmoResponserecoffset(int value, boolean setModified) {
		mqpmoResponserecoffset=value;
		if (setModified) {
			serializeMqpmoResponserecoffset();
		}
		localMqpmoResponserecoffsetCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoResponserecoffset() {
		replaceValue(getBinaryString(mqpmoResponserecoffset,MQPMO_RESPONSERECOFFSET_LEN),beginMqpmoResponserecoffset,MQPMO_RESPONSERECOFFSET_LEN);
	}
	private void refreshMqpmoResponserecoffset() {
		setMqpmoResponserecoffset(getInt(beginMqpmoResponserecoffset),false);
	}

	int localMqpmoPutmsgrecptrCounter=-1;
	final static int MQPMO_PUTMSGRECPTR_LEN=4;
	/**
	 * Pointer kept as int at relative offset 144; the long overload keeps only its low 32 bits.
	 */
	public int getMqpmoPutmsgrecptr() {
		if (localMqpmoPutmsgrecptrCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoPutmsgrecptrCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoPutmsgrecptr();
		}
		return mqpmoPutmsgrecptr;
	}
	public void setMqpmoPutmsgrecptr(int number) {
		truncated=false;
		setMqpmoPutmsgrecptr(number,true);
	}
	public void setMqpmoPutmsgrecptr(long number) {
		setMqpmoPutmsgrecptr((int) number,true);
	}
	private void setMqpmoPutmsgrecptr(int value, boolean setModified) {
		mqpmoPutmsgrecptr=value;
		if (setModified) {
			serializeMqpmoPutmsgrecptr();
		}
		localMqpmoPutmsgrecptrCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoPutmsgrecptr() {
		replaceValue(getBinaryString(mqpmoPutmsgrecptr,MQPMO_PUTMSGRECPTR_LEN),beginMqpmoPutmsgrecptr,MQPMO_PUTMSGRECPTR_LEN);
	}
	private void refreshMqpmoPutmsgrecptr() {
		setMqpmoPutmsgrecptr(getInt(beginMqpmoPutmsgrecptr),false);
	}

	int localMqpmoResponserecptrCounter=-1;
	final static int MQPMO_RESPONSERECPTR_LEN=4;
	/**
	 * Pointer kept as int at relative offset 148, the last 4-wide field before the handles.
	 */
	public int getMqpmoResponserecptr() {
		if (localMqpmoResponserecptrCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoResponserecptrCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoResponserecptr();
		}
		return mqpmoResponserecptr;
	}
	public void setMqpmoResponserecptr(int number) {
		truncated=false;
		setMqpmoResponserecptr(number,true);
	}
	public void setMqpmoResponserecptr(long number) {
		setMqpmoResponserecptr((int) number,true);
	}
	private void setMqpmoResponserecptr(int value, boolean setModified) {
		mqpmoResponserecptr=value;
		if (setModified) {
			serializeMqpmoResponserecptr();
		}
		localMqpmoResponserecptrCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoResponserecptr() {
		replaceValue(getBinaryString(mqpmoResponserecptr,MQPMO_RESPONSERECPTR_LEN),beginMqpmoResponserecptr,MQPMO_RESPONSERECPTR_LEN);
	}
	private void refreshMqpmoResponserecptr() {
		setMqpmoResponserecptr(getInt(beginMqpmoResponserecptr),false);
	}

	int localMqpmoOriginalmsghandleCounter=-1;
	final static int MQPMO_ORIGINALMSGHANDLE_LEN=8;
	/**
	 * 8-wide field at relative offset 152, re-read with getLong when the shared counter has moved
	 * past its own.
	 */
	public long getMqpmoOriginalmsghandle() {
		if (localMqpmoOriginalmsghandleCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoOriginalmsghandleCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoOriginalmsghandle();
		}
		return mqpmoOriginalmsghandle;
	}
	/**
	 * The only public setter takes long, so no narrowing happens for handles.
	 */
	public void setMqpmoOriginalmsghandle(long number) {
		truncated=false;
		setMqpmoOriginalmsghandle(number,true);
	}
	private void setMqpmoOriginalmsghandle(long value, boolean setModified) {
		mqpmoOriginalmsghandle=value;
		if (setModified) {
			serializeMqpmoOriginalmsghandle();
		}
		localMqpmoOriginalmsghandleCounter=shareString.getSerializedField().getModifiedCounter();
	}
	/**
	 * Encodes at width 8 so the full long fits in the field's slice.
	 */
	private void serializeMqpmoOriginalmsghandle() {
		replaceValue(getBinaryString(mqpmoOriginalmsghandle,MQPMO_ORIGINALMSGHANDLE_LEN),beginMqpmoOriginalmsghandle,MQPMO_ORIGINALMSGHANDLE_LEN);
	}
	private void refreshMqpmoOriginalmsghandle() {
		setMqpmoOriginalmsghandle(getLong(beginMqpmoOriginalmsghandle),false);
	}

	int localMqpmoNewmsghandleCounter=-1;
	final static int MQPMO_NEWMSGHANDLE_LEN=8;
	/**
	 * Second 8-wide handle at relative offset 160, handled like the first.
	 */
	public long getMqpmoNewmsghandle() {
		if (localMqpmoNewmsghandleCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoNewmsghandleCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoNewmsghandle();
		}
		return mqpmoNewmsghandle;
	}
	public void setMqpmoNewmsghandle(long number) {
		truncated=false;
		setMqpmoNewmsghandle(number,true);
	}
	private void setMqpmoNewmsghandle(long value, boolean setModified) {
		mqpmoNewmsghandle=value;
		if (setModified) {
			serializeMqpmoNewmsghandle();
		}
		localMqpmoNewmsghandleCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoNewmsghandle() {
		replaceValue(getBinaryString(mqpmoNewmsghandle,MQPMO_NEWMSGHANDLE_LEN),beginMqpmoNewmsghandle,MQPMO_NEWMSGHANDLE_LEN);
	}
	private void refreshMqpmoNewmsghandle() {
		setMqpmoNewmsghandle(getLong(beginMqpmoNewmsghandle),false);
	}

	int localMqpmoActionCounter=-1;
	final static int MQPMO_ACTION_LEN=4;
	/**
	 * Action field at relative offset 168, the first of the last two 4-wide fields.
	 */
	public int getMqpmoAction() {
		if (localMqpmoActionCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoActionCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoAction();
		}
		return mqpmoAction;
	}
	public void setMqpmoAction(int number) {
		truncated=false;
		setMqpmoAction(number,true);
	}
	public void setMqpmoAction(long number) {
		setMqpmoAction((int) number,true);
	}
	private void setMqpmoAction(int value, boolean setModified) {
		mqpmoAction=value;
		if (setModified) {
			serializeMqpmoAction();
		}
		localMqpmoActionCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoAction() {
		replaceValue(getBinaryString(mqpmoAction,MQPMO_ACTION_LEN),beginMqpmoAction,MQPMO_ACTION_LEN);
	}
	private void refreshMqpmoAction() {
		setMqpmoAction(getInt(beginMqpmoAction),false);
	}

	int localMqpmoPublevelCounter=-1;
	final static int MQPMO_PUBLEVEL_LEN=4;
	/**
	 * Publication level starts at 9 and occupies relative offsets 172 to 175, ending at the record
	 * length of 176.
	 */
	public int getMqpmoPublevel() {
		if (localMqpmoPublevelCounter<shareString.getSerializedField().getModifiedCounter()) {
			localMqpmoPublevelCounter=shareString.getSerializedField().getModifiedCounter();
			refreshMqpmoPublevel();
		}
		return mqpmoPublevel;
	}
	public void setMqpmoPublevel(int number) {
		truncated=false;
		setMqpmoPublevel(number,true);
	}
	public void setMqpmoPublevel(long number) {
		setMqpmoPublevel((int) number,true);
	}
	private void setMqpmoPublevel(int value, boolean setModified) {
		mqpmoPublevel=value;
		if (setModified) {
			serializeMqpmoPublevel();
		}
		localMqpmoPublevelCounter=shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqpmoPublevel() {
		// Writes the last 4 positions of the record; a start offset of 0 puts them at 172 to 175.
		replaceValue(getBinaryString(mqpmoPublevel,MQPMO_PUBLEVEL_LEN),beginMqpmoPublevel,MQPMO_PUBLEVEL_LEN);
	}
	private void refreshMqpmoPublevel() {
		setMqpmoPublevel(getInt(beginMqpmoPublevel),false);
	}
}
