/*
 * Client-facing fields of one certificate, all strings except the private-key flag; dates and
 * serial number arrive as formatted text.
 */
package cg.cz.CertificateRepository.client;

public interface ICertificateDescriptor {
    String getEnhancedKeyUsage();

    String getFriendlyName();

    boolean getHasPrivateKey();

    String getIssuer();

    String getKeyUsage();

    String getNotAfter();

    String getNotBefore();

    String getSerialNumber();

    String getSubject();

    String getThumbprint();

    String getCertificate();
}
