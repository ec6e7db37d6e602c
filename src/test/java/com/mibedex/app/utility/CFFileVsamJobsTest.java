/*
 * Starts one H2-backed VSAM context for the class, mapping ddnames of program H7PROG, plus one
 * GLOBAL ddname, to cluster paths in a shared temporary folder. The tests then define, load, read,
 * update, export and delete clusters through CFVsam and through FD subclasses. They cover a KSDS,
 * an RRDS, a dynamically loaded file keyed at offset 4, deleting the last record read, and open
 * statuses when no data is present. The folder and the context are static, so each test uses
 * clusters of its own; the context is cleared after all tests.
 */
package com.mibedex.app.utility;

import static com.mibedex.app.vsam.VsamH2TestContext.cluster;
import static com.mibedex.app.vsam.VsamH2TestContext.key;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibedex.app.file.DynamicVsamFile;
import com.mibedex.app.vsam.KeyInfo;
import com.mibedex.app.vsam.VsamH2TestContext;
import com.mibedex.utils.CFVsam;

import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * VSAM clusters on an H2 file database, defined and loaded through CFVsam and used from CFFileVsam
 * subclasses the way a converted program declares its FDs.
 */
class CFFileVsamJobsTest {

	static final Charset EBCDIC = Charset.forName("IBM1047");
	/**
	 * Relational codes passed to seek: equal, greater or equal, greater, less, and less or equal.
	 */
	static final byte EQ = 0x40, GE = 0x20, GT = (byte) 0x80, LT = 0x60, LE = 0x10;

	@TempDir
	static Path dir;

	@BeforeAll
	static void startContext() {
		// DUMMYDD maps to DUMMY rather than to a path, and DYNDD is mapped under the GLOBAL prefix
		// for the dynamically loaded file.
		VsamH2TestContext.start(dir, Map.of("H7PROG.ddname.CUSTFILE", dir + "/H7KSDS",
				"H7PROG.ddname.RELFILE", dir + "/H7RRDS", "H7PROG.ddname.KEYFILE", dir + "/H7KEYS",
				"H7PROG.ddname.DUMMYDD", "DUMMY", "GLOBAL.ddname.DYNDD", dir + "/H7OFFS",
				"H7PROG.ddname.LASTREAD", dir + "/H7LAST"));
	}

	@AfterAll
	static void stopContext() {
		SpringContextHandler.clearCFContext();
	}

	/** One VSAM FD of a converted program. */
	static class Vsamfile extends CFFileVsam {
		Vsamfile(String fd, KeyInfo... keys) {
			// Binds the FD to H7PROG's mapping for this ddname; the keys are passed primary first,
			// then alternates, as each test supplies them.
			setVsamCluster("H7PROG", fd, false);
			setKeyInfo(Arrays.asList(keys));
		}
	}

	static String text(byte[] bytes) {
		return new String(bytes, EBCDIC);
	}

	/**
	 * Encodes the body as EBCDIC and adds a descriptor with segment code 0.
	 */
	static byte[] rdw(String body) {
		return rdw(body.getBytes(EBCDIC));
	}

	static byte[] rdw(byte[] body) {
		return CFFileJobsTest.rdw(body, 0);
	}

	static byte[] concat(byte[]... parts) {
		return CFFileJobsTest.concat(parts);
	}

	/**
	 * Builds a 30-character customer record: key in positions 0-5, name in 6-19, city in 20-23,
	 * then six spaces.
	 */
	static String cust(String key, String name, String city) {
		return String.format("%-6s%-14s%-4s%-6s", key, name, city, "");
	}

