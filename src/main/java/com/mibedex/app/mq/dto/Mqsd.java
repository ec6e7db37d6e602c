/*
 * Maps one fixed-length record of 312 characters onto a shared character buffer that it inherits
 * from Field, giving typed read and write access to each slot at a fixed offset. init fixes every
 * slot's absolute position from the record's start offset, places the five nested 20-character
 * sub-fields, and writes each scalar default into the buffer. String setters pad or cut to the
 * slot width, copy the characters in, and bump a shared modification counter. Each getter keeps a
 * private copy of the last counter it saw and re-reads its slot from the buffer whenever the
 * shared counter has moved past it.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mqsd extends Field {

	Logger logger = LoggerFactory.getLogger(Mqsd.class);
	/**
	 * Equals the sum of all slot widths: the last slot starts at 292 and is 20 long, so it ends at
	 * 292 + 20 = 312.
	 */
	public final static int MQSD_LENGTH = 312; 

	// Field initial global positions based on total record
	int beginMqsdStrucid;
	/**
	 * Each begin field is an absolute index into the shared buffer, equal to getStartOffset() plus
	 * the slot's fixed offset; all stay 0 until init runs.
	 */
	int beginMqsdVersion;
	int beginMqsdOptions;
	int beginMqsdObjectname;
	int beginMqsdAlternateuserid;
	int beginMqsdAlternatesecurityid;
	int beginMqsdSubexpiry;
	int beginMqsdSubcorrelid;
	int beginMqsdPubpriority;
	int beginMqsdPubaccountingtoken;
	int beginMqsdPubapplidentitydata;
	int beginMqsdSublevel;

	/**
	 * Scalar defaults are only written into the buffer by init, so until setParent has been called
	 * the buffer does not hold them.
	 */
	private String mqsdStrucid="SD  ";

	private int mqsdVersion=1;

	private int mqsdOptions=0;

	/**
	 * Exactly 48 spaces, which matches MQSD_OBJECTNAME_LEN, so the string setter's padding and
	 * cutting would leave it unchanged.
	 */
	private String mqsdObjectname="                                                ";

	private String mqsdAlternateuserid="            ";

	/**
	 * Built by fillLowValue at the slot width (40 here, 24 and 32 below), so these defaults
	 * already have full length when serialized.
	 */
	private String mqsdAlternatesecurityid=String.valueOf(fillLowValue(40));

	private int mqsdSubexpiry=-1;

	/**
	 * The nested sub-fields are created with no parent and are only bound to this record's buffer
	 * position when init calls their setParent.
	 */
	private MqsdObjectstring mqsdObjectstring=new MqsdObjectstring();

	private MqsdSubname mqsdSubname=new MqsdSubname();

	private MqsdSubuserdata mqsdSubuserdata=new MqsdSubuserdata();

	private String mqsdSubcorrelid=String.valueOf(fillLowValue(24));

	private int mqsdPubpriority=-3;

	private String mqsdPubaccountingtoken=String.valueOf(fillLowValue(32));

	private String mqsdPubapplidentitydata="                                ";

	private MqsdSelectionstring mqsdSelectionstring=new MqsdSelectionstring();

	private int mqsdSublevel=1;

	private MqsdResobjectstring mqsdResobjectstring=new MqsdResobjectstring();

    /**
     * With this constructor the begin offsets stay 0 and nothing is written; setParent must be
     * called before any accessor is used.
     */
    public Mqsd(){}

    /**
     * Binds to the parent and lays out the record starting at begin, which is an absolute index in
     * the parent's buffer.
     */
    public Mqsd(Field parent, int begin) {	
	setParent(parent, begin); 
    }

	/**
	 * Places the record at offset 0 of the parent, for callers that go through the one-argument
	 * Field API.
	 */
	@Override
	public void setParent(Field parent) {
		setParent(parent, 0);
	}

	/**
	 * super.setParent must run first so that init, through the serialize calls, writes into the
	 * parent's buffer rather than into an unbound one.
	 */
	public void setParent(Field parent, int begin) {
		super.setParent(parent);
		init(begin);
	}	

    /**
     * Start offset and length are set before anything else, because every slot position below is
     * computed from getStartOffset().
     */
    @Override
    protected void init(int begin) {
	setStartOffset(begin);
	setLength(MQSD_LENGTH);
	
	// Set the individual initial offsets relative from the field positional location of the parent.

	
	this.beginMqsdStrucid = getStartOffset() + 0;

	this.beginMqsdVersion = getStartOffset() + 4;

	this.beginMqsdOptions = getStartOffset() + 8;

	this.beginMqsdObjectname = getStartOffset() + 12;

	this.beginMqsdAlternateuserid = getStartOffset() + 60;

	this.beginMqsdAlternatesecurityid = getStartOffset() + 72;

	this.beginMqsdSubexpiry = getStartOffset() + 112;

	// Nested sub-fields get absolute positions too; for example, at begin 100 the object string
	// slot starts at 100 + 116 = 216 and takes 20 characters, ending where the subname slot
	// starts.
	mqsdObjectstring.setParent( this , getStartOffset() + 116 );
	mqsdSubname.setParent( this , getStartOffset() + 136 );
	mqsdSubuserdata.setParent( this , getStartOffset() + 156 );

	this.beginMqsdSubcorrelid = getStartOffset() + 176;

	this.beginMqsdPubpriority = getStartOffset() + 200;

	this.beginMqsdPubaccountingtoken = getStartOffset() + 204;

	this.beginMqsdPubapplidentitydata = getStartOffset() + 236;

	mqsdSelectionstring.setParent( this , getStartOffset() + 268 );

	// The offsets leave no gaps: the selection string takes 268 to 288, so this 4-wide numeric
	// slot starts at 288.
	this.beginMqsdSublevel = getStartOffset() + 288;

	mqsdResobjectstring.setParent( this , getStartOffset() + 292 );

	// initialize the character or numeric values to the serialized value
	serializeMqsdStrucid();
	// Together with the call just above, these calls write all twelve scalar defaults into the
	// buffer; the nested sub-fields are not serialized here.
	serializeMqsdVersion();
	serializeMqsdOptions();
	serializeMqsdObjectname();
	serializeMqsdAlternateuserid();
	serializeMqsdAlternatesecurityid();
	serializeMqsdSubexpiry();
	serializeMqsdSubcorrelid();
	serializeMqsdPubpriority();
	serializeMqsdPubaccountingtoken();
	serializeMqsdPubapplidentitydata();
	serializeMqsdSublevel();
    }	
	
	/**
	 * Starting at -1 makes the first getter call re-read the slot, provided the shared counter is
	 * 0 or more.
	 */
	int localMqsdStrucidCounter=-1;
	final static int MQSD_STRUCID_LEN = 4;

	public String getMqsdStrucid(){
		// The cached value is stale whenever another write has bumped the shared counter since
		// this field last synced; the slot is then re-parsed from the buffer, so writes made
		// through any other view of the same buffer show up here.
		if (localMqsdStrucidCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqsdStrucidCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqsdStrucid();
		}
		return mqsdStrucid;
	}


	public void setMqsdStrucid(String value){
		setMqsdStrucid ( value , true);
	}

        /**
         * When setModified is false (the refresh path), the value only goes into the Java field
         * and the buffer is left untouched, so no counter is bumped and no endless refresh can
         * occur.
         */
        private void setMqsdStrucid(String value, boolean setModified){
		if (value != null) {
			if (value.length() > MQSD_STRUCID_LEN)
				// chop value
				value = value.substring(0, MQSD_STRUCID_LEN);
			else if (value.length()<MQSD_STRUCID_LEN)
				// pad value
				value= String.format("%-"+MQSD_STRUCID_LEN+"s",value);
		} else
		    value = String.format("%"+MQSD_STRUCID_LEN+"s"," ");

		// At this point value always has exactly MQSD_STRUCID_LEN characters: "SD" is padded on
		// the right to "SD  ", "ABCDEFG" is cut to "ABCD", and null becomes four spaces.
		this.mqsdStrucid = value;		

		// Serialization bumps the shared counter before this field records it, so the local
		// counter taken next already includes this write.
		if (setModified) serializeMqsdStrucid();

		// Syncing to the current counter stops this field's next getter from re-reading what it
		// just wrote, while every other field's older counter still triggers a re-read.
		localMqsdStrucidCounter = shareString.getSerializedField().getModifiedCounter();

	}

	// Expects the value already padded or truncated to the field length
	// by setMqsdStrucid
	public void serializeMqsdStrucid () {
		shareString.getSerializedField().incrementCounter();  // increment nested parents/inheritance counters
		// getChars copies exactly four characters into the buffer at this slot's absolute index; a
		// shorter value would throw, which is why the setter enforces the width first.
		mqsdStrucid.getChars(0, MQSD_STRUCID_LEN, getStringValue(), beginMqsdStrucid);
	}

	private void refreshMqsdStrucid() {
		// The buffer is read back at the slot width, so a trailing space stays part of the
		// returned value.
		setMqsdStrucid(new String(getStringValue(), beginMqsdStrucid, MQSD_STRUCID_LEN), false);
	}

