/*
 * Checks the Serialized annotation processor end to end. Two record descriptions are written as
 * XSD resources into a temporary folder, along with three sources: two @Data records and a driver.
 * javac then compiles them in process, with the processor on its processor path. The driver,
 * Exercise, is loaded from the output folder and run: it calls the generated accessors in one
 * fixed sequence and puts each observed value into a map under a key. The test then asserts those
 * values one by one. The record classes exist only after compilation, so the test reaches them
 * solely through the Supplier interface that Exercise implements.
 */
package com.mibedex.annotation.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds a program the way its build would: javac with the runtime classes on the class path,
 * the processor found on the processor path through META-INF/services, a @Data class and its
 * record description among the resources. The generated SampleRecSerialized is then used.
 */
class SerializedProcessorTest {

    /**
     * The main record description covers many kinds of item: plain and justified Display, unsigned
     * and signed Disp-Num with trailing or separate trailing signs and fraction digits, Binary in
     * three widths, Packed-Decimal, Comp-1 and Comp-2. It also has a nested group, OCCURS on a
     * group and on elementary items, a REDEFINES and level-88 conditions. The assertions show that
     * [["C"],["X"]] lists two values, while the extra brackets in [[["D"],["F"]]] make a range,
     * since E counts as inside it.
     */
    static final String SAMPLE_XSD = """
            <xs:schema xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:cobol="urn:cobol-record">
              <xs:element name="SAMPLE-REC">
                <xs:complexType>
                  <xs:sequence>
                    <xs:element name="CUST-NAME" cobol:type="Display">
                      <xs:simpleType><xs:restriction base="xs:string"><xs:length value="10"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="CUST-CODE" cobol:type="Display">
                      <xs:simpleType><xs:restriction base="xs:string" cobol:justify="true"><xs:length value="6"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="QTY" cobol:type="Disp-Num">
                      <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="4"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="BALANCE" cobol:type="Disp-Num" cobol:signed="true" cobol:signTrailing="true">
                      <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="7"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="DELTA" cobol:type="Disp-Num" cobol:signed="true" cobol:signTrailing="true" cobol:signSeparate="true">
                      <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="5"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="RATE" cobol:type="Disp-Num">
                      <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="5"/><xs:fractionDigits value="2"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="SMALL-BIN" cobol:type="Binary" cobol:signed="true">
                      <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="4"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="MID-BIN" cobol:type="Binary">
                      <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="9"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="BIG-BIN" cobol:type="Binary" cobol:signed="true">
                      <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="18"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="AMOUNT" cobol:type="Packed-Decimal" cobol:signed="true">
                      <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="9"/><xs:fractionDigits value="2"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="F-SHORT" cobol:type="Comp-1"/>
                    <xs:element name="F-LONG" cobol:type="Comp-2"/>
                    <xs:element name="ADDRESS">
                      <xs:complexType>
                        <xs:sequence>
                          <xs:element name="STREET" cobol:type="Display">
                            <xs:simpleType><xs:restriction base="xs:string"><xs:length value="12"/></xs:restriction></xs:simpleType>
                          </xs:element>
                          <xs:element name="ZIP" cobol:type="Disp-Num">
                            <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="5"/></xs:restriction></xs:simpleType>
                          </xs:element>
                        </xs:sequence>
                      </xs:complexType>
                    </xs:element>
                    <xs:element name="ITEMS" maxOccurs="3">
                      <xs:complexType>
                        <xs:sequence>
                          <xs:element name="ITEM-ID" cobol:type="Display">
                            <xs:simpleType><xs:restriction base="xs:string"><xs:length value="4"/></xs:restriction></xs:simpleType>
                          </xs:element>
                          <xs:element name="ITEM-QTY" cobol:type="Disp-Num" maxOccurs="2">
                            <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="3"/></xs:restriction></xs:simpleType>
                          </xs:element>
                        </xs:sequence>
                      </xs:complexType>
                    </xs:element>
                    <xs:element name="RATES" cobol:type="Comp-2" maxOccurs="2"/>
                    <xs:element name="PACK-QTY" cobol:type="Packed-Decimal">
                      <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="3"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="PACK-CNT" cobol:type="Packed-Decimal" maxOccurs="2">
                      <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="3"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="FILLER" cobol:type="Display">
                      <xs:simpleType><xs:restriction base="xs:string"><xs:length value="2"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="RAW-DATE" cobol:type="Display">
                      <xs:simpleType><xs:restriction base="xs:string"><xs:length value="8"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="DATE-PARTS" cobol:redefines="RAW-DATE">
                      <xs:complexType>
                        <xs:sequence>
                          <xs:element name="YYYY" cobol:type="Disp-Num">
                            <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="4"/></xs:restriction></xs:simpleType>
                          </xs:element>
                          <xs:element name="MM" cobol:type="Disp-Num">
                            <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="2"/></xs:restriction></xs:simpleType>
                          </xs:element>
                          <xs:element name="DD" cobol:type="Disp-Num">
                            <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="2"/></xs:restriction></xs:simpleType>
                          </xs:element>
                        </xs:sequence>
                      </xs:complexType>
                    </xs:element>
                    <xs:element name="STATUS-CODE" cobol:type="Display">
                      <xs:annotation>
                        <xs:appinfo>88 STATUS-ACTIVE VALUE [["A"]].
            88 STATUS-CLOSED VALUE [["C"],["X"]].
            88 STATUS-LATE VALUE [[["D"],["F"]]].
            88 STATUS-HEX VALUE [[[0xC7],[0xC9]]].
            88 STATUS-MANY VALUE [["U"],["T"],["S"],["R"],["Q"],["P"]].</xs:appinfo>
                      </xs:annotation>
                      <xs:simpleType><xs:restriction base="xs:string"><xs:length value="1"/></xs:restriction></xs:simpleType>
                    </xs:element>
                    <xs:element name="LEVEL-NO" cobol:type="Disp-Num">
                      <xs:annotation>
                        <xs:appinfo>88 LOW-LEVEL VALUE [[[1],[10]]].
            88 TOP-LEVEL VALUE [[99]].</xs:appinfo>
                      </xs:annotation>
                      <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="2"/></xs:restriction></xs:simpleType>
                    </xs:element>
                  </xs:sequence>
                </xs:complexType>
              </xs:element>
            </xs:schema>
            """;

