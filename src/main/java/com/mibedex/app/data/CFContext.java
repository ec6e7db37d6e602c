/*
 * Holds per-run state around a Spring ApplicationContext: the constructor reads the MQ flag,
 * optionally loads CICS settings, detects a servlet web context and picks an ObjectMapper. It also
 * keeps mutable collections of opened files, temporary files, positioned files and file info by
 * name, which callers fill and read through the getters.
 */
package com.mibedex.app.data;

import com.mibedex.app.cics.TransactionManager;
import com.mibedex.app.utility.CFFile;
import com.mibedex.app.utility.CFFileInfo;
import com.mibedex.app.utility.CFFileVsam;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeansException;
import org.springframework.boot.web.servlet.context.AnnotationConfigServletWebServerApplicationContext;
import org.springframework.context.ApplicationContext;
import org.springframework.util.ResourceUtils;
import org.springframework.util.StringUtils;

public class CFContext {

	private ApplicationContext context;
	private boolean hasMq;
	private boolean isWebContext = false;

	private ObjectMapper mapper;

	private Set<String> dynamicallyAccessed = new HashSet<>();
	private Set<CFFile> openedFiles = new HashSet<>();
	private Set<CFFileVsam> openedVsamFiles = new HashSet<>();
	
	private static final String CLASSPATH ="classpath:";

	private List<CFFile> dispPostionList = new ArrayList<>();
	private Set<File> tempFileUsed = new HashSet<>();
	
	private Map<String, CFFileInfo> fileMap= new HashMap<>();
	
	public CFContext(ApplicationContext context) {
		this.context = context;
		initProps();
	}
	
	private void initProps() {
		
		// Boolean.valueOf gives true only for "true" in any case, so a missing property or any
		// other text leaves MQ off.
		this.hasMq = Boolean.valueOf(this.context.getEnvironment().getProperty("cf.mq.enabled", "false"));
		
		
		// CICS settings load only when programType is set and not blank; a missing cics.properties
		// is skipped silently.
		if(StringUtils.hasText(this.context.getEnvironment().getProperty("programType"))) {
			try {
				TransactionManager.setCicsProperties(ResourceUtils.getURL(CLASSPATH+"cics.properties"));
			} catch (FileNotFoundException e) {
				// Ignore
			}
		}
		// True only for a servlet web server annotation context; any other context type counts as
		// non-web.
		this.isWebContext = AnnotationConfigServletWebServerApplicationContext.class.isInstance(this.context);

		// getBean throws BeansException when no single ObjectMapper bean exists, so a default
		// mapper is built instead.
		try {
			mapper = context.getBean(ObjectMapper.class);
		} catch (BeansException be) {
			mapper = new ObjectMapper();
		}
	}

	public ApplicationContext getContext() {
		return context;
	}

	public boolean hasMq() {
		return hasMq;
	}
	
	public boolean isWebContext() {
		return this.isWebContext;
	}

	/**
	 * Returns the live set, not a copy, so callers' changes are seen by everyone sharing this
	 * context.
	 */
	public Set<String> getDynamicallyAccessed() {
		return dynamicallyAccessed;
	}

	public Set<CFFile> getOpenedFiles() {
		return openedFiles;
	}

	public Set<CFFileVsam> getOpenedVsamFiles() {
		return openedVsamFiles;
	}

	public ObjectMapper getMapper() {
		if (mapper == null) {
			mapper = new ObjectMapper();
		}
		return mapper;
	}

	public List<CFFile> getDispPostionList() {
		return dispPostionList;
	}

	public void addToDispPostionList(CFFile cfFile) {
		this.dispPostionList.add(cfFile);
	}

	public Set<File> getTempFilesList() {
		return tempFileUsed;
	}
	
	public Map<String, CFFileInfo> getFileMap() {
		return fileMap;
	}

	/**
	 * Swaps the whole map; a map obtained earlier from getFileMap is no longer the one held here.
	 */
	public void setFileMap(Map<String, CFFileInfo> fileMap) {
		this.fileMap = fileMap;
	}

}
