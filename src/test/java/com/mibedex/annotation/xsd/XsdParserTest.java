/*
 * Feeds XsdParser small record descriptions built from string pieces and checks the resulting
 * Group tree: names, COBOL and Java types, offsets, lengths, occurrences and numeric limits. The
 * helpers wrap the items in a WS-REC record and build numeric and text items. describe prints one
 * field per line, so a whole layout compares as one string.
 */
package com.mibedex.annotation.xsd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mibedex.annotation.dto.Group;
import com.mibedex.annotation.dto.XsdField;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class XsdParserTest {

    private static Group parse(String items) throws Exception {
        String xsd = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:cobol='urn:cobol-record'>"
                + "<xs:element name='WS-REC'><xs:complexType><xs:sequence>" + items
                + "</xs:sequence></xs:complexType></xs:element></xs:schema>";
        return XsdParser.parse(new ByteArrayInputStream(xsd.getBytes(StandardCharsets.UTF_8)));
    }

    private static String num(String name, String type, String attrs, int digits, int scale) {
        // Each numeric item carries an XML comment inside its restriction, so every numeric case
        // also checks that the parser skips comments.
        return "<xs:element name='" + name + "' cobol:type='" + type + "' " + attrs + "><xs:simpleType>"
                + "<xs:restriction base='xs:decimal'><!-- a comment --><xs:totalDigits value='" + digits + "'/>"
                + "<xs:fractionDigits value='" + scale + "'/></xs:restriction></xs:simpleType></xs:element>";
    }

    private static String text(String name, int length, String attrs) {
        return "<xs:element name='" + name + "' cobol:type='Display' " + attrs + "><xs:simpleType>"
                + "<xs:restriction base='xs:string'><xs:length value='" + length + "'/></xs:restriction>"
                + "</xs:simpleType></xs:element>";
    }

    private static String describe(XsdField f) {
        return f.getClassName() + "/" + f.getOriginalName() + " " + f.getCobolType() + " " + f.getSpringType() + " @"
                + f.getOffset() + " len " + f.getDataLen() + " x" + f.getMaxOccurs() + " max " + f.getMax();
    }

    @Test
    void layoutTypesAndNamesFollowThePictures() throws Exception {
        Group rec = parse(text("CUST-NAME-1", 10, "")
                + num("S-ZONED", "Disp-Num", "cobol:signed='true' cobol:signSeparate='true'", 5, 0)
                + num("U-ZONED", "Disp-Num", "", 4, 0)
                + num("RATE", "Disp-Num", "", 5, 2)
                + num("U-BIN", "Binary", "", 4, 0)
                + num("S-BIN", "Binary", "cobol:signed='true'", 9, 0)
                + num("PACKED", "Packed-Decimal", "cobol:signed='true' cobol:max='999L'", 12, 0)
                + "<xs:element name='F-LONG' cobol:type='Comp-2'/>"
                + "<xs:element name='TAB' maxOccurs='3'><xs:complexType><xs:sequence>" + text("FILLER", 2, "")
                + text("CODE", 1, "") + "</xs:sequence></xs:complexType></xs:element>"
                + text("FILLER", 4, "")
                + text("RAW", 6, "")
                + num("RAW-NUM", "Disp-Num", "cobol:redefines='RAW'", 8, 0)
                + text("TAIL", 1, ""));

        // The record is 68 bytes: TAIL starts at 67 and is 1 byte long.
        assertEquals("WsRec/WS_REC Group WsRec @0 len 68 x1 max null", describe(rec));
        // Offsets add up item by item: 10, +6 for five digits plus a separate sign byte, +4, +5,
        // +2 and +4 for the binaries, +7 for 12 packed digits plus the sign nibble, +8, then TAB's
        // 3 bytes three times to reach 55. Max is 10 to the power of the integer digits unless
        // cobol:max sets it. RAW-NUM redefines RAW at 59 but is 8 bytes long, so TAIL starts at
        // 67, after the longer of the two.
        assertEquals(String.join("\n",
                "CustName1/CUST_NAME_1 Display char[] @0 len 10 x1 max null",
                "SZoned/S_ZONED Disp-Num int @10 len 6 x1 max 100000L",
                "UZoned/U_ZONED Disp-Num short @16 len 4 x1 max 10000L",
                "Rate/RATE Disp-Num BigDecimal @20 len 5 x1 max 1000L",
                "UBin/U_BIN Binary int @25 len 2 x1 max null",
                "SBin/S_BIN Binary int @27 len 4 x1 max null",
                "Packed/PACKED Packed-Decimal long @31 len 7 x1 max 999L",
                "FLong/F_LONG Comp-2 BigDecimal @38 len 8 x1 max Long.MAX_VALUE",
                "Tab/TAB Group Tab @46 len 3 x3 max null",
                "Filler2/FILLER_2 Display char[] @55 len 4 x1 max null",
                "Raw/RAW Display char[] @59 len 6 x1 max null",
                "RawNum/RAW_NUM Disp-Num int @59 len 8 x1 max 100000000L",
                "Tail/TAIL Display char[] @67 len 1 x1 max null"),
                rec.getChildren().stream().map(XsdParserTest::describe).collect(Collectors.joining("\n")));
        // Child 8 is TAB, the ninth item in the record.
        Group tab = (Group) rec.getChildren().get(8);
        // Child offsets count from the record start for the first occurrence, and the FILLER
        // inside TAB gets number 1, before the later FILLER_2.
        assertEquals("Filler1 @46, Code @48", tab.getChildren().stream()
                .map(f -> f.getClassName() + " @" + f.getOffset()).collect(Collectors.joining(", ")));
    }

    @Test
    void groupWithDependingOnIsVariableAndUnknownKindsAreRefused() throws Exception {
        // A table with dependingOn makes the whole record variable-length, as Grp-VarLen shows.
        Group rec = parse(num("CNT", "Disp-Num", "", 2, 0) + text("ROW", 3, "maxOccurs='9' cobol:dependingOn='CNT'"));
        assertEquals("Grp-VarLen", rec.getCobolType());
        // The occurring item holds, in its replacements, a flag that it depends on a count and the
        // array name derived from ROW.
        assertEquals("true row", rec.getChildren().get(0).getReplacements().get("isDependingOn") + " "
                + rec.getChildren().get(0).getReplacements().get("dependentArray"));

        // An unknown cobol:type is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> parse(num("X", "Comp-9", "", 2, 0)));
    }
}
