// Stand-in for the SuklMessenger library (com.cz.a3cz.suklMessenger), which no registry serves:
// only the members that this project calls.
package com.cz.a3cz.suklMessenger;

/**
 * The outbound HTTP proxy that SuklMessenger connects through.
 */
public class ProxyConfig {
	private String server;
	private int port;

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public String toString() {
		return server + ":" + port;
	}
}
