/*
 * Maps two-digit file status codes to named constants. Callers turn a numeric status into a
 * constant with getStatus and check read outcomes against the list from readFails.
 */
package com.mibedex.app.utility;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public enum FileStatusMapping {
	/**
	 * Literals such as 02 and 05 are octal in Java. They still equal their decimal values because
	 * every digit is below 8; a leading-zero code containing 8 or 9 would not compile.
	 */
	SUCCESS(00), DUPLICATE_ALTERNATE_KEYS(02), NO_OPTIONAL_FILE_AVAILABLE(05), END_OF_FILE(10),
	PRIMAR_KEY_CHANGED_ON_REWIRTE(21), WRITE_DUPLICATE_KEY(22), RECORD_NOT_FOUND(23), BOUNDARY_VIOLATION(34),
	NO_FILE_AVAILABLE(35), INITIALIZED_WITH_RECORDS_ON_WRITE(37), CONFLICT_FILE_ATTRIBUTES(39), FILE_ALREADY_OPENED(41),
	FILE_IS_NOT_OPEN(42), DEL_RW_AFTER_UNSUCCESS_READ(43), SEQUENTIAL_ACCESS_NO_RECORD(46),
	READ_WHEN_NO_READ_ALLOWED(47), WRITE_WHEN_NO_WRITE_ALLOWED(48), DEL_RW_WHEN_NO_UPDATES_ALLOWED(49),
	WRITE_ON_SEQUENTIAL_MODE(92), DD_NOT_DEFINED(96);

	FileStatusMapping(int status) {
		this.status = status;
	}

	int status;
	
	/**
	 * The statuses 47, 23, 10 and 46 count as failed reads. Arrays.asList makes this list
	 * fixed-size, and every caller of readFails shares the same instance.
	 */
	static List<Integer> readFailed = Arrays.asList(READ_WHEN_NO_READ_ALLOWED.status, RECORD_NOT_FOUND.status, END_OF_FILE.status,
			SEQUENTIAL_ACCESS_NO_RECORD.status);

	/**
	 * Scans all constants in declaration order and returns the first one whose status matches. An
	 * unlisted code, such as 30, gives null.
	 */
	public static FileStatusMapping getStatus(int status) {
		Optional<FileStatusMapping> value = Arrays.asList(FileStatusMapping.values()).stream()
				.filter(mapping -> status == mapping.status).findFirst();
		if (value.isPresent()) {
			return value.get();
		}
		return null;
	}
	
	public static List<Integer> readFails(){
		return readFailed;
	}
}
