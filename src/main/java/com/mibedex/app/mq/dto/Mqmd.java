/*
 * Maps a fixed 324-character message-descriptor record onto the character buffer inherited from
 * Field, keeping a cached Java value for each of its 24 slots next to that slot's absolute offset.
 * init places the record at a start offset, computes every slot offset and writes all cached
 * values into the buffer. Public setters normalize a value, cache it and write it to its slot.
 * Getters compare a per-slot local counter with the shared modified counter from shareString and
 * re-read the slot only when that counter has moved since the slot last synchronized. Both
 * constructors run init, so offsets are set before any accessor can be called.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// length 324
@SuppressWarnings("unused")
public class Mqmd extends Field {
	Logger logger = LoggerFactory.getLogger(Mqmd.class);

	/**
	 * Sum of all 24 slot widths: the last slot starts at relative offset 320 and is 4 wide, so 320
	 * + 4 = 324, the value init passes to setLength.
	 */
	public static final int MQMD_LENGTH = 324;

	// offset
	int beginMqmdStrucid;
	/**
	 * These are absolute positions in the shared buffer, each equal to the start offset plus the
	 * slot's relative offset. They are recomputed on every init, so they always follow the latest
	 * setParent.
	 */
	int beginMqmdVersion;
	int beginMqmdReport;
	int beginMqmdMsgtype;
	int beginMqmdExpiry;
	int beginMqmdFeedback;
	int beginMqmdEncoding;
	int beginMqmdCodedcharsetid;
	int beginMqmdFormat;
	int beginMqmdPriority;
	int beginMqmdPersistence;
	int beginMqmdMsgid;
	int beginMqmdCorrelid;
	int beginMqmdBackoutcount;
	int beginMqmdReplytoq;
	int beginMqmdReplytoqmgr;
	int beginMqmdUseridentifier;
	int beginMqmdAccountingtoken;
	int beginMqmdApplidentitydata;
	int beginMqmdPutappltype;
	int beginMqmdPutapplname;
	int beginMqmdPutdate;
	int beginMqmdPuttime;
	int beginMqmdApplorigindata;

	// default
	private String mqmdStrucid = "MD  "; // 0 4 String // default "MD  "
	/**
	 * The trailing notes give relative offset, width and kind for each slot. Instance initializers
	 * run before the constructor body, so the first init writes exactly these defaults into the
	 * buffer.
	 */
	private int mqmdVersion = 1; // 4 4 ULongInt // default 1
	private int mqmdReport = 0; // 8 4 ULongInt // default 0
	private int mqmdMsgtype = 8; // 12 4 ULongInt // default 8
	private int mqmdExpiry = -1; // 16 4 ULongInt // default -1
	private int mqmdFeedback = 0; // 20 4 ULongInt // default 0
	private int mqmdEncoding = 785; // 24 4 ULongInt // default 785
	private int mqmdCodedcharsetid = 0; // 28 4 ULongInt // default 0
	private String mqmdFormat = "        "; // 32 8 String // default blank
	private int mqmdPriority = -1; // 40 4 ULongInt // default -1
	private int mqmdPersistence = 2; // 44 4 ULongInt // default 2
	/**
	 * serializeMqmdMsgid copies exactly 24 characters from this string, so the default has to be
	 * at least that long for the first init to succeed.
	 */
	private String mqmdMsgid = String.valueOf(fillLowValue(8 * 3)); // 48 24 String // default low value
	private String mqmdCorrelid = String.valueOf(fillLowValue(8 * 3)); // 72 24 String // default low value
	private int mqmdBackoutcount = 0; // 96 4 ULongInt // default 0
	private String mqmdReplytoq = "                                                "; // 100 48 String // default blank
	private String mqmdReplytoqmgr = "                                                "; // 148 48 String // default blank
	private String mqmdUseridentifier = "            "; // 196 12 String // default blank
	/**
	 * 8 * 4 gives the 32-character width that serializeMqmdAccountingtoken copies; the msgid and
	 * correlid defaults use 8 * 3 = 24 in the same way.
	 */
	private String mqmdAccountingtoken = String.valueOf(fillLowValue(8 * 4)); // 208 32 String // default low value
	private String mqmdApplidentitydata = "                                "; // 240 32 String // default blank
	private int mqmdPutappltype = 0; // 272 4 ULongInt // default 0
	private String mqmdPutapplname = "                            "; // 276 28 String // default blank
	private String mqmdPutdate = "        "; // 304 8 String // default blank
	private String mqmdPuttime = "        "; // 312 8 String // default blank
	private String mqmdApplorigindata = "    "; // 320 4 String // default blank

	/**
	 * Lays the record out from offset 0 with no parent set, writing the declared defaults into
	 * whatever buffer getStringValue returns for this instance.
	 */
	public Mqmd() {
		init(0);
	}

	/**
	 * Attaches to parent and lays the record out at begin. For example, begin 100 puts the msgid
	 * slot at 148 and the last slot at 420 to 423, so the buffer must then reach at least 424
	 * characters.
	 */
	public Mqmd(Field parent, int begin) {
		setParent(parent, begin);
	}

	@Override
	public void setParent(Field parent) {
		// Reattaching without an offset lays the record out from position 0.
		setParent(parent, 0);
	}

	public void setParent(Field parent, int begin) {
		// super.setParent runs first so that init works after the parent link is in place. init
		// writes the current cached values, not the declared defaults, so a slot set before
		// reattaching keeps its value at the new position.
		super.setParent(parent);
		init(begin);
	}

	// begin with 0
	@Override
	protected void init(int begin) {
		// The start offset must be stored before the offsets below are computed, because each of
		// them reads getStartOffset.
		setStartOffset(begin);
		setLength(MQMD_LENGTH);

		// Each offset is the previous offset plus the previous slot's width. For example, format
		// at 32 is 8 wide, so priority starts at 40, and msgid at 48 is 24 wide, so correlid
		// starts at 72. Changing a width means shifting every later offset here and its note in
		// the defaults block.
		beginMqmdStrucid = getStartOffset() + 0;
		beginMqmdVersion = getStartOffset() + 4;
		beginMqmdReport = getStartOffset() + 8;
		beginMqmdMsgtype = getStartOffset() + 12;
		beginMqmdExpiry = getStartOffset() + 16;
		beginMqmdFeedback = getStartOffset() + 20;
		beginMqmdEncoding = getStartOffset() + 24;
		beginMqmdCodedcharsetid = getStartOffset() + 28;
		beginMqmdFormat = getStartOffset() + 32;
		beginMqmdPriority = getStartOffset() + 40;
		beginMqmdPersistence = getStartOffset() + 44;
		beginMqmdMsgid = getStartOffset() + 48;
		beginMqmdCorrelid = getStartOffset() + 72;
		beginMqmdBackoutcount = getStartOffset() + 96;
		beginMqmdReplytoq = getStartOffset() + 100;
		beginMqmdReplytoqmgr = getStartOffset() + 148;
		beginMqmdUseridentifier = getStartOffset() + 196;
		beginMqmdAccountingtoken = getStartOffset() + 208;
		beginMqmdApplidentitydata = getStartOffset() + 240;
		beginMqmdPutappltype = getStartOffset() + 272;
		beginMqmdPutapplname = getStartOffset() + 276;
		beginMqmdPutdate = getStartOffset() + 304;
		beginMqmdPuttime = getStartOffset() + 312;
		beginMqmdApplorigindata = getStartOffset() + 320;

		// default
		serializeMqmdStrucid();
		// Every slot is written once all offsets are known, so the buffer matches the cached
		// values. Each string serializer also bumps the shared counter, so slots synchronized
		// before this init re-read on their next get.
		serializeMqmdVersion();
		serializeMqmdReport();
		serializeMqmdMsgtype();
		serializeMqmdExpiry();
		serializeMqmdFeedback();
		serializeMqmdEncoding();
		serializeMqmdCodedcharsetid();
		serializeMqmdFormat();
		serializeMqmdPriority();
		serializeMqmdPersistence();
		serializeMqmdMsgid();
		serializeMqmdCorrelid();
		serializeMqmdBackoutcount();
		serializeMqmdReplytoq();
		serializeMqmdReplytoqmgr();
		serializeMqmdUseridentifier();
		serializeMqmdAccountingtoken();
		serializeMqmdApplidentitydata();
		serializeMqmdPutappltype();
		serializeMqmdPutapplname();
		serializeMqmdPutdate();
		serializeMqmdPuttime();
		serializeMqmdApplorigindata();
	}

	// star of mqmdStrucid
	int localMqmdStrucidCounter = -1;
	/**
	 * Width of the mqmdStrucid slot; the private setter pads or cuts every value to exactly this.
	 */
	final static int MQMD_STRUCID_LEN = 4;

	public String getMqmdStrucid() {
		// The local counter holds the shared counter value at this slot's last synchronization.
		// Starting at -1, the first get re-reads the slot whenever the shared counter is zero or
		// above. Any later serializer bump elsewhere makes this slot re-read on its next get.
		if (localMqmdStrucidCounter < shareString.getSerializedField().getModifiedCounter()) {
			// The counter is taken before refresh. refresh passes setModified false, so it writes
			// nothing and does not move the shared counter.
			localMqmdStrucidCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdStrucid();
		}
		return mqmdStrucid;
	}

	/**
	 * The public path normalizes, caches and writes the slot in one call, so no separate serialize
	 * call is needed.
	 */
	public void setMqmdStrucid(String value) {
		setMqmdStrucid(value, true);
	}

	/**
	 * This setter is shared by set and refresh. With setModified true it writes the value into the
	 * buffer; with false it only caches a value just read from the buffer.
	 */
	private void setMqmdStrucid(String value, boolean setModified) {
		if (value != null) {
			// Values are made exactly 4 characters: "MDXYZ" becomes "MDXY", and "MD" becomes "MD
			// ", left-justified and padded with spaces.
			if (value.length() > MQMD_STRUCID_LEN) {
				value = value.substring(0, MQMD_STRUCID_LEN);
			} else if (value.length() < MQMD_STRUCID_LEN) {
				value = String.format("%-" + MQMD_STRUCID_LEN + "s", value);
			}
		} else {
			// A null becomes four spaces, because "%4s" right-justifies a single space into a
			// width of 4.
			value = String.format("%" + MQMD_STRUCID_LEN + "s", " ");
		}
		this.mqmdStrucid = value;

		if (setModified) {
			serializeMqmdStrucid();
		}
		// Taking the counter after serialize marks this slot current even though serialize has
		// just bumped the shared counter. The next get then returns the cached value without
		// re-reading the slot.
		localMqmdStrucidCounter = shareString.getSerializedField().getModifiedCounter();
	}

	/**
	 * This method is public, so a caller can push the cached value again. It copies the cached
	 * string as it stands, without re-reading the slot first.
	 */
	public void serializeMqmdStrucid() {
		// The bump comes before the copy. It leaves the local counters of the other slots behind
		// the shared counter, so their getters re-read on their next call.
		shareString.getSerializedField().incrementCounter();
		// Copies exactly 4 characters into the buffer at beginMqmdStrucid. The cached string must
		// hold at least 4 characters, and the buffer must reach beginMqmdStrucid + 4.
		mqmdStrucid.getChars(0, MQMD_STRUCID_LEN, getStringValue(), beginMqmdStrucid);
	}

	private void refreshMqmdStrucid() {
		// Reads the 4 raw characters back and passes them through the private setter, so they are
		// cached but not written back. Because the read is already 4 long, neither the padding
		// branch nor the cutting branch changes it.
		this.setMqmdStrucid(new String(getStringValue(), beginMqmdStrucid, MQMD_STRUCID_LEN), false);
	}
	// end of mqmdStrucid

	// star of mqmdVersion
	int localMqmdVersionCounter = -1;
	/**
	 * Width of the 4-character binary slot that getBinaryString produces and getInt decodes.
	 */
	final static int MQMD_VERSION_LEN = 4;

	public int getMqmdVersion() {
		// This uses the same staleness test as the string getters: the slot is decoded again only
		// when the shared counter has moved past this slot's local counter.
		if (localMqmdVersionCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdVersionCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdVersion();
		}
		return mqmdVersion;
	}

	public void setMqmdVersion(int number) {
		// The int overload clears the inherited truncated flag before storing; the long overload
		// below leaves the flag as it was.
		truncated = false;
		setMqmdVersion(number, true);
	}

	/**
	 * The cast keeps the low 32 bits with no range check: 4294967295L becomes -1 and 4294967297L
	 * becomes 1.
	 */
	public void setMqmdVersion(long number) {
		setMqmdVersion((int) number, true);
	}

	private void setMqmdVersion(int value, boolean setModified) {
		this.mqmdVersion = value;

		if (setModified) {
			serializeMqmdVersion();
		}
		// Recording the counter after the write marks this slot current, so its next get returns
		// the cached value without decoding the buffer again.
		localMqmdVersionCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqmdVersion() {
		// getBinaryString turns the int into a 4-character string, and replaceValue writes it over
		// exactly positions beginMqmdVersion to beginMqmdVersion + 3. The strucid slot before it
		// and the report slot after it are not touched.
		replaceValue(getBinaryString(mqmdVersion, MQMD_VERSION_LEN), beginMqmdVersion, MQMD_VERSION_LEN);
	}

	private void refreshMqmdVersion() {
		// getInt decodes the 4 characters at beginMqmdVersion. Passing false caches the decoded
		// number without writing it back.
		this.setMqmdVersion(getInt(beginMqmdVersion), false);
	}
	// end of mqmdVersion

	// star of mqmdReport
	int localMqmdReportCounter = -1;
	final static int MQMD_REPORT_LEN = 4;

	public int getMqmdReport() {
		// The report slot is at relative offset 8, so with start 0 this reads buffer positions 8
		// to 11, and with start 100 it reads 108 to 111.
		if (localMqmdReportCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdReportCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdReport();
		}
		return mqmdReport;
	}

	public void setMqmdReport(int number) {
		truncated = false;
		setMqmdReport(number, true);
	}

	public void setMqmdReport(long number) {
		// Long input is cut to its low 32 bits before caching; for example, 0x100000010L is stored
		// as 16.
		setMqmdReport((int) number, true);
	}

	private void setMqmdReport(int value, boolean setModified) {
		this.mqmdReport = value;

		if (setModified) {
			serializeMqmdReport();
		}
		localMqmdReportCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqmdReport() {
		// replaceValue covers only beginMqmdReport to beginMqmdReport + 3, leaving the msgtype
		// slot at relative 12 intact.
		replaceValue(getBinaryString(mqmdReport, MQMD_REPORT_LEN), beginMqmdReport, MQMD_REPORT_LEN);
	}

	private void refreshMqmdReport() {
		this.setMqmdReport(getInt(beginMqmdReport), false);
	}
	// end of mqmdReport

	// star of mqmdMsgtype
	int localMqmdMsgtypeCounter = -1;
	final static int MQMD_MSGTYPE_LEN = 4;

	public int getMqmdMsgtype() {
		// The msgtype slot is at relative offset 12, right after report, so begin 100 reads 112 to
		// 115.
		if (localMqmdMsgtypeCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdMsgtypeCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdMsgtype();
		}
		return mqmdMsgtype;
	}

	public void setMqmdMsgtype(int number) {
		// truncated is cleared only on this int path; setMqmdMsgtype(long) skips it.
		truncated = false;
		setMqmdMsgtype(number, true);
	}

	public void setMqmdMsgtype(long number) {
		setMqmdMsgtype((int) number, true);
	}

	private void setMqmdMsgtype(int value, boolean setModified) {
		this.mqmdMsgtype = value;

		if (setModified) {
			serializeMqmdMsgtype();
		}
		localMqmdMsgtypeCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqmdMsgtype() {
		replaceValue(getBinaryString(mqmdMsgtype, MQMD_MSGTYPE_LEN), beginMqmdMsgtype, MQMD_MSGTYPE_LEN);
	}

	private void refreshMqmdMsgtype() {
		this.setMqmdMsgtype(getInt(beginMqmdMsgtype), false);
	}
	// end of mqmdMsgtype

	// star of mqmdExpiry
	int localMqmdExpiryCounter = -1;
	final static int MQMD_EXPIRY_LEN = 4;

	public int getMqmdExpiry() {
		// On the first get after construction this decodes the -1 written by init, provided getInt
		// returns what getBinaryString encoded.
		if (localMqmdExpiryCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdExpiryCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdExpiry();
		}
		return mqmdExpiry;
	}

	public void setMqmdExpiry(int number) {
		truncated = false;
		setMqmdExpiry(number, true);
	}

	public void setMqmdExpiry(long number) {
		// A long such as 4294967295L narrows to -1 here, the same int as the declared default.
		setMqmdExpiry((int) number, true);
	}

	private void setMqmdExpiry(int value, boolean setModified) {
		this.mqmdExpiry = value;

		if (setModified) {
			serializeMqmdExpiry();
		}
		localMqmdExpiryCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqmdExpiry() {
		replaceValue(getBinaryString(mqmdExpiry, MQMD_EXPIRY_LEN), beginMqmdExpiry, MQMD_EXPIRY_LEN);
	}

	private void refreshMqmdExpiry() {
		this.setMqmdExpiry(getInt(beginMqmdExpiry), false);
	}
	// end of mqmdExpiry

	// star of mqmdFeedback
	int localMqmdFeedbackCounter = -1;
	final static int MQMD_FEEDBACK_LEN = 4;

	public int getMqmdFeedback() {
		// The feedback slot spans relative 20 to 23, directly before encoding at 24.
		if (localMqmdFeedbackCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdFeedbackCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdFeedback();
		}
		return mqmdFeedback;
	}

	public void setMqmdFeedback(int number) {
		truncated = false;
		setMqmdFeedback(number, true);
	}

	public void setMqmdFeedback(long number) {
		setMqmdFeedback((int) number, true);
	}

	private void setMqmdFeedback(int value, boolean setModified) {
		// Only a call with setModified true writes the slot; a refresh with false just stores the
		// decoded value.
		this.mqmdFeedback = value;

		if (setModified) {
			serializeMqmdFeedback();
		}
		localMqmdFeedbackCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqmdFeedback() {
		replaceValue(getBinaryString(mqmdFeedback, MQMD_FEEDBACK_LEN), beginMqmdFeedback, MQMD_FEEDBACK_LEN);
	}

	private void refreshMqmdFeedback() {
		this.setMqmdFeedback(getInt(beginMqmdFeedback), false);
	}
	// end of mqmdFeedback

	// star of mqmdEncoding
	int localMqmdEncodingCounter = -1;
	final static int MQMD_ENCODING_LEN = 4;

	public int getMqmdEncoding() {
		// The encoding slot is at relative offset 24; a change made by any string serializer
		// forces this slot to be decoded again before its value is returned.
		if (localMqmdEncodingCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdEncodingCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdEncoding();
		}
		return mqmdEncoding;
	}

	public void setMqmdEncoding(int number) {
		truncated = false;
		setMqmdEncoding(number, true);
	}

	public void setMqmdEncoding(long number) {
		setMqmdEncoding((int) number, true);
	}

	private void setMqmdEncoding(int value, boolean setModified) {
		this.mqmdEncoding = value;

		if (setModified) {
			serializeMqmdEncoding();
		}
		localMqmdEncodingCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqmdEncoding() {
		// Writes over beginMqmdEncoding to beginMqmdEncoding + 3 and nothing else.
		replaceValue(getBinaryString(mqmdEncoding, MQMD_ENCODING_LEN), beginMqmdEncoding, MQMD_ENCODING_LEN);
	}

	private void refreshMqmdEncoding() {
		this.setMqmdEncoding(getInt(beginMqmdEncoding), false);
	}
	// end of mqmdEncoding

	// star of mqmdCodedcharsetid
	int localMqmdCodedcharsetidCounter = -1;
	final static int MQMD_CODEDCHARSETID_LEN = 4;

	public int getMqmdCodedcharsetid() {
		// The codedcharsetid slot is at relative 28, the last numeric slot before the 8-character
		// format slot at 32.
		if (localMqmdCodedcharsetidCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdCodedcharsetidCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdCodedcharsetid();
		}
		return mqmdCodedcharsetid;
	}

	public void setMqmdCodedcharsetid(int number) {
		truncated = false;
		setMqmdCodedcharsetid(number, true);
	}

	public void setMqmdCodedcharsetid(long number) {
		setMqmdCodedcharsetid((int) number, true);
	}

	private void setMqmdCodedcharsetid(int value, boolean setModified) {
		this.mqmdCodedcharsetid = value;

		if (setModified) {
			serializeMqmdCodedcharsetid();
		}
		localMqmdCodedcharsetidCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqmdCodedcharsetid() {
		// The 4 characters written here end at relative 31, right where the format slot begins.
		replaceValue(getBinaryString(mqmdCodedcharsetid, MQMD_CODEDCHARSETID_LEN), beginMqmdCodedcharsetid, MQMD_CODEDCHARSETID_LEN);
	}

	private void refreshMqmdCodedcharsetid() {
		this.setMqmdCodedcharsetid(getInt(beginMqmdCodedcharsetid), false);
	}
	// end of mqmdCodedcharsetid

	// star of mqmdFormat
	int localMqmdFormatCounter = -1;
	/**
	 * Width of the format slot; values shorter or longer than 8 are padded or cut to it.
	 */
	final static int MQMD_FORMAT_LEN = 8;

	public String getMqmdFormat() {
		// A re-read copies the 8 raw characters at beginMqmdFormat, so bytes written into the
		// buffer by other code show up here after the next counter bump.
		if (localMqmdFormatCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdFormatCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdFormat();
		}
		return mqmdFormat;
	}

	public void setMqmdFormat(String value) {
		setMqmdFormat(value, true);
	}

	private void setMqmdFormat(String value, boolean setModified) {
		if (value != null) {
			// "ABCDEFGHI" (9 characters) is cut to "ABCDEFGH", and "AB" becomes "AB" followed by
			// six spaces.
			if (value.length() > MQMD_FORMAT_LEN) {
				value = value.substring(0, MQMD_FORMAT_LEN);
			} else if (value.length() < MQMD_FORMAT_LEN) {
				value = String.format("%-" + MQMD_FORMAT_LEN + "s", value);
			}
		} else {
			// A null becomes 8 spaces, the same as the declared default.
			value = String.format("%" + MQMD_FORMAT_LEN + "s", " ");
		}
		this.mqmdFormat = value;

		if (setModified) {
			serializeMqmdFormat();
		}
		// Recorded after the write, so this getter does not re-read the value it has just stored.
		localMqmdFormatCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqmdFormat() {
		shareString.getSerializedField().incrementCounter();
		// The cached string always has exactly 8 characters after the setter runs, so this copy
		// never runs past its end.
		mqmdFormat.getChars(0, MQMD_FORMAT_LEN, getStringValue(), beginMqmdFormat);
	}

	private void refreshMqmdFormat() {
		// The 8 characters read back are already the full width, so normalization leaves them
		// unchanged.
		this.setMqmdFormat(new String(getStringValue(), beginMqmdFormat, MQMD_FORMAT_LEN), false);
	}
	// end of mqmdFormat

	// star of mqmdPriority
	int localMqmdPriorityCounter = -1;
	final static int MQMD_PRIORITY_LEN = 4;

	public int getMqmdPriority() {
		// The priority slot is at relative 40, placed after the 8-character format slot (32 + 8).
		if (localMqmdPriorityCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdPriorityCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdPriority();
		}
		return mqmdPriority;
	}

	public void setMqmdPriority(int number) {
		truncated = false;
		setMqmdPriority(number, true);
	}

	public void setMqmdPriority(long number) {
		// Out-of-range longs wrap through the int cast rather than being rejected.
		setMqmdPriority((int) number, true);
	}

	private void setMqmdPriority(int value, boolean setModified) {
		this.mqmdPriority = value;

		if (setModified) {
			serializeMqmdPriority();
		}
		localMqmdPriorityCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqmdPriority() {
		// The write covers relative 40 to 43, ending just before persistence at 44.
		replaceValue(getBinaryString(mqmdPriority, MQMD_PRIORITY_LEN), beginMqmdPriority, MQMD_PRIORITY_LEN);
	}

	private void refreshMqmdPriority() {
		this.setMqmdPriority(getInt(beginMqmdPriority), false);
	}
	// end of mqmdPriority

	// star of mqmdPersistence
	int localMqmdPersistenceCounter = -1;
	final static int MQMD_PERSISTENCE_LEN = 4;

	public int getMqmdPersistence() {
		// The persistence slot spans relative 44 to 47; the string msgid slot follows at 48.
		if (localMqmdPersistenceCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdPersistenceCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdPersistence();
		}
		return mqmdPersistence;
	}

	public void setMqmdPersistence(int number) {
		truncated = false;
		setMqmdPersistence(number, true);
	}

	public void setMqmdPersistence(long number) {
		setMqmdPersistence((int) number, true);
	}

	private void setMqmdPersistence(int value, boolean setModified) {
		this.mqmdPersistence = value;

		if (setModified) {
			serializeMqmdPersistence();
		}
		localMqmdPersistenceCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqmdPersistence() {
		// Writes 4 characters at beginMqmdPersistence via the inherited binary helpers.
		replaceValue(getBinaryString(mqmdPersistence, MQMD_PERSISTENCE_LEN), beginMqmdPersistence, MQMD_PERSISTENCE_LEN);
	}

	private void refreshMqmdPersistence() {
		this.setMqmdPersistence(getInt(beginMqmdPersistence), false);
	}
	// end of mqmdPersistence

	// star of mqmdMsgid
	int localMqmdMsgidCounter = -1;
	/**
	 * The msgid slot is 24 characters wide and holds raw characters, so getChars and new String
	 * copy it one character per position.
	 */
	final static int MQMD_MSGID_LEN = 24;

	public String getMqmdMsgid() {
		// A re-read takes the 24 characters exactly as they sit in the buffer, including any
		// non-printing ones.
		if (localMqmdMsgidCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdMsgidCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdMsgid();
		}
		return mqmdMsgid;
	}

	public void setMqmdMsgid(String value) {
		setMqmdMsgid(value, true);
	}

	private void setMqmdMsgid(String value, boolean setModified) {
		if (value != null) {
			// Values longer than 24 are cut and shorter ones are padded with trailing spaces, so a
			// short ID ends in spaces rather than the low-value fill of the default.
			if (value.length() > MQMD_MSGID_LEN) {
				value = value.substring(0, MQMD_MSGID_LEN);
			} else if (value.length() < MQMD_MSGID_LEN) {
				value = String.format("%-" + MQMD_MSGID_LEN + "s", value);
			}
		} else {
			// A null becomes 24 spaces, so setting null does not restore the low-value default.
			value = String.format("%" + MQMD_MSGID_LEN + "s", " ");
		}
		this.mqmdMsgid = value;

		if (setModified) {
			serializeMqmdMsgid();
		}
		localMqmdMsgidCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqmdMsgid() {
		// The counter bump makes every other slot re-read before returning its next value.
		shareString.getSerializedField().incrementCounter();
		mqmdMsgid.getChars(0, MQMD_MSGID_LEN, getStringValue(), beginMqmdMsgid);
	}

	private void refreshMqmdMsgid() {
		// The 24 characters read back already fill the width, so neither normalization branch
		// changes them.
		this.setMqmdMsgid(new String(getStringValue(), beginMqmdMsgid, MQMD_MSGID_LEN), false);
	}
	// end of mqmdMsgid

	// star of mqmdCorrelid
	int localMqmdCorrelidCounter = -1;
	/**
	 * The correlid slot starts at relative 72, since msgid at 48 is 24 wide.
	 */
	final static int MQMD_CORRELID_LEN = 24;

	public String getMqmdCorrelid() {
		if (localMqmdCorrelidCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdCorrelidCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdCorrelid();
		}
		return mqmdCorrelid;
	}

	public void setMqmdCorrelid(String value) {
		setMqmdCorrelid(value, true);
	}

	private void setMqmdCorrelid(String value, boolean setModified) {
		if (value != null) {
			// The same width rule applies as for msgid: cut to 24 or right-padded with spaces to
			// 24.
			if (value.length() > MQMD_CORRELID_LEN) {
				value = value.substring(0, MQMD_CORRELID_LEN);
			} else if (value.length() < MQMD_CORRELID_LEN) {
				value = String.format("%-" + MQMD_CORRELID_LEN + "s", value);
			}
		} else {
			// A null becomes 24 spaces.
			value = String.format("%" + MQMD_CORRELID_LEN + "s", " ");
		}
		this.mqmdCorrelid = value;

		if (setModified) {
			serializeMqmdCorrelid();
		}
		localMqmdCorrelidCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqmdCorrelid() {
		shareString.getSerializedField().incrementCounter();
		// The write covers relative 72 to 95; backoutcount begins at 96.
		mqmdCorrelid.getChars(0, MQMD_CORRELID_LEN, getStringValue(), beginMqmdCorrelid);
	}

	private void refreshMqmdCorrelid() {
		this.setMqmdCorrelid(new String(getStringValue(), beginMqmdCorrelid, MQMD_CORRELID_LEN), false);
	}
	// end of mqmdCorrelid

	// star of mqmdBackoutcount
	int localMqmdBackoutcountCounter = -1;
	final static int MQMD_BACKOUTCOUNT_LEN = 4;

	public int getMqmdBackoutcount() {
		// The backoutcount slot spans relative 96 to 99, between correlid and the replytoq slot at
		// 100.
		if (localMqmdBackoutcountCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdBackoutcountCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdBackoutcount();
		}
		return mqmdBackoutcount;
	}

	public void setMqmdBackoutcount(int number) {
		truncated = false;
		setMqmdBackoutcount(number, true);
	}

	public void setMqmdBackoutcount(long number) {
		setMqmdBackoutcount((int) number, true);
	}

	private void setMqmdBackoutcount(int value, boolean setModified) {
		this.mqmdBackoutcount = value;

		if (setModified) {
			serializeMqmdBackoutcount();
		}
		localMqmdBackoutcountCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqmdBackoutcount() {
		// Only these 4 characters change; the adjacent string slots keep their contents.
		replaceValue(getBinaryString(mqmdBackoutcount, MQMD_BACKOUTCOUNT_LEN), beginMqmdBackoutcount, MQMD_BACKOUTCOUNT_LEN);
	}

	private void refreshMqmdBackoutcount() {
		this.setMqmdBackoutcount(getInt(beginMqmdBackoutcount), false);
	}
	// end of mqmdBackoutcount

	// star of mqmdReplytoq
	int localMqmdReplytoqCounter = -1;
	/**
	 * The replytoq slot is 48 wide, starting at relative 100.
	 */
	final static int MQMD_REPLYTOQ_LEN = 48;

	public String getMqmdReplytoq() {
		if (localMqmdReplytoqCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdReplytoqCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdReplytoq();
		}
		return mqmdReplytoq;
	}

	public void setMqmdReplytoq(String value) {
		setMqmdReplytoq(value, true);
	}

	private void setMqmdReplytoq(String value, boolean setModified) {
		if (value != null) {
			// A 50-character name keeps its first 48 characters; "Q1" gets 46 trailing spaces.
			if (value.length() > MQMD_REPLYTOQ_LEN) {
				value = value.substring(0, MQMD_REPLYTOQ_LEN);
			} else if (value.length() < MQMD_REPLYTOQ_LEN) {
				value = String.format("%-" + MQMD_REPLYTOQ_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQMD_REPLYTOQ_LEN + "s", " ");
		}
		this.mqmdReplytoq = value;

		if (setModified) {
			serializeMqmdReplytoq();
		}
		localMqmdReplytoqCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqmdReplytoq() {
		shareString.getSerializedField().incrementCounter();
		// The write covers beginMqmdReplytoq to beginMqmdReplytoq + 47, that is, relative 100 to
		// 147.
		mqmdReplytoq.getChars(0, MQMD_REPLYTOQ_LEN, getStringValue(), beginMqmdReplytoq);
	}

	private void refreshMqmdReplytoq() {
		// Reading back 48 characters yields a value already at full width, so it is cached as
		// read.
		this.setMqmdReplytoq(new String(getStringValue(), beginMqmdReplytoq, MQMD_REPLYTOQ_LEN), false);
	}
	// end of mqmdReplytoq

	// star of mqmdReplytoqmgr
	int localMqmdReplytoqmgrCounter = -1;
	/**
	 * The replytoqmgr slot starts at relative 148, since replytoq at 100 is 48 wide.
	 */
	final static int MQMD_REPLYTOQMGR_LEN = 48;

	public String getMqmdReplytoqmgr() {
		if (localMqmdReplytoqmgrCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdReplytoqmgrCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdReplytoqmgr();
		}
		return mqmdReplytoqmgr;
	}

	public void setMqmdReplytoqmgr(String value) {
		setMqmdReplytoqmgr(value, true);
	}

	private void setMqmdReplytoqmgr(String value, boolean setModified) {
		if (value != null) {
			// Values are fitted to 48 characters by cutting or right-padding with spaces.
			if (value.length() > MQMD_REPLYTOQMGR_LEN) {
				value = value.substring(0, MQMD_REPLYTOQMGR_LEN);
			} else if (value.length() < MQMD_REPLYTOQMGR_LEN) {
				value = String.format("%-" + MQMD_REPLYTOQMGR_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQMD_REPLYTOQMGR_LEN + "s", " ");
		}
		this.mqmdReplytoqmgr = value;

		if (setModified) {
			serializeMqmdReplytoqmgr();
		}
		localMqmdReplytoqmgrCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqmdReplytoqmgr() {
		shareString.getSerializedField().incrementCounter();
		// Bumps the shared counter first, then fills relative 148 to 195.
		mqmdReplytoqmgr.getChars(0, MQMD_REPLYTOQMGR_LEN, getStringValue(), beginMqmdReplytoqmgr);
	}

	private void refreshMqmdReplytoqmgr() {
		this.setMqmdReplytoqmgr(new String(getStringValue(), beginMqmdReplytoqmgr, MQMD_REPLYTOQMGR_LEN), false);
	}
	// end of mqmdReplytoqmgr

	// star of mqmdUseridentifier
	int localMqmdUseridentifierCounter = -1;
	/**
	 * The useridentifier slot is 12 wide, starting at relative 196.
	 */
	final static int MQMD_USERIDENTIFIER_LEN = 12;

	public String getMqmdUseridentifier() {
		if (localMqmdUseridentifierCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdUseridentifierCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdUseridentifier();
		}
		return mqmdUseridentifier;
	}

	public void setMqmdUseridentifier(String value) {
		setMqmdUseridentifier(value, true);
	}

	private void setMqmdUseridentifier(String value, boolean setModified) {
		if (value != null) {
			// "ABCDEFGHIJKLM" (13 characters) loses its last character; "USR" gains 9 spaces.
			if (value.length() > MQMD_USERIDENTIFIER_LEN) {
				value = value.substring(0, MQMD_USERIDENTIFIER_LEN);
			} else if (value.length() < MQMD_USERIDENTIFIER_LEN) {
				value = String.format("%-" + MQMD_USERIDENTIFIER_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQMD_USERIDENTIFIER_LEN + "s", " ");
		}
		this.mqmdUseridentifier = value;

		if (setModified) {
			serializeMqmdUseridentifier();
		}
		localMqmdUseridentifierCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqmdUseridentifier() {
		shareString.getSerializedField().incrementCounter();
		// The write ends at relative 207, just before the accounting-token slot at 208.
		mqmdUseridentifier.getChars(0, MQMD_USERIDENTIFIER_LEN, getStringValue(), beginMqmdUseridentifier);
	}

	private void refreshMqmdUseridentifier() {
		this.setMqmdUseridentifier(new String(getStringValue(), beginMqmdUseridentifier, MQMD_USERIDENTIFIER_LEN), false);
	}
	// end of mqmdUseridentifier

	// star of mqmdAccountingtoken
	int localMqmdAccountingtokenCounter = -1;
	/**
	 * The accountingtoken slot is 32 wide at relative 208, matching the 8 * 4 default length.
	 */
	final static int MQMD_ACCOUNTINGTOKEN_LEN = 32;

	public String getMqmdAccountingtoken() {
		if (localMqmdAccountingtokenCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdAccountingtokenCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdAccountingtoken();
		}
		return mqmdAccountingtoken;
	}

	public void setMqmdAccountingtoken(String value) {
		setMqmdAccountingtoken(value, true);
	}

	private void setMqmdAccountingtoken(String value, boolean setModified) {
		if (value != null) {
			// The same cut or pad to 32 applies; a null becomes 32 spaces rather than the
			// low-value default.
			if (value.length() > MQMD_ACCOUNTINGTOKEN_LEN) {
				value = value.substring(0, MQMD_ACCOUNTINGTOKEN_LEN);
			} else if (value.length() < MQMD_ACCOUNTINGTOKEN_LEN) {
				value = String.format("%-" + MQMD_ACCOUNTINGTOKEN_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQMD_ACCOUNTINGTOKEN_LEN + "s", " ");
		}
		this.mqmdAccountingtoken = value;

		if (setModified) {
			serializeMqmdAccountingtoken();
		}
		localMqmdAccountingtokenCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqmdAccountingtoken() {
		shareString.getSerializedField().incrementCounter();
		// Copies 32 characters into relative 208 to 239.
		mqmdAccountingtoken.getChars(0, MQMD_ACCOUNTINGTOKEN_LEN, getStringValue(), beginMqmdAccountingtoken);
	}

	private void refreshMqmdAccountingtoken() {
		this.setMqmdAccountingtoken(new String(getStringValue(), beginMqmdAccountingtoken, MQMD_ACCOUNTINGTOKEN_LEN), false);
	}
	// end of mqmdAccountingtoken

	// star of mqmdApplidentitydata
	int localMqmdApplidentitydataCounter = -1;
	/**
	 * The applidentitydata slot is 32 wide at relative 240, after the 32-wide token slot (208 +
	 * 32).
	 */
	final static int MQMD_APPLIDENTITYDATA_LEN = 32;

	public String getMqmdApplidentitydata() {
		if (localMqmdApplidentitydataCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdApplidentitydataCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdApplidentitydata();
		}
		return mqmdApplidentitydata;
	}

	public void setMqmdApplidentitydata(String value) {
		setMqmdApplidentitydata(value, true);
	}

	private void setMqmdApplidentitydata(String value, boolean setModified) {
		if (value != null) {
			// Values are cut or space-padded to 32 characters.
			if (value.length() > MQMD_APPLIDENTITYDATA_LEN) {
				value = value.substring(0, MQMD_APPLIDENTITYDATA_LEN);
			} else if (value.length() < MQMD_APPLIDENTITYDATA_LEN) {
				value = String.format("%-" + MQMD_APPLIDENTITYDATA_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQMD_APPLIDENTITYDATA_LEN + "s", " ");
		}
		this.mqmdApplidentitydata = value;

		if (setModified) {
			serializeMqmdApplidentitydata();
		}
		localMqmdApplidentitydataCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqmdApplidentitydata() {
		shareString.getSerializedField().incrementCounter();
		// Fills relative 240 to 271; the numeric putappltype slot follows at 272.
		mqmdApplidentitydata.getChars(0, MQMD_APPLIDENTITYDATA_LEN, getStringValue(), beginMqmdApplidentitydata);
	}

	private void refreshMqmdApplidentitydata() {
		this.setMqmdApplidentitydata(new String(getStringValue(), beginMqmdApplidentitydata, MQMD_APPLIDENTITYDATA_LEN), false);
	}
	// end of mqmdApplidentitydata

	// star of mqmdPutappltype
	int localMqmdPutappltypeCounter = -1;
	final static int MQMD_PUTAPPLTYPE_LEN = 4;

	/**
	 * putappltype is the only numeric slot after the string block, at relative 272 to 275.
	 */
	public int getMqmdPutappltype() {
		if (localMqmdPutappltypeCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdPutappltypeCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdPutappltype();
		}
		return mqmdPutappltype;
	}

	public void setMqmdPutappltype(int number) {
	    // As with the other int setters, truncated is reset only on this overload.
	    truncated = false;
		setMqmdPutappltype(number, true);
	}

	public void setMqmdPutappltype(long number) {
		// The long input is narrowed to its low 32 bits before storing.
		setMqmdPutappltype((int) number, true);
	}

	private void setMqmdPutappltype(int value, boolean setModified) {
		this.mqmdPutappltype = value;

		if (setModified) {
			serializeMqmdPutappltype();
		}
		localMqmdPutappltypeCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqmdPutappltype() {
		// Writes 4 binary characters at beginMqmdPutappltype, leaving the putapplname slot at 276
		// unchanged.
		replaceValue(getBinaryString(mqmdPutappltype, MQMD_PUTAPPLTYPE_LEN), beginMqmdPutappltype, MQMD_PUTAPPLTYPE_LEN);
	}

	private void refreshMqmdPutappltype() {
		this.setMqmdPutappltype(getInt(beginMqmdPutappltype), false);
	}
	// end of mqmdPutappltype

	// star of mqmdPutapplname
	int localMqmdPutapplnameCounter = -1;
	/**
	 * The putapplname slot is 28 wide, starting at relative 276.
	 */
	final static int MQMD_PUTAPPLNAME_LEN = 28;

	public String getMqmdPutapplname() {
		if (localMqmdPutapplnameCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdPutapplnameCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdPutapplname();
		}
		return mqmdPutapplname;
	}

	public void setMqmdPutapplname(String value) {
		setMqmdPutapplname(value, true);
	}

	private void setMqmdPutapplname(String value, boolean setModified) {
		if (value != null) {
			// A 30-character name keeps its first 28 characters; shorter names are padded with
			// spaces to 28.
			if (value.length() > MQMD_PUTAPPLNAME_LEN) {
				value = value.substring(0, MQMD_PUTAPPLNAME_LEN);
			} else if (value.length() < MQMD_PUTAPPLNAME_LEN) {
				value = String.format("%-" + MQMD_PUTAPPLNAME_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQMD_PUTAPPLNAME_LEN + "s", " ");
		}
		this.mqmdPutapplname = value;

		if (setModified) {
			serializeMqmdPutapplname();
		}
		localMqmdPutapplnameCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqmdPutapplname() {
		shareString.getSerializedField().incrementCounter();
		// Fills relative 276 to 303, ending where putdate begins at 304.
		mqmdPutapplname.getChars(0, MQMD_PUTAPPLNAME_LEN, getStringValue(), beginMqmdPutapplname);
	}

	private void refreshMqmdPutapplname() {
		this.setMqmdPutapplname(new String(getStringValue(), beginMqmdPutapplname, MQMD_PUTAPPLNAME_LEN), false);
	}
	// end of mqmdPutapplname

	// star of mqmdPutdate
	int localMqmdPutdateCounter = -1;
	/**
	 * The putdate slot is 8 wide at relative 304.
	 */
	final static int MQMD_PUTDATE_LEN = 8;

	public String getMqmdPutdate() {
		if (localMqmdPutdateCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdPutdateCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdPutdate();
		}
		return mqmdPutdate;
	}

	public void setMqmdPutdate(String value) {
		setMqmdPutdate(value, true);
	}

	private void setMqmdPutdate(String value, boolean setModified) {
		if (value != null) {
			// The string is only fitted to 8 characters; its content is not checked, so any 8
			// characters are accepted.
			if (value.length() > MQMD_PUTDATE_LEN) {
				value = value.substring(0, MQMD_PUTDATE_LEN);
			} else if (value.length() < MQMD_PUTDATE_LEN) {
				value = String.format("%-" + MQMD_PUTDATE_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQMD_PUTDATE_LEN + "s", " ");
		}
		this.mqmdPutdate = value;

		if (setModified) {
			serializeMqmdPutdate();
		}
		localMqmdPutdateCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqmdPutdate() {
		shareString.getSerializedField().incrementCounter();
		// Copies 8 characters into relative 304 to 311 after bumping the shared counter.
		mqmdPutdate.getChars(0, MQMD_PUTDATE_LEN, getStringValue(), beginMqmdPutdate);
	}

	private void refreshMqmdPutdate() {
		this.setMqmdPutdate(new String(getStringValue(), beginMqmdPutdate, MQMD_PUTDATE_LEN), false);
	}
	// end of mqmdPutdate

	// star of mqmdPuttime
	int localMqmdPuttimeCounter = -1;
	/**
	 * The puttime slot is 8 wide at relative 312.
	 */
	final static int MQMD_PUTTIME_LEN = 8;

	public String getMqmdPuttime() {
		if (localMqmdPuttimeCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdPuttimeCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdPuttime();
		}
		return mqmdPuttime;
	}

	public void setMqmdPuttime(String value) {
		setMqmdPuttime(value, true);
	}

	private void setMqmdPuttime(String value, boolean setModified) {
		if (value != null) {
			// "123456789" is stored as "12345678", and "1234" as "1234" followed by four spaces.
			if (value.length() > MQMD_PUTTIME_LEN) {
				value = value.substring(0, MQMD_PUTTIME_LEN);
			} else if (value.length() < MQMD_PUTTIME_LEN) {
				value = String.format("%-" + MQMD_PUTTIME_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQMD_PUTTIME_LEN + "s", " ");
		}
		this.mqmdPuttime = value;

		if (setModified) {
			serializeMqmdPuttime();
		}
		localMqmdPuttimeCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqmdPuttime() {
		shareString.getSerializedField().incrementCounter();
		// Fills relative 312 to 319, just before the final 4-character slot.
		mqmdPuttime.getChars(0, MQMD_PUTTIME_LEN, getStringValue(), beginMqmdPuttime);
	}

	private void refreshMqmdPuttime() {
		this.setMqmdPuttime(new String(getStringValue(), beginMqmdPuttime, MQMD_PUTTIME_LEN), false);
	}
	// end of mqmdPuttime

	// star of mqmdApplorigindata
	int localMqmdApplorigindataCounter = -1;
	/**
	 * The applorigindata slot is the last one, at relative 320 to 323; its end is MQMD_LENGTH.
	 */
	final static int MQMD_APPLORIGINDATA_LEN = 4;

	public String getMqmdApplorigindata() {
		if (localMqmdApplorigindataCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqmdApplorigindataCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqmdApplorigindata();
		}
		return mqmdApplorigindata;
	}

	public void setMqmdApplorigindata(String value) {
		setMqmdApplorigindata(value, true);
	}

	private void setMqmdApplorigindata(String value, boolean setModified) {
		if (value != null) {
			// Cut or padded to 4 characters; a null becomes four spaces.
			if (value.length() > MQMD_APPLORIGINDATA_LEN) {
				value = value.substring(0, MQMD_APPLORIGINDATA_LEN);
			} else if (value.length() < MQMD_APPLORIGINDATA_LEN) {
				value = String.format("%-" + MQMD_APPLORIGINDATA_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQMD_APPLORIGINDATA_LEN + "s", " ");
		}
		this.mqmdApplorigindata = value;

		if (setModified) {
			serializeMqmdApplorigindata();
		}
		localMqmdApplorigindataCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqmdApplorigindata() {
		shareString.getSerializedField().incrementCounter();
		// This is the last position the record owns, so the buffer must reach
		// beginMqmdApplorigindata + 4 for the copy to succeed.
		mqmdApplorigindata.getChars(0, MQMD_APPLORIGINDATA_LEN, getStringValue(), beginMqmdApplorigindata);
	}

	private void refreshMqmdApplorigindata() {
		// The 4 characters read here are cached without being written back.
		this.setMqmdApplorigindata(new String(getStringValue(), beginMqmdApplorigindata, MQMD_APPLORIGINDATA_LEN), false);
	}
	// end of mqmdApplorigindata

	// end of Mqmd
}
