/*
 * Checks that every license problem a start can meet ends in a refusal: the shared issue code is
 * set and the registered Spring context is closed. Before each test the code is reset to 0 and a
 * fresh, refreshed GenericApplicationContext is registered through SpringContextHandler.
 * validateLicense gives -1 with codes 2, 3 and 4 for a missing, unverifiable and expired license;
 * checkCFLicense gives 5, 6 and 7 for the same cases. A license file is made visible by putting a
 * temp directory on a URLClassLoader set as the context class loader, and expiry is simulated by
 * mocking every CFSignatureValidator construction. The last two tests check the validator's own
 * state and its expiry date rules.
 */
package com.mibedex.app.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;

import com.mibedex.app.CFSpringContainer;
import com.mibedex.app.utility.CFDcioConstant;
import com.mibedex.app.utility.SpringContextHandler;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The license refusals as the start meets them. No key and no valid license exist: the refusals
 * are all a start can reach.
 */
class LicenseRefusalTest {

	/** A hand-written license file: well-formed, but its signature can't be verified. */
	private static final String UNSIGNED_LICENSE = "{\"license\":{\"licensedFor\":\"Test\",\"licensedProduct\":"
			+ "\"Runtime Pro (DCIO - Plus)\",\"isEvaluationLicense\":\"Customer\",\"licensedTill\":\"12/31/9999\"},"
			+ "\"signature\":\"c2lnbmF0dXJl\"}";

	/**
	 * JUnit gives each test a fresh empty directory.
	 */
	@TempDir
	Path dir;

	private GenericApplicationContext context;

	/** The context the refusal closes (with none, shutdown would end the JVM). */
	@BeforeEach
	void registerContext() {
		// The issue code is static and shared across tests, so it is reset to keep each test
		// reading only the code its own refusal sets.
		CFDcioConstant.setDcioLicenseIssue(0);
		context = new GenericApplicationContext();
		// The refresh makes the context active, so finding it inactive later shows that the
		// refusal closed it.
		context.refresh();
		new SpringContextHandler().setApplicationContext(context);
	}

	@AfterEach
	void clearContext() {
		// Clears the static context reference so the next test cannot reach this test's closed
		// context.
		SpringContextHandler.clearCFContext();
	}

	@Test
	void bootStartWithoutLicenseRefusesAndClosesTheContext() {
		// Nothing puts a license on the class path here, so the boot path refuses with code 2 and
		// returns a context that is already closed.
		ConfigurableApplicationContext started = (ConfigurableApplicationContext) CFSpringContainer.loadContainer();
		assertFalse(started.isActive());
		assertEquals(2, CFDcioConstant.getDcioLicenseIssue());
	}

	@Test
	void missingLicenseIsRefused() {
		assertEquals(-1, new BaseLicenseValidator().validateLicense());
		assertEquals(2, CFDcioConstant.getDcioLicenseIssue());
		assertFalse(context.isActive());

		// The first refusal closed the context, so a new active one is needed before the second
		// check can show a refusal.
		registerContext();
		BaseLicenseValidator.checkCFLicense(true);
		assertEquals(5, CFDcioConstant.getDcioLicenseIssue());
		assertFalse(context.isActive());
	}

	@Test
	void licenseWhoseSignatureCantBeVerifiedIsRefused() throws Exception {
		// Written under the name whose presence turns the missing-license refusal (2) into the
		// signature refusal (3).
		Files.writeString(dir.resolve("Mibedex_License.txt"), UNSIGNED_LICENSE);
		Thread thread = Thread.currentThread();
		ClassLoader original = thread.getContextClassLoader();
		// The parent is the original loader, so all other classes and resources still resolve;
		// try-with-resources closes the loader.
		try (URLClassLoader withLicense = new URLClassLoader(new URL[] { dir.toUri().toURL() }, original)) {
			thread.setContextClassLoader(withLicense);

			assertEquals(-1, new BaseLicenseValidator().validateLicense());
			assertEquals(3, CFDcioConstant.getDcioLicenseIssue());
			assertFalse(context.isActive());

			// the next context is made under the test's own class loader, not the one made here
			thread.setContextClassLoader(original);
			registerContext();
			thread.setContextClassLoader(withLicense);
			BaseLicenseValidator.checkCFLicense(true);
			assertEquals(6, CFDcioConstant.getDcioLicenseIssue());
			assertFalse(context.isActive());
		} finally {
			// Restored even when an assertion fails, so later tests run under the normal loader.
			thread.setContextClassLoader(original);
		}
	}

