/*
 * Maps VSAM feedback codes to named constants. getStatus scans values() in declaration order and
 * returns the first constant with an equal code, so an unlisted code such as 5 gives null rather
 * than an exception.
 */
package com.mibedex.app.utility;

import java.util.Arrays;
import java.util.Optional;

public enum VsamFeedbackCodeMapping {

	
	VSAM_FBC_EOF_FOUND(4),
	VSAM_FBC_DUPLICATEKEY(8),
	VSAM_FBC_RECORD_NOTFOUND(16),
	VSAM_FBC_INSUFFICENT_STORAGE(40),
    VSAM_FBC_REWRITE_PRIMARYKEY(96),
    VSAM_FBC_INCORRECT_RECLEN(108),
    VSAM_FBC_INCORRECT_KEYLEN(112),
    VSAM_FBC_UNDEFINED_FILE(128),
    VSAM_FBC_UNINITIALIZED_FILE(160),
    VSAM_FBC_INVALID_RRDS_RECORD(192),
    VSAM_FBC_ALREADY_INITIALIZED(232);
    
	int fbCode;
	
	VsamFeedbackCodeMapping(int val){
		fbCode = val;
	}
	
	public static VsamFeedbackCodeMapping getStatus(int status) {
        Optional<VsamFeedbackCodeMapping> value = Arrays.asList(values())
                .stream()
                .filter(mapping -> status == mapping.fbCode)
                .findFirst();
        if (value.isPresent()) {
        	return value.get();
        }
        return null;
	}
	
	
	
	
	
}
