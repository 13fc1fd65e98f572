/*
 * Store, user and machine names reported after a certificate import.
 */
package cg.cz.CertificateRepository.client;

public interface ICertificateImportReport {

	String getStoreName();

	String getUserName();

	String getMachineName();
}
