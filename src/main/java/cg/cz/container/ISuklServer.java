/*
 * Contract for the handler that serves POST and GET requests passed in as request and response
 * wrappers.
 */
package cg.cz.container;

import cg.cz.IRequestWrapper;
import cg.cz.IResponseWrapper;

public interface ISuklServer
{

	public void doPost(IRequestWrapper requestWrapper, IResponseWrapper responseWrapper) throws Exception;

	public void doGet(IRequestWrapper requestWrapper, IResponseWrapper responseWrapper) throws Exception;
}