int localMqsdVersionCounter=-1;
	final static int MQSD_VERSION_LEN = 4;

	public int getMqsdVersion(){
		if (localMqsdVersionCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqsdVersionCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqsdVersion();
		}
		return mqsdVersion;
	}

	/**
	 * Clears the inherited truncated flag before storing; the int value is written as is, with no
	 * range check.
	 */
	public void setMqsdVersion  ( int number ) {
		truncated = false;
		setMqsdVersion ( number , true );
	}

	/**
	 * The cast keeps only the low 32 bits: 4294967297L is stored as 1.
	 */
	public void setMqsdVersion  ( long number ) {
		setMqsdVersion ( ( int ) number , true );
	}

	private void setMqsdVersion  ( int value , boolean setModified ){

		this.mqsdVersion = value;		

		if (setModified) serializeMqsdVersion();
			
		localMqsdVersionCounter = shareString.getSerializedField().getModifiedCounter();
	
	}

	// Writes the value as a binary number into the shared buffer
	private void serializeMqsdVersion() {
			// Numeric slots are written through replaceValue with the binary string that
			// getBinaryString produces at a width of four; this path does not call
			// incrementCounter itself.
			replaceValue( getBinaryString(mqsdVersion, MQSD_VERSION_LEN), beginMqsdVersion, MQSD_VERSION_LEN);
	}
	
	private void refreshMqsdVersion () {
		// getInt parses the four characters at this slot back into an int, which keeps the cached
		// value in step with any external change to the buffer.
		setMqsdVersion( this.getInt(beginMqsdVersion), false); 
	}


