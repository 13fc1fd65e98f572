/*
 * Passes each IResponseWrapper call straight to the container's HttpServletResponse, with no
 * buffering or checks of its own.
 */
package cg.cz.container;

import cg.cz.IResponseWrapper;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * IResponseWrapper over the container's response.
 */
public class ResponseWrapper implements IResponseWrapper
{

	/**
	 * Set once in the constructor; every setter writes through it.
	 */
	private final HttpServletResponse response;

	public ResponseWrapper(final HttpServletResponse response)
	{
		this.response = response;
	}

	@Override
	public void setStatus(final int status)
	{
		this.response.setStatus(status);
	}

	/**
	 * The two-argument setStatus is deprecated in the Servlet API, hence the suppression.
	 * ArmyServer uses it to pass on the upstream reason phrase.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setStatus(final int status, final String message)
	{
		this.response.setStatus(status, message);
	}

	@Override
	public void setContentType(final String contentType)
	{
		this.response.setContentType(contentType);
	}

	@Override
	public void setContentLength(final int length)
	{
		this.response.setContentLength(length);
	}

	@Override
	public OutputStream getOutputStream() throws IOException
	{
		return this.response.getOutputStream();
	}

	@Override
	public void setIntHeader(final String name, final int value)
	{
		this.response.setIntHeader(name, value);
	}

	@Override
	public void addHeader(final String name, final String value)
	{
		this.response.addHeader(name, value);
	}
}
