/*
 * Pulls the common name out of a certificate's subject, turning a subject that cannot be parsed
 * into a CertificateEncodingException.
 */
package cg.cz.server.security;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class RequestSecurityValidatorHelper {

    /**
     * The CN of the certificate's subject, or null when the subject has none.
     */
    public static String extractCnFromCertificate(X509Certificate cert) throws CertificateEncodingException {
        String result = null;
        try {
            // The subject is parsed in RFC 2253 form.
            LdapName subject = new LdapName(cert.getSubjectX500Principal().getName());
            // LdapName lists RDNs from right to left, and each CN found overwrites the one before.
            // So when the subject has several CNs, the one written leftmost in the subject string
            // is returned.
            for (Rdn rdn : subject.getRdns()) {
                if ("CN".equalsIgnoreCase(rdn.getType())) {
                    result = rdn.getValue().toString();
                }
            }
        } catch (InvalidNameException e) {
            throw new CertificateEncodingException(e.getMessage(), e);
        }
        return result;
    }
}
