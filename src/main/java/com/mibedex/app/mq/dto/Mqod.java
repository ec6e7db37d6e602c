/*
 * Maps a fixed 400-character object descriptor record onto a shared character buffer, keeping a
 * typed Java copy of each field next to its slot in that buffer. init fixes each field's absolute
 * position from the start offset, attaches three nested string structures at relative positions
 * 336, 356 and 376, and writes the current defaults into the buffer. Setters pad or truncate text
 * to its fixed width, or encode a 32-bit number, and write it into its slot. Getters re-read a
 * field from the buffer only when the shared modification counter has moved past the value that
 * field last recorded. That counter is the one piece of state every accessor shares, so a write
 * through any text serializer marks every other cached field stale.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Object Descriptor Referencing a message queue
 */
public class Mqod extends Field {
	/**
	 * Used only by the three charset-taking string setters, to report a charset name that the JDK
	 * cannot decode.
	 */
	Logger logger = LoggerFactory.getLogger(Mqod.class);

	/**
	 * Total width of the record, traced from the layout in init: the last slot starts at relative
	 * 396 and is 4 wide, so the record ends at 400.
	 */
	public static final int MQOD_LENGTH = 400;

	// Indexes
	int beginMqodStrucid02;
	/**
	 * These absolute positions stay 0 until init runs. Every serialize and refresh method reads
	 * them, so init must recompute them whenever the start offset changes.
	 */
	int beginMqodVersion;
	int beginMqodObjecttype;
	int beginMqodObjectname;
	int beginMqodObjectqmgrname;
	int beginMqodDynamicqname;
	int beginMqodAlternateuserid;
	int beginMqodRecspresent;
	int beginMqodKnowndestcount;
	int beginMqodUnknowndestcount;
	int beginMqodInvaliddestcount;
	int beginMqodObjectrecoffset;
	int beginMqodResponserecoffset;
	int beginMqodObjectrecptr;
	int beginMqodResponserecptr;
	int beginMqodAlternatesecurityid;
	int beginMqodResolvedqname;
	int beginMqodResolvedqmgrname;
	int beginMqodResolvedtype;

	// Fields
	private String mqodStrucid02 = "OD  "; // String - Structure identifier
	/**
	 * The numeric defaults live only in these Java fields until init serializes them into the
	 * buffer.
	 */
	private int mqodVersion = 1; // Long 32 - Structure version number
	private int mqodObjecttype = 1; // Long 32 - Object type
	/**
	 * Each text default has to be at least as long as its width constant, because the serializers
	 * call getChars for exactly that many characters and would throw on a shorter string. Here
	 * that is 48 for the name.
	 */
	private String mqodObjectname = "                                                "; // CHAR MQ_Q_NAME_LENGTH
	private String mqodObjectqmgrname = "                                                "; // CHAR MQ_Q_MGR_NAME_LENGTH
	private String mqodDynamicqname = "CSQ.*                                           "; // CHAR MQ_Q_NAME_LENGTH
	/**
	 * Twelve characters, matching MQOD_ALTERNATEUSERID_LEN, so init can serialize this default
	 * without going through the padding setter.
	 */
	private String mqodAlternateuserid = "            "; // CHAR MQ_USER_ID_LENGTH
	private int mqodRecspresent = 0; // Long 32
	private int mqodKnowndestcount = 0; // Long 32
	private int mqodUnknowndestcount = 0; // Long 32
	private int mqodInvaliddestcount = 0; // Long 32
	private int mqodObjectrecoffset = 0; // Long 32
	private int mqodResponserecoffset = 0; // Long 32
	private int mqodObjectrecptr = 0; // Pointer 32
	private int mqodResponserecptr = 0; // Pointer 32
	/**
	 * Built from fillLowValue(40) rather than a literal, with a width of 40 that matches
	 * MQOD_ALTERNATESECURITYID_LEN. The setter's null path produces 40 spaces instead, so the two
	 * blank forms differ.
	 */
	private String mqodAlternatesecurityid = String.valueOf(fillLowValue(40)); // CHAR MQ_SECURITY_ID_LENGTH
	private String mqodResolvedqname = "                                                "; // CHAR MQ_Q_NAME_LENGTH
	private String mqodResolvedqmgrname = "                                                "; // CHAR MQ_Q_MGR_NAME_LENGTH

	// Reference arrays
	private MqodObjectstring mqodObjectstring = new MqodObjectstring();
	/**
	 * The nested objects are created in field initializers. Java runs these before the constructor
	 * body, so they already exist when init calls setParent on them.
	 */
	private MqodSelectionstring mqodSelectionstring = new MqodSelectionstring();
	private MqodResobjectstring mqodResobjectstring = new MqodResobjectstring();

	// Long 32
	private int mqodResolvedtype = 0; // Object type of resolved name

	// Constructors
	public Mqod() {
		// With no parent attached, the record is laid out from position 0.
		init(0);
	}

	/**
	 * Embeds the record at position begin inside the parent, so every field position is shifted by
	 * begin.
	 */
	public Mqod(Field parent, int begin) {
		setParent(parent, begin);
	}

	public void setParent(Field parent) {
		// Convenience overload that places the record at the start of the parent.
		setParent(parent, 0);
	}

	public void setParent(Field parent, int begin) {
		// The parent is recorded before init, so the positions and the default values that init
		// writes apply to this new placement.
		super.setParent(parent);
		init(begin);
	}

