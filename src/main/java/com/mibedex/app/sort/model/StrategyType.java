package com.mibedex.app.sort.model;

/**
 * 
 * Enum to define the sorting strategy.
 *
 */
public enum StrategyType {
	/**
	 * IN_MEMORY_KEY and TEMP_FILE hold keys only; the other two also carry records.
	 */
	IN_MEMORY,

	IN_MEMORY_KEY,

	TEMP_FILE_WITH_RECORD,

	TEMP_FILE

}
