/*
 * Import request data: the raw certificate bytes and the password passed with them.
 */
package cg.cz.CertificateRepository.client;

public interface IImportCertificateInput {
	byte[] getRawCertificate();

	String getPassword();
}
