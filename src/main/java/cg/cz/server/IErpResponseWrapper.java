package cg.cz.server;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The response setters that ServletHelper.processOutputJson writes through.
 */
public interface IErpResponseWrapper {

	void setStatus(int status);

	void setContentType(String contentType);

	/**
	 * This is a byte count of the body, not a character count.
	 */
	void setContentLength(int length);

	OutputStream getOutputStream() throws IOException;
}
