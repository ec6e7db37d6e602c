/*
 * Resolves the cluster metadata bound to a program's DD name. The cluster name is looked up in
 * Spring properties, reshaped into a file name and loaded from JSON. The class has only static
 * members and a private constructor, and all calls share one ObjectMapper.
 */
package com.mibedex.app.vsam;

import com.mibedex.app.utility.CFFileInfo;
import com.mibedex.app.utility.SpringContextHandler;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;
import org.springframework.util.StringUtils;

public class VSAMClusterUtil {

	private VSAMClusterUtil() {
	}

	private static Logger logger = LoggerFactory.getLogger(VSAMClusterUtil.class);
	private static ObjectMapper objectMapper = new ObjectMapper();
	private static final String CLASSPATH = "classpath:";
	private static final String JSON_EXT = ".json";
	private static final String DD_LITERAL = ".ddname.";
    
	/**
	 * The property key depends on the flags: external gives GLOBAL.ddname.FD, an empty program
	 * gives ddname.FD, and otherwise it is PROG.ddname.FD. A DUMMY value yields a cluster carrying
	 * only its name. A missing value, or any exception, is logged and the method returns null.
	 */
	public static VSAMCluster getClusterInfo(String progName, String fdName, boolean isExternal) {
		try {
			String clusterName = "";
			if(isExternal) {
				clusterName = SpringContextHandler.getValue("GLOBAL" + DD_LITERAL + fdName);
			}else if (progName.isEmpty()) {
				clusterName = SpringContextHandler.getValue("ddname." + fdName);
			} else {
				clusterName = SpringContextHandler.getValue(progName + DD_LITERAL + fdName);
			}
			if(StringUtils.hasText(clusterName)) {
				clusterName = formatClusterName(clusterName);
	    		logger.info("Cluster for DD {} in {} is {} ", fdName,progName,clusterName);
	    		if ("DUMMY".equalsIgnoreCase(clusterName)) {
	    			VSAMCluster vsamCluster  = new VSAMCluster();
	    			vsamCluster.setClusterName(clusterName);
	    			return vsamCluster;
	    		}
	    		return getJSONAsObject(clusterName + JSON_EXT, VSAMCluster.class);
			} else {
	    		logger.info("No Cluster Defined for DD {} in {}. check key ddname.{} in application.properties ", fdName,progName,fdName);
	    	}
    	}catch(Exception ex) {
    		logger.info("Error on fetching cluster metadata for DD {} in {} : {} ",fdName,progName,ex.getLocalizedMessage());
    	}
    	return null;
	}
	
	/**
	 * Only the part after the last slash, or after the last backslash when there is no slash, has
	 * its dots replaced by underscores: dir/MY.CLUSTER becomes dir/MY_CLUSTER. A name with no dot
	 * is returned unchanged.
	 */
	private static String formatClusterName(String clusterName) {
		if (clusterName.indexOf(".") == -1)
			return clusterName;

		int pathIndex = -1;
		pathIndex = clusterName.lastIndexOf("/");
		if (pathIndex == -1) {
			pathIndex = clusterName.lastIndexOf("\\");
		}
		if (pathIndex > -1) {
			pathIndex = pathIndex + 1;
			return clusterName.substring(0, pathIndex) + clusterName.substring(pathIndex).replace(".", "_");
		} else {
			return clusterName.replace(".", "_");
		}
	}
	
	public static<T> T getJSONAsObject(String filePath, Class<T> classObj)	throws IOException {
		try {
			return objectMapper.readValue(ResourceUtils.getURL(CLASSPATH + filePath), classObj);
		} catch (FileNotFoundException | IllegalArgumentException fne) {
			String updatedPath = CFFileInfo.updateDataDirPath(filePath);
			File file = new File(updatedPath);
			if (file.exists()) {
				return objectMapper.readValue(file, classObj);
			} else {
				return objectMapper.readValue(new File(filePath), classObj);
			}
		}
	}
}
