/*
 * A ServletException subtype that carries only an error message.
 */
package cg.cz.dispatcher;

import javax.servlet.ServletException;

public class ForbiddenServletException extends ServletException {
    public ForbiddenServletException(String errorMessage) {
			super(errorMessage);
	}
}
