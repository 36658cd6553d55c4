/*
 * Stands in for the Novell client SDK's state of an NDS session: the directory context it works in.
 */
package com.novell.service.session.nds;

import com.novell.service.session.spi.SessionState;
import com.novell.service.session.xplat.NDSContext;

public class NDSContextSessionState extends SessionState {
    private NDSContext context;

    NDSContextSessionState(NDSContext context) {
        this.context = context;
    }

    public NDSContext getContext() {
        return context;
    }
}
