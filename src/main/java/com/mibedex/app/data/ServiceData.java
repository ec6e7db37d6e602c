/*
 * Wraps a RestTemplate client that logs in to a MibeDex server, then sends listing files and trace
 * archives to it. Each constructor builds the template and adds a JSON converter and a request
 * factory. It then posts the credentials and throws CFException if the login fails. A successful
 * login stores the returned Set-Cookie value in the shared headers, which later uploads and
 * downloads reuse. sendListingToServer turns the server's JSON reply into a one-line status text.
 * getMetaData and getJunitClasses save a returned file through traceFile. setTimeout runs only
 * after the login request.
 */
package com.mibedex.app.data;

import com.mibedex.app.exception.CFException;
import com.mibedex.app.trace.CodeCoverageTrace;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StreamUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class ServiceData {

	private String protocol;
	private String ipAddr;
	private String port;
	private RestTemplate cfClient;
	/**
	 * Base URL given to the three-argument constructor; getMetaData and getJunitClasses build
	 * their endpoints from it, while getAuthService and getUploadService use protocol, ipAddr and
	 * port instead.
	 */
	private String severConnUrl;

	@SuppressWarnings("unused")
	private final ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Set only by updateHeaders after a successful login; carries the session cookie and multipart
	 * content type that uploads send.
	 */
	private HttpHeaders headers;

	public ServiceData(String fqdn, String restPort, String userName, String password, Boolean isSecured)
			throws CFException {
		ipAddr = fqdn;
		port = restPort;
		// isSecured is unboxed here, so a null value throws NullPointerException.
		protocol = isSecured ? "https" : "http";
		cfClient = new RestTemplate();
		initClient();
		// Passing null makes updateClient build the login URL from the protocol, ipAddr and port
		// set just above.
		if (!updateClient(userName, password, null)) {
			throw new CFException("Unable to connect the server");
		}
		setTimeout();
	}

	public ServiceData(String url, String userName, String password) throws CFException {
		cfClient = new RestTemplate();
		severConnUrl = url;
		initClient();
		// This constructor leaves protocol, ipAddr and port unset, so getUploadService and
		// serverInfo contain the text null until the setters are called.
		if (!updateClient(userName, password, severConnUrl + "/MibeDex/authenticate")) {
			throw new CFException("Unable to connect the server");
		}
		setTimeout();
	}

	public RestTemplate cfClient() {
		return cfClient;
	}

	private void initClient() {
		MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter = new MappingJackson2HttpMessageConverter();
		mappingJackson2HttpMessageConverter
				.setSupportedMediaTypes(Arrays.asList(MediaType.APPLICATION_JSON, MediaType.APPLICATION_OCTET_STREAM));
		// Adding this converter lets responses sent as application/octet-stream be read into JSON
		// nodes.
		cfClient.getMessageConverters().add(mappingJackson2HttpMessageConverter);
		cfClient.setRequestFactory(new CustomSslVerificationHttpRequestFactory());
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public void setPort(String port) {
		this.port = port;
	}

	private String getAuthService() {
		return protocol + "://" + ipAddr + ":" + port + "/MibeDex/authenticate";
	}

	public String getUploadService() {
		return protocol + "://" + ipAddr + ":" + port + "/Upload/list";
	}

	/**
	 * Posts the two credential fields as JSON to url, or to getAuthService() when url is null.
	 * Returns true only when the status is 200 and the body's status field reads success; the
	 * first Set-Cookie value then becomes the session cookie. A RestClientException is printed and
	 * gives false.
	 */
	public boolean updateClient(String userName, String password, String url) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("ldapUsername", userName);
		map.put("ldapPassword", password);

		try {
			ResponseEntity<ObjectNode> response = cfClient.postForEntity(url != null ? url : getAuthService(), map,
					ObjectNode.class);
			if (response.getStatusCode() == HttpStatus.OK) {
				if (response.getBody().get("status").asText().contentEquals("success")) {
					// updateHeaders always returns true, so the result depends only on the checks
					// above.
					return updateHeaders(response.getHeaders().getFirst("Set-Cookie"));
				}
			}
		} catch (RestClientException rce) {
			System.out.println("Error Info : " + rce.getLocalizedMessage());
			return false;
		}
		return false;
	}

	/**
	 * Builds a multipart request with one part named file and posts it to getUploadService() with
	 * the login headers. For example, prog.cob is sent as prog.list, while prog.java returns the
	 * fail text without any request.
	 */
	public String sendListingToServer(Resource listing) {
		String fileName = listing.getFilename();
		fileName = getValidFileName(fileName);
		// .cob names were already renamed to .list above, so they pass this check.
		if (!validateFileName(fileName)) {
			return "fail.    Info : Upload skipped. Not a valid file extn. Valid extn are .list,.cob,.lst,.txt";
		}

		MultiValueMap<String, String> fileMap = new LinkedMultiValueMap<String, String>();

		// The part carries the renamed file name, so the server sees prog.list rather than the
		// resource's own prog.cob.
		ContentDisposition contentDisposition = ContentDisposition.builder("form-data").name("file")
				.filename(fileName).build();
		fileMap.add(HttpHeaders.CONTENT_DISPOSITION, contentDisposition.toString());

		HttpEntity<Resource> fileEntity = new HttpEntity<Resource>(listing, fileMap);

		MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
		body.add("file", fileEntity);

		HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body,
				headers);
		String diagMessage = "";
		String outMsg = "";

		try {
			ResponseEntity<ObjectNode> response = cfClient.exchange(getUploadService(), HttpMethod.POST, requestEntity,
					ObjectNode.class);
			String msg = response.getBody().get("msg").asText();
			String progName = fileName;
			diagMessage = getDiagMessageIfAvailable(response);
			outMsg = getCompilerOutMsgIfAvailable(response);
			// Only when compiler output is present is the extension dropped, so prog.list becomes
			// prog before being removed from the message.
			if (StringUtils.hasLength(outMsg) && fileName.contains(".")) {
				progName = fileName.substring(0, fileName.lastIndexOf("."));
			}
			// Example: msg "prog <br> compiled" becomes " <br> compiled" and then "compiled".
			msg = msg.replace(progName, "").replace(" <br> ", "");
			// The text is the status field, the trimmed message, and then the compiler output if
			// any, otherwise the diagnostics.
			if (response.getStatusCode().is2xxSuccessful()) {
				return response.getBody().get("status").asText() + ". " + msg
						+ (StringUtils.hasLength(outMsg) ? outMsg : diagMessage);
			}

		} catch (RestClientException rce) {
			System.out.println("Error Info : " + rce.getLocalizedMessage());
		}
		// Reached after a RestClientException or a non-2xx status; outMsg and diagMessage keep
		// whatever was read before that point.
		return "Failed.    Upload of " + fileName + " Failed. "
				+ (StringUtils.hasLength(outMsg) ? outMsg : "check server log.") + diagMessage;
	}

	/**
	 * Joins each diagMessage array entry, tab-indented and one per line, after a leading newline.
	 * A missing or non-array field throws inside the try and yields an empty result, as does an
	 * array whose entries are all blank.
	 */
	private String getDiagMessageIfAvailable(ResponseEntity<ObjectNode> response) {
		try {
			StringJoiner sj = new StringJoiner(System.lineSeparator());
			ArrayNode nodes = (ArrayNode) response.getBody().get("diagMessage");
			if (!nodes.isEmpty())
				nodes.forEach(node -> sj.add("\t" + node.asText()));

			if (sj.toString().trim().isEmpty()) {
				return "";
			} else {
				return "\n" + sj.toString();
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the outMsg text prefixed with a space; a missing field, or text that is blank after
	 * trimming, gives an empty result.
	 */
	private String getCompilerOutMsgIfAvailable(ResponseEntity<ObjectNode> response) {
		try {
			StringJoiner sj = new StringJoiner(System.lineSeparator());
			JsonNode nodes = response.getBody().get("outMsg");
			if (nodes != null) {
				sj.add(" " + nodes.asText());
			}

			if (sj.toString().trim().isEmpty()) {
				return "";
			} else {
				return sj.toString();
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Only all-lowercase or all-uppercase extensions match, so a name ending in .Lst is rejected.
	 */
	private boolean validateFileName(String fileName) {
		return (fileName.endsWith(".list") || fileName.endsWith(".lst") || fileName.endsWith(".txt")
				|| fileName.endsWith(".LIST") || fileName.endsWith(".LST") || fileName.endsWith(".TXT"));
	}

	// COBOL sources are uploaded under the .list extension
	private String getValidFileName(String fileName) {
		// replace changes every occurrence, so a.cob.cob becomes a.list.list.
		if (fileName.endsWith(".cob") || fileName.endsWith(".COB")) {
			return fileName.replace(".cob", ".list").replace(".COB", ".list");
		} else {
			return fileName;
		}
	}

	/**
	 * A new headers object is built on each login, so a repeated updateClient drops the previous
	 * cookie.
	 */
	private boolean updateHeaders(String cookie) {
		headers = new HttpHeaders();
		headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON, MediaType.MULTIPART_FORM_DATA));
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		headers.add("Cookie", cookie);
		return true;
	}

	public String serverInfo() {
		return protocol + "://" + ipAddr + ":" + port + "/MibeDex";
	}

	private void setTimeout() {
		// The cast needs the factory set in initClient to be a SimpleClientHttpRequestFactory, or
		// it throws ClassCastException. 1800000 ms is 30 minutes for both timeouts.
		SimpleClientHttpRequestFactory rf = (SimpleClientHttpRequestFactory) this.cfClient.getRequestFactory();
		rf.setReadTimeout(1800000);
		rf.setConnectTimeout(1800000);
	}

	@SuppressWarnings("unused")
	private String getInfoOnReMigration(List<String> passedList, List<String> failedList) {
		// With an empty delimiter the parts run together. For example, passed [a, b] gives
		// "ReMigration success for the listing(s) a,b"; the failed part starts on a new line.
		StringJoiner sj = new StringJoiner("");
		if (!passedList.isEmpty()) {
			sj.add("ReMigration success for the listing(s) ").add(String.join(",", passedList));
		}
		if (!failedList.isEmpty()) {
			sj.add("\nReMigration failed for the listing(s) ").add(String.join(",", failedList));
		}
		return sj.toString();
	}

	@SuppressWarnings("unused")
	public File getMetaData(List<String> listings) {
		File file;
		try {
			file = cfClient.execute(severConnUrl + "/MibeDexServices/downloadMetaData", HttpMethod.POST,
					(ClientHttpRequest clientHttpRequest) -> {
						CodeCoverageTrace.objectMapper.writeValue(clientHttpRequest.getBody(),
								CodeCoverageTrace.objectMapper.valueToTree(listings));
						clientHttpRequest.getHeaders().addAll(headers);
						clientHttpRequest.getHeaders().add("Content-Type", "application/json");
						clientHttpRequest.getHeaders().add("Accept", "*/*");
					}, (ClientHttpResponse clientHttpResponse) -> {
						if (clientHttpResponse.getRawStatusCode() == 200) {
							File ret = traceFile(clientHttpResponse.getHeaders().getContentDisposition().getFilename());
							FileOutputStream fos = new FileOutputStream(ret);
							StreamUtils.copy(clientHttpResponse.getBody(), fos);
							fos.close();
							return ret;
						} else {
							System.out.println(new BufferedReader(new InputStreamReader(clientHttpResponse.getBody()))
									.lines().collect(Collectors.joining("\n")));
							return null;
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * Uploads traceZip as a multipart part named file to /Upload/traceData with the session
	 * headers. It saves a 200 response the same way getMetaData does and returns null on any other
	 * status or exception.
	 */
	public File getJunitClasses(File traceZip) {
		File tempDir;
		try {
			Resource zipToUpload = new FileSystemResource(traceZip.toPath());
			MultiValueMap<String, String> fileMap = new LinkedMultiValueMap<String, String>();

			ContentDisposition contentDisposition = ContentDisposition.builder("form-data").name("file")
					.filename(zipToUpload.getFilename()).build();
			fileMap.add(HttpHeaders.CONTENT_DISPOSITION, contentDisposition.toString());

			HttpEntity<Resource> fileEntity = new HttpEntity<Resource>(zipToUpload, fileMap);

			MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
			body.add("file", fileEntity);

			HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body,
					headers);
			tempDir = cfClient.execute(severConnUrl + "/Upload/traceData", HttpMethod.POST,
					cfClient.httpEntityCallback(requestEntity), clientHttpResponse -> {
						if (clientHttpResponse.getRawStatusCode() == 200) {
							File ret = traceFile(clientHttpResponse.getHeaders().getContentDisposition().getFilename());
							FileOutputStream fos = new FileOutputStream(ret);
							StreamUtils.copy(clientHttpResponse.getBody(), fos);
							fos.close();
							return ret;
						} else {
							System.out.println(new BufferedReader(new InputStreamReader(clientHttpResponse.getBody()))
									.lines().collect(Collectors.joining("\n")));
							return null;
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return tempDir;
	}

	/**
	 * Resolves fileName inside the directory prefix traceInfo and throws IOException when the
	 * canonical path escapes it or is that directory itself. For example, with traceInfo
	 * /tmp/trace/, r.zip is accepted, while ../r.zip and . are rejected.
	 */
	private static File traceFile(String fileName) throws IOException {
		// Appending x and taking the parent gives the canonical directory that traceInfo points
		// into, whether or not that directory exists.
		File base = new File(CodeCoverageTrace.traceInfo + "x").getCanonicalFile().getParentFile();
		File ret = new File(CodeCoverageTrace.traceInfo + fileName);
		File canonical = ret.getCanonicalFile();
		if (canonical.equals(base) || !canonical.toPath().startsWith(base.toPath())) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return ret;
	}

}
