/*
 * Resolves data set names to real files. Relative names go under the configured data directory,
 * and GDG references, either a base name or a relative form such as BASE(+1), map onto numbered
 * generation files named like BASE.G0001V00 or BASE.G0000001 in the parent directory.
 * gdgFileNameLookup is the entry point: a base name is swapped for its newest generation, while a
 * parenthesised name is parsed by isValidGDGFileIndex and then turned into a concrete name by
 * generateDataGroupName, which counts from the newest existing generation. These steps pass state
 * through instance fields, so one instance should serve one lookup sequence at a time.
 * performGdgFileScartch later deletes the oldest generations beyond the limit from GdgUtil.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;
import com.mibedex.app.gdg.GdgUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class CFFileInfo {

	/**
	 * Pattern appended to a base name to match mainframe-style generations: group marker, digits,
	 * then "V" and exactly two digits at the end, e.g. BASE.G0003V00.
	 */
	static final String GDG_MF_FORMAT = "(.G)([0-9]+)(V[0-9]{2,2}+$)";
	/**
	 * Pattern for plain generations, the group marker followed by digits to the end, e.g.
	 * BASE.G0000001.
	 */
	static final String GDG_CF_FORMAT = "(.G[0-9]+$)";
	/**
	 * Version suffix appended to mainframe generation numbers, and cut off again when they are
	 * parsed.
	 */
	final String GDG_MF_VERSION_FORMAT = "V00";

	String fileName = "";
	/**
	 * Text found between the parentheses of the last parsed relative name, e.g. "-1".
	 */
	String fIndexVal = "";
	/**
	 * performGdgFileScartch treats MAX_GDG_NUMBER as "never scratch".
	 */
	int scratchLimit = MAX_GDG_NUMBER;
	/**
	 * Relative generation from the parentheses: 0 means the newest existing generation, positive
	 * values point past it and negative values point to older ones.
	 */
	int fileIndex = 1;

	/**
	 * Set only by isValidGDGFileIndex; its parent directory is where generations are listed and
	 * scratched.
	 */
	File f = null;

	private boolean isMultipleFiles = false;
	boolean isMainFrameFormat = true;

	static final String CLOSE_PARENTHESIS = ")";
	static final String APPEND_GROUP_CHAR = ".G";
	static final String APPEND_OLD_CHAR = ".O";
	static final int MIN_GDG_NUMBER = 1;
	static final int MAX_GDG_NUMBER = 9999;

	/**
	 * Full paths of one base's generations, newest first, from the last base-name lookup; null
	 * before any lookup.
	 */
	List<String> gdgList = null;

	/**
	 * Generations of the base in inputFileName, newest first; reStartGDGFiles replaces entries in
	 * place after renaming.
	 */
	List<File> gdgFiles = new ArrayList<File>();
	int gdgFileIndx = 0;
	/**
	 * Holds the base name while a name is being resolved, then the resolved generation name.
	 */
	String inputFileName = "";
	String baseFilename = "";
	/**
	 * Caches each base's listing for the life of the instance, so later lookups on it do not see
	 * files added since.
	 */
	Map<String, List<File>> gdgBaseFileIndexMap = new HashMap<>();

	private static Logger logger = LoggerFactory.getLogger(CFFileInfo.class);
	private String updatedFileName = "";

	// Replace file name if GDG already exists in the directory
	public String gdgFileNameLookup(String fName) throws CFException {

		// Only a listed base name reads as concatenated generations; a later lookup of one of
		// its files on the same instance must not restart the list.
		isMultipleFiles = false;
		if (fName != null) {
			// GdgUtil decides whether this is a bare base name; if generations exist, the newest
			// one (first in the list) becomes the name and the base's scratch limit is loaded.
			if (GdgUtil.isGdgFile(fName)) {
				baseFilename = fName;
				getFilesUsingGdgBaseName(fName);
				if (gdgList != null && !gdgList.isEmpty()) {
					scratchLimit = GdgUtil.getGdgFileLimitFromJson(fName);
					isMultipleFiles = true;
					fName = gdgList.get(0);
					inputFileName = fName;
					fileIndex = 0;
				}
			} else {
				// Relative names are placed under the data directory before the parenthesis check,
				// so the generations are listed there.
				fName = updateDataDirPath(fName);
			}
			// Only a name ending in ")" is read as a relative generation; if its index text fails
			// to parse, the name is returned unchanged.
			if (fName.endsWith(CLOSE_PARENTHESIS)) {
				if (isValidGDGFileIndex(fName)) {
					return generateDataGroupName();
				}
			}
		}

		return fName;
	}

	static final String JDBC_H2_TYPE_FILE = "jdbc:h2:file:";

	public static String updateDataDirPath(String fName) {
		if (CFConfiguration.dataDir() == null) {
			return fName;
		}

		// Names containing ":" (drive letters or URLs), or starting with "./" or "/", stay as they
		// are; with data directory /data, IN.FILE becomes /data/IN.FILE.
		if ((!fName.contains(":")) && (!fName.startsWith("./"))) {
			if (!fName.startsWith("/"))
				return CFConfiguration.dataDir() + "/" + fName;
		}
		return fName;
	}

	public static String updateDataDirPathForVSAMDB(String jdbcUrl) {

		String dataDirPath = CFConfiguration.dataDir();

		// Only H2 file URLs are rewritten: jdbc:h2:file:vsam/db becomes
		// jdbc:h2:file:/data/vsam/db. A blank data directory, a null URL or any other URL is
		// returned unchanged.
		if (!StringUtils.hasText(dataDirPath) || (jdbcUrl == null) || !jdbcUrl.startsWith(JDBC_H2_TYPE_FILE))
			return jdbcUrl;

		try {
			String subPath = jdbcUrl.substring(JDBC_H2_TYPE_FILE.length());
			String newPath = updateDataDirPath(subPath);
			return JDBC_H2_TYPE_FILE + newPath;
		} catch (Exception ex) {
			// On failure the error is logged and the original URL is returned.
			logger.error("Unable to configure cf.data.dir.path for vsam db {} ", ex.getMessage());
		}

		return jdbcUrl;

	}

	/**
	 * Expects a name like BASE(+1). The text between the last "(" and the trailing ")" must be
	 * optional signs followed by digits, for example (0), (-1), (+2) or (-12).
	 */
	private boolean isValidGDGFileIndex(String fName) {

		boolean validGDGFile = true;

		try {
			// Saves f, fileName, fIndexVal and inputFileName for generateDataGroupName;
			// /d/BASE(-1) gives fIndexVal "-1" and inputFileName "BASE".
			f = new File(fName);
			fileName = f.getName();
			int indx = fileName.lastIndexOf("(");
			fIndexVal = fileName.substring(indx + 1, fileName.length() - 1);

			// Without "(" the index is -1 and substring(0, -1) throws, which the catch turns into
			// false. inputFileName is already set when a later check fails.
			inputFileName = fileName.substring(0, indx);

			// Repeated signs such as "+-1" pass this pattern, but parsing then throws and the
			// catch returns false.
			String regexPattern = "[+-]*[0-9]+";
			if (fIndexVal.matches(regexPattern)) {
				fileIndex = parseGDGFileIndex(fIndexVal);
			} else {
				validGDGFile = false;
			}
		} catch (Exception e) {
			logger.info("Not a GDG file {}, {} ", fileName, e.getMessage());
			validGDGFile = false;
		}
		return validGDGFile;

	}

	/**
	 * Fills gdgFiles with the base's generations, newest first, and sets gdgFileIndx to their
	 * count.
	 */
	private void loadGDGFilesFromDirectory(String parentDir) throws IOException {

		if (gdgBaseFileIndexMap.containsKey(inputFileName)) {
			gdgFiles = gdgBaseFileIndexMap.get(inputFileName);
		} else {
			// A list left from an earlier lookup is kept only if its first file belongs to this
			// base.
			if (!gdgFiles.isEmpty() && !gdgFiles.get(0).getName().startsWith(inputFileName.concat(APPEND_GROUP_CHAR))) {
				gdgFiles = new ArrayList<File>();
			}
			if (gdgFiles.isEmpty()) {
				// Only direct children are listed; mainframe names are tried first and plain names
				// only if none are found. The descending name sort puts the highest zero-padded
				// number first.
				gdgFiles = Files.walk(Paths.get(parentDir), 1).filter(entry -> Files.isRegularFile(entry))
						.filter(path -> path.getFileName().toString()
								.matches(inputFileName + GDG_MF_FORMAT))
						.map(Path::toFile).sorted((s1, s2) -> s2.getName().compareTo(s1.getName()))
						.collect(Collectors.toList());
			}

			if (gdgFiles.isEmpty()) {
				gdgFiles = Files.walk(Paths.get(parentDir), 1).filter(entry -> Files.isRegularFile(entry))
						.filter(path -> path.getFileName().toString()
								.matches(inputFileName + GDG_CF_FORMAT))
						.map(Path::toFile).sorted((s1, s2) -> s2.getName().compareTo(s1.getName()))
						.collect(Collectors.toList());
			}
			// An empty result is cached too, so a base with no generations stays empty for this
			// instance.
			gdgBaseFileIndexMap.put(inputFileName, gdgFiles);

		}
		gdgFileIndx = gdgFiles.size();
	}

	private String generateDataGroupName() throws CFException {

		String fileNameStr = inputFileName + APPEND_GROUP_CHAR;
		String parentDir = getParentDirectoryPath(f.getParent());
		try {
			loadGDGFilesFromDirectory(parentDir);

			// Without generations only a positive index can create one: BASE(+1) gives 0+1 = 1, so
			// the name is BASE.G0001V00. An index of 0 or below throws.
			if (gdgFiles.isEmpty()) {
				if (fileIndex <= 0) {
					throw new CFException("GDG file does not Exists - " + inputFileName);
				} else {
					gdgFileIndx = getGDGFileIndex(gdgFileIndx, fileIndex);
					inputFileName = fileNameStr + getMfFileIndexString(gdgFileIndx);
					scratchLimit = GdgUtil.getGdgFileLimitFromJson(inputFileName);
				}
			} else {
				// Takes the generation number from the newest name: BASE.G0012V00 gives "0012V00",
				// then "0012", then 12.
				String lastFileIndex = gdgFiles.get(0).getName().replace(fileNameStr, "");

				boolean isMFformat = false;
				if (lastFileIndex.contains("V")) {
					lastFileIndex = getMfGdgFileIndex(lastFileIndex);
					isMFformat = true;
				}
				gdgFileIndx = parseGDGFileIndex(lastFileIndex);

				// Index 0 names the newest existing generation itself, with the V00 suffix added
				// back for the mainframe style.
				if (fileIndex > -1 && fileIndex < 1) {
					// If index is zero get the same GDG with latest version
					inputFileName = fileNameStr + lastFileIndex + (isMFformat ? GDG_MF_VERSION_FORMAT : "");
				} else {

					if (fileIndex > 0) {
						scratchLimit = GdgUtil.getGdgFileLimitFromJson(inputFileName);
					}

					// With newest 12, (+1) gives 13 (BASE.G0013V00), (-2) gives 10, and (-12)
					// gives 0, which throws. The computed name is not checked against the
					// directory.
					gdgFileIndx = getGDGFileIndex(gdgFileIndx, fileIndex);
					// Past 9999 the existing generations are renumbered from 1 first, and the
					// returned name then counts on from the index left by the last successful rename.
					if (gdgFileIndx > MAX_GDG_NUMBER) {
						reStartGDGFiles(gdgFiles, inputFileName);
						gdgFileIndx = getGDGFileIndex(gdgFileIndx, fileIndex);
					} else if (gdgFileIndx < 1) {
						throw new CFException("GDG file does not Exists - " + inputFileName);
					}

					// The new name uses the same naming style as the newest existing generation.
					inputFileName = fileNameStr 
								+ (isMFformat ? getMfFileIndexString(gdgFileIndx) : getFileIndexString(gdgFileIndx));
				}

			}
		} catch (Exception e) {
			// Any failure, including I/O errors from the listing, is rethrown as a CFException
			// that keeps only the message.
			throw new CFException(e.getMessage());
		}
		return parentDir.isEmpty() ? inputFileName : parentDir + "/" + inputFileName;

	}

	private static String getParentDirectoryPath(String parentDir) {

		// A bare file name has no parent; "" then makes the listing use the current directory.
		// Backslashes become "/" so the path can be joined with "/".
		if (parentDir == null) {
			parentDir = "";
		}
		return parentDir.replace("\\", "/");
	}

	private String getFileIndexString(int index) {
		// Uses CFUtil.pad to left-pad the number with zeros to seven characters, e.g. 13 gives
		// "0000013".
		return String.valueOf(CFUtil.pad(7, index + "", "0", CFUtil.LEFT_PAD));
	}

	private String getMfFileIndexString(int index) {
		// Pads to four digits and adds V00, e.g. 13 gives "0013V00".
		return String.valueOf(CFUtil.pad(4, index + "", "0", CFUtil.LEFT_PAD)) + GDG_MF_VERSION_FORMAT;
	}

	private String getMfGdgFileIndex(String gdgVersion) {
		// Cuts the text at the first "V00", e.g. "0012V00" gives "0012".
		return gdgVersion = gdgVersion.substring(0, gdgVersion.indexOf(GDG_MF_VERSION_FORMAT));
	}

	private int parseGDGFileIndex(String indx) throws CFException {
		try {
			// A non-numeric index becomes a CFException whose message starts with "Index ".
			return Integer.parseInt(indx);
		} catch (Exception e) {
			throw new CFException("Index " + e.getMessage());
		}
	}

	private int getGDGFileIndex(int gdglastIndx, int fIndex) {
		boolean isReadIndex = fIndex < 1;
		// Both branches add the relative index to the last number; sums below 1 become 0, and
		// callers reject them with a check for less than 1.
		gdglastIndx = fIndex < 0 ? gdglastIndx - (fIndex * -1) : gdglastIndx + fIndex;
		if (gdglastIndx < 1) {
			gdglastIndx = isReadIndex ? 0 : 0;
		}

		return gdglastIndx;
	}

	private void reStartGDGFiles(List<File> filePaths, String gdgfileName) {

		String fromName = "";
		String toName = "";
		int replaceIndex = 1;
		// Walks from the end of the newest-first list, so the oldest file becomes 1, the next 2,
		// and so on. Each file keeps its style, chosen by whether its name contains "V".
		for (int i = filePaths.size() - 1; i >= 0; i--) {
			File oldFile = filePaths.get(i);
			fromName = oldFile.getName();
			toName = gdgfileName + APPEND_GROUP_CHAR
					+ (fromName.contains("V") ? getMfFileIndexString(replaceIndex) : getFileIndexString(replaceIndex));

			File newFile = new File(oldFile.getAbsoluteFile().toString().replace(fromName, toName));

			// Only a successful rename updates gdgFileIndx and the list. A failed rename still
			// uses up its number. Because the cache holds the same list object, the cached listing
			// is updated as well.
			if (oldFile.renameTo(newFile)) {
				gdgFileIndx = replaceIndex;
				gdgFiles.set(i, newFile);
			}
			replaceIndex++;
		}
	}

	private void renameOldGDGFiles(List<File> filePaths, String gdgfileName, String replaceFileName)
			throws IOException {

		// filePaths must not be empty. Files starting with replaceFileName are deleted first, and
		// then each path has gdgfileName replaced by replaceFileName. Rename results are not
		// checked.
		deleteGdgFiles(getParentDirectoryPath(filePaths.get(0).getParent()), replaceFileName);
		filePaths.forEach(
				file -> file.renameTo(new File(file.getAbsoluteFile().toString().replace(gdgfileName, replaceFileName))));

	}

	/**
	 * Matches on the start of the file name. Files that cannot be deleted are skipped silently.
	 */
	private static void deleteGdgFiles(String parentDir, String oldFileName) throws IOException {

		oldFileName.substring(0, oldFileName.lastIndexOf('.'));
		// Only regular files directly inside parentDir are checked.
		Files.walk(Paths.get(parentDir), 1).filter(entry -> Files.isRegularFile(entry))
				.filter(path -> path.getFileName().toString().startsWith(oldFileName)).forEach(p -> {
					try {
						Files.delete(p);
					} catch (IOException e) {
					}
				});

	}

	protected void performGdgFileScartch() {

		// Needs f from an earlier relative-name parse for the directory to scan.
		if (f == null)
			return;

		String gdgFileName = getUpdatedFileName();
		List<File> gdgDelFiles = new ArrayList<File>();

		// The base name is the part of the name set with setUpdatedFileName before the last ".G".
		// With no ".G" after the first character, the list stays empty and nothing is deleted.
		int grpIndx = gdgFileName.lastIndexOf(APPEND_GROUP_CHAR);

		if (grpIndx > 0) {

			gdgFileName = gdgFileName.substring(0, grpIndx);

			String parentDir = getParentDirectoryPath(f.getParent());
			gdgFileName = Paths.get(gdgFileName).getFileName().toString();
			try {
				// The listing is oldest first, which the deletion loop below needs.
				gdgDelFiles = fetchGdgListAsFile(parentDir, gdgFileName + GDG_MF_FORMAT);
				if (gdgDelFiles.isEmpty())
					gdgDelFiles = fetchGdgListAsFile(parentDir, gdgFileName + GDG_CF_FORMAT);

			} catch (IOException e) {
				logger.info("Unable to dete GDG Base file {}, {} ", gdgFileName, e.getMessage());
			}

			// The base's own limit replaces any value set during lookup.
			scratchLimit = GdgUtil.getGdgFileLimitFromJson(gdgFileName);

		}

		int totalGdgFileCount = gdgDelFiles.size();

		// Files are sorted oldest first; delete those beyond the scratch limit
		if (scratchLimit != MAX_GDG_NUMBER && totalGdgFileCount > scratchLimit) {
			// With 7 files and a limit of 5, indx runs from 1 down to 0 and deletes the two oldest
			// files. Delete results are not checked.
			for (int indx = (totalGdgFileCount - scratchLimit - 1); indx > -1; indx--) {
				gdgDelFiles.get(indx).delete();
			}
		}

		gdgDelFiles.clear();
	}

	public String getUpdatedFileName() {
		return updatedFileName;
	}

	public void setUpdatedFileName(String updatedFileName) {
		this.updatedFileName = updatedFileName;
	}

	// Access GDG Base File Objects by Name
	public List<String> getFilesUsingGdgBaseName(String fName) throws CFException {

		gdgList = new ArrayList<String>();
		// Full paths, newest first, from the data-directory-resolved parent of the base.
		gdgList = fetchGdgPathList(fName);

		// The loop runs backwards so that removing an entry does not shift entries it has not yet
		// visited.
		for (int i = gdgList.size() - 1; i > -1; i--) {
			String gdgName = gdgList.get(i);
			if (!validGDG(gdgName)) {
				gdgList.remove(i);
			}
		}

		return gdgList;

	}

	private boolean validGDG(String gdgName) {

		int index = gdgName.lastIndexOf('.');
		// The post-increment tests the old value and then moves past the dot. BASE.G0003V00 yields
		// "0003" and is valid; BASE.GX is not. Because of the upper-casing, "g" is also accepted.
		if (index++ == -1) {
			return false;
		}

		if (index >= gdgName.length()) {
			return false;
		}

		String lastNode = gdgName.substring(index).toUpperCase();
		if (!lastNode.startsWith("G")) {
			return false;
		}

		String num = lastNode.substring(1);
		if (num.contains("V")) {
			num = getMfGdgFileIndex(num);
		}
		try {
			Integer.parseInt(num);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Deletes every regular file directly in the parent directory whose name starts with name + ".G".
	 */
	protected static void deleteGdgBaseFiles(String fName) throws IOException {

		// Relative names are resolved under the data directory, then files named BASE.G... are
		// deleted beside the base.
		fName = updateDataDirPath(fName);
		File f = new File(fName);

		deleteGdgFiles(getParentDirectoryPath(f.getParent()), f.getName() + APPEND_GROUP_CHAR);
	}

	public boolean isMultipleFiles() {
		return isMultipleFiles;
	}

	public void setMultipleFiles(boolean multipleFiles) {
		this.isMultipleFiles = multipleFiles;
	}

	/**
	 * Returns the field itself, not a copy, and null before any base-name lookup.
	 */
	public List<String> getFileList() {
		return gdgList;
	}

	private List<String> fetchGdgPathList(String fName) throws CFException {

		List<String> gdgPathList = new ArrayList<String>();

		try {
			fName = updateDataDirPath(fName);
			File f = new File(fName);
			String fileName = f.getName();
			String parentDir = getParentDirectoryPath(f.getParent());
			// Mainframe-style names are tried first; plain names are tried only if none match.
			gdgPathList = fetchGdgListAsString(parentDir, fileName + GDG_MF_FORMAT);
			if (gdgPathList.isEmpty())
				gdgPathList = fetchGdgListAsString(parentDir, fileName + GDG_CF_FORMAT);
		} catch (Exception e) {
			throw new CFException("Unable to fetch GDG Base files: " + fileName + e.getMessage());
		}
		return gdgPathList;

	}

	private List<String> fetchGdgListAsStringOld(String parentDir, String gdgBaseName) throws IOException {

		// Stream-based listing of direct children as full path strings, sorted in descending
		// order.
		return Files.walk(Paths.get(parentDir), 1).filter(entry -> Files.isRegularFile(entry))
				.filter(path -> path.getFileName().toString().matches(gdgBaseName)).map(path -> path.toString())
				.sorted((o1, o2) -> o2.compareTo(o1)).collect(Collectors.toList());

	}

	private List<String> fetchGdgListAsString(String parentDir, String gdgBaseName) throws IOException {

		List<String> matchingFiles = new ArrayList<String>();
		
		// The visitor walk skips subdirectories and logs unreadable entries instead of failing.
		// Sorting full paths of one directory in descending order puts the newest generation
		// first.
		Files.walkFileTree(Paths.get(parentDir), new SimpleFileVisitor<Path>() {
					
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				// preVisitDirectory is also called for the start directory, which must be entered
				// while all others are skipped.
				if (Paths.get(parentDir).equals(dir)) {
					return FileVisitResult.CONTINUE;
				}
				return FileVisitResult.SKIP_SUBTREE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				if (Files.isRegularFile(file) 
						&& file.getFileName().toString().matches(gdgBaseName)) {
					matchingFiles.add(file.toString());
				}
				return FileVisitResult.CONTINUE;
			}
			@Override
			public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException { 
				logger.warn("File not available : {} ", file.getFileName());
				return FileVisitResult.CONTINUE;
			}
		});

		return matchingFiles.stream().sorted((o1, o2) -> o2.compareTo(o1))
				.collect(Collectors.toList());

	}

	private List<File> fetchGdgListAsFileOld(String parentDir, String gdgBaseName) throws IOException {

		// Stream-based listing of direct children as File objects, sorted by name in ascending
		// order.
		return Files.walk(Paths.get(parentDir), 1).filter(entry -> Files.isRegularFile(entry))
				.filter(path -> path.getFileName().toString().matches(gdgBaseName)).map(Path::toFile)
				.sorted((s1, s2) -> s1.getName().compareTo(s2.getName())).collect(Collectors.toList());
		
	}

	private List<File> fetchGdgListAsFile(String parentDir, String gdgBaseName) throws IOException {

		List<File> matchingFiles = new ArrayList<File>();
		
		Files.walkFileTree(Paths.get(parentDir), new SimpleFileVisitor<Path>() {
					
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				if (Paths.get(parentDir).equals(dir)) {
					return FileVisitResult.CONTINUE;
				}
				return FileVisitResult.SKIP_SUBTREE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				
				String fName = file.getFileName().toString();
				
				if (Files.isRegularFile(file) 
						&& fName.matches(gdgBaseName)) {
					matchingFiles.add(file.toFile());
				}
				return FileVisitResult.CONTINUE;
			}
			@Override
			public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException { 
				logger.warn("File not available : {} ", file.getFileName());
				return FileVisitResult.CONTINUE;
			}
		});

		// Ascending name order puts the oldest generation first, which scratching relies on.
		return matchingFiles.stream().sorted((s1, s2) -> s1.getName().compareTo(s2.getName()))
				.collect(Collectors.toList());
		
	}

	public static void main(String[] args) throws IOException {
		testFetchGdgFiles();
	}

	/**
	 * Prints whether the visitor-based listings equal the stream-based ones, for both naming
	 * styles and both result types.
	 */
	private static void testFetchGdgFiles() throws IOException {
		CFFileInfo cf = new CFFileInfo();
		List<File> outputAsFileFromNewMethod = cf.fetchGdgListAsFile("E:\\Jira\\SUP-2017\\FileVisitTesting-MF",
				"GP.P3GX.TRANS.INT.TJJ6" + GDG_MF_FORMAT);

		List<File> outputAsFileFromOldMethod = cf.fetchGdgListAsFileOld("E:\\Jira\\SUP-2017\\FileVisitTesting-MF",
				"GP.P3GX.TRANS.INT.TJJ6" + GDG_MF_FORMAT);

		System.out.println(outputAsFileFromNewMethod.equals(outputAsFileFromOldMethod));

		outputAsFileFromNewMethod = cf.fetchGdgListAsFile("E:\\Jira\\SUP-2017\\FileVisitTesting-CF",
				"GP.P3GX.TRANS.INT.TJJ6" + GDG_CF_FORMAT);
		outputAsFileFromOldMethod = cf.fetchGdgListAsFileOld("E:\\Jira\\SUP-2017\\FileVisitTesting-CF",
				"GP.P3GX.TRANS.INT.TJJ6" + GDG_CF_FORMAT);

		System.out.println(outputAsFileFromNewMethod.equals(outputAsFileFromOldMethod));

		List<String> outputAsStringFromNewMethod = cf.fetchGdgListAsString("E:\\Jira\\SUP-2017\\FileVisitTesting-MF",
				"GP.P3GX.TRANS.INT.TJJ6" + GDG_MF_FORMAT);

		List<String> outputAsStringFromOldMethod = cf.fetchGdgListAsStringOld("E:\\Jira\\SUP-2017\\FileVisitTesting-MF", 
				"GP.P3GX.TRANS.INT.TJJ6" + GDG_MF_FORMAT);

		System.out.println(outputAsStringFromNewMethod);
		System.out.println(outputAsStringFromOldMethod);

		System.out.println(outputAsStringFromNewMethod.equals(outputAsStringFromOldMethod));

		outputAsStringFromNewMethod = cf.fetchGdgListAsString("E:\\Jira\\SUP-2017\\FileVisitTesting-CF",
				"GP.P3GX.TRANS.INT.TJJ6" + GDG_CF_FORMAT);

		outputAsStringFromOldMethod = cf.fetchGdgListAsStringOld("E:\\Jira\\SUP-2017\\FileVisitTesting-CF", 
				"GP.P3GX.TRANS.INT.TJJ6" + GDG_CF_FORMAT);

		System.out.println(outputAsStringFromNewMethod);
		System.out.println(outputAsStringFromOldMethod);

		System.out.println(outputAsStringFromNewMethod.equals(outputAsStringFromOldMethod));
	}


	
    public File renameGdg(String originalFile) throws Exception {
        
        Path pathToOriginalFile = Paths.get(originalFile);

        // Matches ".G" then non-dot characters and a "V" suffix anywhere in the full path string.
        Pattern p = Pattern.compile("\\.(G)([^.]*)(V.*$)");
        Matcher m = p.matcher(originalFile);
        if (m.find()){
            // Moves the version ahead of the number and then turns ".GV" into ".G0": BASE.G0003V00
            // gives BASE.GV000003 and then BASE.G0000003. The file is moved within its own
            // directory.
            String output = m.replaceFirst(".$1$3$2");
            output = output.replace(".GV", ".G0");
            return Files.move(pathToOriginalFile, pathToOriginalFile.resolveSibling(Paths.get(output).getFileName())).toFile();
        }
        else{
            throw new Exception ("GDG Rename Pattern doesn't match"+ originalFile);
        }

    }
	
}
