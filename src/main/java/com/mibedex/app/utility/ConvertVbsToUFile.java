/*
 * Converts one file, or each file directly inside a folder, with UFileConverter, passing an output
 * name made by stripping the input's extension. main takes the path, getFileList expands it into a
 * list, and each entry is converted on its own, so a CFException is printed and the loop continues
 * with the next file.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;
import com.mibedex.file.parser.UFileConverter;

import java.io.File;
import java.util.Arrays;
import java.util.stream.IntStream;

public class ConvertVbsToUFile {

	public static void main(String[] args) {
		System.out.println("\nCFDataConnectIO version : " + ConvertVbsToUFile.class.getPackage().getImplementationVersion());

		if(args.length < 2) {
			help();
			return;
		}
		// The path is read by position: args[0] is expected to be the -path flag and is not
		// inspected.
		String[] list = getFileList(args[1]);
		IntStream.range(0,list.length).forEach(index ->{
			System.out.println("Converting File : " + list[index] + "   ");
			try {
				UFileConverter uFileConverter = new UFileConverter(list[index],outFileName(list[index]));
				uFileConverter.convertToUFile();
				System.out.println(uFileConverter.info(false));
			} catch (CFException cfe) {
				System.out.println(cfe.getMessage());
			}
		});
		return;
	}


	private static String[] getFileList(String path) {
		File asFile = new File(path);
		String[] list = null;
		if(asFile.isDirectory()) {
			// Only direct children are listed; subfolders and files already ending in the output
			// extension are skipped, and the sort fixes an alphabetical processing order.
			list = Arrays.asList(asFile.listFiles()).stream()
					.filter(file -> file.isFile() && !file.getName().endsWith(UFileConverter.UFILE_EXT)) 
					.map(File::getAbsolutePath)
					.toArray(String[]::new);
			Arrays.sort(list);
		}else {
			list = new String[1];
			list[0]=path;
		}
		return list;
	}
	
	private static String outFileName(String inFile) {
		int dot = inFile.lastIndexOf('.');
		// With no dot, or a dot only in a folder name as in "a.b/file", the name is returned
		// unchanged; "D:/a/x.vbs" becomes "D:/a/x".
		if(dot <= Math.max(inFile.lastIndexOf('/'), inFile.lastIndexOf(File.separatorChar)))return inFile;
		return inFile.substring(0, dot);
	}
	
	private static void help() {
        StringBuilder sb = new StringBuilder("\r\n");
		sb.append("Usage: java -cp CFDataConnectIO.jar com.mibedex.app.utility.ConvertVbsToUFile -path <value>\r\n\r\n");
        sb.append("\t-path\tcan be path of the file or path of a folder which contains the vbs files. If the path contains spaces, use double quotes\r\n\r\n");
        sb.append("Usage sample-1 : java -cp CFDataConnectIO.jar com.mibedex.app.utility.ConvertVbsToUFile -path VbsFile");
        sb.append("\nUsage sample-1 : java -cp CFDataConnectIO.jar com.mibedex.app.utility.ConvertVbsToUFile -path \"D:/VbsFiles Folder\"");
        System.out.println(sb);
	}

}
