// Stand-in for the SuklMessenger library (com.cz.a3cz.suklMessenger), which no registry serves:
// only the members that this project calls.
package com.cz.a3cz.suklMessenger;

/**
 * What the service answered: status, content type and body.
 */
public class SuklResponse {
	private final int status;
	private final String contentType;
	private final byte[] body;

	public SuklResponse(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	public int getStatus() {
		return status;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getBody() {
		return body;
	}
}
