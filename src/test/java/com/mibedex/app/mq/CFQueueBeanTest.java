/*
 * Makes the MQI calls of a converted program: each entry point is looked up by name through
 * SpringContextHandler.getProcess and called with a positional parameter array. Handles, lengths,
 * completion codes and reason codes are then read back out of that same array as char[]. One
 * Spring context serves the whole class. It is started once with the stub queue names in a system
 * property and cf.mq.enabled set, and holds globalCache, SpringContextHandler and CFQueueBean.
 * Each test connects, works on its own queue or topic so no messages cross between tests, and
 * disconnects.
 */
package com.mibedex.app.mq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibedex.app.data.Field;
import com.mibedex.app.mq.dto.Mqgmo;
import com.mibedex.app.mq.dto.Mqmd;
import com.mibedex.app.mq.dto.Mqod;
import com.mibedex.app.mq.dto.Mqpmo;
import com.mibedex.app.mq.dto.SubDescriptor;
import com.mibedex.app.process.BaseProcess;
import com.mibedex.app.utility.GlobalCacheBean;
import com.mibedex.app.utility.SpringContextHandler;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * The MQI calls of a converted program, made as the program makes them (CALL 'MQxxx' USING ...,
 * through SpringContextHandler.getProcess and the bean cfqueuebean), on the in-process queue manager
 * of stubs/mq.
 */
class CFQueueBeanTest {

	/**
	 * These are MQI option values, OR-ed together where a call needs more than one.
	 */
	static final int MQOO_INPUT_SHARED = 2, MQOO_OUTPUT = 16, MQOT_TOPIC = 8;
	static final int MQPMO_SYNCPOINT = 2, MQPMO_NO_SYNCPOINT = 4, MQPMO_SET_ALL_CONTEXT = 2048;
	static final int MQGMO_NO_SYNCPOINT = 4, MQGMO_ACCEPT_TRUNCATED_MSG = 64, MQMO_MATCH_CORREL_ID = 2;
	static final int MQSO_CREATE = 2, MQSO_MANAGED = 32;
	/**
	 * These are 24 low-value characters, the width of the message and correlation ids. MQGET
	 * writes the ids of the message it returns into the descriptor, so resetting them to this
	 * before reuse keeps the next get from selecting on them.
	 */
	static final String NONE = String.valueOf(Field.fillLowValue(24));

	static AnnotationConfigApplicationContext context;

