/*
 * Checks that ActionPerform.readLine turns a byte stream into lines that each end in one newline,
 * and that CFDbHandler pages a filtered cluster 50 records at a time in both directions. The
 * cluster comes from CFEditorJobsTest.createCluster, and each page is compared with its records as
 * joined by CFEditorJobsTest.lines.
 */
package com.mibedex.app.editor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the editor's jobs rest on: reading a text file line by line, and paging a cluster.
 */
class CFEditorRulesTest {

	@Test
	void readLineKeepsEachLineEndAndGivesNullAtTheEnd() throws Exception {
		ActionPerform action = new ActionPerform(null);
		// CRLF and LF line ends, an empty line and an unterminated last line with a two-byte UTF-8
		// character all sit in one stream.
		BufferedInputStream in = new BufferedInputStream(
				new ByteArrayInputStream("one\r\ntwo\n\nZürich".getBytes(StandardCharsets.UTF_8)));
		assertEquals("one\n", action.readLine(in));
		assertEquals("two\n", action.readLine(in));
		assertEquals("\n", action.readLine(in));
		assertEquals("Zürich", action.readLine(in));
		assertNull(action.readLine(in));
		assertNull(action.readLine(new BufferedInputStream(new ByteArrayInputStream(new byte[0]))));
	}

	@Test
	void pagesOfFiftyForwardAndBackStoppingAtBothEnds(@TempDir Path dir) throws Exception {
		List<byte[]> records = CFEditorJobsTest.createCluster(dir.resolve("paging"), 120);
		CFDbHandler handler = new CFDbHandler(dir.resolve("paging.mv.db").toString());
		assertArrayEquals(new String[] { "MONITOR" }, handler.getClusters());
		// With the filter set to a single blank, paging still reaches all 120 records, and before
		// any page has been shown, going back gives nothing.
		handler.filterCluster("MONITOR", "PRIMARY_KEY", " ");
		assertEquals("", handler.getPreviousRecords());
		assertEquals(CFEditorJobsTest.lines(records.subList(0, 50)), handler.getNextRecords());
		assertEquals(CFEditorJobsTest.lines(records.subList(50, 100)), handler.getNextRecords());
		assertEquals(CFEditorJobsTest.lines(records.subList(100, 120)), handler.getNextRecords());
		// Past the last record a next page is empty, and the previous page after that is 50 to
		// 100, the page before the last one shown.
		assertEquals("", handler.getNextRecords());
		assertEquals(CFEditorJobsTest.lines(records.subList(50, 100)), handler.getPreviousRecords());
		assertEquals(CFEditorJobsTest.lines(records.subList(0, 50)), handler.getPreviousRecords());
		assertEquals("", handler.getPreviousRecords());
		assertEquals(CFEditorJobsTest.lines(records.subList(50, 100)), handler.getNextRecords());
		handler.close();
	}
}
