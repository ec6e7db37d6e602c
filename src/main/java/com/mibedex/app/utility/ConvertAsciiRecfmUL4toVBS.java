/*
 * Command-line tool that converts one file, or every regular file in a folder, to the VBS form
 * with UFileConverter and prints a summary for each.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;
import com.mibedex.file.parser.UFileConverter;

import java.io.File;
import java.util.Arrays;
import java.util.stream.IntStream;

public class ConvertAsciiRecfmUL4toVBS {

	/**
	 * Only args[1] is read as the path, so the flag word in args[0] is expected but not checked. A
	 * CFException for one file is printed and the loop moves on to the next file.
	 */
	public static void main(String[] args) {
		System.out.println("\nCFDataConnectIO version : " + ConvertAsciiRecfmUL4toVBS.class.getPackage().getImplementationVersion());

		if(args.length < 2) {
			help();
			return;
		}
		String[] list = getFileList(args[1]);
		IntStream.range(0,list.length).forEach(index ->{
			System.out.println("Converting File : " + list[index] + "   ");
			try {
				UFileConverter uFileConverter = new UFileConverter(list[index]);
				uFileConverter.convertToVBS();
				System.out.println(uFileConverter.info(true));
			} catch (CFException cfe) {
				System.out.println(cfe.getMessage());
			}
		});
		return;
	}


	/**
	 * A folder gives the absolute paths of its regular files, leaving out those already ending in
	 * VBS_EXT, sorted as strings. Any other path is returned as the only entry without checking
	 * that it exists.
	 */
	private static String[] getFileList(String path) {
		File asFile = new File(path);
		String[] list = null;
		if(asFile.isDirectory()) {
			list = Arrays.asList(asFile.listFiles()).stream()
					.filter(file -> file.isFile() && !file.getName().endsWith(UFileConverter.VBS_EXT)) 
					.map(File::getAbsolutePath)
					.toArray(String[]::new);
			Arrays.sort(list);
		}else {
			list = new String[1];
			list[0]=path;
		}
		return list;
	}
	
	private static void help() {
        StringBuilder sb = new StringBuilder("\r\n");
		sb.append("Usage: java -cp CFDataConnectIO.jar com.mibedex.app.utility.ConvertAsciiRecfmUL4toVBS -path <value>\r\n\r\n");
        sb.append("\t-path\tcan be path of the file or path of a folder which contains the undefined files. If the path contains spaces, use double quotes\r\n\r\n");
        sb.append("Usage sample-1 : java -cp CFDataConnectIO.jar com.mibedex.app.utility.ConvertAsciiRecfmUL4toVBS -path UFile.bin");
        sb.append("\nUsage sample-1 : java -cp CFDataConnectIO.jar com.mibedex.app.utility.ConvertAsciiRecfmUL4toVBS -path \"D:/UFile Folder\"");
        System.out.println(sb);
	}
}
