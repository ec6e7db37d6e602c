/*
 * Checks signed license files at startup and reacts to failures by logging a boxed banner,
 * recording an issue code and usually shutting down the Spring context. Each check builds a fresh
 * CFSignatureValidator, resolves a file name through getCFLicenseName and verifies it against the
 * "cf.pub" key. It then branches on why verification failed: no file, a bad signature, or anything
 * else, which is handled as expiry. The static licensePath decides whether files are searched only
 * in a configured directory or on the classpath and in the working directory.
 */
package com.mibedex.app.license;

import com.mibedex.app.utility.CFDcioConstant;
import com.mibedex.app.utility.SpringContextHandler;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * Subclasses reach objNode, signatureValidator and the protected banner helpers.
 */
public class BaseLicenseValidator {

	/**
	 * Copied from the validator by validateLicense on every call, whatever the outcome.
	 */
	protected ObjectNode objNode;
	/**
	 * Replaced on each validateLicense call, so it reflects only the latest check.
	 */
	protected CFSignatureValidator signatureValidator;
	/**
	 * Read from the cf.license.path system property when the class loads; null means no configured
	 * directory.
	 */
	private static String licensePath = System.getProperty("cf.license.path", null);
	/**
	 * Overwritten only when checkCFLicense finds a valid license; otherwise it keeps this default.
	 */
	private static String categoryFromLic = "00000";
	private static Logger logger = LoggerFactory.getLogger(BaseLicenseValidator.class);
	/**
	 * Static flag set by the public checkCFLicense overload and kept for later calls; it decides
	 * whether an expired license stops the application.
	 */
	private static boolean shutOnExp = false;


	static {
		// Backslashes become forward slashes and a trailing slash is added so file names can be
		// appended directly, e.g. C:\lic becomes C:/lic/.
		if (licensePath != null) {
			licensePath = licensePath.replace("\\", "/") + "/";
		}
	}

	/**
	 * Returns -1 when the file is missing, the signature fails, or a POC or POT license has
	 * expired; in each case the banner helper has already requested shutdown. Every other outcome
	 * returns 0, including a failed verification of another license type whose file exists and
	 * whose signature is valid.
	 */
	public int validateLicense() {
		signatureValidator = new CFSignatureValidator();
		String licenseName = getCFLicenseName();

		// Short-circuit: with no file name, verifyLicense is not called and the validator's flags
		// keep whatever state it starts with.
		boolean isLicenseValid = (licenseName != null) && signatureValidator.verifyLicense("cf.pub", licenseName);
		objNode = signatureValidator.getObjectNode();

		if (!isLicenseValid) {
			// The file check comes first, so a missing file is never reported as a bad signature.
			if (!signatureValidator.hasLicenseFile()) {
				CFDcioConstant.setDcioLicenseIssue(2);
				printLogForNoLicense();
				return -1;
			} else if (!signatureValidator.isSignatureValid()) {
				CFDcioConstant.setDcioLicenseIssue(3);
				printLogForInvalidSignature();
				return -1;
			} else if ((signatureValidator.getLicenseType().equalsIgnoreCase(LicenseConstants.LIC_TYPE.POC.getType()))
					|| (signatureValidator.getLicenseType().equalsIgnoreCase(LicenseConstants.LIC_TYPE.POT.getType()))) {
				// Only POC and POT licenses are checked for expiry here; any other type falls
				// through to return 0.
				if (!signatureValidator.verifyExpiryDate()) {
					CFDcioConstant.setDcioLicenseIssue(4);
					printLogForLicenseExpire();
					return -1;
				}
			}
		} else {
			// A valid license may still be close to its end date; warning about that is left to
			// the validator.
			signatureValidator.informBeforeLicenseExpire();
			return 0;
		}

		return 0;

	}

