// STAND-IN: not the real listing server. A small working stand-in for the REST server that ServiceData
// calls (MigrateAll, CodeCoverageTrace.getMetaData and getJunitClasses). It listens on this machine only.
// Start: java stubs/server/com/mibedex/stub/server/ListingServer.java <port> <user> <password> <folder>
package com.mibedex.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Answers the services ServiceData calls, all with POST:
 * <ul>
 * <li>/MibeDex/authenticate, JSON {"ldapUsername","ldapPassword"}: status "success" and a session
 * cookie when they are this server's user and password, else status "failure".</li>
 * <li>/Upload/list, multipart part "file": stores the listing in the folder and answers its status,
 * message and line count.</li>
 * <li>/MibeDexServices/downloadMetaData, a JSON array of listing names, and /Upload/traceData,
 * multipart part "file" holding a zip of &lt;name&gt;-tracedata.json files: the real server analyses
 * these; this one answers with a zip of the files its folder holds (at any depth) whose names start
 * with the names asked, case ignored, each under its path in the folder.</li>
 * </ul>
 * All but the login need the session cookie, else 401.
 */
public class ListingServer {

	private static final String COOKIE = "SESSIONID";

	private final HttpServer server;
	private final String user;
	private final String password;
	private final Path folder;
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();

	/** Port 0 takes a free port; see getPort. */
	public ListingServer(int port, String user, String password, Path folder) throws IOException {
		this.user = user;
		this.password = password;
		this.folder = Files.createDirectories(folder);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/MibeDex/authenticate", ex -> handle(ex, false, this::authenticate));
		server.createContext("/Upload/list", ex -> handle(ex, true, this::uploadList));
		server.createContext("/MibeDexServices/downloadMetaData", ex -> handle(ex, true, this::downloadMetaData));
		server.createContext("/Upload/traceData", ex -> handle(ex, true, this::traceData));
		server.start();
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 4) {
			System.out.println("Usage: java ListingServer.java <port> <user> <password> <folder>");
			System.exit(2);
		}
		ListingServer s = new ListingServer(Integer.parseInt(args[0]), args[1], args[2], Paths.get(args[3]));
		System.out.println("Listing server stand-in on http://" + InetAddress.getLoopbackAddress().getHostAddress()
				+ ":" + s.getPort() + ", folder " + s.folder.toAbsolutePath());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private interface Handler {
		void handle(HttpExchange ex, byte[] body) throws IOException;
	}

	private void handle(HttpExchange ex, boolean needsSession, Handler handler) throws IOException {
		try (ex) {
			if (!ex.getRequestURI().getPath().equals(ex.getHttpContext().getPath())) {
				json(ex, 404, "{\"status\":\"fail\",\"msg\":\"No such service\"}");
			} else if (!"POST".equals(ex.getRequestMethod())) {
				json(ex, 405, "{\"status\":\"fail\",\"msg\":\"POST only\"}");
			} else if (needsSession && !hasSession(ex)) {
				json(ex, 401, "{\"status\":\"fail\",\"msg\":\"Not logged in\"}");
			} else {
				handler.handle(ex, ex.getRequestBody().readAllBytes());
			}
		} catch (RuntimeException | IOException e) {
			System.err.println("Request " + ex.getRequestURI() + " failed: " + e);
		}
	}

	private void authenticate(HttpExchange ex, byte[] body) throws IOException {
		String text = new String(body, StandardCharsets.UTF_8);
		if (user.equals(jsonString(text, "ldapUsername")) && password.equals(jsonString(text, "ldapPassword"))) {
			String session = UUID.randomUUID().toString();
			sessions.add(session);
			ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/; HttpOnly");
			json(ex, 200, "{\"status\":\"success\",\"msg\":\"Logged in\"}");
		} else {
			json(ex, 200, "{\"status\":\"failure\",\"msg\":\"Invalid username or password\"}");
		}
	}

	private void uploadList(HttpExchange ex, byte[] body) throws IOException {
		Part part = filePart(ex, body);
		String name = part == null ? null : storedName(part.fileName);
		if (name == null) {
			json(ex, 400, "{\"status\":\"fail\",\"msg\":\"No listing in the part 'file'\"}");
			return;
		}
		Files.write(folder.resolve(name), part.content);
		int lines = lineCount(part.content);
		// ServiceData drops the file name and " <br> " from msg, leaving "Stored, N lines."
		json(ex, 200, "{\"status\":\"success\",\"msg\":\"" + escape(name) + " <br> Stored, " + lines
				+ " lines.\",\"lineCount\":" + lines + "}");
	}

