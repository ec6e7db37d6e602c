/*
 * Builds a standalone MockMvc with one controller and GlobalExceptionHandler as its controller
 * advice. The POST handler creates BatchJob in an empty bean factory with constructor autowiring.
 * No JobStep bean exists there, so Spring throws before the handler returns. The test expects a
 * 500 with a JSON body carrying maxReturnCode and a fixed message. It also expects the missing
 * type's name to appear in the captured console output.
 */
package com.mibedex.app.utility;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@ExtendWith(OutputCaptureExtension.class)
class GlobalExceptionHandlerTest {

	/** A job whose bean needs one that is not registered. */
	static class BatchJob {
		/**
		 * The constructor parameter alone makes the autowiring fail; the body is never needed.
		 */
		BatchJob(JobStep step) {
		}
	}

	static class JobStep {
	}

	@RestController
	static class BatchStartController {
		@PostMapping("/batch/{job}")
		public String start(@PathVariable String job) {
			// Each request gets a fresh, empty factory, so JobStep can never be found. The third
			// argument turns off the dependency check.
			new DefaultListableBeanFactory().createBean(BatchJob.class, AutowireCapableBeanFactory.AUTOWIRE_CONSTRUCTOR,
					false);
			return job + " started";
		}
	}

	@Test
	void unsatisfiedDependencyAnswers500WithBodyAndLogsCause(CapturedOutput log) throws Exception {
		MockMvc mvc = MockMvcBuilders.standaloneSetup(new BatchStartController())
				.setControllerAdvice(new GlobalExceptionHandler()).build();
		mvc.perform(post("/batch/PAYROLL")).andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.maxReturnCode").value(500)).andExpect(jsonPath("$.message")
						.value("Internal server error while starting batch job. Check log for more info."));
		// OutputCaptureExtension sees only console output, so this passes only if the cause is
		// printed to stdout or stderr.
		assertThat(log.getOut()).contains("GlobalExceptionHandlerTest$JobStep");
	}
}
