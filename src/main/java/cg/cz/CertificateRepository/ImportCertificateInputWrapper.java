/*
 * Reads the import request JSON on the server side. The certificate arrives as Base64 text under
 * "rawCertificate" and is decoded back to bytes, while the password is read as sent. The setters
 * write the same keys, so this class can also build such a request.
 */
package cg.cz.CertificateRepository;

import cg.cz.CertificateRepository.client.IImportCertificateInput;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class ImportCertificateInputWrapper implements IImportCertificateInput {

    JSONObject obj;

    public ImportCertificateInputWrapper(JSONObject obj) {
        this.obj = obj;
    }

    @Override
    public byte[] getRawCertificate() {
        // optString yields "" for a missing key, which decodes to an empty byte array.
        String b64cert = obj.optString("rawCertificate");

        byte[] result;
        if(b64cert!=null){
            result = Base64.decodeBase64(b64cert);
        }else{
            result = null;
        }

        return result;
    }

    public void setRawCertificate(byte[] value) {
        // stored as text so that getRawCertificate can read it back
        byte[] encoded = Base64.encodeBase64(value);
        obj.put("rawCertificate", encoded != null ? new String(encoded) : null);
    }

    @Override
    public String getPassword() {
        // Null when the key is absent; a non-string value would fail the cast.
        return (String) obj.opt("password");
    }


    public void setPassword(String value) {
        obj.put("password", value);
    }
}