	/**
	 * Static variant for the subscription license that returns nothing and reports failures
	 * through issue codes 2, 3 and 4 and a shutdown.
	 */
	public static void checkDcioLicense(boolean _isJcl) {
		CFSignatureValidator signatureValidator = new CFSignatureValidator();
		String licenseName = getCFLicenseName();

		boolean isLicenseValid = (licenseName != null) && signatureValidator.verifyLicense("cf.pub", licenseName);

		// When _isJcl is true, the product test runs on whatever the validator parsed, before
		// verification success is considered.
		if (_isJcl) {
			//check dcio plus
			if (!signatureValidator.getLicenseProduct().equalsIgnoreCase(LicenseConstants.LIC_PRODUCT_ENUM.LIC_PRDT_DCIO_PLUS.getProduct())) {
				printLogForDcioPlusRequired();
				return;
			}
		}

		if (!isLicenseValid) {
			if (!signatureValidator.hasLicenseFile()) {
				CFDcioConstant.setDcioLicenseIssue(2);
				printLogForNoLicense();
				return;
			} else if (!signatureValidator.isSignatureValid()) {
				CFDcioConstant.setDcioLicenseIssue(3);
				printLogForInvalidSignature();
				return;
			} else {
				// Reached when the file exists and is signed but did not verify.
				// LIC_PRDT_DCIO_PLUS and any unrecognised product are treated as expired.
				// LIC_PRDT_DCIO_BASE is let through only when its type is CUSTOMER.
				if (signatureValidator.getLicenseProduct().equals(LicenseConstants.LIC_PRODUCT_ENUM.LIC_PRDT_DCIO_PLUS.getProduct())) {
					CFDcioConstant.setDcioLicenseIssue(4);
					printLogForLicenseExpire();
				} else if (signatureValidator.getLicenseProduct().equals(LicenseConstants.LIC_PRODUCT_ENUM.LIC_PRDT_DCIO_BASE.getProduct())) {
					if (!signatureValidator.getLicenseType().equals(LicenseConstants.LIC_TYPE.CUSTOMER.getType())) {
						CFDcioConstant.setDcioLicenseIssue(4);
						printLogForLicenseExpire();
					}
				} else {
					CFDcioConstant.setDcioLicenseIssue(4);
					printLogForLicenseExpire();
				}
			}
		} else {
			signatureValidator.informBeforeLicenseExpire();
		}

	}

	/**
	 * Stores the shutdown preference in static shutOnExp before the check, so it also applies to
	 * later calls.
	 */
	public static void checkCFLicense(boolean shutOnExprd) {
		shutOnExp = shutOnExprd;
		checkCFLicense();
	}

	/**
	 * Issue codes 5, 6 and 7 play the roles that 2, 3 and 4 play for the subscription check. A
	 * missing file or a bad signature always requests shutdown, while expiry does so only when
	 * shutOnExp is set.
	 */
	private static void checkCFLicense() {
		CFSignatureValidator signatureValidator = new CFSignatureValidator();
		String licenseName = getCFLicenseName();

		boolean isLicenseValid = (licenseName != null) && signatureValidator.verifyLicense("cf.pub", licenseName);

		if (isLicenseValid) {
			categoryFromLic = signatureValidator.getCategory();
			return;
		} else if (!signatureValidator.hasLicenseFile()) {
			CFDcioConstant.setDcioLicenseIssue(5);
			logger.error("  ");
			logger.error("================================================");
			logger.error("|                                              |");
			logger.error("|      Lumenworks License not found            |");
			// The extra line shows that the search was limited to the configured directory.
			if (licensePath != null) {
				logger.error("|          (on the configured path)            |");
			}
			logger.error("|      Please contact Lumenworks support       |");
			logger.error("|      to get the a valid license.             |");
			logger.error("|                                              |");
			logger.error("================================================");
			logger.error("  ");
			SpringContextHandler.shutdown();
		} else if (!signatureValidator.isSignatureValid()) {
			CFDcioConstant.setDcioLicenseIssue(6);
			logger.error("  ");
			logger.error("================================================");
			logger.error("|                                              |");
			logger.error("|      Lumenworks License is invalid.          |");
			logger.error("|      Please contact Lumenworks support       |");
			logger.error("|      to get the a license.                   |");
			logger.error("|                                              |");
			logger.error("================================================");
			logger.error("  ");
			SpringContextHandler.shutdown();
		} else {
			CFDcioConstant.setDcioLicenseIssue(7);
			// The expiry banner is logged twice with a 20 second sleep after each, so this branch
			// blocks its caller for about 40 seconds. An interrupt only cuts a sleep short and the
			// loop carries on.
			for (int i = 0; i < 2; i++) {
				logger.error("  ");
				logger.error("=============================================");
				logger.error("|                                           |");
				logger.error("|      Lumenworks License is expired.       |");
				logger.error("|      Please contact Lumenworks support    |");
				logger.error("|      to get a updated license             |");
				logger.error("|                                           |");
				logger.error("=============================================");
				logger.error("  ");
				try {
					Thread.sleep(20000l);
				} catch (Exception ex) {
				}
			}
			if (shutOnExp) {
				SpringContextHandler.shutdown();
			}
		}

	}

