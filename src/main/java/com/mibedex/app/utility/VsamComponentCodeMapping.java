/*
 * Maps a VSAM component code to its constant. getStatus returns the first constant whose code
 * equals the input, or null when none does.
 */
package com.mibedex.app.utility;

import java.util.Arrays;
import java.util.Optional;

public enum VsamComponentCodeMapping {

	
	VSAM_CC_BASE_SUCCESS(0),
	/**
	 * 02 and 04 are octal literals, equal to 2 and 4 in decimal.
	 */
	VSAM_CC_ALTER_SUCCESS(02),
	VSAM_CC_UPGRADE_SUCCESS(04);
    
	int compCode;
	
	VsamComponentCodeMapping(int val){
		compCode = val;
	}
	
	public static VsamComponentCodeMapping getStatus(int status) {
        Optional<VsamComponentCodeMapping> value = Arrays.asList(values())
                .stream()
                .filter(mapping -> status == mapping.compCode)
                .findFirst();
        if (value.isPresent()) {
        	return value.get();
        }
        return null;
	}
	
	
	
	
	
}
