/*
 * Builds the import request JSON. Certificate bytes are stored as Base64 text, and a null array as
 * an empty string, which the server side decodes to zero bytes.
 */
package cg.cz.CertificateRepository.client;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class ImportCertificateInputBuilder {
	
	JSONObject obj = new JSONObject();

	public void setRawCertificate(byte[] value) {
		
		if(value!=null){
			obj.put("rawCertificate", new String(Base64.encodeBase64(value)));
		}else{
			obj.put("rawCertificate", "");
		}
		
	}

	public void setPassword(String value) {
		obj.put("password", value);
	}

	public JSONObject getObject() {
		return obj;
	}
}
