/*
 * Checks client-certificate whitelisting. While data/client-whitelist.txt is absent, any caller is
 * served. Once the file exists, a request needs a client certificate whose name is one line of the
 * file; otherwise it gets 403 with a Czech message.
 */
package cg.cz.server.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cg.cz.ServletTestSupport;

import java.nio.file.Files;
import java.security.cert.X509Certificate;

import org.junit.Before;
import org.junit.Test;

public class WhitelistTest extends ServletTestSupport {

	X509Certificate client;

	@Before
	public void loadClient() throws Exception {
		client = fixtureCertificate();
	}

	@Test
	public void onlyListedClientsAreServedWhileTheWhitelistExists() throws Exception {
		assertEquals(200, call("POST", "/erp-loadservercertificates", null, "{}", client).status);

		// "Test Client", the fixture's name, is the second line, so it is served.
		Files.writeString(root.resolve("data/client-whitelist.txt"), "Other Client\nTest Client\n");
		assertEquals(200, call("POST", "/erp-loadservercertificates", null, "{}", client).status);

		// Once the file exists, a request with no certificate is refused.
		Reply noCertificate = call("POST", "/erp-loadservercertificates", null, "{}", null);
		assertEquals(403, noCertificate.status);
		assertTrue(noCertificate.text(), noCertificate.text().contains("klientským certifikátem"));

		// Rewriting the file without Test Client refuses the same certificate, so the file is read
		// again for each request.
		Files.writeString(root.resolve("data/client-whitelist.txt"), "Other Client\n");
		Reply unlisted = call("POST", "/erp-loadservercertificates", null, "{}", client);
		assertEquals(403, unlisted.status);
		assertTrue(unlisted.text(), unlisted.text().contains("Pro klienta se jménem Test Client byl odepřen přístup"));
	}
}
