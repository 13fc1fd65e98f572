/*
 * Handles the local functions by the first segment of the path. It checks the request, strips the
 * central prefix from the function name and dispatches on the plain name. The import and listing
 * functions read a JSON body and answer in JSON through certificateRepositoryComponent, which
 * works on the same PfxArchive. The service functions go to invokeService. That method rereads
 * server-core-config.xml on each call to find the URL, picks the PFX whose thumbprint is in the
 * erp-auth header, and sends the body through suklMessenger. GET is handled exactly like POST.
 */
package cg.cz.server;

import cg.cz.CertificateRepository.CertificateRepositoryComponent;
import cg.cz.IRequestWrapper;
import cg.cz.IResponseWrapper;
import cg.cz.ISuklMessenger;
import cg.cz.IWarPathResolver;
import cg.cz.army.IRequestSecurityValidatorConfiguration;
import cg.cz.container.ISuklServer;
import cg.cz.database.IOperatingSystemOperations;
import cg.cz.database.PfxArchive;
import cg.cz.dispatcher.DispatcherConfiguration;
import cg.cz.dispatcher.ForbiddenServletException;
import cg.cz.server.security.RequestSecurityValidator;
import cg.cz.server.security.SecurityValidationResult;
import cg.cz.support.ConfigHelper;
import cg.cz.support.ServletHelper;

import com.cz.a3cz.suklMessenger.ProxyConfig;
import com.cz.a3cz.suklMessenger.SuklMessage;
import com.cz.a3cz.suklMessenger.SuklResponse;

import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the functions of ServletFunctions here: certificate import and listing against the pfx
 * archive, and the service calls, sent on with an imported certificate.
 */
public class SuklServer implements ISuklServer {
	private final Logger logger = LoggerFactory.getLogger(SuklServer.class);

	static final String ERP_AUTH_HEADER = "erp-auth";

	/**
	 * Set by the constructor. warPathResolver can return null until the servlet's init has stored
	 * the path, so config paths are resolved per request rather than here.
	 */
	IOperatingSystemOperations fileOperations = null;
	IWarPathResolver warPathResolver = null;
	ISuklMessenger suklMessenger = null;
	ProxyConfig proxyConfig = null;
	RequestSecurityValidator requestSecurityValidator = null;
	/**
	 * Built before certificateRepositoryComponent, which takes it. Certificates imported through
	 * that component are the ones that invokeService later looks up.
	 */
	PfxArchive pfxArchive = null;
	CertificateRepositoryComponent certificateRepositoryComponent = null;

	public SuklServer(IOperatingSystemOperations fileOperations,
					  IWarPathResolver warPathResolver,
					  ISuklMessenger suklMessenger,
					  IRequestSecurityValidatorConfiguration requestSecurityValidatorConfiguration,
					  ProxyConfig proxyConfig) {
		this.fileOperations = fileOperations;
		this.warPathResolver = warPathResolver;
		this.suklMessenger = suklMessenger;
		this.proxyConfig = proxyConfig;
		this.requestSecurityValidator = new RequestSecurityValidator(requestSecurityValidatorConfiguration);
		this.pfxArchive = new PfxArchive(fileOperations, warPathResolver);
		this.certificateRepositoryComponent = new CertificateRepositoryComponent(pfxArchive);
	}

