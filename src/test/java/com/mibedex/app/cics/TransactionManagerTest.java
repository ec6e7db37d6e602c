/*
 * Drives TransactionManager's static CICS command methods the way a converted program calls them,
 * each test on a fresh CICSSession whose EIB fields (eibresp, eibresp2, eibcalen and others) it
 * asserts after the calls. One Spring container, loaded once from system properties, supplies the
 * three program beans declared below, the globalCache bean and db2Base, and every test shares it.
 * Started and triggered transactions run on threads of their own and report back through static
 * fields and a latch, so each test waits for those threads before the next begins. File commands
 * go to a KSDS cluster that the file test creates in the temporary directory, and SQL goes to an
 * in-memory H2 database.
 */
package com.mibedex.app.cics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibedex.app.CFSpringContainer;
import com.mibedex.app.dao.Db2Base;
import com.mibedex.app.data.Field;
import com.mibedex.app.process.BaseProcess;
import com.mibedex.app.utility.GlobalCacheBean;
import com.mibedex.app.utility.SpringContextHandler;
import com.mibedex.app.vsam.KeyInfo;
import com.mibedex.utils.CFVsam;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.stereotype.Component;

/**
 * The CICS commands as a converted program issues them, against program beans in a container
 * built by loadContainer2 (the PCT and TDQ come from the test resource cics.properties).
 */
class TransactionManagerTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so the
	 * table made on one connection is still there for db2Base and for the separate connections of
	 * countRows.
	 */
	private static final String DB_URL = "jdbc:h2:mem:cicstmsync;DB_CLOSE_DELAY=-1";

	@TempDir
	static Path dir;

	/**
	 * Settings for the shared container: both datasources point at in-memory H2, and the ddname
	 * maps file CICSFILE to a path in the temporary directory. The same pairs are set at start and
	 * cleared at the end, so both calls must give the same names.
	 */
	private static String[][] props() {
		return new String[][] { { "programType", "CICS" }, { "spring.database.enabled", "true" },
				{ "spring.datasource.driverClassName", "org.h2.Driver" }, { "spring.datasource.jdbc-url", DB_URL },
				{ "spring.cf.db.enabled", "true" }, { "spring.cf.db.driverClassName", "org.h2.Driver" },
				{ "spring.cf.db.jdbc-url", "jdbc:h2:mem:cicstmvsam;DB_CLOSE_DELAY=-1" },
				{ "GLOBAL.ddname.CICSFILE", dir + "/CICSTMKSDS" } };
	}

	@BeforeAll
	static void startContainer() {
		// The system properties are set first so they are in place when loadContainer2 builds the
		// context.
		for (String[] p : props()) {
			System.setProperty(p[0], p[1]);
		}
		CFSpringContainer.loadContainer2();
	}

	@AfterAll
	static void closeContainer() {
		// Clears the shared context and then every property that was set, so later test classes
		// start from neither.
		SpringContextHandler.clearCFContext();
		for (String[] p : props()) {
			System.clearProperty(p[0]);
		}
	}

	/** A started or triggered transaction runs on a thread of its own: no test ends before them. */
	@AfterEach
	void waitForTransactions() throws InterruptedException {
		// Joins every live thread whose name marks a started transaction (TSTA_ prefix) or a CICS
		// thread, so that no transaction from one test is still running while the next one runs.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("TSTA_") || t.getName().startsWith("CICS Thread")) {
				t.join();
			}
		}
	}

	/** LINK target: upper-cases the commarea and reports what it saw. */
	@Component("cicstmlink")
	static class LinkProgram extends BaseProcess {
		/**
		 * Static so the test can read them after link returns; they hold only the values from the
		 * last call.
		 */
		static String seen;
		static short calen;

		@Override
		protected int procedure(Object[] p) {
			// The session comes first and the commarea second, either a Field or a char[]
			// depending on which link overload was used.
			CICSSession s = (CICSSession) p[0];
			calen = s.getEibcalen();
			if (p[1] instanceof Field) {
				Field f = (Field) p[1];
				seen = f.toString();
				// Writing back into the same Field shows that LINK hands over the caller's
				// commarea itself, so the caller sees HELLO afterwards.
				f.setString(seen.toUpperCase());
			} else {
				char[] c = (char[]) p[1];
				seen = String.valueOf(c);
				// Copies c.length characters back into the caller's array in place, so the
				// caller's array changes.
				System.arraycopy(seen.toUpperCase().toCharArray(), 0, c, 0, c.length);
			}
			return 0;
		}
	}

	@Component("cicstmfail")
	static class FailingProgram extends BaseProcess {
		@Override
		protected int procedure(Object[] p) {
			// link turns this exception into 27 in both eibresp and eibresp2, as the
			// failing-program test asserts.
			throw new IllegalStateException("abend");
		}
	}

	/** Trigger transaction TTRG: reads its queue first in, first out. */
	@Component("cicstmtrig")
	static class TriggerProgram extends BaseProcess {
		/**
		 * Filled on the trigger thread and read by the test only after done reaches zero; the
		 * latch orders the writes before the test's read.
		 */
		static final List<String> read = new ArrayList<>();
		static final CountDownLatch done = new CountDownLatch(1);

		@Override
		protected int procedure(Object[] p) {
			CICSSession session = getCicsSession();
			// The first entry joins how the task was started with its transaction id, and the test
			// expects it to read QDTTRG.
			read.add(String.valueOf(session.getHowStarted()) + String.valueOf(session.getEibtrnid()));
			// Exactly two reads, one for each item the test writes before the trigger fires.
			for (int i = 0; i < 2; i++) {
				read.add(String.valueOf(TransactionManager.readTriggerQueue(session, session.getStartQueueName(), -1,
						null, false)));
			}
			done.countDown();
			return 0;
		}
	}

	private static String cust(String key, String name) {
		// Builds a 20-character record with the key left-justified in 6 and the name in 14,
		// matching the cluster's key length 6 and recLength 20; for example cust("000100",
		// "NAME000100") gives "000100NAME000100    ".
		return String.format("%-6s%-14s", key, name);
	}

	private static String read(CICSSession s, String key, boolean update) {
		// Reads CICSFILE with key length 6 and record length 20; update true takes the record for
		// a following rewriteFile. The flags sit at the same positions as in the readFile call
		// with a KeyInfo further down.
		return String.valueOf(TransactionManager.readFile(s, q("CICSFILE"), q(key), null, null, 6, 20, false, false,
				false, false, false, false, true, false, false, false, false, update, false));
	}

	private static String readNext(CICSSession s) {
		// The browse helpers pass a fixed ridfld of 000000; the assertions on successive records
		// show that the position comes from the browse opened by startBrowsing.
		return TransactionManager.readNextRecord(s, q("CICSFILE"), q("000000"), null, null, 6, 20, null, false, false,
				false, false, false, false, false, false);
	}

	private static String readPrev(CICSSession s) {
		return TransactionManager.readPreviousRecord(s, q("CICSFILE"), q("000000"), null, null, 6, 20, null, false,
				false, false, false, false, false, false, false);
	}

	private static char[] q(String name) {
		return name.toCharArray();
	}

	@Test
	void linkRunsTheProgramWithTheCommarea() {
		CICSSession s = new CICSSession();
		Field commarea = new Field("hello");
		// Link by name: CICSTMLINK reaches the bean named cicstmlink, and length 5 becomes the
		// eibcalen the program sees.
		TransactionManager.link(s, "CICSTMLINK".toCharArray(), commarea, 5, null, 0, null, 0, null, null, false);
		assertEquals(0, s.getEibresp());
		assertEquals("hello", LinkProgram.seen);
		assertEquals(5, LinkProgram.calen);
		assertEquals("HELLO", commarea.toString());

		char[] area = "abc".toCharArray();
		BaseProcess bean = SpringContextHandler.getProcess("cicstmlink");
		// This overload takes the bean instance, so no lookup by name happens; eibcalen is also
		// set on the caller's session.
		TransactionManager.link(s, bean, area, 3, null, 0, null, 0, null, null, false);
		assertEquals("ABC", String.valueOf(area));
		assertEquals(3, s.getEibcalen());
	}

	@Test
	void linkToAnUnknownOrFailingProgramGivesPgmiderr() {
		CICSSession s = new CICSSession();
		// A name with no bean behind it gives 27 in eibresp; the throwing program gives 27 in both
		// eibresp and eibresp2.
		TransactionManager.link(s, "NOSUCHPG".toCharArray(), "x".toCharArray(), 1, null, 0, null, 0, null, null,
				false);
		assertEquals(27, s.getEibresp());
		TransactionManager.link(s, "CICSTMFAIL".toCharArray(), new Field("x"), 1, null, 0, null, 0, null, null,
				false);
		assertEquals(27, s.getEibresp());
		assertEquals(27, s.getEibresp2());
	}

	@Test
	void startLooksUpThePctAndCancelClearsTheRequest() throws Exception {
		CICSSession s = new CICSSession();
		// Starts TSTA under request id REQ00001, and the session records that id in eibreqid.
		TransactionManager.startThreadAtInterval(s, q("TSTA"), "data".toCharArray(), 6, q("REQ00001"), null, null, 0);
		assertEquals("REQ00001", String.valueOf(s.getEibreqid()));
		// The PCT maps TSTA to program cicstmstart, and the thread name carries both the
		// transaction and the program.
		Thread started = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().startsWith("TSTA_cicstmstart_")).findFirst().orElse(null);
		assertNotNull(started, "the PCT program runs on its own thread");
		// it builds a container of its own, which without a licence closes before the program runs
		started.join(60000);

		// The first cancel finds the request and gives 0; the second no longer finds it and gives
		// 13.
		TransactionManager.cancelRequest(s, q("REQ00001"), q("TSTA"));
		assertEquals(0, s.getEibresp());
		TransactionManager.cancelRequest(s, q("REQ00001"), q("TSTA"));
		assertEquals(13, s.getEibresp());
	}

	@Test
	void retrieveGivesTheStartDataOrAQueueItem() {
		CICSSession s = new CICSSession();
		s.setStartData("from START".toCharArray());
		// With start data on the session and an empty queue name, retrieve returns the start data;
		// given a queue name, it returns an item from that temporary storage queue.
		assertEquals("from START", String.valueOf(TransactionManager.retrieve(s, new char[0], 10, 0, 0)));
		TransactionManager.writeQueue(s, q("RTVQ"), "item1".toCharArray(), 5, 0, false, false);
		assertEquals("item1", String.valueOf(TransactionManager.retrieve(s, q("RTVQ"), 5, 0, 0)));
	}

	@Test
	void temporaryStorageQueue() {
		CICSSession s = new CICSSession();
		char[] name = q("TSQ1    ");
		// writeQueue returns the item number (1 here, 3 for the third write), and eibfn is set to
		// the function bytes checked below; the trailing blanks are part of the name every call
		// here uses.
		assertEquals(1, TransactionManager.writeQueue(s, name, "one".toCharArray(), 3, 0, false, false));
		assertArrayEquals(Field.getString(new byte[] { 10, 2 }).toCharArray(), s.getEibfn());
		TransactionManager.writeQueue(s, name, "two".toCharArray(), 3, 0, false, false);
		assertEquals(3, TransactionManager.writeQueue(s, name, "three".toCharArray(), 5, 0, false, false));
		// Rewrite flag true with item 2 replaces "two" by "TWO" without adding an item, so the
		// count stays at 3.
		TransactionManager.writeQueue(s, name, "TWO".toCharArray(), 3, 2, true, false);
		assertEquals("TWO", String.valueOf(TransactionManager.readQueue(s, name, 2, 3)));
		// Reading next after item 2 gives item 3, cut to the requested length of 3, so "three"
		// becomes "thr".
		assertEquals("thr", String.valueOf(TransactionManager.readQueueNext(s, name, 3)));
		assertEquals(3, TransactionManager.getNumberOfItemInQueue(s, name));
		assertEquals(3, TransactionManager.inquireTsq(s, name));
		TransactionManager.deleteQueue(s, name);
		assertEquals(0, s.getEibresp());
		// After the delete the queue no longer exists: inquireTsq gives 0 items and sets 44.
		assertEquals(0, TransactionManager.inquireTsq(s, name));
		assertEquals(44, s.getEibresp());
	}

	@Test
	void temporaryStorageErrors() {
		CICSSession s = new CICSSession();
		// A queue that was never written gives 44 on read, on rewrite and on delete alike.
		TransactionManager.readQueue(s, q("NOQUEUE"), 1, 1);
		assertEquals(44, s.getEibresp());
		TransactionManager.writeQueue(s, q("NOQUEUE"), "x".toCharArray(), 1, 1, true, false);
		assertEquals(44, s.getEibresp());
		TransactionManager.deleteQueue(s, q("NOQUEUE"));
		assertEquals(44, s.getEibresp());

		TransactionManager.writeQueue(s, q("ERRQ"), "x".toCharArray(), 1, 0, false, false);
		// ERRQ holds one item: asking for item 2 gives 26, reading next past the end gives 44, and
		// rewriting item 5 gives 16.
		TransactionManager.readQueue(s, q("ERRQ"), 2, 1);
		assertEquals(26, s.getEibresp());
		TransactionManager.readQueueNext(s, q("ERRQ"), 1);
		TransactionManager.readQueueNext(s, q("ERRQ"), 1);
		assertEquals(44, s.getEibresp());
		TransactionManager.writeQueue(s, q("ERRQ"), "y".toCharArray(), 1, 5, true, false);
		assertEquals(16, s.getEibresp());
		// Deleted so the shared container does not carry ERRQ into other tests.
		TransactionManager.deleteQueue(s, q("ERRQ"));
	}

	@Test
	void transientDataQueueTriggersItsTransaction() throws Exception {
		CICSSession s = new CICSSession();
		// A temporary storage item goes in under the same name first, so the test can show later
		// that DELETEQ TD leaves it alone.
		TransactionManager.writeQueue(s, q("TRGQ"), "ts item".toCharArray(), 7, 0, false, false);
		// The trigger transaction configured for TRGQ in cics.properties is TTRG.
		assertEquals("TTRG", String.valueOf(TransactionManager.inquireTriggerTranId(s, q("TRGQ"))));
		assertEquals(0, s.getEibresp());
		TransactionManager.writeTriggerQueue(s, q("TRGQ"), "first".toCharArray(), 5, null);
		// inquireTrigger reports the one item now on the transient data queue.
		assertEquals(1, TransactionManager.inquireTrigger(s, q("TRGQ")));
		TransactionManager.writeTriggerQueue(s, q("TRGQ"), "second".toCharArray(), 6, null);
		// After the second write TTRG runs on its own thread; await limits the wait to 30 seconds.
		assertTrue(TriggerProgram.done.await(30, TimeUnit.SECONDS), "trigger transaction ran");
		// The triggered task read the items in the order they were written.
		assertEquals(List.of("QDTTRG", "first", "second"), TriggerProgram.read);

		// DELETEQ TD removes the transient data queue only
		TransactionManager.writeTriggerQueue(s, q("TRGQ"), "third".toCharArray(), 5, null);
		TransactionManager.deleteTriggerQueue(s, q("TRGQ"), null);
		assertEquals(0, s.getEibresp());
		// The transient data queue is gone, so reading gives 44, while the temporary storage queue
		// of the same name keeps its one item.
		TransactionManager.readTriggerQueue(s, q("TRGQ"), -1, null, false);
		assertEquals(44, s.getEibresp());
		assertEquals(1, TransactionManager.inquireTsq(s, q("TRGQ")));
		TransactionManager.deleteQueue(s, q("TRGQ"));
	}

	@Test
	void transientDataErrors() {
		CICSSession s = new CICSSession();
		TransactionManager.writeTriggerQueue(s, q("PLNQ"), "a".toCharArray(), 1, null);
		TransactionManager.readTriggerQueue(s, q("PLNQ"), -1, null, false);
		// The second read finds the queue empty and gives 23, not the 44 of a missing queue.
		TransactionManager.readTriggerQueue(s, q("PLNQ"), -1, null, false);
		assertEquals(23, s.getEibresp());
		// PLNQ exists as a transient data queue, yet asking for its trigger transaction id gives
		// 44, unlike TRGQ.
		TransactionManager.inquireTriggerTranId(s, q("PLNQ"));
		assertEquals(44, s.getEibresp());
		TransactionManager.deleteTriggerQueue(s, q("NOTDQ"), null);
		assertEquals(44, s.getEibresp());
		TransactionManager.deleteTriggerQueue(s, q("PLNQ"), null);
	}

	@Test
	void channelsAndContainers() {
		CICSSession s = new CICSSession();
		// The container name goes in with a trailing blank and is read back without it, and the
		// lookup still matches.
		TransactionManager.putContainer(s, q("CONT1 "), q("CHAN1"), "0123456789".toCharArray(), 10);
		// The three-argument getContainer returns the stored length, 10.
		assertEquals(10, TransactionManager.getContainer(s, q("CONT1"), q("CHAN1")));
		// Length 10 from offset 2 returns the 8 characters that remain: "23456789".
		assertEquals("23456789", String.valueOf(TransactionManager.getContainer(s, q("CONT1"), q("CHAN1"), 10, 2)));
		// Asking for more than is stored returns only the 10 stored characters, with eibresp 0.
		Field longer = TransactionManager.getContainerField(s, q("CONT1"), q("CHAN1"), 20, 0);
		assertEquals(0, s.getEibresp());
		assertEquals("0123456789", longer.toString());

		Field area = new Field("fielddata");
		TransactionManager.putContainer(s, q("FCONT"), q("CHAN2"), area, 9);
		// Changing the Field after the put does not reach the container, which keeps the data as
		// it was put.
		area.setString("changed!!");
		assertEquals("fielddata", TransactionManager.getFieldContainer(s, q("FCONT"), q("CHAN2"), 20, 0).toString());
		assertEquals(0, s.getEibresp());
		assertEquals(9, TransactionManager.getContainer(s, q("FCONT"), q("CHAN2")));
		assertEquals("fielddata", TransactionManager.getContainerField(s, q("FCONT"), q("CHAN2"), 9, 0).toString());
	}

	@Test
	void containerErrors() {
		CICSSession s = new CICSSession();
		TransactionManager.putContainer(s, q("CONT1"), q("CHAN1"), "0123456789".toCharArray(), 10);
		// Asking for 4 of the 10 stored characters returns the first 4 and sets 22 with eibresp2
		// 11.
		Field shorter = TransactionManager.getContainerField(s, q("CONT1"), q("CHAN1"), 4, 0);
		assertEquals(22, s.getEibresp());
		assertEquals(11, s.getEibresp2());
		assertEquals("0123", shorter.toString());
		// An unknown channel gives 122/2. An unknown container in a known channel gives 110/10
		// from the length form but 122 from getFieldContainer.
		TransactionManager.getContainer(s, q("CONT1"), q("NOCHAN"), 10, 0);
		assertEquals(122, s.getEibresp());
		assertEquals(2, s.getEibresp2());
		TransactionManager.getContainer(s, q("NOCONT"), q("CHAN1"));
		assertEquals(110, s.getEibresp());
		assertEquals(10, s.getEibresp2());
		TransactionManager.getFieldContainer(s, q("NOCONT"), q("CHAN1"), 4, 0);
		assertEquals(122, s.getEibresp());
		// A negative length on put gives 22 with eibresp2 1.
		TransactionManager.putContainer(s, q("CONT2"), q("CHAN1"), new Field("x"), -1);
		assertEquals(22, s.getEibresp());
		assertEquals(1, s.getEibresp2());
	}

	@Test
	void getmainAndFreemain() {
		CICSSession s = new CICSSession();
		GlobalCacheBean cache = SpringContextHandler.getBean("globalCache", GlobalCacheBean.class);
		// getMain returns an int pointer; dividing it by 100000 and subtracting 1 gives its index
		// in the field pointer map, so 300000 would be index 2. Shared storage goes in the global
		// pointer map instead, and its pointer ends in 1.
		int ptr = TransactionManager.getMain(s, 40, false);
		Field storage = cache.getFieldPointerMap().get(ptr / 100000 - 1);
		assertEquals(40, storage.length());
		int shared = TransactionManager.getMain(s, 8, true);
		assertEquals(1, shared % 100000);
		assertEquals(8, cache.getGlobalPointerMap().get(shared / 100000 - 1).length());

		// Freeing by pointer removes the map entry, so the same index then gives null.
		TransactionManager.freeMain(s, ptr);
		assertEquals(0, s.getEibresp());
		assertEquals(null, cache.getFieldPointerMap().get(ptr / 100000 - 1));
		// freeMain also accepts the storage Field itself.
		TransactionManager.freeMain(s, cache.getGlobalPointerMap().get(shared / 100000 - 1));
		assertEquals(0, s.getEibresp());
		// A Field that getMain never handed out gives 16. So does pointer 99900000 (index 998,
		// where this test allocated nothing), which also sets eibresp2 1.
		TransactionManager.freeMain(s, new Field(3));
		assertEquals(16, s.getEibresp());
		TransactionManager.freeMain(s, 99900000);
		assertEquals(16, s.getEibresp());
		assertEquals(1, s.getEibresp2());
	}

	@Test
	void formattimeAndTheEibAreLocalTime() {
		// The default zone is changed for this test only and put back in finally, so other tests
		// keep theirs.
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
			CICSSession s = new CICSSession();
			// 2025-01-05 (a Sunday) 10:20:30 in Kolkata, in milliseconds since 1900
			long abstime = ZonedDateTime.of(2025, 1, 5, 4, 50, 30, 0, ZoneOffset.UTC).toInstant().toEpochMilli()
					+ TimeUnit.DAYS.toMillis(25567);
			// abstime counts milliseconds from 1900, and 25567 days lie between 1900-01-01 and
			// 1970-01-01. 04:50:30 UTC plus Kolkata's 5:30 offset gives 10:20:30 local, the time
			// each format below shows.
			TransactionManager.setTimeInMillis(s, abstime);
			assertEquals("10:20:30", String.valueOf(TransactionManager.getFormatTimeTIME(s, ":")));
			// YYDDD: year 25, then day 005 of the year.
			assertEquals("25005", String.valueOf(TransactionManager.getFormatTimeYYDDD(s, "")));
			assertEquals("01/05/25", String.valueOf(TransactionManager.getFormatTimeMMDDYY(s, "/")));
			assertEquals("2025-01-05", String.valueOf(TransactionManager.getFormatTimeYYYYMMDD(s, "-")));
			assertEquals("250105", String.valueOf(TransactionManager.getFormatTimeYYMMDD(s, "")));
			// Day of week counts from 0 for Sunday, and 2025-01-05 is a Sunday.
			assertEquals(0, TransactionManager.getFormatTimeDAYOFWEEK(s));
			assertEquals(2025, TransactionManager.getFormatTimeYEAR(s));

			// currentTimeMillis also counts from 1900, so it equals wall-clock epoch milliseconds
			// plus the 25567-day shift, within 5 seconds.
			long now = TransactionManager.currentTimeMillis(s);
			assertEquals(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(25567), now, 5000);
			CICSSession fresh = new CICSSession();
			LocalDate today = LocalDate.now();
			// A new session fills eibdate as 100000 + yy * 1000 + day of year; 2025-01-05 would
			// give 100000 + 25000 + 5 = 125005.
			assertEquals(100000 + today.getYear() % 100 * 1000 + today.getDayOfYear(), fresh.getEibdate());
			int t = fresh.getEibtime();
			// eibtime holds HHMMSS as a number: 102030 gives 10 * 3600 + 20 * 60 + 30 = 37230
			// seconds.
			int seconds = t / 10000 * 3600 + t / 100 % 100 * 60 + t % 100;
			assertEquals(LocalTime.now().toSecondOfDay(), seconds, 5);
			// A session with no transaction of its own carries $TRN, and each new session gets a
			// higher task number.
			assertEquals("$TRN", String.valueOf(fresh.getEibtrnid()));
			assertTrue(fresh.getEibtaskn() > s.getEibtaskn());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	void fileCommandsOnAVsamCluster() throws Exception {
		// Defines a fixed-length KSDS of 20-byte records with a unique 6-byte primary key at
		// offset 0; the file name matches the ddname path set in props().
		Files.writeString(dir.resolve("CICSTMKSDS.json"), "{\"clusterName\":\"CICSTMKSDS\",\"isRRDS\":false,"
				+ "\"isFixed\":true,\"recLength\":20,\"clusterKeys\":[{\"keyName\":\"CUSTKEY\",\"offset\":0,"
				+ "\"length\":6,\"isPrimary\":true,\"isUnique\":true}]}");
		assertEquals(0, CFVsam.createCluster(dir.resolve("CICSTMKSDS.json").toString()));
		CICSSession s = new CICSSession();
		// The keys go in out of order, yet the browse below returns them in key order.
		for (String key : new String[] { "000100", "000300", "000200" }) {
			TransactionManager.writeFile(s, q("CICSFILE"), cust(key, "NAME" + key).toCharArray(), q(key), 6, null, 20,
					false, false, false, false, false);
			assertEquals(0, s.getEibresp());
		}
		assertEquals(cust("000200", "NAME000200"), read(s, "000200", false));
		assertEquals(0, s.getEibresp());
		// A successful read leaves the key it read in the session's last ridfld.
		assertEquals("000200", String.valueOf(s.getLastRidFld()));

		// 000150 is no record key; with the options this call passes, browsing starts at the next
		// higher key, 000200.
		TransactionManager.startBrowsing(s, q("CICSFILE"), q("000150"), null, null, 6, false, false, false, false,
				false, true, false, false);
		assertEquals(0, s.getEibresp());
		assertEquals(cust("000200", "NAME000200"), readNext(s));
		assertEquals(cust("000300", "NAME000300"), readNext(s));
		// readPrev just after reading 000300 returns 000200, and readNext then goes forward to
		// 000300 again; one more readNext runs past the end and gives 20.
		assertEquals(cust("000200", "NAME000200"), readPrev(s));
		assertEquals(cust("000300", "NAME000300"), readNext(s));
		readNext(s);
		assertEquals(20, s.getEibresp());
		TransactionManager.endBrowsing(s, q("CICSFILE"), null, null);

		// The update read comes first, and rewriteFile then changes the record that read took.
		read(s, "000300", true);
		TransactionManager.rewriteFile(s, q("CICSFILE"), cust("000300", "CHANGED").toCharArray(), null, 20, "", false);
		assertEquals(0, s.getEibresp());
		assertEquals(cust("000300", "CHANGED"), read(s, "000300", false));
		read(s, "000200", true);
		// A length of 0 still writes the whole record that is passed.
		TransactionManager.rewriteFile(s, q("CICSFILE"), cust("000200", "NO LENGTH").toCharArray(), null, 0, "", false);
		assertEquals(cust("000200", "NO LENGTH"), read(s, "000200", false));

		// After deleting 000100, an exact read of it gives 13, and a browse starting at 000400
		// with the options this call passes also gives 13.
		TransactionManager.deleteFromFile(s, q("CICSFILE"), null, q("000100"), 6, null, null, false, false, false,
				false);
		read(s, "000100", false);
		assertEquals(13, s.getEibresp());
		TransactionManager.startBrowsing(s, q("CICSFILE"), q("000400"), null, null, 6, false, false, false, false,
				false, false, true, false);
		assertEquals(13, s.getEibresp());
		TransactionManager.endBrowsing(s, q("CICSFILE"), null, null);

		// a key that is no key of the cluster: the read fails and the record read before is not given back
		assertEquals(cust("000300", "CHANGED"), read(s, "000300", false));
		// The trailing KeyInfo argument is the only difference from the call the read helper
		// makes.
		char[] failed = TransactionManager.readFile(s, q("CICSFILE"), q("000300"), null, null, 6, 20, false, false,
				false, false, false, false, true, false, false, false, false, false, false, new KeyInfo(2, 3, 0, false));
		assertEquals(16, s.getEibresp());
		assertEquals("", String.valueOf(failed));
	}

	@Test
	void syncpointCommitsTheSqlBean() throws Exception {
		CICSSession s = new CICSSession();
		Db2Base db2Base = SpringContextHandler.getBean("db2Base", Db2Base.class);
		// The table is created on a separate JDBC connection to the same in-memory database,
		// outside db2Base's transaction.
		try (Connection conn = DriverManager.getConnection(DB_URL); Statement st = conn.createStatement()) {
			st.execute("CREATE TABLE CICSTM_SYNC (ID INT)");
		}
		// db2Base leaves this insert uncommitted, so countRows, which uses a connection of its
		// own, still sees 0.
		db2Base.executeUpdate(1, "INSERT INTO CICSTM_SYNC VALUES (1)".toCharArray(), "CICSTM".toCharArray(),
				new Object[0], new int[0]);
		assertEquals(0, countRows());
		// syncpoint with true neither commits nor discards the insert: the later call with false
		// still commits exactly one row.
		TransactionManager.syncpoint(s, true, db2Base);
		assertEquals(0, countRows());
		TransactionManager.syncpoint(s, false, db2Base);
		assertEquals(1, countRows());
	}

	private static int countRows() throws Exception {
		// Counts on a new connection, so it sees only committed rows.
		try (Connection other = DriverManager.getConnection(DB_URL);
				ResultSet rs = other.createStatement().executeQuery("SELECT COUNT(*) FROM CICSTM_SYNC")) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
