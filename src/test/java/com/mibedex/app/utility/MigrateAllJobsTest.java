/*
 * Runs MigrateAll's main method in a separate JVM through TracedProgram.runMain, with work as its
 * folder. It uploads to a ListingServer that stores files under store and accepts user mig with
 * password pw. Every test gets a new server and new folders through @BeforeEach, @AfterEach and
 * instance @TempDir fields. Results are judged from three things: the console text runMain
 * returns, MigrateReport.txt in work, and the file names left in store.
 */
package com.mibedex.app.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibedex.app.trace.TracedProgram;
import com.mibedex.stub.server.ListingServer;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** MigrateAll as its user runs it, in its own JVM and a scratch folder, against the stand-in server. */
class MigrateAllJobsTest {

	@TempDir
	Path work;
	@TempDir
	Path store;
	ListingServer server;

	@BeforeEach
	void start() throws Exception {
		// The server is given port 0, and the port actually passed to MigrateAll is read back with
		// getPort.
		server = new ListingServer(0, "mig", "pw", store);
		TracedProgram.write(work.resolve("listings/PAYROLL.list"), "line 1\nline 2\n");
		TracedProgram.write(work.resolve("listings/BILLING.cob"), "line 1\n");
		TracedProgram.write(work.resolve("listings/REPORT.txt"), "1\n2\n3\n4");
		// NOTES.doc is the one input that the report is expected to show as skipped.
		TracedProgram.write(work.resolve("listings/NOTES.doc"), "not a listing");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	private String migrate(String folder, String password) throws Exception {
		return TracedProgram.runMain(work, MigrateAll.class.getName(), "-inputfolder",
				work.resolve(folder).toString(), "-ip", InetAddress.getLoopbackAddress().getHostAddress(), "-port",
				String.valueOf(server.getPort()), "-username", "mig", "-password", password, "-secured", "no");
	}

	private List<String> stored() throws Exception {
		// try-with-resources closes the directory stream. The names are sorted so the comparison
		// does not depend on listing order.
		try (Stream<Path> files = Files.list(store)) {
			return files.map(p -> p.getFileName().toString()).sorted().toList();
		}
	}

	@Test
	void uploadsTheListingsAndReportsTheSkippedFile() throws Exception {
		String out = migrate("listings", "pw");
		String report = Files.readString(work.resolve("MigrateReport.txt"));
		// File names in the report are padded to a fixed column width.
		assertTrue(report.contains("Upload of BILLING.cob   :   success. Stored, 1 lines."), out);
		assertTrue(report.contains("Upload of PAYROLL.list  :   success. Stored, 2 lines."), report);
		assertTrue(report.contains("Upload of REPORT.txt    :   success. Stored, 4 lines."), report);
		assertTrue(report.contains("Upload of NOTES.doc     :   fail.    Info : Upload skipped."), report);
		assertTrue(report.contains("Total passed uploads : 3 listing(s)"), report);
		assertTrue(report.contains("Total failed uploads : 1 listing(s)"), report);
		// BILLING.cob is stored as BILLING.list, while REPORT.txt keeps its own name, and
		// NOTES.doc is not stored.
		assertEquals(List.of("BILLING.list", "PAYROLL.list", "REPORT.txt"), stored());
		assertEquals("line 1\nline 2\n", Files.readString(store.resolve("PAYROLL.list")));
	}

	@Test
	void aWrongPasswordIsRefused() throws Exception {
		String out = migrate("listings", "wrong");
		// A refused login leaves no report and nothing stored.
		assertTrue(out.contains("Unable to connect the server"), out);
		assertFalse(Files.exists(work.resolve("MigrateReport.txt")));
		assertEquals(List.of(), stored());
	}

	@Test
	void aMissingFolderGivesTheUsage() throws Exception {
		String out = migrate("no-such-folder", "pw");
		// A folder that does not exist prints the usage text, and no report is written.
		assertTrue(out.contains("Invalid input folder"), out);
		assertTrue(out.contains("Usage: java"), out);
		assertFalse(Files.exists(work.resolve("MigrateReport.txt")));
	}
}
