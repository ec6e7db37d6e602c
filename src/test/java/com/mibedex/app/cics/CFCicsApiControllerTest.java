/*
 * Runs REST controllers written the way the conversion generates them against a small program
 * bean, through MockMvc, in a Spring Boot context made only of the imported beans. A request body
 * is copied into a greeting record, either field by field from JSON or from a Base64 blob of
 * IBM1047 bytes. The controller then links to GreetProgram through TransactionManager. The changed
 * record and the containers the program added to a fresh GlobalExecutorCtx come back as JSON or as
 * blobs. The tests check the default /cics prefix, a prefix given on the annotation, and the list
 * sizes the OpenAPI docs show.
 */
package com.mibedex.app.cics;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.mibedex.app.cics.dto.CicsRestGreeting;
import com.mibedex.app.data.Field;
import com.mibedex.app.dto.GlobalExecutorCtx;
import com.mibedex.app.dto.ProgramContext;
import com.mibedex.app.process.BaseProcess;
import com.mibedex.app.rest.Metadata;
import com.mibedex.app.utility.CFUtil;
import com.mibedex.app.utility.GlobalExceptionHandler;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Controllers written as the conversion writes them, in a web start behind the license check
 * (no license bean, no CFConfiguration): they link to a program bean through TransactionManager
 * and answer with its commarea and containers.
 */
@SpringBootTest(classes = CFCicsApiControllerTest.CicsRestApp.class)
@AutoConfigureMockMvc
class CFCicsApiControllerTest {

	/** Not a @Configuration, so the com.mibedex.app scans of other tests' containers skip it. */
	@EnableAutoConfiguration
	@Import({ GreetProgram.class, GreetController.class, GreetPathController.class, CFSizeAnnotationPlugin.class,
			GlobalExceptionHandler.class })
	static class CicsRestApp {
	}

	/** Greets the name in the commarea and puts the greeting into container GREETING. */
	@Component("cicsrestpgm")
	static class GreetProgram extends BaseProcess implements ProgramContext {
		/**
		 * Each controller sets this just before it links, and procedure reads it to add the
		 * container; the bean has the default singleton scope, so it holds whatever the last
		 * caller set.
		 */
		private GlobalExecutorCtx globalCtx;

		@Override
		public void setGlobalCtx(GlobalExecutorCtx globalCtx) {
			this.globalCtx = globalCtx;
		}

		/**
		 * p[1] is the commarea passed to link, used as a Field; its characters are copied into a
		 * typed record, changed there, and copied back so the caller's commarea sees the result.
		 */
		@Override
		protected int procedure(Object[] p) {
			CicsRestGreeting commarea = new CicsRestGreeting();
			commarea.setString(((Field) p[1]).toCharArray());
			// The trim removes the padding of the name, so ADA in its 10-character field gives
			// HELLO, ADA rather than HELLO, ADA followed by blanks.
			commarea.getGrText().setString("HELLO, " + commarea.getGrName().toString().trim());
			// Only the first tag is overwritten: the default-path test sends X and Y and expects
			// CICS and Y back.
			commarea.getGrTag(0).setString("CICS");
			((Field) p[1]).setString(commarea.toCharArray());
			// The class passed with the characters lets CFUtil turn the container into JSON under
			// the key greeting, as the first test expects.
			globalCtx.addContainer("GREETING", commarea.toCharArray(), CicsRestGreeting.class);
			return 0;
		}
	}

	@Getter
	@Setter
	static class GreetRequest {
		/**
		 * Defaults to an empty Metadata, so a body without a metadata object, as in the first
		 * test, still takes the JSON branches.
		 */
		private Metadata metadata = new Metadata();
		/**
		 * This is the JSON form of the greeting, a different class from the imported record of the
		 * same simple name; populateDto and populateFromDto copy between the two.
		 */
		private com.mibedex.app.cics.rest.response.CicsRestGreeting commarea;
		private String commareaAsBlob;
	}

	@Getter
	@Setter
	static class GreetResponse {
		private Metadata metadata;
		private com.mibedex.app.cics.rest.response.CicsRestGreeting commarea;
		private String commareaAsBlob;
		/**
		 * CFUtil.updateResponseWithDynamicContainers fills this with one entry per container,
		 * keyed greeting or greetingAsBlob depending on the blob response flag.
		 */
		private Map<String, Object> dynamicContainer;
	}

	/**
	 * With no value the paths go under /cics, so this method answers POST /cics/cicsrestpgm.
	 */
	@CFCicsApiController
	static class GreetController {
		@Autowired
		GreetProgram program;

