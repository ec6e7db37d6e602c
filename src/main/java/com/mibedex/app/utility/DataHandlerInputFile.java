/*
 * A CFFile subclass for input files: fileOpen does nothing, getFileName always returns an empty
 * string, and setFileName ignores its argument.
 */
package com.mibedex.app.utility;

import java.io.FileNotFoundException;

public class DataHandlerInputFile extends CFFile {
	
	public void fileOpen(String fName, String fOrg, String fAccess, String dataFormat)
			throws FileNotFoundException {
	}

	@Override
	public String getFileName() {
		return "";
	}

	@Override
	public void setFileName(String fileName) {
	}

}
