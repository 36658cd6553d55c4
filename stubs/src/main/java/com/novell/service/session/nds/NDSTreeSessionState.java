/*
 * Stands in for the Novell client SDK's state of a session to a directory tree.
 */
package com.novell.service.session.nds;

import com.novell.service.session.xplat.NDSContext;

public class NDSTreeSessionState extends NDSContextSessionState {
    NDSTreeSessionState(NDSContext context) {
        super(context);
    }
}
