/*
 * Spring Boot failure analyzer that, when application startup fails with an Exception, reports a
 * licence message chosen from CFDcioConstant.getDcioLicenseIssue().
 */
package com.mibedex.app.utility;

import org.springframework.boot.diagnostics.AbstractFailureAnalyzer;
import org.springframework.boot.diagnostics.FailureAnalysis;

public class CustomFailureAnalyzer extends AbstractFailureAnalyzer<Exception> {

	protected FailureAnalysis analyze(Throwable rootFailure, Exception e) {

		// Get only the non-zero license code
		String description;
		String action;
		// The message depends only on this code, not on the exception. Codes 1 to 4 describe the
		// subscription licence and codes 5 to 7 the general licence.
		switch (CFDcioConstant.getDcioLicenseIssue()) {
		case 1: {
			description = "A MibeDex DataConnectIO subscription is required.";
			action = "Kindly connect with MibeDex Support for personalized details on upgrading your subscription.";

			break;
		}
		case 2: {
			description = "MibeDex DataConnectIo Subscription License not found.";
			action = "Please contact MibeDex support to get a valid license.";
			break;
		}
		case 3: {
			description = "MibeDex DataConnectIo Subscription License is invalid.";
			action = "Please contact MibeDex support to get a updated license.";
			break;
		}
		case 4: {
			description = "MibeDex DataConnectIo Subscription License is expired.";
			action = "Please contact MibeDex support to get a updated license.";
			break;

		}
		case 5: {
			description = "MibeDex License not found.";
			action = "Please contact MibeDex support to get a valid license.";
			break;
		}
		case 6: {
			description = "MibeDex License is invalid.";
			action = "Please contact MibeDex support to get a updated license.";
			break;
		}
		case 7: {
			description = "MibeDex License is expired.";
			action = "Please contact MibeDex support to get a updated license.";
			break;
		}

		// Any other code, zero included, returns null. This tells Spring Boot that this analyzer
		// does not handle the failure, so other analyzers or the default report are used.
		default:
			return null;
		}

		return new FailureAnalysis(description, action, e);
	}

}
