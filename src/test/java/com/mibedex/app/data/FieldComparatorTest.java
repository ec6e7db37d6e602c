package com.mibedex.app.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Sorting records on a character or zoned numeric key, as the sort and file code does.
 */
class FieldComparatorTest {

	/** Sorts the records by the comparator and returns their texts in the new order. */
	static List<String> sort(FieldComparator comparator, String... records) {
		List<Field> fields = new ArrayList<>();
		for (String record : records) {
			fields.add(new Field(record));
		}
		fields.sort(comparator);
		List<String> out = new ArrayList<>();
		fields.forEach(f -> out.add(f.toString()));
		return out;
	}

	@Test
	void characterKeyInEbcdicOrder() {
		// EBCDIC: lower case < upper case < digits, the reverse of ASCII
		assertEquals(List.of("#a1", "#A1", "#11"), sort(new FieldComparator(1, 1, 1), "#11", "#A1", "#a1"));
		assertEquals(List.of("#11", "#A1", "#a1"), sort(new FieldComparator(1, 1, 0), "#a1", "#11", "#A1"));
	}

	@Test
	void zonedKeysSignedAndUnsigned() {
		// embedded trailing sign: 00J is -001, 00{ is +000, 01B is +012
		assertEquals(List.of("K00J", "K00{", "K01B"),
				sort(new FieldComparator(1, 3, 1, "int", true, true, false), "K01B", "K00J", "K00{"));
		// embedded leading sign, descending
		assertEquals(List.of("K012", "K}12", "K}99"),
				sort(new FieldComparator(1, 3, 2, "long", true, false, false), "K}99", "K012", "K}12"));
		// separate leading and trailing signs
		assertEquals(List.of("-05", "+01", "+10"),
				sort(new FieldComparator(0, 3, 1, "short", true, false, true), "+10", "-05", "+01"));
		assertEquals(List.of("05-", "01+", "10+"),
				sort(new FieldComparator(0, 3, 1, "int", true, true, true), "10+", "01+", "05-"));
		// unsigned: the zone is ignored
		assertEquals(List.of("09", "1J"), sort(new FieldComparator(0, 2, 1, "int", false, true, false), "1J", "09"));
		// decimal with scale 2: -1.50 < 0.75 < 12.00
		assertEquals(List.of("015}", "007E", "1200"),
				sort(new FieldComparator(0, 4, 1, true, true, false, 2), "1200", "015}", "007E"));
	}
}