int localMqsdOptionsCounter=-1;
	final static int MQSD_OPTIONS_LEN = 4;

	public int getMqsdOptions(){
		if (localMqsdOptionsCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqsdOptionsCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqsdOptions();
		}
		return mqsdOptions;
	}

	public void setMqsdOptions  ( int number ) {
		truncated = false;
		setMqsdOptions ( number , true );
	}

	public void setMqsdOptions  ( long number ) {
		setMqsdOptions ( ( int ) number , true );
	}

	private void setMqsdOptions  ( int value , boolean setModified ){

		this.mqsdOptions = value;		

		if (setModified) serializeMqsdOptions();
			
		localMqsdOptionsCounter = shareString.getSerializedField().getModifiedCounter();
	
	}

	// Writes the value as a binary number into the shared buffer
	private void serializeMqsdOptions() {
			replaceValue( getBinaryString(mqsdOptions, MQSD_OPTIONS_LEN), beginMqsdOptions, MQSD_OPTIONS_LEN);
	}
	
	private void refreshMqsdOptions () {
		setMqsdOptions( this.getInt(beginMqsdOptions), false); 
	}


	int localMqsdObjectnameCounter=-1;
	final static int MQSD_OBJECTNAME_LEN = 48;

	/**
	 * Same staleness check as the other getters, here over the 48-character slot at record offset
	 * 12.
	 */
	public String getMqsdObjectname(){
		if (localMqsdObjectnameCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqsdObjectnameCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqsdObjectname();
		}
		return mqsdObjectname;
	}


	public void setMqsdObjectname(String value){
		setMqsdObjectname ( value , true);
	}

        /**
         * A 50-character name loses its last 2 characters; a 10-character name is padded with 38
         * trailing spaces.
         */
        private void setMqsdObjectname(String value, boolean setModified){
		if (value != null) {
			if (value.length() > MQSD_OBJECTNAME_LEN)
				// chop value
				value = value.substring(0, MQSD_OBJECTNAME_LEN);
			else if (value.length()<MQSD_OBJECTNAME_LEN)
				// pad value
				value= String.format("%-"+MQSD_OBJECTNAME_LEN+"s",value);
		} else
		    value = String.format("%"+MQSD_OBJECTNAME_LEN+"s"," ");

		this.mqsdObjectname = value;		

		if (setModified) serializeMqsdObjectname();

		localMqsdObjectnameCounter = shareString.getSerializedField().getModifiedCounter();

	}

	// Expects the value already padded or truncated to the field length
	// by setMqsdObjectname
	public void serializeMqsdObjectname () {
		shareString.getSerializedField().incrementCounter();  // increment nested parents/inheritance counters
		mqsdObjectname.getChars(0, MQSD_OBJECTNAME_LEN, getStringValue(), beginMqsdObjectname);
	}

	private void refreshMqsdObjectname() {
		// Names read back from the buffer always include their trailing padding, because the slot
		// is copied at its full width.
		setMqsdObjectname(new String(getStringValue(), beginMqsdObjectname, MQSD_OBJECTNAME_LEN), false);
	}

	int localMqsdAlternateuseridCounter=-1;
	final static int MQSD_ALTERNATEUSERID_LEN = 12;

	/**
	 * Covers the 12-character slot at record offset 60, between the object name and the security
	 * id.
	 */
	public String getMqsdAlternateuserid(){
		if (localMqsdAlternateuseridCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqsdAlternateuseridCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqsdAlternateuserid();
		}
		return mqsdAlternateuserid;
	}


	public void setMqsdAlternateuserid(String value){
		setMqsdAlternateuserid ( value , true);
	}

        private void setMqsdAlternateuserid(String value, boolean setModified){
		if (value != null) {
			if (value.length() > MQSD_ALTERNATEUSERID_LEN)
				// chop value
				value = value.substring(0, MQSD_ALTERNATEUSERID_LEN);
			else if (value.length()<MQSD_ALTERNATEUSERID_LEN)
				// pad value
				value= String.format("%-"+MQSD_ALTERNATEUSERID_LEN+"s",value);
		} else
		    value = String.format("%"+MQSD_ALTERNATEUSERID_LEN+"s"," ");

		this.mqsdAlternateuserid = value;		

		if (setModified) serializeMqsdAlternateuserid();

		localMqsdAlternateuseridCounter = shareString.getSerializedField().getModifiedCounter();

	}

	// Expects the value already padded or truncated to the field length
	// by setMqsdAlternateuserid
	public void serializeMqsdAlternateuserid () {
		shareString.getSerializedField().incrementCounter();  // increment nested parents/inheritance counters
		mqsdAlternateuserid.getChars(0, MQSD_ALTERNATEUSERID_LEN, getStringValue(), beginMqsdAlternateuserid);
	}

	private void refreshMqsdAlternateuserid() {
		setMqsdAlternateuserid(new String(getStringValue(), beginMqsdAlternateuserid, MQSD_ALTERNATEUSERID_LEN), false);
	}

	int localMqsdAlternatesecurityidCounter=-1;
	final static int MQSD_ALTERNATESECURITYID_LEN = 40;

	/**
	 * After any refresh, the value returned is whatever the buffer holds at offset 72, which may
	 * differ from the fillLowValue default.
	 */
	public String getMqsdAlternatesecurityid(){
		if (localMqsdAlternatesecurityidCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqsdAlternatesecurityidCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqsdAlternatesecurityid();
		}
		return mqsdAlternatesecurityid;
	}


	public void setMqsdAlternatesecurityid(String value){
		setMqsdAlternatesecurityid ( value , true);
	}

        /**
         * Any value set through this path is padded with spaces, not with the filler fillLowValue
         * produced for the default.
         */
        private void setMqsdAlternatesecurityid(String value, boolean setModified){
		if (value != null) {
			if (value.length() > MQSD_ALTERNATESECURITYID_LEN)
				// chop value
				value = value.substring(0, MQSD_ALTERNATESECURITYID_LEN);
			else if (value.length()<MQSD_ALTERNATESECURITYID_LEN)
				// pad value
				value= String.format("%-"+MQSD_ALTERNATESECURITYID_LEN+"s",value);
		} else
		    value = String.format("%"+MQSD_ALTERNATESECURITYID_LEN+"s"," ");

		this.mqsdAlternatesecurityid = value;		

		if (setModified) serializeMqsdAlternatesecurityid();

		localMqsdAlternatesecurityidCounter = shareString.getSerializedField().getModifiedCounter();

	}

	// Expects the value already padded or truncated to the field length
	// by setMqsdAlternatesecurityid
	public void serializeMqsdAlternatesecurityid () {
		shareString.getSerializedField().incrementCounter();  // increment nested parents/inheritance counters
		mqsdAlternatesecurityid.getChars(0, MQSD_ALTERNATESECURITYID_LEN, getStringValue(), beginMqsdAlternatesecurityid);
	}

	private void refreshMqsdAlternatesecurityid() {
		setMqsdAlternatesecurityid(new String(getStringValue(), beginMqsdAlternatesecurityid, MQSD_ALTERNATESECURITYID_LEN), false);
	}

