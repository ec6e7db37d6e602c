/*
 * Drives one VsamUtil object through define, import, replacing import, export and delete against
 * the H2 context. Each step changes only the public fields the step reads and calls run() again,
 * so settings from earlier steps stay in place.
 */
package com.mibedex.app.vsam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibedex.app.utility.SpringContextHandler;
import com.mibedex.app.vsam.dao.VsamRepository;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The VsamUtil runner with the mibedex.vsam.utility.* settings, on an H2 file database.
 */
class VsamUtilRunnerTest {

	static final Charset EBCDIC = Charset.forName("IBM1047");

	@TempDir
	Path dir;

	@Test
	void defineImportReplaceExportDelete() throws Exception {
		AnnotationConfigApplicationContext context = VsamH2TestContext.start(dir, Map.of());
		try {
			VsamRepository repository = context.getBean(VsamRepository.class);
			VsamUtil util = new VsamUtil();
			util.vsamParser = context.getBean(VSAMParser.class);
			// Fixed 8-byte records keyed by a unique primary key in bytes 0 to 2.
			util.metaDataFile = VsamH2TestContext.cluster(dir, "H7UTIL", false, true, 8,
					VsamH2TestContext.key("K", 0, 3, true, true));
			util.operation = "define";
			util.run();
			assertTrue(repository.checkTableExists("H7UTIL"));

			Path in = dir.resolve("in.dat");
			// Three records out of key order; the table returns them sorted by key.
			Files.write(in, "003CCCCC001AAAAA002BBBBB".getBytes(EBCDIC));
			util.operation = "import";
			util.importFile = in.toString();
			util.run();
			Files.write(in, "002ZZZZZ004DDDDD".getBytes(EBCDIC));
			// importFile still names in.dat, so this second import reads the rewritten file: 002
			// is overwritten and 004 is added.
			util.importOptions = "REPLACE";
			util.run();

			Path out = dir.resolve("out.dat");
			util.operation = "export";
			util.exportFile = out.toString();
			util.run();
			// The export is in key order and holds the replaced 002 record.
			assertEquals("001AAAAA002ZZZZZ003CCCCC004DDDDD", new String(Files.readAllBytes(out), EBCDIC));

			util.operation = "delete";
			util.run();
			assertFalse(repository.checkTableExists("H7UTIL"));
		} finally {
			// Clears the shared context handler so later tests do not pick up this context.
			SpringContextHandler.clearCFContext();
		}
	}
}
