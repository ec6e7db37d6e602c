/*
 * Presents a record-file interface (open, keyed and sequential reads, seek, write, rewrite,
 * delete, close) over one relational table per cluster, with SQL built by QueryBuilder and run
 * through VsamRepository. A caller binds a cluster with setVsamCluster, may check program keys
 * with setKeyInfo, and then opens. Reads, writes and updates first test the open mode, then set
 * status, and setVsamExtendedStatusCode derives the return, component and feedback codes from that
 * status. Sequential reads walk a shared cursor of primary keys fetched in pages of PAGE_LIMIT
 * rows and load each record blob by key; a direct read caches its key and record so the next
 * readNext can resume from that key. Character records pass through Field's lookup tables in both
 * directions, and a cluster named DUMMY makes operations return fixed statuses without touching
 * the database.
 */
package com.mibedex.app.utility;

import com.mibedex.app.data.Field;
import com.mibedex.app.exception.CFException;
import com.mibedex.app.vsam.KeyInfo;
import com.mibedex.app.vsam.VSAMCluster;
import com.mibedex.app.vsam.VSAMClusterUtil;
import com.mibedex.app.vsam.dao.QueryBuilder;
import com.mibedex.app.vsam.dao.VSAMColumn;
import com.mibedex.app.vsam.dao.VSAMRecord;
import com.mibedex.app.vsam.dao.VsamData;
import com.mibedex.app.vsam.dao.VsamRepository;

import java.io.FileNotFoundException;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.util.StringUtils;

public abstract class CFFileVsam {
	int keyOffset, keyLen;
	/**
	 * File status of the last operation. Each operation assigns it before calling
	 * setVsamExtendedStatusCode, because the extended codes are derived from it.
	 */
	protected int status = 0;
	/**
	 * Length of the last record read. setRecord(char[]) pads or cuts fixed-length records to this
	 * length.
	 */
	protected int recLen;
	private boolean fixedLengthRecord = false;
	/**
	 * Set true on end of file, record not found, rejected reads and read failures; set false again
	 * by a successful read or positioning.
	 */
	public boolean ended = false; // end of file flag
	/**
	 * Current record buffer. write(), write(int), rewrite(int) and the writeRelative overloads
	 * without a record all take their data from here, so it must be set first; a null buffer
	 * throws NullPointerException in write().
	 */
	public byte[] record = null;
	/**
	 * Open mode. Reads need "r" somewhere in it, writes need "w", and delete or rewrite need
	 * exactly "rw" ignoring case. Only a mode of exactly "w" empties a non-empty table on open.
	 */
	private String mode;
	private VSAMCluster cluster;
	private QueryBuilder qb;
	private int numOfRows = 0;
	/**
	 * Shared cursor over primary-key rows, filled by seek, readNext paging or readDirectBasedSeek.
	 * Readers fetch each record separately by the key in the current row.
	 */
	private ResultSet vsamRows = null;
	/**
	 * Computed by setKeyInfo. open reports CONFLICT_FILE_ATTRIBUTES when the table exists and this
	 * is false.
	 */
	boolean keyMatches = true;
	private boolean hasOpened = false;
	/**
	 * Extended codes that setVsamExtendedStatusCode recomputes from status and an optional
	 * exception. The getters narrow them to short.
	 */
	protected int vsamReturnCode = 0, vsamComponentCode = 0, vsamFeedbackCode = 0;
	protected Exception exception = null;
	/**
	 * Consulted only by setVsamFeedbackCode for the no-file statuses; undefined is checked first
	 * and wins when both are set.
	 */
	boolean uninitialized = false;
	boolean undefined = false;
	boolean isSequential = false;
	/**
	 * Key of the record last read or located; null after end of file or a failed read.
	 * deleteLastReadRecord, the sequential rewrite key check, readNextPage and
	 * getRelativeRecordNumber all read it.
	 */
	byte[] primaryKey = null;
	String primaryKeyName = "";
	String dataColumnName = "";
	private boolean optionalFile = false;
	private String accessMode;
	/**
	 * Rows per cursor page. After readNextCount reaches 100, the next readNext runs a new query
	 * for the keys after the last primaryKey.
	 */
	final static int PAGE_LIMIT = 100;
	final static int READ_DIR_LIMIT = 2;

	/**
	 * Set when the cluster name is DUMMY, ignoring case. Open, close, write and delete then report
	 * success, readNext, readPrev and rewrite report END_OF_FILE, and direct reads and seeks
	 * report RECORD_NOT_FOUND, all without a query.
	 */
	boolean isDumyCluster = false;

	/**
	 * Looked up from the Spring context on the first open when it was not injected.
	 */
	VsamRepository vsamRepository;
	private static Logger logger = LoggerFactory.getLogger(CFFileVsam.class);
	/**
	 * Character view of record, rebuilt by getRecord or set by setRecord(char[]).
	 */
	public char[] recordString = { ' ' };

	/**
	 * True when the last positioning used a column other than the primary key. readNext then hands
	 * over to readNextAix, which reads one row ahead to detect equal key values.
	 */
	private boolean isSeekByAIX = false;

	private String ddName;

	protected boolean isExternal = false;

	/**
	 * In-memory copy of the cluster (keys and records), filled by fillData on first use of the
	 * in-memory read or seek.
	 */
	VsamData vsamData;
	/**
	 * Position in vsamData. It is -1 until data is loaded, and -1 again after a read past the end.
	 */
	int vsamIndex;

	/**
	 * True after a keyed operation found no matching row or hit a duplicate or integrity failure
	 * on insert; isInvalidKey exposes it.
	 */
	protected boolean invalidKey = false;

	/**
	 * When non-empty, replaces the program name as the lookup argument in setVsamCluster; close
	 * resets it to empty.
	 */
	protected String stepName = "";

	/**
	 * Condition of the last cursor seek. readNextAix compares it with 64 to stop at the first
	 * change of key value.
	 */
	private byte seekCondition;

	/**
	 * @return the isCics
	 */
	public boolean isCics() {
		return isCics;
	}

	/**
	 * @param isCics the isCics to set
	 */
	public void setCics(boolean isCics) {
		this.isCics = isCics;
	}

	/**
	 * When true, a seek with condition 64 keeps that condition instead of switching to
	 * greater-than-or-equal.
	 */
	protected boolean isCics = false;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isOptionalFile() {
		return optionalFile;
	}

	public void setOptionalFile(boolean optionalFile) {
		this.optionalFile = optionalFile;
	}

	public void setKeyOffset(int _value) {
		this.keyOffset = _value;
	}

	public void setKeyLen(int _value) {
		this.keyLen = _value;
	}

	public boolean isFixedBlock() {
		return fixedLengthRecord;
	}

	public void setFixedBlockFile(boolean fixed) {
		this.fixedLengthRecord = fixed;
	}

	public boolean isVariableBlock() {
		return !fixedLengthRecord;
	}

	public void setVariableBlockFile(boolean variable) {
		this.fixedLengthRecord = !variable;
	}

	public char[] getRecord() {
		// Maps each byte through Field.e2UtfLookup, replacing recordString on every call. A null
		// record yields an empty array.
		this.recordString = getCharArray(this.record);
		return this.recordString;
	}

	public byte[] getRecordBytes() {
		return this.record;
	}

	public void setRecord(byte[] record) {
		this.record = record;
		// For variable-length records, recLen is 4 less than the array, so a 104-byte record gives
		// recLen 100.
		if (record != null && isVariableBlock())
			recLen = record.length - 4;
	}

	public void setRecord(char[] recString) {

		// Fixed-length records are forced to recLen. With recLen 80, a 90-char string is cut to
		// its first 80 chars, and a 70-char string goes through Field.FillSpaces with length 80.
		if (isFixedBlock()) {
			int len = recString.length;
			int diff = recLen - len;
			if (diff < 0) {
				this.recordString = substring(recString, 0, recLen);
			} else if (diff > 0) {
				this.recordString = Field.FillSpaces(recString, recLen);
			} else {
				this.recordString = recString;
			}
		} else {
			this.recordString = recString;
		}
		// Bytes come from the Field lookup table. On a conversion failure the error is logged and
		// record keeps its previous bytes, while recordString already holds the new value.
		try {
			this.record = getBytes(recordString);
		} catch (Exception e) {
			logger.error("Error during set record : {}", e.getMessage());
		}

	}

	/**
	 * Must run before open. It resolves the cluster metadata and fixes the record format, the
	 * primary-key column name and the data column name.
	 */
	public void setVsamCluster(String _progName, String _fdName,
			boolean _isSequential) {
		isSequential = _isSequential;
		cluster = VSAMClusterUtil.getClusterInfo(StringUtils.hasLength(stepName) ? stepName : _progName, _fdName,
				isExternal);
		// An unknown cluster leaves the file unusable. Status DD_NOT_DEFINED plus a
		// FileNotFoundException gives the undefined-file feedback code through
		// getVsamRecordNotFoundCode.
		if (cluster == null) {
			status = FileStatusMapping.DD_NOT_DEFINED.status;
			undefined = true;
			setVsamExtendedStatusCode(new FileNotFoundException());
		} else {
			if ("DUMMY".equalsIgnoreCase(cluster.getClusterName())) {
				isDumyCluster = true;
			} else {
				setFixedBlockFile(cluster.isFixed());
				vsamData = new VsamData(cluster.getClusterName(), cluster.isRRDS());
				// No in-memory data yet; fillData sets the index to 0 once it has loaded.
				vsamIndex = -1;
				KeyInfo primTemp = cluster.primaryKeyInfo();
				// Falls back to the column name primary_key when there is no primary KeyInfo or
				// its name is blank.
				this.primaryKeyName = primTemp != null && !primTemp.getKeyName().trim().isEmpty()
						? primTemp.getKeyName().trim()
						: "primary_key";
				this.dataColumnName = cluster.getDataColumnName();
			}
			// Also reached for the DUMMY cluster, so a dummy file starts in SUCCESS.
			status = FileStatusMapping.SUCCESS.status;
			setVsamExtendedStatusCode(null);
		}
	}

	public void setKeyInfo(List<KeyInfo> keyInfosFromProg) {
		// Both failed-setup statuses return early. For DD_NOT_DEFINED the cluster is null, so the
		// stream below could not run.
		if (this.status == FileStatusMapping.NO_FILE_AVAILABLE.status) {
			return;
		}
		if (this.status == FileStatusMapping.DD_NOT_DEFINED.status) {
			return;
		}

		// Each program key must equal some cluster key on both offset and length; extra cluster
		// keys are allowed and an empty list matches. Example: program key (0,10) against cluster
		// keys (0,10) and (20,5) matches, while (0,8) does not.
		this.keyMatches = keyInfosFromProg.stream()
				.allMatch(keyInfoProg -> cluster
						.getClusterKeys()
						.stream()
						.anyMatch(keyInfoMetaData -> keyInfoProg
								.getOffset() == keyInfoMetaData
								.getOffset()
								&& keyInfoProg.getLength() == keyInfoMetaData
										.getLength()));

	}

