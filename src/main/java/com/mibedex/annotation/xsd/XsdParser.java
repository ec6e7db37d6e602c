package com.mibedex.annotation.xsd;

import com.mibedex.annotation.Parse88;
import com.mibedex.annotation.dto.Binary;
import com.mibedex.annotation.dto.Comp;
import com.mibedex.annotation.dto.Decimal;
import com.mibedex.annotation.dto.DispNum;
import com.mibedex.annotation.dto.Display;
import com.mibedex.annotation.dto.Enumeration;
import com.mibedex.annotation.dto.Group;
import com.mibedex.annotation.dto.XsdField;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a record description (an XSD whose top xs:element is the 01 record) into a tree of
 * items. Every item is an xs:element: one with an xs:complexType/xs:sequence is a group, any
 * other names its kind in cobol:type (Display, Disp-Num, Disp-Num-Edit, Num-Edit, Binary,
 * Packed-Decimal, Comp-1, Comp-2). Offsets and byte lengths are worked out from the pictures;
 * maxOccurs (default 1), cobol:redefines, cobol:dependingOn and cobol:value carry the clauses
 * of the same names, and the text of xs:annotation/xs:appinfo holds the item's 88 levels.
 * Each call works on its own state, so it may run on several threads at once.
 */
public class XsdParser {

	private static final String ELEMENT = "xs:element";

	/** Per parse: the items seen so far by COBOL name, and the FILLER count. */
	private final Map<String, XsdField> byCobolName = new HashMap<>();
	private int fillerCount;

	private XsdParser() {
	}

