/*
 * Prepares one repository table per VSAM cluster from its JSON definition, buffers records built
 * from raw byte arrays, and flushes them in batches. State lives in a map of cluster infos. Each
 * cluster must be registered through setClusterInfo before updateRecord is called for it, and
 * records reach the repository only when a write method runs.
 */
package com.mibedex.app.vsam;

import com.mibedex.app.exception.CFException;
import com.mibedex.app.vsam.dao.VSAMRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component(value = "vsamJclParser")
@Lazy
public class VsamJclParser extends VSAMParser {

	private final Logger logger = LoggerFactory.getLogger(VsamJclParser.class);

	private Map<String, ClusterInfo> clustersInfos = new HashMap<>();

	public ClusterInfo getClustersInfo(String clusterName) {
		return clustersInfos.get(clusterName);
	}

	public void setClusterInfo(String clusterName, String dataFilePath) throws IOException, CFException {
		VSAMCluster vsamCluster = VSAMClusterUtil.getJSONAsObject(clusterName + ".json", VSAMCluster.class);
		
		// An existing table is emptied, so registering a cluster again starts its data over.
		boolean isTableExists = vsamRepository.checkTableExists(vsamCluster.getClusterName());
		if (!isTableExists) {
			vsamRepository.createTable(vsamCluster);
		} else {
			vsamRepository.clearTable(vsamCluster.getClusterName());
		}

		// The last ImportData flag is true only for non-RRDS clusters. Re-registering a name
		// replaces its entry and drops any unflushed records.
		clustersInfos.put(clusterName,
				new ClusterInfo(clusterName, vsamCluster,
						new ImportData(dataFilePath, false, false, !vsamCluster.isRRDS()), new ArrayList<>()));
	}

	public void updateRecord(String clusterName, byte[] recByteArr) {
		ClusterInfo clustersInfo = clustersInfos.get(clusterName);
		List<VSAMRecord> records = clustersInfo.getRecords();
		// Only buffered in memory here; nothing is inserted until a write method runs.
		records.add(constructVsamRecord(recByteArr, clustersInfo.getVsamCluster(), clustersInfo.getImportData()));
	}

	public void writeRecordsToCluster() {
		clustersInfos.forEach((clusterName, info) -> {
			List<VSAMRecord> records = info.getRecords();
			if (!records.isEmpty()) {
				vsamRepository.batchInsert(clusterName, records);
				// The count is added before clearing, so totals build up across flushes and
				// records are never inserted twice.
				info.updateNoRecords(records.size());
				records.clear();
			}
		});
	}

	public void writeToCluster(boolean insertRecords) {
		// Passing false leaves all records buffered for a later flush.
		if (insertRecords) {
			writeRecordsToCluster();
		}
	}

	public void writeToCluster() {
		writeRecordsToCluster();
		logWrittenRecordCounts();
	}
	
	private void logWrittenRecordCounts() {
		// Sorting by name gives a stable log order, whatever order the HashMap iterates in.
		clustersInfos.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEachOrdered(entry -> {
			logger.info("Total no of sorted records written in the cluster {} : {}", entry.getKey(),
					entry.getValue().getNoOfRecords());
		});
	}

}