	@BeforeAll
	static void startContainer() {
		// The five names match the five tests that open a queue by name, one each.
		System.setProperty("mqstub.queues", "APP.ORDERS,APP.CORREL,APP.EMPTY,APP.TRUNC,APP.UOW");
		context = new AnnotationConfigApplicationContext();
		// addFirst gives this setting precedence over every other property source.
		context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("mq", Map.of("cf.mq.enabled", "true")));
		context.registerBean("globalCache", GlobalCacheBean.class);
		context.register(SpringContextHandler.class, CFQueueBean.class);
		context.refresh();
	}

	@AfterAll
	static void stopContainer() {
		SpringContextHandler.clearCFContext();
	}

	/** CALL name USING parameters; the results are in the parameters. */
	static Object[] call(String name, Object... parameters) throws Exception {
		// The array is passed in and returned as is, so whatever the call writes into its slots is
		// what the caller reads.
		SpringContextHandler.getProcess(name).call(parameters);
		return parameters;
	}

	static String text(Object slot) {
		return new String((char[]) slot);
	}

	static int num(Object slot) {
		// Output slots hold char[] digits; a slot that is not all digits makes parseInt throw.
		return Integer.parseInt(text(slot));
	}

	static int connect() throws Exception {
		// MQCONN parameters: queue manager name, connection handle (slot 1), completion code,
		// reason.
		return num(call("MQCONN", "QM1", null, null, null)[1]);
	}

	static int open(int hconn, String queue, int options) throws Exception {
		Mqod od = new Mqod();
		od.setMqodObjectname(queue);
		// MQOPEN parameters: connection, object descriptor, options, object handle (slot 3),
		// completion code, reason.
		return num(call("MQOPEN", hconn, od, options, null, null, null)[3]);
	}

	static void put(int hconn, int hobj, Mqmd md, int options, String data) throws Exception {
		Mqpmo pmo = new Mqpmo();
		pmo.setMqpmoOptions(options);
		// MQPUT parameters: connection, object, descriptor, put options, length, buffer,
		// completion code (slot 6), reason (slot 7). The length is the string's length.
		Object[] p = call("MQPUT", hconn, hobj, md, pmo, data.length(), data, null, null);
		assertEquals("0 0", text(p[6]) + " " + text(p[7]));
	}

	/** MQGET into a buffer of the given length: returns buffer, data length, CC, RC. */
	static Object[] get(int hconn, int hobj, Mqmd md, int options, int bufferLength) throws Exception {
		Mqgmo gmo = new Mqgmo();
		gmo.setMqgmoOptions(options);
		// MQGET slots: 5 buffer, 6 data length, 7 completion code, 8 reason. The call leaves a
		// char[] in the buffer slot, which text reads.
		Object[] p = call("MQGET", hconn, hobj, md, gmo, bufferLength, new Field(bufferLength), null, null, null);
		return new Object[] { text(p[5]), num(p[6]), num(p[7]), num(p[8]) };
	}

	static String now() {
		// Uses the same 14-character UTC order as put date plus the first six put-time digits, so
		// the strings compare chronologically.
		return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
	}

	@Test
	void putTwoMessagesAndGetThemBackInOrder() throws Exception {
		int hconn = connect();
		int hobj = open(hconn, "APP.ORDERS", MQOO_OUTPUT);
		Mqmd md = new Mqmd();
		md.setMqmdFormat("MQSTR");
		md.setMqmdCorrelid("ORDER-1");
		String before = now();
		put(hconn, hobj, md, MQPMO_NO_SYNCPOINT, "FIRST ORDER");
		md.setMqmdCorrelid("ORDER-2");
		put(hconn, hobj, md, MQPMO_NO_SYNCPOINT, "SECOND");
		String after = now();
		assertEquals("0", text(call("MQCLOSE", hconn, hobj, 0, null, null)[3]));

		hobj = open(hconn, "APP.ORDERS", MQOO_INPUT_SHARED);
		Mqmd in = new Mqmd();
		Object[] first = get(hconn, hobj, in, MQGMO_NO_SYNCPOINT, 20);
		// The buffer is 20 long and the message 11, so only the first 11 characters are checked,
		// and the data length gives 11.
		assertEquals("FIRST ORDER", ((String) first[0]).substring(0, 11));
		assertEquals(11, first[1]);
		// The format comes back padded with spaces to 8 characters.
		assertEquals("MQSTR   ", in.getMqmdFormat());
		assertTrue(in.getMqmdCorrelid().startsWith("ORDER-1 "));
		assertTrue(in.getMqmdMsgid().startsWith("AMQ QM1"), in.getMqmdMsgid());
		// These are 8 date digits plus hhmmss; any further put-time digits are dropped to match
		// now().
		String put = in.getMqmdPutdate() + in.getMqmdPuttime().substring(0, 6);
		assertTrue(before.compareTo(put) <= 0 && put.compareTo(after) <= 0, before + " " + put + " " + after);

		String firstId = in.getMqmdMsgid();
		in.setMqmdMsgid(NONE);
		in.setMqmdCorrelid(NONE);
		Object[] second = get(hconn, hobj, in, MQGMO_NO_SYNCPOINT, 20);
		assertEquals("SECOND", ((String) second[0]).trim());
		assertEquals(6, second[1]);
		assertTrue(in.getMqmdCorrelid().startsWith("ORDER-2 "));
		assertTrue(!firstId.equals(in.getMqmdMsgid()));
		call("MQDISC", hconn, null, null);
	}

	@Test
	void getByCorrelationId() throws Exception {
		int hconn = connect();
		// The queue is opened for both directions (16 | 2 = 18), so one handle puts and gets.
		int hobj = open(hconn, "APP.CORREL", MQOO_OUTPUT | MQOO_INPUT_SHARED);
		Mqmd md = new Mqmd();
		md.setMqmdCorrelid("A");
		put(hconn, hobj, md, MQPMO_NO_SYNCPOINT, "FOR A");
		// a full 24-byte id with bytes outside ASCII comes back unchanged
		String reply = "REPLY-TO-\u00c9T\u00c9-ORDER-00001";
		md.setMqmdCorrelid(reply);
		put(hconn, hobj, md, MQPMO_NO_SYNCPOINT, "FOR B");

		Mqmd in = new Mqmd();
		in.setMqmdCorrelid(reply);
		Mqgmo gmo = new Mqgmo();
		// Match options are a version-2 field of the get options, so the version is raised along
		// with them.
		gmo.setMqgmoVersion(2);
		gmo.setMqgmoMatchoptions(MQMO_MATCH_CORREL_ID);
		gmo.setMqgmoOptions(MQGMO_NO_SYNCPOINT);
		// The message "FOR A" was put first but is skipped because its correlation id differs. A
		// buffer of exactly 5 holds "FOR B", and slot 7 gives completion code 0.
		Object[] p = call("MQGET", hconn, hobj, in, gmo, 5, new Field(5), null, null, null);
		assertEquals("FOR B 0", text(p[5]) + " " + text(p[7]));
		assertEquals(reply, in.getMqmdCorrelid());
		call("MQDISC", hconn, null, null);
	}

	@Test
	void emptyQueueGivesNoMessageAvailable() throws Exception {
		int hconn = connect();
		Object[] got = get(hconn, open(hconn, "APP.EMPTY", MQOO_INPUT_SHARED), new Mqmd(), MQGMO_NO_SYNCPOINT, 10);
		// Completion code 2 (failed) with reason 2033 (no message available).
		assertEquals("2 2033", got[2] + " " + got[3]);
		call("MQDISC", hconn, null, null);
	}

	@Test
	void shortBufferGivesTruncationCodes() throws Exception {
		int hconn = connect();
		int hobj = open(hconn, "APP.TRUNC", MQOO_OUTPUT | MQOO_INPUT_SHARED);
		put(hconn, hobj, new Mqmd(), MQPMO_NO_SYNCPOINT, "0123456789");

		// not accepted: the buffer gets the part that fits, the message stays on the queue
		Object[] refused = get(hconn, hobj, new Mqmd(), MQGMO_NO_SYNCPOINT, 4);
		// The data length still reports the full 10, with warning code 1 and reason 2080. The
		// message stays, so the next get reads it again.
		assertEquals("0123 10 1 2080", refused[0] + " " + refused[1] + " " + refused[2] + " " + refused[3]);
		Mqgmo gmo = new Mqgmo();
		gmo.setMqgmoOptions(MQGMO_NO_SYNCPOINT | MQGMO_ACCEPT_TRUNCATED_MSG);
		// A plain char[4] buffer works too. Reason 2079 accepts the truncation and takes the
		// message off the queue.
		Object[] p = call("MQGET", hconn, hobj, new Mqmd(), gmo, 4, new char[4], null, null, null);
		assertEquals("0123 10 1 2079", text(p[5]) + " " + text(p[6]) + " " + text(p[7]) + " " + text(p[8]));
		call("MQDISC", hconn, null, null);
	}

	@Test
	void put1AndUnitsOfWork() throws Exception {
		int hconn = connect();
		Mqod od = new Mqod();
		od.setMqodObjectname("APP.UOW");
		Mqmd md = new Mqmd();
		md.setMqmdApplidentitydata("IDENTITY");
		md.setMqmdApplorigindata("ORIG");
		Mqpmo pmo = new Mqpmo();
		// 4 | 2048 = 2052; setting all context lets the origin data given here arrive on the
		// received message.
		pmo.setMqpmoOptions(MQPMO_NO_SYNCPOINT | MQPMO_SET_ALL_CONTEXT);
		// MQPUT1 opens, puts and closes in one call. It takes the object descriptor instead of a
		// handle; completion and reason are in slots 6 and 7.
		Object[] p = call("MQPUT1", hconn, od, md, pmo, 4, "PUT1", null, null);
		assertEquals("0 0", text(p[6]) + " " + text(p[7]));

		// Reading on a second connection shows that messages put under syncpoint on the first stay
		// invisible until committed.
		int reader = connect();
		int input = open(reader, "APP.UOW", MQOO_INPUT_SHARED);
		Mqmd in = new Mqmd();
		assertEquals("PUT1", get(reader, input, in, MQGMO_NO_SYNCPOINT, 4)[0]);
		assertEquals("ORIG", in.getMqmdApplorigindata());

		int output = open(hconn, "APP.UOW", MQOO_OUTPUT);
		put(hconn, output, new Mqmd(), MQPMO_SYNCPOINT, "BACKED OUT");
		// A message put under syncpoint is not yet visible to the reader, so the get gives 2033.
		assertEquals(2033, get(reader, input, new Mqmd(), MQGMO_NO_SYNCPOINT, 20)[3]);
		assertEquals("0", text(call("MQBACK", hconn, null, null)[1]));
		// After MQBACK the message is gone for good, not just delayed.
		assertEquals(2033, get(reader, input, new Mqmd(), MQGMO_NO_SYNCPOINT, 20)[3]);

		put(hconn, output, new Mqmd(), MQPMO_SYNCPOINT, "COMMITTED");
		assertEquals("0", text(call("MQCMIT", hconn, null, null)[1]));
		// Once committed, the message reaches the reader.
		assertEquals("COMMITTED", get(reader, input, new Mqmd(), MQGMO_NO_SYNCPOINT, 9)[0]);

		// a normal disconnect commits what is left
		put(hconn, output, new Mqmd(), MQPMO_SYNCPOINT, "AT DISC");
		assertEquals("0", text(call("MQDISC", hconn, null, null)[1]));
		assertEquals("AT DISC", get(reader, input, new Mqmd(), MQGMO_NO_SYNCPOINT, 7)[0]);
		call("MQDISC", reader, null, null);
	}

	@Test
	void subscribePublishAndGetThePublication() throws Exception {
		int hconn = connect();
		GlobalCacheBean globalCache = context.getBean("globalCache", GlobalCacheBean.class);
		// 01 TOPIC-STRING PIC X(20) VALUE 'PRICES/FRUIT'.
		Field topicString = new Field("PRICES/FRUIT        ");

		SubDescriptor sd = new SubDescriptor();
		sd.getMqsd().setMqsdOptions(MQSO_CREATE | MQSO_MANAGED);
		// The topic string is passed by pointer: getPtr gives a pointer to the field through
		// globalCache, with the length set beside it.
		sd.getMqsd().getMqsdObjectstring().setMqsdObjectstringVsptr(BaseProcess.getPtr(globalCache, topicString, false));
		sd.getMqsd().getMqsdObjectstring().setMqsdObjectstringVslength(12);
		// MQSUB slots: 2 is the handle of the queue created for the managed subscription, 3 the
		// subscription handle, 4 and 5 completion and reason.
		Object[] sub = call("MQSUB", hconn, sd, 0, null, null, null);
		assertEquals("0 0", text(sub[4]) + " " + text(sub[5]));

		Mqod od = new Mqod();
		od.setMqodObjecttype(MQOT_TOPIC);
		od.getMqodObjectstring().setMqodObjectstringVsptr(BaseProcess.getPtr(globalCache, topicString, false));
		od.getMqodObjectstring().setMqodObjectstringVslength(12);
		// The topic is opened for output by object type and string, not by queue name.
		int publication = num(call("MQOPEN", hconn, od, MQOO_OUTPUT, null, null, null)[3]);
		put(hconn, publication, new Mqmd(), MQPMO_NO_SYNCPOINT, "APPLES 1.20");

		// The publication is read from the managed queue handle MQSUB returned in slot 2.
		assertEquals("APPLES 1.20", get(hconn, num(sub[2]), new Mqmd(), MQGMO_NO_SYNCPOINT, 11)[0]);
		call("MQDISC", hconn, null, null);
	}

	@Test
	void unknownQueueGivesCodesInTheParameters() throws Exception {
		int hconn = connect();
		Mqod od = new Mqod();
		od.setMqodObjectname("NO.SUCH.QUEUE");
		Object[] p = call("MQOPEN", hconn, od, MQOO_OUTPUT, null, null, null);
		// The object handle stays 0, with completion code 2 and reason 2085 (unknown object name).
		assertEquals("0 2 2085", text(p[3]) + " " + text(p[4]) + " " + text(p[5]));
		call("MQDISC", hconn, null, null);
	}
}