	@Test
	void ksdsDefineImportUseExportDelete() throws Exception {
		// The FD's keys match the cluster's: the primary key at 0 with length 6, and the CITY
		// alternate key at 20 with length 4, where cust places the city.
		KeyInfo primary = new KeyInfo(0, 6, 0, true);
		KeyInfo city = new KeyInfo(20, 4, 1, false);
		String json = cluster(dir, "H7KSDS", false, true, 30,
				key("CUSTKEY", 0, 6, true, true) + "," + key("CITY", 20, 4, false, false));
		Path data = dir.resolve("ksds.dat");
		Files.write(data, (cust("000100", "ANNA", "NYC") + cust("000300", "CARL", "LA") + cust("000200", "BEA", "NYC"))
				.getBytes(EBCDIC));
		assertEquals(0, CFVsam.createCluster(json));
		// The import loads the records in file order: 100, 300, 200; reads below return them in
		// key order.
		assertEquals(0, CFVsam.importFromVsamFileToCluster(json, data.toString(), false, "", false));

		Vsamfile f = new Vsamfile("CUSTFILE", primary, city);
		f.open("rw");
		assertEquals(0, f.getStatus());
		assertEquals(cust("000200", "BEA", "NYC"), text(f.readDirect("000200".toCharArray(), null)));
		// Reading by the CITY alternate key finds a NYC record and sets status 2, because another
		// record shares that key.
		assertEquals("NYC ", text(f.readDirect("NYC ".toCharArray(), city)).substring(20, 24));
		assertEquals(2, f.getStatus());

		// 000150 does not exist, so GE positions at 000200.
		f.seek("000150".toCharArray(), GE);
		assertEquals("000200", text(f.readNext()).substring(0, 6));
		assertEquals("000300", text(f.readNext()).substring(0, 6));
		// After reading 000200 and 000300, readPrev steps back to 000200.
		assertEquals("000200", text(f.readPrev()).substring(0, 6));
		f.readNext();
		f.readNext();
		// The second of these readNexts goes past 000300 and sets 10, end of file.
		assertEquals(10, f.getStatus());
		f.seek("000150".toCharArray(), EQ);
		// EQ on a key that does not exist sets 23 and gives no position.
		assertEquals(23, f.getStatus());
		f.seek("000200".toCharArray(), GT);
		// GT skips the key itself, LT positions at the key just below it, and LE includes an exact
		// match.
		assertEquals("000300", text(f.readNext()).substring(0, 6));
		f.seek("000200".toCharArray(), LT);
		assertEquals("000100", text(f.readNext()).substring(0, 6));
		f.seek("000100".toCharArray(), LE);
		assertEquals("000100", text(f.readNext()).substring(0, 6));

		// rewrite replaces the record read last, so 000300 is read directly first.
		f.readDirect("000300".toCharArray(), null);
		f.rewrite(cust("000300", "CARLA", "SF").toCharArray());
		assertEquals(0, f.getStatus());
		assertEquals(cust("000300", "CARLA", "SF"), text(f.readDirect("000300".toCharArray(), null)));

		f.delete("000100".toCharArray());
		assertEquals(0, f.getStatus());
		f.readDirect("000100".toCharArray(), null);
		assertEquals(23, f.getStatus());
		assertTrue(f.isInvalidKey());
		assertEquals(8, f.getVsamReturnCode());
		assertEquals(16, f.getVsamFeedbackCode());

		f.write(cust("000200", "BOB", "LA").toCharArray());
		// Writing a primary key that already exists fails with 22; a new key whose city matches an
		// existing record's city succeeds with 2.
		assertEquals(22, f.getStatus());
		assertEquals(8, f.getVsamFeedbackCode());
		f.write(cust("000400", "DAN", "NYC").toCharArray());
		assertEquals(2, f.getStatus());
		f.close();
		assertEquals(0, f.getStatus());

		Path out = dir.resolve("ksds.out");
		// The export is in key order and no longer contains 000100, which was deleted.
		assertEquals(0, CFVsam.exportFromClusterToFile(json, out.toString(), false));
		assertEquals(cust("000200", "BEA", "NYC") + cust("000300", "CARLA", "SF") + cust("000400", "DAN", "NYC"),
				text(Files.readAllBytes(out)));

		assertEquals(0, CFVsam.deleteCluster(json));
		Vsamfile gone = new Vsamfile("CUSTFILE", primary, city);
		// After deleteCluster, opening the FD throws and sets 35 with VSAM return code 8.
		assertThrows(FileNotFoundException.class, () -> gone.open("r"));
		assertEquals(35, gone.getStatus());
		assertEquals(8, gone.getVsamReturnCode());
	}

