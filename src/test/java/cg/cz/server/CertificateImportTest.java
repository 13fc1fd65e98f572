/*
 * Exercises certificate import and listing, both through servlet routes called with
 * ServletTestSupport.call and directly through CertificateRepositoryComponentClient over a
 * PfxArchive. The fixture PFX is posted as base64 inside JSON with its password. The tests then
 * check the PFX and password files saved under data/sukl, named by the lowercased thumbprint, and
 * that a listing returns the certificate. The erp- and central-erp- route prefixes reach the same
 * functions, and listing answers both GET and POST.
 */
package cg.cz.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cg.cz.CertificateRepository.CertificateRepositoryComponent;
import cg.cz.CertificateRepository.client.CertificateFilterBuilder;
import cg.cz.CertificateRepository.client.CertificateRepositoryComponentClient;
import cg.cz.CertificateRepository.client.ICertificateDescriptorArray;
import cg.cz.CertificateRepository.client.ImportCertificateInputBuilder;
import cg.cz.ServletTestSupport;
import cg.cz.database.OperatingSystemOperations;
import cg.cz.database.PfxArchive;
import cg.cz.support.SystemHelper;
import cg.cz.support.WarPathResolver;
import cg.cz.support.X509CertificateHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class CertificateImportTest extends ServletTestSupport {

	/**
	 * Builds the JSON import body: rawCertificate is the base64 of the fixture PFX bytes. It is
	 * static so that ServiceCallTest can import the same certificate.
	 */
	static String importBody(String password) throws Exception {
		return new JSONObject().put("rawCertificate", Base64.getEncoder().encodeToString(fixturePfx()))
				.put("password", password).toString();
	}

	@Test
	public void importedCertificateIsStoredAndListed() throws Exception {
		// The store starts empty, so the later count of one comes from this import alone.
		assertEquals(0, new JSONObject(call("POST", "/erp-loadservercertificates", null, "{}", null).text())
				.getJSONArray("certificates").length());

		Reply imported = call("POST", "/erp-importcertificate", null, importBody(FIXTURE_PASSWORD), null);
		assertEquals(200, imported.status);
		// A successful import answers with machineName equal to the host name that SystemHelper
		// resolves.
		assertEquals(SystemHelper.resolveHostname(), new JSONObject(imported.text()).getString("machineName"));

		String thumbprint = X509CertificateHelper.getThumbPrint(fixtureCertificate());
		Path suklDir = root.resolve("data/sukl");
		// Files are named by the lowercased thumbprint, e.g. thumbprint "AB12" gives "ab12.pfx"
		// and "ab12.password"; the PFX bytes are stored exactly as posted.
		assertArrayEquals(fixturePfx(), Files.readAllBytes(suklDir.resolve(thumbprint.toLowerCase() + ".pfx")));
		// The password is stored as the plain text of a sibling file.
		assertEquals(FIXTURE_PASSWORD, Files.readString(suklDir.resolve(thumbprint.toLowerCase() + ".password")));

		// The listing returns the thumbprint as getThumbPrint gives it, not lowercased like the
		// file names.
		JSONArray certificates = new JSONObject(call("GET", "/central-erp-loadservercertificates", null, "{}", null).text())
				.getJSONArray("certificates");
		assertEquals(1, certificates.length());
		assertEquals(thumbprint, certificates.getJSONObject(0).getString("thumbprint"));
		// CN=Test Client is the name that WhitelistTest puts on its whitelist.
		assertTrue(certificates.getJSONObject(0).getString("subject").contains("CN=Test Client"));
	}

	@Test
	public void wrongPasswordAndUnknownFunctionAreRefused() throws Exception {
		// A wrong password is refused with 403, and the body carries the keystore's IOException
		// message.
		Reply refused = call("POST", "/central-erp-importcertificate", null, importBody("wrong"), null);
		assertEquals(403, refused.status);
		assertTrue(refused.text(), refused.text().contains("IOException: keystore password was incorrect"));

		// An unknown function name under a known prefix gives 404.
		assertEquals(404, call("POST", "/erp-unknown", null, "{}", null).status);
	}

	@Test
	public void clientImportsAndLists() throws Exception {
		// Uses the same war path under root as the servlet tests, so the PfxArchive works on the
		// same data directory.
		WarPathResolver warPathResolver = new WarPathResolver();
		warPathResolver.setWarPath(root.resolve("target/server/webapps/sukl").toString());
		CertificateRepositoryComponentClient client = new CertificateRepositoryComponentClient(
				new CertificateRepositoryComponent(new PfxArchive(new OperatingSystemOperations(), warPathResolver)));

		ImportCertificateInputBuilder input = new ImportCertificateInputBuilder();
		input.setRawCertificate(fixturePfx());
		input.setPassword(FIXTURE_PASSWORD);
		// The import must run before LoadServerCertificates; an empty filter then lists exactly
		// that one certificate.
		client.ImportCertificate(input);

		ICertificateDescriptorArray certificates = client.LoadServerCertificates(new CertificateFilterBuilder());
		assertEquals(1, certificates.getLength());
		assertEquals(X509CertificateHelper.getThumbPrint(fixtureCertificate()),
				certificates.getItem(0).getThumbprint());
	}
}
