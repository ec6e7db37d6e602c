/*
 * Drives CFXmlParser as a processing procedure does. It asks hasMoreXMLEvent, then reads the event
 * name and its text, until no events remain. Each pair is recorded as EVENT=text, and the list is
 * compared with the expected order.
 */
package com.mibedex.app.utility;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * XML PARSE events as a converted program's processing procedure receives them.
 */
class CFXmlParserEventsTest {

	private static List<String> events(CFXmlParser parser) {
		List<String> events = new ArrayList<>();
		// The event and the text are read only after hasMoreXMLEvent returns true, and the loop
		// stops once it returns false.
		while (parser.hasMoreXMLEvent()) {
			events.add(new String(parser.getXmlEvent()) + "=" + new String(parser.getXmlText()));
		}
		return events;
	}

	@Test
	void smallDocumentWithAttributesAndContent() {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<order id=\"7\" type=\"rush\"><item>Tea &amp; cake</item><!--note--><![CDATA[<raw>]]></order>";
		List<String> events = events(new CFXmlParser(xml.toCharArray()));
		// The &amp; entity arrives decoded, the CDATA markers arrive as their own text, and
		// STANDALONE-DECLARATION reports no even though the document has none. The last event is
		// checked apart from the rest, by its prefix only.
		assertEquals(List.of("START-OF-DOCUMENT=", "VERSION-INFORMATION=1.0", "ENCODING-DECLARATION=UTF-8",
				"STANDALONE-DECLARATION=no", "START-OF-ELEMENT=order", "ATTRIBUTE-NAME=id", "ATTRIBUTE-CHARACTERS=7",
				"ATTRIBUTE-NAME=type", "ATTRIBUTE-CHARACTERS=rush", "START-OF-ELEMENT=item",
				"CONTENT-CHARACTERS=Tea & cake", "END-OF-ELEMENT=item", "COMMENT=note",
				"START-OF-CDATA-SECTION=<![CDATA[", "CONTENT-CHARACTERS=<raw>", "END-OF-CDATA-SECTION=]]>",
				"END-OF-ELEMENT=order"), events.subList(0, events.size() - 1));
		assertTrue(events.get(events.size() - 1).startsWith("END-OF-DOCUMENT="));
	}

	@Test
	void malformedDocumentEndsWithException() {
		CFXmlParser parser = new CFXmlParser("<order><item>x</order>");
		List<String> events = events(parser);
		assertTrue(events.contains("START-OF-ELEMENT=item"));
		// The mismatched end tag yields a final EXCEPTION event, after which hasException is true
		// and no further event is given.
		assertTrue(events.get(events.size() - 1).startsWith("EXCEPTION="));
		assertTrue(parser.hasException());
		assertFalse(parser.hasMoreXMLEvent());
	}
}
