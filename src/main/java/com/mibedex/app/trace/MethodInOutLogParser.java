/*
 * Reads a JSON-lines trace file and rewrites each value in a line's "data" object that matches a
 * LOW-VALUE, HIGH-VALUE or SPACE(S) repeat marker into a fill-call expression. readAllLines loads
 * the file, and parseAndGetJsonNodes parses each line with Jackson, edits its "data" object in
 * place and collects the root nodes in file order. A failing line stops the loop; the failure is
 * logged and the nodes built so far are returned.
 */
package com.mibedex.app.trace;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the JSON-lines trace written by MethodInputOutputTrace and rewrites compacted "repeats"
 * values into CFUtil or Field fill-call text.
 */
public class MethodInOutLogParser {
	private static Logger logger = LoggerFactory.getLogger(MethodInOutLogParser.class);
	public static void main(String[] args) {
		String filePath = "E:\\Jira\\SUP-1640\\DemoClientPOV\\input-output\\input-output.log";
		List<JsonNode> jsonNodes = parseAndGetJsonNodes(filePath);
		System.out.println(jsonNodes.get(0).get("data"));
	}
	/**
	 * Returns an empty list for an empty file, and also when reading fails, because that error is
	 * caught and logged below.
	 */
	public static List<JsonNode> parseAndGetJsonNodes(String file) {
		List<JsonNode> jsonList = new ArrayList<>();
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			List<String> lines = readAllLines(new File(file));
			if (lines == null || lines.isEmpty())
				return jsonList;
			for (String line : lines) {
				JsonNode logNode = objectMapper.readTree(line);
				ObjectNode logObjNode = (ObjectNode) logNode;
				ObjectNode dataNodeObj = (ObjectNode) logNode.get("data");
				// The put below only replaces keys that already exist, so the key set stays the
				// same while this iterator runs.
				Iterator<Map.Entry<String, JsonNode>> fields = dataNodeObj.fields();
				while (fields.hasNext()) {
					Map.Entry<String, JsonNode> field = fields.next();
					String key = field.getKey();
					String value = field.getValue().asText();
					// Matches only values like "LOW-VALUE repeats 8 times", which become
					// "CFUtil.fillLowValue(8)"; other text that holds "repeats" is kept.
					if(value.matches("(?i)(LOW-VALUE|HIGH-VALUE|SPACES?) repeats [0-9]+ times")) {
						StringBuffer newValue = new StringBuffer();
						// For example, "SPACES repeats 12 times" splits into four tokens and
						// becomes "CFUtil.fillSpaces(12)"; HIGH-VALUE maps to Field, not CFUtil.
						String[] valueArray = value.split("\\s+");
						String lowHighValue = valueArray[0];
						if(lowHighValue.equalsIgnoreCase("LOW-VALUE")) {
							newValue.append("CFUtil.fillLowValue(");
						}else if(lowHighValue.equalsIgnoreCase("HIGH-VALUE")) {
							newValue.append("Field.fillHighValue(");
						}else if(lowHighValue.equalsIgnoreCase("SPACE") || lowHighValue.equalsIgnoreCase("SPACES")) {
							newValue.append("CFUtil.fillSpaces(");
						}
						String noOfTimes = "1";
						if(valueArray.length >= 3) {
							noOfTimes = valueArray[2].trim(); 	
						}
						if(!noOfTimes.matches("[0-9]+")) {
							noOfTimes = "1";
						}
						newValue.append(noOfTimes).append(")");
						dataNodeObj.put(key, newValue.toString());
					}
				}
				jsonList.add(logObjNode);
			}
		} catch (Exception e) {
			logger.error("Parsing and Updating log fails for file " + file, e);
		}
		return jsonList;
	}
	
	/**
	 * Reads with the platform default charset; an empty file gives an empty list, and any error is
	 * rethrown after the reader is closed.
	 */
	public static List<String> readAllLines(File file) throws Exception {
		List<String> lines = new ArrayList<>();
		try{
			try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
				String line = "";
				while ((line = reader.readLine()) != null) {
					lines.add(line);
				}
			}
			return lines;
		}catch(Exception e) {
			throw e;
		}
	}
}