	public void open(String mode) throws FileNotFoundException {
		// The file is registered with SpringContextHandler before any check, so a dummy or failed
		// open is registered too.
		SpringContextHandler.openedVsamFile(this);
		if (isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (this.vsamRepository == null)
			this.vsamRepository = SpringContextHandler.getBean("vsamRepository", VsamRepository.class);

		// A failed setVsamCluster, or a failed earlier open, makes open return with that status.
		// The one exception is an optional file opened for reading with NO_FILE_AVAILABLE, which
		// is reported as NO_OPTIONAL_FILE_AVAILABLE. A second open after a missing-table failure
		// therefore returns quietly instead of throwing.
		if (this.status != FileStatusMapping.SUCCESS.status) {
			status = mode.contains("r") && isOptionalFile()
					&& (status == FileStatusMapping.NO_FILE_AVAILABLE.status)
							? FileStatusMapping.NO_OPTIONAL_FILE_AVAILABLE.status
							: this.status;
			setVsamExtendedStatusCode(null);
			return;
		}
		// Checked only after the status test, so reopening an open file gives FILE_ALREADY_OPENED
		// and leaves its cursor untouched.
		if (hasOpened) {
			status = FileStatusMapping.FILE_ALREADY_OPENED.status;
			setVsamExtendedStatusCode(null);
			return;
		}
		ended = false;
		this.mode = mode;
		this.primaryKey = null;
		boolean tableExists = vsamRepository.checkTableExists(cluster.getClusterName());
		// A table whose keys differ from the program's is never opened: hasOpened stays false and
		// ended is set.
		if ((tableExists && !keyMatches)) {
			status = FileStatusMapping.CONFLICT_FILE_ATTRIBUTES.status;
			setVsamExtendedStatusCode(null);
			ended = true;
		} else {
			// A missing table sets status and feedback code and then throws. The caller gets both
			// the exception and the status, and hasOpened stays false.
			if (!tableExists) {
				status = mode.contains("r") && isOptionalFile()
						? FileStatusMapping.NO_OPTIONAL_FILE_AVAILABLE.status
						: FileStatusMapping.NO_FILE_AVAILABLE.status;
				undefined = true;
				ended = true;
				setVsamExtendedStatusCode(new FileNotFoundException());
				logger.error("VSAM File not found (Underlying DB Cluster {} not exits)", cluster.getClusterName());
				throw new FileNotFoundException("VSAM File not found (Underlying DB Table "
						+ cluster.getClusterName() + " not found)");
			} else {

				// A new QueryBuilder is made per open, bound to the table and primary-key column;
				// every later query reuses it through clear().
				qb = new QueryBuilder(cluster.getClusterName().trim(), primaryKeyName);
				qb.setJdbcTemplate(vsamRepository.getJdbcTempate());
				// Probes for at least one row. Any failure while reading the probe counts as an
				// empty table.
				ResultSet row = qb.readResultSet(qb.getRowExistSQL());
				boolean hasRow = false;
				try {
					hasRow = row.next();
					row.close();
				} catch (Exception e) {
				}
				// Only mode "w" on a non-empty table clears it. Every other case, including "w" on
				// an empty table, resets the cursor, the direct-read cache and the read counters.
				if ("w".equalsIgnoreCase(mode) && hasRow) {
					// output mode discards the existing records
					vsamRepository.clearTable(cluster.getClusterName());
				} else {
					clearCursor();
					this.prevReadDirKey = null;
					this.readNextCount = 0;
					this.seekOrReadNext = NO_SEEK_OR_READDIR;
				}

				status = FileStatusMapping.SUCCESS.status;
				setVsamExtendedStatusCode(null);
				hasOpened = true;
				this.isSeekByAIX = false;
			}
		}
	}

	private boolean getLoadInMemory() {
		return false;
	}

	/**
	 * The int is packed into 4 bytes with ByteUtil.putInteger, the same form writeRelative and
	 * delete(int) use for relative record numbers.
	 */
	public byte[] readDirectRelative(int rrn, KeyInfo keyInfo) {
		if (keyInfo == null)
			keyInfo = cluster.primaryKeyInfo();
		byte[] rrnBytes = new byte[4];
		ByteUtil.putInteger(rrnBytes, 0, rrn);

		return readDirectRelative(rrnBytes, keyInfo);
	}

	public byte[] readDirectRelative(byte[] rrn, KeyInfo keyInfo) {
		if (this.isDumyCluster) {
			return setReadDirectStatusForDumyCluster();
		}
		if (keyInfo == null)
			keyInfo = cluster.primaryKeyInfo();
		// The lookup always uses the primary-key column with equality, whatever keyInfo holds.
		return readDirectUsingIndex(new VSAMColumn(this.primaryKeyName, rrn, CFConstants.CONDITION_EQUAL));

	}

	public byte[] readDirect(long lngVal, KeyInfo keyInfo) throws CFException {
		byte[] column = new byte[8];
		// Packs the value as 8 bytes with ByteUtil.putPackedDecimalLong before the keyed read.
		ByteUtil.putPackedDecimalLong(lngVal, column, 0, 8, true);
		return readDirect(column, keyInfo);

	}

	public byte[] readDirect(char[] column, KeyInfo keyInfo) throws CFException {
		if (this.isDumyCluster) {
			return setReadDirectStatusForDumyCluster();
		}
		try {
			// Only with no KeyInfo is the value cut to the primary key length: with key length 8,
			// a 12-char value keeps its first 8 chars.
			if (keyInfo == null) {
				keyInfo = cluster.primaryKeyInfo();
				if (keyInfo.getLength() < column.length) {
					column = substring(column, 0, keyInfo.getLength());
				}
			}
			// Any failure, including the CFException for an unmatched key, is rethrown as a
			// CFException carrying only the message, with ended set.
			return readDirect(this.getBytes(column), keyInfo);
		} catch (Exception e) {
			ended = true;
			throw new CFException(e.getMessage());
		}
	}

	/**
	 * @return the cluster key with the offset and length of the given KeyInfo, or null; a null
	 *         KeyInfo means the primary key
	 */
	private KeyInfo clusterKeyLike(KeyInfo keyInfo) {
		// Copied into keyGiven so the lambda sees an effectively final variable; the first cluster
		// key in list order wins.
		KeyInfo keyGiven = keyInfo != null ? keyInfo : cluster.primaryKeyInfo();
		return cluster.getClusterKeys().stream()
				.filter(key -> key.getOffset() == keyGiven.getOffset() && key.getLength() == keyGiven.getLength())
				.findFirst().orElse(null);
	}

	/**
	 * The given KeyInfo must match a cluster key on both offset and length; otherwise ended is set
	 * and CFException is thrown. A null KeyInfo means the primary key.
	 */
	public byte[] readDirect(byte[] column, KeyInfo keyInfo) throws CFException {
		if (this.isDumyCluster) {
			return setReadDirectStatusForDumyCluster();
		}
		KeyInfo keyData = clusterKeyLike(keyInfo);
		if (keyData != null) {
			// The query uses the cluster key's name, so the caller's KeyInfo only has to agree on
			// offset and length.
			return readDirectUsingIndex(new VSAMColumn(keyData.getKeyName(), column, CFConstants.CONDITION_EQUAL));
		} else {
			ended = true;
			throw new CFException("A valid key not found");
		}
	}

	/**
	 * Cache of the last direct read: key bytes, record and whether a row was found (1 or 0).
	 * readNext uses the key to resume sequential reading after it, and writes and deletes keep the
	 * cached record current.
	 */
	byte[] prevReadDirKey = null;
	byte[] prevReadDirKeyRecord = null;
	int prevReadDirectRowCount = 0;

	/**
	 * Shared body of every database direct read. It positions the file for a following readNext,
	 * answers repeated primary-key reads from the cache, and otherwise runs an equality query
	 * limited to 1 row, or 2 rows for another key column so a second match can be reported.
	 */
	private byte[] readDirectUsingIndex(VSAMColumn vsamColumn) {

		if (priorCheckOnReadFailed()) {
			return new byte[0];
		}
		try {
			invalidKey = false;
			this.seekOrReadNext = READ_DIR_DONE;
			readNextCount = 0;
			// One row is enough for a primary key; a non-primary column fetches 2 so a second row
			// with the same value can be detected.
			int readLimit = 1;
			ended = false;
			closeVsamRows();
			this.lastColumn = vsamColumn.getColumnName();
			// Any column name other than the primary-key column, ignoring case, counts as an
			// alternate-key read.
			this.isSeekByAIX = !this.primaryKeyName.equalsIgnoreCase(vsamColumn.getColumnName());
			if (this.isSeekByAIX) {
				this.firstAixRead = true;
				readLimit = 2;
			}
			// Cache hit only for primary-key reads of the same key bytes with a cached record.
			// Reading key A001 twice with no change in between returns the stored array with
			// SUCCESS and runs no query.
			if (!this.isSeekByAIX && this.prevReadDirKey != null && this.prevReadDirKeyRecord != null
					&& Arrays.equals(this.prevReadDirKey, vsamColumn.getValue())) {
				status = FileStatusMapping.SUCCESS.status;
				this.prevReadDirectRowCount = 1;
				this.primaryKey = vsamColumn.getValue();
				return this.prevReadDirKeyRecord;
			}
			// Stored before the query, so a following readNext resumes from this key even when the
			// row is missing; prevReadDirectRowCount then tells it there is nothing to resume
			// from.
			this.prevReadDirKey = vsamColumn.getValue();
			// Forces equality, whatever condition the caller's column carried.
			vsamColumn.setCond(CFConstants.CONDITION_EQUAL);
			clearCursor();
			String sql = qb.clear().selectRecord(dataColumnName).where(qb.new Condition(vsamColumn))
					.limit(readLimit).toSql();
			this.vsamRows = qb.readResultSet(sql);
			// No match ends positioning: status RECORD_NOT_FOUND, invalidKey set, and a count of 0
			// that makes the next readNext report SEQUENTIAL_ACCESS_NO_RECORD.
			boolean hasRow = this.vsamRows.next();
			if (!hasRow) {
				this.prevReadDirectRowCount = 0;
				this.prevReadDirKeyRecord = null;
				return noRowFound();
			}
			this.prevReadDirectRowCount = 1;
			// Blob positions start at 1; the length is narrowed to int to size the array.
			Blob blob = vsamRows.getBlob(1);
			byte[] recordData = blob.getBytes(1, (int) blob.length());
			recLen = recordData.length;
			KeyInfo primInfo = cluster.primaryKeyInfo();
			// For an alternate-key read the primary key is cut from the record itself. With a
			// primary key at offset 0 and length 6, bytes 0 to 5 become primaryKey.
			this.primaryKey = this.isSeekByAIX
					? Arrays.copyOfRange(recordData, primInfo.getOffset(), primInfo.getOffset() + primInfo.getLength())
					: vsamColumn.getValue();
			status = FileStatusMapping.SUCCESS.status;
			// A second row with the same alternate-key value turns the status into
			// DUPLICATE_ALTERNATE_KEYS, but the first record is still returned.
			if (this.isSeekByAIX) {
				hasRow = vsamRows.next();
				if (hasRow) {
					status = FileStatusMapping.DUPLICATE_ALTERNATE_KEYS.status;
				}
			}
			try {
				this.vsamRows.close();
			} catch (Exception e) {
			}
			setVsamExtendedStatusCode(null);
			ended = false;
			// Cached for alternate-key reads too. The cache is only consulted for primary-key
			// reads, and there prevReadDirKey holds the primary key.
			this.prevReadDirKeyRecord = recordData;
			return recordData;
		} catch (SQLException ex) {
			moveCursorToLast();
			logger.error("Error on read using index : {}", ex.getMessage());
			status = FileStatusMapping.RECORD_NOT_FOUND.status;
			setVsamExtendedStatusCode(null);
			ended = true;
			primaryKey = null;
			return new byte[0];
		}

	}

	/**
	 * Shared not-found exit. The cursor is moved past its last row so a following next() returns
	 * false.
	 */
	private byte[] noRowFound() {
		moveCursorToLast();
		status = FileStatusMapping.RECORD_NOT_FOUND.status;
		setVsamExtendedStatusCode(null);
		ended = true;
		primaryKey = null;
		invalidKey = true;
		return new byte[0];
	}

	/**
	 * Counts matching rows first, then opens a greater-or-equal cursor ordered by the column and
	 * loads the first record by its primary key. The status is DUPLICATE_ALTERNATE_KEYS whenever
	 * more than one row matched.
	 */
	@Deprecated
	private byte[] readDirectUsingIndex_old(VSAMColumn vsamColumn) {
		if (priorCheckOnReadFailed()) {
			return new byte[0];
		}
		try {
			ended = false;
			this.isSeekByAIX = false;
			int rowCount = qb.rowCount(vsamColumn);
			if (rowCount <= 0) {
				moveCursorToLast();
				status = FileStatusMapping.RECORD_NOT_FOUND.status;
				setVsamExtendedStatusCode(null);
				ended = true;
				primaryKey = null;
				return new byte[0];
			}
			vsamColumn.setCond(CFConstants.CONDITION_GREATER_THAN_OR_EQUAL);
			clearCursor();
			vsamRows = qb.readResultSet(
					qb.clear().selectAllPriKeys().where(qb.new Condition(vsamColumn)).orderBy(vsamColumn.getColumnName()));
			vsamRows.next();
			primaryKey = vsamRows.getBytes(this.primaryKeyName);

			byte[] recordData = readRecordData(this.primaryKey);
			recLen = recordData.length;
			status = rowCount == 1 ? FileStatusMapping.SUCCESS.status : FileStatusMapping.DUPLICATE_ALTERNATE_KEYS.status;
			setVsamExtendedStatusCode(null);
			ended = false;
			return recordData;

		} catch (SQLException ex) {
			moveCursorToLast();
			logger.error("Error on read using index : {}", ex.getMessage());
			status = FileStatusMapping.RECORD_NOT_FOUND.status;
			setVsamExtendedStatusCode(null);
			ended = true;
			primaryKey = null;
			return new byte[0];
		}

	}

	/**
	 * Positions after the last row so a later next() returns false; failures are ignored.
	 */
	private void moveCursorToLast() {
		if (this.vsamRows != null) {
			try {
				this.vsamRows.afterLast();
			} catch (SQLException e) {
			}
		}

	}

	/**
	 * A missing mode or one without "r" rejects the read, for example a file opened with "w". It
	 * also clears primaryKey, so a sequential delete or rewrite that follows is refused.
	 */
	private boolean priorCheckOnReadFailed() {
		if (mode == null || !mode.contains("r")) {
			status = FileStatusMapping.READ_WHEN_NO_READ_ALLOWED.status;
			setVsamExtendedStatusCode(null);
			primaryKey = null;
			ended = true;
			return true;
		}
		return false;
	}

	public void seek(char[] primaryKey, byte cond) throws CFException {
		if (this.isDumyCluster) {
			this.setReadDirectStatusForDumyCluster();
			return;
		}
		try {
			boolean isEbcidic = Field.isEbcdic;
			// Chars become bytes through Field.utf2ELoopup; conversion failures come back as
			// CFException with ended set.
			seek(this.getBytes(primaryKey), cond);
		} catch (Exception e) {
			ended = true;
			throw new CFException(e.getMessage());
		}

	}

	public void seek(byte[] primaryKey, byte cond) {
		if (this.isDumyCluster) {
			this.setReadDirectStatusForDumyCluster();
			return;
		}
		// Seeks on the primary-key column with the caller's condition.
		seek(new VSAMColumn(primaryKeyName, primaryKey, cond));
	}

	public void seek(char[] fullRecord, byte cond, KeyInfo keyInfo) throws CFException {
		if (keyInfo == null)
			keyInfo = cluster.primaryKeyInfo();
		try {
			int beginIndex = keyInfo.getOffset();
			int endIndex = beginIndex + keyInfo.getLength();
			// The key is cut from the record at the key's offset. With offset 4 and length 6,
			// chars 4 to 9 are taken; substring clamps the end, so a short record gives a shorter
			// key.
			char[] columnValue = substring(fullRecord, beginIndex, endIndex);
			seek(this.getBytes(columnValue), cond, keyInfo);

		} catch (Exception e) {
			ended = true;
			throw new CFException(e.getMessage());
		}

	}

	/**
	 * Seeks on a SQL substring expression over the primary key column; the cluster's KeyInfo is
	 * left as it is. Example: a primary key at offset 0, with offset 2 and length 5, gives
	 * "substring(<key>,3,5)", since SQL positions start at 1 within the key column.
	 */
	public void seekPartial(char[] fullRecord, byte cond, int offset, int length) throws CFException {
		try {
			int beginIndex = offset;
			int endIndex = beginIndex + length;
			char[] columnValue = substring(fullRecord, beginIndex, endIndex);
			KeyInfo keyInfo = cluster.primaryKeyInfo();
			// the column name is a SQL substring expression over the primary key column
			String keyName = "substring(" + keyInfo.getKeyName() + "," + (beginIndex - keyInfo.getOffset() + 1) + ","
					+ length + ")";
			// The substring column name sends the private seek down its partial branch, which
			// orders by the primary key and does not mark the seek as alternate-key.
			seek(new VSAMColumn(keyName, this.getBytes(columnValue), cond));

		} catch (Exception e) {
			ended = true;
			throw new CFException(e.getMessage());
		}
	}

	/**
	 * A null KeyInfo means the primary key.
	 */
	public void seek(byte[] columnValue, byte cond, KeyInfo keyInfo) throws CFException {

		if (this.isDumyCluster) {
			this.setReadDirectStatusForDumyCluster();
			return;
		}
		KeyInfo keyData = clusterKeyLike(keyInfo);
		// As in readDirect, the cluster key's own name is used once offset and length match.
		if (keyData != null)
			seek(new VSAMColumn(keyData.getKeyName(), columnValue, cond));
		else {
			ended = true;
			throw new CFException("Valid key not found");
		}
	}

	/**
	 * Column of the last seek or direct read. It is used as the ordering column for the paging and
	 * resume queries, and readNextAix reads key values from it.
	 */
	String lastColumn = "";
	/**
	 * Tells the first readNext after positioning where its rows come from. NO_SEEK_OR_READDIR
	 * makes it query from the start of the table, SEEK_DONE uses the cursor seek opened, and
	 * READ_DIR_DONE resumes after the direct-read key.
	 */
	final static int NO_SEEK_OR_READDIR = 0;
	final static int SEEK_DONE = 1;
	final static int READ_DIR_DONE = 2;
	int seekOrReadNext = NO_SEEK_OR_READDIR;

	/**
	 * Positions the cursor without returning a record, resetting the read counters and the
	 * direct-read key first. A status of RECORD_NOT_FOUND here means no key satisfies the
	 * condition.
	 */
	private void seek(VSAMColumn vsamColumn) {
		invalidKey = false;
		this.lastColumn = vsamColumn.getColumnName();
		try {
			this.seekOrReadNext = SEEK_DONE;
			readNextCount = 0;
			this.ended = false;
			this.isSeekByAIX = false;
			this.prevReadDirKey = null;
			closeVsamRows();
			// With condition 64, matching rows are counted first and none means RECORD_NOT_FOUND
			// with no cursor. When rows exist and the file is not CICS, the condition becomes
			// greater-than-or-equal so reading continues past the matching rows.
			if (vsamColumn.getCond() == 64) {
				int rowCount = qb.rowCount(vsamColumn);
				if (rowCount <= 0) {
					this.isSeekByAIX = !this.primaryKeyName.equalsIgnoreCase(vsamColumn.getColumnName());
					if (this.isSeekByAIX)
						this.firstAixRead = true;
					moveCursorToLast();
					status = FileStatusMapping.RECORD_NOT_FOUND.status;
					invalidKey = true;
					setVsamExtendedStatusCode(null);
					ended = true;
					return;
				} else if (!isCics()) {
					vsamColumn.setCond(CFConstants.CONDITION_GREATER_THAN_OR_EQUAL);
				}

			}
			clearCursor();
			// Recorded after the change above, so it stays 64 only for a CICS file; readNextAix
			// uses that to stop at the first change of key value.
			this.seekCondition = vsamColumn.getCond();
			boolean isSeekByPartial = false;
			String orderByColumn = vsamColumn.getColumnName();
			String sql = "";
			// A partial-key seek selects primary keys ordered by the primary key itself; all other
			// seeks use buildPrimaryKeySelect ordered by the seek column. Both fetch one page of
			// PAGE_LIMIT rows.
			if (vsamColumn.getColumnName().contains("substring")) {
				orderByColumn = this.primaryKeyName;
				isSeekByPartial = true;
				qb.clear().selectAllPriKeys().where(qb.new Condition(vsamColumn))
						.orderBy(orderByColumn).limit(PAGE_LIMIT);
				sql = qb.toSql();
			} else
				sql = qb.buildPrimaryKeySelect(vsamColumn, orderByColumn, PAGE_LIMIT);
			vsamRows = qb.readResultSet(sql);

			// JDBC isBeforeFirst returns false for a result with no rows, so an empty cursor gives
			// RECORD_NOT_FOUND and sets both ended and invalidKey.
			status = vsamRows.isBeforeFirst() ? FileStatusMapping.SUCCESS.status : FileStatusMapping.RECORD_NOT_FOUND.status;
			this.ended = this.invalidKey = status == FileStatusMapping.RECORD_NOT_FOUND.status;
			if (!isSeekByPartial) {
				this.isSeekByAIX = !this.primaryKeyName.equalsIgnoreCase(vsamColumn.getColumnName());
				if (this.isSeekByAIX) {
					this.firstAixRead = true;
				}
			}

			setVsamExtendedStatusCode(null);
		} catch (Exception ex) {
			ended = true;
			setVsamExtendedStatusCode(ex);
			logger.error("Error during seek record : {}", ex.getMessage());
		}
	}

	/**
	 * Steps backwards through the rows the current cursor holds and issues no query for earlier
	 * keys. Deleted rows and keys whose record can no longer be loaded are skipped by recursion. A
	 * null cursor throws inside the try and ends as SEQUENTIAL_ACCESS_NO_RECORD.
	 */
	public byte[] readPrev() throws CFException {
		if (isDumyCluster) {
			return setReadStatusForDumyCluster();
		}
		if (priorCheckOnReadFailed()) {
			return new byte[0];
		}
		try {
			// Running off the front closes the cursor and reports END_OF_FILE.
			if (vsamRows.previous()) {
				if (!vsamRows.rowDeleted()) {
					primaryKey = vsamRows.getBytes(primaryKeyName);
					byte[] recordData = readRecordData(primaryKey);
					if (recordData == null) {
						return this.readPrev();
					}
					recLen = recordData.length;
					status = FileStatusMapping.SUCCESS.status;
					setVsamExtendedStatusCode(null);
					ended = false;
					return recordData;
				} else {
					return this.readPrev();
				}
			} else {
				primaryKey = null;
				ended = true;
				clearCursor();
				status = FileStatusMapping.END_OF_FILE.status;
				setVsamExtendedStatusCode(null);
				return new byte[0];
			}

		} catch (Exception exp) {
			logger.error("Error during read previous : {}", exp.getMessage());
			primaryKey = null;
			status = FileStatusMapping.SEQUENTIAL_ACCESS_NO_RECORD.status;
			setVsamExtendedStatusCode(null);
			ended = true;
			clearCursor();

			return new byte[0];
		}
	}

	/**
	 * Rows consumed from the current cursor page. 0 means the next readNext must choose its first
	 * query, and PAGE_LIMIT triggers a fetch of the next page.
	 */
	int readNextCount = 0;

	/**
	 * Returns the next record by primary-key order on the cursor chosen by the last positioning.
	 * Past the end, the first call gives END_OF_FILE; that call closes the cursor, so the next one
	 * finds it null and gives SEQUENTIAL_ACCESS_NO_RECORD.
	 */
	public byte[] readNext() throws CFException {
		if (isDumyCluster) {
			return setReadStatusForDumyCluster();
		}
		if (priorCheckOnReadFailed()) {
			return new byte[0];
		}
		// After an alternate-key seek or direct read, reading goes through the look-ahead reader
		// so duplicate values can be reported.
		if (this.isSeekByAIX)
			return readNextAix();
		try {
			if (readNextCount == 0) {
				// The first read after a direct read: a read that found nothing gives
				// SEQUENTIAL_ACCESS_NO_RECORD. Otherwise readDirectBasedSeek reopens the cursor
				// from that key and consumes its first row, so the second row is returned.
				if (this.prevReadDirKey != null) {
					if (this.prevReadDirectRowCount == 0) {
						return endOfFile46();
					}
					readDirectBasedSeek(false);
				} else if (this.seekOrReadNext == NO_SEEK_OR_READDIR) {
					String sql = qb.getNoWhereSql(PAGE_LIMIT);
					vsamRows = qb.readResultSet(sql);
				}
				// Resetting the state means later calls depend only on readNextCount and the
				// cursor.
				this.seekOrReadNext = NO_SEEK_OR_READDIR;
			} else if (readNextCount >= PAGE_LIMIT) {
				readNextPage();
			}
			// The count grows before the deleted-row check, so skipped rows still count toward the
			// page limit.
			if (vsamRows != null && vsamRows.next()) {
				readNextCount++;
				if (!vsamRows.rowDeleted()) {
					// A key whose record cannot be loaded is skipped by reading the next row.
					byte[] recordData = readOneRow();
					if (recordData == null) {
						return this.readNext();
					}
					return recordData;
				} else {
					return this.readNext();
				}
			} else {
				// A cursor cleared by an earlier end of file or failure gives
				// SEQUENTIAL_ACCESS_NO_RECORD; a live cursor with no more rows gives END_OF_FILE.
				if (vsamRows == null) {
					return endOfFile46();
				}
				return endOfFile();
			}

		} catch (Exception exp) {
			logger.error("Error during read next : {}", exp.getMessage());
			primaryKey = null;
			status = FileStatusMapping.SEQUENTIAL_ACCESS_NO_RECORD.status;
			setVsamExtendedStatusCode(null);
			ended = true;
			clearCursor();

			return new byte[0];
		}
	}

	/**
	 * True until the first row after positioning has been read; seek, readDirect, close and flush
	 * set it again.
	 */
	boolean firstAixRead = true;
	/**
	 * The row read ahead: its record (null when none is left), its primary key and its key value
	 * in lastColumn.
	 */
	byte[] lastPrimaryKey = null;
	byte[] lastKey = null;
	byte[] lastRecord = null;

	/**
	 * Reads by alternate key, keeping one row read ahead so that duplicate
	 * alternate keys can be reported on the current record.
	 */
	public byte[] readNextAix() throws CFException {
		try {
			byte[] currentRecord = null;
			byte[] aixKey1 = null, aixKey2 = null;

			if (readNextCount == 0) {
				if (this.prevReadDirKey != null) {
					if (this.prevReadDirectRowCount == 0) {
						status = FileStatusMapping.SEQUENTIAL_ACCESS_NO_RECORD.status;
						this.ended = true;
						return new byte[0];
					}
					// Resumes after a direct read, consuming the matched row as readNext does.
					readDirectBasedSeek(true);
				}
				this.seekOrReadNext = NO_SEEK_OR_READDIR;
			} else if (readNextCount >= PAGE_LIMIT) {
				if (lastRecord == null)
					return endOfFile();
				// The page query takes three parameters (last primary key, then the key value
				// twice), and the two key-value slots are removed afterwards so parameter 0 stays.
				readNextPageAix(lastPrimaryKey, lastKey);
			}
			// After the first call, the record returned is the one read ahead last time; once
			// nothing is left, END_OF_FILE is reported.
			if (!firstAixRead) {
				if (lastRecord == null)
					return endOfFile();
				currentRecord = lastRecord;
				aixKey1 = lastKey;
			} else {
				firstAixRead = false;
				if (vsamRows != null && vsamRows.next()) {
					readNextCount++;
					if (!vsamRows.rowDeleted()) {
						currentRecord = readOneRow();
						// The key value is read from the record row that readRecordData just kept
						// in lastDataResultSet.
						aixKey1 = lastDataResultSet.getBytes(this.lastColumn);
					}
				} else if (vsamRows == null) {
					return endOfFile46();
				} else {
					return endOfFile();
				}
			}
			// Reading ahead decides the status of the record about to be returned. With key values
			// A, A, B: call 1 returns record 1 as DUPLICATE_ALTERNATE_KEYS, call 2 returns record
			// 2 as SUCCESS, call 3 returns record 3, and call 4 reports END_OF_FILE.
			if (vsamRows != null && vsamRows.next()) {
				readNextCount++;
				if (!vsamRows.rowDeleted()) {
					lastRecord = readOneRow();
					lastPrimaryKey = primaryKey;
					aixKey2 = lastDataResultSet.getBytes(this.lastColumn);
					if (Arrays.equals(aixKey1, aixKey2)) {
						status = FileStatusMapping.DUPLICATE_ALTERNATE_KEYS.status;
					} else if (this.seekCondition == 64) {
						status = FileStatusMapping.SUCCESS.status;
						lastRecord = null;
					}
					lastKey = aixKey2;
				} else {
					lastRecord = null;
				}
			} else {
				lastRecord = null;
			}
			// The read-ahead step sets primaryKey through readOneRow, so at this point it holds
			// the key of the row read ahead.
			return currentRecord;
		} catch (Exception exp) {
			logger.error("Error during read next AIX : {}", exp.getMessage());
			primaryKey = null;
			status = FileStatusMapping.SEQUENTIAL_ACCESS_NO_RECORD.status;
			setVsamExtendedStatusCode(null);
			ended = true;
			clearCursor();

			return new byte[0];
		}
	}

	/**
	 * Sequential end: clears the key and the cursor and reports END_OF_FILE.
	 */
	private byte[] endOfFile() {
		primaryKey = null;
		ended = true;
		clearCursor();
		status = FileStatusMapping.END_OF_FILE.status;
		setVsamExtendedStatusCode(null);
		return new byte[0];
	}

	/**
	 * Same cleanup as endOfFile but reports SEQUENTIAL_ACCESS_NO_RECORD, used when there was no
	 * cursor or nothing to resume from.
	 */
	private byte[] endOfFile46() {
		primaryKey = null;
		ended = true;
		clearCursor();
		status = FileStatusMapping.SEQUENTIAL_ACCESS_NO_RECORD.status;
		setVsamExtendedStatusCode(null);
		return new byte[0];
	}

	/**
	 * Loads the record for the key in the current cursor row and updates primaryKey, recLen and
	 * status.
	 */
	private byte[] readOneRow() throws SQLException {
		primaryKey = vsamRows.getBytes(primaryKeyName);
		byte[] recordData = readRecordData(primaryKey);
		// A null return leaves status unchanged but primaryKey already moved; callers skip such
		// rows.
		if (recordData == null) {
			return recordData;
		}
		recLen = recordData.length;
		status = FileStatusMapping.SUCCESS.status;
		setVsamExtendedStatusCode(null);
		ended = false;
		return recordData;
	}

	/**
	 * Parameter 0 is the last key returned, and the page SQL comes from QueryBuilder.getPageSql
	 * with the page limit.
	 */
	private void readNextPage() throws SQLException {
		qb.setParameter(0, this.primaryKey);
		String sql = qb.getPageSql(PAGE_LIMIT);
		closeVsamRows();
		vsamRows = qb.readResultSet(sql);
		readNextCount = 0;
	}

	/**
	 * Bound to a key pair, so equal alternate-key values spread across a page boundary can be
	 * resumed.
	 */
	private void readNextPageAix(byte[] lastPrimayKey, byte[] lastKey) throws SQLException {
		qb.setParameter(0, lastPrimayKey);
		qb.setParameter(1, lastKey);
		qb.setParameter(2, lastKey);
		String sql = qb.getPageSql(this.lastColumn, PAGE_LIMIT);
		closeVsamRows();
		vsamRows = qb.readResultSet(sql);
		qb.removeParameterValue(1);
		qb.removeParameterValue(1);
		readNextCount = 0;
	}

	/**
	 * Reopens the cursor from the cached direct-read key, using the alternate-key SQL when the
	 * direct read was on another column.
	 */
	private void readDirectBasedSeek(boolean alternate) throws SQLException {

		qb.setParameter(0, this.prevReadDirKey);
		String sql = "";

		if (alternate) {
			sql = qb.getFirstReadAixSql(this.lastColumn, PAGE_LIMIT);
		} else {
			sql = qb.getFirstReadSql(this.lastColumn, PAGE_LIMIT);
		}
		closeVsamRows();
		vsamRows = qb.readResultSet(sql);
		// Cleared so only the first readNext after a direct read repositions.
		this.prevReadDirKey = null;
		// The first row of the new cursor is consumed and counted, so readNext returns the row
		// after it.
		if (this.prevReadDirectRowCount > 0) {
			vsamRows.next();
			readNextCount++;
		}
	}

	/**
	 * Close failures are ignored; the field is nulled so later readers see no cursor.
	 */
	private void closeVsamRows() {
		if (vsamRows != null) {
			try {
				vsamRows.close();
			} catch (Exception e) {
			}
			vsamRows = null;
		}

	}

	/**
	 * Peeks at the next cursor row, compares its non-unique index values with the given record's
	 * through readNextPostCheckOf02, and steps the cursor back.
	 */
	@Deprecated
	private void checkForAix(byte[] recordData) throws SQLException {
		if (this.isSeekByAIX) {
			if (vsamRows.next()) {
				if (!vsamRows.rowDeleted()) {
					VSAMRecord vsamRecord = constructVsamRecord(recordData);
					byte[] nextPrimaryKey = vsamRows.getBytes(primaryKeyName);
					byte[] nextRecordData = readRecordData(nextPrimaryKey);
					if (nextRecordData != null) {
						VSAMRecord nextVsamRecord = constructVsamRecord(nextRecordData);
						nextVsamRecord
								.getIndexes()
								.add(nextVsamRecord
										.getRecordData());
						readNextPostCheckOf02(vsamRecord, nextVsamRecord);
					}
				}
			}
			vsamRows.previous();
		}

	}

	/**
	 * Runs only after a SUCCESS on a non-RRDS cluster that has non-primary, non-unique keys. The
	 * first index with equal values in both records sets DUPLICATE_ALTERNATE_KEYS.
	 */
	private void readNextPostCheckOf02(VSAMRecord vsamRecord, VSAMRecord nextVsamRecord) {
		
		List<String> nonUniqueIndexes = cluster.getClusterKeys().stream()
				.filter(keyInfo -> !keyInfo.isPrimary() && !keyInfo.isUnique())
				.map(KeyInfo::getKeyName).collect(Collectors.toList());

		if (status == FileStatusMapping.SUCCESS.status && !cluster.isRRDS()
				&& !nonUniqueIndexes.isEmpty()) {

			for (String indexName : nonUniqueIndexes) {

				VSAMColumn vsamColumn = vsamRecord.getIndexes().stream()
						.filter(column -> indexName
								.contentEquals(column.getColumnName()))
						.findFirst().orElse(null);
				VSAMColumn nextVsamColumn = nextVsamRecord.getIndexes().stream()
						.filter(column -> indexName
								.contentEquals(column.getColumnName()))
						.findFirst().orElse(null);

				if (Arrays.equals(vsamColumn.getValue(), nextVsamColumn.getValue())) {
					status = FileStatusMapping.DUPLICATE_ALTERNATE_KEYS.status;
					return;
				}

			}

		}

	}

	public void write(char[] recString, int len) throws CFException {
		if (isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		try {
			// Chars go through Field.utf2ELoopup. writeRecord catches its own failures, so a
			// CFException here comes from the conversion.
			this.writeRecord(this.getBytes(recString), len);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	public void write(char[] recString) throws CFException {
		if (isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		try {
			this.writeRecord(this.getBytes(recString), recString.length);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	public void write(byte[] rec) throws CFException {
		if (isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		try {
			// The bytes go through getEbcdicBytes first; the length passed is that of the array
			// given.
			this.writeRecord(this.getEbcdicBytes(rec), rec.length);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	public void write() {
		writeRecord(this.record, this.record.length);
	}

	public void write(int len) {
		writeRecord(this.record, len);
	}

	/**
	 * Inserts one keyed record: it truncates to len, cuts every cluster key out of the bytes,
	 * inserts, and then checks non-unique keys for duplicates. A len larger than the array is
	 * ignored, with no padding.
	 */
	public void writeRecord(byte[] _rec, int len) {
		
		// Cleared first, so a dummy or rejected write also leaves invalidKey false.
		this.invalidKey = false;
		if (isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnWriteFailed()) {
			return;
		}

		try {
			byte[] record = _rec;
			// Example: a 120-byte buffer with len 100 stores only its first 100 bytes, and the
			// keys are cut from those.
			if (len < record.length) {
				record = Arrays.copyOfRange(record, 0, len);
			}
			
			VSAMRecord vsamRecord = constructVsamRecord(record);

			vsamRepository.insertRecord(cluster.getClusterName(), vsamRecord);

			status = FileStatusMapping.SUCCESS.status;
			// The insert is already done, so a DUPLICATE_ALTERNATE_KEYS status here still means
			// the record was stored.
			postCheckOf02(vsamRecord);
			setVsamExtendedStatusCode(null);
		} catch (DuplicateKeyException dke) {
			status = FileStatusMapping.WRITE_DUPLICATE_KEY.status;
			setVsamExtendedStatusCode(dke);
			this.invalidKey = true;
		} catch (DataIntegrityViolationException dve) {
			status = FileStatusMapping.BOUNDARY_VIOLATION.status;
			setVsamExtendedStatusCode(dve);
			this.invalidKey = true;
		} catch (Exception exp) {
			status = FileStatusMapping.BOUNDARY_VIOLATION.status;
			setVsamExtendedStatusCode(exp);
			logger.error("Error during write record : {}", exp.getMessage());
		}
	}

	/**
	 * Cuts every cluster key out of the record at its offset. The record must be at least
	 * offset+length bytes for every key, otherwise arraycopy throws and the write lands in the
	 * generic catch with the boundary-violation status.
	 */
	private VSAMRecord constructVsamRecord(byte[] record) {
		List<KeyInfo> clusterKeys = cluster.getClusterKeys();
		VSAMRecord vsamRecord = new VSAMRecord();
		for (int i = 0; i < clusterKeys.size(); i++) {
			KeyInfo keyInfo = clusterKeys.get(i);
			byte[] keyAsBytes = new byte[keyInfo.getLength()];
			System.arraycopy(record, keyInfo.getOffset(), keyAsBytes, 0, keyInfo.getLength());
			if (keyInfo.isPrimary()) {
				vsamRecord.setPrimaryKey(new VSAMColumn(keyInfo.getKeyName(), keyAsBytes));
			} else {
				vsamRecord.getIndexes().add(new VSAMColumn(keyInfo.getKeyName(), keyAsBytes));
			}
		}
		// The whole, already truncated record goes to the data column.
		vsamRecord.setRecordData(new VSAMColumn(dataColumnName, record));
		return vsamRecord;
	}

	/**
	 * Every writeRelative overload converts its arguments (int keys to 4 bytes, chars through the
	 * lookup table, or the record buffer) and ends in writeRelative(byte[], byte[], int). Each
	 * level repeats the dummy and mode checks.
	 */
	public void writeRelative(byte[] rrn, byte[] record) {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnWriteFailed()) {
			return;
		}
		writeRelative(rrn, record, record.length);
	}

	public void writeRelative(int rrn, byte[] record) {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnWriteFailed()) {
			return;
		}
		byte[] rrnBytes = new byte[4];
		ByteUtil.putInteger(rrnBytes, 0, rrn);
		writeRelative(rrnBytes, record, record.length);
	}

	public void writeRelative(byte[] rrn, char[] recString) throws CFException {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnWriteFailed()) {
			return;
		}
		writeRelative(rrn, recString, recString.length);
	}

	public void writeRelative(int rrn, char[] recString) throws CFException {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnWriteFailed()) {
			return;
		}
		byte[] rrnBytes = new byte[4];
		ByteUtil.putInteger(rrnBytes, 0, rrn);
		writeRelative(rrnBytes, recString, recString.length);
	}

	public void writeRelative(byte[] rrn, char[] recString, int len) throws CFException {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnWriteFailed()) {
			return;
		}
		try {
			writeRelative(rrn, this.getBytes(recString), len);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	public void writeRelative(int rrn, char[] recString, int len) throws CFException {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnWriteFailed()) {
			return;
		}
		try {

			byte[] rrnBytes = new byte[4];
			ByteUtil.putInteger(rrnBytes, 0, rrn);
			writeRelative(rrnBytes, this.getBytes(recString), len);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}

	}

	public void writeRelative(byte[] rrn, int len) {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnWriteFailed()) {
			return;
		}
		writeRelative(rrn, this.record, len);
	}

	public void writeRelative(int rrn, int len) {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnWriteFailed()) {
			return;
		}
		byte[] rrnBytes = new byte[4];
		ByteUtil.putInteger(rrnBytes, 0, rrn);
		writeRelative(rrnBytes, this.record, len);
	}

	public void writeRelative(byte[] rrn, byte[] record, int len) {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnWriteFailed()) {
			return;
		}
		try {
			VSAMRecord vsamRecord = new VSAMRecord();
			if (len < record.length) {
				record = Arrays.copyOfRange(record, 0, len);
			}
			// Relative records use the given number bytes as the primary key, with no index
			// columns and no duplicate-key check after the insert.
			vsamRecord.setPrimaryKey(new VSAMColumn(this.primaryKeyName, rrn));
			vsamRecord.setRecordData(new VSAMColumn(dataColumnName, record));
			vsamRepository.insertRecord(cluster.getClusterName(), vsamRecord);
			status = FileStatusMapping.SUCCESS.status;
			setVsamExtendedStatusCode(null);
		} catch (DuplicateKeyException dke) {
			status = FileStatusMapping.WRITE_DUPLICATE_KEY.status;
			setVsamExtendedStatusCode(dke);
		} catch (DataIntegrityViolationException dve) {
			status = FileStatusMapping.BOUNDARY_VIOLATION.status;
			setVsamExtendedStatusCode(dve);
		} catch (Exception exp) {
			status = FileStatusMapping.BOUNDARY_VIOLATION.status;
			setVsamExtendedStatusCode(exp);
			logger.error("Error during write relative record : {}", exp.getMessage());
		}

	}

	/**
	 * Needs "w" in the mode. A sequential file opened "rw" is also refused, with
	 * WRITE_ON_SEQUENTIAL_MODE; the same file opened "w" is accepted.
	 */
	private boolean priorCheckOnWriteFailed() {
		if (mode == null || !mode.contains("w")) {
			status = FileStatusMapping.WRITE_WHEN_NO_WRITE_ALLOWED.status;
			setVsamExtendedStatusCode(null);
			return true;
		}
		if (this.isSequential && "rw".equalsIgnoreCase(mode)) {
			status = FileStatusMapping.WRITE_ON_SEQUENTIAL_MODE.status;
			setVsamExtendedStatusCode(null);
			return true;
		}

		return false;
	}

	/**
	 * Deletes by the primaryKey of the last read, so it must follow a successful read; a
	 * sequential file with no current key is refused by priorCheckOnUpdateFailed.
	 */
	public void deleteLastReadRecord() {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}
		this.delete(primaryKey);
	}

	public void delete(char[] primaryKey) {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}
		try {
			// Conversion failures are only logged, and status keeps whatever the mode checks left.
			this.delete(this.getBytes(primaryKey));
		} catch (Exception e) {
			logger.error("Error during delet : {}", e.getMessage());
		}
	}

	public void delete(int primaryKey) {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}
		byte[] rrnBytes = new byte[4];
		ByteUtil.putInteger(rrnBytes, 0, primaryKey);
		this.delete(rrnBytes);
	}

