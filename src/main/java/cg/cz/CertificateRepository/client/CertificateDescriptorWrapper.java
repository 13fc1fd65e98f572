/*
 * Read-only client view of one certificate descriptor object, each getter reading the key the
 * server-side builder wrote. Missing string keys come back as "" and a missing hasPrivateKey as
 * false, so absent fields never yield null or an exception.
 */
package cg.cz.CertificateRepository.client;

import org.json.JSONObject;

public class CertificateDescriptorWrapper implements ICertificateDescriptor {

    JSONObject obj;

    public CertificateDescriptorWrapper(JSONObject obj) {
        this.obj = obj;
    }

    @Override
    public String getEnhancedKeyUsage() {
        return obj.optString("enhancedKeyUsage");
    }

    @Override
    public String getFriendlyName() {
        return obj.optString("friendlyName");
    }

    @Override
    public boolean getHasPrivateKey() {
        return obj.optBoolean("hasPrivateKey");
    }

    @Override
    public String getIssuer() {
        return obj.optString("issuer");
    }

    @Override
    public String getKeyUsage() {
        return obj.optString("keyUsage");
    }

    /**
     * Text in the server's yyyy-MM-dd'T'HH:mm:ssXXX form, returned unparsed.
     */
    @Override
    public String getNotAfter() {
        return obj.optString("notAfter");
    }

    @Override
    public String getNotBefore() {
        return obj.optString("notBefore");
    }

    @Override
    public String getSerialNumber() {
        return obj.optString("serialNumber");
    }

    @Override
    public String getSubject() {
        return obj.optString("subject");
    }

    @Override
    public String getThumbprint() {
        return obj.optString("thumbprint");
    }

    /**
     * Base64 of the encoded certificate, or "" if absent.
     */
    @Override
    public String getCertificate() {
        return obj.optString("certificate");
    }
}
