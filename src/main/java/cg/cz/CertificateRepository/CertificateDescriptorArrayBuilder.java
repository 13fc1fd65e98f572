/*
 * Collects descriptor objects under a "certificates" array; the array is put into the outer object
 * at construction and appended to later, so getObject reflects every add so far.
 */
package cg.cz.CertificateRepository;

import org.json.JSONArray;
import org.json.JSONObject;

public class CertificateDescriptorArrayBuilder {

    JSONObject obj = new JSONObject();
    JSONArray certificates = new JSONArray();

    public CertificateDescriptorArrayBuilder() {
        obj.put("certificates", certificates);
    }

    void addCertificateDescriptor(CertificateDescriptorBuilder certificateDescriptor) {

        JSONObject json = certificateDescriptor.getObject();
        certificates.put(json);

    }

    public JSONObject getObject() {
        return obj;
    }
}
