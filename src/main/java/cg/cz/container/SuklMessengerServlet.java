/*
 * Servlet entry point that hands GET and POST requests to a ServerDispatcher built in the
 * constructor. init stores the web application's real path into the WarPathResolver that was also
 * given to the dispatcher and its configuration, so that path is set before requests arrive. Each
 * request is logged with its path parts and, when present, the first client certificate, then
 * wrapped and passed on. ForbiddenServletException and IOException become a 403 HTML page; any
 * other exception is rethrown as ServletException.
 */
package cg.cz.container;

import cg.cz.database.OperatingSystemOperations;
import cg.cz.dispatcher.DispatcherConfiguration;
import cg.cz.dispatcher.ForbiddenServletException;
import cg.cz.dispatcher.ServerDispatcher;
import cg.cz.server.SuklMessengerWrapper;
import cg.cz.support.WarPathResolver;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Objects;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuklMessengerServlet extends HttpServlet
{

	private static final long serialVersionUID = 1L;

	private final Logger logger = LoggerFactory.getLogger(SuklMessengerServlet.class);

	/**
	 * Created at field initialisation so the same instance can go to the dispatcher in the
	 * constructor and receive the path later in init.
	 */
	private WarPathResolver warPathResolver = new WarPathResolver();

	/**
	 * Receives every wrapped request; assigned once in the constructor.
	 */
	private ISuklServer server;

	public SuklMessengerServlet()
	{
		// One OperatingSystemOperations instance is shared by the dispatcher and its
		// configuration.
		final OperatingSystemOperations operatingSystemOperations = new OperatingSystemOperations();
		this.server = new ServerDispatcher(operatingSystemOperations, this.warPathResolver, new SuklMessengerWrapper(),
				new DispatcherConfiguration(this.warPathResolver, operatingSystemOperations));
	}

	@Override
	public void init(final ServletConfig config) throws ServletException
	{
		logger.debug(String.format("+init"));
		super.init(config);
		// getRealPath("") gives the filesystem path of the web application root, or null when the
		// container cannot map it to a directory.
		final String warPath = config.getServletContext().getRealPath("");
		logger.debug(String.format("REALPATH|%s", warPath));
		// Done after super.init so the resolver holds the path before doGet or doPost can run.
		this.warPathResolver.setWarPath(warPath);
		logger.debug(String.format("-init"));
	}

	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response)
			throws ServletException, IOException
	{

		logger.info("+doPost");
		logger.info(String.format("getServletPath:%s", request.getServletPath()));
		logger.info(String.format("getRequestURI:%s", request.getRequestURI()));
		logger.info(String.format("getContextPath:%s", request.getContextPath()));
		logger.info(String.format("getPathInfo:%s", request.getPathInfo()));
		// getQueryString returns null when the URL has no query, so the line is logged only when
		// one exists.
		if (Objects.nonNull(request.getQueryString()))
		{
			logger.info(String.format("getQueryString:%s", request.getQueryString()));
		}
		logger.info(String.format("getRequestURL:%s", request.getRequestURL()));

		// On TLS connections where the client presents a certificate, the container stores the
		// chain under this standard attribute; otherwise it is null. Only the first entry, the
		// client's own certificate, is logged.
		final X509Certificate[] certs = (X509Certificate[]) request.getAttribute("javax.servlet.request.X509Certificate");
		if (null != certs && certs.length > 0 && certs[0] != null)
		{
			logger.info("*** Client Certificate ***");
			logger.info(String.format("SubjectDN:%s", certs[0].getSubjectDN()));
			logger.info(String.format("IssuerDN:%s", certs[0].getIssuerDN()));
			logger.info(String.format("SerialNumber:%s", certs[0].getSerialNumber()));
			logger.info(String.format("NotAfter:%s", certs[0].getNotAfter()));
			logger.info(String.format("NotBefore:%s", certs[0].getNotBefore()));
		}
		try
		{
			// New wrappers are made for each call; the dispatcher sees the request and response
			// only through them.
			this.server.doPost(new RequestWrapper(request), new ResponseWrapper(response));
		} catch (final ForbiddenServletException e)
		{
			// Access refused by the dispatcher: 403 with the exception message in a minimal HTML
			// body.
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			response.getWriter().println("<html><body><p>" + e.getMessage() + "</p></body></html>");
		} catch (final IOException e)
		{
			// I/O failures also answer 403; Class.toString gives e.g. "class
			// java.io.FileNotFoundException", and cutting after the last dot leaves
			// "FileNotFoundException", which precedes the message.
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			response.getWriter().println("<html><body><p>"
					+ e.getClass().toString().substring((e.getClass().toString().lastIndexOf(".") + 1)) + ": "
					+ e.getMessage() + "</p></body></html>");
		} catch (final Exception e)
		{
			// Any other failure is printed and handed to the container, which then produces the
			// error response.
			e.printStackTrace();
			throw new ServletException(e.getMessage(), e);
		}
		logger.info("-doPost");
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response)
			throws ServletException, IOException
	{

		// Same logging, certificate dump and error mapping as doPost, but delegates to the
		// dispatcher's doGet.
		logger.info("+doGet");
		logger.info(String.format("getServletPath:%s", request.getServletPath()));
		logger.info(String.format("getRequestURI:%s", request.getRequestURI()));
		logger.info(String.format("getContextPath:%s", request.getContextPath()));
		logger.info(String.format("getPathInfo:%s", request.getPathInfo()));
		if (Objects.nonNull(request.getQueryString()))
		{
			logger.info(String.format("getQueryString:%s", request.getQueryString()));
		}
		logger.info(String.format("getRequestURL:%s", request.getRequestURL()));

		final X509Certificate[] certs = (X509Certificate[]) request.getAttribute("javax.servlet.request.X509Certificate");
		if (null != certs && certs.length > 0 && certs[0] != null)
		{
			logger.info("*** Client Certificate ***");
			logger.info(String.format("SubjectDN:%s", certs[0].getSubjectDN()));
			logger.info(String.format("IssuerDN:%s", certs[0].getIssuerDN()));
			logger.info(String.format("SerialNumber:%s", certs[0].getSerialNumber()));
			logger.info(String.format("NotAfter:%s", certs[0].getNotAfter()));
			logger.info(String.format("NotBefore:%s", certs[0].getNotBefore()));
		}
		try
		{
			this.server.doGet(new RequestWrapper(request), new ResponseWrapper(response));
		} catch (final ForbiddenServletException e)
		{
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			response.getWriter().println("<html><body><p>" + e.getMessage() + "</p></body></html>");
		} catch (final IOException e)
		{
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			response.getWriter().println("<html><body><p>"
					+ e.getClass().toString().substring((e.getClass().toString().lastIndexOf(".") + 1)) + ": "
					+ e.getMessage() + "</p></body></html>");
		} catch (final Exception e)
		{
			e.printStackTrace();
			throw new ServletException(e.getMessage(), e);
		}
		logger.info("-doGet");
	}
}
