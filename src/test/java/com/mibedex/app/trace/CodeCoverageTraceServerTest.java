/*
 * Before each test, starts a ListingServer with user tracer and password pw over the store folder,
 * which holds the listings and a JUnit class, and puts two empty sources in the project folder.
 * TracedProgram then runs in its own JVM against that server, which is stopped after each test.
 */
package com.mibedex.app.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibedex.stub.server.ListingServer;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** getMetaData and getJunitClasses, run in a scratch project folder against the stand-in server. */
class CodeCoverageTraceServerTest {

	@TempDir
	Path work;
	@TempDir
	Path store;
	ListingServer server;
	String url;

	@BeforeEach
	void start() throws Exception {
		server = new ListingServer(0, "tracer", "pw", store);
		// The URL takes the port from getPort, not the 0 passed to the constructor.
		url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort();
		TracedProgram.write(work.resolve("src/main/java/com/mibedex/app/process/TracedProgram.java"), "");
		TracedProgram.write(work.resolve("src/main/java/com/mibedex/app/process/CommonProcess.java"), "");
		// Listings are named by the class name in upper case plus .list.
		TracedProgram.write(store.resolve("TRACEDPROGRAM.list"), "listing\n");
		TracedProgram.write(store.resolve("COMMONPROCESS.list"), "common\n");
		TracedProgram.write(store.resolve("junit/src/test/java/TracedProgramTest.java"), "class TracedProgramTest {}");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	@Test
	void getMetaDataAndGetJunitClassesUnpackWhatTheServerSends() throws Exception {
		String out = TracedProgram.runIn(work, "coverage", url, "tracer", "pw");
		assertEquals("listing\n", Files.readString(work.resolve("trace-info/metadata/TRACEDPROGRAM.list")), out);
		// COMMONPROCESS.list exists on the server but is not fetched into metadata.
		assertFalse(Files.exists(work.resolve("trace-info/metadata/COMMONPROCESS.list")));
		assertTrue(Files.exists(work.resolve("trace-info/tracedata/tracedprogram-tracedata.json")));
		assertEquals("class TracedProgramTest {}",
				Files.readString(work.resolve("junit/src/test/java/TracedProgramTest.java")), out);
		assertEquals("listing\n", Files.readString(work.resolve("TRACEDPROGRAM.list")));
		assertFalse(Files.exists(work.resolve("trace-info/traceData.zip")));
	}

	@Test
	void aWrongPasswordDownloadsNothing() throws Exception {
		String out = TracedProgram.runIn(work, "metadata", url, "tracer", "wrong");
		assertTrue(out.contains("Unable to connect server"), out);
		// Files.list throws if the folder is missing, so the metadata folder is created even when
		// the login fails.
		try (var files = Files.list(work.resolve("trace-info/metadata"))) {
			assertEquals(0, files.count());
		}
	}
}
