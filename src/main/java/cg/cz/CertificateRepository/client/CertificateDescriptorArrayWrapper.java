/*
 * Gives the client an indexed view over the "certificates" array of a descriptor-list response,
 * wrapping each element on request.
 */
package cg.cz.CertificateRepository.client;

import org.json.JSONArray;
import org.json.JSONObject;

public class CertificateDescriptorArrayWrapper implements ICertificateDescriptorArray {

    JSONObject obj;

    JSONArray certificates;

    public CertificateDescriptorArrayWrapper(JSONObject obj) {
        this.obj = obj;
        // getJSONArray throws a JSONException if the key is missing or not an array, so a
        // malformed response fails at construction.
        this.certificates = this.obj.getJSONArray("certificates");
    }

    @Override
    public int getLength() {
        int result = certificates.length();
        return result;
    }

    @Override
    public ICertificateDescriptor getItem(int i) {

        // An out-of-range index throws from get; each call makes a new wrapper over the same
        // element object.
        JSONObject certificateDescriptorJson = (JSONObject) certificates.get(i);

        ICertificateDescriptor result = new CertificateDescriptorWrapper(certificateDescriptorJson);

        return result;
    }
}