	/**
	 * With a configured directory, returns the full path only if the file exists there and never
	 * falls back to other locations. Otherwise it returns a bare name found on the classpath or in
	 * the working directory, or null when neither candidate exists.
	 */
	public static String getCFLicenseName() {
		if (licensePath != null) {
			if (new File(licensePath + "Mibedex_License.txt").exists()) {
				return licensePath + "Mibedex_License.txt";
			} else {
				return null;
			}
		}

		// Each name is looked up on the classpath and then in the working directory.
		// Mibedex_License.txt wins over CF_LIC when both are present.
		if ((new ClassPathResource("Mibedex_License.txt").exists()) || (new File("Mibedex_License.txt").exists())) {
			return "Mibedex_License.txt";
		} else if ((new ClassPathResource("CF_LIC").exists()) || (new File("CF_LIC").exists())) {
			return "CF_LIC";
		}
		return null;
	}

	/**
	 * Uses the same lookup rules as getCFLicenseName, but with a single candidate name.
	 */
	private static String getDcioLicenseName() {
		if (licensePath != null) {
			if (new File(licensePath + "MibeDex_DCIO_Subscription_License.txt").exists()) {
				return licensePath + "MibeDex_DCIO_Subscription_License.txt";
			} else {
				return null;
			}
		}

		if ((new ClassPathResource("MibeDex_DCIO_Subscription_License.txt").exists()) || (new File("MibeDex_DCIO_Subscription_License.txt").exists())) {
			return "MibeDex_DCIO_Subscription_License.txt";
		}
		return null;
	}

	/**
	 * Each banner helper logs its message and then requests a Spring context shutdown, so callers
	 * should not expect normal operation to continue afterwards.
	 */
	protected static void printLogForNoLicense() {
		logger.error("  ");
		logger.error("===========================================================");
		logger.error("|                                                         |");
		logger.error("| Lumenworks DataConnectIo Subscription License not found |");
		if (licensePath != null) {
			logger.error("|              (on the configured path)                   |");
		}
		logger.error("|          Please contact Lumenworks support              |");
		logger.error("|          to get a valid license                         |");
		logger.error("|                                                         |");
		logger.error("===========================================================");
		logger.error("  ");
		SpringContextHandler.shutdown();
	}

	protected static void printLogForInvalidSignature() {
		logger.error("  ");
		logger.error(" ===========================================================");
		logger.error("|                                                          |");
		logger.error("| Lumenworks DataConnectIo Subscription License is invalid |");
		logger.error("|          Please contact Lumenworks support               |");
		logger.error("|          to get a updated license                        |");
		logger.error("|                                                          |");
		logger.error("============================================================");
		logger.error("  ");
		SpringContextHandler.shutdown();
	}

	protected static void printLogForLicenseExpire() {
		logger.error("  ");
		logger.error("===========================================================");
		logger.error("|                                                          |");
		logger.error("| Lumenworks DataConnectIo Subscription License is expired |");
		logger.error("|          Please contact Lumenworks support               |");
		logger.error("|          to get a updated license                        |");
		logger.error("|                                                          |");
		logger.error("============================================================");
		logger.error("  ");
		SpringContextHandler.shutdown();
	}

	/**
	 * Logged when a batch (_isJcl) check finds a product other than LIC_PRDT_DCIO_PLUS.
	 */
	protected static void printLogForDcioPlusRequired() {
		logger.error("  ");
		logger.error("===========================================================");
		logger.error("|                                                          |");
		logger.error("| Lumenworks DataConnectIo Plus License Required for Batch |");
		logger.error("|          Please contact Lumenworks support               |");
		logger.error("|          to get a DataConnectIo Plus license             |");
		logger.error("|                                                          |");
		logger.error("============================================================");
		logger.error("  ");
		SpringContextHandler.shutdown();
	}

}
