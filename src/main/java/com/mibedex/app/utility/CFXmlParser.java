/*
 * Turns an XML document held in a string or char array into a flat sequence of named events that a
 * caller pulls one at a time. Each hasMoreXMLEvent call that returns true sets an event name and
 * its text, which are read back through getXmlEvent and getXmlText. It wraps a StAX stream reader
 * and splits some reader events into several pulls: a document start becomes four, a processing
 * instruction two and a CDATA section three. A start element becomes one pull plus a name pull and
 * a value pull per attribute. Progress is kept in shared fields, so calls must stay in order on
 * one instance.
 */
package com.mibedex.app.utility;

import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CFXmlParser {

	/**
	 * Event names handed to callers through getXmlEvent; fillXmlText also switches on these values
	 * to choose the text for each event.
	 */
	private static final String START_OF_DOCUMENT = "START-OF-DOCUMENT";
	private static final String END_OF_DOCUMENT = "END-OF-DOCUMENT";
	private static final String VERSION_INFORMATION = "VERSION-INFORMATION";
	private static final String ENCODING_DECLARATION = "ENCODING-DECLARATION";
	private static final String STANDALONE_DECLARATION = "STANDALONE-DECLARATION";

	private static final String PROCESSING_INSTRUCTION_TARGET = "PROCESSING-INSTRUCTION-TARGET";
	private static final String PROCESSING_INSTRUCTION_DATA = "PROCESSING-INSTRUCTION-DATA";

	private static final String START_OF_CDATA_SECTION = "START-OF-CDATA-SECTION";
	private static final String END_OF_CDATA_SECTION = "END-OF-CDATA-SECTION";
	private static final String CONTENT_CHARACTERS = "CONTENT-CHARACTERS";

	/**
	 * Fixed text reported for the opening and closing pulls of a CDATA section, so a caller can
	 * rebuild the markup around its content.
	 */
	private static final String CDATA_START_STRING = "<![CDATA[";
	private static final String CDATA_END_STRING = "]]>";

	/**
	 * Joined with the next constant into a reader-specific property name that initXmlParser sets
	 * to TRUE; the CDATA branch of hasMoreXMLEvent is reached only when the reader reports CDATA
	 * as its own event type.
	 */
	private static final String ZEPHYR_PROPERTY_PREFIX = "http://java.sun.com/xml/stream/properties/";
	private static final String STAX_REPORT_CDATA_EVENT = "report-cdata-event";

	private static final String START_ELEMENT = "START-OF-ELEMENT";
	private static final String END_ELEMENT = "END-OF-ELEMENT";
	private static final String ATTRIBUTE_NAME = "ATTRIBUTE-NAME";
	private static final String ATTRIBUTE_CHARACTERS = "ATTRIBUTE-CHARACTERS";
	private static final String EXCEPTION = "EXCEPTION";
	private static final String COMMENT = "COMMENT";

	private Logger logger = LoggerFactory.getLogger(CFXmlParser.class);

	/**
	 * Synthetic events emitted in list order, one per call, while the reader stays on the same
	 * underlying event; see processChildEvents.
	 */
	private final List<String> startDocumentChildEvents = Arrays.asList(START_OF_DOCUMENT, VERSION_INFORMATION,
			ENCODING_DECLARATION, STANDALONE_DECLARATION);
	private final List<String> processingInstructionChildEvents = Arrays.asList(PROCESSING_INSTRUCTION_TARGET,
			PROCESSING_INSTRUCTION_DATA);
	private final List<String> cDataChildEvents = Arrays.asList(START_OF_CDATA_SECTION, CONTENT_CHARACTERS,
			END_OF_CDATA_SECTION);

	/**
	 * Iterator over the child list being emitted; null means none is in progress, and it goes back
	 * to null once exhausted so the next expanded event starts from its first entry.
	 */
	private Iterator<String> childEvents;
	private String xmlEvent = "";
	private String xmlText = "";
	private int xmlErrCode = 0;
	private XMLInputFactory xmlFactory = null;
	private XMLStreamReader xmlReader = null;

	/**
	 * True until the START-OF-ELEMENT pull for the current element has been returned; after that,
	 * calls on the same element walk its attributes.
	 */
	private boolean startElementNotProcessed = true;
	/**
	 * 0 means the next attribute pull is the name and 1 means the value; attributeIndex moves on
	 * only after the value, and noOfAttributes holds the count read from the current element.
	 */
	private int attributeCounter = 0;
	private int attributeIndex = 0;
	private int noOfAttributes = 0;

	private boolean hasException = false;

	public boolean hasException() {
		return hasException;
	}

	public void setHasException(boolean hasException) {
		this.hasException = hasException;
	}

	private static final String YES = "yes";
	private static final String NO = "no";

	/**
	 * Builds a new char array from the current event name on each call.
	 */
	public char[] getXmlEvent() {
		return xmlEvent.toCharArray();
	}

	public void setXmlEvent(String xmlEvent) {
		this.xmlEvent = xmlEvent;
	}

	public char[] getXmlText() {
		return xmlText.toCharArray();
	}

	public void setXmlText(String xmlText) {
		this.xmlText = xmlText;
	}

	public CFXmlParser(String xmlAsString) {
		initXmlParser(new StringReader(xmlAsString));
	}

	public CFXmlParser(char[] xmlAsCharArr) {
		initXmlParser(new StringReader(String.valueOf(xmlAsCharArr)));
	}

	private void initXmlParser(Reader reader) {
		try {
			if (xmlFactory == null) {
				xmlFactory = XMLInputFactory.newInstance();
				// This disables coalescing. Any change triggers a switch to a new text
				// event.
				xmlFactory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.FALSE);
				xmlFactory.setProperty(ZEPHYR_PROPERTY_PREFIX + STAX_REPORT_CDATA_EVENT, Boolean.TRUE);
				// Do not resolve external entities
				xmlFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			}
			xmlReader = xmlFactory.createXMLStreamReader(reader);
		} catch (XMLStreamException e) {
			// A failed reader creation leaves xmlReader null, so hasMoreXMLEvent returns false at
			// once and the error shows only through hasException and the getters.
			this.hasException = true;
			xmlReader = null;
			xmlEvent = EXCEPTION;
			xmlText = e.getMessage();
		}
	}

	/**
	 * Advances by one pull and fills xmlEvent and xmlText. It returns false only once the reader
	 * is null, either after the end of input or after an error has been reported. Branches with
	 * nothing to emit for the current reader event, such as an exhausted child list or attribute
	 * walk, advance the reader and recurse to handle the next event.
	 */
	public boolean hasMoreXMLEvent() {
		if (null != xmlReader) {
			try {
				switch (xmlReader.getEventType()) {
				case XMLStreamReader.START_ELEMENT:
					return processStartElement();
				case XMLStreamReader.END_ELEMENT: {
					xmlEvent = END_ELEMENT;
					fillXmlText();
					moveToNextEvent();
					return true;
				}
				case XMLStreamReader.CHARACTERS: {
					xmlEvent = CONTENT_CHARACTERS;
					fillXmlText();
					// With coalescing off, text can arrive as several CHARACTERS events, and these
					// are joined into one pull: events "ab" and "cd" give "abcd". The loop leaves
					// the reader on the first non-text event for the next call.
					while (moveToNextEvent()) {
						if (xmlReader.getEventType() == XMLStreamReader.CHARACTERS) {
							fillXmlText(true);
						} else {
							break;
						}
					}
					return true;
				}
				case XMLStreamReader.PROCESSING_INSTRUCTION:
					if (processChildEvents(processingInstructionChildEvents)) {
						return true;
					}
					return hasMoreXMLEvent();
				case XMLStreamReader.COMMENT: {
					xmlEvent = COMMENT;
					fillXmlText();
					moveToNextEvent();
					return true;
				}
				case XMLStreamReader.START_DOCUMENT:
					if (processChildEvents(startDocumentChildEvents)) {
						return true;
					}
					return hasMoreXMLEvent();
					
				case XMLStreamReader.CDATA:
					if (processChildEvents(cDataChildEvents)) {
						return true;
					}
					return hasMoreXMLEvent();
				case XMLStreamReader.END_DOCUMENT: {
					xmlEvent = END_OF_DOCUMENT;
					moveToNextEvent();
					return true;
				}
				// Reader events not handled above still produce a pull, with an empty event name
				// and text.
				default: {
					xmlText = "";
					xmlEvent = "";
					moveToNextEvent();
					return true;
				}
				}

			} catch (XMLStreamException xse) {
				// Nulling the reader makes this error the last pull; the next call returns false.
				xmlEvent = EXCEPTION;
				xmlText = xse.getMessage();
				hasException = true;
				xmlReader = null;
				return true;
			} finally {
				// Getters such as getVersion or getCharacterEncodingScheme can return null when a
				// declaration is absent, so xmlText is turned into an empty string for callers.
				if (xmlText == null)
					xmlText = ""; 
			}
		}
		return false;
	}

	/**
	 * For an element with two attributes, the first call gives START-OF-ELEMENT. The next four
	 * give the name and value for index 0, then for index 1. The sixth finds index 2 equal to the
	 * count, advances the reader and recurses into the following event.
	 */
	private boolean processStartElement() throws XMLStreamException {
		if (startElementNotProcessed) {
			xmlEvent = START_ELEMENT;
			fillXmlText();
			startElementNotProcessed = false;
			noOfAttributes = xmlReader.getAttributeCount();
			return true;
		} else {
			if (hasMoreAttributes()) {
				return true;
			} else {
				return hasMoreXMLEvent();
			}
		}
	}

	private boolean hasMoreAttributes() throws XMLStreamException {
		// Ends the walk when the element has no attributes or all have been emitted. The counters
		// and the flag are reset before moving on so the next element starts fresh.
		if (noOfAttributes == 0 || (attributeIndex != 0 && attributeIndex == noOfAttributes)) {
			attributeIndex = 0;
			noOfAttributes = 0;
			moveToNextEvent();
			startElementNotProcessed = true;
			return false;
		} else {
			if (attributeCounter == 0) {
				xmlEvent = ATTRIBUTE_NAME;
				fillXmlText();
				attributeCounter++;
			} else {
				xmlEvent = ATTRIBUTE_CHARACTERS;
				fillXmlText();
				attributeIndex++;
				attributeCounter = 0;
			}
			return true;
		}
	}

	/**
	 * All three expanding event types share the one childEvents iterator; the reader does not move
	 * until the list is exhausted. A false return means the reader has already advanced and the
	 * caller must handle the new event.
	 */
	private boolean processChildEvents(List<String> childEventsList) throws XMLStreamException {
		if (childEvents == null) {
			childEvents = childEventsList.iterator();
		}
		if (childEvents.hasNext()) {
			xmlEvent = childEvents.next();
			fillXmlText();
			return true;
		} else {
			childEvents = null;
			moveToNextEvent();
			return false;
		}
	}

	/**
	 * When the input has no further events, this drops the reader and returns false, which makes
	 * every later hasMoreXMLEvent call return false.
	 */
	private boolean moveToNextEvent() throws XMLStreamException {
		if (xmlReader.hasNext()) {
			xmlReader.next();
			return true;
		} else {
			xmlReader = null;
			return false;
		}
	}

	private void fillXmlText() {
		fillXmlText(false);
	}

	/**
	 * Reads text for the current xmlEvent from the reader's current position, so xmlEvent must be
	 * set first and the reader must still be on the matching event. Only CONTENT-CHARACTERS and
	 * COMMENT honour append; START-OF-DOCUMENT gets empty text through the default branch.
	 */
	private void fillXmlText(boolean append) {
		switch (xmlEvent) {
		case VERSION_INFORMATION:
			xmlText = xmlReader.getVersion();
			break;
		case ENCODING_DECLARATION:
			xmlText = xmlReader.getCharacterEncodingScheme();
			break;
		case STANDALONE_DECLARATION:
			xmlText = (xmlReader.isStandalone() ? YES : NO);
			break;
		case PROCESSING_INSTRUCTION_TARGET:
			xmlText = xmlReader.getPITarget();
			break;
		case PROCESSING_INSTRUCTION_DATA:
			xmlText = xmlReader.getPIData();
			break;
		case START_OF_CDATA_SECTION:
			xmlText = CDATA_START_STRING;
			break;
		case END_OF_CDATA_SECTION:
			xmlText = CDATA_END_STRING;
			break;
		case CONTENT_CHARACTERS:
		case COMMENT:
			xmlText = (append ? xmlText + xmlReader.getText() : xmlReader.getText());
			break;
		case START_ELEMENT:
		case END_ELEMENT:
			xmlText = xmlReader.getLocalName();
			break;
		case ATTRIBUTE_NAME:
			// attributeIndex is valid only while the reader still sits on the START_ELEMENT event.
			xmlText = xmlReader.getAttributeLocalName(attributeIndex);
			break;
		case ATTRIBUTE_CHARACTERS:
			xmlText = xmlReader.getAttributeValue(attributeIndex);
			break;
		default:
			xmlText = "";
			break;
		}
	}
}
