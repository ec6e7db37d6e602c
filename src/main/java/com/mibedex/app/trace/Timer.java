/*
 * Measures per-method wall-clock time with a static call stack. entryTime pushes a name and start
 * time, and exitTime pops it, adds the elapsed time to per-method Metrics and per-chain
 * ChainMetrics, and moves callers' start times forward so each counts only its own time. Calls
 * must be paired and nested, since both methods share the static level. printStats writes totals
 * and per-method rows to timeTrace.csv and indented call chains to timeChainTrace.csv.
 */
package com.mibedex.app.trace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class Timer {
	private static Properties traceProperties = new Properties();
	static {
		// Loads ./src/main/resources/trace.properties relative to the working directory; if that
		// file is missing or fails to load, the defaults below are put in.
		boolean traceFileExists = false;
		File traceFile = new File("./src/main/resources/trace.properties");
		if (traceFile.exists()) {
			try {

				traceProperties.load(new FileReader(traceFile));
				traceFileExists = true;

			} catch (FileNotFoundException e1) {
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		if (!traceFileExists) {
			traceProperties.put("type.Trace", "timeAndInvokeCounter");
			traceProperties.put("on.MethodEntry", "entryTime");
			traceProperties.put("on.MethodExit", "exitTime");
			traceProperties.put("trace.startsWith",
					"com.mibedex.app.process;com.mibedex.app.dao.SqlModule;");
			traceProperties.put("trace.endsWith", ".read;.write;.readNext;.readDirect;");
			traceProperties.put("trace.contains", "");
			traceProperties.put("category.db2", "com.mibedex.app.dao.SqlModule.*");
			traceProperties.put("category.file", "*.read;*.write;*.readNext;*.readDirect;");
		}
	}

	/**
	 * Slot 0 is the empty root and levels 1 to DEPTH-1 are recorded; deeper calls still change
	 * level but store nothing.
	 */
	private static final int DEPTH = 40;
	public static String[] methodChain = new String[DEPTH + 3];
	public static long[] entryTime = new long[DEPTH + 3];
	/**
	 * timerMap is keyed by method name, and timerChain by the names from the root to the exiting
	 * method joined with no separator, for example "AB" for B called from A.
	 */
	public static HashMap<String, ChainMetrics> timerChain = null;
	public static HashMap<String, Metrics> timerMap = null;
	static Timer timer = null;
	public static int level = 0;
	static {
		methodChain[0] = "";
		timerChain = new HashMap<String, ChainMetrics>();
		timerMap = new HashMap<String, Metrics>();
		timer = new Timer();
		level = 0;

	}

	public  static void entryTime(String methodName) {
		if (methodName.contains("method")) {
			System.out.println();
		}
		level++;
		try {
			if (level > -1 && level < DEPTH) {
				methodChain[level] = methodName;
				entryTime[level] = System.currentTimeMillis();
			}
		} catch (Exception e) {
		}
	}

	public static void exitTime(String methodName) {
		int localLevel = level;
		if (localLevel >= DEPTH) {
			level--;
			return;
		}

		long timeDiff = 0;

		try {
			long currentTime = System.currentTimeMillis();
			// Because callees' times were already added to this slot, timeDiff is the method's
			// self time. If A enters at 0 and B enters at 10 and exits at 30 (20 ms), A's start
			// moves to 20, and A exiting at 50 records 30 ms.
			timeDiff = currentTime - entryTime[localLevel];

			Metrics metrics = timerMap.get(methodName);
			if (metrics == null) {
				metrics = timer.new Metrics(timeDiff);
				timerMap.put(methodName, metrics);
			} else {
				metrics.add(timeDiff);
			}

			// The key is built before level is decremented, so it covers the callers and this
			// method (methodChain[0] is the empty root).
			String chainKey = getKey();
			ChainMetrics chainMetrics = timerChain.get(chainKey);
			if (chainMetrics == null) {
				chainMetrics = timer.new ChainMetrics(timeDiff, currentTime);
				timerChain.put(chainKey, chainMetrics);
			} else {
				chainMetrics.add(timeDiff);
			}

		} catch (Exception e) {
		} finally {
			level--;
			// shift the callers' entry times so their self time excludes this call
			localLevel--;
			for (int i = localLevel; i > 0; i--) {
				entryTime[i] += timeDiff;
			}
		}
	}

	private static String getKey() {
		int index = 0;
		StringBuilder sb = new StringBuilder(methodChain[index]);
		while (index <= level) {
			sb.append(methodChain[index++]);
		}
		return sb.toString();
	}

	public static void printStats() {
		int[] total = {0,0,0,0};
		timerMap.forEach((method, metric) -> {
			if(method.startsWith("com.mibedex.app.dao.SqlModule.setConnection")) {
				return;
			}
			total[0] += metric.elapsedTime;
			// VSAM is tested before QSAM because ".CFFileVsam" also contains ".CFFile";
			// setConnection calls are left out of every total.
			if(method.contains(".SqlModule")) {
				total[1] += metric.elapsedTime;
				//sql time
			} else if (method.contains(".CFFileVsam") || method.contains(".app.vsam.dao")) {
				//vsam file time
				total[3] += metric.elapsedTime;
			} else if (method.contains(".CFFile") ) {
				//qsam file time
				total[2] += metric.elapsedTime;
			}
		});
		// With no recorded time no file is written, which also avoids dividing by zero below.
		if(total[0] == 0) {
			return;
		}
		String[] sqlConn = {""};
		List<String> statsFile = new ArrayList<>();
		statsFile.add("Total(ms),DB2(ms),QSAM(ms),VSAM(ms),\tApplication(ms)");
		
		// This is the time not spent in DB2, QSAM or VSAM; for example, a total of 200 with DB2 at
		// 50 prints "25.0%" for DB2.
		int other = (total[0]) - (total[1] + total[2] + total[3]);
		
		statsFile.add(total[0] + "," + total[1] + "," + total[2] + "," + total[3] + "," + other);
		
		statsFile.add("," + ((total[1])*100.0)/(total[0]) +  "%," + (total[2]*100.0)/(total[0]) + "%,"
											+ (total[3]*100.0)/(total[0]) + "%," + other*100.0/(total[0]) + "%");

		
		statsFile.add(",,,,");
		statsFile.add("Method,self time(ms),% of Total,Invocation Count");

		timerMap.forEach((method, metric) -> {
			// setConnection goes in its own section, with n/a as its share and a count of 1.
			if(method.startsWith("com.mibedex.app.dao.SqlModule.setConnection")) {
				sqlConn[0] = method + "," + metric.elapsedTime + ",n/a,1";
				return;
			}
			String statsString = method + "," + metric.elapsedTime + "," + (metric.elapsedTime*100.0)/total[0] + "%,"
								+ metric.useCount;
			statsFile.add(statsString);
		});

		statsFile.add(",,,,");
		statsFile.add(",,,,");
		if(!sqlConn[0].isEmpty()) {
			statsFile.add("db2 connection,,,,");
			statsFile.add(sqlConn[0]);	
		}
		try {
			Files.write(Paths.get("./timeTrace.csv"), statsFile);
		} catch (IOException e) {
		}

		List<String> chainStatsFile = new ArrayList<>();
		chainStatsFile.add("Method,Time taken at that instance(ms),% of Elapsed,Invocation Count");
		chainStatsFile.add(",,,");
		timerChain.forEach((method, chainMetric) -> {
			long[] chainTime = chainMetric.getChainTime();
			int max = chainTime.length;
			int last = max - 1;
			String[] methods = chainMetric.getChainMethod();
			StringBuilder sb = new StringBuilder("");
			// Row i shows level i's time minus the next level's, since the shared diff cancels
			// out; the last row shows the chain's own time and its count. For example, the A-to-B
			// chain above gives "A,10" and "  B,20".
			for(int i = 1; i < max ; i++) {
				sb = new StringBuilder();
				for(int j = 1; j < i; j++) {
					sb.append("  ");
				}
				sb.append(methods[i] + ",");
				long diff = chainTime[i];
				if (i + 1 < max) {
					diff -= chainTime[i + 1];
				}
				sb.append(diff + ",");
				sb.append( diff*100.0/total[0] + "%,");
				
				if (i == last) {
					sb.append(chainMetric.useCount);
				}
				chainStatsFile.add(sb.toString());
			}

			chainStatsFile.add(",");
		});
		try {
			Files.write(Paths.get("./timeChainTrace.csv"), chainStatsFile);
		} catch (IOException e) {
		}
		
		
	}

	class Metrics {
		long elapsedTime;

		public Metrics(long timeDiff) {
			elapsedTime = timeDiff;
			useCount = 1;
		}

		public void add(long timeDiff) {
			elapsedTime += timeDiff;
			this.useCount++;
		}

		int useCount = 0;
	}

	class ChainMetrics {
		/**
		 * Snapshots the live stack while exitTime still holds the exiting method's level: that
		 * method's time goes in the top slot and, for each caller, the time since its adjusted
		 * start.
		 */
		public ChainMetrics(long timeDiff, long currentTime) {
			this.entryChainTime[level] = timeDiff;
			this.entryChainMethod[level] = methodChain[level];
			max = level;
			for (int i = 0; i < max; i++) {
				this.entryChainTime[i] = currentTime - entryTime[i];
				this.entryChainMethod[i] = methodChain[i];
			}
			useCount = 1;
		}

		int max = 0;

		/**
		 * Later exits of the same chain add only to diff, which getChainTime adds to every slot,
		 * so caller rows keep their first-seen values and the last row accumulates.
		 */
		public void add(long timeDiff) {
			diff += timeDiff;
			useCount++;
		}

		public long[] getChainTime() {
			long[] chainTime = new long[max + 1];
			for (int i = 0; i <= max; i++) {
				chainTime[i] = entryChainTime[i] + diff;
			}
			return chainTime;
		}

		public String[] getChainMethod() {
			return entryChainMethod;
		}

		int diff = 0;
		public long[] entryChainTime = new long[level + 1];
		public String[] entryChainMethod = new String[level + 1];
		int useCount = 0;
	}
}
