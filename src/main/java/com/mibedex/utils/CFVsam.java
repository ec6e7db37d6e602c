/*
 * Gives static entry points for VSAM cluster work: create, import from a file or another cluster,
 * export (plain or with a DataHandler) and delete. Each method fetches the "vsamParser" bean from
 * the Spring context, loads the cluster metadata JSON into a VSAMCluster, and hands both to the
 * parser. A missing bean is logged and returns 12 without throwing. Any exception, including a bad
 * metadata file, is logged and rethrown as CFException carrying code "12". The other methods
 * return 0 on success, while importVsamClusterToCluster returns the parser's own code.
 */
package com.mibedex.utils;

import com.mibedex.app.exception.CFException;
import com.mibedex.app.utility.DataHandler;
import com.mibedex.app.utility.SpringContextHandler;
import com.mibedex.app.vsam.ImportData;
import com.mibedex.app.vsam.VSAMCluster;
import com.mibedex.app.vsam.VSAMClusterUtil;
import com.mibedex.app.vsam.VSAMParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CFVsam {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private CFVsam() {

	}
	
	private static Logger logger = LoggerFactory.getLogger(CFVsam.class);

	public static int createCluster(String metaDataFilePath) throws CFException {
		int rc = 0;
		try {
			VSAMParser vsamParser = SpringContextHandler.getBean("vsamParser", VSAMParser.class);
			// A null bean means the database side is not configured, so the operation is skipped
			// rather than failed.
			if (vsamParser != null) 
				vsamParser.createCluster(VSAMClusterUtil.getJSONAsObject(metaDataFilePath, VSAMCluster.class));
			else {
				rc = 12;
				logger.info("Database properties not configured. Check application.properties");
			}
		} catch (Exception ex) {
			rc = 12;
			logger.error("Error on creating cluster : {}", ex.getMessage());
			throw new CFException(ex.getMessage(), ex, rc + "");
		}
		return rc;
	}
	
	
	/**
	 * importOption selects replace mode only when it equals "replace" in any case; any other
	 * value, null included, gives false.
	 */
	public static int importFromVsamFileToCluster(String metaDataFilePath, String vsamFilePath, boolean isIdCamsExportFormat, String importOption, boolean includesRRN) throws CFException {
		int rc = 0;
		try {
			VSAMParser vsamParser = SpringContextHandler.getBean("vsamParser", VSAMParser.class);
			if (vsamParser != null) 
				vsamParser.importVSAM(VSAMClusterUtil.getJSONAsObject(metaDataFilePath, VSAMCluster.class), new ImportData(vsamFilePath, isIdCamsExportFormat, "replace".equalsIgnoreCase(importOption) ? true : false, includesRRN));
			else {
				rc = 12;
				logger.info("Database properties not configured. Check application.properties");
			}
		} catch (Exception ex) {
			rc = 12;
			logger.error("Error on importing cluster : {}", ex.getMessage());
			throw new CFException(ex.getMessage(), ex, rc + "");
		}
		return rc;
	}

	public static int exportFromClusterToFile(String metaDataFilePath, String exportFilePath, boolean includeRRN) throws CFException {
		int rc = 0;
		try {
			VSAMParser vsamParser = SpringContextHandler.getBean("vsamParser", VSAMParser.class);
			if (vsamParser != null) 
				vsamParser.exportCluster(VSAMClusterUtil.getJSONAsObject(metaDataFilePath, VSAMCluster.class), exportFilePath, includeRRN);
			else {
				rc = 12;
				logger.info("Database properties not configured. Check application.properties");
			}
		} catch (Exception ex) {
			rc = 12;
			logger.error("Error on exporting cluster : {}", ex.getMessage());
			throw new CFException(ex.getMessage(), ex, rc + "");			
		}
		return rc;
	}

	/**
	 * Same as exportFromClusterToFile, except that the DataHandler is passed through to the
	 * parser's print export.
	 */
	public static int exportFromClusterToFileOfPrint(DataHandler dataHandler, String metaDataFilePath, String exportFilePath, boolean includeRRN) throws CFException {
		int rc = 0;
		try {
			VSAMParser vsamParser = SpringContextHandler.getBean("vsamParser", VSAMParser.class);
			if (vsamParser != null) 
				vsamParser.exportClusterOfPrint(dataHandler, VSAMClusterUtil.getJSONAsObject(metaDataFilePath, VSAMCluster.class), exportFilePath, includeRRN);
			else {
				rc = 12;
				logger.info("Database properties not configured. Check application.properties");
			}
		} catch (Exception ex) {
			rc = 12;
			logger.error("Error on exporting cluster : {}", ex.getMessage());
			throw new CFException(ex.getMessage(), ex, rc + "");			
		}
		return rc;
	}

	public static int deleteCluster(String metaDataFilePath) throws CFException {
		int rc = 0;
		try {
			VSAMParser vsamParser = SpringContextHandler.getBean("vsamParser", VSAMParser.class);
			if (vsamParser != null) 
				vsamParser.deleteCluster(VSAMClusterUtil.getJSONAsObject(metaDataFilePath, VSAMCluster.class));
			else {
				rc = 12;
				logger.info("Database properties not configured. Check application.properties");
			}
		} catch (Exception ex) {
			rc = 12;
			logger.error("Error on deleting cluster : {}", ex.getMessage());
			throw new CFException(ex.getMessage(), ex, rc + "");			
		}
		return rc;
	}

	public static int importVsamClusterToCluster(String inputMetaDataFilePath, String outputMetaDataFilePath) throws CFException {
		int rc = 0;
		try {
			VSAMParser vsamParser = SpringContextHandler.getBean("vsamParser", VSAMParser.class);
			if (vsamParser != null) 
				rc = vsamParser.importVSAMClusterToCluster(VSAMClusterUtil.getJSONAsObject(inputMetaDataFilePath, VSAMCluster.class), VSAMClusterUtil.getJSONAsObject(outputMetaDataFilePath, VSAMCluster.class));
			else {
				rc = 12;
				logger.info("Database properties not configured. Check application.properties");
			}
		} catch (Exception ex) {
			rc = 12;
			logger.error("Error on importing cluster : {}", ex.getMessage());
			throw new CFException(ex.getMessage(), ex, rc + "");			
		}
		return rc;
	}	
}