	private void downloadMetaData(HttpExchange ex, byte[] body) throws IOException {
		List<String> names = new ArrayList<>();
		Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(new String(body, StandardCharsets.UTF_8));
		while (m.find()) {
			names.add(unescape(m.group(1)));
		}
		zip(ex, "metadata.zip", names);
	}

	private void traceData(HttpExchange ex, byte[] body) throws IOException {
		Part part = filePart(ex, body);
		if (part == null) {
			json(ex, 400, "{\"status\":\"fail\",\"msg\":\"No trace zip in the part 'file'\"}");
			return;
		}
		List<String> names = new ArrayList<>();
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(part.content))) {
			for (ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
				String n = Paths.get(e.getName()).getFileName().toString();
				int end = n.toLowerCase(Locale.ROOT).indexOf("-tracedata");
				names.add(end >= 0 ? n.substring(0, end) : n.replaceFirst("\\..*$", ""));
			}
		}
		zip(ex, "junitclasses.zip", names);
	}

	/** Sends the folder's files whose names start with one of the names, as a zip. */
	private void zip(HttpExchange ex, String zipName, List<String> names) throws IOException {
		List<Path> files;
		try (Stream<Path> walk = Files.walk(folder)) {
			files = walk.filter(Files::isRegularFile).filter(p -> names.stream().anyMatch(n -> !n.isEmpty()
					&& p.getFileName().toString().toLowerCase(Locale.ROOT).startsWith(n.toLowerCase(Locale.ROOT))))
					.sorted().collect(Collectors.toList());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
			for (Path p : files) {
				zos.putNextEntry(new ZipEntry(folder.relativize(p).toString().replace('\\', '/')));
				zos.write(Files.readAllBytes(p));
				zos.closeEntry();
			}
		}
		ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
		ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + zipName + "\"");
		send(ex, 200, bytes.toByteArray());
	}

	private boolean hasSession(HttpExchange ex) {
		Pattern p = Pattern.compile(COOKIE + "=([^;\\s]+)");
		for (String cookie : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			Matcher m = p.matcher(cookie);
			while (m.find()) {
				if (sessions.contains(m.group(1))) {
					return true;
				}
			}
		}
		return false;
	}

	private static final class Part {
		String fileName;
		byte[] content;
	}

	/** The multipart part named "file" with a file name, or null. */
	private static Part filePart(HttpExchange ex, byte[] body) {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
		if (!b.find()) {
			return null;
		}
		byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			int next = indexOf(body, ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (headersEnd < 0 || next < 0 || headersEnd > next) {
				return null;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			Matcher name = Pattern.compile("(?i)content-disposition:[^\r\n]*[; ]name=\"file\"").matcher(headers);
			Matcher fileName = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
			if (name.find() && fileName.find()) {
				Part part = new Part();
				part.fileName = fileName.group(1);
				part.content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
				return part;
			}
			start = next + 2;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The bare file name, or null when there is none to store. */
	private static String storedName(String fileName) {
		String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
		return name.isBlank() || name.equals(".") || name.equals("..") ? null : name;
	}

	private static int lineCount(byte[] content) {
		int lines = 0;
		for (byte c : content) {
			if (c == '\n') {
				lines++;
			}
		}
		return content.length > 0 && content[content.length - 1] != '\n' ? lines + 1 : lines;
	}

	/** The string value of a top-level key of a flat JSON object, or null. */
	private static String jsonString(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? unescape(m.group(1)) : null;
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\\' || i + 1 == s.length()) {
				sb.append(c);
				continue;
			}
			char e = s.charAt(++i);
			switch (e) {
			case 'n': sb.append('\n'); break;
			case 't': sb.append('\t'); break;
			case 'r': sb.append('\r'); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'u':
				sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
				i += 4;
				break;
			default: sb.append(e);
			}
		}
		return sb.toString();
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static void json(HttpExchange ex, int status, String json) throws IOException {
		ex.getResponseHeaders().add("Content-Type", "application/json");
		send(ex, status, json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
