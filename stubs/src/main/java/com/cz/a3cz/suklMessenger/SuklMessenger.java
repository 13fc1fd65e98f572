// Stand-in for the SuklMessenger library (com.cz.a3cz.suklMessenger), which no registry serves:
// only the members that this project calls.
package com.cz.a3cz.suklMessenger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Posts a SuklMessage over HTTP(S). For https the PFX is the TLS client certificate and the JVM's
 * default trust store decides whom to trust.
 */
public class SuklMessenger {

	public SuklResponse postMessage(SuklMessage message) throws Exception {
		ProxyConfig proxyConfig = message.getProxyConfig();
		Proxy proxy = (proxyConfig != null)
				? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyConfig.getServer(), proxyConfig.getPort()))
				: Proxy.NO_PROXY;
		HttpURLConnection connection = (HttpURLConnection) new URL(message.getUrl()).openConnection(proxy);
		if (connection instanceof HttpsURLConnection) {
			char[] password = message.getPfxPassword().toCharArray();
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(new ByteArrayInputStream(message.getPfxData()), password);
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagerFactory.init(keyStore, password);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
			((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
		}
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			if (message.getSoapAction() != null) {
				connection.setRequestProperty("SOAPAction", message.getSoapAction());
			}
			if (message.getContentType() != null) {
				connection.setRequestProperty("Content-Type", message.getContentType());
			}
			try (OutputStream out = connection.getOutputStream()) {
				out.write(message.getBody());
			}
			int status = connection.getResponseCode();
			// An error status answers on the error stream, which is null when there is no body.
			InputStream in = (status >= 400) ? connection.getErrorStream() : connection.getInputStream();
			byte[] body = new byte[0];
			if (in != null) {
				try (InputStream stream = in) {
					body = stream.readAllBytes();
				}
			}
			return new SuklResponse(status, connection.getContentType(), body);
		} finally {
			connection.disconnect();
		}
	}
}
