/*
 * Builds mainframe-style record files in a per-test temporary folder, runs the five converters
 * through their command-line main methods, and checks what they write. UTF-8 output is compared as
 * text. The other formats are converted back to VB and read record by record through CFDataFile,
 * so a round trip passes only if every segment is rejoined and every byte survives. The last test
 * captures standard output to check each converter's usage line when arguments are missing.
 */
package com.mibedex.app.utility;

import com.mibedex.file.parser.UFileConverter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The five record-file converters, run through their main methods on files made here.
 */
class RecordFileConvertersTest {

	/**
	 * IBM code page 1047, an EBCDIC charset from the JDK's extended charsets; every record here is
	 * encoded with it.
	 */
	private static final Charset EBCDIC = Charset.forName("cp1047");

	/**
	 * A fresh folder for each test, so fixed names such as data.vb never collide across tests.
	 */
	@TempDir
	Path dir;

	// A VB file with a plain record, one record spanned over three segments and a last one.
	private Path vbFile(List<byte[]> records) throws Exception {
		byte[] first = "FIRST RECORD".getBytes(EBCDIC);
		byte[] spanned = "SPANNED OVER THREE SEGMENTS".getBytes(EBCDIC);
		byte[] last = "LAST".getBytes(EBCDIC);
		// Segments are marked 0 for a whole record and 1, 3, 2 for the first, middle and last
		// piece; the 27-byte spanned text splits into 8, 8 and 11 bytes.
		byte[] data = CFFileJobsTest.concat(CFFileJobsTest.rdw(first, 0),
				CFFileJobsTest.rdw(java.util.Arrays.copyOfRange(spanned, 0, 8), 1),
				CFFileJobsTest.rdw(java.util.Arrays.copyOfRange(spanned, 8, 16), 3),
				CFFileJobsTest.rdw(java.util.Arrays.copyOfRange(spanned, 16, spanned.length), 2),
				CFFileJobsTest.rdw(last, 0));
		// The caller's list gets each record whole and in file order, which is what a reader must
		// rebuild from the segments.
		records.add(first);
		records.add(spanned);
		records.add(last);
		Path file = dir.resolve("data.vb");
		Files.write(file, data);
		return file;
	}

	private static List<byte[]> readVb(Path file) throws Exception {
		List<byte[]> records = new ArrayList<>();
		CFDataFile in = new CFDataFile(false, file.toFile(), 0, true);
		// read returns null at the end of the file, which ends the loop.
		for (byte[] r = in.read(); r != null; r = in.read()) {
			records.add(r);
		}
		in.close();
		return records;
	}

	private static void assertSameRecords(List<byte[]> expected, List<byte[]> actual) {
		assertEquals(expected.size(), actual.size());
		for (int i = 0; i < expected.size(); i++) {
			// Each record is compared byte for byte, with its index in the failure message.
			assertArrayEquals(expected.get(i), actual.get(i), "record " + i);
		}
	}

	@Test
	void ebcdicFixedAndVariableFilesBecomeUtf8Text() throws Exception {
		Path fixed = dir.resolve("fixed.bin");
		// Two 10-byte records with no separator between them; É and Ä each take one byte in
		// cp1047, so each record stays at 10 bytes.
		Files.write(fixed, ("CAFÉ 01   " + "ÄPFEL 02  ").getBytes(EBCDIC));
		ConvertEbcdicToUtf8.main(new String[] {"-isFixed", "yes", "-fileLocation", fixed.toString(), "-recordLength", "10"});
		// The output is written next to the input with .txt appended, one line per record.
		assertEquals("CAFÉ 01   \nÄPFEL 02  \n", Files.readString(dir.resolve("fixed.bin.txt"), StandardCharsets.UTF_8));

		Path variable = vbFile(new ArrayList<>());
		ConvertEbcdicToUtf8.main(new String[] {"-isFixed", "no", "-fileLocation", variable.toString()});
		// The three segments of the spanned record come out as one line.
		assertEquals("FIRST RECORD\nSPANNED OVER THREE SEGMENTS\nLAST\n",
				Files.readString(dir.resolve("data.vb.txt"), StandardCharsets.UTF_8));
	}

