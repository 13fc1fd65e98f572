// Stand-in for the SuklMessenger library (com.cz.a3cz.suklMessenger), which no registry serves:
// only the members that this project calls.
package com.cz.a3cz.suklMessenger;

/**
 * One POST to a SÚKL service: where, with which headers and body, and which PFX to present.
 */
public class SuklMessage {
	private String url;
	private String soapAction;
	private String contentType;
	private byte[] body;
	private byte[] pfxData;
	private String pfxPassword;
	private ProxyConfig proxyConfig;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public byte[] getPfxData() {
		return pfxData;
	}

	public void setPfxData(byte[] pfxData) {
		this.pfxData = pfxData;
	}

	public String getPfxPassword() {
		return pfxPassword;
	}

	public void setPfxPassword(String pfxPassword) {
		this.pfxPassword = pfxPassword;
	}

	public ProxyConfig getProxyConfig() {
		return proxyConfig;
	}

	public void setProxyConfig(ProxyConfig proxyConfig) {
		this.proxyConfig = proxyConfig;
	}
}
