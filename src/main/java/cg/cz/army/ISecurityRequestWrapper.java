/*
 * Gives access to the X.509 certificate a client presented with a request.
 */
package cg.cz.army;

import java.security.cert.X509Certificate;

public interface ISecurityRequestWrapper {
    X509Certificate getClientCertificate();
}
