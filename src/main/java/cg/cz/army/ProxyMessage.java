/*
 * Holds the data for one proxied call: client certificate bytes and their password, the target
 * URL, an authentication token and a SOAP action, each exposed through a getter without setters.
 */
package cg.cz.army;

import cg.cz.IRequestWrapper;

public class ProxyMessage {
    private byte[] sslCertificate;
    private String sslCertificatePassword;
    private String url;
    private Object authToken;
    private String soapAction;

    public ProxyMessage(IRequestWrapper requestWrapper) {
    }

    public byte[] getSslCertificate() { return this.sslCertificate; }
    public String getSslCertificatePassword() { return this.sslCertificatePassword; }
    public String getUrl() { return this.url; }
    public Object getAuthToken() { return this.authToken; }
    public String getSoapAction() { return this.soapAction; }
}
