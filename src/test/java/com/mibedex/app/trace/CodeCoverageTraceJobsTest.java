/*
 * Writes a path-info file that lists paths P1 to P3 into a scratch folder, runs TracedProgram
 * there once in its own JVM, and checks what that run leaves behind. The outputs checked are the
 * code-coverage JSON, the two timer CSVs and the variable-usage CSVs. The trace files are found by
 * paths relative to that folder, so the folder must be prepared before the run; all tests except
 * the last read the output of that single run. The last test starts a second run in a folder of
 * its own.
 */
package com.mibedex.app.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs TracedProgram (paths A, B, A) once in its own JVM in a scratch folder, then reads the trace
 * files it wrote there.
 */
class CodeCoverageTraceJobsTest {

	/**
	 * The fully qualified name, which is the prefix the timer writes on the process row of the
	 * chain file.
	 */
	private static final String CLASS = TracedProgram.class.getName();

	@TempDir
	static Path work;
	/**
	 * Everything the child JVM printed; it is shown as the message when an assertion fails.
	 */
	static String out;

	@BeforeAll
	static void runProgram() throws Exception {
		TracedProgram.write(work.resolve("trace-info/pathinfo/tracedprogram-pathinfo.json"),
				"{\"process\":[\"P1\",\"P2\",\"P3\"]}");
		// Created before the run, which writes its trace data file into this folder.
		Files.createDirectories(work.resolve("trace-info/tracedata"));
		out = TracedProgram.runIn(work, "paths");
	}

	private static JsonNode tracedata() throws Exception {
		return new ObjectMapper().readTree(work.resolve("trace-info/tracedata/tracedprogram-tracedata.json").toFile());
	}

	@Test
	void twoPathsGiveOneTraceEntryEach() throws Exception {
		JsonNode trace = tracedata();
		// Runs A, B and A give two entries, not three: the second A repeats path P1 and adds no
		// entry.
		assertEquals(2, trace.size(), out);
		JsonNode a = trace.get(0);
		JsonNode b = trace.get(1);
		assertEquals("P1", a.get("pathCovered").asText());
		assertFalse(a.get("isTerminatingPath").asBoolean());
		assertEquals("A", a.at("/variablesReffered/0/value").asText());
		// The two-space wsFlag is recorded as the expression Field.fillSpace(2), with type
		// FieldUtil, instead of as its raw characters.
		assertEquals("Field.fillSpace(2)", a.at("/variablesReffered/1/value").asText());
		assertEquals("FieldUtil", a.at("/variablesReffered/1/type").asText());
		assertEquals("1", a.at("/variablesModified/0/value").asText());

		// P2 and P3, reached in one run, are joined into the single path P2-P3, and traceTerminate
		// marks that path as terminating.
		assertEquals("P2-P3", b.get("pathCovered").asText());
		assertTrue(b.get("isTerminatingPath").asBoolean());
		assertEquals("7", b.at("/variablesModified/0/value").asText());
		assertEquals("readMaster", b.at("/methodCalls/0/expression").asText());
		assertEquals("K1", b.at("/methodCalls/0/referredByExpressions/0/0/value").asText());
		assertEquals("IN-FILE.read()", b.at("/fileOperations/0/expression").asText());
	}

	@Test
	void manyReadsOfOneStatementKeepTheFirstAndTheLast() throws Exception {
		// Seven reads at one statement keep two entries, REC1 and REC7, however many reads happen
		// in between.
		JsonNode reads = tracedata().at("/1/fileOperations/0/referredByExpressions");
		assertEquals(2, reads.size());
		assertEquals("REC1", reads.at("/0/0/value").asText());
		assertEquals("REC7", reads.at("/1/0/value").asText());
	}

	@Test
	void timerChargesVsamTimeAndNamesEachChainRow() throws Exception {
		// Row 1 is the totals row under the header; the 30 ms sleep inside the CFFileVsam.read
		// timer is counted in the VSAM column and none in the QSAM column.
		String[] totals = Files.readAllLines(work.resolve("timeTrace.csv")).get(1).split(",");
		assertEquals("0", totals[2], "QSAM");
		assertTrue(Long.parseLong(totals[3]) >= 30, "VSAM " + totals[3]);

		List<String> chain = Files.readAllLines(work.resolve("timeChainTrace.csv"));
		int vsam = -1;
		for (int i = 0; i < chain.size(); i++) {
			// The VSAM row is indented two spaces as a child row; the row just above it must be
			// process, which called it.
			if (chain.get(i).startsWith("  com.mibedex.app.utility.CFFileVsam.read,")) {
				vsam = i;
			}
		}
		assertTrue(vsam > 0, String.join("\n", chain));
		assertTrue(Long.parseLong(chain.get(vsam).split(",")[1]) >= 30);
		assertTrue(chain.get(vsam - 1).startsWith(CLASS + ".process,"));
	}

	@Test
	void variableUsageCsvListsEachChange() throws Exception {
		List<String> rows = Files.readAllLines(work.resolve("vblUsage/TracedProgram.wsCount.csv"));
		// Each change's first row: its number, the outermost frame, the from and the to value.
		List<String> changes = rows.stream().filter(r -> r.matches("\\d+ *,.*"))
				.map(r -> r.split(",")[2] + "," + r.split(",")[3]).toList();
		assertEquals(List.of("0,1", "1,7", "7,1"), changes);
	}

	@Test
	void variableSetFromNullIsRecorded(@TempDir Path dir) throws Exception {
		// Runs in a separate temporary folder so that its trace files do not mix with the paths
		// run's output.
		String run = TracedProgram.runIn(dir, "fromnull");
		assertTrue(Files.exists(dir.resolve("vblUsage/TracedProgram.wsName.csv")), run);
		List<String> rows = Files.readAllLines(dir.resolve("vblUsage/TracedProgram.wsName.csv"));
		// A null previous value is written as the text null, followed by the new value.
		assertEquals(List.of("null,NEW"), rows.stream().filter(r -> r.matches("\\d+ *,.*"))
				.map(r -> r.split(",")[2] + "," + r.split(",")[3]).toList());
	}
}