	/**
	 * No license can be verified here, so the validator is replaced by one reporting a verified
	 * but expired license: both checks must still refuse it.
	 */
	@Test
	void expiredLicenseIsRefused() throws Exception {
		// Every CFSignatureValidator created inside this block is a mock set up by reportExpired.
		// Mockito scopes construction mocks to the current thread, which is why the thread below
		// opens its own.
		try (MockedConstruction<CFSignatureValidator> expired = Mockito.mockConstruction(CFSignatureValidator.class,
				(v, c) -> reportExpired(v))) {
			assertEquals(-1, new BaseLicenseValidator().validateLicense());
			assertEquals(4, CFDcioConstant.getDcioLicenseIssue());
			assertFalse(context.isActive());
		}

		// checkCFLicense shows its banner twice with a 20 s pause, which an interrupt cuts short
		AtomicInteger code = new AtomicInteger();
		Thread check = new Thread(() -> {
			try (MockedConstruction<CFSignatureValidator> expired = Mockito.mockConstruction(CFSignatureValidator.class,
					(v, c) -> reportExpired(v))) {
				BaseLicenseValidator.checkCFLicense(false);
				code.set(CFDcioConstant.getDcioLicenseIssue());
			}
		});
		check.start();
		// The interrupt is repeated every 50 ms until the thread ends, so each pause is cut short
		// wherever it starts; one early interrupt could miss the second pause.
		while (check.isAlive()) {
			check.interrupt();
			check.join(50);
		}
		// join makes sure the thread has finished, so the code it stored is final before it is
		// read.
		assertEquals(7, code.get());
	}

	/**
	 * Everything reports valid except the expiry date, so only the expiry check can cause the
	 * refusal.
	 */
	private static void reportExpired(CFSignatureValidator validator) {
		when(validator.verifyLicense(Mockito.anyString(), Mockito.anyString())).thenReturn(false);
		when(validator.hasLicenseFile()).thenReturn(true);
		when(validator.isSignatureValid()).thenReturn(true);
		when(validator.getLicenseType()).thenReturn("POC");
		when(validator.getLicenseProduct()).thenReturn("");
		when(validator.verifyExpiryDate()).thenReturn(false);
	}

	@Test
	void validatorReportsWhatItFound() throws Exception {
		CFSignatureValidator validator = new CFSignatureValidator();
		// A new validator starts with no node, an empty product and no file.
		assertNull(validator.getObjectNode());
		assertEquals("", validator.getLicenseProduct());
		assertFalse(validator.hasLicenseFile());

		Path license = dir.resolve("license.txt");
		Files.writeString(license, UNSIGNED_LICENSE);
		// The file exists and parses, but its signature fails under the given key, so
		// verifyLicense returns false while hasLicenseFile becomes true.
		assertFalse(validator.verifyLicense("cf.pub", license.toString()));
		assertTrue(validator.hasLicenseFile());
		assertFalse(validator.isSignatureValid());
		// nothing of an unverified license is taken over
		assertNull(validator.getObjectNode());
		assertEquals("", validator.getLicenseProduct());
		// With nothing taken from the file, the category falls back to the default.
		assertEquals(LicenseConstants.DEFAULT_CATEGORY, validator.getCategory());

		// Content that cannot be parsed still counts as a present file.
		Files.writeString(license, "not a license");
		assertFalse(validator.verifyLicense("cf.pub", license.toString()));
		assertTrue(validator.hasLicenseFile());
		assertFalse(validator.isSignatureValid());

		// A missing path clears hasLicenseFile, so the flag is set anew on each call rather than
		// kept from the last one.
		assertFalse(validator.verifyLicense("cf.pub", dir.resolve("missing.txt").toString()));
		assertFalse(validator.hasLicenseFile());
	}

	@Test
	void expiryDateRules() {
		CFSignatureValidator validator = new CFSignatureValidator();
		// With no license node there is no date to check, and the result is false.
		assertFalse(validator.verifyExpiryDate());

		// The test sets the node directly, since the field is reachable from the same package.
		validator.objNode = new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode();
		validator.objNode.put(LicenseConstants.KEY_LIC_TILL, LicenseConstants.NO_EXPIRY_LIC);
		assertTrue(validator.verifyExpiryDate());
		// Today still passes and yesterday fails: the last day counts as valid.
		validator.objNode.put(LicenseConstants.KEY_LIC_TILL,
				LocalDate.now().format(LicenseConstants.LIC_DATE_FORMATTER));
		assertTrue(validator.verifyExpiryDate());
		validator.objNode.put(LicenseConstants.KEY_LIC_TILL,
				LocalDate.now().minusDays(1).format(LicenseConstants.LIC_DATE_FORMATTER));
		assertFalse(validator.verifyExpiryDate());
		// A far-future date in ISO form is rejected, so a date not in the formatter's pattern
		// fails rather than passing.
		validator.objNode.put(LicenseConstants.KEY_LIC_TILL, "2099-01-01");
		assertFalse(validator.verifyExpiryDate());
	}
}
