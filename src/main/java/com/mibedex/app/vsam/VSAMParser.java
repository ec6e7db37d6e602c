/*
 * Moves cluster data between flat files and database tables through VsamRepository. On import,
 * each file record is split into a primary key, secondary indexes and a data column, then
 * batch-inserted. The export methods write a table back out. The bean exists only when
 * spring.cf.db.enabled is true, and its repository is injected lazily. The recordNo field is state
 * shared across one import.
 */
package com.mibedex.app.vsam;

import com.mibedex.app.exception.CFException;
import com.mibedex.app.utility.ByteUtil;
import com.mibedex.app.utility.CFDataFile;
import com.mibedex.app.utility.CFFileInfo;
import com.mibedex.app.utility.DataHandler;
import com.mibedex.app.vsam.dao.VSAMColumn;
import com.mibedex.app.vsam.dao.VSAMRecord;
import com.mibedex.app.vsam.dao.VsamRepository;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@ConditionalOnProperty(prefix = "spring.cf.db", value = "enabled", havingValue = "true", matchIfMissing = false)
@Component("vsamParser")
public class VSAMParser {
	
	@Autowired
	@Lazy
	@Qualifier("vsamRepository")
	VsamRepository vsamRepository;
	
	/**
	 * With an existing table and merge requested, records load into a fresh NAME_TEMP table, which
	 * is then merged into NAME and dropped. The cluster's name is switched to the temp name
	 * meanwhile and restored afterwards. Otherwise the table is created or emptied and loaded
	 * directly.
	 */
	public int importVSAM(VSAMCluster vsamCluster, ImportData importData) throws CFException {
		System.out.println("############## Cluster Import Starts for " + vsamCluster.getClusterName());
		boolean isTableExists = vsamRepository.checkTableExists(vsamCluster.getClusterName());
		if (isTableExists && importData.isMergeRecords()) {
			String clusterName = vsamCluster.getClusterName();
			vsamCluster.setClusterName(clusterName + "_TEMP");
			// Drops any leftover temp table first, because createCluster throws when the table
			// already exists.
			vsamRepository.dropTableIfExists(vsamCluster.getClusterName());
			createCluster(vsamCluster);
			int noOfRows = writeFileToCluster(vsamCluster, importData);
			mergerTables(vsamCluster.getClusterName(), clusterName);
			vsamCluster.setClusterName(clusterName);
			return noOfRows;
		}

		if (!isTableExists)
			vsamRepository.createTable(vsamCluster);
		else
			vsamRepository.clearTable(vsamCluster.getClusterName());

		return writeFileToCluster(vsamCluster, importData);
	}

	/**
	 * Copies rows from one cluster table into another by primary key, creating the destination if
	 * needed. Returns 12 when either table is still missing or the repository reports duplicate
	 * keys, and 0 otherwise.
	 */
	public int importVSAMClusterToCluster(VSAMCluster srcVsamCluster, VSAMCluster destVsamCluster) throws CFException {
		
		System.out.println("############## Insert records from Cluster " + srcVsamCluster.getClusterName() +" to " 
				+ destVsamCluster.getClusterName());

		int rc = 0;
		boolean isSrcTableExists = vsamRepository.checkTableExists(srcVsamCluster.getClusterName());
		boolean isDestTableExists = vsamRepository.checkTableExists(destVsamCluster.getClusterName());

		if (!isDestTableExists) {
			vsamRepository.createTable(destVsamCluster);
			isDestTableExists = vsamRepository.checkTableExists(destVsamCluster.getClusterName());
		}
		if (isSrcTableExists && isDestTableExists) {
			String srcPrimaryKeyName = srcVsamCluster.primaryKeyInfo().getKeyName();
			String destPrimaryKeyName = destVsamCluster.primaryKeyInfo().getKeyName();
			
			int duplicateRecords = vsamRepository.getRecodCount(srcVsamCluster.getClusterName(), destVsamCluster.getClusterName(),
					srcPrimaryKeyName, destPrimaryKeyName);
			int insertRecords = vsamRepository.insertTableData(srcVsamCluster.getClusterName(), destVsamCluster.getClusterName(),
					srcPrimaryKeyName, destPrimaryKeyName);
			
			System.out.println("No of New records inserted (" + insertRecords + ") in Cluster - "
					+ destVsamCluster.getClusterName());
			if (duplicateRecords > 0) {
				rc = 12;
				System.out.println("No of duplicate records (" + duplicateRecords + ") are not inserted in Cluster - "
						+ destVsamCluster.getClusterName());
			}
		} else {
			rc = 12;
		}

		return rc;
	}
	/**
	 * Merges source into target, then drops source so the temp table does not outlive the merge.
	 */
	private void mergerTables(String source, String target) throws CFException {
		System.out.println(
				"Merge from " + source + " to " + target + " : " + vsamRepository.mergeTables(source, target));
		vsamRepository.dropTableIfExists(source);
	}