int localMqsdSubexpiryCounter=-1;
	final static int MQSD_SUBEXPIRY_LEN = 4;

	/**
	 * The slot sits at record offset 112, just before the first nested sub-field.
	 */
	public int getMqsdSubexpiry(){
		if (localMqsdSubexpiryCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqsdSubexpiryCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqsdSubexpiry();
		}
		return mqsdSubexpiry;
	}

	public void setMqsdSubexpiry  ( int number ) {
		truncated = false;
		setMqsdSubexpiry ( number , true );
	}

	public void setMqsdSubexpiry  ( long number ) {
		setMqsdSubexpiry ( ( int ) number , true );
	}

	private void setMqsdSubexpiry  ( int value , boolean setModified ){

		this.mqsdSubexpiry = value;		

		if (setModified) serializeMqsdSubexpiry();
			
		localMqsdSubexpiryCounter = shareString.getSerializedField().getModifiedCounter();
	
	}

	// Writes the value as a binary number into the shared buffer
	private void serializeMqsdSubexpiry() {
			replaceValue( getBinaryString(mqsdSubexpiry, MQSD_SUBEXPIRY_LEN), beginMqsdSubexpiry, MQSD_SUBEXPIRY_LEN);
	}
	
	private void refreshMqsdSubexpiry () {
		setMqsdSubexpiry( this.getInt(beginMqsdSubexpiry), false); 
	}

	/**
	 * Returns the live nested object, which reads and writes the same buffer, so changes made
	 * through it are seen by this record.
	 */
	public MqsdObjectstring getMqsdObjectstring () {
		return mqsdObjectstring;
	}

	public void setMqsdObjectstring (String value) {
		mqsdObjectstring.setString(value);
	}

	/**
	 * Decodes with the platform default charset, so the same bytes can give different text on
	 * different hosts.
	 */
	public void setMqsdObjectstring (byte[] value) {
		setMqsdObjectstring( new String(value) );
	}

	/**
	 * If charSet is not supported, a fixed message is logged and the sub-field keeps its previous
	 * contents.
	 */
	public void setMqsdObjectstring (byte[] value, String charSet) {
		try {
			setMqsdObjectstring(new String(value, charSet) );
		} catch (UnsupportedEncodingException e) {
			logger.error("EBCDIC Encoding unsupported");
		}
	}

	/**
	 * The subname sub-field spans record offsets 136 to 156.
	 */
	public MqsdSubname getMqsdSubname () {
		return mqsdSubname;
	}

	public void setMqsdSubname (String value) {
		mqsdSubname.setString(value);
	}

	public void setMqsdSubname (byte[] value) {
		setMqsdSubname( new String(value) );
	}

	public void setMqsdSubname (byte[] value, String charSet) {
		try {
			setMqsdSubname(new String(value, charSet) );
		} catch (UnsupportedEncodingException e) {
			logger.error("EBCDIC Encoding unsupported");
		}
	}

	/**
	 * The user-data sub-field spans record offsets 156 to 176, just before the correlation slot.
	 */
	public MqsdSubuserdata getMqsdSubuserdata () {
		return mqsdSubuserdata;
	}

	public void setMqsdSubuserdata (String value) {
		mqsdSubuserdata.setString(value);
	}

	public void setMqsdSubuserdata (byte[] value) {
		setMqsdSubuserdata( new String(value) );
	}

	public void setMqsdSubuserdata (byte[] value, String charSet) {
		try {
			setMqsdSubuserdata(new String(value, charSet) );
		} catch (UnsupportedEncodingException e) {
			logger.error("EBCDIC Encoding unsupported");
		}
	}

	int localMqsdSubcorrelidCounter=-1;
	final static int MQSD_SUBCORRELID_LEN = 24;

	/**
	 * Covers the 24-character slot at record offset 176, which ends where the priority slot begins
	 * at 200.
	 */
	public String getMqsdSubcorrelid(){
		if (localMqsdSubcorrelidCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqsdSubcorrelidCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqsdSubcorrelid();
		}
		return mqsdSubcorrelid;
	}


	public void setMqsdSubcorrelid(String value){
		setMqsdSubcorrelid ( value , true);
	}

        /**
         * Null gives 24 spaces, a width-wide run of blanks like every other string slot.
         */
        private void setMqsdSubcorrelid(String value, boolean setModified){
		if (value != null) {
			if (value.length() > MQSD_SUBCORRELID_LEN)
				// chop value
				value = value.substring(0, MQSD_SUBCORRELID_LEN);
			else if (value.length()<MQSD_SUBCORRELID_LEN)
				// pad value
				value= String.format("%-"+MQSD_SUBCORRELID_LEN+"s",value);
		} else
		    value = String.format("%"+MQSD_SUBCORRELID_LEN+"s"," ");

		this.mqsdSubcorrelid = value;		

		if (setModified) serializeMqsdSubcorrelid();

		localMqsdSubcorrelidCounter = shareString.getSerializedField().getModifiedCounter();

	}

	// Expects the value already padded or truncated to the field length
	// by setMqsdSubcorrelid
	public void serializeMqsdSubcorrelid () {
		shareString.getSerializedField().incrementCounter();  // increment nested parents/inheritance counters
		mqsdSubcorrelid.getChars(0, MQSD_SUBCORRELID_LEN, getStringValue(), beginMqsdSubcorrelid);
	}

	private void refreshMqsdSubcorrelid() {
		setMqsdSubcorrelid(new String(getStringValue(), beginMqsdSubcorrelid, MQSD_SUBCORRELID_LEN), false);
	}

