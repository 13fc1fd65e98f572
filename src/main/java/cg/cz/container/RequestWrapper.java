/*
 * Passes each IRequestWrapper call straight to the container's HttpServletRequest. The only method
 * that adds logic is getClientCertificate, which reads the TLS client chain from the standard
 * request attribute.
 */
package cg.cz.container;

import cg.cz.IRequestWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * IRequestWrapper over the container's request.
 */
public class RequestWrapper implements IRequestWrapper
{

	/**
	 * Set once in the constructor; every method reads through it.
	 */
	private final HttpServletRequest request;

	public RequestWrapper(final HttpServletRequest request)
	{
		this.request = request;
	}

	@Override
	public X509Certificate getClientCertificate()
	{
		// Element 0 of the standard attribute is the client's own certificate.
		final X509Certificate[] certs = (X509Certificate[]) this.request.getAttribute("javax.servlet.request.X509Certificate");
		// Returns null when the connection had no client certificate or the attribute holds an
		// empty array.
		return (certs != null && certs.length > 0) ? certs[0] : null;
	}

	@Override
	public BufferedReader getReader() throws IOException
	{
		// Under the Servlet API, a request body can be read through getReader or through
		// getInputStream, not both. SuklServer uses the reader for its JSON functions and the
		// stream for service calls.
		return this.request.getReader();
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		// The raw body stream; ArmyServer and SuklServer each read it to the end.
		return this.request.getInputStream();
	}

	@Override
	public String getHeader(final String name)
	{
		return this.request.getHeader(name);
	}

	@Override
	public Enumeration<String> getHeaderNames()
	{
		return this.request.getHeaderNames();
	}

	@Override
	public Enumeration<String> getHeaders(final String name)
	{
		return this.request.getHeaders(name);
	}

	@Override
	public String getServletPath()
	{
		return this.request.getServletPath();
	}

	@Override
	public String getRequestURI()
	{
		return this.request.getRequestURI();
	}

	@Override
	public StringBuffer getRequestURL()
	{
		return this.request.getRequestURL();
	}

	@Override
	public String getPathInfo()
	{
		return this.request.getPathInfo();
	}

	@Override
	public String getContextPath()
	{
		return this.request.getContextPath();
	}

	@Override
	public String getQueryString()
	{
		return this.request.getQueryString();
	}

	@Override
	public String getRemoteAddr()
	{
		return this.request.getRemoteAddr();
	}

	@Override
	public String getScheme()
	{
		return this.request.getScheme();
	}
}
