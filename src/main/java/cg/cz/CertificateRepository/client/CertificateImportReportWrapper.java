/*
 * Client view of the import report JSON; each getter reads one key and returns "" when that key is
 * absent.
 */
package cg.cz.CertificateRepository.client;

import org.json.JSONObject;

public class CertificateImportReportWrapper implements ICertificateImportReport {

	JSONObject obj;
	
	public CertificateImportReportWrapper(JSONObject obj) {
		this.obj = obj;
	}

	@Override
	public String getStoreName() {
		return obj.optString("storeName");
	}

	@Override
	public String getUserName() {
		return obj.optString("userName");
	}

	@Override
	public String getMachineName() {
		return obj.optString("machineName");
	}
}