	@Override
	public void doPost(IRequestWrapper requestWrapper, IResponseWrapper responseWrapper) throws Exception {
		logger.info(String.format("+doPost|%s", requestWrapper.getPathInfo()));
		SecurityValidationResult validationResult = requestSecurityValidator.validateRequest(requestWrapper);
		if (!validationResult.isValidationResult()) {
			throw new ForbiddenServletException(validationResult.getErrorMessage());
		}

		// "/erp-invoke/rest" gives the function "erp-invoke" and the rest "/rest".
		String path = (requestWrapper.getPathInfo() != null) ? requestWrapper.getPathInfo().substring(1) : "";
		int slash = path.indexOf('/');
		String function = (slash < 0) ? path : path.substring(0, slash);
		String pathRest = (slash < 0) ? "" : path.substring(slash);
		// Each central function does what its plain twin does.
		String plainFunction = function.startsWith(ServletFunctions.CENTRAL_PREFIX)
				? function.substring(ServletFunctions.CENTRAL_PREFIX.length()) : function;

		// Each case uses the name without the prefix, so a central function runs the same code and
		// reads the same config parameter as its plain counterpart.
		switch (plainFunction) {
		case ServletFunctions.ERP_IMPORTCERTIFICATE:
			ServletHelper.processOutputJson(responseWrapper,
					certificateRepositoryComponent.importCertificate(ServletHelper.readerToJson(requestWrapper.getReader())));
			break;
		case ServletFunctions.ERP_LOADSERVERCERTIFICATES:
			ServletHelper.processOutputJson(responseWrapper,
					certificateRepositoryComponent.loadServerCertificates(ServletHelper.readerToJson(requestWrapper.getReader())));
			break;
		case ServletFunctions.ERP_INVOKE:
		case ServletFunctions.ERP_TESTINVOKE:
		case ServletFunctions.ERP_INVOKE2:
		case ServletFunctions.ERP_TESTINVOKE2:
		case ServletFunctions.EOCKO_INVOKE:
		case ServletFunctions.EOCKO_TESTINVOKE:
		case ServletFunctions.PREHLEDY_INVOKE:
		case ServletFunctions.PREHLEDY_TESTINVOKE:
		case ServletFunctions.EPOUKAZ_INVOKE:
		case ServletFunctions.EPOUKAZ_TESTINVOKE:
		case ServletFunctions.EPOUKAZ_API_INVOKE:
		case ServletFunctions.EPOUKAZ_API_TESTINVOKE:
		case ServletFunctions.HSZ_API_INVOKE:
		case ServletFunctions.HSZ_API_TESTINVOKE:
		case ServletFunctions.NIA:
		case ServletFunctions.DI:
			invokeService(plainFunction, pathRest, requestWrapper, responseWrapper);
			break;
		// An unknown function gets a 404 and no exception is thrown. The log shows the name as it
		// was received, prefix included.
		default:
			logger.info(String.format("unknown function|%s", function));
			responseWrapper.setStatus(HttpServletResponse.SC_NOT_FOUND);
			break;
		}
		logger.info(String.format("-doPost|%s", function));
	}

	@Override
	public void doGet(IRequestWrapper requestWrapper, IResponseWrapper responseWrapper) throws Exception {
		// A GET also reaches invokeService, which then reads whatever body the request has.
		doPost(requestWrapper, responseWrapper);
	}

	/**
	 * Sends the request body to the URL configured for the function, with the certificate whose
	 * thumbprint the erp-auth header holds, and writes the answer back unchanged.
	 */
	private void invokeService(String plainFunction, String pathRest, IRequestWrapper requestWrapper,
			IResponseWrapper responseWrapper) throws Exception {
		logger.info(String.format("+invokeService|%s", plainFunction));
		// The config is read again on each call, so a changed URL takes effect without a restart.
		byte[] configContent = DispatcherConfiguration.readConfigContent(fileOperations,
				ConfigHelper.getServerCoreConfigPath(warPathResolver.ResolveWarPath()));
		String serviceUrl = ConfigHelper.getConfigValueByParameter(configContent, plainFunction);
		// An absent or empty value both count as unconfigured; ConfigHelper returns "" when the
		// value attribute is missing.
		if (serviceUrl == null || serviceUrl.isEmpty()) {
			throw new ServletException(String.format("No URL is configured for %s", plainFunction));
		}
		String url = serviceUrl + pathRest
				+ ((requestWrapper.getQueryString() != null) ? "?" + requestWrapper.getQueryString() : "");

		// Checks run in order: the URL first, then the header, then the archive. A missing header
		// or an unknown thumbprint gives a ForbiddenServletException, and nothing is sent.
		String thumbprint = requestWrapper.getHeader(ERP_AUTH_HEADER);
		if (thumbprint == null) {
			throw new ForbiddenServletException(String.format("Missing header %s", ERP_AUTH_HEADER));
		}
		PfxInfo pfxInfo = pfxArchive.getPfxInfo(thumbprint);
		if (pfxInfo == null) {
			throw new ForbiddenServletException(String.format("No certificate for %s", thumbprint));
		}

		SuklMessage message = new SuklMessage();
		message.setUrl(url);
		message.setSoapAction(requestWrapper.getHeader("SOAPAction"));
		message.setContentType(requestWrapper.getHeader("Content-Type"));
		// The whole body is read into memory before sending.
		message.setBody(IOUtils.toByteArray(requestWrapper.getInputStream()));
		message.setPfxData(pfxInfo.getPfxData());
		message.setPfxPassword(pfxInfo.getPfxPassword());
		message.setProxyConfig(proxyConfig);
		logger.info(String.format("url|%s", url));
		SuklResponse suklResponse = suklMessenger.postMessage(message);

		responseWrapper.setStatus(suklResponse.getStatus());
		if (suklResponse.getContentType() != null) {
			responseWrapper.setContentType(suklResponse.getContentType());
		}
		// The length comes from the buffered answer. The stream is closed in the finally block
		// even when writing fails.
		responseWrapper.setContentLength(suklResponse.getBody().length);
		OutputStream outputStream = responseWrapper.getOutputStream();
		try {
			outputStream.write(suklResponse.getBody());
		} finally {
			outputStream.close();
		}
		logger.info(String.format("-invokeService|%s|%d", plainFunction, suklResponse.getStatus()));
	}
}
