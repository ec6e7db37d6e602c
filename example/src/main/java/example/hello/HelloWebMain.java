package example.hello;

import org.springframework.boot.SpringApplication;

/**
 * The web start: the same configuration as HelloMain, run as a servlet application that serves
 * the @CFCicsApiController controllers (port 8080, or --server.port=N). Without a license the
 * start refuses and closes the context, and with it the server.
 */
public class HelloWebMain {

	public static void main(String[] args) {
		SpringApplication.run(HelloMain.class, args);
	}
}