    /**
     * A second, small description with OCCURS on a signed trailing Disp-Num item and on a Binary
     * item; it is written under a folder that leaves out its package's first segment, to exercise
     * that path rule.
     */
    static final String TINY_XSD = """
            <xs:schema xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:cobol="urn:cobol-record">
              <xs:element name="TINY">
                <xs:complexType><xs:sequence>
                  <xs:element name="CODE" cobol:type="Display">
                    <xs:simpleType><xs:restriction base="xs:string"><xs:length value="3"/></xs:restriction></xs:simpleType>
                  </xs:element>
                  <xs:element name="ADJ" cobol:type="Disp-Num" cobol:signed="true" cobol:signTrailing="true" maxOccurs="2">
                    <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="3"/></xs:restriction></xs:simpleType>
                  </xs:element>
                  <xs:element name="COUNTS" cobol:type="Binary" maxOccurs="2">
                    <xs:simpleType><xs:restriction base="xs:decimal"><xs:totalDigits value="4"/></xs:restriction></xs:simpleType>
                  </xs:element>
                </xs:sequence></xs:complexType>
              </xs:element>
            </xs:schema>
            """;

    /**
     * SampleRecSerialized is on no path before compilation, so this source compiles only if the
     * processor generates that superclass in the same javac run.
     */
    static final String SAMPLE_REC = """
            package demo.records;

            @com.mibedex.annotation.processor.Data
            public class SampleRec extends SampleRecSerialized {
            }
            """;

