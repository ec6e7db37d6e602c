/*
 * Defines a 312-byte record whose content starts with an Mqsd placed at offset 0, laid out as soon
 * as the object is built. The setMqsd overloads replace the Mqsd's text; byte forms decode with
 * the platform default or a named charset, and an unknown charset only logs an error, leaving the
 * Mqsd unchanged.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubDescriptor extends Field {

    Logger logger = LoggerFactory.getLogger(SubDescriptor.class);

    public static final int SUB_DESCRIPTOR_LENGTH = 312;

    private Mqsd mqsd = new Mqsd();

    public SubDescriptor() {
        super();
        init(0);
    }

    @Override
    protected void init(int begin) {
        setStartOffset(begin);
        setLength(SUB_DESCRIPTOR_LENGTH);

        mqsd.setParent(this, getStartOffset() + 0);
    }

    public Mqsd getMqsd() {
        return mqsd;
    }

    public void setMqsd(String value) {
        mqsd.setString(value);
    }

    public void setMqsd(byte[] value) {
        setMqsd(new String(value));
    }

    public void setMqsd(byte[] value, String charSet) {
        try {
            setMqsd(new String(value, charSet));
        } catch (UnsupportedEncodingException e) {
            logger.error("EBCDIC Encoding unsupported");
        }
    }

}
