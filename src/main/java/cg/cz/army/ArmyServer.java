/*
 * Forwards each GET and POST to the central server unchanged and copies its answer back to the
 * caller. forward first checks the request with RequestSecurityValidator, then builds the target
 * URL from the configured target URI plus the caller's path info and query. It then opens a
 * connection, through an HTTP proxy when one is configured, and copies the headers and the POST
 * body across. For HTTPS targets it presents the client certificate from the configured keystore.
 * The status, headers and body go back to the caller, and the connection is closed on every path.
 */
package cg.cz.army;

import cg.cz.IRequestWrapper;
import cg.cz.IResponseWrapper;
import cg.cz.container.ISuklServer;
import cg.cz.dispatcher.ForbiddenServletException;
import cg.cz.dispatcher.IDispatcherConfiguration;
import cg.cz.server.security.RequestSecurityValidator;
import cg.cz.server.security.SecurityValidationResult;

import com.cz.a3cz.suklMessenger.ProxyConfig;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reverse proxy to the central server that the config names in ereceptServerUrl.
 */
public class ArmyServer implements ISuklServer {
	private final Logger logger = LoggerFactory.getLogger(ArmyServer.class);

	/**
	 * Hop-by-hop headers, Host and Content-Length are not copied in either direction; the
	 * connections set their own.
	 */
	static final List<String> SKIPPED_HEADERS = Arrays.asList("connection", "keep-alive", "proxy-authenticate",
			"proxy-authorization", "te", "trailer", "transfer-encoding", "upgrade", "host", "content-length");

	/**
	 * Supplies the target URI, the proxy and the keystore path and passwords; the constructor
	 * builds the validator from this same configuration.
	 */
	IDispatcherConfiguration dispatcherConfiguration = null;
	RequestSecurityValidator requestSecurityValidator = null;

	public ArmyServer(IDispatcherConfiguration dispatcherConfiguration) {
		this.dispatcherConfiguration = dispatcherConfiguration;
		this.requestSecurityValidator = new RequestSecurityValidator(dispatcherConfiguration);
	}

	@Override
	public void doPost(IRequestWrapper requestWrapper, IResponseWrapper responseWrapper) throws Exception {
		forward("POST", requestWrapper, responseWrapper);
	}

	@Override
	public void doGet(IRequestWrapper requestWrapper, IResponseWrapper responseWrapper) throws Exception {
		forward("GET", requestWrapper, responseWrapper);
	}

	private void forward(String method, IRequestWrapper requestWrapper, IResponseWrapper responseWrapper) throws Exception {
		logger.info(String.format("+forward|%s|%s", method, requestWrapper.getPathInfo()));
		// Validation runs before any connection is opened, so a refused request never reaches the
		// central server.
		SecurityValidationResult validationResult = requestSecurityValidator.validateRequest(requestWrapper);
		if (!validationResult.isValidationResult()) {
			throw new ForbiddenServletException(validationResult.getErrorMessage());
		}

		String targetUrl = dispatcherConfiguration.getTargetUri()
				+ ((requestWrapper.getPathInfo() != null) ? requestWrapper.getPathInfo() : "")
				+ ((requestWrapper.getQueryString() != null) ? "?" + requestWrapper.getQueryString() : "");
		logger.info(String.format("targetUrl|%s", targetUrl));

		ProxyConfig proxyConfig = dispatcherConfiguration.getHttpsProxyConfig();
		// Proxy.NO_PROXY connects directly and ignores any JVM-wide proxy selector.
		Proxy proxy = (proxyConfig != null)
				? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyConfig.getServer(), proxyConfig.getPort()))
				: Proxy.NO_PROXY;
		HttpURLConnection connection = (HttpURLConnection) new URL(targetUrl).openConnection(proxy);
		// The SSL context is built again on each HTTPS request, and the keystore is read from disk
		// each time. Plain http targets never touch the keystore settings.
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setSSLSocketFactory(createClientSslContext().getSocketFactory());
		}
		try {
			connection.setRequestMethod(method);
			// A 3xx answer with its Location header is passed back to the caller instead of being
			// followed here.
			connection.setInstanceFollowRedirects(false);
			for (String name : Collections.list(requestWrapper.getHeaderNames())) {
				// Names are lower-cased with a fixed locale, so the match ignores case whatever
				// the JVM's default locale is.
				if (!SKIPPED_HEADERS.contains(name.toLowerCase(Locale.US))) {
					for (String value : Collections.list(requestWrapper.getHeaders(name))) {
						connection.addRequestProperty(name, value);
					}
				}
			}
			// Added after the copied headers, so an X-Forwarded-For sent by the caller is kept and
			// the caller's address follows it as a further value.
			connection.addRequestProperty("X-Forwarded-For", requestWrapper.getRemoteAddr());
			// Only POST carries a body. setDoOutput must come before getOutputStream, and any body
			// sent with a GET is dropped.
			if ("POST".equals(method)) {
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					IOUtils.copy(requestWrapper.getInputStream(), out);
				}
			}

			// getResponseCode sends the request if it has not gone yet. It returns 4xx and 5xx
			// codes without throwing.
			int status = connection.getResponseCode();
			responseWrapper.setStatus(status, connection.getResponseMessage());
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				// The status line is listed under the null key.
				if (header.getKey() != null && !SKIPPED_HEADERS.contains(header.getKey().toLowerCase(Locale.US))) {
					for (String value : header.getValue()) {
						responseWrapper.addHeader(header.getKey(), value);
					}
				}
			}
			// For 4xx and 5xx codes, getInputStream throws, so the body comes from the error
			// stream instead. That stream is null when there is no body, and then nothing is
			// written.
			InputStream in = (status >= 400) ? connection.getErrorStream() : connection.getInputStream();
			if (in != null) {
				try (InputStream stream = in; OutputStream out = responseWrapper.getOutputStream()) {
					IOUtils.copy(stream, out);
				}
			}
			logger.info(String.format("-forward|%s|%d", targetUrl, status));
		} finally {
			// Runs even when copying fails, so the connection is always closed.
			connection.disconnect();
		}
	}

	/**
	 * The client certificate from the JKS keystore at getKeyStorePath; the JVM's default trust store.
	 */
	private SSLContext createClientSslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(dispatcherConfiguration.getKeyStorePath())) {
			keyStore.load(in, dispatcherConfiguration.getKeystorePass().toCharArray());
		}
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, dispatcherConfiguration.getKeyPass().toCharArray());
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
		return sslContext;
	}
}
