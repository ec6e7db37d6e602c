/*
 * Answers GET /{name} under hello/api by putting the name into GA-NAME of a fresh commarea and
 * LINKing HelloCic with it. The REST Greeting is then filled from that same commarea, and
 * containers are not returned.
 */
package example.hello;

import com.mibedex.app.cics.CFCicsApiController;
import com.mibedex.app.cics.CICSSession;
import com.mibedex.app.cics.TransactionManager;
import com.mibedex.app.dto.GlobalExecutorCtx;

import example.hello.dto.Greeting;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * GET /hello/api/{name}: the same LINK to HELLOCIC under a path of its own, answering with the
 * commarea only.
 */
@CFCicsApiController("hello/api")
public class HelloApiController {

	@Autowired
	private HelloCic program;

	@GetMapping("/{name}")
	public example.hello.rest.response.Greeting hello(@PathVariable String name) {
		Greeting commarea = new Greeting();
		commarea.getGaName().setString(name);
		// HelloCic.procedure adds GREETING to the context that was set last, so each request sets
		// a fresh one before the link; nothing reads it afterwards.
		program.setGlobalCtx(new GlobalExecutorCtx());
		TransactionManager.link(new CICSSession(), program, commarea, commarea.length(), null, 0, null, 0, null, null,
				false);
		example.hello.rest.response.Greeting response = new example.hello.rest.response.Greeting();
		response.populateFromDto(commarea);
		return response;
	}
}
