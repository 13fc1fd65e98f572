/*
 * Adapts the library SuklMessenger to the ISuklMessenger interface, forwarding postMessage
 * unchanged and letting any exception propagate.
 */
package cg.cz.server;

import cg.cz.ISuklMessenger;

import com.cz.a3cz.suklMessenger.SuklMessage;
import com.cz.a3cz.suklMessenger.SuklMessenger;
import com.cz.a3cz.suklMessenger.SuklResponse;

public class SuklMessengerWrapper implements ISuklMessenger {

    /**
     * The field initializer creates one messenger per wrapper instance.
     */
    SuklMessenger suklMessenger = new SuklMessenger();

    @Override
    public SuklResponse postMessage(SuklMessage message) throws Exception {
        SuklResponse result = suklMessenger.postMessage(message);
        return result;
    }

}
