package example.hello;

import com.mibedex.app.data.Field;
import com.mibedex.app.dto.GlobalExecutorCtx;
import com.mibedex.app.dto.ProgramContext;
import com.mibedex.app.process.BaseProcess;

import example.hello.dto.Greeting;

import org.springframework.stereotype.Component;

/**
 * A converted CICS program, started by LINK with its commarea (dto.Greeting): it greets
 * GA-NAME (or WORLD) in GA-TEXT, tags the greeting and puts a copy into the container
 * GREETING of the GlobalExecutorCtx it was given.
 */
@Component("hellocic")
public class HelloCic extends BaseProcess implements ProgramContext {

	private GlobalExecutorCtx globalCtx;

	private final ThreadLocal<GlobalExecutorCtx> threadCtx = new ThreadLocal<>();

	@Override
	public void setGlobalCtx(GlobalExecutorCtx globalCtx) {
		this.globalCtx = globalCtx;
		this.threadCtx.set(globalCtx);
	}

	@Override
	protected int procedure(Object[] parameters) {
		Field dfhcommarea = (Field) parameters[1];
		Greeting commarea = new Greeting();
		GlobalExecutorCtx ctx = threadCtx.get() != null ? threadCtx.get() : globalCtx;
		commarea.setString(dfhcommarea.toCharArray());
		String name = commarea.getGaName().toString().trim();
		commarea.getGaText().setString("HELLO, " + (name.isEmpty() ? "WORLD" : name));
		commarea.getGaTag(0).setString("CICS");
		commarea.getGaTag(1).setString("REST");
		dfhcommarea.setString(commarea.toCharArray());
		ctx.addContainer("GREETING", commarea.toCharArray(), Greeting.class);
		return 0;
	}
}
