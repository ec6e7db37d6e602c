/*
 * Contract for catalog-listing reports. Implementations read an input file, open and close an
 * output file, and write report lines. generateReport and generateListcatReport return an int
 * result for a listing type, and the latter can be limited to named catalogs.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;

import java.util.List;
import java.util.Map;

public interface ListCatReportGen {
	int generateReport(String listcatType) throws CFException;

	int generateListcatReport(List<String> catNames, String listcatType) throws CFException;

	void readInfile(String fName) throws CFException;

	List<String> getListcatNames();

	void openListcatOutfile(String oName) throws CFException;

	void closeListcatOutfile();

	void writeListcatreport(List<String> infiles) throws CFException;

	List<String> fetchEntriesName();

	Map<String, Integer> getEntriesNameMap();

	List<String> getEntriesName();

}
