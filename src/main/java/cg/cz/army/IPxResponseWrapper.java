/*
 * Abstraction over an outgoing HTTP response: content type, status with an optional message,
 * content length, integer and added headers, and the body output stream.
 */
package cg.cz.army;

import java.io.IOException;
import java.io.OutputStream;

public interface IPxResponseWrapper {
    void setContentType(final String contentType);

    void setStatus(final int status);

    void setContentLength(final int length);

    OutputStream getOutputStream() throws IOException;

    void setStatus(final int status, final String message);

    void setIntHeader(final String name, final int value);

    void addHeader(final String name, final String value);
}
