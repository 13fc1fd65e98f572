/*
 * Supplies dispatcher settings by reading a server core config file that is found through the WAR
 * path resolver and read through the operating system abstraction. getConfigValue resolves the
 * path, reads the bytes with readConfigContent, then asks ConfigHelper for one keyed value; every
 * IO or XML failure becomes null, so callers treat null as not configured. getSuklServerType,
 * getTargetUri and getHttpsProxyConfig all go through it, and each call reads the file again
 * rather than caching. The keystore path is derived from the root path, and the whitelist path
 * comes from a validator configuration built in the constructor.
 */
package cg.cz.dispatcher;

import cg.cz.IWarPathResolver;
import cg.cz.database.IOperatingSystemOperations;
import cg.cz.server.security.RequestSecurityValidatorConfiguration;
import cg.cz.support.ConfigHelper;
import cg.cz.support.SystemHelper;

import com.cz.a3cz.suklMessenger.ProxyConfig;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class DispatcherConfiguration implements IDispatcherConfiguration {
	private final static Logger log = LoggerFactory.getLogger(DispatcherConfiguration.class);

	IWarPathResolver warPathResolver = null;
	IOperatingSystemOperations operatingSystemOperations = null;
	RequestSecurityValidatorConfiguration requestSecurityValidatorConfiguration = null;


	public DispatcherConfiguration(IWarPathResolver warPathResolver, IOperatingSystemOperations operatingSystemOperations) {
		this.warPathResolver = warPathResolver;
		this.operatingSystemOperations = operatingSystemOperations;
		// Built once from the same resolver; getWhitelistPath only delegates to it.
		requestSecurityValidatorConfiguration = new RequestSecurityValidatorConfiguration(warPathResolver);
	}




	/**
	 * Only a missing file is turned into null here; any other IOException propagates, and
	 * getConfigValue then catches it and returns null.
	 */
	public static byte[] readConfigContent(IOperatingSystemOperations operatingSystemOperations, Path configPath) throws IOException {
		// read config file content; null when the file does not exist
		byte[] configContent;
		try {
			configContent = operatingSystemOperations.getFileContent(configPath);
		} catch (NoSuchFileException nsfe) {
			log.error(nsfe.toString());
			configContent = null;
		}
		return configContent;

	}

	
	@Override
	public ProxyConfig getHttpsProxyConfig() {
		log.info(String.format("+getHttpsProxyConfig"));
		ProxyConfig proxyConfig = null; 
		String httpsProxyUrl = getConfigValue("httpsProxy");
		log.info(String.format("httpsProxyUrl:%s", httpsProxyUrl));

		// A null or empty value means no proxy, so null is returned without parsing.
		if ((httpsProxyUrl != null) && (httpsProxyUrl.length() > 0)) {
			try {
				URL url = new URL(httpsProxyUrl);
				String protocol = url.getProtocol();
				// Only the https scheme is accepted; a proxy URL with any other scheme is logged
				// and yields null.
				if ( "https".equals(protocol) ) {
					String host = url.getHost();
					// URL.getPort gives -1 when the URL has no explicit port, so the port > 0
					// check drops such a proxy; https with host proxy and port 8443 yields server
					// proxy and port 8443.
					int port = url.getPort();
					if( (host != null) && (host.length() > 0) && (port > 0) ) {
						proxyConfig = new ProxyConfig();
						proxyConfig.setServer( host );
						proxyConfig.setPort( port );
					}
				} else {
					log.info( String.format("protocol is not https:%s", protocol) );
				}
			} catch (MalformedURLException e) {
				log.error(String.format("getHttpsProxyConfig:%s", e.toString()) );
			}
		} else {
			log.info( String.format("httpsProxyUrl is not configured:%s", httpsProxyUrl) );
		}
		log.info(String.format("-getHttpsProxyConfig:%s", proxyConfig));
		return proxyConfig;
	}
	
	
	@Override
	public IDispatcherConfiguration.SuklServerType getSuklServerType() {
		// read server uri from config
		log.info(String.format("+getSuklServerType"));
		String centralServerUri = getSuklServerUri();
		IDispatcherConfiguration.SuklServerType result;
		// A non-empty ereceptServerUrl selects ArmyCentral; a missing key, an empty value or an
		// unreadable config (all null or empty) falls back to Sukl.
		if ((null != centralServerUri && !centralServerUri.isEmpty())) {
			result = IDispatcherConfiguration.SuklServerType.ArmyCentral;
		} else {
			result = IDispatcherConfiguration.SuklServerType.Sukl;
		}
		
		return result;
	}

	private String getSuklServerUri() {
		return getConfigValue("ereceptServerUrl");
	}

	private String getConfigValue(String configKey) {
		try {
			log.info(String.format("+getConfigValue"));
			// read value from config file
			String warPathText = warPathResolver.ResolveWarPath();
			Path configPath = ConfigHelper.getServerCoreConfigPath(warPathText);

			// May be null when the config file does not exist; that null is handed on to
			// ConfigHelper.
			byte[] configContent = readConfigContent(operatingSystemOperations, configPath);
			String result = ConfigHelper.getConfigValueByParameter(configContent, configKey);
			log.info(String.format("-getConfigValue|%s", result));
			return result;
		} catch (IOException e) {
			log.error(e.toString());
			return null;
		} catch (XPathExpressionException e) {
			log.error(e.toString());
			return null;
		} catch (SAXException e) {
			log.error(e.toString());
			return null;
		} catch (ParserConfigurationException e) {
			log.error(e.toString());
			return null;
		}
	}
	
	@Override
	public String getReadTimeout() {
		return null;
	}

	@Override
	public String getConnectTimeout() {
		return null;
	}

	@Override
	public String getHandleRedirects() {
		return null;
	}

	@Override
	public String getTargetUri() {
		// Uses the same key as getSuklServerType, so whenever the type is ArmyCentral this returns
		// that non-empty URL.
		return getSuklServerUri();
	}

	@Override
	public String getLog() {
		return null;
	}

	@Override
	public String getForwardedFor() {
		return null;
	}

	@Override
	public String getPreserveHost() {
		return null;
	}

	@Override
	public String getPreserveCookies() {
		return null;
	}

	@Override
	public String getKeyPass() {
		return "<KEY_PASSWORD>";
	}

	@Override
	public String getKeystorePass() {
		return "<KEYSTORE_PASSWORD>";
	}

	@Override
	public String getKeyStorePath() {
		log.info(String.format("+getKeyStorePath"));
		String warPathText = warPathResolver.ResolveWarPath();
		// The keystore is expected at root/data/keystore under the root derived from the WAR path.
		Path rootPath = SystemHelper.getRootPath(warPathText);
		Path resultPath = rootPath.resolve("data").resolve("keystore");

		String result = resultPath.toString();
		log.info(String.format("-getKeyStorePath|%s", result));
		return result;
	}

	@Override
	public String getWhitelistPath() {
		log.info(String.format("+getWhitelistPath"));
		String result = requestSecurityValidatorConfiguration.getWhitelistPath();
		log.info(String.format("-getWhitelistPath|%s", result));
		return result;
	}
	
	
}
