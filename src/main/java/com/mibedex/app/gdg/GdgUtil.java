/*
 * Static lookup of per-GDG file limits. The first call to either public method that finds the map
 * empty loads GDGFileLimits.json into a shared map of name to integer limit. Names containing "${"
 * are resolved through CFUtil.handleEnvKeyInFileName before they are stored.
 */
package com.mibedex.app.gdg;

import com.mibedex.app.utility.CFUtil;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

@SuppressWarnings("unused")
public class GdgUtil {

	private GdgUtil() {}
	
	private static Logger logger = LoggerFactory.getLogger(GdgUtil.class);
	/**
	 * The value returned when a name is blank, unlisted or fails to load.
	 */
	private static int maxLimit = 9999999;
	private static final String JSON_EXT = ".json";

	private static final String GDG_META_FILE = "GDGFileLimits";

	private static Map<String, Integer> gdgLimitMap = new HashMap<>();
		
	private static void loadGdgFileLimitFromJson() {

		Map<String, List<GdgInfo>> gdgJsonMap = null;
		try {
			gdgJsonMap = CFUtil.getJSONAsObject(GDG_META_FILE + JSON_EXT, 
										new TypeReference<Map<String, List<GdgInfo>>>() {
										});

			if (gdgJsonMap != null && !gdgJsonMap.isEmpty()) {
				List<GdgInfo> gdgInfoList = gdgJsonMap.get("gdgFileLimit");
				if (gdgInfoList!=null) {

					for (int i = 0; i < gdgInfoList.size(); i++) {

						GdgInfo gdgInfo = gdgInfoList.get(i);
						// A name such as "${X}.FILE" is stored under its resolved form, so lookups
						// must pass the resolved name.
						if (gdgInfo.getGdgName().contains("${")) {
							String fileName = CFUtil.handleEnvKeyInFileName(gdgInfo.getGdgName());
							// A non-numeric limit makes parseInt throw, which ends the load;
							// entries stored before it stay in the map.
							gdgLimitMap.put(fileName, Integer.parseInt(
									gdgInfo.getLimit()));
						} else {
							gdgLimitMap.put(gdgInfo.getGdgName(), Integer.parseInt(
									gdgInfo.getLimit()));
						}
					}
				}
			}

		} catch (IOException e) {
		}
	}
	
	public static int getGdgFileLimitFromJson(String gdgName) {
		
		int limit = maxLimit;

		try {
			if (StringUtils.hasText(gdgName)) {
								
				// Loading only while the map is empty means a file with no entries is reread on
				// every call.
				if(gdgLimitMap.isEmpty())
					loadGdgFileLimitFromJson();
				
				if(gdgLimitMap.containsKey(gdgName)) {

					limit = gdgLimitMap.get(gdgName);
				}
			}

		} catch (Exception ex) {
			logger.info("Error on fetching GDG's Scratch Limit : {} ",ex.getLocalizedMessage());
		}
		return limit;
	}
	
	/**
	 * Does an exact key match. A NumberFormatException from loading is not caught here.
	 */
	public static boolean isGdgFile(String fileName) {
		if(gdgLimitMap.isEmpty())
			loadGdgFileLimitFromJson();
		return gdgLimitMap.containsKey(fileName);
	}
}
