/*
 * Routes each GET and POST to one of two backends, chosen per request from
 * IDispatcherConfiguration. Both methods ask for the server type and the HTTPS proxy settings,
 * then build a fresh SuklServer or ArmyServer and hand the request and response wrappers to it. No
 * backend instance is kept between calls, so each request follows whatever the configuration
 * reports at that moment. The constructor only stores the dependencies.
 */
package cg.cz.dispatcher;

import cg.cz.IRequestWrapper;
import cg.cz.IResponseWrapper;
import cg.cz.ISuklMessenger;
import cg.cz.IWarPathResolver;
import cg.cz.army.ArmyServer;
import cg.cz.container.ISuklServer;
import cg.cz.database.IOperatingSystemOperations;
import cg.cz.server.SuklServer;
import cg.cz.server.security.RequestSecurityValidatorConfiguration;

import com.cz.a3cz.suklMessenger.ProxyConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerDispatcher implements ISuklServer {
	private final Logger logger = LoggerFactory.getLogger(ServerDispatcher.class);

	IOperatingSystemOperations fileOperations = null;
	IWarPathResolver warPathResolver = null;
	ISuklMessenger suklMessenger = null;
	IDispatcherConfiguration dispatcherConfiguration = null;

	public ServerDispatcher(IOperatingSystemOperations fileOperations,
							IWarPathResolver warPathResolver,
							ISuklMessenger suklMessenger,
							IDispatcherConfiguration dispatcherConfiguration){
		
		this.fileOperations  = fileOperations;
		this.warPathResolver = warPathResolver;
		this.suklMessenger = suklMessenger;
		this.dispatcherConfiguration = dispatcherConfiguration;
	}

	@Override
	public void doPost(IRequestWrapper requestWrapper, IResponseWrapper responseWrapper) throws Exception {
		IDispatcherConfiguration.SuklServerType suklServerType = dispatcherConfiguration.getSuklServerType();
		// The proxy is fetched for both branches, but only the Sukl branch passes it on.
		ProxyConfig proxyConfig = dispatcherConfiguration.getHttpsProxyConfig(); 

		switch (suklServerType) {
		case Sukl:
			SuklServer suklServer = new SuklServer(fileOperations, warPathResolver, suklMessenger, new RequestSecurityValidatorConfiguration(warPathResolver), proxyConfig);
			suklServer.doPost(requestWrapper, responseWrapper);
			break;
		case ArmyCentral:
			// ArmyServer gets a new DispatcherConfiguration built from the resolver and file
			// operations, not the injected dispatcherConfiguration instance.
			ArmyServer armyServer = new ArmyServer(new DispatcherConfiguration(warPathResolver, fileOperations));
			armyServer.doPost(requestWrapper, responseWrapper);
			break;
		// Reached only if the enum gains a constant; a null server type throws
		// NullPointerException at the switch before any case is tried.
		default:
			throw new UnsupportedOperationException(suklServerType.toString() + " is unexpected");
		}
	}

	@Override
	public void doGet(IRequestWrapper requestWrapper, IResponseWrapper responseWrapper) throws Exception {
		IDispatcherConfiguration.SuklServerType suklServerType = dispatcherConfiguration.getSuklServerType();
		ProxyConfig proxyConfig = dispatcherConfiguration.getHttpsProxyConfig(); 

		switch (suklServerType) {
		case Sukl:
			SuklServer suklServer = new SuklServer(fileOperations, warPathResolver, suklMessenger,
					new RequestSecurityValidatorConfiguration(warPathResolver), proxyConfig);
			suklServer.doGet(requestWrapper, responseWrapper);
			break;
		case ArmyCentral:
			ArmyServer armyServer = new ArmyServer(new DispatcherConfiguration(warPathResolver, fileOperations));
			armyServer.doGet(requestWrapper, responseWrapper);
			break;
		default:
			throw new UnsupportedOperationException(suklServerType.toString() + " is unexpected");
		}
	}

}
