/*
 * Gives model subclasses a shared way to turn an Oid into text, creating one OidUtil per instance
 * on first use.
 */
package com.novell.imanage.ndps;

import com.novell.service.ndps.Oid;
import com.novell.service.ndps.OidUtil;

/**
 * Base of all iManageNDPS Model classes
 */
public abstract class NDPSModelBase {

    
    protected OidUtil oidUtil = null;
    
    
    String interpret(Oid oid){
        // Built only on first call and reused afterwards, unless a subclass has already set the
        // protected field.
        if (oidUtil == null) oidUtil = new OidUtil();
        return oidUtil.interpret(oid);
    }
    
}