	/**
	 * Must run before any getter or setter, since it sets the start offset and length, derives
	 * every slot position and writes the defaults. Calling it again with a new begin relocates the
	 * whole record.
	 */
	protected void init(int begin) {
		setStartOffset(begin);
		// Always 400, whatever the start offset, so a parent must have room from begin through
		// begin + 400.
		setLength(MQOD_LENGTH);

		// Initialize indexes
		beginMqodStrucid02 = getStartOffset() + 0;
		// Positions follow from the widths of the preceding fields. Structure id 0..4, version
		// 4..8, object type 8..12, then the 48-wide object name at 12.
		beginMqodVersion = getStartOffset() + 4;
		beginMqodObjecttype = getStartOffset() + 8;
		beginMqodObjectname = getStartOffset() + 12;
		// 12 + 48 = 60. The queue manager name then runs to 108, where the dynamic queue name
		// starts.
		beginMqodObjectqmgrname = getStartOffset() + 60;
		beginMqodDynamicqname = getStartOffset() + 108;
		// 108 + 48 = 156. The 12-wide alternate user id then ends at 168, where the run of eight
		// 4-wide numeric fields begins.
		beginMqodAlternateuserid = getStartOffset() + 156;
		beginMqodRecspresent = getStartOffset() + 168;
		beginMqodKnowndestcount = getStartOffset() + 172;
		beginMqodUnknowndestcount = getStartOffset() + 176;
		beginMqodInvaliddestcount = getStartOffset() + 180;
		beginMqodObjectrecoffset = getStartOffset() + 184;
		beginMqodResponserecoffset = getStartOffset() + 188;
		beginMqodObjectrecptr = getStartOffset() + 192;
		beginMqodResponserecptr = getStartOffset() + 196;
		// The last 4-wide numeric field ends at 196 + 4 = 200. The 40-wide security id then runs
		// to 240, followed by two 48-wide names ending at 336.
		beginMqodAlternatesecurityid = getStartOffset() + 200;
		beginMqodResolvedqname = getStartOffset() + 240;
		beginMqodResolvedqmgrname = getStartOffset() + 288;

		// Each nested structure gets its own region, spaced 20 apart (336, 356, 376), and is laid
		// out relative to this record's start.
		mqodObjectstring.setParent(this, getStartOffset() + 336);
		mqodSelectionstring.setParent(this, getStartOffset() + 356);
		mqodResobjectstring.setParent(this, getStartOffset() + 376);

		// 376 + 20 = 396. This 4-wide field ends at 400, which equals MQOD_LENGTH.
		beginMqodResolvedtype = getStartOffset() + 396;

		// Serialize all Fields -------
		serializeMqodStrucid02();
		// Writes every default listed below into its slot. Each text serializer bumps the shared
		// counter, so after init every local counter (still -1) is behind, and the first get of
		// each field re-reads it from the buffer.
		serializeMqodVersion();
		serializeMqodObjecttype();
		serializeMqodObjectname();
		serializeMqodObjectqmgrname();
		serializeMqodDynamicqname();
		serializeMqodAlternateuserid();
		serializeMqodRecspresent();
		serializeMqodKnowndestcount();
		serializeMqodUnknowndestcount();
		serializeMqodInvaliddestcount();
		serializeMqodObjectrecoffset();
		serializeMqodResponserecoffset();
		serializeMqodAlternatesecurityid();
		serializeMqodResolvedqname();
		serializeMqodResolvedqmgrname();
		serializeMqodResolvedtype();
	}

	// MqodStrucid02 ///////////////////////
	/**
	 * Description: Structure identifier CHAR 4
	 */

	int localMqodStrucid02Counter = -1;
	/**
	 * Fixed width of the structure id slot. Both the padding setter and getChars rely on it.
	 */
	final static int MQOD_STRUCID_02_LEN = 4;

	/**
	 * Lazy read: for example, the local counter is -1 and the shared counter is 5, so the getter
	 * records 5, re-reads the four characters from the buffer and returns them. Later calls skip
	 * the re-read until some text serializer increments the shared counter again.
	 */
	public String getMqodStrucid02() {
		if (localMqodStrucid02Counter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodStrucid02Counter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodStrucid02();
		}
		return mqodStrucid02;
	}

	// CHAR
	public void setMqodStrucid02(String value) {
		// The public path always serializes, so the buffer and the shared counter change on every
		// call.
		setMqodStrucid02(value, true);
	}

	// CHAR
	// Private Setter prevents duplicate serialization call when refreshing field
	private void setMqodStrucid02(String value, boolean setModified) {
		// Normalizes to exactly 4 characters. "OD" becomes "OD" followed by two spaces, "ODXYZ"
		// becomes "ODXY", and an empty string becomes four spaces.
		if (value != null) {
			if (value.length() > MQOD_STRUCID_02_LEN) {
				value = value.substring(0, MQOD_STRUCID_02_LEN);
			} else if (value.length() < MQOD_STRUCID_02_LEN) {
				value = String.format("%-" + MQOD_STRUCID_02_LEN + "s", value);
			}
		} else {
			// Right-justifying a single space to the full width gives a blank field of exactly
			// that width, here four spaces.
			value = String.format("%" + MQOD_STRUCID_02_LEN + "s", " ");
		}
		mqodStrucid02 = value;
		// Refresh passes false, so reading a value back from the buffer neither writes it again
		// nor bumps the shared counter.
		if (setModified)
			serializeMqodStrucid02();

		// Taken after serialization's increment, so this field does not treat its own write as a
		// foreign change. Every other field's counter is still behind and will refresh on its next
		// get.
		localMqodStrucid02Counter = shareString.getSerializedField().getModifiedCounter();
	}

	/**
	 * The increment happens before the copy, which makes each text write invalidate the cached
	 * copies of every other field that shares this counter.
	 */
	public void serializeMqodStrucid02() {
		// Write to shared data component
		shareString.getSerializedField().incrementCounter();
		// Copies exactly 4 characters into the shared array at the slot position. The setter
		// guarantees the length, and the array must extend at least to position + 4.
		mqodStrucid02.getChars(0, MQOD_STRUCID_02_LEN, getStringValue(), beginMqodStrucid02);
	}

