/*
 * Narrow view of a PFX archive for the certificate repository: setPfxInfo hands it PFX data with
 * its password, and getCertList returns the certificates it holds.
 */
package cg.cz.CertificateRepository;

import cg.cz.server.PfxInfo;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public interface IPfxArchiveForCertificateRepository {

	void setPfxInfo(PfxInfo pfxData) throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException;

	X509Certificate[] getCertList() throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException;
}
