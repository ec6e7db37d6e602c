/*
 * Checks CicsWrapper, which runs a named program bean and answers its return code as rc in JSON.
 * The first test drives a standalone MockMvc over a new wrapper, finding the program by an upper-
 * or lower-case name and passing a PARM as one length-prefixed Field. The second test shows that
 * the wrapper bean is registered in a context only when cf.cics.wrapper.enabled is true.
 */
package com.mibedex.app.cics;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.mibedex.app.data.Field;
import com.mibedex.app.process.BaseProcess;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.stereotype.Component;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * GET /CICS/{tranId}/{progName}[/{parmValue}] runs the program in a container of its own and
 * answers its return code.
 */
class CicsWrapperTest {

	@Component("cicswrapprog")
	static class WrappedProgram extends BaseProcess {
		/** Started with no argument, or with the PARM (a 2-byte length, then the text). */
		@Override
		protected int procedure(Object[] p) {
			// With no argument the result is 4; with PARM123 the Field is 2 + 7 = 9 long, so the
			// return code is 7.
			return p.length == 0 ? 4 : ((Field) p[0]).length() - 2;
		}
	}

	@Test
	void getRunsTheProgramAndAnswersItsReturnCode() throws Exception {
		MockMvc mvc = MockMvcBuilders.standaloneSetup(new CicsWrapper()).build();
		// The upper-case name still finds the bean named cicswrapprog.
		mvc.perform(get("/CICS/TRN1/CICSWRAPPROG")).andExpect(status().isOk()).andExpect(jsonPath("$.rc").value("4"));
		mvc.perform(get("/CICS/TRN1/cicswrapprog/PARM123")).andExpect(jsonPath("$.rc").value("7"));
		// An unknown program answers rc -1.
		mvc.perform(get("/CICS/TRN1/NOSUCHPG")).andExpect(jsonPath("$.rc").value("-1"));
	}

	@Test
	void theWrapperIsOnlyRegisteredWhenEnabled() {
		// Without the property the wrapper is not registered, even when it is given as user
		// configuration.
		WebApplicationContextRunner runner = new WebApplicationContextRunner().withUserConfiguration(CicsWrapper.class);
		runner.run(ctx -> assertThat(ctx).doesNotHaveBean(CicsWrapper.class));
		runner.withPropertyValues("cf.cics.wrapper.enabled=true")
				.run(ctx -> assertThat(ctx).hasSingleBean(CicsWrapper.class));
	}
}