	private void refreshMqodStrucid02() {
		// Reads the 4-character slot and funnels it through the private setter, which re-applies
		// padding and leaves the buffer untouched.
		setMqodStrucid02(new String(getStringValue(), beginMqodStrucid02, MQOD_STRUCID_02_LEN), false);
	}

	// MqodVersion ///////////////////////
	/**
	 * Description: Structure version number LONG 4
	 */

	int localMqodVersionCounter = -1;
	final static int MQOD_VERSION_LEN = 4;

	/**
	 * Follows the same counter check as the text getters, but decodes a number instead of copying
	 * characters.
	 */
	public int getMqodVersion() {
		if (localMqodVersionCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodVersionCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodVersion();
		}
		return mqodVersion;
	}

	// Long 32
	public void setMqodVersion(int number) {
		// Clears the inherited truncated flag before storing. Nothing in this class reads that
		// flag.
		truncated = false;
		setMqodVersion(number, true);
	}

	// Long 32
	public void setMqodVersion(long number) {
		// A narrowing cast keeps the low 32 bits, so 4294967297L is stored as 1. This overload
		// leaves truncated as it is.
		setMqodVersion((int) number, true);
	}

	// Long 32
	// Different signature prevents recursive loop on refresh
	private void setMqodVersion(int value, boolean setModified) {
		// No range check: any int is accepted and encoded into the 4-character slot.
		mqodVersion = value;
		if (setModified)
			serializeMqodVersion();

		// Unlike the text serializers, this numeric path does not call incrementCounter itself. It
		// only records the counter's current value.
		localMqodVersionCounter = shareString.getSerializedField().getModifiedCounter();
	}

	/**
	 * Encodes the value as a 4-character binary string via getBinaryString and overwrites slot
	 * 4..8 with replaceValue.
	 */
	private void serializeMqodVersion() {
		// Write to shared data component
		replaceValue(getBinaryString(mqodVersion, MQOD_VERSION_LEN), beginMqodVersion, MQOD_VERSION_LEN);
	}

	private void refreshMqodVersion() {
		// Decodes the 4-character slot with getInt and stores the result without serializing it
		// back.
		setMqodVersion(getInt(beginMqodVersion), false);
	}

	// MqodObjecttype ///////////////////////
	/**
	 * Description: Object type LONG 4
	 */

	int localMqodObjecttypeCounter = -1;
	final static int MQOD_OBJECTTYPE_LEN = 4;

	/**
	 * Returns the object type, re-decoded from slot 8..12 whenever the shared counter has moved.
	 */
	public int getMqodObjecttype() {
		if (localMqodObjecttypeCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodObjecttypeCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodObjecttype();
		}
		return mqodObjecttype;
	}

	// Long 32
	public void setMqodObjecttype(int number) {
		truncated = false;
		setMqodObjecttype(number, true);
	}

	// Long 32
	public void setMqodObjecttype(long number) {
		// The same 32-bit narrowing as the version setter applies: the high bits of the long are
		// dropped.
		setMqodObjecttype((int) number, true);
	}

