/*
 * Serves POST /hellocic by building a HELLOCIC commarea from the request, either from Base64 blob
 * text or from the JSON Greeting, and LINKing HelloCic with it and a fresh GlobalExecutorCtx. The
 * answer carries the request's metadata, the commarea in the form that metadata asks for, and the
 * containers the program put into that context. HellocicResponse reuses the request's three
 * properties and adds the map of containers.
 */
package example.hello;

import com.mibedex.app.cics.CFCicsApiController;
import com.mibedex.app.cics.CICSSession;
import com.mibedex.app.cics.TransactionManager;
import com.mibedex.app.dto.GlobalExecutorCtx;
import com.mibedex.app.rest.Metadata;
import com.mibedex.app.utility.CFUtil;

import example.hello.dto.Greeting;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * POST /cics/hellocic: LINKs to HELLOCIC with the request's commarea and answers with the
 * commarea it hands back and its containers, as JSON or, when the metadata asks for blobs, as
 * Base64 of the EBCDIC bytes.
 */
@CFCicsApiController
public class HelloCicController {

	@Autowired
	private HelloCic program;

	@PostMapping("/hellocic")
	public HellocicResponse hellocic(@RequestBody HellocicRequest request) {
		Metadata metadata = request.getMetadata();
		Greeting commarea = new Greeting();
		// The blob wins over a JSON commarea when both are sent. With neither, the commarea keeps
		// what the Greeting constructor set.
		if (metadata.isBlobRequest()) {
			commarea.setString(CFUtil.toCharArr(request.getCommareaAsBlob()));
		} else if (request.getCommarea() != null) {
			request.getCommarea().populateDto(commarea);
		}
		// Kept in a local because the containers HelloCic adds to it during the link, such as
		// GREETING, are copied into the response at the end.
		GlobalExecutorCtx globalCtx = new GlobalExecutorCtx();
		program.setGlobalCtx(globalCtx);
		TransactionManager.link(new CICSSession(), program, commarea, commarea.length(), null, 0, null, 0, null, null,
				false);

		HellocicResponse response = new HellocicResponse();
		response.setMetadata(metadata);
		// The answer's form follows isBlobResponse alone, so a JSON request can get a blob answer
		// and the other way round.
		if (metadata.isBlobResponse()) {
			response.setCommareaAsBlob(CFUtil.toString(commarea.toCharArray()));
		} else {
			response.setCommarea(new example.hello.rest.response.Greeting());
			response.getCommarea().populateFromDto(commarea);
		}
		CFUtil.updateResponseWithDynamicContainers(response.getDynamicContainer(), metadata, globalCtx);
		return response;
	}

	public static class HellocicRequest {
		/**
		 * Defaults to a new Metadata so a request body without a metadata property still gives
		 * hellocic an object to query.
		 */
		private Metadata metadata = new Metadata();
		private example.hello.rest.response.Greeting commarea;
		private String commareaAsBlob;

		public Metadata getMetadata() {
			return metadata;
		}

		public void setMetadata(Metadata metadata) {
			this.metadata = metadata;
		}

		public example.hello.rest.response.Greeting getCommarea() {
			return commarea;
		}

		public void setCommarea(example.hello.rest.response.Greeting commarea) {
			this.commarea = commarea;
		}

		public String getCommareaAsBlob() {
			return commareaAsBlob;
		}

		public void setCommareaAsBlob(String commareaAsBlob) {
			this.commareaAsBlob = commareaAsBlob;
		}
	}

	public static class HellocicResponse extends HellocicRequest {
		/**
		 * LinkedHashMap keeps the containers in the order they are put in.
		 */
		private Map<String, Object> dynamicContainer = new LinkedHashMap<>();

		public Map<String, Object> getDynamicContainer() {
			return dynamicContainer;
		}
	}
}
