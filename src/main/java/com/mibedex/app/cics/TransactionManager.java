/*
 * Emulates a transaction-processing command interface as static methods that each work on a
 * caller-supplied CICSSession and report their outcome by setting the session's eibresp, eibresp2,
 * eibrcode and, for some commands, eibfn, which the calling program reads afterwards.
 * Temporary-storage and transient-data queues live in static maps shared by every session and
 * thread. Temporary-storage items are read by 1-based index, with a per-session cursor for
 * sequential reads. Transient-data items are consumed first in, first out, and can start a
 * configured transaction on a new thread once a queue reaches its trigger depth. File commands
 * resolve a CFFileVsam bean from the file name and open it on first use; LINK and START resolve
 * BaseProcess beans from Spring; channels and containers are kept in maps inside the session.
 */
package com.mibedex.app.cics;

import com.mibedex.app.CFSpringContainer;
import com.mibedex.app.dao.Db2Base;
import com.mibedex.app.dao.SqlBase;
import com.mibedex.app.data.Field;
import com.mibedex.app.exception.CFException;
import com.mibedex.app.process.BaseProcess;
import com.mibedex.app.utility.CFFileVsam;
import com.mibedex.app.utility.CFUtil;
import com.mibedex.app.utility.GlobalCacheBean;
import com.mibedex.app.utility.SpringContextHandler;
import com.mibedex.app.vsam.KeyInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class TransactionManager {

	public static final int DFHEIBLK_LENGTH = 85;
	// TODO NEED TO MOVE TO QUEUE MANAGER
	// THIS IS MAP WHERE TEMP STORAGE QUEUE WILL BE WRITTEN
	// NOT THE PHYSICAL EXTRAPARTION
	private static Map<String, List<char[]>> TSQMAP = new ConcurrentHashMap<>();

	// THIS IS MAP WHERE TRANSIENT QUEUE WILL BE WRITTEN
	private static Map<String, List<char[]>> TDQMAP = new ConcurrentHashMap<>();

	// THIS IS MAP OF TRANSACTION CLASSES BY TRANSACTION NAME
	private static Map<String, char[]> TRANMAP = new ConcurrentHashMap<>();

	/**
	 * One shared Properties object: each setCicsProperties call loads more keys into it and then
	 * re-applies every key it holds, so a later file overrides equal keys from an earlier one.
	 */
	private static Properties cicsProperties = new Properties();

	/**
	 * Maps a transaction id to the program bean name that START and trigger-queue processing look
	 * up after lower-casing it. The static block replaces it with the JSON result, and
	 * setCicsProperties adds to it. It is a plain HashMap shared across threads.
	 */
	static Map<String, String> PCT = new HashMap<>();
	// KEY IS THE QUEUE NAME
	// VALUE IS THE TRANSACTION ID TO TRIGGER
	static Map<String, String> TDQ = new HashMap<>();
	// THIS IS TRIGGERING LEVEL
	// 0 MEANS NO TRIGGER
	// OTHERWISE NUMBER OF RECORDS NEEDED TO TRIGGER
	static Map<String, Integer> TDQDepth = new HashMap<>();

	private static Logger logger = LoggerFactory.getLogger(TransactionManager.class);

	static {

		// A missing or unreadable pctMap.json is swallowed by the empty catch, so PCT keeps the
		// empty map it was declared with.
		try {
			PCT = CFUtil.getJSONAsObject("pctMap.json", new TypeReference<Map<String, String>>() {
			});
		} catch (Exception e) {
		}
		try {
			// Each entry in tdqMap.json must carry "transId" and "triggerDepth". A missing or
			// non-numeric depth makes Integer.parseInt throw, which ends the forEach in the empty
			// catch, so only entries handled before it stay registered.
			Map<String, Map<String, String>> tdqInfo = CFUtil.getJSONAsObject("tdqMap.json",
					new TypeReference<Map<String, Map<String, String>>>() {
					});

			tdqInfo.forEach((key, value) -> {
				TDQ.put(key, value.get("transId"));
				TDQDepth.put(key, Integer.parseInt(value.get("triggerDepth")));
			});

		} catch (Exception e) {
		}
	}

	/**
	 * The hh pattern is the 12-hour clock and the pattern has no AM/PM marker, so a morning time
	 * and the matching evening time give the same suffix.
	 */
	private static DateTimeFormatter dfr = DateTimeFormatter.ofPattern("_MM_dd_yyyy_hh_mm_ss");

	/**
	 * Creates a fresh session on every call; nothing here keeps or reuses it, so the caller must
	 * hold on to it for the rest of the task.
	 */
	public static CICSSession getSession() {
		return new CICSSession();
	}

	/**
	 * The screen size is fixed at 80 by 24 for every session; the only side effect is clearing
	 * eibrcode.
	 */
	public static int getScreenWidth(CICSSession cicsSession) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		return 80;
	}

	public static int getScreenHeight(CICSSession cicsSession) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		return 24;
	}

	/**
	 * User id and application id are fixed values, independent of the session apart from the
	 * eibrcode reset.
	 */
	public static char[] getUserId(CICSSession cicsSession) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		return "CICSUSR".toCharArray();
	}

	public static char[] getApplicationId(CICSSession cicsSession) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		return "CICSAPPL".toCharArray();
	}

	/**
	 * Call this or setTimeInMillis before any getFormatTime method, because those read only the
	 * dateMap stored in the session here and never fetch the time themselves.
	 */
	public static long currentTimeMillis(CICSSession cicsSession) {
		long absoluteTime = CICSFunctions.getCICSTime();
		cicsSession.setCurrentTimeMillis(absoluteTime);
		Map<String, String> dateMap = CICSFunctions.formatTime(absoluteTime);
		cicsSession.setDateMap(dateMap);
		return absoluteTime;
	}

	/**
	 * Sets an explicit time instead of reading the clock; the dateMap is rebuilt from that value,
	 * so the getFormatTime methods reflect it.
	 */
	public static void setTimeInMillis(CICSSession cicsSession, long absoluteTime) {
		cicsSession.setCurrentTimeMillis(absoluteTime);
		Map<String, String> dateMap = CICSFunctions.formatTime(absoluteTime);
		cicsSession.setDateMap(dateMap);
	}

	/**
	 * Joins the hour, minute and second entries of the session's dateMap with the separator; any
	 * zero padding comes from the map, since none is added here.
	 */
	public static char[] getFormatTimeTIME(CICSSession cicsSession, String timeSeparator) {
		Map<String, String> dateMap = cicsSession.getDateMap();
		return (dateMap.get("hour") + timeSeparator + dateMap.get("minute") + timeSeparator + dateMap.get("second"))
				.toCharArray();
	}

	/**
	 * substring(2) drops the first two characters of the year, so a four-digit year yields its
	 * last two digits, placed after month and day.
	 */
	public static char[] getFormatTimeMMDDYY(CICSSession cicsSession, String dateSeparator) {
		Map<String, String> dateMap = cicsSession.getDateMap();
		return (dateMap.get("month") + dateSeparator + dateMap.get("day") + dateSeparator
				+ dateMap.get("year").substring(2)).toCharArray();
	}

	public static char[] getFormatTimeYYYYMMDD(CICSSession cicsSession, String dateSeparator) {
		Map<String, String> dateMap = cicsSession.getDateMap();
		return (dateMap.get("year") + dateSeparator + dateMap.get("month") + dateSeparator + dateMap.get("day"))
				.toCharArray();
	}

	/**
	 * Same two-digit year as getFormatTimeMMDDYY, but ordered year, month, day.
	 */
	public static char[] getFormatTimeYYMMDD(CICSSession cicsSession, String dateSeparator) {
		Map<String, String> dateMap = cicsSession.getDateMap();
		return (dateMap.get("year").substring(2) + dateSeparator + dateMap.get("month") + dateSeparator
				+ dateMap.get("day")).toCharArray();
	}

	/**
	 * Two-digit year, then the separator, then the dayOfYear entry exactly as stored in the
	 * dateMap.
	 */
	public static char[] getFormatTimeYYDDD(CICSSession cicsSession, String dateSeparator) {
		Map<String, String> dateMap = cicsSession.getDateMap();
		return (dateMap.get("year").substring(2) + dateSeparator + dateMap.get("dayOfYear")).toCharArray();
	}

	/**
	 * Integer.parseInt throws NumberFormatException when the entry is missing or not numeric, for
	 * example when no time has yet been stored in the session.
	 */
	public static int getFormatTimeDAYOFWEEK(CICSSession cicsSession) {
		Map<String, String> dateMap = cicsSession.getDateMap();
		String dayOfWeek = dateMap.get("dayOfWeek");
		return Integer.parseInt(dayOfWeek);
	}

	public static int getFormatTimeYEAR(CICSSession cicsSession) {
		Map<String, String> dateMap = cicsSession.getDateMap();
		String year = dateMap.get("year");
		return Integer.parseInt(year);
	}

	/**
	 * The requestId and transactionId arguments take no part in the decision; only the request id
	 * already held by the session counts. A non-blank one is cleared with a response of 0, while a
	 * null or all-blank one gives NOTFND. In both cases eibrcode is set to "ABCD".
	 */
	public static void cancelRequest(CICSSession cicsSession, char[] requestId, char[] transactionId) {
		cicsSession.setEibrcode("ABCD".toCharArray());
		if (cicsSession.getEibreqid() != null && String.valueOf(cicsSession.getEibreqid()).trim().length() > 0) {
			cicsSession.setEibreqid("        ".toCharArray());
			cicsSession.setEibresp(0);
		} else {
			cicsSession.setEibresp(NOTFND);
		}

	}

	public static void returnControl(CICSSession cicsSession, char[] transId, char[] commArea, int length,
			char[] channel, char[] inputMessage, int inputMsgLen, boolean immediate, boolean endactivity) {

	}

	public static void sendInformation(CICSSession cicsSession) {

	}

	/**
	 * Returns the marker stored when the task was started: "S " or "SD" from
	 * startThreadAtInterval, "QD" from writeTriggerQueue.
	 */
	public static char[] howThreadStarted(CICSSession cicsSession) {
		cicsSession.setEibresp(0);
		return cicsSession.getHowStarted();
	}

	/**
	 * Each function code is two bytes turned into chars through Field.getString. The matching
	 * commands store them in eibfn: writeQueue, writeTriggerQueue, readFile, writeFile, the
	 * getContainer family and putContainer.
	 */
	static final char[] FN_READ = Field.getString(new byte[] { 6, 2 }).toCharArray();
	static final char[] FN_WRITE = Field.getString(new byte[] { 6, 4 }).toCharArray();
	static final char[] FN_WRITEQ_TD = Field.getString(new byte[] { 8, 2 }).toCharArray();
	static final char[] FN_READQ_TD = Field.getString(new byte[] { 8, 4 }).toCharArray();
	static final char[] FN_DELETEQ_TD = Field.getString(new byte[] { 8, 6 }).toCharArray();
	static final char[] FN_WRITEQ_TS = Field.getString(new byte[] { 10, 2 }).toCharArray();
	static final char[] FN_READQ_TS = Field.getString(new byte[] { 10, 4 }).toCharArray();
	static final char[] FN_DELETEQ_TS = Field.getString(new byte[] { 10, 6 }).toCharArray();
	static final char[] FN_GET_CONTAINER = Field.getString(new byte[] { 52, 14 }).toCharArray();
	static final char[] FN_PUT_CONTAINER = Field.getString(new byte[] { 52, 16 }).toCharArray();

	/**
	 * Four-byte response codes placed in eibrcode; many commands reset it to RCODE_LOW_VALUE
	 * first, so a code seen afterwards comes from the latest call.
	 */
	static final char[] RCODE_RECORD_NOT_FOUND = Field.getString(new byte[] { 1, 0, 0, 0 }).toCharArray();
	static final char[] RCODE_QIDERR = Field.getString(new byte[] { 2, 0, 0, 0 }).toCharArray();
	static final char[] RCODE_LOW_VALUE = Field.getString(new byte[] { 0, 0, 0, 0 }).toCharArray();
	static final char[] RCODE_EOFERR = Field.getString(new byte[] { 15, 0, 0, 0 }).toCharArray();

	/**
	 * Values written to eibresp. A few methods also write the literals 26, 27 and 44 directly, and
	 * callers compare eibresp against these numbers.
	 */
	static final int SUCCESS = 0;
	static final int NOTFND = 13; // 0D
	static final int INVREQ = 16; // 10
	static final int ENDFILE = 20;
	static final int QUEUE_RECORD_NOT_FOUND = 23;
	static final int QUEUE_NOT_FOUND = 44;
	static final int RESP2_QUEUE_NOT_FOUND = 0;

	/**
	 * Appends to a temporary-storage queue or rewrites one of its items, creating the queue on the
	 * first append. It is static synchronized, so it shares the class lock with writeTriggerQueue
	 * and readTriggerQueue.
	 */
	public static synchronized int writeQueue(CICSSession cicsSession, char[] queueNameAsCharArr, char[] data, int dataLen,
			int item, boolean rewrite, boolean persistent) {
		String queueName = String.valueOf(queueNameAsCharArr);
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibfn(FN_WRITEQ_TS);
		cicsSession.setEibresp(0);

		ArrayList<char[]> queueArray = null;
		char[] tempData = null;
		int numberOfItems = 1;
		// Any negative dataLen leaves tempData null, so a null element is stored. A dataLen longer
		// than the data is cut to the data length: dataLen 10 with 6 chars copies 6.
		if (dataLen > -1) {
			if (dataLen > data.length) {
				dataLen = data.length;
			}
			tempData = new char[dataLen];
			System.arraycopy(data, 0, tempData, 0, dataLen);
		}
		if (TSQMAP.get(queueName) != null) {
			queueArray = (ArrayList<char[]>) TSQMAP.get(queueName);
			if (rewrite) {
				// The pre-decrement turns the 1-based item into a list index: item 3 rewrites
				// index 2 and needs at least 3 items, while item 0 becomes -1 and gives INVREQ.
				if (--item >= 0 && item < queueArray.size()) {
					queueArray.set(item, tempData);
					cicsSession.setEibresp(0);
				} else {
					cicsSession.setEibresp(INVREQ);
				}
			} else {
				// Appends and records the new size as the return value; the put stores the same
				// list object back under its name.
				queueArray.add(tempData);
				TSQMAP.put(queueName, queueArray);
				cicsSession.setEibresp(0);
				numberOfItems = queueArray.size();
			}
		} else {
			// For a missing queue, a rewrite reports QUEUE_NOT_FOUND with QIDERR and creates
			// nothing, because the new list is dropped unless the branch below stores it.
			queueArray = new ArrayList();
			if (rewrite) {
				cicsSession.setEibresp(QUEUE_NOT_FOUND);
				cicsSession.setEibresp2(0);
				cicsSession.setEibrcode(RCODE_QIDERR);
			} else {
				queueArray.add(tempData);
				TSQMAP.put(queueName, queueArray);
				cicsSession.setEibresp(0);
			}
		}
		// Returns 1 for a new queue and for any rewrite, successful or not; only an append to an
		// existing queue returns its new size.
		return numberOfItems;
	}

	/**
	 * Prints every temporary-storage queue name to standard output, followed by its items.
	 */
	public static void dumpTsq() {
		TSQMAP.forEach((qName, array) -> {
			System.out.println(qName + ",");
			array.forEach(line -> {
				System.out.print(" " + line);
			});
		});
	}

	/**
	 * Reads a 1-based item without removing it. The length argument is not applied, and the array
	 * returned is the stored item itself, so a caller changing it changes the queued item.
	 */
	public static char[] readQueue(CICSSession cicsSession, char[] queueNameAsArr, int item, int length) {
		String queueName = String.valueOf(queueNameAsArr);
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibresp(0);
		ArrayList<char[]> queueArray = null;
		char[] returnString = { ' ' };
		if (TSQMAP.get(queueName) != null) {
			queueArray = (ArrayList<char[]>) TSQMAP.get(queueName);
			if (item > 0 && item <= queueArray.size()) {
				returnString = queueArray.get(item - 1);
				// Stores the zero-based index of the item just read, so readQueueNext continues
				// after it: reading item 2 stores 1, and the next sequential read returns item 3.
				cicsSession.queuePointers().put(queueName, item - 1);
				cicsSession.setEibresp(0);
			} else if (queueArray.isEmpty()) {
				cicsSession.setEibresp(QUEUE_RECORD_NOT_FOUND);
			} else {
				// Response 26 covers an item outside 1..size on a queue that has items, for
				// example item 5 of a 3-item queue, or item 0.
				cicsSession.setEibresp(26);
			}

		} else {
			cicsSession.setEibresp(QUEUE_NOT_FOUND);
			cicsSession.setEibrcode(RCODE_QIDERR);
		}
		return returnString;
	}

	public static char[] readQueueNext(CICSSession cicsSession, char[] queueNameAsChar, int length) {
		String queueName = String.valueOf(queueNameAsChar);

		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibresp(0);
		ArrayList<char[]> queueArray = null;

		// With no stored cursor the read starts at index 0; with cursor 1 it reads index 2.
		int lastItem = cicsSession.queuePointers().containsKey(queueName)
				? cicsSession.queuePointers().get(queueName) + 1
				: 0;
		char[] returnString = { ' ' };
		// Both a missing queue and a cursor past the last item give response 44 with a single
		// blank. The cursor is not advanced, so repeated calls keep failing until items are added
		// or readQueue moves the cursor.
		if ((TSQMAP.get(queueName) != null) && lastItem < TSQMAP.get(queueName).size()) {
			queueArray = (ArrayList<char[]>) TSQMAP.get(queueName);
			returnString = queueArray.get(lastItem);
			cicsSession.queuePointers().put(queueName, lastItem);

		} else {
			cicsSession.setEibresp(44);
		}

		// A length of -1 returns the stored item array itself. Any other length returns a copy cut
		// to that length, and never longer than the item: "ABCDE" with length 3 gives "ABC", and
		// with length 8 gives all five chars.
		if (length == -1) {
			return returnString;
		} else {
			if (length > returnString.length) {
				length = (short) returnString.length;
			}
			returnString = Arrays.copyOf(returnString, length);
		}

		return returnString;
	}

	/**
	 * Returns -1 for a missing queue. On success eibresp is not touched, so it keeps whatever an
	 * earlier call left.
	 */
	public static int getNumberOfItemInQueue(CICSSession cicsSession, char[] queueNameNameAsCharr) {
		String queueName = String.valueOf(queueNameNameAsCharr);
		if (TSQMAP.get(queueName) != null) {
			ArrayList<char[]> queueArray = (ArrayList<char[]>) TSQMAP.get(queueName);
			return queueArray.size();
		} else {
			cicsSession.setEibresp(QUEUE_NOT_FOUND);
			return -1;
		}

	}

	/**
	 * Response and resp2 pairs used by the container commands for a missing container, a missing
	 * channel and data longer than the receiving length.
	 */
	private static final int CONTAINERERR = 110;
	private static final int RESP2_CONTAINER_NOT_FND = 10;

	private static final int CHANNELERR = 122;
	private static final int RESP2_CHANNEL_NOT_FND = 2;

	private static final int LENGERR = 22;
	private static final int RESP2_LENGTH_SHORTER = 11;

	/**
	 * These status, version and transaction-class inquiries return fixed values for every session;
	 * only eibrcode is reset.
	 */
	public static int inquireStatus(CICSSession cicsSession) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		return 181;
	}

	public static String inquireVersion(CICSSession cicsSession) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		return "050500";
	}

	public static int inquireTranClassActive(CICSSession cicsSession) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		return 0;
	}

	public static int inquireTranClassQueued(CICSSession cicsSession) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		return 1;
	}

	/**
	 * Removes the whole queue. Cursors stored by readQueue or readQueueNext in any session remain,
	 * so a later queue with the same name is read sequentially from the old position.
	 */
	public static void deleteQueue(CICSSession cicsSession, char[] queueNameAsArr) {
		String queueName = String.valueOf(queueNameAsArr);
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibresp(0);
		if (TSQMAP.get(queueName) != null) {
			TSQMAP.remove(queueName);
			cicsSession.setEibresp(0);
		} else {
			cicsSession.setEibresp(QUEUE_NOT_FOUND);
		}
	}

	/**
	 * Removes only the queued records. The trigger settings in TDQ and TDQDepth stay, so the next
	 * writeTriggerQueue recreates the queue and can trigger again.
	 */
	public static void deleteTriggerQueue(CICSSession cicsSession, char[] queueNameAsArr, char[] sysId) {
		String queueName = String.valueOf(queueNameAsArr);
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibresp(0);
		if (TDQMAP.get(queueName) != null) {
			TDQMAP.remove(queueName);
			cicsSession.setEibresp(0);
		} else {
			cicsSession.setEibresp(QUEUE_NOT_FOUND);
		}

	}

	/**
	 * An empty queue name returns the START data stored in the session. Otherwise the zero-based
	 * index rTransId picks an item of the temporary-storage queue with that name, and a missing
	 * queue gives a single blank.
	 */
	public static char[] retrieve(CICSSession cicsSession, char[] queueNameAsChar, int length, int rTransId,
			int rTermId) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		String queueName = String.valueOf(queueNameAsChar);
		char[] returnString = { ' ' };
		if (queueName == null || queueName.length() <= 0) {
			returnString = cicsSession.getStartData();
		} else if (TSQMAP.get(queueName) != null) {
			ArrayList<char[]> queueArray = (ArrayList<char[]>) TSQMAP.get(queueName);
			returnString = queueArray.get(rTransId);
		}

		return returnString;
	}

	public static char[] receive(CICSSession cicsSession, short length, int flength, int maxLength, int maxFlength,
			boolean noTruncateExists) {
		char[] returnString = { ' ' };

		return returnString;
	}

	public static final char[] START_AREA = "STARTAREA".toCharArray();
	public static final char[] CW_AREA = "CWAREA".toCharArray();
	public static final char[] TW_AREA = "TWAREA".toCharArray();
	public static final char[] EI_BLOCK = "EIBLOCK".toCharArray();
	public static final char[] COMMAREA_BLOCK = "COMMAREA".toCharArray();
	public static final char[] RECEIVE_AREA = "RECEIVE".toCharArray();
	public static final char[] TCTUA_BLOCK = "TCTUA".toCharArray();

	/**
	 * An empty transaction id, as registered by a one-value TDQ property, counts as not found and
	 * gives QUEUE_NOT_FOUND.
	 */
	public static char[] inquireTriggerTranId(CICSSession cicsSession, char[] queueNameAsArr) {
		String queueName = String.valueOf(queueNameAsArr);
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibresp(0);
		if (StringUtils.hasText(TDQ.get(queueName))) {
			return TDQ.get(queueName).toCharArray();
		}

		cicsSession.setEibresp(QUEUE_NOT_FOUND);
		return new char[] { ' ' };
	}

	/**
	 * Returns the number of records now queued, not the configured trigger depth. A missing queue
	 * returns 0 like an empty one, but with QUEUE_NOT_FOUND.
	 */
	public static int inquireTrigger(CICSSession cicsSession, char[] queueNameAsCharr) {
		String queueName = String.valueOf(queueNameAsCharr);
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibresp(0);
		if (TDQMAP.get(queueName) != null) {
			List<char[]> list = TDQMAP.get(queueName);
			return list.size();
		}

		cicsSession.setEibresp(QUEUE_NOT_FOUND);
		return 0;
	}

	/**
	 * Differs from getNumberOfItemInQueue: it sets eibresp to 0 on success, returns 0 rather than
	 * -1 for a missing queue, also sets eibresp2 and leaves eibrcode alone.
	 */
	public static int inquireTsq(CICSSession cicsSession, char[] queueNameAsCharArr) {
		String queueName = String.valueOf(queueNameAsCharArr);
		if (TSQMAP.containsKey(queueName)) {
			cicsSession.setEibresp(0);
			return TSQMAP.get(queueName).size();
		} else {
			cicsSession.setEibresp(QUEUE_NOT_FOUND);
			cicsSession.setEibresp2(RESP2_QUEUE_NOT_FOUND);
			return 0;
		}

	}

	/**
	 * Looks up the class stored for a transaction name in TRANMAP; a miss gives response 44 and a
	 * single blank.
	 */
	public static char[] inquireTranClass(CICSSession cicsSession, char[] tranNameAsChar) {
		String tranName = String.valueOf(tranNameAsChar);
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibresp(0);
		if (TRANMAP.get(tranName) != null) {
			cicsSession.setEibresp(0);
			return TRANMAP.get(tranName);
		}
		cicsSession.setEibresp(44);
		return new char[] { ' ' };
	}

	public static void sendControlInformation(CICSSession cicsSession) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
	}

	public static void setDatasetAttributes(CICSSession cicsSession, char[] dataset, boolean open) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
	}

	/**
	 * The dataset and terminal inquiries return 0L whatever their arguments and only reset
	 * eibrcode.
	 */
	public static Long inquireDatasetKeyLength(CICSSession cicsSession, char[] keyLength) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		return 0L;
	}

	public static Long inquireDatasetOpenStatus(CICSSession cicsSession, String openStatus) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		return 0L;
	}

	public static Long inquireTerminal(CICSSession cicsSession, char[] terminal) {
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		return 0L;
	}

	public static void ignore(CICSSession cicsSession, boolean error) {

	}

	public static void unlock(CICSSession cicsSession, char[] dataset, char[] token, char[] sysId) {

	}

	public static void delay(CICSSession cicsSession, char[] reqId, int interval, char[] time, int hours, int minutes,
			int seconds) {

	}

	/**
	 * Rollback only logs. Commit delegates to sqlModule.commit(). Any exception, including a null
	 * sqlModule, is logged and never reaches the caller, so the program cannot tell that a commit
	 * failed.
	 */
	public static void syncpoint(CICSSession cicsSession, boolean rollback, SqlBase<char[]> sqlModule) {
		try {
			if (rollback) {
				// TODO IF FILE AND OTHER MODULES ALSO IMPLEMENT
				// SQLMODULE AND REGISTER ITS RESPECTIVE COMMIT AND ROLLBACK
				// WE CAN CALL THEM HERE
				logger.info("Request to rollback, but do nothing for now ");
			} else {
				logger.info("Request to commit ");
				sqlModule.commit();
			}
		} catch (Exception exp) {
			logger.error("Error on {} , ", rollback ? "RollBack " : "Commit ", exp);
		}
	}

	/**
	 *
	 * LINK ANOTHER PROCESS WITH THE CURRENT SESSION. THE COMMAREA MAY BE GIVEN
	 * EITHER AS A FIELD OR AS A CHAR[].
	 *
	 * ON FAILURE RESP AND RESP2 ARE SET TO DFHRESP(PGMIDERR), VALUE 27
	 */
	public static void link(CICSSession cicsSession, char[] program, Field commarea, int length, char[] channel,
			int dataLength, char[] inputMsg, int inputMsgLen, char[] sysId, char[] transId, boolean syncOnReturn) {
		// The Field and char[] overloads differ only in their commarea type; both pass it on as an
		// Object to the same name-based linkObj.
		linkObj(cicsSession, program, commarea, length, channel, dataLength, inputMsg, inputMsgLen, sysId, transId,
				syncOnReturn);
	}

	public static void link(CICSSession cicsSession, char[] program, char[] commarea, int length, char[] channel,
			int dataLength, char[] inputMsg, int inputMsgLen, char[] sysId, char[] transId, boolean syncOnReturn) {
		linkObj(cicsSession, program, commarea, length, channel, dataLength, inputMsg, inputMsgLen, sysId, transId,
				syncOnReturn);
	}

	private static void linkObj(CICSSession cicsSession, char[] program, Object commarea, int length, char[] channel,
			int dataLength, char[] inputMsg, int inputMsgLen, char[] sysId, char[] transId, boolean syncOnReturn) {
		// eibcalen is a short, so lengths above 32767 wrap: 40000 is stored as -25536.
		cicsSession.setEibcalen((short) length);
		cicsSession.setEibresp(0);
		cicsSession.setEibresp2(0);
		BaseProcess bean;

		// The called program gets the session and the very commarea object the caller passed, so
		// changes it makes to that object are seen by the caller after return.
		Object[] parametersObj = new Object[] { cicsSession, commarea };
		try {
			// THE BEAN IS LOOKED UP BY THE LOWER CASE PROGRAM NAME
			bean = SpringContextHandler.getBean(String.valueOf(program).toLowerCase(), BaseProcess.class);
			bean.setCICSSession(cicsSession);
			bean.call(parametersObj);
		} catch (Exception e) {
			cicsSession.setEibresp(27);
			cicsSession.setEibresp2(27);
		}

	}

	/**
	 * These overloads take an already created process instead of a program name, so no bean lookup
	 * happens.
	 */
	public static void link(CICSSession cicsSession, BaseProcess program, Field commarea, int length, char[] channel,
			int dataLength, char[] inputMsg, int inputMsgLen, char[] sysId, char[] transId, boolean syncOnReturn) {
		linkObj(cicsSession, program, commarea, length, channel, dataLength, inputMsg, inputMsgLen, sysId, transId,
				syncOnReturn);
	}

	public static void link(CICSSession cicsSession, BaseProcess program, char[] commarea, int length, char[] channel,
			int dataLength, char[] inputMsg, int inputMsgLen, char[] sysId, char[] transId, boolean syncOnReturn) {
		linkObj(cicsSession, program, commarea, length, channel, dataLength, inputMsg, inputMsgLen, sysId, transId,
				syncOnReturn);
	}

	/**
	 * Same as the name-based linkObj, but it calls the given instance directly.
	 */
	private static void linkObj(CICSSession cicsSession, BaseProcess program, Object commarea, int length,
			char[] channel, int dataLength, char[] inputMsg, int inputMsgLen, char[] sysId, char[] transId,
			boolean syncOnReturn) {
		cicsSession.setEibcalen((short) length);
		cicsSession.setEibresp(0);
		cicsSession.setEibresp2(0);

		Object[] parametersObj = new Object[] { cicsSession, commarea };
		try {

			program.setCICSSession(cicsSession);
			program.call(parametersObj);
		} catch (Exception e) {
			cicsSession.setEibresp(27);
			cicsSession.setEibresp2(27);
		}

	}

	/**
	 * STARTS THE PROGRAM OF THE GIVEN TRANSACTION (LOOKED UP IN PCT) ON A NEW
	 * THREAD WITH A NEW SESSION. THE BEAN IS CREATED FROM A NEW CONTAINER INSIDE
	 * THAT THREAD.
	 */
	public static void startThreadAtInterval(CICSSession cicsSession, char[] transactionId, char[] from, int length,
			char[] requestId, char[] terminalId, char[] userId, int interval) {
		String transactionIdAsString = String.valueOf(transactionId);
		// A blank transaction id does nothing. A non-blank requestId is stored on the caller's
		// session before the PCT check, so it is kept even when the transaction is unknown and
		// nothing starts.
		if (StringUtils.hasText(transactionIdAsString)) {
			if (requestId != null) {
				cicsSession.setEibreqid(requestId);
			}
			if (!PCT.containsKey(transactionIdAsString)) {
				return;
			}
			// Bean names are looked up in lower case, so a PCT value in any case maps to the same
			// bean.
			String beanName = PCT.get(transactionIdAsString).toLowerCase();
			if (beanName != null && !beanName.trim().isEmpty()) {
				// The new session is created on the calling thread so that its eibtaskn is
				// available for the thread name before start() runs.
				CICSSession newSession = TransactionManager.getSession();

				new Thread(() -> {
					String threadName = Thread.currentThread().getName();
					logger.info(
							"For the transaction {} new thread {} has been created. Next container will be created and bean will be invoked from the same ",
							transactionIdAsString, threadName);
					// The bean comes from a new container built inside the started thread, so it
					// is not shared with the bean instances of the caller.
					BaseProcess bean = CFSpringContainer.getBeanFromNewContainer(beanName);

					try {
						newSession.setEibtrnid(transactionId);
						char[] fromChars = from;
						// No FROM data marks the start as "S " and stores no start data. With data
						// it is "SD", and a positive length pads or cuts the data before it is
						// stored for retrieve.
						if (from == null) {
							newSession.setHowStarted("S ".toCharArray());
						} else {

							newSession.setHowStarted("SD".toCharArray());
							if (length > 0) {
								String frm = String.valueOf(from);
								// Padding uses String.format with a left-justified width: "AB"
								// with length 5 becomes "AB" plus three blanks, and "ABCDEFG" with
								// length 3 becomes "ABC".
								if (from.length < length) {
									frm = String.format("%-" + length + "s", frm);
								} else {
									frm = frm.substring(0, length);
								}
								fromChars = frm.toCharArray();
							}
							newSession.setStartData(fromChars);
						}

						bean.setCICSSession(newSession);
						Field f = new Field();
						// The program receives the new session and a Field holding the possibly
						// padded FROM chars as its second argument.
						f.setCharArray(fromChars);
						bean.call(new Object[] { newSession, f });
						// After the program returns, the db2Base bean is looked up on this thread
						// and closed; errors while closing are logged and swallowed.
						Db2Base sqlModule = SpringContextHandler.getBean("db2Base", Db2Base.class);
						// NOW CLOSE THE CONNECTION IF APPLICABLE
						if (sqlModule == null) {
							// NO NEED TO TAKE ACTION
							logger.info(" Sql Module is null for the trans {} on the thread {} ",
									transactionIdAsString, threadName);
						} else {
							try {
								logger.info(
										" Sql Module is object picked for the trans {} on the thread {} and closing the conn ",
										transactionIdAsString, threadName);
								sqlModule.close();
							} catch (Exception e) {
								logger.error("Error closing sqlModule", e);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The thread's context is cleared and closed whether or not the program
						// returned normally.
						SpringContextHandler.clearCFContext();
					}
				}, transactionIdAsString + "_" + beanName + "_" + newSession.getEibtaskn()).start();
			}
		}
	}

	/**
	 * Formats the current time in the system default zone as an underscore-separated suffix using
	 * dfr.
	 */
	private static String getCurrentTime() {
		return dfr.format(ZonedDateTime.now(ZoneId.systemDefault()));
	}

	/**
	 * Appends a record to a transient-data queue, creating the queue when absent, and may start
	 * the configured transaction. It holds the class lock shared with writeQueue and
	 * readTriggerQueue, so a trigger check sees a consistent queue size.
	 */
	public static synchronized void writeTriggerQueue(CICSSession cicsSession, char[] queueNameAsCharArr, char[] data, int dataLen,
			char[] sysId) {
		String queueName = String.valueOf(queueNameAsCharArr);
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibfn(FN_WRITEQ_TD);
		cicsSession.setEibresp(0);

		LinkedList<char[]> queueArray = null;
		if (queueName == null) {
			return;
		}

		int numberOfItems = 0;
		// A non-negative dataLen stores a copy cut to that length, at most the data length. A
		// negative dataLen stores the caller's array itself.
		if (dataLen > -1) {
			if (dataLen > data.length) {
				dataLen = data.length;
			}
			data = Arrays.copyOf(data, dataLen);
		}
		if (TDQMAP.get(queueName) != null) {
			queueArray = (LinkedList<char[]>) TDQMAP.get(queueName);
			queueArray.add(data);
			TDQMAP.put(queueName, queueArray);
			cicsSession.setEibresp(0);
			numberOfItems = queueArray.size();
		} else {
			queueArray = new LinkedList<>();
			queueArray.add(data);
			numberOfItems = 1;
			TDQMAP.put(queueName, queueArray);
			cicsSession.setEibresp(0);
		}

		// START THE TRIGGERED TRANSACTION ONCE THE QUEUE REACHES ITS TRIGGER DEPTH

		if (numberOfItems > 0) {

			// A trigger needs a non-empty transaction id and a non-zero depth, and fires on every
			// write once the size reaches the depth. With depth 3 the third write starts the
			// transaction, and so does a fourth write if no read has drained the queue.
			String tranId = TDQ.get(queueName);
			if (tranId == null || tranId.isEmpty()) {
				return;
			}
			Integer depth = TDQDepth.get(queueName);
			if (depth == 0 || queueArray.size() < depth) {
				return;
			}

			// tranId needs a PCT entry; without one, toLowerCase throws a NullPointerException to
			// the writer after the record is already queued. The bean is fetched on the writing
			// thread while the lock is held.
			String beanName = PCT.get(tranId).toLowerCase();
			BaseProcess bean = SpringContextHandler.getProcess(beanName);

			// The triggered transaction runs through process(), not call(), with a new session
			// marked "QD" that carries the queue name, so it can read the queue it was started
			// for.
			new Thread(() -> {
				try {
					CICSSession newSession = TransactionManager.getSession();

					newSession.setEibtrnid(tranId.toCharArray());
					newSession.setHowStarted("QD".toCharArray());
					newSession.setStartQueueName(queueNameAsCharArr);
					bean.setCICSSession(newSession);
					bean.process();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}, "CICS Thread  - " + beanName).start();

		}

	}

	/**
	 * Destructive read: each call removes and returns the oldest record, unlike readQueue, which
	 * leaves items in place.
	 */
	public static synchronized char[] readTriggerQueue(CICSSession cicsSession, char[] queueNameAsArr, int length, char[] sysId,
			boolean nosuspend) {
		String queueName = String.valueOf(queueNameAsArr);
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibresp(0);
		LinkedList<char[]> queueArray = null;

		char[] returnString = { ' ' };
		if (TDQMAP.get(queueName) != null) {
			queueArray = (LinkedList<char[]>) TDQMAP.get(queueName);
			if (!queueArray.isEmpty()) {
				// poll removes the head: after writes "A", "B", reads return "A", then "B", then
				// an empty-queue response.
				returnString = queueArray.poll();
				cicsSession.setEibresp(0);
			} else {
				cicsSession.setEibresp(QUEUE_RECORD_NOT_FOUND);
				cicsSession.setEibrcode(RCODE_RECORD_NOT_FOUND);
			}
			// lastLength records the returned length; an empty queue returns the single blank, so
			// lastLength is 1, while a missing queue sets 0.
			cicsSession.setLastLength(returnString.length);

		} else {
			cicsSession.setEibresp(QUEUE_NOT_FOUND);
			cicsSession.setEibrcode(RCODE_QIDERR);
			cicsSession.setLastLength(0);
		}
		return returnString;
	}

	/**
	 * Resolves the file bean from the file name and registers a dynamic one if the container has
	 * none, so callers get a file object whenever the registration succeeds.
	 */
	private static CFFileVsam getFileVsam(CICSSession cicsSession, char[] fileNameAsCharr) {
		String fileName = String.valueOf(fileNameAsCharr);
		// The whole name is lower-cased and prefixed, so "CUSTFILE" becomes "global_custfile".
		// Trailing blanks are kept, and an empty name array throws ArrayIndexOutOfBoundsException
		// at index 0.
		fileName = "global_" + Character.toLowerCase(fileNameAsCharr[0]) + fileName.substring(1).toLowerCase();

		CFFileVsam file = SpringContextHandler.getBean(fileName, CFFileVsam.class);
		if (file == null) {
			logger.info(
					"CICS FILE NOT FOUND for DD " + fileName + ", so a dynamic file will be registered and loaded");
			file = SpringContextHandler.registerAndLoadGlobalDynamicVsam(fileName, fileNameAsCharr);
		}

		return file;
	}

	/**
	 * Opens the file for read/write once and marks it for this mode; a FileNotFoundException is
	 * printed, and the file stays unopened with no response set.
	 */
	private static void openFile(CFFileVsam file) {
		if (!file.hasOpened()) {
			try {
				file.open("rw");
				file.setCics(true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static void startBrowsing(CICSSession cicsSession, char[] fileName, char[] ridFld, char[] reqId,
			char[] sysId, int keyLength, boolean debkey, boolean debrec, boolean rba, boolean rrn, boolean xrba,
			boolean gteq, boolean equal, boolean generic) {
		startBrowsing(cicsSession, fileName, ridFld, reqId, sysId, keyLength, debkey, debrec, rba, rrn, xrba, gteq,
				equal, generic, null);
	}

	public static void startBrowsing(CICSSession cicsSession, char[] fileName, char[] ridFld, char[] reqId,
			char[] sysId, int keyLength, boolean debkey, boolean debrec, boolean rba, boolean rrn, boolean xrba,
			boolean gteq, boolean equal, boolean generic, KeyInfo keyInfo) {
		CFFileVsam file = getFileVsam(cicsSession, fileName);
		if (file != null) {
			startBrowsing(cicsSession, file, ridFld, reqId, sysId, keyLength, debkey, debrec, rba, rrn, xrba, gteq,
					equal, generic, keyInfo);
		}
	}

	public static void startBrowsing(CICSSession cicsSession, CFFileVsam file, char[] ridFld, char[] reqId,
			char[] sysId, int keyLength, boolean debkey, boolean debrec, boolean rba, boolean rrn, boolean xrba,
			boolean gteq, boolean equal, boolean generic) {
		startBrowsing(cicsSession, file, ridFld, reqId, sysId, keyLength, debkey, debrec, rba, rrn, xrba, gteq, equal,
				generic, null);
	}

	/**
	 * Every startBrowsing and resetBrowsing overload ends here. Only ridFld, equal and keyInfo
	 * shape the seek.
	 */
	public static void startBrowsing(CICSSession cicsSession, CFFileVsam file, char[] ridFld, char[] reqId,
			char[] sysId, int keyLength, boolean debkey, boolean debrec, boolean rba, boolean rrn, boolean xrba,
			boolean gteq, boolean equal, boolean generic, KeyInfo keyInfo) {
		cicsSession.setEibresp(0);
		openFile(file);
		// equal selects seek condition 64; otherwise 32 is used.
		byte cond = 32;
		if (equal) {
			cond = 64;
		}
		try {
			// Without key information the raw chars are passed to seek; with it, they are
			// converted by file.getBytes and passed with the KeyInfo.
			if (keyInfo == null) {
				file.seek(ridFld, cond);
			} else {
				file.seek(file.getBytes(ridFld), cond, keyInfo);
			}
			// Status 23 from the file maps to NOTFND with the record-not-found rcode; other
			// statuses leave eibresp at 0.
			if (file.getStatus() == 23) {
				cicsSession.setEibresp(NOTFND);
				cicsSession.setEibrcode(RCODE_RECORD_NOT_FOUND);
			}
		} catch (CFException e) {
			e.printStackTrace();
		}
	}

	public static void endBrowsing(CICSSession cicsSession, char[] fileName, char[] sysId, char[] reqId) {
		CFFileVsam file = getFileVsam(cicsSession, fileName);
		if (file != null) {
			endBrowsing(cicsSession, file, sysId, reqId);
		}
	}

	/**
	 * Browsing ends by closing the file object itself.
	 */
	public static void endBrowsing(CICSSession cicsSession, CFFileVsam file, char[] sysId, char[] reqId) {
		file.close();
	}

	public static void resetBrowsing(CICSSession cicsSession, char[] fileName, char[] ridFld, char[] reqId,
			char[] sysId, int keyLength, boolean rba, boolean rrn, boolean xrba, boolean gteq, boolean equal,
			boolean generic) {
		resetBrowsing(cicsSession, fileName, ridFld, reqId, sysId, keyLength, rba, rrn, xrba, gteq, equal, generic,
				null);
	}

	public static void resetBrowsing(CICSSession cicsSession, char[] fileName, char[] ridFld, char[] reqId,
			char[] sysId, int keyLength, boolean rba, boolean rrn, boolean xrba, boolean gteq, boolean equal,
			boolean generic, KeyInfo keyInfo) {
		CFFileVsam file = getFileVsam(cicsSession, fileName);
		if (file != null) {
			resetBrowsing(cicsSession, file, ridFld, reqId, sysId, keyLength, rba, rrn, xrba, gteq, equal, generic,
					keyInfo);
		}
	}

	public static void resetBrowsing(CICSSession cicsSession, CFFileVsam file, char[] ridFld, char[] reqId,
			char[] sysId, int keyLength, boolean rba, boolean rrn, boolean xrba, boolean gteq, boolean equal,
			boolean generic) {
		resetBrowsing(cicsSession, file, ridFld, reqId, sysId, keyLength, rba, rrn, xrba, gteq, equal, generic, null);
	}

	/**
	 * Repositions by running startBrowsing again with debkey and debrec forced to false.
	 */
	public static void resetBrowsing(CICSSession cicsSession, CFFileVsam file, char[] ridFld, char[] reqId,
			char[] sysId, int keyLength, boolean rba, boolean rrn, boolean xrba, boolean gteq, boolean equal,
			boolean generic, KeyInfo keyInfo) {
		startBrowsing(cicsSession, file, ridFld, reqId, sysId, keyLength, false, false, rba, rrn, xrba, gteq, equal,
				generic, keyInfo);
	}

	public static void deleteFromFile(CICSSession cicsSession, char[] fileName, char[] token, char[] rIdFld,
			int keyLength, char[] numRec, char[] sysId, boolean generic, boolean nosuspend, boolean rba, boolean rrn) {
		CFFileVsam file = getFileVsam(cicsSession, fileName);
		if (file != null) {
			deleteFromFile(cicsSession, file, token, rIdFld, keyLength, numRec, sysId, generic, nosuspend, rba, rrn);
		}
	}

	/**
	 * Opens the file if needed and deletes by the record id; eibresp and eibrcode are not touched.
	 */
	public static void deleteFromFile(CICSSession cicsSession, CFFileVsam file, char[] token, char[] rIdFld,
			int keyLength, char[] numRec, char[] sysId, boolean generic, boolean nosuspend, boolean rba, boolean rrn) {
		openFile(file);
		file.delete(rIdFld);
	}

	/**
	 * Allocates storageLen through BaseProcess.getPtr on the global cache and returns the pointer
	 * value it produces; isShared is passed on to it.
	 */
	public static int getMain(CICSSession cicsSession, int storageLen, boolean isShared) {
		GlobalCacheBean globalCache = SpringContextHandler.getBean("globalCache", GlobalCacheBean.class);
		cicsSession.setEibresp(0);
		cicsSession.setEibresp2(0);
		return BaseProcess.getPtr(globalCache, Field.getField(storageLen), isShared);
	}

	public static void getMain(Field field, CICSSession cicsSession, int storageLen, boolean isShared) {
		// Stores the pointer as an int at the field's serializedAttribute.startOffset.
		field.putInt(field.serializedAttribute.startOffset, TransactionManager.getMain(cicsSession, storageLen, isShared));
	}

	/**
	 * Kept for callers without the shared flag; always asks for non-shared storage.
	 */
	@Deprecated
	public static int getMain(CICSSession cicsSession, int storageLen) {
		return getMain(cicsSession, storageLen, false);
	}

	/**
	 * These name-based readFile overloads return null only when no file bean can be resolved.
	 */
	public static char[] readFile(CICSSession cicsSession, char[] fileName, char[] rIdFld, char[] token, char[] sysId,
			int keyLength, int length, boolean debkey, boolean debrec, boolean rba, boolean rrn, boolean xrba,
			boolean gteq, boolean equal, boolean nosuspend, boolean uncommitted, boolean consistent, boolean repeatable,
			boolean update, boolean generic, KeyInfo keyInfo) {
		CFFileVsam file = getFileVsam(cicsSession, fileName);
		if (file != null) {
			return readFile(cicsSession, file, rIdFld, token, sysId, keyLength, length, debkey, debrec, rba, rrn, xrba,
					gteq, equal, nosuspend, uncommitted, consistent, repeatable, update, generic, keyInfo);
		}
		return null;
	}

	public static char[] readFile(CICSSession cicsSession, char[] fileName, char[] rIdFld, char[] token, char[] sysId,
			int keyLength, int length, boolean debkey, boolean debrec, boolean rba, boolean rrn, boolean xrba,
			boolean gteq, boolean equal, boolean nosuspend, boolean uncommitted, boolean consistent, boolean repeatable,
			boolean update, boolean generic) {
		CFFileVsam file = getFileVsam(cicsSession, fileName);
		if (file != null) {
			return readFile(cicsSession, file, rIdFld, token, sysId, keyLength, length, debkey, debrec, rba, rrn, xrba,
					gteq, equal, nosuspend, uncommitted, consistent, repeatable, update, generic, null);
		}
		return null;
	}

	/**
	 * Reads one record directly by key. Besides returning it, it stores the record in the file and
	 * the record and key in the session, where later commands and the caller can read them.
	 */
	public static char[] readFile(CICSSession cicsSession, CFFileVsam file, char[] rIdFld, char[] token, char[] sysId,
			int keyLength, int length, boolean debkey, boolean debrec, boolean rba, boolean rrn, boolean xrba,
			boolean gteq, boolean equal, boolean nosuspend, boolean uncommitted, boolean consistent, boolean repeatable,
			boolean update, boolean generic, KeyInfo keyInfo) {
		cicsSession.setEibresp(0);

		cicsSession.setEibfn(FN_READ);

		// The requested key is saved first; after a non-empty read it is replaced by the key cut
		// from the record itself.
		cicsSession.setLastRidFld(rIdFld);
		// A keyLength of -1 means the key is as long as rIdFld.
		if (keyLength == -1) {
			keyLength = rIdFld.length;
		}

		openFile(file);
		try {
			file.setRecord(file.readDirect(rIdFld, keyInfo));
			// Not found is reported through status 23; the method still goes on to return whatever
			// getRecord holds.
			if (file.getStatus() == 23) {
				cicsSession.setEibresp(NOTFND);
				cicsSession.setEibrcode(RCODE_RECORD_NOT_FOUND);
			}
		} catch (CFException e) {
			logger.error("Error reading file", e);
			cicsSession.setEibresp(INVREQ);
			cicsSession.setLastRecord("".toCharArray());
			return new char[0];
		}

		String record = new String(file.getRecord());
		if (record == null || record.isEmpty()) {
			cicsSession.setLastRecord("".toCharArray());
		} else {
			// The first keyLength chars of the record become the last key: with keyLength 6, a
			// record beginning "A00012" stores "A00012". Records shorter than the key leave the
			// earlier key in place.
			if (record.length() >= keyLength) {
				cicsSession.setLastRidFld(record.substring(0, keyLength).toCharArray());
			}
			cicsSession.setLastRecord(record.toCharArray());

		}
		return record.toCharArray();
	}

	public static String readPreviousRecord(CICSSession cicsSession, char[] fileName, char[] rIdFld, char[] token,
			char[] sysId, int keyLength, int length, char[] reqId, boolean rba, boolean rrn, boolean xrba,
			boolean nosuspend, boolean uncommitted, boolean consistent, boolean repeatable, boolean update) {
		CFFileVsam file = getFileVsam(cicsSession, fileName);
		if (file != null) {
			return readPreviousRecord(cicsSession, file, rIdFld, token, sysId, keyLength, length, reqId, rba, rrn, xrba,
					nosuspend, uncommitted, consistent, repeatable, update);
		}
		return null;
	}

	/**
	 * Does not call openFile, so the file must already be open from startBrowsing or another
	 * command, and it leaves eibresp alone unless the read fails.
	 */
	public static String readPreviousRecord(CICSSession cicsSession, CFFileVsam file, char[] rIdFld, char[] token,
			char[] sysId, int keyLength, int length, char[] reqId, boolean rba, boolean rrn, boolean xrba,
			boolean nosuspend, boolean uncommitted, boolean consistent, boolean repeatable, boolean update) {
		try {
			file.setRecord(file.readPrev());
		} catch (CFException e) {
			logger.error("Error reading file", e);
			cicsSession.setEibresp(INVREQ);
			return "";
		}

		String record = new String(file.getRecord());
		if (record != null && !record.isEmpty()) {
			if (record.length() >= keyLength) {
				cicsSession.setLastRidFld(record.substring(0, keyLength).toCharArray());
			}
		}
		return record;
	}

	public static String readNextRecord(CICSSession cicsSession, char[] fileName, char[] rIdFld, char[] token,
			char[] sysId, int keyLength, int length, char[] reqId, boolean rba, boolean rrn, boolean xrba,
			boolean nosuspend, boolean uncommitted, boolean consistent, boolean repeatable, boolean update) {
		CFFileVsam file = getFileVsam(cicsSession, fileName);
		if (file != null) {
			return readNextRecord(cicsSession, file, rIdFld, token, sysId, keyLength, length, reqId, rba, rrn, xrba,
					nosuspend, uncommitted, consistent, repeatable, update);
		}
		return null;
	}

	/**
	 * Unlike readPreviousRecord, it resets the response fields first and treats a keyLength of -1
	 * as the length of rIdFld.
	 */
	public static String readNextRecord(CICSSession cicsSession, CFFileVsam file, char[] rIdFld, char[] token,
			char[] sysId, int keyLength, int length, char[] reqId, boolean rba, boolean rrn, boolean xrba,
			boolean nosuspend, boolean uncommitted, boolean consistent, boolean repeatable, boolean update) {
		try {
			cicsSession.setEibresp(0);
			cicsSession.setEibrcode(RCODE_LOW_VALUE);

			cicsSession.setLastRidFld(rIdFld);
			if (keyLength == -1) {
				keyLength = rIdFld.length;
			}

			file.setRecord(file.readNext());
			// At end of file the response is ENDFILE with the EOF rcode, and the record still in
			// the file object is returned.
			if (file.ended) {
				cicsSession.setEibrcode(RCODE_EOFERR);
				cicsSession.setEibresp(ENDFILE);
			}
		} catch (CFException e) {
			logger.error("Error reading file", e);
			cicsSession.setEibresp(INVREQ);
			return "";
		}

		String record = new String(file.getRecord());
		if (record != null && !record.isEmpty()) {
			if (record.length() >= keyLength) {
				cicsSession.setLastRidFld(record.substring(0, keyLength).toCharArray());
			}
		}
		return record;
	}

	/**
	 * Resolves the file and delegates to the file-based writeFile.
	 */
	public static void writeFile(CICSSession cicsSession, char[] fileName, char[] from, char[] rIdFld, int keyLength,
			char[] sysId, int length, boolean massinsert, boolean rba, boolean rrn, boolean xrba, boolean nosuspend,
			KeyInfo keyInfo) {
		CFFileVsam file = getFileVsam(cicsSession, fileName);
		if (file != null) {
			writeFile(cicsSession, file, from, rIdFld, keyLength, sysId, length, massinsert, rba, rrn, xrba, nosuspend);
		}
	}

	public static void writeFile(CICSSession cicsSession, char[] fileName, char[] from, char[] rIdFld, int keyLength,
			char[] sysId, int length, boolean massinsert, boolean rba, boolean rrn, boolean xrba, boolean nosuspend) {
		CFFileVsam file = getFileVsam(cicsSession, fileName);
		if (file != null) {
			writeFile(cicsSession, file, from, rIdFld, keyLength, sysId, length, massinsert, rba, rrn, xrba, nosuspend);
		}
	}

	/**
	 * Writes a new record. A length of 0 or -1 writes all of from; any other length is passed with
	 * the data to write.
	 */
	public static void writeFile(CICSSession cicsSession, CFFileVsam file, char[] from, char[] rIdFld, int keyLength,
			char[] sysId, int length, boolean massinsert, boolean rba, boolean rrn, boolean xrba, boolean nosuspend) {
		cicsSession.setEibfn(FN_WRITE);
		openFile(file);
		cicsSession.setEibresp(0);
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		try {
			if (length == 0 || length == -1) {
				file.write(from);
			} else {
				file.write(from, length);
			}
		} catch (CFException e) {
			e.printStackTrace();
		}
	}

	public static void rewriteFile(CICSSession cicsSession, char[] fileName, char[] from, char[] sysId, int length,
			String token, boolean nosuspend) {
		CFFileVsam file = getFileVsam(cicsSession, fileName);
		if (file != null) {
			rewriteFile(cicsSession, file, from, sysId, length, token, nosuspend);
		}
	}

	public static void rewriteFile(CICSSession cicsSession, char[] fileName, char[] from, char[] sysId, int length,
			char[] token, boolean nosuspend) {
		// Converts the char[] token to a String and uses the String overload.
		rewriteFile(cicsSession, fileName, from, sysId, length, String.valueOf(token), nosuspend);
	}

	/**
	 * Does not call openFile, so the file must already be open, for example from an earlier
	 * readFile. A length of 0 rewrites all of from.
	 */
	public static void rewriteFile(CICSSession cicsSession, CFFileVsam file, char[] from, char[] sysId, int length,
			String token, boolean nosuspend) {
		cicsSession.setEibresp(0);
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		try {
			if (length == 0) {
				file.rewrite(from);
			} else {
				file.rewrite(from, length);
			}
		} catch (CFException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns only the length of a container's data. Errors return 0 with CHANNELERR or
	 * CONTAINERERR.
	 */
	public static int getContainer(CICSSession cicsSession, char[] containerName, char[] channelName) {
		String channelNameStr = String.valueOf(channelName).trim();
		String containerNameStr = String.valueOf(containerName).trim();

		// TO GET THE DATA LENGTH DIRECTLY
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibfn(FN_GET_CONTAINER);
		cicsSession.setEibresp(0);
		cicsSession.setEibresp2(0);

		int dataLen = 0;
		Map<String, char[]> containerMap = cicsSession.getChannelMap().get(channelNameStr);
		Map<String, Field> containerFieldMap = cicsSession.getChannelFieldMap().get(channelNameStr);
		if (containerMap == null && containerFieldMap == null) {
			cicsSession.setEibresp(CHANNELERR);
			cicsSession.setEibresp2(RESP2_CHANNEL_NOT_FND);
			return dataLen;
		}

		// When a channel exists in both maps, the char map is searched and the Field map is not
		// consulted.
		if (containerMap != null) {
			char[] containerData = containerMap.get(containerNameStr);
			if (containerData == null) {
				cicsSession.setEibresp(CONTAINERERR);
				cicsSession.setEibresp2(RESP2_CONTAINER_NOT_FND);
			} else {
				dataLen = containerData.length;
				cicsSession.setEibresp(0);
			}
		} else if (containerFieldMap != null) {
			Field containerData = containerFieldMap.get(containerNameStr);
			if (containerData == null) {
				cicsSession.setEibresp(CONTAINERERR);
				cicsSession.setEibresp2(RESP2_CONTAINER_NOT_FND);
			} else {
				dataLen = containerData.length();
				cicsSession.setEibresp(0);
			}
		}

		return dataLen;
	}

	/**
	 * Tries the char map first and wraps the data in a new Field on success or LENGERR. Otherwise
	 * it falls back to getFieldContainer, which resets the responses and reports its own result.
	 */
	public static Field getContainerField(CICSSession cicsSession, char[] containerName, char[] channelName, int dataLen,
			int byteOffset) {
		char[] data = getContainer(cicsSession, containerName, channelName, dataLen, byteOffset);
		if (cicsSession.getEibresp() == 0 || cicsSession.getEibresp() == LENGERR) {
			return new Field(String.valueOf(data));
		}
		return getFieldContainer(cicsSession, containerName, channelName, dataLen, byteOffset);
	}

	/**
	 * Copies container data from the session's char map, starting at byteOffset and ending at
	 * dataLen capped to the container size.
	 */
	public static char[] getContainer(CICSSession cicsSession, char[] containerName, char[] channelName, int dataLen,
			int byteOffset) {
		// TODO get rid of string comparison
		String channelNameStr = String.valueOf(channelName).trim();
		String containerNameStr = String.valueOf(containerName).trim();
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibfn(FN_GET_CONTAINER);
		cicsSession.setEibresp(0);
		cicsSession.setEibresp2(0);
		char[] data = new char[0];
		Map<String, char[]> containerMap = cicsSession.getChannelMap().get(channelNameStr);
		if (containerMap == null) {
			cicsSession.setEibresp(CHANNELERR);
			cicsSession.setEibresp2(RESP2_CHANNEL_NOT_FND);
			return data;
		}

		char[] containerData = containerMap.get(containerNameStr);
		if (containerData == null) {
			cicsSession.setEibresp(CONTAINERERR);
			cicsSession.setEibresp2(RESP2_CONTAINER_NOT_FND);
			return data;
		}

		// LENGERR is set only when the data is longer than the receiving length; data is still
		// copied, cut to the container size.
		if (containerData.length > dataLen) {
			cicsSession.setEibresp(LENGERR);
			cicsSession.setEibresp2(RESP2_LENGTH_SHORTER);
		}

		if (dataLen > containerData.length) {
			dataLen = containerData.length;
		}
		// For a 10-char container, dataLen 6 and byteOffset 2 set LENGERR and copy chars 2..5,
		// four in all. dataLen 20 is capped to 10, copies 8 chars and sets no LENGERR. A
		// byteOffset above the capped length throws NegativeArraySizeException.
		int len = dataLen - byteOffset;
		data = new char[len];
		System.arraycopy(containerData, byteOffset, data, 0, len);
		return data;
	}

	/**
	 * Looks only in the session's Field map; dataLen sizes the empty Field returned on error and
	 * drives the LENGERR check.
	 */
	public static Field getFieldContainer(CICSSession cicsSession, char[] containerName, char[] channelName,
			int dataLen, int byteOffset) {
		// RETURNS A CLONE OF THE FIELD CONTAINER, OR AN EMPTY FIELD OF dataLen
		// WHEN THE CHANNEL OR CONTAINER IS NOT FOUND
		String channelNameStr = String.valueOf(channelName).trim();
		String containerNameStr = String.valueOf(containerName).trim();

		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibfn(FN_GET_CONTAINER);
		cicsSession.setEibresp(0);
		cicsSession.setEibresp2(0);
		Map<String, Field> containerMap = cicsSession.getChannelFieldMap().get(channelNameStr);
		if (containerMap == null) {
			cicsSession.setEibresp(CHANNELERR);
			cicsSession.setEibresp2(RESP2_CHANNEL_NOT_FND);
			return new Field(dataLen);
		}

		Field containerData = containerMap.get(containerNameStr);
		if (containerData == null) {
			cicsSession.setEibresp(CONTAINERERR);
			cicsSession.setEibresp2(RESP2_CONTAINER_NOT_FND);
			return new Field(dataLen);
		}

		// LENGERR is reported, but the whole clone is returned uncut.
		if (containerData.length() > dataLen) {
			cicsSession.setEibresp(LENGERR);
			cicsSession.setEibresp2(RESP2_LENGTH_SHORTER);
		}
		return containerData.getClonedField();
	}

	/**
	 * Stores the result of getClonedField rather than the caller's Field object, creating the
	 * channel on first use. dataLen is only checked for being negative.
	 */
	public static void putContainer(CICSSession cicsSession, char[] containerName, char[] channelName,
			Field container, int dataLen) {
		String channelNameStr = String.valueOf(channelName).trim();
		String containerNameStr = String.valueOf(containerName).trim();
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibfn(FN_PUT_CONTAINER);
		cicsSession.setEibresp(0);
		cicsSession.setEibresp2(0);

		// A negative length gives LENGERR with resp2 1, and nothing is stored.
		if (dataLen < 0) {
			cicsSession.setEibresp(LENGERR);
			cicsSession.setEibresp2(1);
			return;
		}
		Map<String, Map<String, Field>> channelMap = cicsSession.getChannelFieldMap();
		Map<String, Field> containerMap = channelMap.get(channelNameStr);
		if (containerMap == null) {
			containerMap = new HashMap<>();
			channelMap.put(channelNameStr, containerMap);
		}
		containerMap.put(containerNameStr, container.getClonedField());
		cicsSession.setEibresp(0);
	}

	/**
	 * Stores a copy of the first dataLen chars in the char map, which is separate from the Field
	 * map, so one channel name can exist in both.
	 */
	public static void putContainer(CICSSession cicsSession, char[] containerName, char[] channelName,
			char[] containerData, int dataLen) {
		String channelNameStr = String.valueOf(channelName).trim();
		String containerNameStr = String.valueOf(containerName).trim();
		cicsSession.setEibrcode(RCODE_LOW_VALUE);
		cicsSession.setEibfn(FN_PUT_CONTAINER);
		cicsSession.setEibresp(0);
		cicsSession.setEibresp2(0);
		if (dataLen < 0) {
			cicsSession.setEibresp(LENGERR);
			cicsSession.setEibresp2(1);
			return;
		}
		// System.arraycopy throws ArrayIndexOutOfBoundsException when dataLen exceeds the length
		// of containerData.
		char[] data = new char[dataLen];
		System.arraycopy(containerData, 0, data, 0, dataLen);
		Map<String, Map<String, char[]>> channelMap = cicsSession.getChannelMap();
		Map<String, char[]> containerMap = channelMap.get(channelNameStr);
		if (containerMap == null) {
			containerMap = new HashMap<>();
			channelMap.put(channelNameStr, containerMap);
		}
		containerMap.put(containerNameStr, data);
		cicsSession.setEibresp(0);

	}

	/**
	 * Per-instance state, separate from the static queues and configuration: each
	 * TransactionManager object holds its own names, commarea and areas.
	 */
	private char[] transactionName = { ' ' };
	private char[] programName = { ' ' };

	public byte[] getCommarea() {
		return commarea;
	}

	public void setCommarea(byte[] commarea) {
		this.commarea = commarea;
	}

	public HashMap<char[], Field> getTaskAreas() {
		return taskAreas;
	}

	public void setTaskAreas(HashMap<char[], Field> taskAreas) {
		this.taskAreas = taskAreas;
	}

	private byte[] commarea = null;
	/**
	 * char[] keys use identity equality, so a lookup succeeds only with the very array instance
	 * used to store it, such as one of the area constants above, never an equal new array.
	 */
	private HashMap<char[], Field> taskAreas = new HashMap<>();
	private HashMap<char[], ArrayList<byte[]>> docList = new HashMap<>();
	public boolean outStreamClosed = false;

	public char[] getTransactionName() {
		return transactionName;
	}

	public void setTransactionName(char[] transactionName) {
		this.transactionName = transactionName;
	}

	public char[] getProgramName() {
		return programName;
	}

	public void setProgramName(char[] programName) {
		this.programName = programName;
	}

	public static Properties getCicsProperties() {
		return cicsProperties;
	}

	/**
	 * Read errors are swallowed. Every key starting with "PCT." or "TDQ." is applied; other keys
	 * stay only in cicsProperties.
	 */
	public static void setCicsProperties(URL cicsPropUrl) {
		try {
			cicsProperties.load(cicsPropUrl.openStream());
			cicsProperties.forEach((k, v) -> {
				String key = (String) k;
				// "PCT.TRN1=prog" maps transaction TRN1 to the trimmed program name.
				if (key.startsWith("PCT.")) {
					key = key.substring(4);
					String val = (String) v;
					PCT.put(key, val.trim());
				} else if (key.startsWith("TDQ.")) {
					key = key.substring(4);
					String val = (String) v;
					// "TDQ.Q1=5,TRN1" sets depth 5 and transaction TRN1. "TDQ.Q1=0" sets only the
					// depth and an empty transaction id, and that single value is not trimmed
					// before parsing.
					String valArray[] = val.split(",");
					if (valArray.length == 1) {
						TDQDepth.put(key, Integer.parseInt(valArray[0]));
						TDQ.put(key, "");
					} else {
						TDQDepth.put(key, Integer.parseInt(valArray[0].trim()));
						TDQ.put(key, valArray[1].trim());
					}
				}
			});
		} catch (IOException e) {
		}

	}

	private boolean mqCommitNeeded = false;

	/**
	 * Frees storage by object: the Field list is searched before the shared list, and indexOf uses
	 * equals, so an equal Field found in either list is freed too.
	 */
	public static void freeMain(CICSSession cicsSession, Field field) {
		GlobalCacheBean globalCache = SpringContextHandler.getBean("globalCache", GlobalCacheBean.class);
		cicsSession.setEibresp(0);
		cicsSession.setEibresp2(0);
		if (globalCache.getFieldPointerMap().contains(field)) {
			// The slot is set to null instead of removed, because freeMain(int) derives a list
			// index from a pointer, and removing would shift every later index.
			globalCache.getFieldPointerMap().set(globalCache.getFieldPointerMap().indexOf(field), null);
		} else if (globalCache.getGlobalPointerMap().contains(field)) {
			globalCache.getGlobalPointerMap().set(globalCache.getGlobalPointerMap().indexOf(field), null);
		} else {
			cicsSession.setEibresp(INVREQ);
			cicsSession.setEibresp2(1);
		}
	}

	/**
	 * Decodes a pointer into a list and an index and frees that slot; a pointer is shared when its
	 * remainder by POINTER_INTERVAL is 1.
	 */
	public static void freeMain(CICSSession cicsSession, int pointer) {
		cicsSession.setEibresp(0);
		cicsSession.setEibresp2(0);
		GlobalCacheBean globalCache = SpringContextHandler.getBean("globalCache", GlobalCacheBean.class);
		// With a POINTER_INTERVAL above 1, a pointer of 3 × POINTER_INTERVAL + 1 has remainder 1
		// and so refers to the shared list, and its index is 3 - 1 = 2.
		boolean isShared = pointer % BaseProcess.POINTER_INTERVAL == 1;
		int index = pointer / BaseProcess.POINTER_INTERVAL - 1;
		List<Field> pointerMap = isShared ? globalCache.getGlobalPointerMap() : globalCache.getFieldPointerMap();
		// An index at or past the list size gives INVREQ with resp2 1 and frees nothing.
		if (index < pointerMap.size()) {
			pointerMap.set(index, null);
		} else {
			cicsSession.setEibresp(INVREQ);
			cicsSession.setEibresp2(1);
		}
	}
}
