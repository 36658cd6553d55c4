/*
 * Relays a MOO manager update back to a shared Target. Each progress call records the count and
 * stops the update once the target's abort flag is set. Each exception is logged and queued on the
 * target, and the update goes on.
 */
package com.novell.emframe.fw;

import com.novell.admin.ns.MOOManagerCallBack;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.fw.util.D;

class CallBack extends MOOManagerCallBack {
    Target m_target = null;

    public CallBack(int inv, Target target) {
        super(inv);
        m_target = target;
    }

    @Override
    public int update(ObjectEntry coe, int cnt) {
        m_target.m_progressCount = cnt;

        if(m_target.m_abortUpdate) {
            return ABORT_UPDATE;
        }
        return CONTINUE_UPDATE;
    }

    @Override
    public int handleException(Exception e, ObjectEntry oe) {
        D.out("Exception in MOD callback: "+e);
        D.out(e);
        D.out("ObjectEntry: " + oe);
        m_target.m_progressErrors.add(new MooUpdateErrorInformation(e, oe));
        return CONTINUE_UPDATE;
    }
}
