/*
 * Fills a GenericCacheData from an XML string and from addImmediate calls keyed by one to five
 * strings. Rows are read back through GenericCacheResultSet as a cursor, by column number or by
 * alias, and narrowed with comparison filters.
 */
package com.mibedex.app.dao.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * A result set kept in memory under one to five keys and read back like a cursor.
 */
class GenericCacheDataTest {

    @Test
    void rowsCachedUnderOneToFiveKeysAreReadBackAndFiltered() {
        GenericCacheData cache = new GenericCacheData();
        // Each rx is a row and each cx a column; &amp; comes back as &, and the text null as a
        // null column.
        cache.addXml("BRANCH1", "<rx><cx>1</cx><cx>A&amp;B</cx><cx>10</cx></rx><rx><cx>2</cx><cx>null</cx><cx>9</cx></rx>",
                true);
        // Alias and column number alternate, so NAME maps to column 2.
        cache.addColumnNumAlias(new String[] { "ID", "1", "NAME", "2", "QTY", "3" });
        // Appends a third row to BRANCH1 after the two from XML.
        cache.addImmediate("BRANCH1", new GenericCacheRecord("3", "C", new BigDecimal("3.9")));
        cache.addImmediate("K1", "K2", new GenericCacheRecord("two"));
        cache.addImmediate("K1", "K2", "K3", new GenericCacheRecord("three"));
        cache.addImmediate("K1", "K2", "K3", "K4", new GenericCacheRecord("four"));
        cache.addImmediate("K1", "K2", "K3", "K4", "K5", new GenericCacheRecord("five"));

        GenericCacheResultSet rs = cache.getCachedResultSet("BRANCH1");
        assertEquals(3, rs.size());
        assertTrue(rs.next());
        assertEquals("A&B", rs.getObject("NAME"));
        assertTrue(rs.next());
        assertNull(rs.getObject(2));
        assertTrue(rs.next());
        assertFalse(rs.next());

        // numbers compare by value (BigDecimal truncated), text by string order; null columns drop out
        GenericCacheResultSet big = rs.filter("QTY", "ge", 9);
        // QTY >= 9 keeps 10 and 9; 3.9 truncates to 3 and drops out.
        assertEquals(2, big.size());
        assertTrue(big.next());
        assertEquals("1", big.getObject("ID"));
        assertEquals(2, rs.filter("QTY", "lt", "5").size()); // "10" and "3.9"
        // Column 2 ne X keeps A&B and C; the null column drops out.
        assertEquals(2, rs.filter(2, "ne", "X").size());
        // Only 3.9, truncated to 3, equals 3.
        assertEquals(1, rs.filter(3, "eq", 3).size());

        for (String[] key : new String[][] { { "K1", "K2" }, { "K1", "K2", "K3" }, { "K1", "K2", "K3", "K4" },
                { "K1", "K2", "K3", "K4", "K5" } }) {
            GenericCacheResultSet one = cache.getCachedResultSet(key);
            assertTrue(one.next());
            // The key count, 2 to 5, selects the expected text by index.
            assertEquals(new String[] { "two", "three", "four", "five" }[key.length - 2], one.getObject(1));
        }
        // An unknown key yields an empty result rather than null.
        assertEquals(0, cache.getCachedResultSet("K9").size());
    }
}
