/*
 * Request abstraction that mirrors servlet-request accessors for the body reader, headers and URL
 * parts, on top of the security request wrapper contract it extends.
 */
package cg.cz.server;

import cg.cz.army.ISecurityRequestWrapper;

import java.io.BufferedReader;
import java.io.IOException;

public interface IErpRequestWrapper  extends ISecurityRequestWrapper {

    BufferedReader getReader() throws IOException;

    String getHeader(String name);

    String getServletPath();

    String getRequestURI();

    StringBuffer getRequestURL();

	String getPathInfo();

	String getContextPath();

	String getQueryString();

}
