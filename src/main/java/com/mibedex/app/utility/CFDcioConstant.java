/*
 * Holds one process-wide integer, shared by all callers through a static getter and setter.
 */
package com.mibedex.app.utility;

public class CFDcioConstant
{

	private static int dcioLicenseIssue = 0;

	public static int getDcioLicenseIssue()
	{
		return dcioLicenseIssue;
	}

	public static void setDcioLicenseIssue(int dcioLicenseIssue)
	{
		CFDcioConstant.dcioLicenseIssue = dcioLicenseIssue;
	}

}
