/*
 * Drives CFFile through a small subclass over temporary files, covering fixed, variable, spanned,
 * undefined and text records. It also covers file statuses, concatenation, DUMMY, print control,
 * relative names under the data directory and GDG generations. Each test builds its FD with fd(),
 * opens it with a mode string, writes or reads records, and checks the bytes on disk or the status
 * after each call. The data directory and SpringContextHandler's context are static, so tests that
 * change them restore them in finally blocks.
 */
package com.mibedex.app.utility;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Sequential files and GDG generations, opened through a CFFile subclass the way a converted
 * program declares its FD.
 */
class CFFileJobsTest {

	/**
	 * Used to encode expected file bytes and to decode records read back; the FDs themselves are
	 * given the name cp1047.
	 */
	static final Charset EBCDIC = Charset.forName("IBM1047");

	@TempDir
	Path dir;

	/** One FD of a converted program: the subclass keeps the resolved file name. */
	static class Infile extends CFFile {
		/**
		 * Starts empty; the open stores the resolved name here, which the GDG test reads back to
		 * see which generation file was chosen.
		 */
		private String fileName = "";

		@Override
		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		@Override
		public String getFileName() {
			return fileName;
		}
	}

	/**
	 * The buffer length sets the record length; with fixed true, each write is padded with spaces
	 * to recLen, as the first test shows.
	 */
	static Infile fd(int recLen, boolean fixed, String charSet) {
		Infile f = new Infile();
		f.setRecord(new byte[recLen]);
		f.setFixedBlockFile(fixed);
		f.setFileCharSet(charSet);
		return f;
	}