	@Test
	void variableImportWithControlRecordsMergeAndCopy() throws Exception {
		String json = cluster(dir, "H7VKSDS", false, false, 40, key("VKEY", 0, 6, true, true));
		String copy = cluster(dir, "H7VCOPY", false, false, 40, key("VKEY", 0, 6, true, true));
		Path idcams = dir.resolve("idcams.dat");
		// Of this four-record file only the two keyed records reach the cluster; the two leading
		// records never appear in the export.
		Files.write(idcams, concat(rdw("CONTROL1"), rdw(new byte[] { 0, 8, 1, 0, 0, 0, 0, 0 }), rdw("000100AAA"),
				rdw("000200BBBBBB")));
		assertEquals(0, CFVsam.importFromVsamFileToCluster(json, idcams.toString(), true, "", false));

		Path update = dir.resolve("update.dat");
		Files.write(update, concat(rdw("000200ZZ"), rdw("000300CCC")));
		// With replace, 000200 is overwritten by the new record and 000300 is added.
		assertEquals(0, CFVsam.importFromVsamFileToCluster(json, update.toString(), false, "replace", false));

		assertEquals(0, CFVsam.importVsamClusterToCluster(json, copy));
		// A second copy into a cluster that already holds the same keys returns 12 instead of 0.
		assertEquals(12, CFVsam.importVsamClusterToCluster(json, copy));
		Path out = dir.resolve("copy.out");
		CFVsam.exportFromClusterToFile(copy, out.toString(), false);
		assertArrayEquals(concat(rdw("000100AAA"), rdw("000200ZZ"), rdw("000300CCC")), Files.readAllBytes(out));
	}

	@Test
	void rrdsByRelativeRecordNumber() throws Exception {
		String json = cluster(dir, "H7RRDS", true, true, 10, key("RRN", 0, 4, true, true));
		CFVsam.createCluster(json);
		Vsamfile f = new Vsamfile("RELFILE");
		f.open("rw");
		f.writeRelative(3, "THIRD     ".toCharArray());
		f.writeRelative(1, "FIRST     ".toCharArray());
		// Slot 3 is already written, so this write fails with 22 and THIRD stays.
		f.writeRelative(3, "AGAIN     ".toCharArray());
		assertEquals(22, f.getStatus());
		assertEquals("THIRD     ", text(f.readDirectRelative(3, null)));
		// Slot 2 was never written, so the read sets 23.
		f.readDirectRelative(2, null);
		assertEquals(23, f.getStatus());

		// The RRDS seek takes the record number as a 4-byte integer built with ByteUtil.
		byte[] rrn2 = new byte[4];
		ByteUtil.putInteger(rrn2, 0, 2);
		f.seek(rrn2, GE, null);
		assertEquals("THIRD     ", text(f.readNext()));
		assertEquals(3, f.getRelativeRecordNumber());
		f.delete(1);
		assertEquals(0, f.getStatus());
		f.close();

		Path out = dir.resolve("rrds.out");
		CFVsam.exportFromClusterToFile(json, out.toString(), true);
		byte[] exported = Files.readAllBytes(out);
		// With true, each record is exported as its 4-byte number followed by the data; slot 1 was
		// deleted, so only slot 3 remains.
		assertArrayEquals(concat(new byte[] { 0, 0, 0, 3 }, "THIRD     ".getBytes(EBCDIC)), exported);

		// a file without RRNs is numbered from 1 on import
		Path plain = dir.resolve("rrds.in");
		Files.write(plain, "ONE       TWO       ".getBytes(EBCDIC));
		CFVsam.importFromVsamFileToCluster(json, plain.toString(), false, "", false);
		f.open("r");
		// The plain file's second 10-byte record landed in slot 2.
		assertEquals("TWO       ", text(f.readDirectRelative(2, null)));
		f.close();
	}