	/**
	 * Count of records built in the current import. writeFileToCluster zeroes it, and
	 * constructVsamRecord increments it before splitting each record, so it also serves as the
	 * generated RRN.
	 */
	protected int recordNo = 0;
	private int writeFileToCluster(VSAMCluster vsamCluster, ImportData importData)
			throws CFException {
		byte[] record = null;
		recordNo = 0;
		Instant start = Instant.now();
		CFDataFile dataFile = null;

		try {
			importData.setFileLocation(CFFileInfo.updateDataDirPath(importData.getFileLocation()));
			// A file with control records is read as variable-length, whatever the cluster says.
			boolean isFixed = vsamCluster.isFixed() && !importData.isHasControlRecords();
			dataFile = new CFDataFile(isFixed, new File(importData.getFileLocation()), vsamCluster.getRecLength(), !importData.isHasControlRecords());

			List<VSAMRecord> records = new ArrayList<>();

			while ((record = dataFile.read()) != null) {
				records.add(constructVsamRecord(record, vsamCluster, importData));
				// recordNo has already been incremented for the record just added, so a batch is
				// flushed at 1000, 2000 and so on. With 2500 records, two batches go out in the
				// loop and the last 500 after it.
				if (recordNo % 1000 == 0) {
					vsamRepository.batchInsert(vsamCluster.getClusterName(),records);
					System.out.println("No of records written so far : " + recordNo);
					records.clear();
				}
			}
			
			if (!records.isEmpty()) {
				vsamRepository.batchInsert(vsamCluster.getClusterName(),records);
				System.out.println("No of records written : " + recordNo);
			}

			// Returns the reader's own data record count, not recordNo.
			return dataFile.actualDataRecords();
		} catch (Exception ex) {
			// On any failure the target table is emptied so no partial load remains, and the cause
			// is rethrown as CFException.
			vsamRepository.clearTable(vsamCluster.getClusterName().trim());
			throw new CFException(ex.getMessage());
		} finally {
			if (dataFile != null) {
				System.out.println(dataFile.readInfo());
				dataFile.close();
			}
			Instant finish = Instant.now();
			System.out.println("Time taken for importing cluster "+vsamCluster.getClusterName()+"  to db : "
					+ Duration.between(start, finish).getSeconds() + " seconds.");
			System.out.println("############## Cluster Import Ends");
		}
	}

	/**
	 * Leaves the cluster's table existing and empty, whether or not it existed before.
	 */
	public void initTable(VSAMCluster vsamCluster) throws CFException {
		Instant start = Instant.now();
		if (vsamRepository.checkTableExists(vsamCluster.getClusterName())) {
			vsamRepository.clearTable(vsamCluster.getClusterName());
		} else {
			vsamRepository.createTable(vsamCluster);
		}
		Instant finish = Instant.now();
		System.out.println("Time taken for initialize the cluster "+ vsamCluster.getClusterName()+" to db : "  
				+ Duration.between(start, finish).getSeconds() + "seconds.");
	}
	
	
	/**
	 * Keys are handled in list order. For a non-RRDS cluster, the primary key is copied from its
	 * offset. For RRDS with RRNs or control records, length bytes are copied from the offset, then
	 * the first length bytes are cut from the record. Otherwise the key is recordNo written as an
	 * integer. Example: key offset 0, length 4, on an 84-byte record gives a 4-byte key and 80
	 * data bytes. Secondary keys listed after the primary read from the shortened array.
	 */
	protected VSAMRecord constructVsamRecord(byte[] record, VSAMCluster vsamCluster, ImportData importData) {		
		List<KeyInfo> clusterKeys = vsamCluster.getClusterKeys();
		VSAMRecord vsamRecord = new VSAMRecord();
		recordNo++;
		for (int i = 0; i < clusterKeys.size(); i++) {
			KeyInfo keyInfo = clusterKeys.get(i);			
			byte[] keyAsBytes = new byte[keyInfo.getLength()];
			

			if (keyInfo.isPrimary()) {
				if (!vsamCluster.isRRDS()) {
					System.arraycopy(record, keyInfo.getOffset(), keyAsBytes, 0, keyInfo.getLength());
				} else {
					// RRDS: the RRN is read from the record and stripped from the data, or generated from the record number
					if (importData.isIncludesRRN() || importData.isHasControlRecords()) {
						System.arraycopy(record, keyInfo.getOffset(), keyAsBytes, 0, keyInfo.getLength());
						record = Arrays.copyOfRange(record, keyInfo.getLength(), record.length);	
					} else {
						ByteUtil.putInteger(keyAsBytes, 0, recordNo);
					}
				}	
				vsamRecord.setPrimaryKey(new VSAMColumn(keyInfo.getKeyName(), keyAsBytes));
			}
			else {
					System.arraycopy(record, keyInfo.getOffset(), keyAsBytes, 0, keyInfo.getLength());
					vsamRecord.getIndexes().add(new VSAMColumn(keyInfo.getKeyName(), keyAsBytes));
				}
		}

		// Whatever remains of the record after any RRN strip becomes the data column, under the
		// cluster's column name.
		vsamRecord.setRecordData(new VSAMColumn(vsamCluster.getDataColumnName(), record));
		return vsamRecord;
	}