	/**
	 * Builds a variable record. Its four-byte descriptor holds the big-endian length, including
	 * the descriptor, in bytes 0 and 1, the segment code in byte 2, and zero in byte 3. For the
	 * body AAAA the length is 8, so the record starts 00 08 00 00.
	 */
	static byte[] rdw(byte[] body, int segment) {
		byte[] rec = new byte[body.length + 4];
		rec[0] = (byte) (rec.length >> 8);
		rec[1] = (byte) rec.length;
		rec[2] = (byte) segment;
		System.arraycopy(body, 0, rec, 4, body.length);
		return rec;
	}

	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.writeBytes(p);
		}
		return out.toByteArray();
	}

	@Test
	void fixedEbcdicWriteReadToEndAndRewrite() throws Exception {
		String name = dir.resolve("FIXED.DAT").toString();
		Infile out = fd(10, true, "cp1047");
		out.open("w", name);
		out.write("HELLO".toCharArray());
		out.write("WORLD12345".toCharArray());
		// a longer buffer with a shorter length still gives one 10-byte record
		out.writeRecord("SHORT-LONGER".getBytes(EBCDIC), 5);
		out.close();
		// Every record is padded with spaces to 10 bytes: HELLO gets five spaces, and writeRecord
		// with length 5 takes only SHORT from the longer buffer.
		assertArrayEquals("HELLO     WORLD12345SHORT     ".getBytes(EBCDIC), Files.readAllBytes(Path.of(name)));

		Infile in = fd(10, true, "cp1047");
		in.open("r", name);
		in.readRecord();
		assertEquals("HELLO     ", in.getRecordString());
		assertEquals("HELLO     ", in.toString());
		in.readRecord();
		in.readRecord();
		assertEquals(0, in.getStatus());
		// The status stays 0 through the third record; the fourth read returns an empty array and
		// sets 10, end of file.
		assertEquals(0, in.readRecord().length);
		assertEquals(10, in.getStatus());
		in.close();

		Infile rw = fd(10, true, "cp1047");
		rw.open("rw", name);
		rw.readRecord();
		rw.readRecord();
		// In rw mode, a write after a read replaces the record just read, in place; REWRITTEN has
		// 9 characters, so it is padded to 10.
		rw.write("REWRITTEN".toCharArray());
		rw.close();
		assertArrayEquals("HELLO     REWRITTEN SHORT     ".getBytes(EBCDIC), Files.readAllBytes(Path.of(name)));
	}

	@Test
	void variableRecordsRewriteInPlaceAndSpannedRecords() throws Exception {
		Path file = dir.resolve("VAR.DAT");
		Infile out = fd(20, false, "cp1047");
		out.open("w", file.toString());
		out.write("AAAA".toCharArray());
		out.write("BBBBBBBB".toCharArray());
		out.write("CCCCCC".toCharArray());
		out.close();

		Infile rw = fd(20, false, "cp1047");
		rw.open("rw", file.toString());
		assertEquals(0, rw.getStatus());
		rw.readRecord();
		// On a variable file, readRecord returns only the body, without the descriptor.
		assertEquals("BBBBBBBB", new String(rw.readRecord(), EBCDIC));
		// The new body has the same length as BBBBBBBB, so the rewrite fits in place and the file
		// keeps three records, each with its descriptor.
		rw.write("XXXXXXXX".toCharArray());
		rw.close();
		assertArrayEquals(concat(rdw("AAAA".getBytes(EBCDIC), 0), rdw("XXXXXXXX".getBytes(EBCDIC), 0),
				rdw("CCCCCC".getBytes(EBCDIC), 0)), Files.readAllBytes(file));

		// a record longer than a QSAM block segment is written as segments and read back whole
		Path spanned = dir.resolve("VBS.DAT");
		byte[] big = new byte[40000];
		Arrays.fill(big, (byte) 0xC1);
		Infile vbs = fd(40000, false, "cp1047");
		vbs.setVariableSpannedFile(true);
		vbs.open("w", spanned.toString());
		vbs.writeRecord(big, big.length);
		vbs.writeRecord("END".getBytes(EBCDIC), 3);
		vbs.close();
		byte[] written = Files.readAllBytes(spanned);
		// The 40000-byte record is split into segments: the first descriptor carries segment code
		// 1, and the next descriptor begins at offset 32756 with code 2, so the first segment
		// takes 32756 bytes including its descriptor.
		assertEquals(1, written[2]);
		assertEquals(2, written[32756 + 2]);

		Infile read = fd(40000, false, "cp1047");
		read.setVariableSpannedFile(true);
		read.open("r", spanned.toString());
		// Reading joins the segments back into the original 40000 bytes.
		assertArrayEquals(big, read.readRecord());
		assertEquals("END", new String(read.readRecord(), EBCDIC));
		read.readRecord();
		assertEquals(10, read.getStatus());
		read.close();
	}

	@Test
	void undefinedRecordsAreWrittenUnpadded() throws Exception {
		Path file = dir.resolve("U.DAT");
		Infile out = fd(8, true, "cp1047");
		// Undefined records are written at their own length, with no padding and no descriptor, so
		// ABC and DEFGH run together; a read then returns all 8 bytes as one record.
		out.setUndefinedFile(true);
		out.open("w", file.toString());
		out.write("ABC".toCharArray());
		out.write("DEFGH".toCharArray());
		out.close();
		assertArrayEquals("ABCDEFGH".getBytes(EBCDIC), Files.readAllBytes(file));

		Infile in = fd(8, true, "cp1047");
		in.setUndefinedFile(true);
		in.open("r", file.toString());
		assertEquals("ABCDEFGH", new String(in.readRecord(), EBCDIC));
		in.close();
	}

	@Test
	void asciiCrLfLinesWithEmptyAndLongLines() throws Exception {
		Path file = dir.resolve("TEXT.TXT");
		// the FD starts out EBCDIC, and the open switches it to UTF-8 with CR/LF
		Infile out = fd(10, true, "cp1047");
		// The extra arguments switch the open to utf-8 and to CR/LF lines, and trailing spaces are
		// dropped from each line on write.
		out.open("w", file.toString(), "utf-8", "yes");
		out.write("AB        ".toCharArray());
		out.write("CD EF     ".toCharArray());
		out.close();
		assertEquals("AB\r\nCD EF\r\n", Files.readString(file, StandardCharsets.US_ASCII));

		// The input mixes a CR/LF line, an empty line, a 12-character line ended by a bare LF, and
		// a last line with no line ending.
		Files.writeString(file, "AB\r\n\r\nCDEFGHIJKLMN\nXY", StandardCharsets.US_ASCII);
		Infile in = fd(10, true, "cp1047");
		in.open("r", file.toString(), "utf-8", "yes");
		in.readRecord();
		assertEquals("AB        ", in.toString());
		// An empty line reads as 10 spaces and a long line is cut to 10; the final unterminated
		// line is padded the same way as the others.
		assertEquals("          ", new String(in.readRecord(), StandardCharsets.US_ASCII));
		assertEquals("CDEFGHIJKL", new String(in.readRecord(), StandardCharsets.US_ASCII));
		assertEquals("XY        ", new String(in.readRecord(), StandardCharsets.US_ASCII));
		in.readRecord();
		assertEquals(10, in.getStatus());
		in.close();
	}

	@Test
	void fileStatusesDummyAndConcatenation() throws Exception {
		Infile missing = fd(10, true, "cp1047");
		// A missing file makes open throw and sets 35; with setOptionalFile, the same open still
		// throws but sets 5.
		assertThrows(FileNotFoundException.class, () -> missing.open("r", dir.resolve("NONE.DAT").toString()));
		assertEquals(35, missing.getStatus());
		Infile optional = fd(10, true, "cp1047");
		optional.setOptionalFile(true);
		assertThrows(FileNotFoundException.class, () -> optional.open("r", dir.resolve("NONE.DAT").toString()));
		assertEquals(5, optional.getStatus());

		Infile notOpen = fd(10, true, "cp1047");
		// Reading an FD that was never opened sets 47, and closing it sets 42; neither call
		// throws.
		notOpen.readRecord();
		assertEquals(47, notOpen.getStatus());
		notOpen.close();
		assertEquals(42, notOpen.getStatus());

		Path one = dir.resolve("ONE.DAT");
		Path two = dir.resolve("TWO.DAT");
		Files.write(one, "1111122222".getBytes(EBCDIC));
		Files.write(two, "33333".getBytes(EBCDIC));
		Infile concat = fd(5, true, "cp1047");
		concat.setNoOfConcatenatedFiles(Arrays.asList(one.toString(), two.toString()));
		// With a list of concatenated names, one open reads the files in list order as a single
		// stream; the repeated open sets 41 and leaves the first open in effect.
		concat.open("r", one.toString());
		concat.open("r", one.toString());
		assertEquals(41, concat.getStatus());
		StringBuilder all = new StringBuilder();
		// Reads until the status leaves 0; ONE's two records and TWO's one record give 15
		// characters.
		for (byte[] rec = concat.readRecord(); concat.getStatus() == 0; rec = concat.readRecord()) {
			all.append(new String(rec, EBCDIC));
		}
		assertEquals("111112222233333", all.toString());
		assertEquals(10, concat.getStatus());

		Infile dummy = fd(5, true, "cp1047");
		// The name DUMMY opens no file: reads reach end of file at once, and writes succeed with
		// status 0.
		dummy.open("r", "DUMMY", "cp1047", "no");
		assertEquals(0, dummy.readRecord().length);
		assertEquals(10, dummy.getStatus());
		dummy.write("12345".toCharArray());
		assertEquals(0, dummy.getStatus());
	}

	@Test
	void printControlWrites() throws Exception {
		Path file = dir.resolve("REPORT.PRT");
		Infile prt = fd(6, true, "cp1047");
		prt.setAttribute(true);
		prt.open("w", file.toString());
		prt.writeAfter("LINE1".toCharArray(), 2);
		prt.writeBefore("LINE2".toCharArray(), 1);
		prt.writeWithPageBreakAfter("PAGE ".toCharArray());
		prt.writeAfter("LINE3".toCharArray(), 4);
		prt.close();
		// Each 6-byte line holds a control character followed by 5 text positions. writeAfter 2
		// gives 0 and writeBefore 1 gives a space; the page break gives 1. writeAfter 4 gives a
		// blank line marked with -, followed by LINE3 marked with a space.
		assertEquals("0LINE1 LINE21PAGE -      LINE3", new String(Files.readAllBytes(file), EBCDIC));
	}

	@Test
	void relativeNamesGoUnderDataDir() throws Exception {
		String saved = CFConfiguration.dataDir();
		// The data directory is static configuration, so it is restored in finally for the tests
		// that run after this one.
		CFConfiguration.setDataDir(dir.toString());
		try {
			Infile out = fd(4, true, "cp1047");
			out.open("w", "H7REL.DAT");
			out.write("DATA".toCharArray());
			out.close();
		} finally {
			CFConfiguration.setDataDir(saved);
		}
		// The relative name H7REL.DAT was resolved under dir.
		assertArrayEquals("DATA".getBytes(EBCDIC), Files.readAllBytes(dir.resolve("H7REL.DAT")));
	}

	@Test
	void gdgGenerationsLimitAndBaseConcatenation() throws Exception {
		// GDGFileLimits.json on the test classpath keeps 3 generations of H7GDG.A
		Files.write(dir.resolve("H7GDG.A.G0001V00"), "GEN01".getBytes(EBCDIC));
		Files.write(dir.resolve("H7GDG.A.G0002V00"), "GEN02".getBytes(EBCDIC));
		Files.write(dir.resolve("H7GDG.A.G0003V00"), "GEN03".getBytes(EBCDIC));
		// Generations of B use the form G0000009, with no V suffix, unlike those of A.
		Files.write(dir.resolve("H7GDG.B.G0000009"), "GEN09".getBytes(EBCDIC));
		Files.write(dir.resolve("H7GDG.B.G0000010"), "GEN10".getBytes(EBCDIC));
		inDataDirWithoutSpringContext(this::gdgGenerations);
	}

	@Test
	void gdgNewGenerationPast9999KeepsTheNewest() throws Exception {
		Files.write(dir.resolve("H7GDG.W.G9998V00"), "OLDER".getBytes(EBCDIC));
		Files.write(dir.resolve("H7GDG.W.G9999V00"), "NEWER".getBytes(EBCDIC));
		inDataDirWithoutSpringContext(() -> {
			Infile next = fd(5, true, "cp1047");
			// With generations 9998 and 9999 on disk, (+1) renumbers them to 1 and 2 in their old
			// order and writes the new generation as 3.
			next.open("w", "H7GDG.W(+1)");
			next.write("NEXT1".toCharArray());
			next.close();
		});
		assertEquals("OLDER", new String(Files.readAllBytes(dir.resolve("H7GDG.W.G0001V00")), EBCDIC));
		assertEquals("NEWER", new String(Files.readAllBytes(dir.resolve("H7GDG.W.G0002V00")), EBCDIC));
		assertEquals("NEXT1", new String(Files.readAllBytes(dir.resolve("H7GDG.W.G0003V00")), EBCDIC));
	}

	@Test
	void concatenationSkipsAMissingMiddleFile() throws Exception {
		Path one = dir.resolve("ONE.DAT");
		Path three = dir.resolve("THREE.DAT");
		Files.write(one, "11111".getBytes(EBCDIC));
		Files.write(three, "33333".getBytes(EBCDIC));
		Infile concat = fd(5, true, "cp1047");
		// TWO.DAT is never created; the concatenation skips it, and the read of THREE's record
		// follows ONE's.
		concat.setNoOfConcatenatedFiles(Arrays.asList(one.toString(), dir.resolve("TWO.DAT").toString(), three.toString()));
		concat.open("r", one.toString());
		StringBuilder all = new StringBuilder();
		for (byte[] rec = concat.readRecord(); concat.getStatus() == 0; rec = concat.readRecord()) {
			all.append(new String(rec, EBCDIC));
		}
		assertEquals("1111133333", all.toString());
		assertEquals(10, concat.getStatus());
	}

	/**
	 * Runs a job with relative names under dir, as a program started without a Spring context,
	 * where each FD resolves its own names; a Spring context left by another test would cache them
	 * per name instead.
	 */
	private void inDataDirWithoutSpringContext(Executable job) {
		String saved = CFConfiguration.dataDir();
		CFConfiguration.setDataDir(dir.toString());
		// mainContext is saved and then nulled by reflection so that each FD resolves its own
		// names; it is put back in finally, whatever the job does.
		Object mainContext = ReflectionTestUtils.getField(SpringContextHandler.class, "mainContext");
		ReflectionTestUtils.setField(SpringContextHandler.class, "mainContext", null);
		try {
			// The 10-second limit makes a generation lookup that never returns fail the test
			// instead of hanging it.
			assertTimeoutPreemptively(Duration.ofSeconds(10), job);
		} finally {
			ReflectionTestUtils.setField(SpringContextHandler.class, "mainContext", mainContext);
			CFConfiguration.setDataDir(saved);
		}
	}

	private void gdgGenerations() throws Exception {
		// (0) is the newest generation, G0003V00, and (-1) is the one before it.
		assertEquals("GEN03", readOne("H7GDG.A(0)"));
		assertEquals("GEN02", readOne("H7GDG.A(-1)"));
		Infile next = fd(5, true, "cp1047");
		next.open("w", "H7GDG.A(+1)");
		next.write("GEN04".toCharArray());
		next.close();
		// getFileName holds the full resolved path under dir: G0004V00 for the new generation.
		assertEquals(dir.resolve("H7GDG.A.G0004V00").toString(), next.getFileName());
		// closing the fourth generation scratched the oldest
		assertEquals(false, Files.exists(dir.resolve("H7GDG.A.G0001V00")));

		Infile base = fd(5, true, "cp1047");
		// The base name with no generation reads every kept generation in turn, newest first.
		base.open("r", "H7GDG.A");
		StringBuilder all = new StringBuilder();
		for (byte[] rec = base.readRecord(); base.getStatus() == 0; rec = base.readRecord()) {
			all.append(new String(rec, EBCDIC));
		}
		assertEquals("GEN04GEN03GEN02", all.toString());

		assertEquals("GEN09", readOne("H7GDG.B(-1)"));
		Infile far = fd(5, true, "cp1047");
		// (+10) from B's newest generation, 10, gives 20, named in B's form as G0000020.
		far.open("w", "H7GDG.B(+10)");
		far.write("GEN20".toCharArray());
		far.close();
		assertEquals(true, Files.exists(dir.resolve("H7GDG.B.G0000020")));
	}

	/**
	 * Opens the name, reads one record and closes the FD, so each lookup resolves the generation
	 * afresh.
	 */
	private String readOne(String name) throws Exception {
		Infile in = fd(5, true, "cp1047");
		in.open("r", name);
		String rec = new String(in.readRecord(), EBCDIC);
		in.close();
		return rec;
	}
}
