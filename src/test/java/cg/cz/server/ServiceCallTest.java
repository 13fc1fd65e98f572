/*
 * Checks the invoke routes, which forward a request to a configured service URL and pick an
 * imported certificate by the erp-auth header. Before each test, the fixture PFX is imported
 * through the servlet and its thumbprint is kept. writeConfig maps a function name to the URL of a
 * local HTTP server started by startStandIn, and the asserts read what that server recorded:
 * method, URI, body and headers.
 */
package cg.cz.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cg.cz.ServletTestSupport;
import cg.cz.support.X509CertificateHelper;

import javax.servlet.ServletException;

import org.junit.Before;
import org.junit.Test;

public class ServiceCallTest extends ServletTestSupport {

	String thumbprint;

	@Before
	public void importCertificate() throws Exception {
		// The import must come first so that erp-auth can name a stored certificate.
		call("POST", "/erp-importcertificate", null, CertificateImportTest.importBody(FIXTURE_PASSWORD), null);
		thumbprint = X509CertificateHelper.getThumbPrint(fixtureCertificate());
	}

	@Test
	public void invokeSendsTheRequestOnAndAnswersWithTheServiceReply() throws Exception {
		// The config key is the function name without the central- prefix, even though the call
		// goes to central-erp-invoke.
		writeConfig(root, "erp-invoke", startStandIn(200, "x", "<answer/>") + "/erecept");

		Reply reply = call("POST", "/central-erp-invoke/extra/path", "a=1&b=2", "<request/>", null,
				"erp-auth", thumbprint, "SOAPAction", "urn:vystavit", "Content-Type", "text/xml; charset=utf-8");

		assertEquals("POST", standInMethod);
		// The extra path and the query string are appended to the configured base: "/erecept" +
		// "/extra/path" + "?a=1&b=2".
		assertEquals("/erecept/extra/path?a=1&b=2", standInUri);
		assertEquals("<request/>", standInBody);
		assertEquals("urn:vystavit", standInHeaders.get("SOAPAction"));
		assertEquals("text/xml; charset=utf-8", standInHeaders.get("Content-Type"));
		assertEquals(200, reply.status);
		assertEquals("text/xml", reply.contentType);
		assertEquals("<answer/>", reply.text());
	}

	@Test
	public void refusalsAndServiceErrors() throws Exception {
		writeConfig(root, "erp-testinvoke", startStandIn(500, "x", "<fault/>"));

		Reply noAuth = call("POST", "/erp-testinvoke", null, "<request/>", null);
		assertEquals(403, noAuth.status);
		assertTrue(noAuth.text(), noAuth.text().contains("erp-auth"));
		// A thumbprint with no stored certificate, here "0000", is refused too; the null method
		// below shows that neither refused call reached the server.
		assertEquals(403, call("POST", "/erp-testinvoke", null, "<request/>", null, "erp-auth", "0000").status);
		assertNull(standInMethod);

		Reply fault = call("POST", "/erp-testinvoke", null, "<request/>", null, "erp-auth", thumbprint);
		// The service's error status and body come back unchanged.
		assertEquals(500, fault.status);
		assertEquals("<fault/>", fault.text());

		try {
			// A function with no configured URL throws a ServletException naming the function,
			// instead of answering with a status.
			call("POST", "/nia", null, "<request/>", null, "erp-auth", thumbprint);
			fail("nia has no URL configured");
		} catch (ServletException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("nia"));
		}
	}
}
