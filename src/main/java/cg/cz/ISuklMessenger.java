/*
 * Sends one message and returns its response; any failure surfaces as a checked Exception.
 */
package cg.cz;

import com.cz.a3cz.suklMessenger.SuklMessage;
import com.cz.a3cz.suklMessenger.SuklResponse;

public interface ISuklMessenger {
	public SuklResponse postMessage(SuklMessage message) throws Exception;
}