    // In a package of the global.file.shared.records kind, whose folder rule is its own.
    static final String TINY = """
            package shop.global.file.shared.records;

            @com.mibedex.annotation.processor.Data
            public class Tiny extends TinySerialized {
            }
            """;

    /**
     * Every step works on one SampleRec, in order, and later keys depend on earlier state:
     * custCodeRef starts from the 345678 left by custCodeLong, finalText shows every setter before
     * it, and hex, lowLevel and many overwrite the status and level items. Any exception is
     * wrapped in IllegalStateException so get() keeps the Supplier signature, which has no throws
     * clause.
     */
    static final String EXERCISE = """
            package demo.records;

            import java.math.BigDecimal;
            import java.util.LinkedHashMap;
            import java.util.Map;

            public class Exercise implements java.util.function.Supplier<Map<String, Object>> {
                public Map<String, Object> get() {
                    Map<String, Object> m = new LinkedHashMap<>();
                    try {
                        SampleRec r = new SampleRec();
                        r.initialize();
                        m.put("length", r.length());
                        m.put("initialText", r.toString());
                        r.setCustName("JOHN".toCharArray());
                        m.put("custName", new String(r.getCustName()));
                        r.setCustCode("AB".toCharArray());
                        m.put("custCode", new String(r.getCustCode()));
                        m.put("text", r.toString().substring(0, 16));
                        r.setCustName("ABCDEFGHIJKLMN".toCharArray());
                        m.put("custNameLong", new String(r.getCustName()));
                        r.setCustCode("12345678".toCharArray());
                        m.put("custCodeLong", new String(r.getCustCode()));
                        r.setQty(1234);
                        m.put("qty", r.getQty());
                        r.setQty(12345);
                        m.put("qtyLong", r.getQty());
                        m.put("qtyText", new String(r.getQtyString()));
                        r.setQty(-5);
                        m.put("qtyNegative", r.getQty());
                        r.setBalance(-1234567);
                        m.put("balance", r.getBalance());
                        m.put("balanceText", new String(r.getBalanceString()));
                        r.setDelta(-42);
                        m.put("delta", r.getDelta());
                        m.put("deltaText", new String(r.getDeltaString()));
                        r.setRate(new BigDecimal("12.345"));
                        m.put("rate", r.getRate());
                        m.put("rateText", new String(r.getRateString()));
                        r.setSmallBin((short) -2);
                        m.put("smallBin", r.getSmallBin());
                        r.setMidBin(123456789L);
                        m.put("midBin", r.getMidBin());
                        r.setBigBin(-900000000000000000L);
                        m.put("bigBin", r.getBigBin());
                        r.setAmount(new BigDecimal("-12345.67"));
                        m.put("amount", r.getAmount());
                        r.setFShort(new BigDecimal("1.5"));
                        r.setFLong(new BigDecimal("-2.25"));
                        m.put("comp", r.getFShort() + " " + r.getFLong());
                        r.setRates(1, new BigDecimal("2.5"));
                        m.put("rates", r.getRates(0) + " " + r.getRates(1));
                        r.setPackQty(-7);
                        m.put("packQty", r.getPackQty());
                        r.setPackCnt(1, (short) -8);
                        m.put("packCnt", r.getPackCnt(1));
                        r.getAddress().setStreet("MAIN ST".toCharArray());
                        r.getAddress().setZip(12345);
                        m.put("address", new String(r.getAddress().getStreet()) + r.getAddress().getZip());
                        r.getItems(2).setItemId("AB12".toCharArray());
                        r.getItems(2).setItemQty(1, 42);
                        m.put("items", new String(r.getItems(2).getItemId()) + r.getItems(2).getItemQty(1)
                                + r.getItems(1).getItemQty(1) + r.getItems().size());
                        r.setItems(0, "ZZZZZZZZZZ".toCharArray());
                        m.put("itemsNumeric", r.getItems(0).itemQtyIsNumeric(1) + " " + r.getItems(1).itemQtyIsNumeric(1));
                        r.setRawDate("20240131".toCharArray());
                        m.put("dateParts", r.getDateParts().getYyyy() + "/" + r.getDateParts().getMm() + "/" + r.getDateParts().getDd());
                        r.getDateParts().setMm(12);
                        m.put("rawDate", new String(r.getRawDate()));
                        r.setStatusClosedTrue();
                        m.put("closed", new String(r.getStatusCode()) + r.isStatusClosed() + r.isStatusActive());
                        r.setStatusCode("E".toCharArray());
                        m.put("late", r.isStatusLate() + " " + r.isStatusClosed());
                        r.setStatusHexTrue();
                        m.put("hex", new String(r.getStatusCode()) + r.isStatusHex() + r.isStatusLate());
                        r.setLowLevelTrue();
                        m.put("lowLevel", r.getLevelNo() + " " + r.isLowLevel() + r.isTopLevel());
                        r.setLevelNo(99);
                        m.put("topLevel", r.isLowLevel() + " " + r.isTopLevel());
                        m.put("finalText", r.toString());
                        r.setPackQty(70123);
                        m.put("packQtyWide", r.getPackQty());
                        r.setQty(71234);
                        m.put("qtyWide", r.getQty());
                        r.setCustCode(new com.mibedex.app.data.Field("XY"), 0, 2, 0, 3);
                        m.put("custCodeRef", new String(r.getCustCode()));
                        r.setStatusManyTrue();
                        m.put("many", new String(r.getStatusCode()));
                        shop.global.file.shared.records.Tiny t = new shop.global.file.shared.records.Tiny();
                        t.initialize();
                        t.setAdj(1, -42);
                        t.setCounts(1, 40000);
                        m.put("tiny", t.getAdj(1) + " " + t.getCounts(1));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    return m;
                }
            }
            """;

