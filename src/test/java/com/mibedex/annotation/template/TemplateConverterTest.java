/*
 * Tests TemplateConverter.convert2Java, which turns a template file into Java source text, writes
 * that text to a file and returns it. The first test compiles the converted class template into a
 * Group subclass and requires it to generate exactly the same code as Group itself. The second
 * test checks how a <<packageName>> placeholder is translated.
 */
package com.mibedex.annotation.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibedex.annotation.dto.Enumeration;
import com.mibedex.annotation.dto.Group;
import com.mibedex.annotation.dto.Value88;
import com.mibedex.annotation.dto.XsdField;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TemplateConverterTest {

    @TempDir
    Path dir;

    /** A group item with occurs and one 88, set up alike on both sides. */
    private static XsdField setUp(XsdField group) {
        // Both sides get two 4-byte occurrences and one 88 named tabAb whose value is the quoted
        // literal AB, so the comparison covers the indexed condition method.
        group.setCobolName("ITEM-TAB");
        group.setCobolType("Group");
        group.setSpringName("ItemTab");
        group.setSpringType("ItemTab");
        group.setMaxOccurs(2);
        group.setDataLen(4);
        Value88 value = new Value88();
        value.setValue("\"AB\"");
        Enumeration enumeration = new Enumeration();
        enumeration.setSpringName("tabAb");
        enumeration.getValues().add(value);
        group.getEnumerations().add(enumeration);
        return group;
    }

    @Test
    void classTemplateConvertsToTheGroupsGeneratedCode() throws Exception {
        // Folders matching the package com.mibedex.annotation.dto, so the source sits where its
        // package declaration says.
        Path pkg = Files.createDirectories(dir.resolve("com/mibedex/annotation/dto"));
        // A relative path, resolved against the working directory, so the test must run from the
        // project root.
        String method = TemplateConverter.convert2Java(new File("src/main/resources/templates/class.template"),
                dir.resolve("out.java").toFile());
        // The file written and the text returned must be identical.
        assertEquals(method, Files.readString(dir.resolve("out.java")));
        Path source = pkg.resolve("ConvertedGroup.java");
        // The converted text becomes the body of a Group subclass, so it compiles against Group's
        // members.
        Files.writeString(source, "package com.mibedex.annotation.dto;\n"
                + "public class ConvertedGroup extends Group {\n" + method + "}\n");

        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // -proc:none keeps annotation processors on the class path out of this compile; a return
        // of 0 means success.
        int rc = javac.run(null, null, null, "-proc:none", "-classpath", System.getProperty("java.class.path"),
                "-d", dir.toString(), source.toString());
        assertEquals(0, rc);
        // The test's loader is the parent, so Group and XsdField are the same types here, which
        // makes the cast to XsdField valid.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL() },
                getClass().getClassLoader())) {
            XsdField converted = (XsdField) loader.loadClass("com.mibedex.annotation.dto.ConvertedGroup")
                    .getDeclaredConstructor().newInstance();
            String expected = setUp(new Group()).getGeneratedCode();
            // Group's own output after the same setUp is the reference, and the converted class
            // must match it character for character.
            assertEquals(expected, setUp(converted).getGeneratedCode());
            // Also checks that the output is not empty on both sides: an 88 on an occurring group
            // yields a test method that takes an index.
            assertTrue(expected.contains("public boolean isTabAb(int index)"), expected);
        }
    }

    @Test
    void packageNameComesFromTheReplacements() throws Exception {
        Path template = Files.writeString(dir.resolve("t.template"), "package <<packageName>>;\n");
        String method = TemplateConverter.convert2Java(template.toFile(), dir.resolve("out.java").toFile());
        // The placeholder becomes a replacements lookup inside an sb.append call, and the
        // template's newline becomes an escaped \n in the string literal.
        assertTrue(method.contains("sb.append(\"package \" + replacements.get(\"packageName\") + \";\\n\");"), method);
    }
}
