/*
 * Registers one small converted program under two bean names in the container that
 * loadContainer2() builds, then checks lookup by name and its three ways to run: process with no
 * arguments, setParameter with a PARM, and call with arguments. It also checks how a Terminate
 * ends a run, and how storage pointers map to Fields in the global cache's two pools. The
 * container is loaded once before all tests and cleared after them, so every test sees the same
 * registrations and pool state.
 */
package com.mibedex.app.process;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibedex.app.CFSpringContainer;
import com.mibedex.app.cics.CICSSession;
import com.mibedex.app.cics.TransactionManager;
import com.mibedex.app.data.Field;
import com.mibedex.app.exception.CFException;
import com.mibedex.app.exception.Terminate;
import com.mibedex.app.utility.GlobalCacheBean;
import com.mibedex.app.utility.SpringContextHandler;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Programs run in the context loadContainer2() builds, as CicsWrapper runs them, and the storage
 * pointers they share.
 */
class BaseProcessProgramTest {

	/**
	 * A converted program: with no arguments it ends with rc 3; with a PARM it returns the
	 * PARM's length prefix; with {"STOP"} it sets rc 8 and stops; otherwise it writes "OK" into
	 * its first argument and replaces its second.
	 */
	static class EchoPgm extends BaseProcess {
		/**
		 * Set only on the PARM path, to the text after the two-character length prefix, so the
		 * test can see what the program received.
		 */
		String parmText;

		@Override
		protected int procedure(Object[] parameters) throws CFException {
			if (parameters.length == 0) {
				return 3;
			}
			// Checked before the cast to Field, because a plain String argument would fail that
			// cast; rc is set before the throw so the caller gets 8 once Terminate unwinds the
			// run.
			if ("STOP".equals(parameters[0])) {
				rc = 8;
				throw new Terminate("STOP RUN");
			}
			Field first = (Field) parameters[0];
			// On the PARM path the first argument is a Field whose first two positions hold the
			// length, so HELLO gives 5 from getShort, and substring(2) gives the text.
			if (parameter != null) {
				parmText = first.toString().substring(2);
				return first.getShort(first.serializedAttribute.startOffset);
			}
			first.setString("OK");
			// Replaces the array element rather than filling the old char[], so the caller sees
			// the new value only by reading its own arguments array.
			parameters[1] = "DONE".toCharArray();
			return 0;
		}
	}

	@BeforeAll
	static void startContainer() {
		CFSpringContainer.loadContainer2();
		// Registered under one lowercase name and one uppercase name, so the lookup test can show
		// that names are trimmed and matched regardless of case.
		SpringContextHandler.registerBean("echopgm", EchoPgm.class);
		SpringContextHandler.registerBean("UPPERPGM", EchoPgm.class);
	}

	@AfterAll
	static void closeContainer() {
		SpringContextHandler.clearCFContext();
	}

	@Test
	void programLookedUpByNameRuns() throws Exception {
		BaseProcess program = SpringContextHandler.getProcess("  EchoPgm ");
		assertNotNull(program);
		// Both lookups return the same instance, so state held in fields such as parmText carries
		// over between runs of that object.
		assertSame(program, SpringContextHandler.getProcess("echopgm"));
		assertNotNull(SpringContextHandler.getProcess(" UPPERPGM "));
		assertNull(SpringContextHandler.getProcess("nopgm"));

		// With no arguments procedure returns 3, and process passes that value back as the rc.
		assertEquals(3, program.process());

		assertEquals(5, program.setParameter("HELLO"));
		assertEquals("HELLO", ((EchoPgm) program).parmText);

		// the PARM belongs to that run only
		Field in = new Field("IN");
		Object[] arguments = { in, "----".toCharArray() };
		assertEquals(0, program.call(arguments));
		assertEquals("OK", in.toString());
		assertArrayEquals("DONE".toCharArray(), (char[]) arguments[1]);
	}

