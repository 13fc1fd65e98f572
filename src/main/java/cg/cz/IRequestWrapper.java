/*
 * Joins the two request wrapper interfaces into one type with no members of its own.
 */
package cg.cz;

import cg.cz.army.IPxRequestWrapper;
import cg.cz.server.IErpRequestWrapper;

public interface IRequestWrapper extends IErpRequestWrapper, IPxRequestWrapper {
	
}
