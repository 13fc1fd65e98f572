/*
 * Supplies the filter JSON for loading certificates; nothing here adds keys, so it stays empty.
 */
package cg.cz.CertificateRepository.client;

import org.json.JSONObject;

public class CertificateFilterBuilder {

	JSONObject json = new JSONObject();

	public JSONObject getObject() {
		return json;
	}
}
