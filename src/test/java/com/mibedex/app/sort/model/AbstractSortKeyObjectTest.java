package com.mibedex.app.sort.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;

import org.junit.jupiter.api.Test;

/**
 * The order the sort puts keys in: raw key bytes, unsigned, a shorter key padded with EBCDIC spaces.
 */
class AbstractSortKeyObjectTest {

	@Test
	void shorterKeyCountsAsPaddedWithSpaces() {
		Comparator<AbstractSortKeyObject> asc = AbstractSortKeyObject.getRecordKeyComparator(true);
		AbstractSortKeyObject a = new InMemoryKeySortKeyObject(new byte[] { (byte) 0xC1 }, 0);
		AbstractSortKeyObject aSpace = new InMemoryKeySortKeyObject(new byte[] { (byte) 0xC1, 0x40 }, 1);
		AbstractSortKeyObject aLow = new InMemoryKeySortKeyObject(new byte[] { (byte) 0xC1, 0x00 }, 2);
		assertEquals(0, asc.compare(a, aSpace));
		assertTrue(asc.compare(aLow, a) < 0, "C1 00 must sort before C1");
		assertTrue(asc.compare(aLow, aSpace) < 0, "C1 00 must sort before C1 40");
	}
}