    /**
     * JUnit creates a fresh folder for the test and deletes it afterwards, so files from one run
     * do not leak into another.
     */
    @TempDir
    Path dir;

    @Test
    @SuppressWarnings("unchecked")
    void generatedRecordSetsAndReadsEveryItemKind() throws Exception {
        // res becomes a class path root below; each description sits under its xsd folder.
        Path res = dir.resolve("res");
        // This description's path mirrors its record's package, demo/records.
        write(res.resolve("xsd/demo/records/SampleRec.xsd"), SAMPLE_XSD);
        // Tiny is in shop.global.file.shared.records, yet its description goes under
        // global/file/shared/records without the leading shop; the successful compile and the
        // class check below show the processor finds it there.
        write(res.resolve("xsd/global/file/shared/records/Tiny.xsd"), TINY_XSD);
        Path src = dir.resolve("src");
        // Exercise is compiled in the same task as the records, so it can name accessors such as
        // getCustName that exist only once the processor has run.
        List<File> sources = List.of(write(src.resolve("demo/records/SampleRec.java"), SAMPLE_REC),
                write(src.resolve("demo/records/Exercise.java"), EXERCISE),
                write(src.resolve("shop/global/file/shared/records/Tiny.java"), TINY));
        // Both compiled classes and generated sources go here, and the class loader reads from
        // this folder afterwards.
        Path out = Files.createDirectories(dir.resolve("out"));
        // The code source holding SerializedProcessor, a jar or a class folder, turned from a URL
        // into the plain file path that -processorpath takes.
        String processorPath = new File(SerializedProcessor.class.getProtectionDomain().getCodeSource().getLocation()
                .toURI()).getPath();

        // Returns null on a runtime that ships no compiler, so the test needs a full JDK.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        // try-with-resources closes the file manager once the task has run.
        try (StandardJavaFileManager files = javac.getStandardFileManager(diagnostics, null, null)) {
            // The test's own class path supplies the runtime classes, such as Field and the Data
            // annotation, and res is appended to it; -s puts generated sources beside the classes
            // in out.
            List<String> options = List.of("-classpath",
                    System.getProperty("java.class.path") + File.pathSeparator + res, "-processorpath",
                    processorPath, "-d", out.toString(), "-s", out.toString());
            // A null writer sends compiler output to the diagnostics collector, and the null
            // class-name list asks for no extra annotation-only classes.
            boolean compiled = javac.getTask(null, files, diagnostics, options, null,
                    files.getJavaFileObjectsFromFiles(sources)).call();
            // On failure the message carries every collected diagnostic, so processor errors show
            // up as well as javac errors.
            assertTrue(compiled, diagnostics.getDiagnostics().toString());
        }
        // Confirms generation for the record whose description uses the shortened folder;
        // SampleRec's generated superclass is proven by the values read below.
        assertTrue(Files.exists(out.resolve("shop/global/file/shared/records/TinySerialized.class")));

        Map<String, Object> m;
        // The test's class loader is the parent, so Field and the other runtime classes resolve to
        // the ones the test uses, while the records and Exercise come only from out; closing the
        // loader releases the folder before cleanup.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { out.toUri().toURL() },
                getClass().getClassLoader())) {
            // The cast to a parameterised Supplier is unchecked, which is why the method carries
            // the suppression.
            m = ((Supplier<Map<String, Object>>) loader.loadClass("demo.records.Exercise")
                    .getDeclaredConstructor().newInstance()).get();
        }
        // 151 is the sum of the item sizes: 10+6+4+7+6+5 display bytes (DELTA has a separate sign
        // byte), 2+4+8 binary, 5 packed, 4+8 floating, 17 address, 3×10 items, 2×8 rates, 2+2×2
        // packed, then 2+8+1+2 for FILLER, RAW-DATE, STATUS-CODE and LEVEL-NO; DATE-PARTS
        // redefines RAW-DATE and adds nothing.
        assertEquals(151, m.get("length"));
        // The initialized record's text is exactly as long as the record itself.
        assertEquals(151, ((String) m.get("initialText")).length());
        // A short value is padded on the right with spaces to the 10 characters of CUST-NAME.
        assertEquals("JOHN      ", m.get("custName"));
        // CUST-CODE is justified, so AB is padded on the left instead.
        assertEquals("    AB", m.get("custCode"));
        // The first 16 characters are CUST-NAME followed directly by CUST-CODE, with no gap
        // between items.
        assertEquals("JOHN          AB", m.get("text"));
        // Too long for 10 characters, the value keeps its leftmost part.
        assertEquals("ABCDEFGHIJ", m.get("custNameLong"));
        // The justified item instead keeps the rightmost six characters of 12345678.
        assertEquals("345678", m.get("custCodeLong"));
        // Four digits fit the short that the getter returns.
        assertEquals((short) 1234, m.get("qty"));
        // 12345 has five digits; the high-order 1 is dropped, as a MOVE to a four-digit item drops
        // it.
        assertEquals((short) 2345, m.get("qtyLong"));
        // Unsigned display digits carry no sign and no point.
        assertEquals("2345", m.get("qtyText"));
        // QTY is unsigned, so -5 keeps only its magnitude.
        assertEquals((short) 5, m.get("qtyNegative"));
        assertEquals(-1234567, m.get("balance"));
        // Seven digits with the sign held in the last byte: 1234567 shows as 123456 followed by P,
        // the last digit carrying the minus.
        assertEquals("123456P", m.get("balanceText"));
        assertEquals(-42, m.get("delta"));
        // With a separate trailing sign, 42 is zero-filled to five digits and the minus takes a
        // byte of its own.
        assertEquals("00042-", m.get("deltaText"));
        // Two fraction digits: 12.345 is cut to 12.34, not rounded.
        assertEquals(new BigDecimal("12.34"), m.get("rate"));
        // The decimal point is implied, so 12.34 is stored as the five digits 01234.
        assertEquals("01234", m.get("rateText"));
        // The three Binary widths and the signed packed AMOUNT read back exactly the values set,
        // signs included.
        assertEquals((short) -2, m.get("smallBin"));
        assertEquals(123456789L, m.get("midBin"));
        assertEquals(-900000000000000000L, m.get("bigBin"));
        assertEquals(new BigDecimal("-12345.67"), m.get("amount"));
        // The Comp-1 and Comp-2 items read back 1.5 and -2.25 as set.
        assertEquals("1.5 -2.25", m.get("comp"));
        // Only RATES(1) was set; slot 0 still holds the zero left by initialize.
        assertEquals("0 2.5", m.get("rates"));
        // PACK-QTY and PACK-CNT are unsigned, so -7 and -8 read back as 7 and 8.
        assertEquals((short) 7, m.get("packQty"));
        assertEquals((short) 8, m.get("packCnt"));
        // STREET is padded to 12 characters before the ZIP digits.
        assertEquals("MAIN ST     12345", m.get("address"));
        // Joins AB12 and 42 from ITEMS(2), 0 from ITEMS(1) after initialize, and 3 from the size
        // of the ITEMS list.
        assertEquals("AB124203", m.get("items"));
        // Ten Zs written over the whole of ITEMS(0) make its quantity non-numeric; ITEMS(1) still
        // holds the zeros from initialize.
        assertEquals("false true", m.get("itemsNumeric"));
        // DATE-PARTS views the same eight bytes as RAW-DATE, and its numeric getters give 1 rather
        // than 01 for MM.
        assertEquals("2024/1/31", m.get("dateParts"));
        // Setting MM through the redefinition rewrites the fifth and sixth characters of RAW-DATE.
        assertEquals("20241231", m.get("rawDate"));
        // Setting a condition true writes its first value, C, so STATUS-CLOSED holds and
        // STATUS-ACTIVE does not.
        assertEquals("Ctruefalse", m.get("closed"));
        // E lies in the D to F range of STATUS-LATE and is neither C nor X.
        assertEquals("true false", m.get("late"));
        // The hex condition's setter writes the low end of its range, after which STATUS-LATE no
        // longer holds.
        assertEquals("Gtruefalse", m.get("hex"));
        // LOW-LEVEL is the range 1 to 10, so its setter stores 1, and TOP-LEVEL is false.
        assertEquals("1 truefalse", m.get("lowLevel"));
        // 99 is the one value of TOP-LEVEL and lies outside 1 to 10.
        assertEquals("false true", m.get("topLevel"));
        String text = (String) m.get("finalText");
        // CUST-NAME and CUST-CODE as the two over-long values left them.
        assertEquals("ABCDEFGHIJ345678", text.substring(0, 16));
        // ADDRESS starts at offset 69, after the 69 bytes counted above up to and including
        // F-LONG.
        assertEquals("MAIN ST     12345", text.substring(69, 86));
        // The last 13 bytes hold FILLER's two spaces, RAW-DATE, the status last written and
        // LEVEL-NO.
        assertEquals("  20241231G99", text.substring(138));
        // 70123 put into three packed digits keeps the low-order 123.
        assertEquals((short) 123, m.get("packQtyWide"));
        // The same holds for display digits: 71234 put into four digits gives 1234.
        assertEquals((short) 1234, m.get("qtyWide"));
        // Starting from 345678, the reference-modified set puts XY over the second and third
        // characters and leaves the rest unchanged.
        assertEquals("3XY678", m.get("custCodeRef"));
        // Of the six single values listed, the setter stores the first one, U.
        assertEquals("U", m.get("many"));
        // In Tiny, a signed trailing ADJ occurrence keeps -42, and a four-digit Binary COUNTS
        // occurrence reads back 40000 whole, although that is above 9999.
        assertEquals("-42 40000", m.get("tiny"));
    }

    /**
     * Creates any missing parent folders, writes the text in UTF-8 (the Files.writeString default)
     * and returns a File, the form getJavaFileObjectsFromFiles takes.
     */
    private static File write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text).toFile();
    }
}
