package com.mibedex.app.license;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * Reads and checks a license file. The file is a JSON object holding the license data (the
 * LicenseConstants keys) under "license" and, under "signature", the Base64 SHA256withRSA
 * signature of that object written compactly as JSON. The signature is checked with the RSA public
 * key (X.509, PEM or DER) of the given key name. Both the license and the key are looked up on the
 * classpath first, then in the file system.
 */
public class CFSignatureValidator {

	private static Logger logger = LoggerFactory.getLogger(CFSignatureValidator.class);
	private static final String KEY_LICENSE = "license";
	private static final String KEY_SIGNATURE = "signature";
	private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
	/**
	 * From this many days before the expiry date each start warns of it.
	 */
	private static final long DAYS_TO_WARN = 30;

	/**
	 * The license data, set only once its signature has been verified; null otherwise.
	 */
	protected ObjectNode objNode;
	private boolean licenseFile = false;
	private boolean signatureValid = false;
	private final ObjectMapper mapper = new ObjectMapper();

	/**
	 * True only when the license file is found, its signature verifies with the key and it has not
	 * expired. The three facts stay readable through hasLicenseFile, isSignatureValid and
	 * verifyExpiryDate.
	 */
	public boolean verifyLicense(String keyName, String licenseName) {
		objNode = null;
		licenseFile = false;
		signatureValid = false;

		byte[] content = readResource(licenseName);
		if (content == null) {
			return false;
		}
		licenseFile = true;

		JsonNode license;
		String signature;
		try {
			JsonNode root = mapper.readTree(content);
			license = root.get(KEY_LICENSE);
			signature = root.path(KEY_SIGNATURE).asText("");
		} catch (IOException e) {
			logger.error("License {} can't be read: {}", licenseName, e.getMessage());
			return false;
		}
		if (!(license instanceof ObjectNode) || signature.isEmpty()) {
			logger.error("License {} holds no signed license data", licenseName);
			return false;
		}

		signatureValid = verifySignature(keyName, (ObjectNode) license, signature);
		if (!signatureValid) {
			return false;
		}
		objNode = (ObjectNode) license;
		return verifyExpiryDate();
	}

	private boolean verifySignature(String keyName, ObjectNode license, String signature) {
		byte[] key = readResource(keyName);
		if (key == null) {
			logger.error("Public key {} not found, the license signature can't be verified", keyName);
			return false;
		}
		try {
			String keyText = new String(key, StandardCharsets.US_ASCII);
			if (keyText.contains("-----BEGIN")) {
				// PEM: the Base64 text between the armour lines holds the DER form
				key = Base64.getMimeDecoder().decode(keyText.replaceAll("-----[A-Z ]+-----", ""));
			}
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
			Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
			verifier.initVerify(publicKey);
			verifier.update(mapper.writeValueAsBytes(license));
			return verifier.verify(Base64.getMimeDecoder().decode(signature));
		} catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
			logger.error("License signature can't be verified: {}", e.getMessage());
			return false;
		}
	}

	/**
	 * Bytes of a classpath resource of that name, else of that file; null when neither exists.
	 */
	private static byte[] readResource(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		try {
			ClassPathResource resource = new ClassPathResource(name);
			if (resource.exists()) {
				try (InputStream in = resource.getInputStream()) {
					return in.readAllBytes();
				}
			}
			File file = new File(name);
			if (file.isFile()) {
				return Files.readAllBytes(file.toPath());
			}
		} catch (IOException e) {
			logger.error("{} can't be read: {}", name, e.getMessage());
		}
		return null;
	}

	public ObjectNode getObjectNode() {
		return objNode;
	}

	public boolean hasLicenseFile() {
		return licenseFile;
	}

	public boolean isSignatureValid() {
		return signatureValid;
	}

	public String getLicenseType() {
		return getText(LicenseConstants.KEY_LIC_TYPE, "");
	}

	public String getLicenseProduct() {
		return getText(LicenseConstants.KEY_LIC_PRODUCT, "");
	}

	public String getCategory() {
		return getText(LicenseConstants.KEY_LIC_CATEGORY, LicenseConstants.DEFAULT_CATEGORY);
	}

	private String getText(String key, String defaultValue) {
		if (objNode == null || !objNode.hasNonNull(key)) {
			return defaultValue;
		}
		return objNode.get(key).asText();
	}

	/**
	 * True when the verified license has not expired: licensedTill (MM/dd/yyyy) is today or later,
	 * or 12/31/9999 for no expiry. False with no verified license or an unreadable date.
	 */
	public boolean verifyExpiryDate() {
		LocalDate till = getExpiryDate();
		return till != null && !LocalDate.now().isAfter(till);
	}

	/**
	 * Warns when the license expires within the next DAYS_TO_WARN days.
	 */
	public void informBeforeLicenseExpire() {
		LocalDate till = getExpiryDate();
		if (till == null) {
			return;
		}
		long daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), till);
		if (daysLeft >= 0 && daysLeft <= DAYS_TO_WARN) {
			logger.warn("The license expires on {} ({} days left). Please contact support to renew it.",
					till.format(LicenseConstants.LIC_DATE_FORMATTER), daysLeft);
		}
	}

	private LocalDate getExpiryDate() {
		String till = getText(LicenseConstants.KEY_LIC_TILL, "");
		try {
			return LocalDate.parse(till.trim(), LicenseConstants.LIC_DATE_FORMATTER);
		} catch (DateTimeParseException e) {
			if (objNode != null) {
				logger.error("License expiry date '{}' can't be read", till);
			}
			return null;
		}
	}
}
