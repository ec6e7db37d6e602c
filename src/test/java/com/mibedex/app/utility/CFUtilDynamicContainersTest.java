/*
 * Checks that CFUtil.updateResponseWithDynamicContainers copies into the response map and metadata
 * only those containers that hold data. Of the two containers registered, only the one carrying
 * text comes out, under the lower-camel key greeting.
 */
package com.mibedex.app.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mibedex.app.cics.dto.CicsRestGreeting;
import com.mibedex.app.data.Field;
import com.mibedex.app.dto.GlobalExecutorCtx;
import com.mibedex.app.rest.Metadata;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CFUtilDynamicContainersTest {

	@Test
	void allLowValueContainerIsLeftOut() {
		CicsRestGreeting greeting = new CicsRestGreeting();
		greeting.getGrText().setString("HI");
		GlobalExecutorCtx ctx = new GlobalExecutorCtx();
		ctx.addContainer("GREETING", greeting.toCharArray(), CicsRestGreeting.class);
		// These 40 low-value characters hold no data, so the container is left out of both the map
		// and the metadata.
		ctx.addContainer("EMPTY", Field.fillLowValue(40), CicsRestGreeting.class);
		Map<String, Object> response = new HashMap<>();
		Metadata metadata = new Metadata();

		CFUtil.updateResponseWithDynamicContainers(response, metadata, ctx);

		assertEquals(1, response.size());
		// The map holds the REST response type, which shares its simple name with the DTO, hence
		// the fully qualified class.
		assertEquals("HI", ((com.mibedex.app.cics.rest.response.CicsRestGreeting) response.get("greeting")).getGrText());
		assertEquals(1, metadata.getContainerMetadata().size());
		// The name is padded with blanks to 16 characters: 8 letters followed by 8 spaces.
		assertEquals("GREETING        ", metadata.getContainerMetadata().get(0).getContainerName());
	}
}
