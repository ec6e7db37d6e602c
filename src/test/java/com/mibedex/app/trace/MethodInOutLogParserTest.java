/*
 * Has TracedProgram in inout mode write input-output.log in its own JVM, then parses the log back
 * into one JSON node per line.
 */
package com.mibedex.app.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MethodInOutLogParserTest {

	@Test
	void inputOutputLogIsWrittenAndParsedBack(@TempDir Path work) throws Exception {
		String out = TracedProgram.runIn(work, "inout");
		List<JsonNode> nodes = MethodInOutLogParser.parseAndGetJsonNodes(work.resolve("input-output.log").toString());
		assertEquals(3, nodes.size(), out);
		JsonNode in = nodes.get(0);
		assertEquals("methodIn", in.get("type").asText());
		assertEquals(TracedProgram.class.getName(), in.get("className").asText());
		assertEquals("CFUtil.fillLowValue(4)", in.at("/data/key").asText());
		assertEquals("Field.fillHighValue(3)", in.at("/data/high").asText());
		assertEquals("it repeats daily", in.at("/data/note").asText());
		assertEquals("methodOut", nodes.get(1).get("type").asText());
		assertEquals("AB12", nodes.get(1).at("/data/key").asText());
		// A plain int output is logged under rc.
		assertEquals("4", nodes.get(2).at("/data/rc").asText());
	}

	@Test
	void aBadLineEndsParsingWithTheLinesBeforeIt(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("input-output.log");
		Files.write(log, List.of("{\"className\":\"P\",\"methodName\":\"m\",\"type\":\"methodIn\",\"data\":{\"f\":\"SPACES repeats 5 times\"}}",
				"not json", "{\"className\":\"P\",\"methodName\":\"m\",\"type\":\"methodOut\",\"data\":{}}"));
		List<JsonNode> nodes = MethodInOutLogParser.parseAndGetJsonNodes(log.toString());
		// Parsing stops at the non-JSON line, so the valid third line is not returned.
		assertEquals(1, nodes.size());
		// The "SPACES repeats 5 times" text is rewritten as a fillSpaces call.
		assertEquals("CFUtil.fillSpaces(5)", nodes.get(0).at("/data/f").asText());
	}
}