	public static Group parse(InputStream input) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// The item constructors cast every non-text child of xs:restriction to Element.
		factory.setIgnoringComments(true);
		Element schema = factory.newDocumentBuilder().parse(input).getDocumentElement();
		Element record = firstChild(schema, ELEMENT);
		if (record == null) {
			throw new IllegalArgumentException("No " + ELEMENT + " under " + schema.getNodeName());
		}
		return (Group) new XsdParser().parseItem(record, 0);
	}

	private XsdField parseItem(Element element, int offset) {
		String cobolName = element.getAttribute("name");
		Element sequence = firstChild(firstChild(element, "xs:complexType"), "xs:sequence");
		XsdField field;
		String type;
		if (sequence != null) {
			Group group = new Group();
			field = group;
			type = "Group";
			field.setOffset(offset);
			int next = offset;
			for (Element child : children(sequence, ELEMENT)) {
				String redefines = child.getAttribute("cobol:redefines");
				int childOffset = redefines.isEmpty() ? next : byCobolName.get(redefines).getOffset();
				XsdField item = parseItem(child, childOffset);
				if (redefines.isEmpty()) {
					group.addChild(item);
				} else {
					group.addRedefine(item);
				}
				int childEnd = childOffset + item.getDataLen() * item.getMaxOccurs();
				// A REDEFINES shares the offset of the item it redefines; the group takes the
				// longest of them.
				next = redefines.isEmpty() ? childEnd : Math.max(next, childEnd);
				if (!child.getAttribute("cobol:dependingOn").isEmpty()) {
					type = "Grp-VarLen";
				}
			}
			field.setDataLen(next - offset);
		} else {
			type = element.getAttribute("cobol:type");
			field = newElementaryItem(element, type);
			field.setOffset(offset);
			field.setDataLen(byteLength(element, field, type));
			field.setCanSerialize(true);
		}
		field.setCobolName(cobolName);
		field.setSpringName(field.isFiller() ? "Filler" + (++fillerCount) : javaName(cobolName));
		field.setCobolType(type);
		field.setMaxOccurs(element.getAttribute("maxOccurs").isEmpty() ? 1
		        : XsdUtil.parseInt(element.getAttribute("maxOccurs")));
		field.setSpringType(springType(field));
		field.setHasValue(element.hasAttribute("cobol:value"));
		if (!(field instanceof Group) && !(field instanceof Display) && !(field instanceof Binary)
		        && (field.getMax() == null || field.getMax().isEmpty())) {
			field.setMax(maxOf(field.getTotalDigits() - field.getFractionDigits()));
		}
		String dependingOn = element.getAttribute("cobol:dependingOn");
		if (!dependingOn.isEmpty() && byCobolName.containsKey(dependingOn)) {
			XsdField counter = byCobolName.get(dependingOn);
			counter.getReplacements().put("isDependingOn", "true");
			counter.getReplacements().put("dependentArray", field.getSpringName());
		}
		parse88(element, field);
		if (!field.isFiller()) {
			byCobolName.put(cobolName, field);
		}
		return field;
	}

	private static XsdField newElementaryItem(Element element, String type) {
		switch (type) {
		case "Display":
			return new Display(element);
		case "Disp-Num":
		case "Disp-Num-Edit":
		case "Num-Edit":
			return new DispNum(element);
		case "Binary":
			return new Binary(element);
		case "Packed-Decimal":
			return new Decimal(element);
		case "Comp-1":
		case "Comp-2":
			return new Comp(element);
		default:
			throw new IllegalArgumentException(
			        "Unknown cobol:type '" + type + "' on " + element.getAttribute("name"));
		}
	}

	/**
	 * Bytes of one occurrence: xs:length for Display (and edited numbers when given), digits
	 * plus a separate sign for zoned numbers, 2/4/8 for binary, digits/2+1 for packed, 4 or 8
	 * for COMP-1/COMP-2.
	 */
	private static int byteLength(Element element, XsdField field, String type) {
		int digits = field.getTotalDigits();
		switch (type) {
		case "Display":
			return field.getDataLen();
		case "Binary":
			return digits <= 4 ? 2 : digits <= 9 ? 4 : 8;
		case "Packed-Decimal":
			return digits / 2 + 1;
		case "Comp-1":
			return 4;
		case "Comp-2":
			return 8;
		default:
			Element length = firstDescendant(element, "xs:length");
			if (length != null) {
				return XsdUtil.parseInt(length.getAttribute("value"));
			}
			return digits + (field.signSeparate() ? 1 : 0);
		}
	}

	/**
	 * Java type of the item: a scale gives BigDecimal, else the smallest of short/int/long that
	 * holds the digits; binary items go by their bytes, one size up when unsigned (as the
	 * unsigned readers return).
	 */
	private static String springType(XsdField field) {
		if (field instanceof Group) {
			return field.getClassName();
		}
		if (field instanceof Display) {
			return "char[]";
		}
		if (field instanceof Comp || field.getFractionDigits() > 0) {
			return "BigDecimal";
		}
		if (field instanceof Binary) {
			switch (field.getDataLen()) {
			case 2:
				return field.signed() ? "short" : "int";
			case 4:
				return field.signed() ? "int" : "long";
			default:
				return "long";
			}
		}
		int digits = field.getTotalDigits();
		return digits <= 4 ? "short" : digits <= 9 ? "int" : digits <= 18 ? "long" : "BigDecimal";
	}

	/** The exclusive limit of an item with that many integer digits, as Java long text. */
	private static String maxOf(int digits) {
		if (digits >= 19 || digits <= 0) {
			return "Long.MAX_VALUE";
		}
		return BigInteger.TEN.pow(digits) + "L";
	}

	/**
	 * The 88 levels are the lines of the item's xs:annotation/xs:appinfo text, written
	 * "88 NAME VALUE [[v1],[v2],[[from],[to]]]."; their names become Java names like the items'.
	 */
	private static void parse88(Element element, XsdField field) {
		StringBuilder text = new StringBuilder();
		for (Element appinfo : children(firstChild(element, "xs:annotation"), "xs:appinfo")) {
			text.append(appinfo.getTextContent()).append('\n');
		}
		if (text.length() == 0) {
			return;
		}
		Parse88.parseRaw88String(text.toString(), field.getEnumerations());
		for (Enumeration enumeration : field.getEnumerations()) {
			String name = javaName(enumeration.getName());
			enumeration.setCobolName(enumeration.getName());
			enumeration.setSpringName(name.substring(0, 1).toLowerCase() + name.substring(1));
		}
		field.setIs88Variable(!field.getEnumerations().isEmpty());
	}

	/** CUST-NAME gives CustName. */
	private static String javaName(String cobolName) {
		StringBuilder sb = new StringBuilder();
		for (String part : cobolName.split("[-_]")) {
			if (!part.isEmpty()) {
				sb.append(part.substring(0, 1).toUpperCase()).append(part.substring(1).toLowerCase());
			}
		}
		return sb.toString();
	}

	private static Element firstChild(Element parent, String name) {
		List<Element> found = children(parent, name);
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> found = new ArrayList<>();
		if (parent == null) {
			return found;
		}
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
				found.add((Element) node);
			}
		}
		return found;
	}

	private static Element firstDescendant(Element parent, String name) {
		return (Element) XsdField.getNodeByName(parent.getElementsByTagName(name), name);
	}
}
