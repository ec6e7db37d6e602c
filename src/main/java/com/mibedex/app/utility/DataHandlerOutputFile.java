/*
 * A CFFile subclass for output files: both fileOpen overloads (four and six arguments) do nothing,
 * getFileName always returns an empty string, and setFileName ignores its argument.
 */
package com.mibedex.app.utility;

import java.io.FileNotFoundException;

public class DataHandlerOutputFile extends CFFile {

	public void fileOpen(String fName, String fOrg, String fAccess, String dataFormat) throws FileNotFoundException {
	}

	public void fileOpen(String fName, String fOrg, String fAccess, String dfsDs, String scanHeaderFile,
			String inputScanFlag) throws FileNotFoundException {
	}

	@Override
	public String getFileName() {
		return "";
	}

	@Override
	public void setFileName(String fileName) {
	}
}
