package com.mibedex.app.trace;

import com.mibedex.app.utility.SpringContextHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * A small program instrumented the way converted programs are, and the trace tools' entry points;
 * run by the tests in their own JVM, since the trace files are written relative to the working
 * folder.
 */
public class TracedProgram {

	private static final String CLASS = TracedProgram.class.getName();

	private int wsCount;

	/** Code "A" takes path P1; any other code takes P2-P3, reading a file 7 times and a VSAM record. */
	public void process(String code) throws InterruptedException {
		Timer.entryTime(CLASS + ".process");
		CodeCoverageTrace.atStart(CLASS, "process", new Object[] { "wsCode", "char []", code.toCharArray(), "wsFlag",
				"char []", new char[] { ' ', ' ' }, "wsCount", "int", wsCount });
		int before = wsCount;
		if (code.startsWith("A")) {
			CodeCoverageTrace.pathReached(CLASS, "process", "P1");
			wsCount = 1;
		} else {
			CodeCoverageTrace.pathReached(CLASS, "process", "P2");
			for (int i = 1; i <= 7; i++) {
				CodeCoverageTrace.fileOpr(CLASS, "process", "IN-FILE.read()", "inFile", "READ", 1,
						new Object[] { "inRec", "char []", ("REC" + i).toCharArray() });
			}
			CodeCoverageTrace.pathReached(CLASS, "process", "P3");
			CodeCoverageTrace.beforeMethodCall(CLASS, "process", "readMaster", 1, new Object[] {});
			readMaster();
			CodeCoverageTrace.afterMethodCall(CLASS, "process", "readMaster", 1,
					new Object[] { "masterKey", "String", "K1" });
			wsCount = 7;
			CodeCoverageTrace.traceTerminate(CLASS, "process", true);
		}
		VariableUsageTrace.traceVbl(Thread.currentThread().getStackTrace(), "TracedProgram.wsCount", wsCount, before,
				-1, "", 60);
		CodeCoverageTrace.atEnd(CLASS, "process", new Object[] { "wsCount", "int", wsCount });
		Timer.exitTime(CLASS + ".process");
	}

	private void readMaster() throws InterruptedException {
		Timer.entryTime("com.mibedex.app.utility.CFFileVsam.read");
		TimeUnit.MILLISECONDS.sleep(30);
		Timer.exitTime("com.mibedex.app.utility.CFFileVsam.read");
	}

	/** A record passed in and out of a traced method. */
	public static class Record {
		private char[] key = new char[4];
		private char[] high = { '\u00ff', '\u00ff', '\u00ff' };
		private String note = "it repeats daily";

		public char[] getKey() {
			return key;
		}

		public void setKey(char[] key) {
			this.key = key;
		}

		public char[] getHigh() {
			return high;
		}

		public void setHigh(char[] high) {
			this.high = high;
		}

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}
	}

	/**
	 * paths: runs A, B and A again, then writes the trace files; inout: logs a method's input and
	 * output with method.input.output.log.enable=true; coverage url user password: getMetaData, the
	 * run, getJunitClasses; metadata url user password: getMetaData alone; fromnull: traces a char
	 * field set from null and writes its trace file.
	 */
	public static void main(String[] args) throws Exception {
		switch (args[0]) {
		case "paths":
			runPaths();
			VariableUsageTrace.logTracedInfo();
			Timer.printStats();
			break;
		case "inout":
			try (GenericApplicationContext ctx = new GenericApplicationContext()) {
				ctx.getEnvironment().getPropertySources()
						.addFirst(new MapPropertySource("trace", Map.of("method.input.output.log.enable", "true")));
				ctx.registerBean(SpringContextHandler.class);
				ctx.refresh();
				Record rec = new Record();
				MethodInputOutputTrace.printMethodIn(CLASS, "process", rec);
				rec.setKey("AB12".toCharArray());
				MethodInputOutputTrace.printMethodOut(CLASS, "process", rec);
				MethodInputOutputTrace.printMethodOut(CLASS, "process", 4);
			}
			break;
		case "coverage":
			CodeCoverageTrace.getMetaData(args[1], args[2], args[3]);
			runPaths();
			CodeCoverageTrace.getJunitClasses(args[1], args[2], args[3]);
			break;
		case "fromnull":
			// a char field first set from its initial null
			VariableUsageTrace.traceVbl(Thread.currentThread().getStackTrace(), "TracedProgram.wsName",
					"NEW".toCharArray(), null, -1, "", 70);
			VariableUsageTrace.logTracedInfo();
			break;
		case "metadata":
			CodeCoverageTrace.getMetaData(args[1], args[2], args[3]);
			break;
		default:
			throw new IllegalArgumentException(args[0]);
		}
	}

	private static void runPaths() throws InterruptedException {
		TracedProgram program = new TracedProgram();
		program.process("A");
		program.process("B");
		program.process("A");
		CodeCoverageTrace.closeTraceFiles();
	}

	/** Runs main in its own JVM, in the given working folder, and returns what it printed. */
	static String runIn(Path workDir, String... args) throws IOException, InterruptedException {
		return runMain(workDir, CLASS, args);
	}

	public static String runMain(Path workDir, String mainClass, String... args) throws IOException, InterruptedException {
		List<String> cmd = new ArrayList<>(Arrays.asList(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(workDir.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
		}
		return out;
	}

	public static void write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}
}
