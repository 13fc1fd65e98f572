/*
 * Builds the JSON report returned after a certificate import, with store, user and machine name
 * keys, each written by its own setter.
 */
package cg.cz.CertificateRepository;

import org.json.JSONObject;

public class CertificateImportReportBuilder {
	
	JSONObject obj = new JSONObject();

	public JSONObject getObject() {
		return obj;
	}

	public void setStoreName(String value) {
		obj.put("storeName", value);
	}

	public void setUserName(String value) {
		obj.put("userName", value);
	}

	public void setMachineName(String value) {
		obj.put("machineName", value);
	}

}
