/*
 * Writes two boolean filter flags onto a JSON object supplied by the caller, changing that object
 * in place rather than a copy.
 */
package cg.cz.CertificateRepository;

import org.json.JSONObject;

public class CertificateFilterWrapper {

    JSONObject obj;

    public CertificateFilterWrapper(JSONObject obj) {
        this.obj = obj;
    }

    public void setShowCertificatesWithoutPrivateKey(boolean value) {
        obj.put("showCertificatesWithoutPrivateKey", value);
    }

    public void setShowExpiredCertificates(boolean value) {
        obj.put("showExpiredCertificates", value);
    }
}
