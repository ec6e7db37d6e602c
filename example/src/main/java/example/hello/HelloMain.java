package example.hello;

import com.mibedex.app.CFSpringContainer;
import com.mibedex.app.process.BaseProcess;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the runtime's container with the program's package added to the scan, then runs
 * HELLOPGM with the first argument as its PARM. Without a license the start refuses and closes
 * the container, so the program is not run.
 */
@SpringBootApplication(scanBasePackages = { "com.mibedex.app", "example.hello" })
public class HelloMain {

	public static void main(String[] args) throws Exception {
		BaseProcess program;
		try {
			program = CFSpringContainer.getBeanFromNewContainer("hellopgm", HelloMain.class);
		} catch (IllegalStateException e) {
			System.out.println("HELLOPGM not run: the container was closed by the license check");
			return;
		}
		int rc = args.length > 0 ? program.setParameter(args[0]) : program.process();
		System.out.println("HELLOPGM ended with rc " + rc);
	}
}
