/*
 * Maps VSAM return codes 0, 4 and 8 to constants; getStatus returns the matching constant, or null
 * for any other value such as 12.
 */
package com.mibedex.app.utility;

import java.util.Arrays;
import java.util.Optional;

public enum VsamReturnCodeMapping {
	
	VSAM_RC_OPEN_SUCCESS(0),
	VSAM_RC_CLOSE_FILE_NOTOPENED(4),
	VSAM_RC_NOTSUCCESS(8);
	
	int retCode = 0;
	
	VsamReturnCodeMapping(int val){
		retCode = val;
	}
	
	public static VsamReturnCodeMapping getStatus(int status) {
        Optional<VsamReturnCodeMapping> value = Arrays.asList(values())
                .stream()
                .filter(mapping -> status == mapping.retCode)
                .findFirst();
        if (value.isPresent()) {
        	return value.get();
        }
        return null;
	}

}