	// Long 32
	// Different signature prevents recursive loop on refresh
	private void setMqodObjecttype(int value, boolean setModified) {
		mqodObjecttype = value;
		if (setModified)
			serializeMqodObjecttype();

		localMqodObjecttypeCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodObjecttype() {
		// Write to shared data component
		replaceValue(getBinaryString(mqodObjecttype, MQOD_OBJECTTYPE_LEN), beginMqodObjecttype, MQOD_OBJECTTYPE_LEN);
	}

	private void refreshMqodObjecttype() {
		// Re-reads slot 8..12 into the cached object type.
		setMqodObjecttype(getInt(beginMqodObjecttype), false);
	}

	// MqodObjectname ///////////////////////
	/**
	 * Description: Object name CHAR 48
	 */

	int localMqodObjectnameCounter = -1;
	final static int MQOD_OBJECTNAME_LEN = 48;

	/**
	 * The name is cached at full width, so callers get the trailing spaces and must trim if they
	 * need the bare name.
	 */
	public String getMqodObjectname() {
		if (localMqodObjectnameCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodObjectnameCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodObjectname();
		}
		return mqodObjectname;
	}

	// CHAR
	public void setMqodObjectname(String value) {
		setMqodObjectname(value, true);
	}

	// CHAR
	// Private Setter prevents duplicate serialization call when refreshing field
	private void setMqodObjectname(String value, boolean setModified) {
		// Padded or cut to 48: "Q1" becomes "Q1" followed by 46 spaces, and a 60-character name
		// keeps its first 48.
		if (value != null) {
			if (value.length() > MQOD_OBJECTNAME_LEN) {
				value = value.substring(0, MQOD_OBJECTNAME_LEN);
			} else if (value.length() < MQOD_OBJECTNAME_LEN) {
				value = String.format("%-" + MQOD_OBJECTNAME_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQOD_OBJECTNAME_LEN + "s", " ");
		}
		mqodObjectname = value;
		if (setModified)
			serializeMqodObjectname();

		localMqodObjectnameCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqodObjectname() {
		// Write to shared data component
		shareString.getSerializedField().incrementCounter();
		// Writes all 48 characters into slot 12..60 after bumping the shared counter.
		mqodObjectname.getChars(0, MQOD_OBJECTNAME_LEN, getStringValue(), beginMqodObjectname);
	}

	private void refreshMqodObjectname() {
		setMqodObjectname(new String(getStringValue(), beginMqodObjectname, MQOD_OBJECTNAME_LEN), false);
	}

	// MqodObjectqmgrname ///////////////////////
	/**
	 * Description: Object queue manager name CHAR 48
	 */

	int localMqodObjectqmgrnameCounter = -1;
	final static int MQOD_OBJECTQMGRNAME_LEN = 48;

	/**
	 * Reads slot 60..108 lazily, in the same way as the object name.
	 */
	public String getMqodObjectqmgrname() {
		if (localMqodObjectqmgrnameCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodObjectqmgrnameCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodObjectqmgrname();
		}
		return mqodObjectqmgrname;
	}

	// CHAR
	public void setMqodObjectqmgrname(String value) {
		setMqodObjectqmgrname(value, true);
	}

	// CHAR
	// Private Setter prevents duplicate serialization call when refreshing field
	private void setMqodObjectqmgrname(String value, boolean setModified) {
		// The same 48-width rule as the object name. A null value stores 48 spaces rather than
		// null, so the getter never returns null.
		if (value != null) {
			if (value.length() > MQOD_OBJECTQMGRNAME_LEN) {
				value = value.substring(0, MQOD_OBJECTQMGRNAME_LEN);
			} else if (value.length() < MQOD_OBJECTQMGRNAME_LEN) {
				value = String.format("%-" + MQOD_OBJECTQMGRNAME_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQOD_OBJECTQMGRNAME_LEN + "s", " ");
		}
		mqodObjectqmgrname = value;
		if (setModified)
			serializeMqodObjectqmgrname();

		localMqodObjectqmgrnameCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqodObjectqmgrname() {
		// Write to shared data component
		shareString.getSerializedField().incrementCounter();
		// Fills slot 60..108, overwriting whatever a parent buffer held there.
		mqodObjectqmgrname.getChars(0, MQOD_OBJECTQMGRNAME_LEN, getStringValue(), beginMqodObjectqmgrname);
	}

	private void refreshMqodObjectqmgrname() {
		setMqodObjectqmgrname(new String(getStringValue(), beginMqodObjectqmgrname, MQOD_OBJECTQMGRNAME_LEN), false);
	}

	// MqodDynamicqname ///////////////////////
	/**
	 * Description: Dynamic queue name CHAR 48
	 */

	int localMqodDynamicqnameCounter = -1;
	final static int MQOD_DYNAMICQNAME_LEN = 48;

	/**
	 * Until it is set, this returns the padded "CSQ.*" default that init wrote into slot 108..156.
	 */
	public String getMqodDynamicqname() {
		if (localMqodDynamicqnameCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodDynamicqnameCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodDynamicqname();
		}
		return mqodDynamicqname;
	}

	// CHAR
	public void setMqodDynamicqname(String value) {
		setMqodDynamicqname(value, true);
	}

	// CHAR
	// Private Setter prevents duplicate serialization call when refreshing field
	private void setMqodDynamicqname(String value, boolean setModified) {
		// Any value is accepted as text. No pattern or wildcard check is made, only the 48-width
		// padding or truncation.
		if (value != null) {
			if (value.length() > MQOD_DYNAMICQNAME_LEN) {
				value = value.substring(0, MQOD_DYNAMICQNAME_LEN);
			} else if (value.length() < MQOD_DYNAMICQNAME_LEN) {
				value = String.format("%-" + MQOD_DYNAMICQNAME_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQOD_DYNAMICQNAME_LEN + "s", " ");
		}
		mqodDynamicqname = value;
		if (setModified)
			serializeMqodDynamicqname();

		localMqodDynamicqnameCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqodDynamicqname() {
		// Write to shared data component
		shareString.getSerializedField().incrementCounter();
		mqodDynamicqname.getChars(0, MQOD_DYNAMICQNAME_LEN, getStringValue(), beginMqodDynamicqname);
	}

	private void refreshMqodDynamicqname() {
		setMqodDynamicqname(new String(getStringValue(), beginMqodDynamicqname, MQOD_DYNAMICQNAME_LEN), false);
	}

	// MqodAlternateuserid ///////////////////////
	/**
	 * Description: Alternate user identifier CHAR 12
	 */

	int localMqodAlternateuseridCounter = -1;
	final static int MQOD_ALTERNATEUSERID_LEN = 12;

	/**
	 * Lazily reads the 12-character slot 156..168.
	 */
	public String getMqodAlternateuserid() {
		if (localMqodAlternateuseridCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodAlternateuseridCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodAlternateuserid();
		}
		return mqodAlternateuserid;
	}

	// CHAR
	public void setMqodAlternateuserid(String value) {
		setMqodAlternateuserid(value, true);
	}

	// CHAR
	// Private Setter prevents duplicate serialization call when refreshing field
	private void setMqodAlternateuserid(String value, boolean setModified) {
		// Normalized to 12: "USER1" gains 7 trailing spaces, and longer ids are cut to 12.
		if (value != null) {
			if (value.length() > MQOD_ALTERNATEUSERID_LEN) {
				value = value.substring(0, MQOD_ALTERNATEUSERID_LEN);
			} else if (value.length() < MQOD_ALTERNATEUSERID_LEN) {
				value = String.format("%-" + MQOD_ALTERNATEUSERID_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQOD_ALTERNATEUSERID_LEN + "s", " ");
		}
		mqodAlternateuserid = value;
		if (setModified)
			serializeMqodAlternateuserid();

		localMqodAlternateuseridCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqodAlternateuserid() {
		// Write to shared data component
		shareString.getSerializedField().incrementCounter();
		// Copies 12 characters into slot 156..168 after bumping the counter.
		mqodAlternateuserid.getChars(0, MQOD_ALTERNATEUSERID_LEN, getStringValue(), beginMqodAlternateuserid);
	}

	private void refreshMqodAlternateuserid() {
		setMqodAlternateuserid(new String(getStringValue(), beginMqodAlternateuserid, MQOD_ALTERNATEUSERID_LEN), false);
	}

	// MqodRecspresent ///////////////////////
	/**
	 * Description: Bits indicating which records are present LONG 4
	 */

	int localMqodRecspresentCounter = -1;
	final static int MQOD_RECSPRESENT_LEN = 4;

	/**
	 * Decoded from slot 168..172 when stale. The value is used as a bit set, so callers test bits
	 * on the returned int.
	 */
	public int getMqodRecspresent() {
		if (localMqodRecspresentCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodRecspresentCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodRecspresent();
		}
		return mqodRecspresent;
	}

	// Long 32
	public void setMqodRecspresent(int number) {
		truncated = false;
		// Stores the bits as given. No mask or validation is applied.
		setMqodRecspresent(number, true);
	}

	// Long 32
	public void setMqodRecspresent(long number) {
		setMqodRecspresent((int) number, true);
	}

	// Long 32
	// Different signature prevents recursive loop on refresh
	private void setMqodRecspresent(int value, boolean setModified) {
		mqodRecspresent = value;
		if (setModified)
			serializeMqodRecspresent();

		localMqodRecspresentCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodRecspresent() {
		// Write to shared data component
		replaceValue(getBinaryString(mqodRecspresent, MQOD_RECSPRESENT_LEN), beginMqodRecspresent,
				MQOD_RECSPRESENT_LEN);
	}

	private void refreshMqodRecspresent() {
		setMqodRecspresent(getInt(beginMqodRecspresent), false);
	}

	// MqodKnowndestcount ///////////////////////
	/**
	 * Description: Number of messages sent successfully LONG 4
	 */

	int localMqodKnowndestcountCounter = -1;
	final static int MQOD_KNOWNDESTCOUNT_LEN = 4;

	/**
	 * Read lazily from slot 172..176.
	 */
	public int getMqodKnowndestcount() {
		if (localMqodKnowndestcountCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodKnowndestcountCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodKnowndestcount();
		}
		return mqodKnowndestcount;
	}

	// Long 32
	public void setMqodKnowndestcount(int number) {
		truncated = false;
		setMqodKnowndestcount(number, true);
	}

	// Long 32
	public void setMqodKnowndestcount(long number) {
		// A long above the int range wraps when cast, so a large count can come back negative from
		// the getter.
		setMqodKnowndestcount((int) number, true);
	}

	// Long 32
	// Different signature prevents recursive loop on refresh
	private void setMqodKnowndestcount(int value, boolean setModified) {
		mqodKnowndestcount = value;
		if (setModified)
			serializeMqodKnowndestcount();

		localMqodKnowndestcountCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodKnowndestcount() {
		// Write to shared data component
		replaceValue(getBinaryString(mqodKnowndestcount, MQOD_KNOWNDESTCOUNT_LEN), beginMqodKnowndestcount,
				MQOD_KNOWNDESTCOUNT_LEN);
	}

	private void refreshMqodKnowndestcount() {
		setMqodKnowndestcount(getInt(beginMqodKnowndestcount), false);
	}

	// MqodUnknowndestcount ///////////////////////
	/**
	 * Description: Number of messages sent to destinations not known LONG 4
	 */

	int localMqodUnknowndestcountCounter = -1;
	final static int MQOD_UNKNOWNDESTCOUNT_LEN = 4;

	/**
	 * Read lazily from slot 176..180.
	 */
	public int getMqodUnknowndestcount() {
		if (localMqodUnknowndestcountCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodUnknowndestcountCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodUnknowndestcount();
		}
		return mqodUnknowndestcount;
	}

	// Long 32
	public void setMqodUnknowndestcount(int number) {
		truncated = false;
		setMqodUnknowndestcount(number, true);
	}

	// Long 32
	public void setMqodUnknowndestcount(long number) {
		setMqodUnknowndestcount((int) number, true);
	}

	// Long 32
	// Different signature prevents recursive loop on refresh
	private void setMqodUnknowndestcount(int value, boolean setModified) {
		mqodUnknowndestcount = value;
		if (setModified)
			serializeMqodUnknowndestcount();

		localMqodUnknowndestcountCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodUnknowndestcount() {
		// Write to shared data component
		replaceValue(getBinaryString(mqodUnknowndestcount, MQOD_UNKNOWNDESTCOUNT_LEN), beginMqodUnknowndestcount,
				MQOD_UNKNOWNDESTCOUNT_LEN);
	}

	private void refreshMqodUnknowndestcount() {
		setMqodUnknowndestcount(getInt(beginMqodUnknowndestcount), false);
	}

	// MqodInvaliddestcount ///////////////////////
	/**
	 * Description: Number of messages sent to destinations that are not valid LONG
	 * 4
	 */

	int localMqodInvaliddestcountCounter = -1;
	final static int MQOD_INVALIDDESTCOUNT_LEN = 4;

	/**
	 * Read lazily from slot 180..184.
	 */
	public int getMqodInvaliddestcount() {
		if (localMqodInvaliddestcountCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodInvaliddestcountCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodInvaliddestcount();
		}
		return mqodInvaliddestcount;
	}

	// Long 32
	public void setMqodInvaliddestcount(int number) {
		truncated = false;
		setMqodInvaliddestcount(number, true);
	}

	// Long 32
	public void setMqodInvaliddestcount(long number) {
		setMqodInvaliddestcount((int) number, true);
	}

	// Long 32
	// Different signature prevents recursive loop on refresh
	private void setMqodInvaliddestcount(int value, boolean setModified) {
		mqodInvaliddestcount = value;
		if (setModified)
			serializeMqodInvaliddestcount();

		localMqodInvaliddestcountCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodInvaliddestcount() {
		// Write to shared data component
		replaceValue(getBinaryString(mqodInvaliddestcount, MQOD_INVALIDDESTCOUNT_LEN), beginMqodInvaliddestcount,
				MQOD_INVALIDDESTCOUNT_LEN);
	}

	private void refreshMqodInvaliddestcount() {
		setMqodInvaliddestcount(getInt(beginMqodInvaliddestcount), false);
	}

	// MqodObjectrecoffset ///////////////////////
	/**
	 * Description: Offset of first object record from start of MQOD structure LONG
	 * 4
	 */

	int localMqodObjectrecoffsetCounter = -1;
	final static int MQOD_OBJECTRECOFFSET_LEN = 4;

	/**
	 * Read lazily from slot 184..188. The value is kept as stored; this class never resolves the
	 * offset to a record.
	 */
	public int getMqodObjectrecoffset() {
		if (localMqodObjectrecoffsetCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodObjectrecoffsetCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodObjectrecoffset();
		}
		return mqodObjectrecoffset;
	}

	// Long 32
	public void setMqodObjectrecoffset(int number) {
		truncated = false;
		setMqodObjectrecoffset(number, true);
	}

	// Long 32
	public void setMqodObjectrecoffset(long number) {
		setMqodObjectrecoffset((int) number, true);
	}

	// Long 32
	// Different signature prevents recursive loop on refresh
	private void setMqodObjectrecoffset(int value, boolean setModified) {
		// Any int is stored, including negative values or values beyond the 400-character record.
		mqodObjectrecoffset = value;
		if (setModified)
			serializeMqodObjectrecoffset();

		localMqodObjectrecoffsetCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodObjectrecoffset() {
		// Write to shared data component
		replaceValue(getBinaryString(mqodObjectrecoffset, MQOD_OBJECTRECOFFSET_LEN), beginMqodObjectrecoffset,
				MQOD_OBJECTRECOFFSET_LEN);
	}

	private void refreshMqodObjectrecoffset() {
		setMqodObjectrecoffset(getInt(beginMqodObjectrecoffset), false);
	}

	// MqodResponserecoffset ///////////////////////
	/**
	 * Description: Offset of first response record from start of MQOD structure
	 * LONG 4
	 */

	int localMqodResponserecoffsetCounter = -1;
	final static int MQOD_RESPONSERECOFFSET_LEN = 4;

	/**
	 * Read lazily from slot 188..192, the same way as the object record offset.
	 */
	public int getMqodResponserecoffset() {
		if (localMqodResponserecoffsetCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodResponserecoffsetCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodResponserecoffset();
		}
		return mqodResponserecoffset;
	}

	// Long 32
	public void setMqodResponserecoffset(int number) {
		truncated = false;
		setMqodResponserecoffset(number, true);
	}

	// Long 32
	public void setMqodResponserecoffset(long number) {
		setMqodResponserecoffset((int) number, true);
	}

	// Long 32
	// Different signature prevents recursive loop on refresh
	private void setMqodResponserecoffset(int value, boolean setModified) {
		mqodResponserecoffset = value;
		if (setModified)
			serializeMqodResponserecoffset();

		localMqodResponserecoffsetCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodResponserecoffset() {
		// Write to shared data component
		replaceValue(getBinaryString(mqodResponserecoffset, MQOD_RESPONSERECOFFSET_LEN), beginMqodResponserecoffset,
				MQOD_RESPONSERECOFFSET_LEN);
	}

	private void refreshMqodResponserecoffset() {
		setMqodResponserecoffset(getInt(beginMqodResponserecoffset), false);
	}

	// MqodObjectrecptr ///////////////////////
	/**
	 * Description: Address of the first object record structure, held as a 32 bit
	 * value LONG 4
	 */

	int localMqodObjectrecptrCounter = -1;
	final static int MQOD_OBJECTRECPTR_LEN = 4;

	/**
	 * Read lazily from slot 192..196. The 32-bit value is only stored and returned, never
	 * dereferenced here.
	 */
	public int getMqodObjectrecptr() {
		if (localMqodObjectrecptrCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodObjectrecptrCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodObjectrecptr();
		}
		return mqodObjectrecptr;
	}

	// Long 32
	public void setMqodObjectrecptr(int number) {
		truncated = false;
		setMqodObjectrecptr(number, true);
	}

	// Long 32
	public void setMqodObjectrecptr(long number) {
		setMqodObjectrecptr((int) number, true);
	}

	// Long 32
	// Different signature prevents recursive loop on refresh
	private void setMqodObjectrecptr(int value, boolean setModified) {
		// Stored as a plain int. The long overload truncates wider values to their low 32 bits.
		mqodObjectrecptr = value;
		if (setModified)
			serializeMqodObjectrecptr();

		localMqodObjectrecptrCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodObjectrecptr() {
		// Write to shared data component
		replaceValue(getBinaryString(mqodObjectrecptr, MQOD_OBJECTRECPTR_LEN), beginMqodObjectrecptr,
				MQOD_OBJECTRECPTR_LEN);
	}

	private void refreshMqodObjectrecptr() {
		setMqodObjectrecptr(getInt(beginMqodObjectrecptr), false);
	}

	// MqodResponserecptr ///////////////////////
	/**
	 * Description: Address of first response record structure, held as a 32 bit
	 * value LONG 4
	 */

	int localMqodResponserecptrCounter = -1;
	final static int MQOD_RESPONSERECPTR_LEN = 4;

	/**
	 * Read lazily from slot 196..200.
	 */
	public int getMqodResponserecptr() {
		if (localMqodResponserecptrCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodResponserecptrCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodResponserecptr();
		}
		return mqodResponserecptr;
	}

	// Long 32
	public void setMqodResponserecptr(int number) {
		truncated = false;
		setMqodResponserecptr(number, true);
	}

	// Long 32
	public void setMqodResponserecptr(long number) {
		setMqodResponserecptr((int) number, true);
	}

	// Long 32
	// Different signature prevents recursive loop on refresh
	private void setMqodResponserecptr(int value, boolean setModified) {
		mqodResponserecptr = value;
		if (setModified)
			serializeMqodResponserecptr();

		localMqodResponserecptrCounter = shareString.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodResponserecptr() {
		// Write to shared data component
		replaceValue(getBinaryString(mqodResponserecptr, MQOD_RESPONSERECPTR_LEN), beginMqodResponserecptr,
				MQOD_RESPONSERECPTR_LEN);
	}

	private void refreshMqodResponserecptr() {
		setMqodResponserecptr(getInt(beginMqodResponserecptr), false);
	}

	// MqodAlternatesecurityid ///////////////////////
	/**
	 * Description: Alternate security identifier XSTR 40
	 */

	int localMqodAlternatesecurityidCounter = -1;
	final static int MQOD_ALTERNATESECURITYID_LEN = 40;

	/**
	 * Returns the 40-character slot 200..240 as a String, re-read whenever the shared counter has
	 * moved.
	 */
	public String getMqodAlternatesecurityid() {
		if (localMqodAlternatesecurityidCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodAlternatesecurityidCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodAlternatesecurityid();
		}
		return mqodAlternatesecurityid;
	}

	// XSTR
	public void setMqodAlternatesecurityid(String value) {
		setMqodAlternatesecurityid(value, true);
	}

	// XSTR
	// Private Setter prevents duplicate serialization call when refreshing field
	private void setMqodAlternatesecurityid(String value, boolean setModified) {
		// Uses the same space padding and truncation as the text fields. A value shorter than 40
		// is padded with spaces, not with low values.
		if (value != null) {
			if (value.length() > MQOD_ALTERNATESECURITYID_LEN) {
				value = value.substring(0, MQOD_ALTERNATESECURITYID_LEN);
			} else if (value.length() < MQOD_ALTERNATESECURITYID_LEN) {
				value = String.format("%-" + MQOD_ALTERNATESECURITYID_LEN + "s", value);
			}
		} else {
			// A null value therefore yields 40 spaces, which differs from the fillLowValue default
			// that init wrote.
			value = String.format("%" + MQOD_ALTERNATESECURITYID_LEN + "s", " ");
		}
		mqodAlternatesecurityid = value;
		if (setModified)
			serializeMqodAlternatesecurityid();

		localMqodAlternatesecurityidCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqodAlternatesecurityid() {
		// Write to shared data component
		shareString.getSerializedField().incrementCounter();
		// Copies exactly 40 characters into slot 200..240 after bumping the counter.
		mqodAlternatesecurityid.getChars(0, MQOD_ALTERNATESECURITYID_LEN, getStringValue(),
				beginMqodAlternatesecurityid);
	}

	private void refreshMqodAlternatesecurityid() {
		// Reads the 40 characters back one-to-one, so whatever init or a setter wrote into the
		// slot is returned as characters.
		setMqodAlternatesecurityid(new String(getStringValue(), beginMqodAlternatesecurityid, MQOD_ALTERNATESECURITYID_LEN),
				false);
	}

	// MqodResolvedqname ///////////////////////
	/**
	 * Description: Resolved queue name CHAR 48
	 */

	int localMqodResolvedqnameCounter = -1;
	final static int MQOD_RESOLVEDQNAME_LEN = 48;

	/**
	 * Read lazily from slot 240..288. The class fills it only from the default or from a caller's
	 * set.
	 */
	public String getMqodResolvedqname() {
		if (localMqodResolvedqnameCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodResolvedqnameCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodResolvedqname();
		}
		return mqodResolvedqname;
	}

	// CHAR
	public void setMqodResolvedqname(String value) {
		setMqodResolvedqname(value, true);
	}

	// CHAR
	// Private Setter prevents duplicate serialization call when refreshing field
	private void setMqodResolvedqname(String value, boolean setModified) {
		// The same 48-width rule as the other names applies.
		if (value != null) {
			if (value.length() > MQOD_RESOLVEDQNAME_LEN) {
				value = value.substring(0, MQOD_RESOLVEDQNAME_LEN);
			} else if (value.length() < MQOD_RESOLVEDQNAME_LEN) {
				value = String.format("%-" + MQOD_RESOLVEDQNAME_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQOD_RESOLVEDQNAME_LEN + "s", " ");
		}
		mqodResolvedqname = value;
		if (setModified)
			serializeMqodResolvedqname();

		localMqodResolvedqnameCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqodResolvedqname() {
		// Write to shared data component
		shareString.getSerializedField().incrementCounter();
		// Writes slot 240..288.
		mqodResolvedqname.getChars(0, MQOD_RESOLVEDQNAME_LEN, getStringValue(), beginMqodResolvedqname);
	}

	private void refreshMqodResolvedqname() {
		setMqodResolvedqname(new String(getStringValue(), beginMqodResolvedqname, MQOD_RESOLVEDQNAME_LEN), false);
	}

	// MqodResolvedqmgrname ///////////////////////
	/**
	 * Description: Resolved queue manager name CHAR 48
	 */

	int localMqodResolvedqmgrnameCounter = -1;
	final static int MQOD_RESOLVEDQMGRNAME_LEN = 48;

	/**
	 * Read lazily from slot 288..336, the last slot before the nested structures.
	 */
	public String getMqodResolvedqmgrname() {
		if (localMqodResolvedqmgrnameCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodResolvedqmgrnameCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodResolvedqmgrname();
		}
		return mqodResolvedqmgrname;
	}

	// CHAR
	public void setMqodResolvedqmgrname(String value) {
		setMqodResolvedqmgrname(value, true);
	}

	// CHAR
	// Private Setter prevents duplicate serialization call when refreshing field
	private void setMqodResolvedqmgrname(String value, boolean setModified) {
		// The same 48-width rule applies. Values never spill into the nested region at 336,
		// because they are cut at 48.
		if (value != null) {
			if (value.length() > MQOD_RESOLVEDQMGRNAME_LEN) {
				value = value.substring(0, MQOD_RESOLVEDQMGRNAME_LEN);
			} else if (value.length() < MQOD_RESOLVEDQMGRNAME_LEN) {
				value = String.format("%-" + MQOD_RESOLVEDQMGRNAME_LEN + "s", value);
			}
		} else {
			value = String.format("%" + MQOD_RESOLVEDQMGRNAME_LEN + "s", " ");
		}
		mqodResolvedqmgrname = value;
		if (setModified)
			serializeMqodResolvedqmgrname();

		localMqodResolvedqmgrnameCounter = shareString.getSerializedField().getModifiedCounter();
	}

	public void serializeMqodResolvedqmgrname() {
		// Write to shared data component
		shareString.getSerializedField().incrementCounter();
		// Writes slot 288..336.
		mqodResolvedqmgrname.getChars(0, MQOD_RESOLVEDQMGRNAME_LEN, getStringValue(), beginMqodResolvedqmgrname);
	}

	private void refreshMqodResolvedqmgrname() {
		setMqodResolvedqmgrname(new String(getStringValue(), beginMqodResolvedqmgrname, MQOD_RESOLVEDQMGRNAME_LEN), false);
	}

	// MqodObjectstring
	// ///////////////////////////////////////////////////////////////
	public MqodObjectstring getMqodObjectstring() {
		// Returns the live nested object rather than a copy, so changes made through it act on the
		// region from 336.
		return mqodObjectstring;
	}

	public void setMqodObjectstring(String value) {
		// All width and encoding handling is delegated to the nested object's setString.
		mqodObjectstring.setString(value);
	}

	public void setMqodObjectstring(byte[] value) {
		// new String(byte[]) decodes with the platform default charset, so the same bytes can give
		// different text on different hosts.
		setMqodObjectstring(new String(value));
	}

	public void setMqodObjectstring(byte[] value, String charSet) {
		// Decodes with the named charset. If the name is unsupported, the nested value is left
		// unchanged and only an error is logged.
		try {
			setMqodObjectstring(new String(value, charSet));
		} catch (UnsupportedEncodingException e) {
			// The logged text is the same fixed message whatever charset name was passed.
			logger.error("EBCDIC Encoding unsupported");
		}
	}

	// MqodSelectionstring
	// ///////////////////////////////////////////////////////////////
	public MqodSelectionstring getMqodSelectionstring() {
		// Returns the live nested object for the region at 356.
		return mqodSelectionstring;
	}

	public void setMqodSelectionstring(String value) {
		// Delegates to the nested object, with no padding in this class.
		mqodSelectionstring.setString(value);
	}

	public void setMqodSelectionstring(byte[] value) {
		// Uses the platform default charset, as the object-string variant does.
		setMqodSelectionstring(new String(value));
	}

	public void setMqodSelectionstring(byte[] value, String charSet) {
		try {
			// On an unsupported charset name the selection string keeps its previous value.
			setMqodSelectionstring(new String(value, charSet));
		} catch (UnsupportedEncodingException e) {
			logger.error("EBCDIC Encoding unsupported");
		}
	}

	// MqodResobjectstring
	// ///////////////////////////////////////////////////////////////
	public MqodResobjectstring getMqodResobjectstring() {
		// Returns the live nested object for the region at 376.
		return mqodResobjectstring;
	}

	public void setMqodResobjectstring(String value) {
		// Delegates to the nested object, with no padding in this class.
		mqodResobjectstring.setString(value);
	}

	public void setMqodResobjectstring(byte[] value) {
		// Uses the platform default charset.
		setMqodResobjectstring(new String(value));
	}

	public void setMqodResobjectstring(byte[] value, String charSet) {
		try {
			// On an unsupported charset name the resolved string keeps its previous value, and the
			// exception is not passed to the caller.
			setMqodResobjectstring(new String(value, charSet));
		} catch (UnsupportedEncodingException e) {
			logger.error("EBCDIC Encoding unsupported");
		}
	}

	// MqodResolvedtype ///////////////////////
	/**
	 * Description: Object type of resolved name LONG 4
	 */

	int localMqodResolvedtypeCounter = -1;
	final static int MQOD_RESOLVEDTYPE_LEN = 4;

	/**
	 * Read lazily from slot 396..400, the final 4 characters of the record.
	 */
	public int getMqodResolvedtype() {
		if (localMqodResolvedtypeCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodResolvedtypeCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodResolvedtype();
		}
		return mqodResolvedtype;
	}

	// Long 32
	public void setMqodResolvedtype(int number) {
		// Clears truncated, like the other int setters, before serializing into the last slot.
		truncated = false;
		setMqodResolvedtype(number, true);
	}

	// Long 32
	public void setMqodResolvedtype(long number) {
		// The cast keeps the low 32 bits, as in the other long overloads.
		setMqodResolvedtype((int) number, true);
	}

	// Long 32
	// Different signature prevents recursive loop on refresh
	private void setMqodResolvedtype(int value, boolean setModified) {
		mqodResolvedtype = value;
		if (setModified)
			serializeMqodResolvedtype();

		localMqodResolvedtypeCounter = shareString.getSerializedField().getModifiedCounter();
	}

	/**
	 * Writes the encoded value into slot 396..400, which ends exactly at MQOD_LENGTH.
	 */
	private void serializeMqodResolvedtype() {
		// Write to shared data component
		replaceValue(getBinaryString(mqodResolvedtype, MQOD_RESOLVEDTYPE_LEN), beginMqodResolvedtype,
				MQOD_RESOLVEDTYPE_LEN);
	}

	private void refreshMqodResolvedtype() {
		// Decodes the last slot with getInt and caches it without writing back.
		setMqodResolvedtype(getInt(beginMqodResolvedtype), false);
	}

}