	@Test
	void mainframeVbToMicroFocusAndBackKeepsTheRecords() throws Exception {
		List<byte[]> records = new ArrayList<>();
		Path vb = vbFile(records);
		Path mf = dir.resolve("out/sub/data.mf");
		Path back = dir.resolve("back/data.vb");
		MainframeToMicroFocusConvertor.main(new String[] {"-source", vb.toString(), "-target", mf.toString()});
		MicroFocusToMainframeVbConvertor.main(new String[] {"-source", mf.toString(), "-target", back.toString()});
		// The out/sub folders did not exist before the run; the converter creates them.
		assertTrue(Files.exists(mf), "the target's missing folders are created");
		assertSameRecords(records, readVb(back));
	}

	@Test
	void vbToUFileAndBackKeepsTheRecords() throws Exception {
		List<byte[]> records = new ArrayList<>();
		Path vb = vbFile(records);
		// With -path the converter works on the folder, and data.vb becomes "data" plus the U file
		// extension.
		ConvertVbsToUFile.main(new String[] {"-path", dir.toString()});
		Path uFile = dir.resolve("data" + UFileConverter.UFILE_EXT);
		assertTrue(Files.exists(uFile));
		Files.delete(vb);
		ConvertAsciiRecfmUL4toVBS.main(new String[] {"-path", uFile.toString()});
		// The rebuilt VB file takes the U file's name with the VBS extension appended.
		assertSameRecords(records, readVb(dir.resolve("data" + UFileConverter.UFILE_EXT + UFileConverter.VBS_EXT)));
	}

	@Test
	void uFileWithoutEndMarkerAndEmptyMicroFocusFileConvert() throws Exception {
		Path uFile = dir.resolve("nomarker" + UFileConverter.UFILE_EXT);
		// A four-byte length prefix of 5, then the five bytes of HELLO, with nothing after them.
		Files.write(uFile, CFFileJobsTest.concat(new byte[] {0, 0, 0, 5}, "HELLO".getBytes(EBCDIC)));
		ConvertAsciiRecfmUL4toVBS.main(new String[] {"-path", uFile.toString()});
		assertSameRecords(List.of("HELLO".getBytes(EBCDIC)), readVb(Path.of(uFile + UFileConverter.VBS_EXT)));

		Path empty = Files.createFile(dir.resolve("empty.mf"));
		Path target = dir.resolve("empty.vb");
		MicroFocusToMainframeVbConvertor.main(new String[] {"-source", empty.toString(), "-target", target.toString()});
		// An empty MicroFocus file gives an empty target rather than an error.
		assertEquals(0, Files.size(target));
	}

	@Test
	void missingArgumentsPrintTheUsage() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Autoflush makes every println land in the buffer before the buffer is read.
		System.setOut(new PrintStream(captured, true));
		try {
			// With no arguments ConvertEbcdicToUtf8 throws IllegalArgumentException, yet its usage
			// text still reaches the output, as the first check below shows.
			assertThrows(IllegalArgumentException.class, () -> ConvertEbcdicToUtf8.main(new String[0]));
			MainframeToMicroFocusConvertor.main(new String[] {"-source", "x"});
			MicroFocusToMainframeVbConvertor.main(new String[] {"-target", "y"});
			ConvertVbsToUFile.main(new String[0]);
			ConvertAsciiRecfmUL4toVBS.main(new String[0]);
		} finally {
			// Restored in finally, so a failure above does not leave System.out captured for later
			// tests.
			System.setOut(stdout);
		}
		// Decoded with the platform default charset, the same one the PrintStream used to encode.
		String out = captured.toString();
		assertTrue(out.contains("-isFixed <yes/no>"));
		assertTrue(out.contains("-source <value> -target <value> -minLengthToZero"));
		assertTrue(out.contains("MicroFocusToMainframeVbConvertor -source <value> -target <value>"));
		assertTrue(out.contains("ConvertVbsToUFile -path <value>"));
		assertTrue(out.contains("ConvertAsciiRecfmUL4toVBS -path <value>"));
	}
}
