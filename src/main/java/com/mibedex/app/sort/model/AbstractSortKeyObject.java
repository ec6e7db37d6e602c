package com.mibedex.app.sort.model;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Base for sort keys; ordering uses only the raw key bytes.
 */
public class AbstractSortKeyObject {

    private static final byte SPACE_BYTE = 0x40;

    byte[] recordKey;

    public byte[] getRecordKey() {
        return recordKey;
    }

    public void setRecordKey(byte[] recordKey) {
        this.recordKey = recordKey;
    }

    /**
     * Returns a comparator on the record keys of sort key objects.
     *
     * @param isAsc true for ascending order, false for descending order
     * @return The record key comparator
     */
    public static Comparator<AbstractSortKeyObject> getRecordKeyComparator(boolean isAsc) {
        // Descending order swaps the operands instead of negating the result.
        return isAsc ? (o1, o2) -> compareArray(o1.getRecordKey(), o2.getRecordKey())
                : (o1, o2) -> compareArray(o2.getRecordKey(), o1.getRecordKey());
    }

    // Compares a with b.
    public static int compareArray(byte[] a, byte[] b) {
        // Both arrays must be non-null; the whole of each array is compared.
        return compareBytes(a, b, 0, 0, a.length, b.length);
    }

    // Compares bytes unsigned; the shorter range counts as padded with EBCDIC spaces.
    public static int compareBytes(byte[] bytes1, byte[] bytes2, int pos1, int pos2,
                                   int len1, int len2) {
        int diff1 = 0;
        int diff2 = 0;
        // Only the common prefix is compared byte by byte; diff1 or diff2 holds the extra length
        // of the longer side.
        if (len2 < len1) {
            diff2 = len1 - len2;
            len1 = len2;
        } else if (len2 > len1)
            diff1 = len2 - len1;

        for (int i = 0; i < len1; i++) {
            int int1 = bytes1[pos1++];
            // Adding 256 makes the byte unsigned, so 0xF0 counts as 240, not -16.
            if (int1 < 0) {
                int1 += 256;
            }
            int int2 = bytes2[pos2++];
            if (int2 < 0) {
                int2 += 256;
            }

            if (int1 > int2) {
                return 1;
            }
            if (int1 < int2) {
                return -1;
            }
        }
        // Equal keys of different lengths count as equal when the longer tail is all 0x40. Any
        // other tail byte ranks the longer key higher or lower as that byte (unsigned) is above or
        // below 0x40.
        if (diff2 > 0) {
            for (int i = 0; i < diff2; i++) {
                int tail = bytes1[pos1++] & 0xFF;
                if (tail != SPACE_BYTE) {
                    return tail > SPACE_BYTE ? 1 : -1;
                }
            }
        } else if (diff1 > 0) {
            for (int i = 0; i < diff1; i++) {
                int tail = bytes2[pos2++] & 0xFF;
                if (tail != SPACE_BYTE) {
                    return tail > SPACE_BYTE ? -1 : 1;
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Only an InMemoryKeySortKeyObject is compared by key content; anything else falls back to
        // identity. hashCode is not overridden here.
        if (obj instanceof InMemoryKeySortKeyObject) {
            InMemoryKeySortKeyObject temp = (InMemoryKeySortKeyObject) obj;
            return Arrays.equals(temp.recordKey, this.recordKey);
        }
        return super.equals(obj);
    }
}
