/*
 * Sorts a file of fixed- or variable-length byte records by one or more key fields, driven by a
 * sort control card. The static sort entry reads a parameter file of NAME:value lines, checks the
 * required entries and builds input and output descriptions. It then has parse turn the SORTFIELDS
 * text into SortKey entries in keys, and the instance sort loads every record into memory, orders
 * them with a chain of ByteComparator instances and writes them out. isFixed is shared state:
 * load2Array or setSortFileDetails sets it, and both the key offsets and the output writer depend
 * on it. Callers can skip the parameter file by adding key and file details through the public
 * setters and calling startSortProcess.
 */
package com.mibedex.file.parser;

import com.mibedex.app.utility.ByteComparator;
import com.mibedex.app.utility.CFDataFile;
import com.mibedex.app.utility.CFFile;
import com.mibedex.app.utility.CFFileDescription;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CFSortCard extends CFFile {
	/**
	 * Keys in the order they are added; the first is the primary sort key and each later one only
	 * breaks ties.
	 */
	private ArrayList<SortKey> keys = new ArrayList<SortKey>();
	private ArrayList<CFFileDescription> fileDesc = new ArrayList<CFFileDescription>();
	private int readCount = 0;
	private boolean isFixed = false;
	public static final String RECORDFORMAT_FIXED_BLOCK = "FB";
	public static final String RECORDFORMAT_VARIABLE_BLOCK = "VB";

	public CFSortCard() {
	}

	/**
	 * Each line is split at its first colon only, so a value may itself contain colons; keys are
	 * upper-cased, values trimmed, and a later duplicate key overwrites an earlier one. Every
	 * missing or invalid entry is gathered into errorMessage so all problems print together before
	 * returning.
	 */
	public static void sort(String[] args) {

		CFFileDescription inDesc = new CFFileDescription();
		CFFileDescription outDesc = new CFFileDescription();
		StringBuilder errorMessage = new StringBuilder();
		String sortControlCard = "";
		if (args != null && args.length > 0) {
			System.out.println("Processing Input : " + args[0]);
			BufferedReader br;

			HashMap<String, String> map = new HashMap<>();
			File f = new File(args[0]);
			try {
				br = new BufferedReader(new FileReader(f));
				String line;
				while ((line = br.readLine()) != null) {
					String[] parts = line.split(":", 2);
					if (parts.length >= 2) {
						String key = parts[0];
						String value = parts[1];
						map.put(key.toUpperCase(), value.trim());
					} else {
						System.out.println("Ignoring line: " + line);
					}
				}
				if (map.get("SORTFIELDS") == null) {
					errorMessage.append("Missing SORTFIELDS , processing will terminate \n");
				}
				if (map.get("SORTIN") == null) {
					errorMessage.append("Missing SORTIN input file, processing will terminate \n");
				}
				if (map.get("SORTOUT") == null) {
					errorMessage.append("Missing SORTOUT Output file, processing will terminate \n");
				}
				// RECORDLEN is required only when RECORDTYPE is F; for V it is never read.
				if (map.get("RECORDTYPE") == null) {
					errorMessage.append("Missing RECORDTYPE , processing will terminate \n");
				} else if (!"F".equalsIgnoreCase(map.get("RECORDTYPE"))
						&& !"V".equalsIgnoreCase(map.get("RECORDTYPE"))) {
					errorMessage.append(
							"RECORDTYPE Value Should be F for Fixed Block File, V for Variable Block File ,Processing will terminate with incorrect Values \n");
				} else if ("F".equalsIgnoreCase(map.get("RECORDTYPE")) && map.get("RECORDLEN") == null) {
					errorMessage.append("Missing RECORDLEN for FIXED RECORDTYPE , processing will terminate \n");
				}

				if (!errorMessage.toString().trim().isEmpty()) {
					System.out.println(errorMessage.toString());
					return;
				}

				inDesc.setFilePath(map.get("SORTIN"));
				outDesc.setFilePath(map.get("SORTOUT"));

				if (("V").equalsIgnoreCase(map.get("RECORDTYPE"))) {
					// variable
					inDesc.setRecordFormat(RECORDFORMAT_VARIABLE_BLOCK);
					outDesc.setRecordFormat(RECORDFORMAT_VARIABLE_BLOCK);
				} else {
					// fixed
					inDesc.setRecordFormat(RECORDFORMAT_FIXED_BLOCK);
					outDesc.setRecordFormat(RECORDFORMAT_FIXED_BLOCK);
					// Integer.valueOf throws NumberFormatException on a non-numeric RECORDLEN,
					// which the catch below prints before returning.
					inDesc.setRecLen(Integer.valueOf(map.get("RECORDLEN")));
					outDesc.setRecLen(inDesc.getRecLen());
				}

				sortControlCard = map.get("SORTFIELDS");
				System.out.println("Sort control card: " + sortControlCard);
				System.out.println("SORTIN File: " + inDesc.getFilePath());
				System.out.println("SORTOUT File: " + outDesc.getFilePath());
				System.out.println("RECORDTYPE: " + map.get("RECORDTYPE"));
				if (RECORDFORMAT_FIXED_BLOCK.equalsIgnoreCase(inDesc.getRecordFormat())) {
					System.out.println("RECORDLEN: " + inDesc.getRecLen());
				}

			} catch (Exception e) {
				System.out.println(e.getMessage());
				return;
			}

			CFSortCard sorter = new CFSortCard();
			// parse runs outside the try, so a non-numeric offset or length in SORTFIELDS
			// propagates as a NumberFormatException; a rejected format or order makes it return
			// false and nothing is sorted.
			boolean isSuccess = sorter.parse(sortControlCard);

			if (isSuccess) {
				sorter.sort(inDesc, outDesc);
			}

		} else {
			System.out.println("Missing Input Parameter,  processing will terminate \n");
		}

	}

	/**
	 * Reads groups of offset, length, optional format and order from the first parenthesis onward,
	 * one SortKey per group, turning the one-based offset into a zero-based one. Example:
	 * "(1,5,CH,A,10,2,ZD,D)" gives keys (0,5,CH,A) and (9,2,ZD,D); with FORMAT=CH elsewhere in the
	 * card, "(1,5,A)" takes CH as its format.
	 */
	private boolean parse(String sortControl) {

		boolean isSuccess = true;
		SortKey sortKey = new SortKey();
		boolean contSortData = true;
		boolean loopContinue = false;
		int sLen = sortControl.length();
		StringBuffer fOffsetSb = null;
		StringBuffer fLenSb = null;
		StringBuffer fOrderSb = null;
		StringBuffer fFormatSb = null;

		int pos = 0;
		int formatIdx = 0;
		String formatStr = "";
		formatStr = checkSortFormatSpecified(sortControl);
		while (contSortData) {

			// Only the first group searches for '('; later groups start at the comma that ended
			// the previous order, which the pos++ below skips.
			if (!loopContinue) {
				while (pos < sLen && sortControl.charAt(pos) != '(') {
					pos++;
				}
			}
			pos++;

			fOffsetSb = new StringBuffer();
			for (pos = pos; pos < sLen && sortControl.charAt(pos) != ','; pos++) {
				fOffsetSb.append(sortControl.charAt(pos));
			}
			pos++;

			fLenSb = new StringBuffer();
			for (pos = pos; pos < sLen && sortControl.charAt(pos) != ','; pos++) {
				fLenSb.append(sortControl.charAt(pos));
			}
			// formatIdx looks two characters past the comma after the length: if that is ',' or
			// ')', the next field is a single character, read as the order, and the global FORMAT
			// value fills in the format. Example: in "(1,5,A)" index 6 is ')'; a two-letter item
			// such as "CH" puts 'H' there and is read as the format.
			formatIdx = pos;
			pos++;
			formatIdx += 2;

			fFormatSb = new StringBuffer();
			if (!formatStr.isEmpty() && (sortControl.charAt(formatIdx) == ',' || sortControl.charAt(formatIdx) == ')')) {
				fFormatSb.append(formatStr);
			} else {
				for (pos = pos; pos < sLen && sortControl.charAt(pos) != ','; pos++) {
					fFormatSb.append(sortControl.charAt(pos));
				}
				pos++;
			}

			fOrderSb = new StringBuffer();

			// The order runs to the next ',' or ')'; a comma means another group follows, a ')'
			// ends the card.
			for (pos = pos; pos < sLen; pos++) {

				if (sortControl.charAt(pos) == ')' || sortControl.charAt(pos) == ',') {
					if (sortControl.charAt(pos) == ',') {
						loopContinue = true;
					}
					if (sortControl.charAt(pos) == ')') {
						contSortData = false;
					}
					break;
				} else {

					fOrderSb.append(sortControl.charAt(pos));
				}
			}

			// Format names are matched case-sensitively against formatList, while A and D match in
			// any case; the first invalid group stops parsing, and keys added before it stay in
			// the list.
			if (!isValidSortFormat(fFormatSb.toString()) || !isValidSortOrder(fOrderSb.toString())) {
				isSuccess = false;
				break;
			}

			sortKey = getSortKey(getIntValue(fOffsetSb.toString().trim()) - 1, getIntValue(fLenSb.toString().trim()),
					fFormatSb.toString(), fOrderSb.toString());
			addSortKeys(sortKey);

		}
		return isSuccess;
	}

	/**
	 * Loading comes first because load2Array sets isFixed, which decides the offset adjustment
	 * below. If keys is empty, keys.get(0) throws and the outer catch reports it as a read error.
	 */
	private void sort(CFFileDescription _inDesc, CFFileDescription _outDesc) {
		// <read input file>
		try {
			// <sort>
			ArrayList<byte[]> inputData = load2Array(_inDesc);
			SortKey key = keys.get(0);
			int sortKeyOrder = key.getSortKeyOrder();
			int sortKeyOffset = key.getSortKeyOffset();
			int sortKeyLen = key.getSortKeyLen();
			// For variable-length records the key position is moved back 4 bytes, so card
			// positions count four bytes ahead of each loaded record array; example: position 5,
			// offset 4, becomes array index 0.
			if (!isFixed) {
				sortKeyOffset = sortKeyOffset - 4;
			}
			Comparator<byte[]> byteSorting = new ByteComparator(sortKeyOffset, sortKeyLen, sortKeyOrder);
			for (int i = 1; i < keys.size(); i++) {
				sortKeyOrder = keys.get(i).getSortKeyOrder();
				sortKeyOffset = keys.get(i).getSortKeyOffset();
				sortKeyLen = keys.get(i).getSortKeyLen();
				if (!isFixed) {
					sortKeyOffset = sortKeyOffset - 4;
				}
				byteSorting = byteSorting.thenComparing(new ByteComparator(sortKeyOffset, sortKeyLen, sortKeyOrder));
			}
			try {
				// Collections.sort is stable, so records whose keys all compare equal keep their
				// input order; any exception from a comparator is reported as a key past the end
				// of a record.
				Collections.sort(inputData, byteSorting);
			} catch (Exception e) {
				System.out.println(
						"Key to compare exceeds the record length.Processing will terminate with incorrect Values \n");
				return;
			}

			writeOutput(inputData, _outDesc);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error in Reading Files");
		}

	}

	/**
	 * Holds the whole input in memory, one array per record, reading until read returns null.
	 * isFixed is only set to true here, never reset, and recLen stays 0 for variable records.
	 * Failures are rethrown as IOException; the reader summary is printed and the reader closed
	 * either way.
	 */
	private ArrayList<byte[]> load2Array(CFFileDescription _inDesc) throws IOException {
		ArrayList<byte[]> records = new ArrayList<byte[]>();
		int recLen = 0;
		byte[] record;
		if (RECORDFORMAT_FIXED_BLOCK.equals(_inDesc.getRecordFormat())) {
			this.isFixed = true;
			recLen = _inDesc.getRecLen();
		}
		CFDataFile readDataFile = null;
		try {
			readDataFile = new CFDataFile(this.isFixed, new File(_inDesc.getFilePath()), recLen, true);
			record = readDataFile.read();
			while (record != null) {
				records.add(record);
				record = readDataFile.read();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new IOException(ex);
		} finally {
			if (readDataFile != null) {
				System.out.println(readDataFile.readInfo());
				readDataFile.close();
			}
		}

		return records;
	}

	/**
	 * Writes records in list order; errors are printed here and not passed to the caller, and the
	 * writer summary is printed and the writer closed in every case.
	 */
	private void writeOutput(ArrayList<byte[]> _sortedData, CFFileDescription _outDesc) throws IOException {
		CFDataFile writeDataFile = null;
		try {
			writeDataFile = new CFDataFile(true, this.isFixed, new File(_outDesc.getFilePath()), 0, Boolean.FALSE);
			for (Iterator<byte[]> iterator = _sortedData.iterator(); iterator.hasNext();) {
				byte[] writeData = iterator.next();
				writeDataFile.write(writeData);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (writeDataFile != null) {
				System.out.println(writeDataFile.writeInfo());
				writeDataFile.close();
			}
		}

	}

	/**
	 * Returns the text after the first FORMAT=, matched in any case, up to the next comma or the
	 * end, trimmed, or an empty string when absent. Example: "(1,5,A),FORMAT=CH" gives "CH". The
	 * case of the value is kept, so "ch" later fails isValidSortFormat.
	 */
	private String checkSortFormatSpecified(String sortCard) {
		String sort_format_key = "FORMAT=";
		int i = 0;
		String tempStr = "";
		StringBuffer formatStr = new StringBuffer();

		if (sortCard.toUpperCase().contains(sort_format_key)) {
			i = sortCard.toUpperCase().indexOf(sort_format_key);
			tempStr = sortCard.substring(i);
			i = tempStr.indexOf('=');
			tempStr = tempStr.substring(i);
			for (i = tempStr.indexOf('=') + 1; i < tempStr.length() && tempStr.charAt(i) != ','; i++) {
				formatStr.append(tempStr.charAt(i));
			}
		}
		return formatStr.toString().trim();
	}

	public ArrayList<SortKey> getKeys() {
		return keys;
	}

	public void setKeys(ArrayList<SortKey> keys) {
		this.keys = keys;
	}

	public void addSortKeys(SortKey key) {
		this.keys.add(key);
	}

	public ArrayList<CFFileDescription> getFileDescription() {
		return fileDesc;
	}

	public void setFileDescription(ArrayList<CFFileDescription> fileDesc) {
		this.fileDesc = fileDesc;
	}

	public void addFileDescription(CFFileDescription fileDesc) {
		this.fileDesc.add(fileDesc);
	}

	private int getIntValue(String val) {
		return Integer.parseInt(val);
	}

	List<String> formatList = Arrays.asList(new String[] { "CH", "ZD", "PD", "BI", "FI", "FL" });

	public boolean isValidSortFormat(String formatStr) {
		boolean isValid = formatList.contains(formatStr);
		if (!isValid) {
			System.out.println(formatStr + " format Not Supported by MibeDex.");
		}
		return isValid;
	}

	public boolean isValidSortOrder(String orderStr) {
		boolean isValid = (orderStr.equalsIgnoreCase("A") || orderStr.equalsIgnoreCase("D")) ? true : false;
		if (!isValid) {
			System.out.println(orderStr + " - control fields to be modified, Not Supported by MibeDex.");
		}
		return isValid;
	}

	/**
	 * Unlike parse, the offset here is used as given, so callers pass a zero-based position.
	 */
	public void setSortKeyDetails(int offset, int length, String format, String order) {

		this.addSortKeys(getSortKey(offset, length, format, order));
	}

	private SortKey getSortKey(int offset, int length, String format, String order) {
		SortKey sKey = new SortKey();
		try {
			// A key with a negative offset, non-positive length or empty format or order keeps
			// whatever defaults SortKey has instead of these values.
			if (offset > -1 && length > 0 && !format.isEmpty() && !order.isEmpty()) {
				sKey.setSortKeyOffset(offset);
				sKey.setSortKeyLen(length);
				sKey.setSortKeyFormat(format);
				sKey.setSortKeyOrder(order);
			}

		} catch (Exception e) {
			e.fillInStackTrace();
		}
		return sKey;
	}

	/**
	 * isFixed follows the type of the most recently added file, so the input and output types
	 * should match.
	 */
	public void setSortFileDetails(int recLen, String fileType, String path) {
		this.addFileDescription(getCFFileDescription(recLen, fileType, path));
		isFixed = RECORDFORMAT_FIXED_BLOCK.equals(fileType) ? true : false;
	}

	private CFFileDescription getCFFileDescription(int recLen, String fileType, String path) {
		CFFileDescription cfd = new CFFileDescription();
		cfd.setRecLen(recLen);
		cfd.setRecordFormat(fileType);
		cfd.setFilePath(path);
		return cfd;
	}

	/**
	 * The first description added is used as input and the second as output; both must be present,
	 * since a single entry makes get(1) throw IndexOutOfBoundsException.
	 */
	public void startSortProcess() {
		ArrayList<CFFileDescription> fdlist = getFileDescription();
		if (!fdlist.isEmpty()) {
			this.sort(fdlist.get(0), fdlist.get(1));
		} else {
			System.out.println("Unable to perdorm sort, File Descriptions is empty.");
		}
	}

}
