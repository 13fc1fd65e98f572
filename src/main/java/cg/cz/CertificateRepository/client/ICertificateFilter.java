/*
 * Two boolean flags choosing whether certificates without a private key or expired ones are shown.
 */
package cg.cz.CertificateRepository.client;

public interface ICertificateFilter {

    boolean getShowCertificatesWithoutPrivateKey();

    boolean getShowExpiredCertificates();
}
