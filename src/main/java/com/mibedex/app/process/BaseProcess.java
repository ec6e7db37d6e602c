package com.mibedex.app.process;

import com.mibedex.app.cics.CICSSession;
import com.mibedex.app.data.Field;
import com.mibedex.app.exception.CFException;
import com.mibedex.app.exception.Terminate;
import com.mibedex.app.utility.CFUtil;
import com.mibedex.app.utility.GlobalCacheBean;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h1> Base of every converted program </h1>
 * <p>
 * A converted program is a Spring bean named after the program in lower case
 * (<code>@Component("pgmname")</code>) extending this class. Its PROCEDURE DIVISION is
 * {@link #procedure(Object[])}, which gets the USING arguments; its working storage is made of
 * Field records. The program is started by {@link #process()} (no arguments), by
 * {@link #setParameter(String)} (a batch PARM) or by {@link #call(Object[])} (CALL USING, or
 * LINK/START with the session and the commarea). A {@link Terminate} thrown by the program (STOP
 * RUN, GOBACK) ends it with the return code it has set in rc.
 */
public abstract class BaseProcess extends ProcessVariables {

	private static Logger logger = LoggerFactory.getLogger(BaseProcess.class);

	/**
	 * Pointers are (slot + 1) * POINTER_INTERVAL, plus 1 for a slot of the shared pool; a
	 * thread-pool pointer plus n (n > 1) addresses n bytes into its field (TransactionManager.freeMain
	 * decodes the same way).
	 */
	public static final int POINTER_INTERVAL = 100000;

	/**
	 * The PARM while a run started by setParameter is going on, null otherwise.
	 */
	protected String parameter = null;

	/**
	 * The program itself; the arguments are those of the CALL USING (slots may be replaced to
	 * hand values back), none when started by process(). Returns the return code.
	 */
	protected int procedure(Object[] parameters) throws CFException {
		return rc;
	}

	/**
	 * Runs the program with the given arguments and returns its return code; a Terminate ends it
	 * with the return code set so far.
	 */
	public int call(Object[] parameters) throws CFException {
		rc = 0;
		programEnded = false;
		try {
			rc = procedure(parameters == null ? new Object[0] : parameters);
		} catch (Terminate t) {
			logger.debug("Program {} terminated with rc {}", getProgramName(), rc);
		}
		programEnded = true;
		return rc;
	}

	/**
	 * Runs the program with no arguments and returns its return code.
	 */
	public int process() throws CFException {
		return call(new Object[0]);
	}

	/**
	 * Stores the batch PARM and runs the program with it as its one argument, laid out as on the
	 * mainframe: a 2-byte binary length followed by the text. Returns the return code.
	 */
	public int setParameter(String parm) throws CFException {
		parameter = parm == null ? "" : parm;
		Field parmField = new Field(String.valueOf(Field.getBinaryString((short) parameter.length())) + parameter);
		try {
			return call(new Object[] { parmField });
		} finally {
			parameter = null;
		}
	}

	public void setCICSSession(CICSSession cicsSession) {
		setCicsSession(cicsSession);
	}

	public void setProgName(String progName) throws CFException {
		setProgramName(progName);
	}

	/**
	 * LOW-VALUE test, as CFUtil.checkLowValue: every char is U+0000. An empty array gives true.
	 */
	public static boolean checkLowValue(char[] chars) {
		return CFUtil.checkLowValue(chars);
	}

	/**
	 * HIGH-VALUE test, as CFUtil.isHighValue: each char reduced to 0..255 is 255 or maps to X'FF'.
	 * An empty array gives true.
	 */
	public static boolean isHighValue(char[] chars) {
		return CFUtil.isHighValue(new String(chars));
	}

	/**
	 * Pointer to a field (ADDRESS OF, GETMAIN): the field's slot in the thread's pool, or in the
	 * shared pool, added when it is not there yet.
	 */
	public static int getPtr(GlobalCacheBean globalCache, Field field, boolean isShared) {
		List<Field> pointers = isShared ? globalCache.getGlobalPointerMap() : globalCache.getFieldPointerMap();
		int index;
		synchronized (pointers) {
			index = pointers.indexOf(field);
			if (index < 0) {
				pointers.add(field);
				index = pointers.size() - 1;
			}
		}
		return (index + 1) * POINTER_INTERVAL + (isShared ? 1 : 0);
	}

	/**
	 * The field a pointer addresses (SET ADDRESS OF): its slot in the list, or a view starting
	 * the pointer's offset into it when that offset lies inside the field. A remainder of 1 is the
	 * shared-pool mark, not an offset. Null for a pointer outside the list or to freed storage.
	 */
	public static Field getObject(List<Field> pointers, int ptr) {
		int index = ptr / POINTER_INTERVAL - 1;
		if (index < 0 || index >= pointers.size()) {
			return null;
		}
		Field f = pointers.get(index);
		if (f == null) {
			return null;
		}
		int offset = ptr - (index + 1) * POINTER_INTERVAL;
		if (offset > 1 && offset < f.length()) {
			return f.getField(offset, f.length() - offset);
		}
		return f;
	}
}
