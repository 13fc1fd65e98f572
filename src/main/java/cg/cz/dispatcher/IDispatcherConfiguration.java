/*
 * Contract for dispatcher settings: which upstream server type to route to, connection-related
 * string settings, keystore credentials and location, and an optional HTTPS proxy, all on top of
 * the request security validator configuration it extends.
 */
package cg.cz.dispatcher;

import cg.cz.army.IRequestSecurityValidatorConfiguration;

import com.cz.a3cz.suklMessenger.ProxyConfig;

public interface IDispatcherConfiguration extends IRequestSecurityValidatorConfiguration {
	/**
	 * Routing choice that ServerDispatcher switches on for every request.
	 */
	public enum SuklServerType
	{
		Sukl,
		ArmyCentral,
	}
	
	SuklServerType getSuklServerType();

	String getReadTimeout();

	String getConnectTimeout();

	String getHandleRedirects();

	String getTargetUri();

	String getLog();

	String getForwardedFor();

	String getPreserveHost();

	String getPreserveCookies();

	String getKeyPass();

	String getKeystorePass();

	String getKeyStorePath();

	ProxyConfig getHttpsProxyConfig();

}
