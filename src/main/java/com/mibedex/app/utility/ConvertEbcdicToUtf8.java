/*
 * Command-line tool that reads every record of a fixed- or variable-length file through
 * CFDataFile. It decodes each record as code page 1047 and writes it as a UTF-8 line to the input
 * path plus ".txt". parseInput fills the static fields that main passes on, and an invalid
 * argument ends the run with an IllegalArgumentException from printUsage.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

//This the utility to read and write EBCDIC files as UTF-8 files using CFDataConnectIO jar
public class ConvertEbcdicToUtf8 {
	
	private ConvertEbcdicToUtf8() {
		
	}

	//Read the file content
	private static List<byte[]> parseOutputFile(boolean fixed, String fileLocation, int recLength)
			throws FileNotFoundException, CFException {

		// Holds all records in memory until read returns null; the finally block prints the
		// reader's summary and closes it even when a read throws.
		List<byte[]> records = new ArrayList<>();
		CFDataFile readDataFile = new CFDataFile(fixed, new File(fileLocation), recLength, true);

		try {
			byte[] record = readDataFile.read();

			while (record != null) {
				records.add(record);
				record = readDataFile.read();
			}

		} finally {
			write(readDataFile.readInfo(false));
			write("##############");
			readDataFile.close();
		}

		return records;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("\nCFDataConnectIO version : " + ConvertEbcdicToUtf8.class.getPackage().getImplementationVersion());

		parseInput(args);
		writeToFile(parseOutputFile(isFixed, fileLoc, recLength), fileLoc + ".txt");
		write("Written to file : " + fileLoc + ".txt");

	}

	/**
	 * Shared between parseInput and main; the defaults stand only when the matching argument is
	 * absent.
	 */
	static boolean isFixed = true;
	static String fileLoc = "";
	static int recLength = 0;

	/**
	 * Values are read by position from "-isFixed yes -fileLocation F -recordLength N", so the flag
	 * words themselves are not checked. For example, "-isFixed no -fileLocation f.in" has four
	 * entries and sets isFixed false and fileLoc to f.in. The "yes" form needs exactly six
	 * entries, with a number as the sixth.
	 */
	private static void parseInput(String[] args) {

		if (args.length == 0) {
			printUsage();
		}

		if (args.length > 2) {
			String fixed = args[1];
			if (fixed.equalsIgnoreCase("yes")) {
				isFixed = true;
			} else if (fixed.equalsIgnoreCase("no")) {
				isFixed = false;
			} else {
				printUsage();
			}
		} else {
			printUsage();
		}

		if (args.length > 3) {
			fileLoc = args[3];
		}

		if (isFixed) {
			if (args.length != 6) {
				printUsage();
			} else {
				try {
					recLength = Integer.parseInt(args[5]);
				} catch (NumberFormatException nre) {
					printUsage();
				}
			}
		}
	}

	private static void printUsage() {
		System.out.println("Please send the input in below format");
		System.out.println("-isFixed <yes/no>\t\t     => Mandatory, yes if fixed file, else no.");
		System.out.println("-fileLocation <location of the file> => Mandatory, use quotes if the it contais spaces");
		System.out.println("-recordLength <lengthOftheRecord>    => Only Mandatory, if file is fixed format");
		System.out.println("Usage sample-1 : -isFixed yes -fileLocation FixedFile.bin -recordLength 300");
		System.out.println("Usage sample-2 : -isFixed no  -fileLocation \"../Variable file.in\"");
		// Throwing here stops parsing at every call site above, so main never reaches the
		// conversion after a usage message.
		throw new IllegalArgumentException();
	}

	//Write the records to a file
	private static void writeToFile(List<byte[]> records, String fileName) throws FileNotFoundException {
		System.out.println("Starting to write to file : " + fileName);
		int count = 0;
		boolean success = true;
		// Opened with append false, so an existing output file is replaced.
		try (FileWriter fw = new FileWriter(fileName, StandardCharsets.UTF_8, false);) {
			for (byte[] recordAsByteArr : records) {
				count++;
				// Each record is decoded as EBCDIC code page 1047 and written on its own line in UTF-8.
				fw.write(new String(recordAsByteArr, "cp1047") + "\n");
				// Progress is printed and the writer flushed after every 1000 records, e.g. after
				// records 1000, 2000 and 3000.
				if (count % 1000 == 0) {
					System.out.println("No of records written : " + count);
					fw.flush();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		} finally {
			if (success) {
				System.out.println("Successfully written to file. " + fileName);
				System.out.println("No of records written : " + count);
			} else {
				System.out.println("Unable to write to file");
			}
		}
	}

	private static void write(String s) {
		System.out.println(s);
	}

}
