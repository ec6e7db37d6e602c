package com.mibedex.app.data;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * Request factory of the REST client (ServiceData). An https connection verifies the server
 * against the trust store named by the system property cf.ssl.trustStore (password in
 * cf.ssl.trustStorePassword, type in cf.ssl.trustStoreType, default PKCS12), so a server with its
 * own certificate can be trusted without changing the JVM's trust store. Without the property
 * the JVM's default verification applies. Host names are always verified.
 */
public class CustomSslVerificationHttpRequestFactory extends SimpleClientHttpRequestFactory {

	private static Logger logger = LoggerFactory.getLogger(CustomSslVerificationHttpRequestFactory.class);

	/**
	 * Built on the first https connection; null means the JVM default applies.
	 */
	private SSLSocketFactory socketFactory;
	private boolean initDone = false;

	@Override
	protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
		if (connection instanceof HttpsURLConnection) {
			SSLSocketFactory factory = getSocketFactory();
			if (factory != null) {
				((HttpsURLConnection) connection).setSSLSocketFactory(factory);
			}
		}
		super.prepareConnection(connection, httpMethod);
	}

	private synchronized SSLSocketFactory getSocketFactory() throws IOException {
		if (!initDone) {
			String trustStore = System.getProperty("cf.ssl.trustStore");
			if (trustStore != null && !trustStore.isEmpty()) {
				String password = System.getProperty("cf.ssl.trustStorePassword", "");
				try (InputStream in = new FileInputStream(trustStore)) {
					KeyStore keyStore = KeyStore.getInstance(System.getProperty("cf.ssl.trustStoreType", "PKCS12"));
					keyStore.load(in, password.toCharArray());
					TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					tmf.init(keyStore);
					SSLContext sslContext = SSLContext.getInstance("TLS");
					sslContext.init(null, tmf.getTrustManagers(), null);
					socketFactory = sslContext.getSocketFactory();
				} catch (GeneralSecurityException e) {
					throw new IOException("Trust store " + trustStore + " can't be used: " + e.getMessage(), e);
				}
				logger.debug("https connections verified against the trust store {}", trustStore);
			}
			initDone = true;
		}
		return socketFactory;
	}
}
