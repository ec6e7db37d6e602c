package com.mibedex.app.data;

import com.mibedex.app.exception.CFException;

/**
 * Fills in the defaults for a dataset disposition of the form (status, normal end, abnormal end).
 */
public class DispPosition {

	private String status;
	private String terminationStatus;
	private String abnormalTerminationStatus;
	
	
	private static final String EMPTY_STR = "";
	private static final String NEW = "NEW";
	private static final String COMMA_STR = ",";
	private static final String DELETE = "DELETE";
	private static final String KEEP = "KEEP";
	private static final String PASS = "PASS";

	
	public static final String DEFAULT_DISP = "(NEW,DELETE,DELETE)";
	
	public DispPosition(String status, String terminationStatus, String abnormalTerminationStatus) {
		this.status = status;
		this.terminationStatus = terminationStatus;
		this.abnormalTerminationStatus = abnormalTerminationStatus;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTerminationStatus() {
		return terminationStatus;
	}
	public void setTerminationStatus(String terminationStatus) {
		this.terminationStatus = terminationStatus;
	}
	public String getAbnormalTerminationStatus() {
		return abnormalTerminationStatus;
	}
	public void setAbnormalTerminationStatus(String abnormalTerminationStatus) {
	
		this.abnormalTerminationStatus = abnormalTerminationStatus;
	}
	
	
	/**
	 * For example, "(OLD,PASS)" gives "OLD,PASS,KEEP", and "NEW" gives "NEW,DELETE,DELETE". Blank
	 * input returns an empty string. More than three parts gives ",,", and any runtime error is
	 * wrapped in a CFException.
	 */
	public static String getFormattedDisp(String disp) throws CFException{
		
		try {
			
			if(!isNotBlank(disp)) {
				return EMPTY_STR;
			}
			
			String status = EMPTY_STR;
			String terminateStatus = EMPTY_STR;
			String abnormalTerminate = EMPTY_STR;
			
			if(disp.startsWith("(")) {
				// Assumes a matching closing parenthesis and always drops the last character.
				disp = disp.substring(1, disp.length()-1);
			}
			
			String[] dispParams = disp.split(COMMA_STR);
			
			if(dispParams.length == 1) {
				status = getStatus(dispParams[0].trim());
				terminateStatus = getTerminateStatus(EMPTY_STR, status);
				abnormalTerminate = getAbnormalTerminateStatus(EMPTY_STR, terminateStatus, status);
			}else if(dispParams.length == 2) {
				status = getStatus(dispParams[0].trim());
				terminateStatus = getTerminateStatus(dispParams[1].trim(), status);
				abnormalTerminate = getAbnormalTerminateStatus(EMPTY_STR, terminateStatus, status);
			}else if(dispParams.length == 3) {
				status = getStatus(dispParams[0].trim());
				terminateStatus = getTerminateStatus(dispParams[1].trim(), status);
				abnormalTerminate = getAbnormalTerminateStatus(dispParams[2].trim(), terminateStatus, status);
			}
	
			return status+COMMA_STR+terminateStatus+COMMA_STR+abnormalTerminate;
			
		}catch(Exception e) {
			throw new CFException("Error in handling disposition :" + e.getMessage());
		}
		
	}
	
	private static String getStatus(String dispParm) {
		
		return isBlank(dispParm) ? NEW : dispParm; 
	}
	
	private static String getTerminateStatus(String dispParm, String status) {
		
		if(isBlank(dispParm)) {
			
			// When the normal end is not given, NEW defaults to DELETE and any other status
			// defaults to KEEP.
			return NEW.contentEquals(status) ? DELETE :  KEEP;
		}else {
			return dispParm;
		}
	}
	
	private static String getAbnormalTerminateStatus(String dispParm, String terminateStatus, String status) {
		
		if(isBlank(dispParm)) {
			// PASS has no meaning for an abnormal end, so it becomes DELETE for a new dataset and
			// KEEP otherwise. Any other value is copied from the normal end.
			if(PASS.contentEquals(terminateStatus) && NEW.contentEquals(status)) {
				return DELETE;
			}else if(PASS.contentEquals(terminateStatus) && !NEW.contentEquals(status)) {
				return KEEP;
			}else {
				return terminateStatus;
			}
			
		} else {
			return dispParm;
		}
	}
	
	/**
	 * <p>
	 * Checks if a CharSequence is whitespace, empty ("") or null.
	 * </p>
	 *
	 * <pre>
	 * isBlank(null)      = true
	 * isBlank("")        = true
	 * isBlank(" ")       = true
	 * isBlank("bob")     = false
	 * isBlank("  bob  ") = false
	 * </pre>
	 *
	 * @param cs  the CharSequence to check, may be null
	 * @return {@code true} if the CharSequence is null, empty or whitespace
	 */
	private static Boolean isBlank(final CharSequence cs) {
		int strLen;
		if (cs == null || (strLen = cs.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(cs.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * <p>Checks if a CharSequence is not empty (""), not null and not whitespace only.</p>
	 *
	 * <pre>
	 * isNotBlank(null)      = false
	 * isNotBlank("")        = false
	 * isNotBlank(" ")       = false
	 * isNotBlank("bob")     = true
	 * isNotBlank("  bob  ") = true
	 * </pre>
	 *
	 * @param cs  the CharSequence to check, may be null
	 * @return {@code true} if the CharSequence is
	 *  not empty and not null and not whitespace
	 */
	private static Boolean isNotBlank(final CharSequence cs) {
        return !isBlank(cs);
    }
	
}