int localMqsdPubpriorityCounter=-1;
	final static int MQSD_PUBPRIORITY_LEN = 4;

	/**
	 * The priority slot spans offsets 200 to 204; its default is written by init like every other
	 * numeric slot.
	 */
	public int getMqsdPubpriority(){
		if (localMqsdPubpriorityCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqsdPubpriorityCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqsdPubpriority();
		}
		return mqsdPubpriority;
	}

	public void setMqsdPubpriority  ( int number ) {
		truncated = false;
		setMqsdPubpriority ( number , true );
	}

	public void setMqsdPubpriority  ( long number ) {
		setMqsdPubpriority ( ( int ) number , true );
	}

	private void setMqsdPubpriority  ( int value , boolean setModified ){

		this.mqsdPubpriority = value;		

		if (setModified) serializeMqsdPubpriority();
			
		localMqsdPubpriorityCounter = shareString.getSerializedField().getModifiedCounter();
	
	}

	// Writes the value as a binary number into the shared buffer
	private void serializeMqsdPubpriority() {
			replaceValue( getBinaryString(mqsdPubpriority, MQSD_PUBPRIORITY_LEN), beginMqsdPubpriority, MQSD_PUBPRIORITY_LEN);
	}
	
	private void refreshMqsdPubpriority () {
		setMqsdPubpriority( this.getInt(beginMqsdPubpriority), false); 
	}


	int localMqsdPubaccountingtokenCounter=-1;
	final static int MQSD_PUBACCOUNTINGTOKEN_LEN = 32;

	/**
	 * Covers the 32-character slot at record offset 204, ending at 236.
	 */
	public String getMqsdPubaccountingtoken(){
		if (localMqsdPubaccountingtokenCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqsdPubaccountingtokenCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqsdPubaccountingtoken();
		}
		return mqsdPubaccountingtoken;
	}


	public void setMqsdPubaccountingtoken(String value){
		setMqsdPubaccountingtoken ( value , true);
	}

        private void setMqsdPubaccountingtoken(String value, boolean setModified){
		if (value != null) {
			if (value.length() > MQSD_PUBACCOUNTINGTOKEN_LEN)
				// chop value
				value = value.substring(0, MQSD_PUBACCOUNTINGTOKEN_LEN);
			else if (value.length()<MQSD_PUBACCOUNTINGTOKEN_LEN)
				// pad value
				value= String.format("%-"+MQSD_PUBACCOUNTINGTOKEN_LEN+"s",value);
		} else
		    value = String.format("%"+MQSD_PUBACCOUNTINGTOKEN_LEN+"s"," ");

		this.mqsdPubaccountingtoken = value;		

		if (setModified) serializeMqsdPubaccountingtoken();

		localMqsdPubaccountingtokenCounter = shareString.getSerializedField().getModifiedCounter();

	}

	// Expects the value already padded or truncated to the field length
	// by setMqsdPubaccountingtoken
	public void serializeMqsdPubaccountingtoken () {
		shareString.getSerializedField().incrementCounter();  // increment nested parents/inheritance counters
		mqsdPubaccountingtoken.getChars(0, MQSD_PUBACCOUNTINGTOKEN_LEN, getStringValue(), beginMqsdPubaccountingtoken);
	}

	private void refreshMqsdPubaccountingtoken() {
		setMqsdPubaccountingtoken(new String(getStringValue(), beginMqsdPubaccountingtoken, MQSD_PUBACCOUNTINGTOKEN_LEN), false);
	}

	int localMqsdPubapplidentitydataCounter=-1;
	final static int MQSD_PUBAPPLIDENTITYDATA_LEN = 32;

	/**
	 * Covers the last 32-character string slot, at offsets 236 to 268.
	 */
	public String getMqsdPubapplidentitydata(){
		if (localMqsdPubapplidentitydataCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqsdPubapplidentitydataCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqsdPubapplidentitydata();
		}
		return mqsdPubapplidentitydata;
	}


	public void setMqsdPubapplidentitydata(String value){
		setMqsdPubapplidentitydata ( value , true);
	}

        private void setMqsdPubapplidentitydata(String value, boolean setModified){
		if (value != null) {
			if (value.length() > MQSD_PUBAPPLIDENTITYDATA_LEN)
				// chop value
				value = value.substring(0, MQSD_PUBAPPLIDENTITYDATA_LEN);
			else if (value.length()<MQSD_PUBAPPLIDENTITYDATA_LEN)
				// pad value
				value= String.format("%-"+MQSD_PUBAPPLIDENTITYDATA_LEN+"s",value);
		} else
		    value = String.format("%"+MQSD_PUBAPPLIDENTITYDATA_LEN+"s"," ");

		this.mqsdPubapplidentitydata = value;		

		if (setModified) serializeMqsdPubapplidentitydata();

		localMqsdPubapplidentitydataCounter = shareString.getSerializedField().getModifiedCounter();

	}

	// Expects the value already padded or truncated to the field length
	// by setMqsdPubapplidentitydata
	public void serializeMqsdPubapplidentitydata () {
		shareString.getSerializedField().incrementCounter();  // increment nested parents/inheritance counters
		mqsdPubapplidentitydata.getChars(0, MQSD_PUBAPPLIDENTITYDATA_LEN, getStringValue(), beginMqsdPubapplidentitydata);
	}

	private void refreshMqsdPubapplidentitydata() {
		setMqsdPubapplidentitydata(new String(getStringValue(), beginMqsdPubapplidentitydata, MQSD_PUBAPPLIDENTITYDATA_LEN), false);
	}

	/**
	 * The selection string is the fourth nested sub-field, bound at record offset 268.
	 */
	public MqsdSelectionstring getMqsdSelectionstring () {
		return mqsdSelectionstring;
	}

	public void setMqsdSelectionstring (String value) {
		mqsdSelectionstring.setString(value);
	}

	public void setMqsdSelectionstring (byte[] value) {
		setMqsdSelectionstring( new String(value) );
	}

	public void setMqsdSelectionstring (byte[] value, String charSet) {
		try {
			setMqsdSelectionstring(new String(value, charSet) );
		} catch (UnsupportedEncodingException e) {
			logger.error("EBCDIC Encoding unsupported");
		}
	}

