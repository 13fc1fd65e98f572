/*
 * Fills one JSON object, key by key, describing a single certificate. A repeated setter call
 * overwrites the earlier value. getObject returns the live object, so later setter calls still
 * change what a caller already holds.
 */
package cg.cz.CertificateRepository;

import org.json.JSONObject;

public class CertificateDescriptorBuilder {

    JSONObject obj = new JSONObject();

    public void setEnhancedKeyUsage(String value) {
        obj.put("enhancedKeyUsage", value);
    }

    public void setFriendlyName(String value) {
        obj.put("friendlyName", value);
    }

    public void setHasPrivateKey(boolean value) {
        obj.put("hasPrivateKey", value);
    }

    public void setIssuer(String value) {
        obj.put("issuer", value);
    }

    public void setKeyUsage(String value) {
        obj.put("keyUsage", value);
    }

    public void setNotAfter(String value) {
        obj.put("notAfter", value);
    }

    public void setNotBefore(String value) {
        obj.put("notBefore", value);
    }

    public void setSerialNumber(String value) {
        obj.put("serialNumber", value);
    }

    public void setSubject(String value) {
        obj.put("subject", value);
    }

    public void setThumbprint(String value) {
        obj.put("thumbprint", value);
    }

    public JSONObject getObject() {
        return obj;
    }

    /**
     * Holds the Base64 text of the encoded certificate, as the repository component passes it.
     */
    public void setCertificate(String certificate) {
        obj.put("certificate", certificate);
    }
}