		@PostMapping("/cicsrestpgm")
		public GreetResponse greet(@RequestBody GreetRequest request) {
			Metadata metadata = request.getMetadata();
			CicsRestGreeting commarea = new CicsRestGreeting();
			// The blob request flag picks the source: commareaAsBlob is decoded into the record,
			// otherwise the JSON commarea is copied in field by field.
			if (metadata.isBlobRequest()) {
				commarea.setString(CFUtil.toCharArr(request.getCommareaAsBlob()));
			} else {
				request.getCommarea().populateDto(commarea);
			}
			// A new context per request is given to the program before the link, so only this
			// call's containers reach the response.
			GlobalExecutorCtx globalCtx = new GlobalExecutorCtx();
			program.setGlobalCtx(globalCtx);
			// The record itself is the commarea, with its full length; the program changes it in
			// place, and the response is built from it.
			TransactionManager.link(new CICSSession(), program, commarea, commarea.length(), null, 0, null, 0, null,
					null, false);

			GreetResponse response = new GreetResponse();
			// The same metadata object goes back, and updateResponseWithDynamicContainers below
			// adds the containerMetadata entries the tests read from it.
			response.setMetadata(metadata);
			if (metadata.isBlobResponse()) {
				response.setCommareaAsBlob(CFUtil.toString(commarea.toCharArray()));
			} else {
				response.setCommarea(new com.mibedex.app.cics.rest.response.CicsRestGreeting());
				response.getCommarea().populateFromDto(commarea);
			}
			// LinkedHashMap keeps the containers in the order they are added.
			Map<String, Object> containers = new LinkedHashMap<>();
			CFUtil.updateResponseWithDynamicContainers(containers, metadata, globalCtx);
			response.setDynamicContainer(containers);
			return response;
		}
	}

	/**
	 * The annotation value replaces the /cics prefix: GET /greeting/v1/EVE answers, while
	 * /cics/EVE is not found.
	 */
	@CFCicsApiController("greeting/v1")
	static class GreetPathController {
		@Autowired
		GreetProgram program;

		@GetMapping("/{name}")
		public com.mibedex.app.cics.rest.response.CicsRestGreeting greet(@PathVariable String name) {
			CicsRestGreeting commarea = new CicsRestGreeting();
			// Only the name is set; the program fills the text and the first tag.
			commarea.getGrName().setString(name);
			// The program still adds its container, so it needs a context even though this
			// endpoint returns none.
			program.setGlobalCtx(new GlobalExecutorCtx());
			TransactionManager.link(new CICSSession(), program, commarea, commarea.length(), null, 0, null, 0, null,
					null, false);
			com.mibedex.app.cics.rest.response.CicsRestGreeting response = new com.mibedex.app.cics.rest.response.CicsRestGreeting();
			response.populateFromDto(commarea);
			return response;
		}
	}

	@Autowired
	MockMvc mvc;

	@Test
	void defaultPathAnswersWithCommareaAndContainerAsJson() throws Exception {
		// The expected containerName is GREETING padded to 16 characters, while the JSON key is
		// the lower-case name.
		mvc.perform(post("/cics/cicsrestpgm").contentType(MediaType.APPLICATION_JSON)
				.content("{\"commarea\":{\"grName\":\"ADA\",\"grTag\":[\"X\",\"Y\"]}}"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.commarea.grText").value("HELLO, ADA"))
				.andExpect(jsonPath("$.commarea.grTag[0]").value("CICS"))
				.andExpect(jsonPath("$.commarea.grTag[1]").value("Y"))
				.andExpect(jsonPath("$.dynamicContainer.greeting.grText").value("HELLO, ADA"))
				.andExpect(jsonPath("$.metadata.containerMetadata[0].containerName").value("GREETING        "))
				.andExpect(jsonPath("$.metadata.containerMetadata[0].objectName").value("dynamicContainer/greeting"))
				.andExpect(jsonPath("$.metadata.containerMetadata[0].type").value("json-response"));
	}

	@Test
	void blobRequestAnswersWithBlobs() throws Exception {
		// IBM1047 is an EBCDIC code page. The input is 40 characters, and the expected output lays
		// out a 10-character name, a 20-character text and a 10-character tag area.
		String in = Base64.getEncoder().encodeToString(String.format("%-40s", "BOB").getBytes("IBM1047"));
		String out = Base64.getEncoder()
				.encodeToString(String.format("%-10s%-20s%-10s", "BOB", "HELLO, BOB", "CICS").getBytes("IBM1047"));
		mvc.perform(post("/cics/cicsrestpgm").contentType(MediaType.APPLICATION_JSON)
				.content("{\"metadata\":{\"blobRequest\":true,\"blobResponse\":true},\"commareaAsBlob\":\"" + in + "\"}"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.commareaAsBlob").value(out))
				.andExpect(jsonPath("$.dynamicContainer.greetingAsBlob").value(out))
				.andExpect(jsonPath("$.metadata.containerMetadata[0].objectName").value("dynamicContainer/greetingAsBlob"))
				.andExpect(jsonPath("$.metadata.containerMetadata[0].type").value("blob-response"));
	}

	@Test
	void ownPathAnswers() throws Exception {
		mvc.perform(get("/greeting/v1/EVE")).andExpect(status().isOk())
				.andExpect(jsonPath("$.grText").value("HELLO, EVE"));
		mvc.perform(get("/cics/EVE")).andExpect(status().isNotFound());
	}

	@Test
	void apiDocsShowSizeOfListProperty() throws Exception {
		// CFSizeAnnotationPlugin, imported above, is what puts the size of grTag into the schema
		// as minItems and maxItems of 2.
		mvc.perform(get("/v3/api-docs")).andExpect(status().isOk())
				.andExpect(jsonPath("$.components.schemas.CicsRestGreeting.properties.grTag.minItems").value(2))
				.andExpect(jsonPath("$.components.schemas.CicsRestGreeting.properties.grTag.maxItems").value(2));
	}
}
