/*
 * Checks how DispatcherConfiguration reads the config written under a temporary root: which SÚKL
 * server type and target URI it reports, and when it yields an HTTPS proxy config. Both tests
 * rewrite the config with ServletTestSupport.writeConfig between reads on one configuration
 * object, so the asserts show that each new write is picked up without building a new instance.
 */
package cg.cz.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cg.cz.ServletTestSupport;
import cg.cz.database.OperatingSystemOperations;
import cg.cz.support.WarPathResolver;

import com.cz.a3cz.suklMessenger.ProxyConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DispatcherConfigurationTest {

	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	Path root;
	DispatcherConfiguration configuration;

	@Before
	public void setUp() throws Exception {
		root = temporaryFolder.getRoot().toPath();
		Files.createDirectories(root.resolve("data"));
		WarPathResolver warPathResolver = new WarPathResolver();
		// The war path sits under the same temporary root, so the configuration reads the files
		// that writeConfig(root, ...) writes.
		warPathResolver.setWarPath(root.resolve("target/server/webapps/sukl").toString());
		configuration = new DispatcherConfiguration(warPathResolver, new OperatingSystemOperations());
	}

	@Test
	public void ereceptServerUrlSelectsTheServerType() throws Exception {
		// With no config written yet, the type falls back to Sukl.
		assertEquals(IDispatcherConfiguration.SuklServerType.Sukl, configuration.getSuklServerType());

		// An empty ereceptServerUrl counts as unset, so the type stays Sukl.
		ServletTestSupport.writeConfig(root, "ereceptServerUrl", "");
		assertEquals(IDispatcherConfiguration.SuklServerType.Sukl, configuration.getSuklServerType());

		// writeConfig takes alternating key and value arguments; here an empty httpsProxy is
		// written alongside a non-empty URL, which switches the type to ArmyCentral and becomes
		// the target URI unchanged.
		ServletTestSupport.writeConfig(root, "httpsProxy", "", "ereceptServerUrl", "http://127.0.0.1:9999/sukl");
		assertEquals(IDispatcherConfiguration.SuklServerType.ArmyCentral, configuration.getSuklServerType());
		assertEquals("http://127.0.0.1:9999/sukl", configuration.getTargetUri());
	}

	@Test
	public void onlyAnHttpsProxyGivesAProxyConfig() throws Exception {
		// An https URL with an explicit port splits into server "proxy.local" and port 3128.
		ServletTestSupport.writeConfig(root, "httpsProxy", "https://proxy.local:3128");
		ProxyConfig proxyConfig = configuration.getHttpsProxyConfig();
		assertEquals("proxy.local", proxyConfig.getServer());
		assertEquals(3128, proxyConfig.getPort());

		// An http scheme gives no proxy config, and neither does https without a port (below).
		ServletTestSupport.writeConfig(root, "httpsProxy", "http://proxy.local:3128");
		assertNull(configuration.getHttpsProxyConfig());

		ServletTestSupport.writeConfig(root, "httpsProxy", "https://proxy.local");
		assertNull(configuration.getHttpsProxyConfig());
	}
}