	public void delete(byte[] primaryKey) {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}

		// The delete counts affected rows; 0 rows gives RECORD_NOT_FOUND and sets invalidKey.
		status = vsamRepository.update(qb.clear().delete()
				.where(qb.new Condition(new VSAMColumn(this.primaryKeyName, primaryKey, CFConstants.CONDITION_EQUAL)))) == 0
						? FileStatusMapping.RECORD_NOT_FOUND.status
						: FileStatusMapping.SUCCESS.status;
		// When status is 0 and the deleted key is the cached direct-read key, the cached record is
		// dropped so a later readDirect of that key queries the table again.
		if (status == 0 && this.prevReadDirKey != null && Arrays.equals(this.prevReadDirKey, primaryKey)) {
			this.prevReadDirKeyRecord = null;
		}
		this.invalidKey = status == FileStatusMapping.RECORD_NOT_FOUND.status;
		setVsamExtendedStatusCode(null);
	}

	/**
	 * Every rewrite overload converts its arguments and ends in rewrite(byte[], byte[], int) for
	 * an explicit key, or rewrite(byte[], int) for a key taken from the record. A dummy cluster
	 * reports END_OF_FILE.
	 */
	public void rewrite(byte[] primaryKey, char[] record) throws CFException {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}

		try {
			this.rewrite(primaryKey, this.getBytes(record));
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	public void rewrite(int primaryKey, char[] record) throws CFException {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}

		try {
			byte[] rrnBytes = new byte[4];
			ByteUtil.putInteger(rrnBytes, 0, primaryKey);
			this.rewrite(rrnBytes, this.getBytes(record));
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	public void rewrite(byte[] primaryKey, byte[] record) {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}

		rewrite(primaryKey, record, record.length);
	}

	public void rewrite(int primaryKey, byte[] record) {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}
		byte[] rrnBytes = new byte[4];
		ByteUtil.putInteger(rrnBytes, 0, primaryKey);
		rewrite(rrnBytes, record, record.length);
	}

	public void rewrite(byte[] primaryKey, char[] record, int length) throws CFException {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}
		try {
			this.rewrite(primaryKey, this.getBytes(record), length);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	public void rewrite(int primaryKey, char[] record, int length) throws CFException {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}
		try {
			byte[] rrnBytes = new byte[4];
			ByteUtil.putInteger(rrnBytes, 0, primaryKey);
			this.rewrite(rrnBytes, this.getBytes(record), length);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	public void rewrite(int primaryKey, int length) throws CFException {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}
		byte[] rrnBytes = new byte[4];
		ByteUtil.putInteger(rrnBytes, 0, primaryKey);
		this.rewrite(rrnBytes, this.record, length);
	}

	public void rewrite(byte[] primaryKey, byte[] record, int length) {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}
		if (length < record.length) {
			record = Arrays.copyOfRange(record, 0, length);
		}
		VSAMRecord vsamRecord = new VSAMRecord();
		vsamRecord.setPrimaryKey(new VSAMColumn(this.primaryKeyName, primaryKey, CFConstants.CONDITION_EQUAL));
		// With an explicit key, the update list holds only the data column, so index columns in
		// the table keep their old values.
		vsamRecord.getIndexes().add(new VSAMColumn(dataColumnName, record));
		rewrite(vsamRecord);
	}

	public void rewrite(char[] record) throws CFException {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}
		try {
			rewrite(this.getBytes(record));
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	public void rewrite(char[] record, int len) throws CFException {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}
		try {
			rewrite(this.getBytes(record), len);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	public void rewrite(int len) {
		rewrite(this.record, len);
	}

	public void rewrite(byte[] record) {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}
		rewrite(record, record.length);
	}

	/**
	 * The key comes from the record: constructVsamRecord cuts every key, the primary key becomes
	 * the equality condition, and the record data is appended last. The update then sets every
	 * non-primary key column plus the data column.
	 */
	public void rewrite(byte[] record, int length) {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnUpdateFailed()) {
			return;
		}
		if (length < record.length) {
			record = Arrays.copyOfRange(record, 0, length);
		}
		VSAMRecord vsamRecord = constructVsamRecord(record);
		vsamRecord.getPrimaryKey().setCond(CFConstants.CONDITION_EQUAL);
		// Data must be the last entry; rewrite(VSAMRecord) takes the last entry as the new cached
		// record.
		vsamRecord.getIndexes().add(vsamRecord.getRecordData());
		rewrite(vsamRecord);
	}

	/**
	 * Updates need mode "rw" exactly, ignoring case. Sequential files also need a good last read:
	 * a status in readFails or a null primaryKey, for example after END_OF_FILE, gives
	 * DEL_RW_AFTER_UNSUCCESS_READ.
	 */
	private boolean priorCheckOnUpdateFailed() {
		if (mode == null || !mode.equalsIgnoreCase("rw")) {
			status = FileStatusMapping.DEL_RW_WHEN_NO_UPDATES_ALLOWED.status;
			setVsamExtendedStatusCode(null);
			return true;
		} else if (this.isSequential
				&& (FileStatusMapping.readFails().contains(status) || this.primaryKey == null)) {
			status = FileStatusMapping.DEL_RW_AFTER_UNSUCCESS_READ.status;
			setVsamExtendedStatusCode(null);
			return true;
		}
		return false;
	}

	/**
	 * Sequential files only: the key being rewritten must equal the key of the last read. Reading
	 * A001 and then rewriting a record keyed A002 gives PRIMAR_KEY_CHANGED_ON_REWIRTE.
	 */
	private boolean priorCheckOnRewriteFailed(byte[] _primaryKey) {
		if (isSequential && !Arrays.equals(_primaryKey, this.primaryKey)) {
			status = FileStatusMapping.PRIMAR_KEY_CHANGED_ON_REWIRTE.status;
			setVsamExtendedStatusCode(null);
			return true;
		}

		return false;
	}

	private void rewrite(VSAMRecord vsamRecord) {
		if (this.isDumyCluster) {
			this.setReadStatusForDumyCluster();
			return;
		}
		if (priorCheckOnRewriteFailed(vsamRecord.getPrimaryKey().getValue())) {
			return;
		}

		try {
			// Updates the listed columns where the primary key matches; 0 rows updated gives
			// RECORD_NOT_FOUND and invalidKey.
			status = vsamRepository.update(qb.clear()
					.update(vsamRecord.getIndexes()).where(qb.new Condition(vsamRecord.getPrimaryKey()))) == 0
							? FileStatusMapping.RECORD_NOT_FOUND.status
							: FileStatusMapping.SUCCESS.status;
			this.invalidKey = status == FileStatusMapping.RECORD_NOT_FOUND.status;
			// When status is 0 and the key is the cached direct-read key, the cached record
			// becomes the new data value, so a repeated readDirect returns the rewritten bytes.
			if (status == 0 && this.prevReadDirKey != null
					&& Arrays.equals(this.prevReadDirKey, vsamRecord.getPrimaryKey().getValue())) {
				this.prevReadDirKeyRecord = vsamRecord.getIndexes().get(vsamRecord.getIndexes().size() - 1).getValue();
			}
			setVsamExtendedStatusCode(null);

		} catch (DataIntegrityViolationException dve) {
			status = FileStatusMapping.BOUNDARY_VIOLATION.status;
			setVsamExtendedStatusCode(dve);
		} catch (Exception ex) {
			setVsamExtendedStatusCode(ex);
			logger.error("Error during re-write record : {}", ex.getMessage());
		}

	}

	/**
	 * Runs after a successful keyed insert on a non-RRDS cluster. For each non-unique alternate
	 * key it counts rows with the new value, and more than one means the value was already
	 * present.
	 */
	private void postCheckOf02(VSAMRecord vsamRecord) {
		List<String> nonUniqueIndexes = cluster.getClusterKeys().stream()
				.filter(keyInfo -> !keyInfo.isPrimary() && !keyInfo.isUnique())
				.map(KeyInfo::getKeyName).collect(Collectors.toList());

		if (status == FileStatusMapping.SUCCESS.status && !cluster.isRRDS()
				&& !nonUniqueIndexes.isEmpty()) {

			for (String indexName : nonUniqueIndexes) {
				int noOfRows = 0;

				VSAMColumn vsamColumn = vsamRecord.getIndexes().stream()
						.filter(column -> indexName
								.contentEquals(column.getColumnName()))
						.findFirst().orElse(null);
				if (vsamColumn != null) {
					vsamColumn.setCond(CFConstants.CONDITION_EQUAL);
					// Example: writing a record whose key value X already exists once counts 2
					// rows and sets DUPLICATE_ALTERNATE_KEYS; the first such index ends the check.
					noOfRows = qb.rowCount(vsamColumn);
				}
				if (noOfRows > 1) {
					status = FileStatusMapping.DUPLICATE_ALTERNATE_KEYS.status;
					return;
				}

			}

		}
	}

	/**
	 * Closing a file that was never opened reports FILE_IS_NOT_OPEN. Either way the cursor, the
	 * look-ahead flags and the direct-read cache are reset and hasOpened is cleared, so open can
	 * run again.
	 */
	public void close() {
		if (this.isDumyCluster) {
			this.setStatusForDumyCluster();
			return;
		}
		status = this.hasOpened ? FileStatusMapping.SUCCESS.status : FileStatusMapping.FILE_IS_NOT_OPEN.status;
		setVsamExtendedStatusCode(null);
		// Cleared so the next setVsamCluster looks the cluster up by program name unless
		// setStepName is called again.
		this.stepName = "";
		clearCursor();
		hasOpened = false;
		this.isSeekByAIX = false;
		this.firstAixRead = true;
		ended = true;
		this.prevReadDirKey = null;
		this.prevReadDirKeyRecord = null;
		this.prevReadDirectRowCount = 0;

	}

	/**
	 * Only reports whether the file is open and resets the alternate-key flags; the cursor and
	 * caches stay as they are.
	 */
	public void flush() {
		status = this.hasOpened ? FileStatusMapping.SUCCESS.status : FileStatusMapping.FILE_IS_NOT_OPEN.status;
		setVsamExtendedStatusCode(null);
		this.isSeekByAIX = false;
		this.firstAixRead = true;

	}

	public boolean isReadOnly() {
		return "r".equalsIgnoreCase(mode);
	}

	/**
	 * Must be called after status is assigned, since the return, component and feedback codes are
	 * derived from it. All codes are zeroed first, so statuses not mapped below leave 0.
	 */
	public void setVsamExtendedStatusCode(Exception e) {
		resetVsamExtendedCode();
		this.setVsamReturnCode();
		this.setVsamComponentCode();
		this.setVsamFeedbackCode(e);
	}

	private void resetVsamExtendedCode() {
		this.exception = null;
		this.vsamReturnCode = 0;
		this.vsamComponentCode = 0;
		this.vsamFeedbackCode = 0;
	}

	public short getVsamReturnCode() {
		return (short) this.vsamReturnCode;
	}

	public short getVsamComponentCode() {
		return (short) this.vsamComponentCode;
	}

	public short getVsamFeedbackCode() {
		return (short) vsamFeedbackCode;
	}

	public void setVsamReturnCode() {
		if (this.status == FileStatusMapping.FILE_IS_NOT_OPEN.status) {
			this.vsamReturnCode = VsamReturnCodeMapping.VSAM_RC_CLOSE_FILE_NOTOPENED.retCode;
		} else if (this.status == FileStatusMapping.END_OF_FILE.status
				|| status == FileStatusMapping.PRIMAR_KEY_CHANGED_ON_REWIRTE.status
				|| status == FileStatusMapping.WRITE_DUPLICATE_KEY.status
				|| status == FileStatusMapping.RECORD_NOT_FOUND.status
				|| status == FileStatusMapping.NO_FILE_AVAILABLE.status
				|| status == FileStatusMapping.INITIALIZED_WITH_RECORDS_ON_WRITE.status
				|| status == FileStatusMapping.DEL_RW_AFTER_UNSUCCESS_READ.status
				|| status == FileStatusMapping.BOUNDARY_VIOLATION.status
				|| status == FileStatusMapping.SEQUENTIAL_ACCESS_NO_RECORD.status
				|| status == FileStatusMapping.READ_WHEN_NO_READ_ALLOWED.status
				|| status == FileStatusMapping.DD_NOT_DEFINED.status

		) {
			// Each listed status gives the not-success return code. Others, including SUCCESS and
			// DUPLICATE_ALTERNATE_KEYS, leave the zero set by the reset.
			this.vsamReturnCode = VsamReturnCodeMapping.VSAM_RC_NOTSUCCESS.retCode;
		}
	}

	/**
	 * Only DUPLICATE_ALTERNATE_KEYS gives the upgrade component code; every other status gives the
	 * base code.
	 */
	public void setVsamComponentCode() {
		if (this.status == FileStatusMapping.DUPLICATE_ALTERNATE_KEYS.status) {
			this.vsamComponentCode = VsamComponentCodeMapping.VSAM_CC_UPGRADE_SUCCESS.compCode;
		} else {
			this.vsamComponentCode = VsamComponentCodeMapping.VSAM_CC_BASE_SUCCESS.compCode;
		}

	}

	public void setVsamFeedbackCode(Exception e) {
		this.exception = e;
		if (this.exception != null) {
			// An exception decides the feedback code on its own. DuplicateKeyException is tested
			// before its superclass DataIntegrityViolationException, and any other exception type
			// leaves 0; a generic write failure, for example, gives BOUNDARY_VIOLATION with
			// feedback 0.
			if (this.exception instanceof DuplicateKeyException) {
				this.vsamFeedbackCode = VsamFeedbackCodeMapping.VSAM_FBC_DUPLICATEKEY.fbCode;
			} else if (this.exception instanceof DataIntegrityViolationException) {
				this.vsamFeedbackCode = VsamFeedbackCodeMapping.VSAM_FBC_INSUFFICENT_STORAGE.fbCode;
			} else if (this.exception instanceof FileNotFoundException) {
				this.vsamFeedbackCode = getVsamRecordNotFoundCode();
			}
		} else {
			setVsamFeedbackCode();
		}

	}

	public void setVsamFeedbackCode() {

		if (this.status == FileStatusMapping.DUPLICATE_ALTERNATE_KEYS.status
				|| this.status == FileStatusMapping.WRITE_DUPLICATE_KEY.status) {
			this.vsamFeedbackCode = VsamFeedbackCodeMapping.VSAM_FBC_DUPLICATEKEY.fbCode;

		} else if (this.status == FileStatusMapping.END_OF_FILE.status
				|| this.status == FileStatusMapping.FILE_IS_NOT_OPEN.status
				|| status == FileStatusMapping.SEQUENTIAL_ACCESS_NO_RECORD.status) {
			this.vsamFeedbackCode = VsamFeedbackCodeMapping.VSAM_FBC_EOF_FOUND.fbCode;
		} else if (this.status == FileStatusMapping.PRIMAR_KEY_CHANGED_ON_REWIRTE.status) {
			this.vsamFeedbackCode = VsamFeedbackCodeMapping.VSAM_FBC_REWRITE_PRIMARYKEY.fbCode;
		} else if (this.status == FileStatusMapping.RECORD_NOT_FOUND.status) {
			this.vsamFeedbackCode = VsamFeedbackCodeMapping.VSAM_FBC_RECORD_NOTFOUND.fbCode;
		} else if (this.status == FileStatusMapping.BOUNDARY_VIOLATION.status) {
			this.vsamFeedbackCode = VsamFeedbackCodeMapping.VSAM_FBC_INSUFFICENT_STORAGE.fbCode;
		} else if (this.status == FileStatusMapping.NO_FILE_AVAILABLE.status
				|| this.status == FileStatusMapping.NO_OPTIONAL_FILE_AVAILABLE.status
				|| status == FileStatusMapping.DD_NOT_DEFINED.status) {
			// For the no-file statuses, undefined wins over uninitialized, and with neither set
			// the code stays 0.
			if (undefined)
				this.vsamFeedbackCode = VsamFeedbackCodeMapping.VSAM_FBC_UNDEFINED_FILE.fbCode;
			else if (uninitialized)
				this.vsamFeedbackCode = VsamFeedbackCodeMapping.VSAM_FBC_UNINITIALIZED_FILE.fbCode;

		} else if (this.status == FileStatusMapping.INITIALIZED_WITH_RECORDS_ON_WRITE.status) {
			this.vsamFeedbackCode = VsamFeedbackCodeMapping.VSAM_FBC_ALREADY_INITIALIZED.fbCode;
		}

	}

	/**
	 * Used only for FileNotFoundException. A missing table on open has status NO_FILE_AVAILABLE,
	 * so it gets the RRDS code for an RRDS cluster and the record-not-found code otherwise.
	 */
	private int getVsamRecordNotFoundCode() {
		if (status == FileStatusMapping.DD_NOT_DEFINED.status)
			return VsamFeedbackCodeMapping.VSAM_FBC_UNDEFINED_FILE.fbCode;
		return this.cluster != null
				&& this.cluster.isRRDS() ? VsamFeedbackCodeMapping.VSAM_FBC_INVALID_RRDS_RECORD.fbCode
						: VsamFeedbackCodeMapping.VSAM_FBC_RECORD_NOTFOUND.fbCode;
	}

	/**
	 * Reads the current key back as the 4-byte integer form; 0 when there is no current record.
	 */
	public int getRelativeRecordNumber() {
		if (this.primaryKey == null)
			return 0;
		return ByteUtil.getInteger(this.primaryKey, 0);
	}

	public String getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}

	public byte[] primaryKey() {
		return this.primaryKey;
	}

	public boolean hasOpened() {
		return this.hasOpened;
	}

	private char[] getCharArray(byte[] bytes) {
		try {
			char[] uChar = new char[bytes.length];
			for (int i = 0; i < bytes.length; i++) {
				// Bytes are signed, so negatives are shifted into 0..255 before the lookup: -1
				// becomes 255.
				int eIndex = bytes[i];
				if (eIndex < 0)
					eIndex = 256 + eIndex;
				uChar[i] = Field.e2UtfLookup[eIndex];
			}
			return uChar;
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new char[0];
		}
	}

	/**
	 * Each char value indexes Field.utf2ELoopup directly; a value outside the table throws, and
	 * the public callers wrap that in CFException.
	 */
	public byte[] getBytes(char[] charArray) {
		byte[] bytes = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++) {
			bytes[i] = (byte) Field.utf2ELoopup[charArray[i]];
		}
		return bytes;
	}

	/**
	 * Converts through utf2ELoopup only when Field.isEbcdic is false; otherwise the bytes are
	 * returned as given.
	 */
	private byte[] getEbcdicBytes(byte[] inBytes) {
		if (Field.isEbcdic)
			return inBytes;
		byte[] bytes = new byte[inBytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// Same signed-to-unsigned shift as getCharArray before indexing the table.
			int eIndex = inBytes[i];
			if (eIndex < 0)
				eIndex = 256 + eIndex;
			bytes[i] = (byte) Field.utf2ELoopup[eIndex];
		}
		return bytes;
	}

	public String getDdName() {
		return ddName;
	}

	public void setDdName(String ddName) {
		this.ddName = ddName;
	}

	/**
	 * Same effect as closeVsamRows; close errors are ignored and the field is nulled.
	 */
	private void clearCursor() {
		if (this.vsamRows != null) {
			try {
				this.vsamRows.close();
			} catch (SQLException e) {
			}
			this.vsamRows = null;
		}

	}

	/**
	 * Result row of the last record loaded, left open so readNextAix can read key columns from it.
	 * It is closed when the next record is loaded.
	 */
	ResultSet lastDataResultSet = null;

	/**
	 * Loads one record blob by primary key through QueryBuilder.getPrimaryReadSQL, with the key
	 * bound as parameter 0. It returns null when there is no row or on any error.
	 */
	private byte[] readRecordData(byte[] primaryKey2) {
		qb.clear().setParameter(0, primaryKey2);
		String sql = qb.getPrimaryReadSQL();
		ResultSet rs = qb.readResultSet(sql);
		try {
			try {
				if (lastDataResultSet != null)
					lastDataResultSet.close();
			} catch (Exception e) {
			}
			if (!rs.next())
				return null;
			lastDataResultSet = rs;
			Blob blob = rs.getBlob(this.dataColumnName);
			return blob.getBytes(1, (int) blob.length());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Loads every key in primary-key order and then each record by key into vsamData, totalling
	 * the bytes for the log line. The in-memory readers call it when nothing is loaded yet.
	 */
	public void fillData() {
		noOfBytesLoadedToInMemory = 0;
		vsamRows = qb.readResultSet(qb.clear().selectAllPriKeys().orderBy(primaryKeyName));
		if (vsamData.isRrds())
			fillRrrds(vsamRows);
		else
			fillKsds(vsamRows);
		vsamData.setDataLoaded(true);
		this.vsamIndex = 0;
		clearCursor();
		if (logger.isInfoEnabled())
			logger.info("Data loaded to in-memory for cluster {} : {}", cluster.getClusterName(),
					bytesIntoHumanReadable(noOfBytesLoadedToInMemory));
	}

	long noOfBytesLoadedToInMemory = 0;

	private void fillKsds(ResultSet vsamRows) {
		List<byte[]> primaryKeys = vsamData.getPrimaryKey();
		List<byte[]> records = vsamData.getRecords();
		primaryKeys.clear();
		records.clear();

		try {
			while (vsamRows.next()) {
				byte[] pKey = vsamRows.getBytes(primaryKeyName);
				// Both key and record bytes count toward the total; a missing record is stored as
				// null and adds nothing.
				noOfBytesLoadedToInMemory += pKey.length;
				primaryKeys.add(pKey);
				byte[] recordData = readRecordData(pKey);
				records.add(recordData);
				if (recordData != null) {
					noOfBytesLoadedToInMemory += recordData.length;
				}
			}
			this.vsamIndex = 0;
		} catch (SQLException e) {
			e.printStackTrace();
			this.vsamIndex = -1;
		}

	}

	private void fillRrrds(ResultSet vsamRows) {
		List<Integer> rrnKeys = vsamData.getRrnKeys();
		List<byte[]> records = vsamData.getRecords();
		rrnKeys.clear();
		records.clear();

		try {
			while (vsamRows.next()) {
				byte[] rrn = vsamRows.getBytes(primaryKeyName);
				noOfBytesLoadedToInMemory += rrn.length;
				// RRDS keys are kept as ints decoded from their 4-byte form.
				rrnKeys.add(ByteUtil.getInteger(rrn, 0));
				byte[] recordData = readRecordData(rrn);
				records.add(recordData);
				if (recordData != null) {
					noOfBytesLoadedToInMemory += recordData.length;
				}
			}
			this.vsamIndex = 0;
		} catch (SQLException e) {
			e.printStackTrace();
			this.vsamIndex = -1;
		}
	}

	private void seekOnVsamData(VSAMColumn vsamColumn) {
		if (!vsamData.isDataLoaded()) {
			fillData();
		}
		try {
			this.ended = false;
			this.isSeekByAIX = false;
			this.invalidKey = false;
			byte[] key = vsamColumn.getValue();
			// vsamData picks the index for the key and condition; a negative index means no match
			// and gives RECORD_NOT_FOUND with invalidKey.
			if (vsamData.isRrds()) {
				this.vsamIndex = vsamData.getRrnIndex(ByteUtil.getInteger(key, 0),
						vsamColumn.getCond());
			} else {
				this.vsamIndex = vsamData.getKsdsIndex(key, vsamColumn.getCond());
			}
			if (this.vsamIndex < 0) {
				status = FileStatusMapping.RECORD_NOT_FOUND.status;
				setVsamExtendedStatusCode(null);
				ended = true;
				this.isSeekByAIX = false;
				this.invalidKey = true;
			} else {
				status = FileStatusMapping.SUCCESS.status;
				setVsamExtendedStatusCode(null);
			}
		} catch (Exception ex) {
			ended = true;
			this.isSeekByAIX = false;
			setVsamExtendedStatusCode(ex);
			logger.error("Error during seek data : {}", ex.getMessage());
		}

	}

	/**
	 * Reads vsamData in order from vsamIndex. With 3 records the calls return indexes 0, 1 and 2,
	 * the fourth reports END_OF_FILE and moves the index to 4, and the fifth falls to the last
	 * branch with SEQUENTIAL_ACCESS_NO_RECORD.
	 */
	protected byte[] readNextFromVsamData() {
		if (!vsamData.isDataLoaded()) {
			fillData();
		}
		if (this.vsamIndex != -1 && this.vsamIndex < vsamData.getRecords().size()) {

			byte[] recordData = vsamData.getRecords().get(this.vsamIndex);
			if (vsamData.isRrds()) {
				primaryKey = new byte[4];
				ByteUtil.putInteger(primaryKey, 0, vsamData.getRrnKeys().get(this.vsamIndex));
			} else {
				primaryKey = vsamData.getPrimaryKey().get(this.vsamIndex);
			}

			recLen = recordData.length;
			this.vsamIndex++;
			status = FileStatusMapping.SUCCESS.status;
			setVsamExtendedStatusCode(null);
			ended = false;
			return recordData;
		} else if (this.vsamIndex != -1 && this.vsamIndex == vsamData.getRecords().size()) {
			primaryKey = null;
			ended = true;
			this.vsamIndex++;
			status = FileStatusMapping.END_OF_FILE.status;
			this.isSeekByAIX = false;
			setVsamExtendedStatusCode(null);
			return new byte[0];
		} else {
			status = FileStatusMapping.SEQUENTIAL_ACCESS_NO_RECORD.status;
			setVsamExtendedStatusCode(null);
			ended = true;
			this.vsamIndex = -1;
			primaryKey = null;
			this.isSeekByAIX = false;
			return new byte[0];
		}
	}

	/**
	 * Integer division truncates, so 1536 bytes prints "1 KB"; a negative value falls to the last
	 * branch with the "Bytes" suffix.
	 */
	private String bytesIntoHumanReadable(long bytes) {
		long kilobyte = 1024;
		long megabyte = kilobyte * 1024;
		long gigabyte = megabyte * 1024;
		long terabyte = gigabyte * 1024;

		if ((bytes >= 0) && (bytes < kilobyte)) {
			return bytes + " B";

		} else if ((bytes >= kilobyte) && (bytes < megabyte)) {
			return (bytes / kilobyte) + " KB";

		} else if ((bytes >= megabyte) && (bytes < gigabyte)) {
			return (bytes / megabyte) + " MB";

		} else if ((bytes >= gigabyte) && (bytes < terabyte)) {
			return (bytes / gigabyte) + " GB";

		} else if (bytes >= terabyte) {
			return (bytes / terabyte) + " TB";

		} else {
			return bytes + " Bytes";
		}
	}

	public boolean isExternal() {
		return isExternal;
	}

	public void setExternal(boolean isExternal) {
		this.isExternal = isExternal;
	}

	/**
	 * Dummy sequential reads and rewrites report END_OF_FILE and return an empty record.
	 */
	private byte[] setReadStatusForDumyCluster() {
		status = FileStatusMapping.END_OF_FILE.status;
		setVsamExtendedStatusCode(null);
		ended = true;
		return new byte[0];
	}

	private byte[] setReadDirectStatusForDumyCluster() {
		status = FileStatusMapping.RECORD_NOT_FOUND.status;
		setVsamExtendedStatusCode(null);
		ended = true;
		return new byte[0];
	}

	private void setStatusForDumyCluster() {
		status = FileStatusMapping.SUCCESS.status;
		setVsamExtendedStatusCode(null);
	}

	/**
	 * Clamps the bounds: a negative begin becomes 0, a negative or backward end becomes begin+1,
	 * and an end past the array becomes its length. A length-5 array with (3, 10) gives 2 chars; a
	 * begin past the end makes the length negative and the allocation throws.
	 */
	private char[] substring(char[] value, int begin, int end) {
		if (begin < 0) {
			begin = 0;
		}
		if (end < 0) {
			end = begin + 1;
		}

		if (end < begin)
			end = begin + 1;
		if (end > value.length)
			end = value.length;
		int len = end - begin;
		char[] returnValue = new char[len];
		System.arraycopy(value, begin, returnValue, 0, len);
		return returnValue;
	}

	public void seek(String primaryKey, byte cond) throws CFException {
		if (this.isDumyCluster) {
			this.setReadDirectStatusForDumyCluster();
			return;
		}
		try {
			boolean isEbcidic = Field.isEbcdic;
			// Field.isEbcdic is a static flag shared with every other user of Field. It is set
			// true only for this call, so getBytes(String) takes the String.getBytes() branch, and
			// then restored.
			Field.isEbcdic = true;
			seek(this.getBytes(primaryKey), cond);
			Field.isEbcdic = isEbcidic;
		} catch (Exception e) {
			ended = true;
			throw new CFException(e.getMessage());
		}
	}

	private byte[] getBytes(String str) {
		byte[] bytes = new byte[str.length()];
		try {
			if (Field.isEbcdic)
				bytes = str.getBytes();
			else {
				char[] uChar = str.toCharArray();
				for (int i = 0; i < uChar.length; i++) {
					bytes[i] = (byte) Field.utf2ELoopup[uChar[i]];
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return bytes;
	}

	public boolean isInvalidKey() {
		return this.invalidKey;
	}

	/**
	 * Takes effect only if set before setVsamCluster, which uses it as the cluster lookup name.
	 */
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

}
