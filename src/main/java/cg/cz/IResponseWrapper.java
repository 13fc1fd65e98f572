/*
 * Joins the two response wrapper interfaces into one type with no members of its own.
 */
package cg.cz;

import cg.cz.army.IPxResponseWrapper;
import cg.cz.server.IErpResponseWrapper;

public interface IResponseWrapper extends IErpResponseWrapper, IPxResponseWrapper {
	
}
