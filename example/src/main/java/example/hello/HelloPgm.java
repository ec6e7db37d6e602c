package example.hello;

import com.mibedex.app.data.Field;
import com.mibedex.app.exception.CFException;
import com.mibedex.app.exception.Terminate;
import com.mibedex.app.process.BaseProcess;

import org.springframework.stereotype.Component;

/**
 * A converted program: it greets the name given as PARM (or WORLD) and ends with STOP RUN.
 * <pre>
 *  01 WS-GREETING.
 *     05 WS-TEXT  PIC X(7) VALUE 'HELLO, '.
 *     05 WS-NAME  PIC X(13).
 * </pre>
 */
@Component("hellopgm")
public class HelloPgm extends BaseProcess {

	private final Field wsGreeting = new Field(20);
	private final Field wsText = wsGreeting.getField(0, 7);
	private final Field wsName = wsGreeting.getField(7, 13);

	@Override
	protected int procedure(Object[] parameters) throws CFException {
		wsText.setString("HELLO, ");
		wsName.setString(parameter == null || parameter.isBlank() ? "WORLD" : parameter.trim());
		System.out.println(wsGreeting.toString().trim());
		rc = 4;
		throw new Terminate("STOP RUN");
	}
}