int localMqsdSublevelCounter=-1;
	final static int MQSD_SUBLEVEL_LEN = 4;

	/**
	 * The last numeric slot, at offset 288, between the selection string and the final sub-field.
	 */
	public int getMqsdSublevel(){
		if (localMqsdSublevelCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqsdSublevelCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqsdSublevel();
		}
		return mqsdSublevel;
	}

	public void setMqsdSublevel  ( int number ) {
		truncated = false;
		setMqsdSublevel ( number , true );
	}

	public void setMqsdSublevel  ( long number ) {
		setMqsdSublevel ( ( int ) number , true );
	}

	private void setMqsdSublevel  ( int value , boolean setModified ){

		this.mqsdSublevel = value;		

		if (setModified) serializeMqsdSublevel();
			
		localMqsdSublevelCounter = shareString.getSerializedField().getModifiedCounter();
	
	}

	// Writes the value as a binary number into the shared buffer
	private void serializeMqsdSublevel() {
			replaceValue( getBinaryString(mqsdSublevel, MQSD_SUBLEVEL_LEN), beginMqsdSublevel, MQSD_SUBLEVEL_LEN);
	}
	
	private void refreshMqsdSublevel () {
		setMqsdSublevel( this.getInt(beginMqsdSublevel), false); 
	}

	/**
	 * The final nested sub-field, from offset 292 to the record end at 312.
	 */
	public MqsdResobjectstring getMqsdResobjectstring () {
		return mqsdResobjectstring;
	}

	public void setMqsdResobjectstring (String value) {
		mqsdResobjectstring.setString(value);
	}

	public void setMqsdResobjectstring (byte[] value) {
		setMqsdResobjectstring( new String(value) );
	}

	/**
	 * On an unsupported charset, the call logs the error and leaves the sub-field unchanged rather
	 * than throwing.
	 */
	public void setMqsdResobjectstring (byte[] value, String charSet) {
		try {
			setMqsdResobjectstring(new String(value, charSet) );
		} catch (UnsupportedEncodingException e) {
			logger.error("EBCDIC Encoding unsupported");
		}
	}


}
