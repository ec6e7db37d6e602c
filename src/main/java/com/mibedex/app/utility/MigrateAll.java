/*
 * Uploads every regular file in a folder to a server and records each outcome. parseInput builds
 * the ServiceData connection and also sets the static folderLoc, so main must call it before
 * listing the folder. The sorted file names are sent one by one through sendListingToServer; each
 * response is echoed to the console and appended to MigrateReport.txt in the working directory,
 * followed by pass and fail totals and elapsed seconds.
 */
package com.mibedex.app.utility;

import com.mibedex.app.data.ServiceData;
import com.mibedex.app.exception.CFException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.stream.IntStream;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class MigrateAll {

	private static String folderLoc;

	public static void main(String args[]) throws CFException {
		System.out.println("\nCFDataConnectIO version : " + MigrateAll.class.getPackage().getImplementationVersion());
		// Six options, each with a value, make twelve tokens.
		if (args.length < 12) {
			System.out.println(help());
			return;
		}

		// An unknown option prints the usage text and throws IllegalArgumentException out of main.
		ServiceData sd = parseInput(args);

		Instant startTime = Instant.now();

		// A folder that doesn't exist (or isn't a folder) lists as null and gets the usage text.
		File[] files = new File(folderLoc).listFiles();
		if (files == null) {
			System.out.println("Invalid input folder : " + folderLoc);
			System.out.println(help());
			return;
		}
		// Subfolders are dropped and only names are kept; createTempFileResource rejoins each with
		// folderLoc.
		String[] list = Arrays.asList(files).stream().filter(File::isFile).map(File::getName)
				.toArray(String[]::new);

		if (list == null || list.length == 0) {
			System.out.println("No program listing found. Exiting ...");
			return;
		}

		// Sorting fixes an alphabetical order for uploads and report lines.
		Arrays.sort(list);

		String message = "\n\nMigration Report for folder " + folderLoc + " , to the server : " + sd.serverInfo()
				+ " \n";

		System.out.println(message + "\n");
		// append=false truncates any report left by an earlier run; every later write appends.
		writeToMigReport(message, false);

		// Upload each listing to the server, counting passed and failed uploads
		int[] result = { 0, 0 };

		IntStream.range(0, list.length).forEach(index -> {
			System.out.print("Uploading : " + String.format("%-13s", list[index]) + "   ");
			String response = sd.sendListingToServer(createTempFileResource(folderLoc, list[index]));
			System.out.println(response);
			// Only a response whose trimmed text begins with lowercase "success" counts as passed.
			if (response.trim().startsWith("success")) {
				result[0]++;
			} else {
				result[1]++;
			}

			writeToMigReport("Upload of " + String.format("%-13s", list[index]) + " :   " + response, true);
		});
		String uploadRes = "\n\nTotal passed uploads : " + result[0] + " listing(s)";
		System.out.println(uploadRes);
		writeToMigReport(uploadRes, true);

		uploadRes = "Total failed uploads : " + result[1] + " listing(s)\n";
		System.out.println(uploadRes);
		writeToMigReport(uploadRes, true);

		// getSeconds truncates, so a run of 2.9 seconds reports 2.
		uploadRes = "\nTotal Time Taken for uploading all listings : " + Duration.between(startTime, Instant.now()).getSeconds()
				+ " second(s).";
		System.out.println(uploadRes);
		writeToMigReport(uploadRes, true);

	}

	private static ServiceData parseInput(String args[]) throws CFException {

		String ip = null;
		String port = null;
		String userName = null;
		String password = null;
		String secured = null;

		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
			case "-inputfolder":
				folderLoc = args[++i];
				break;
			case "-ip":
				ip = args[++i];
				break;
			case "-port":
				port = args[++i];
				break;
			case "-username":
				userName = args[++i];
				break;
			case "-password":
				password = args[++i];
				break;
			case "-secured":
				secured = args[++i];
				break;
			default:
				System.out.println("Invalid argument : " + args[i]);
				System.out.println(help());
				throw new IllegalArgumentException();
			}
		}
		// Blanks the caller's array after its values are copied, so args no longer holds the
		// password.
		Arrays.fill(args, null);
		// Only "yes" in any case sets secured; "no", other text or an absent option gives false,
		// and other absent options pass null.
		return new ServiceData(ip, port, userName, password, "yes".equalsIgnoreCase(secured) ? true : false);
	}

	private static String help() {
		StringBuilder sb = new StringBuilder("\r\n" + "Usage: java -Xms1G -Xmx2G "
				+ "com.mibedex.app.utility.MigrateAll -inputfolder <value> -port <value> "
				+ "-ip <value> -username <value> -password <value> -secured <value>"
				+ "\r\n");
		sb.append("\r\n");
		sb.append("Options for Bulk migration of listings to Server. All of the following are mandatory\r\n");
		sb.append("\r\n");
		sb.append(
				"	-inputfolder	Absolute folder path where compile listings are stored. If the path contains spaces, use double quotes\r\n");
		sb.append("\r\n");
		sb.append("	-ip		IP or FQDN of the server\r\n");
		sb.append("\r\n");
		sb.append("	-port		Rest port of the server\r\n");
		sb.append("\r\n");
		sb.append("	-username	Username to connect the server\r\n");
		sb.append("\r\n");
		sb.append("	-password	Password to connect the server\r\n");
		sb.append("\r\n");
		sb.append("	-secured	Yes/No\r\n");
		sb.append("\r\n");
		return sb.toString();

	}

	private static Resource createTempFileResource(String folder, String filePath) {
		return new FileSystemResource(Paths.get(folder + "/" + filePath));
	}

	private static void writeToMigReport(String info, boolean append) {
		// The file is opened and closed on every call; an IOException is printed and swallowed, so
		// a failed report write does not stop the uploads.
		try (FileWriter writer = new FileWriter("MigrateReport.txt", append)) {
			writer.write(info + "\r\n");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

	}
}
