/*
 * Checks the forwarding path. With ereceptServerUrl in the config, a POST or GET reaches the local
 * server with its path, query, body and headers, and the answer comes back unchanged. A request
 * refused by the whitelist never reaches that server.
 */
package cg.cz.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cg.cz.ServletTestSupport;

import java.nio.file.Files;

import org.junit.Test;

public class ArmyServerTest extends ServletTestSupport {

	@Test
	public void requestsAreForwardedToTheCentralServer() throws Exception {
		// Appending "/sukl" makes the forwarded URI read "/sukl" + path info + "?" + query.
		writeConfig(root, "ereceptServerUrl", startStandIn(201, "from-central", "created") + "/sukl");

		Reply reply = call("POST", "/erp-loadservercertificates/extra", "q=1", "{\"a\":1}", null, "X-Custom", "custom");
		assertEquals("POST", standInMethod);
		assertEquals("/sukl/erp-loadservercertificates/extra?q=1", standInUri);
		assertEquals("{\"a\":1}", standInBody);
		assertEquals("custom", standInHeaders.get("X-Custom"));
		// Comes from the mocked getRemoteAddr.
		assertEquals("127.0.0.1", standInHeaders.get("X-Forwarded-For"));
		assertEquals(201, reply.status);
		assertEquals("from-central", reply.headers.get("X-Stand-In"));
		assertEquals("created", reply.text());

		// A null query must add no "?", and the GET sends no body.
		call("GET", "/erp-loadservercertificates", null, "", null);
		assertEquals("GET", standInMethod);
		assertEquals("/sukl/erp-loadservercertificates", standInUri);
	}

	@Test
	public void whitelistIsCheckedBeforeForwarding() throws Exception {
		writeConfig(root, "ereceptServerUrl", startStandIn(200, "x", "ok"));
		// The whitelist names only another client, and the call carries no certificate. The 403
		// and a null standInMethod show the request stopped before any forwarding.
		Files.writeString(root.resolve("data/client-whitelist.txt"), "Other Client\n");

		assertEquals(403, call("POST", "/erp-loadservercertificates", null, "{}", null).status);
		assertNull(standInMethod);
	}
}
