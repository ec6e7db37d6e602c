/*
 * Spring controller advice that turns an UnsatisfiedDependencyException from any controller into
 * an HTTP 500 response. It walks the exception's cause chain. At the first cause whose message
 * mentions the application's package, it logs that message followed by a subscription-required
 * notice. Whatever the chain held, the body is always an inner Response object carrying 500 and a
 * fixed message.
 */
package com.mibedex.app.utility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.UnsatisfiedDependencyException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@ControllerAdvice
public class GlobalExceptionHandler {

	private static final Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);

	@ExceptionHandler(UnsatisfiedDependencyException.class)
	public ResponseEntity unsatisfiedDependencyExceptionHandler(UnsatisfiedDependencyException e) {
		Throwable cause = e.getCause();
		// Stops at the end of the chain or at the first matching cause, so at most one cause is
		// logged; a chain with no match logs nothing.
		while (true) {
			if (cause == null) {
				break;
			}
			// Causes with a null message are passed over rather than matched.
			if (cause.getMessage() != null && cause.getMessage().contains("com.mibedex.app")) {
				logger.error("Error : {}", cause.getMessage());
				logger.error(
						"A MibeDex DataConnectIO subscription is required. Kindly connect with MibeDex Support for personalized details on upgrading your subscription.");
				break;
			}
			cause = cause.getCause();
		}
		return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
				.body(new Response(500, "Internal server error while starting batch job. Check log for more info."));
	}

	/**
	 * Carries the return code and message sent back as the response body.
	 */
	private class Response {
		private Integer maxReturnCode;
		private String message;

		public Response(Integer maxReturnCode, String message) {
			this.maxReturnCode = maxReturnCode;
			this.message = message;
		}

		public Integer getMaxReturnCode() {
			return maxReturnCode;
		}

		public void setMaxReturnCode(Integer maxReturnCode) {
			this.maxReturnCode = maxReturnCode;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}
