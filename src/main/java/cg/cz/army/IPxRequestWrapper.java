/*
 * Abstraction over an incoming HTTP request: headers, path parts, body stream, client address,
 * scheme, query string and full URL, so handling code depends only on this interface.
 */
package cg.cz.army;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public interface IPxRequestWrapper {
    String getHeader(final String name);

    String getServletPath();

    String getRequestURI();

    String getPathInfo();

    String getContextPath();

    InputStream getInputStream() throws IOException;

    Enumeration<String> getHeaderNames();

    Enumeration<String> getHeaders(final String name);

    String getRemoteAddr();

    String getScheme();

    String getQueryString();

    StringBuffer getRequestURL();
}