	@Test
	void terminateEndsTheProgramWithItsRc() throws Exception {
		BaseProcess program = SpringContextHandler.getProcess("echopgm");
		assertEquals(8, program.call(new Object[] { "STOP" }));
		// Even after Terminate the same object can be run again: process takes the no-argument
		// path and returns 3.
		assertTrue(program.isProgramEnded());
		assertEquals(3, program.process());
	}

	@Test
	void storageFoundByPointerWithOffsetAndFreed() {
		GlobalCacheBean globalCache = SpringContextHandler.getBean("globalCache", GlobalCacheBean.class);
		List<Field> pool = globalCache.getFieldPointerMap();
		CICSSession session = new CICSSession();

		Field record = new Field("HELLO WORLD");
		// With false the Field goes into the field pointer pool; asking again for the same Field
		// gives the same pointer, not a second slot.
		int ptr = BaseProcess.getPtr(globalCache, record, false);
		assertEquals(0, ptr % BaseProcess.POINTER_INTERVAL);
		assertEquals(ptr, BaseProcess.getPtr(globalCache, record, false));
		assertSame(record, BaseProcess.getObject(pool, ptr));
		// A pointer plus an offset below the field's length yields a Field over the tail: offset 6
		// into HELLO WORLD starts at W, which gives WORLD.
		Field world = BaseProcess.getObject(pool, ptr + 6);
		assertEquals("WORLD", world.toString());
		// an offset at or past the end gives the whole field
		assertSame(record, BaseProcess.getObject(pool, ptr + 11));

		// freeMain leaves EIBRESP at 0 and empties the slot, so the same pointer then resolves to
		// null.
		TransactionManager.freeMain(session, ptr);
		assertEquals(0, session.getEibresp());
		assertNull(BaseProcess.getObject(pool, ptr));

		// getMain allocates an 8-position Field in the same pool and returns its pointer.
		int getMain = TransactionManager.getMain(session, 8, false);
		assertEquals(8, BaseProcess.getObject(pool, getMain).length());

		Field shared = new Field("SHARED");
		// With true the Field goes into the global pool, and the pointer is one past a multiple of
		// POINTER_INTERVAL; getObject resolves it with or without that 1, and freeMain clears the
		// slot at sharedPtr / POINTER_INTERVAL - 1.
		int sharedPtr = BaseProcess.getPtr(globalCache, shared, true);
		assertEquals(1, sharedPtr % BaseProcess.POINTER_INTERVAL);
		assertSame(shared, BaseProcess.getObject(globalCache.getGlobalPointerMap(), sharedPtr - 1));
		assertSame(shared, BaseProcess.getObject(globalCache.getGlobalPointerMap(), sharedPtr));
		TransactionManager.freeMain(session, sharedPtr);
		assertNull(globalCache.getGlobalPointerMap().get(sharedPtr / BaseProcess.POINTER_INTERVAL - 1));

		// Zero, negative and past-the-end pointers all resolve to null instead of throwing.
		assertNull(BaseProcess.getObject(pool, 0));
		assertNull(BaseProcess.getObject(pool, -5));
		assertNull(BaseProcess.getObject(pool, (pool.size() + 1) * BaseProcess.POINTER_INTERVAL));
	}

	@Test
	void lowAndHighValues() {
		// An empty array counts as low-values, but one space among the nulls does not; for high
		// values, 0x9F, 0xFF and 0xFFFF all qualify, while a space does not.
		assertTrue(BaseProcess.checkLowValue(new char[0]));
		assertTrue(BaseProcess.checkLowValue(new char[] { '\0', '\0' }));
		assertFalse(BaseProcess.checkLowValue(new char[] { '\0', ' ' }));
		assertTrue(BaseProcess.isHighValue(new char[] { '\u009F', '\u00FF', '\uFFFF' }));
		assertFalse(BaseProcess.isHighValue(new char[] { '\u009F', ' ' }));
	}
}