	/**
	 * Deletes any existing file at the resolved path, then has the repository write the table into
	 * a new data file. The file is closed and its summary printed even on failure, and any
	 * exception surfaces as CFException.
	 */
	public void exportCluster(VSAMCluster cluster, String fileLocation, boolean includeRRN) throws CFException {

		Instant start = Instant.now();
		fileLocation = CFFileInfo.updateDataDirPath(fileLocation);
		File expFile = new File(fileLocation);
		if (expFile.exists()) {
			expFile.delete();
		}
		CFDataFile exportFile = null;
		try {
			exportFile =  new CFDataFile(false, cluster.isFixed(), expFile, 0, false);		
			System.out.println("############## Cluster Export Starts for : " + cluster.getClusterName());
			vsamRepository.writeToFile(cluster, exportFile, includeRRN);
			System.out.println("Successfully exported cluster " + cluster.getClusterName() + " to the file "
					+ fileLocation);
		} catch (Exception ex) {
			throw new CFException(ex.getMessage());
		} finally {
			if (exportFile != null) {
				System.out.println(exportFile.writeInfo());
				exportFile.close();
			}
			Instant finish = Instant.now();
			System.out.println("Time taken for exporting cluster " + cluster.getClusterName() +" to file :  "  
					+ Duration.between(start, finish).getSeconds() + " seconds.");
			System.out.println("############## Cluster Export Ends.");

		}
	}

	/**
	 * Works like exportCluster, but the rows go to the given DataHandler. The resolved path is
	 * used only to delete an old file and in the success message, and the timing lines print only
	 * on success.
	 */
	public void exportClusterOfPrint(DataHandler dataHandler, VSAMCluster cluster, String fileLocation, boolean includeRRN) throws CFException {

		Instant start = Instant.now();
		fileLocation = CFFileInfo.updateDataDirPath(fileLocation);
		File expFile = new File(fileLocation);
		if (expFile.exists()) {
			expFile.delete();
		}
		try {			
			System.out.println("############## Cluster Export Starts for : " + cluster.getClusterName());
			vsamRepository.writeToFileOfPrint(dataHandler, cluster, includeRRN);
			System.out.println("Successfully exported cluster " + cluster.getClusterName() + " to the file "
					+ fileLocation);
		} catch (Exception ex) {
			throw new CFException(ex.getMessage());
		} 
		Instant finish = Instant.now();
		System.out.println("Time taken for exporting cluster " + cluster.getClusterName() +" to file :  "  
				+ Duration.between(start, finish).getSeconds() + " seconds.");
		System.out.println("############## Cluster Export Ends.");
		
	}
	
	/**
	 * Creates the table only when it is absent. An existing table is an error rather than being
	 * reused.
	 */
	public void createCluster(VSAMCluster vsamCluster) throws CFException {
		boolean isTableExists = vsamRepository.checkTableExists(vsamCluster.getClusterName());
		if (!isTableExists) {
			Instant start = Instant.now();
			vsamRepository.createTable(vsamCluster);
			Instant finish = Instant.now();
			System.out.println("Cluster " + vsamCluster.getClusterName() + " created Successfully.");
			System.out.println("Time taken for creating the cluster "+ vsamCluster.getClusterName() +" in db : " 
					+ Duration.between(start, finish).getSeconds() + " seconds.");	
		} else {
			throw new CFException("Cluster Table " + vsamCluster.getClusterName() + " - already exists;");
		}
	}
	
	public void deleteCluster(VSAMCluster clusterInfo) throws CFException {
		Instant start = Instant.now();
		vsamRepository.dropTableIfExists(clusterInfo.getClusterName());
		Instant finish = Instant.now(); 
		System.out.println("Cluster " + clusterInfo.getClusterName() + " Deleted Successfully."); 
		System.out.println("Time taken to deleting the cluster "+ clusterInfo.getClusterName() +" in db : " 
		+ Duration.between(start, finish).getSeconds() + " seconds.");
	}
}
