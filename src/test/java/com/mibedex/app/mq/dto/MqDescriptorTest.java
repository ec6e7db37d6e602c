package com.mibedex.app.mq.dto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mibedex.app.data.Field;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.junit.jupiter.api.Test;

/**
 * The MQ descriptor records built on Field, as the queue handler builds and reads them.
 */
class MqDescriptorTest {

	static final Charset EBCDIC = Charset.forName("IBM1047");

	/** 4 binary chars of an int, one cp1047 char per byte. */
	static String binary(int value) {
		return new String(ByteBuffer.allocate(4).putInt(value).array(), EBCDIC);
	}

	@Test
	void mqmdDefaultsMembersAndWholeRecord() {
		Mqmd mqmd = new Mqmd();
		assertEquals(Mqmd.MQMD_LENGTH, mqmd.length());
		String raw = mqmd.toString();
		assertEquals(324, raw.length());
		assertEquals("MD  ", raw.substring(0, 4));
		assertEquals(binary(-1), raw.substring(16, 20));
		assertEquals("\0\0\u0003\u0011", raw.substring(24, 28));
		assertEquals(String.valueOf(Field.fillLowValue(24)), raw.substring(48, 72));
		assertEquals(1, mqmd.getMqmdVersion());
		assertEquals(-1, mqmd.getMqmdExpiry());
		assertEquals(785, mqmd.getMqmdEncoding());
		assertEquals("        ", mqmd.getMqmdFormat());

		mqmd.setMqmdFormat("MQSTR");
		mqmd.setMqmdPriority(5);
		mqmd.setMqmdMsgid("ID-1");
		assertEquals("MQSTR   ", mqmd.getMqmdFormat());
		assertEquals(5, mqmd.getMqmdPriority());
		assertEquals(binary(5), mqmd.toString().substring(40, 44));
		assertEquals("ID-1" + " ".repeat(20), mqmd.getMqmdMsgid());

		// the whole record moved into a fresh descriptor, as the handler does with a caller's one
		Mqmd copy = new Mqmd();
		copy.setString(mqmd.toCharArray());
		assertEquals("MQSTR   ", copy.getMqmdFormat());
		assertEquals(5, copy.getMqmdPriority());
		assertEquals("ID-1" + " ".repeat(20), copy.getMqmdMsgid());
		assertArrayEquals(mqmd.toCharArray(), copy.toCharArray());
	}

	@Test
	void mqodObjectStringChildAt336SharesTheBuffer() {
		Mqod mqod = new Mqod();
		MqodObjectstring child = mqod.getMqodObjectstring();
		assertEquals(336, child.getStartOffset());
		assertEquals(-3, mqod.getInt(336 + 16));

		child.setMqodObjectstringVslength(42);
		assertEquals(42, mqod.getInt(336 + 12));
		assertEquals(binary(42), mqod.toString().substring(348, 352));

		mqod.replaceValue(binary(300001).toCharArray(), 336, 4);
		assertEquals(300001, child.getMqodObjectstringVsptr());
	}

	@Test
	void mqsdStringPointersReadTheirOwnSlots() {
		char[] data = new SubDescriptor().toCharArray();
		System.arraycopy(binary(100001).toCharArray(), 0, data, 116, 4);
		System.arraycopy(binary(200001).toCharArray(), 0, data, 156, 4);
		System.arraycopy(binary(300001).toCharArray(), 0, data, 292, 4);
		SubDescriptor subDescriptor = new SubDescriptor();
		subDescriptor.setString(data);
		Mqsd mqsd = subDescriptor.getMqsd();

		assertEquals("SD  ", mqsd.getMqsdStrucid());
		assertEquals(100001, mqsd.getMqsdObjectstring().getMqsdObjectstringVsptr());
		assertEquals(200001, mqsd.getMqsdSubuserdata().getMqsdSubuserdataVsptr());
		assertEquals(300001, mqsd.getMqsdResobjectstring().getMqsdResobjectstringVsptr());

		mqsd.getMqsdObjectstring().setMqsdObjectstringVsptr(7);
		assertEquals("SD  ", mqsd.getMqsdStrucid());
		assertEquals(7, subDescriptor.getInt(116));
	}
}