	@Test
	void dynamicFileOnKeyAtNonZeroOffset() throws Exception {
		CFVsam.createCluster(cluster(dir, "H7OFFS", false, true, 16, key("ACCT", 4, 6, true, true)));
		// Creates the file from a bean name and the ddname DYNDD, whose mapping is under GLOBAL.
		DynamicVsamFile d = (DynamicVsamFile) SpringContextHandler.registerAndLoadGlobalDynamicVsam("h7dynfile",
				"DYNDD".toCharArray());
		d.open("rw");
		d.write("0001ACC001XXXXXX".toCharArray(), 16);
		d.write("0002ACC010YYYYYY".toCharArray(), 16);
		d.write("0003ACC002ZZZZZZ".toCharArray(), 16);
		assertEquals(0, d.getStatus());

		// readDirect takes only the 6 key bytes; the stored key is taken from offset 4 of each
		// record.
		assertEquals("0003ACC002ZZZZZZ", text(d.readDirect("ACC002".getBytes(EBCDIC))));
		d.seek("ACC002".toCharArray(), GE);
		assertEquals("0003ACC002ZZZZZZ", text(d.readNext()));

		// seekPartial compares a slice of the given record: at offset 4 with length 4, ACC0 under
		// GE positions at the lowest key, ACC001. With length 5, ACC01 under EQ finds ACC010.
		d.seekPartial("....ACC0........".toCharArray(), GE, 4, 4);
		assertEquals("0001ACC001XXXXXX", text(d.readNext()));
		d.seekPartial("....ACC01.......".toCharArray(), EQ, 4, 5);
		assertEquals("0002ACC010YYYYYY", text(d.readNext()));
		// A direct read after the partial seeks still finds ACC001 by its full key.
		assertEquals("0001ACC001XXXXXX", text(d.readDirect("ACC001".getBytes(EBCDIC))));
		d.close();
	}

	@Test
	void deleteLastReadAfterDirectReadAndShortWrite() throws Exception {
		CFVsam.createCluster(cluster(dir, "H7LAST", false, false, 10, key("LKEY", 0, 6, true, true)));
		Vsamfile f = new Vsamfile("LASTREAD", new KeyInfo(0, 6, 0, true));
		f.open("rw");
		f.write("000100AAAA".toCharArray());
		f.write("000200BBBB".toCharArray());
		assertEquals("000100AAAA", text(f.readNext()));
		assertEquals("000200BBBB", text(f.readDirect("000200".toCharArray(), null)));
		// Deletes 000200, the record returned by the direct read, not 000100, which readNext
		// returned before it.
		f.deleteLastReadRecord();
		assertEquals(0, f.getStatus());
		f.readDirect("000200".toCharArray(), null);
		assertEquals(23, f.getStatus());
		assertEquals("000100AAAA", text(f.readDirect("000100".toCharArray(), null)));
		// a record too short to hold the key is refused
		f.write("0003".toCharArray());
		// 34 for a record shorter than the 6-byte key.
		assertEquals(34, f.getStatus());
		f.close();
	}

	@Test
	void openStatusesWithoutData() throws Exception {
		// NODD has no mapping, so the constructor already sets 96; open keeps it, and a read then
		// sets 47, as for an unopened file.
		Vsamfile unmapped = new Vsamfile("NODD");
		assertEquals(96, unmapped.getStatus());
		unmapped.open("r");
		assertEquals(96, unmapped.getStatus());
		unmapped.readNext();
		assertEquals(47, unmapped.getStatus());

		Vsamfile dummy = new Vsamfile("DUMMYDD");
		// DUMMYDD maps to DUMMY: open succeeds, sequential reads end at once, and keyed reads find
		// nothing.
		dummy.open("rw");
		assertEquals(0, dummy.getStatus());
		dummy.readNext();
		assertEquals(10, dummy.getStatus());
		dummy.readDirect("KEY".toCharArray(), null);
		assertEquals(23, dummy.getStatus());

		// Only the definition file H7KEYS.json is written here; the cluster is created from that
		// file later, so this optional open throws and sets 5.
		cluster(dir, "H7KEYS", false, true, 10, key("K", 0, 4, true, true));
		Vsamfile undefined = new Vsamfile("KEYFILE", new KeyInfo(0, 4, 0, true));
		undefined.setOptionalFile(true);
		assertThrows(FileNotFoundException.class, () -> undefined.open("r"));
		assertEquals(5, undefined.getStatus());

		CFVsam.createCluster(dir.resolve("H7KEYS.json").toString());
		// The FD's key at offset 1 differs from the defined key at offset 0, so open sets 39.
		Vsamfile mismatch = new Vsamfile("KEYFILE", new KeyInfo(1, 4, 0, true));
		mismatch.open("r");
		assertEquals(39, mismatch.getStatus());
	}
}
