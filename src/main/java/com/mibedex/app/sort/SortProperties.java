/*
 * Holds the sort key attributes as a Spring component and derives the total key length from them.
 * Attributes are appended through addSortKeyAttributes, and init should run after that, because it
 * rejects an empty list.
 */
package com.mibedex.app.sort;

import com.mibedex.app.utility.MaskPatterns;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component()
public class SortProperties {

    private static Logger logger = LoggerFactory.getLogger(SortProperties.class);
    private List<SortPropsPojo> attributes = new ArrayList<>();
    private String PACKED_DECIMAL_DATATYPE = "PD";
    private String ZONE_DECIMAL_DATATYPE = "ZD";
    private String BINARY_DATATYPE = "BI";

    /**
     * Throws IllegalArgumentException when no attribute has been added; otherwise it only logs the
     * list.
     */
    public void init() {
        if(CollectionUtils.isEmpty(this.attributes)) {
            throw new IllegalArgumentException("sort artibutes can not be null or empty");
        }
        logger.info("sort attributes are defined as {}", this.attributes);
    }

    public List<SortPropsPojo> getAttributes() {
        return attributes;
    }

    /**
     * Sums over the attributes. Packed decimal adds its length plus one, binary adds the
     * MaskPatterns format length plus two, and zoned decimal or any other type adds the raw
     * length. Example: a PD field of 5 and a ZD field of 3 give 6 + 3 = 9.
     */
    public int getTotalKeyLength() {
        int totalKeyLength = 0;
        for (SortPropsPojo attribute : attributes) {
            if(PACKED_DECIMAL_DATATYPE.equals(attribute.getDatatype())){
                totalKeyLength = totalKeyLength + attribute.getLength() + 1;
            }else if(ZONE_DECIMAL_DATATYPE.equals(attribute.getDatatype())){
                totalKeyLength += attribute.getLength();
            }else if (BINARY_DATATYPE.equals(attribute.getDatatype())){
                totalKeyLength = totalKeyLength + MaskPatterns.getMaskFormatLength(attribute.getDatatype(), attribute.getLength()) + 2;
            }else {
                totalKeyLength += attribute.getLength();
            }
        }
        return totalKeyLength;
    }

    public void addSortKeyAttributes(SortPropsPojo obj) {
        this.attributes.add(obj);
    }

}
