/*
 * A command-line entry point that runs one cluster operation, chosen by
 * mibedex.vsam.utility.operation, against the cluster described by a JSON metadata file. main
 * sends all console output to a log file and starts Spring. run then loads the metadata and hands
 * it to the lazily resolved vsamParser bean to define, import, delete or export the cluster.
 * Exceptions are printed rather than thrown out of run.
 */
package com.mibedex.app.vsam;

import com.mibedex.app.data.Field;
import com.mibedex.app.process.BaseProcess;
import com.mibedex.app.utility.CFFile;
import com.mibedex.app.utility.CFFileVsam;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Lazy;

/**
 * Starts only when mibedex.vsam.utility.enabled is exactly "true"; a missing property disables
 * it. The scan excludes the listed types so they are not picked up as beans here.
 */
@SpringBootApplication
@ConditionalOnProperty(prefix = "mibedex.vsam.utility", value = "enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = { "com.mibedex.app.dao", "com.mibedex.app.utility", "com.mibedex.app.vsam" }, excludeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, value = {
		BaseProcess.class, Field.class, CFFile.class, CFFileVsam.class }))
public class VsamUtil implements CommandLineRunner {

	// The import and export flags are true only when the matching property equals one of these
	// words, ignoring case. Any other value, including the empty default, means false.
	private static final String IDCAMS_EXPORT_FILE = "yes";
	private static final String MERGE_FILE = "replace";
	private static final String INCLUDES_RRN = "yes";

	@Autowired
	@Lazy
	@Qualifier("vsamParser")
	VSAMParser vsamParser;

	// Every property defaults to an empty string, so a missing one does not stop startup; an empty
	// operation falls to the invalid-operation branch.
	@Value("${mibedex.vsam.utility.metadata.file:}")
	String metaDataFile;

	@Value("${mibedex.vsam.utility.operation:}")
	String operation;

	@Value("${mibedex.vsam.utility.export.file:}")
	String exportFile;

	@Value("${mibedex.vsam.utility.import.file:}")
	String importFile;

	@Value("${mibedex.vsam.utility.import.idcams.export.file:}")
	String idCamsExportFile;

	@Value("${mibedex.vsam.utility.import.options:}")
	String importOptions;

	@Value("${mibedex.vsam.utility.includes.rrn:}")
	String includesRRN;

	public static void main(String[] args) throws FileNotFoundException {
		// Both streams go to vsam-util.log in the working directory before Spring prints anything,
		// and the file is truncated on each start.
		File javaOut = new File("vsam-util.log");
		FileOutputStream fos = new FileOutputStream(javaOut);
		PrintStream ps = new PrintStream(fos);
		System.setErr(ps);
		System.setOut(ps);
		
		SpringApplication.run(VsamUtil.class, args);
	}

	@Override
	public void run(String... args) {
		// getImplementationVersion reads the jar manifest and yields null, printed as "null", when
		// no version is available.
		System.out.println("\nCFDataConnectIO version : " + VsamUtil.class.getPackage().getImplementationVersion());
		VSAMCluster clusterInfo = null;
		try {
			clusterInfo = VSAMClusterUtil.getJSONAsObject(metaDataFile, VSAMCluster.class);
		} catch (IOException ex) {
			System.out.println("MetaFileInfo either missing or corrupted" + ex.getMessage());
			return;
		}
		try {
			// Only the lower-case, upper-case and capitalized spellings match; a form such as
			// "dElete" is reported as invalid.
			switch (operation) {
			case "define":
			case "DEFINE":
			case "Define":
				vsamParser.createCluster(clusterInfo);
				System.out.println("Created cluster Successfully");
				break;
			case "import":
			case "IMPORT":
			case "Import":
				// Example: idcams.export.file=YES, import.options=merge and includes.rrn=no give
				// true, false, false.
				ImportData data = new ImportData(importFile, IDCAMS_EXPORT_FILE.equalsIgnoreCase(idCamsExportFile),
						MERGE_FILE.equalsIgnoreCase(importOptions), INCLUDES_RRN.equalsIgnoreCase(includesRRN));
				vsamParser.importVSAM(clusterInfo, data);
				System.out.println("Imported to cluster Successfully");
				break;
			case "delete":
			case "DELETE":
			case "Delete":
				vsamParser.deleteCluster(clusterInfo);
				System.out.println("Deleted cluster Successfully");
				break;
			case "export":
			case "EXPORT":
			case "Export":
				vsamParser.exportCluster(clusterInfo, exportFile, INCLUDES_RRN.equalsIgnoreCase(includesRRN));
				System.out.println("Exported to file Successfully");
				break;
			default:
				System.out.println("Invalid opertaion... Check application.properties");
				break;
			}
		} catch (Exception ex) {
			// Only the exception message is printed, not its stack trace.
			System.out.println("Error on opeartion " + operation + " : " + ex.getMessage());
		}
	}
}
