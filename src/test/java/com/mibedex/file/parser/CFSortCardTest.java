/*
 * Runs CFSortCard from written control cards and through its setter API, on fixed-length and
 * RDW-prefixed variable records. Each test checks the output file byte for byte, or checks that
 * none is written.
 */
package com.mibedex.file.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Sorting with a sort-card control file and through the programmatic calls.
 */
class CFSortCardTest {

	@TempDir
	Path dir;

	private Path card(String fields, Path in, Path out, String type, String len) throws Exception {
		Path card = dir.resolve("sort.card");
		// The card has one keyword per line, and RECORDLEN is left out when len is null.
		Files.writeString(card, "SORTFIELDS: " + fields + "\nSORTIN:" + in + "\nSORTOUT:" + out + "\nRECORDTYPE:" + type
				+ "\n" + (len == null ? "" : "RECORDLEN:" + len + "\n"));
		return card;
	}

	private static byte[] rdw(String... bodies) {
		StringBuilder sb = new StringBuilder();
		for (String body : bodies) {
			// Prefixes each body with a 4-byte header whose second byte is the length plus 4;
			// ISO-8859-1 turns each char into one byte, so bodies must stay under 252 characters.
			sb.append((char) 0).append((char) (body.length() + 4)).append((char) 0).append((char) 0).append(body);
		}
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	@Test
	void fixedRecordsOnTwoKeysAscendingThenDescending() throws Exception {
		Path in = dir.resolve("in.dat");
		Path out = dir.resolve("out.dat");
		Files.writeString(in, "B02xA05yB01zA07w");
		// Card positions start at 1: byte 1 ascending, then bytes 2 and 3 descending, so A07 comes
		// before A05 and B02 before B01.
		CFSortCard.sort(new String[] { card("SORT FIELDS=(1,1,CH,A,2,2,CH,D)", in, out, "F", "4").toString() });
		assertEquals("A07wA05yB02xB01z", Files.readString(out));
	}

	@Test
	void variableRecordsWithLowerCaseOrderAndSharedFormat() throws Exception {
		Path in = dir.resolve("in.vb");
		Path out = dir.resolve("out.vb");
		Files.write(in, rdw("ZZ1", "AB22", "AA333"));
		// Position 5 counts the 4-byte header, so the key is the first two data bytes; the
		// lower-case a is accepted as ascending.
		CFSortCard.sort(new String[] { card("SORT FIELDS=(5,2,a),FORMAT=CH", in, out, "V", null).toString() });
		assertArrayEquals(rdw("AA333", "AB22", "ZZ1"), Files.readAllBytes(out));
	}

	@Test
	void programmaticSortKeepsInputOrderOfEqualKeys() throws Exception {
		Path in = dir.resolve("in.dat");
		Path out = dir.resolve("out.dat");
		Files.writeString(in, "B02xA05yB01zA07w");
		CFSortCard sorter = new CFSortCard();
		// The offset here is 0-based, unlike the card positions.
		sorter.setSortKeyDetails(0, 1, "CH", "D");
		sorter.setSortFileDetails(4, CFSortCard.RECORDFORMAT_FIXED_BLOCK, in.toString());
		// The first call names the input file and the second the output file.
		sorter.setSortFileDetails(4, CFSortCard.RECORDFORMAT_FIXED_BLOCK, out.toString());
		sorter.startSortProcess();
		// The equal keys B02x and B01z, and likewise A05y and A07w, stay in input order.
		assertEquals("B02xB01zA05yA07w", Files.readString(out));
	}

	@Test
	void fixedCardWithoutRecordLengthWritesNothing() throws Exception {
		Path in = dir.resolve("in.dat");
		Path out = dir.resolve("out.dat");
		Files.writeString(in, "B02xA05y");
		CFSortCard.sort(new String[] { card("SORT FIELDS=(1,1,CH,A)", in, out, "F", null).toString() });
		// A fixed-record card with no RECORDLEN produces no output file at all.
		assertFalse(Files.exists(out));
	}
}
